/*
 * Accepts an Integer entry value that differs from the filter's integer operand; Filter uses it
 * for operator 3 ("NOT equals").
 */
package com.tortaria.logmx.business;

import unnamed.EntryHandler;

final class IntNotEqualsMatcher implements EntryHandler
{
    private Filter filter;

    IntNotEqualsMatcher(Filter filter)
    {
        this.filter = filter;
    }

    @Override
    public final boolean accept(final Object integerVal)
    {
        // A non-Integer value throws ClassCastException; the operand is read from the Filter on
        // each call, so later changes to it apply.
        final int intToCheck = ((Integer) integerVal).intValue();
        if (intToCheck != this.filter.intOperand.intValue())
        {
            return true;
        }
        return false;
    }

    @Override
    public final void handleValue(long newTime)
    {
    }
}
