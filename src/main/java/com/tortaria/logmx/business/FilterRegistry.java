package com.tortaria.logmx.business;

import java.util.HashMap;
import java.util.Map;

import unnamed.LogTab;
import unnamed.MainFrame;

/**
 * The emitters shown in one tab: the dotted paths of the checked nodes of its emitters tree, each
 * with the data of its node. An unchecked path is not in the registry.
 */
public final class FilterRegistry {

	/** Main window, refreshing the tab entries. */
	private final MainFrame frame;

	/** Tab whose emitters are registered. */
	private final LogTab tab;

	/** Node data by dotted path; a path whose node is not built yet maps to null. */
	private final Map<String, FilterChain> chains = new HashMap<>();

	/**
	 * @param frame Main window
	 * @param tab Tab whose emitters are registered
	 */
	public FilterRegistry(final MainFrame frame, final LogTab tab) {
		this.frame = frame;
		this.tab = tab;
	}

	/**
	 * Registers a shown emitter path.
	 *
	 * @param path Dotted emitter path
	 * @param chain Data of its node
	 */
	public final synchronized void put(final String path, final FilterChain chain) {
		// A null chain is allowed: the path then counts as shown, before its node is built.
		this.chains.put(path, chain);
	}

	/**
	 * Registers a shown emitter path, then refreshes the entries of the tab.
	 *
	 * @param path Dotted emitter path
	 * @param chain Data of its node
	 */
	public final void putAndNotify(final String path, final FilterChain chain) {
		put(path, chain);
		// The tab is refreshed after put has released the registry lock, so the refresh runs
		// without holding it.
		this.frame.refreshEntries(this.tab, true, false);
	}

	/**
	 * Unregisters an emitter path (hidden emitter).
	 *
	 * @param path Dotted emitter path
	 */
	public final synchronized void remove(final String path) {
		// Removing a path that is not registered changes nothing.
		this.chains.remove(path);
	}

	/**
	 * Unregisters an emitter path (hidden emitter), then refreshes the entries of the tab.
	 *
	 * @param path Dotted emitter path
	 */
	public final void removeAndNotify(final String path) {
		remove(path);
		this.frame.refreshEntries(this.tab, true, false);
	}

	/**
	 * @param path Dotted emitter path
	 * @return the data of the node of this path, or null if the path is not shown or its node is
	 *         not built
	 */
	public final synchronized FilterChain getEntry(final String path) {
		// Null can mean either not shown or not built yet; hasEntry tells them apart.
		return this.chains.get(path);
	}

	/**
	 * @param path Dotted emitter path
	 * @return true if the emitter path is shown
	 */
	public final synchronized boolean hasEntry(final String path) {
		return this.chains.containsKey(path);
	}

	/**
	 * Forgets the node data while keeping the shown paths, when the tree is rebuilt.
	 */
	public final synchronized void nullifyValues() {
		// Only the values change, not the keys, so setting them while iterating is allowed by
		// HashMap.
		for (Map.Entry<String, FilterChain> e : this.chains.entrySet()) {
			e.setValue(null);
		}
	}
}
