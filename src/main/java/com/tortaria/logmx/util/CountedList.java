package com.tortaria.logmx.util;

import java.util.ArrayList;
import java.util.Collection;

/**
 * A list keeping only its last elements: once it holds its maximum size, each element added drops
 * the oldest one. The dropped elements are counted, so the number of elements added is known.
 *
 * @param <E> the type of the elements
 */
public final class CountedList<E> extends ArrayList<E> {

    private static final long serialVersionUID = 1L;

    /** Largest number of elements kept. */
    private final int maxSize;

    /** Number of elements dropped so far. */
    private int droppedCount = 0;

    /**
     * @param maxSize the largest number of elements kept (at least 1)
     */
    public CountedList(final int maxSize) {
        super();
        // A maximum below 1 is raised to 1, so trim() always keeps the newest element.
        this.maxSize = Math.max(1, maxSize);
    }

    @Override
    public final boolean add(final E element) {
        // Added first, then the oldest are dropped: with maxSize 3 holding [a, b, c], adding d
        // gives [b, c, d] and counts one dropped.
        super.add(element);
        trim();
        return true;
    }

    @Override
    public final boolean addAll(final Collection<? extends E> elements) {
        // All elements are added before trimming, so a collection larger than maxSize keeps only
        // its last maxSize elements.
        final boolean changed = super.addAll(elements);
        trim();
        return changed;
    }

    /**
     * @return the number of elements added but dropped since, so the number of elements added is
     *         {@code size() + getAddedCount()}
     */
    public final int getAddedCount() {
        return this.droppedCount;
    }

    @Override
    public final void clear() {
        super.clear();
        // The dropped count starts again from zero.
        this.droppedCount = 0;
    }

    private void trim() {
        final int excess = size() - this.maxSize;
        if (excess > 0) {
            removeRange(0, excess);
            this.droppedCount += excess;
        }
    }
}
