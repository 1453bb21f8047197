/*
 * Accepts an Integer entry value strictly less than the filter's integer operand; Filter uses it
 * for operator 11 ("<").
 */
package com.tortaria.logmx.business;

import unnamed.EntryHandler;

final class IntLessMatcher implements EntryHandler
{
    private Filter filter;

    IntLessMatcher(Filter filter)
    {
        this.filter = filter;
    }

    @Override
    public final boolean accept(final Object integerVal)
    {
        // With operand 5, value 4 is accepted and 5 is not; the operand is read from the Filter on
        // each call, so later changes apply.
        final int intToCheck = ((Integer) integerVal).intValue();
        if (intToCheck < this.filter.intOperand.intValue())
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
