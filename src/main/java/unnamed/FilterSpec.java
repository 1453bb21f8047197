/*
 * Holds a filter value in one of three forms, each built by its own factory: a plain value, a
 * value with a qualifier, or a standalone expression. toString renders whichever form is set and
 * hashCode hashes that text. equals compares value, qualifier and expression, so equal specs
 * render alike and hash alike. The excluded and pinned flags can change and play no part in
 * equality or hashing.
 */
package unnamed;

public final class FilterSpec
{
    public final String value;
    public final String qualifier;
    public final String expression;
    public final boolean hasQualifier;
    public final boolean hasExpression;
    public boolean excluded = false;
    public boolean pinned = false;



    private FilterSpec(String value, String qualifier, String expression)
    {
        this.value = value;
        this.qualifier = qualifier;
        this.expression = expression;
        this.hasQualifier = (this.qualifier != null);
        this.hasExpression = (this.expression != null);
    }

    public static FilterSpec of(String value) {
        return new FilterSpec(value, null, null);
    }

    public static FilterSpec ofPair(String value, String qualifier) {
        return new FilterSpec(value, qualifier, null);
    }

    public static FilterSpec ofExpression(String expr) {
        return new FilterSpec(null, null, expr);
    }


    public final String toString()
    {
        // An expression wins over the other forms; ofPair("x", "y") renders as "x@y" and of("x")
        // as "x".
        if (this.hasExpression)
        {
            return this.expression.toString(); }
        if (this.hasQualifier)
        {
            return this.value + '@' + this.qualifier;
        }
        return this.value;
    }


    public final int hashCode()
    {
        return toString().hashCode();
    }


    /**
     * Expressions are compared too: two expression specs have null value and qualifier, so they
     * are equal only when their expressions are.
     */
    public final boolean equals(Object obj)
    {
        if ((obj == null) || (!(obj instanceof FilterSpec))) {
            return false;
        }
        FilterSpec other = (FilterSpec)obj;
        if (other.hasQualifier != this.hasQualifier) {
            return false;
        }
        if (LogSourceEntry.equalsNullSafe(this.value, other.value))
        {
            if (LogSourceEntry.equalsNullSafe(this.qualifier, other.qualifier)
                && LogSourceEntry.equalsNullSafe(this.expression, other.expression))
            {
                return true;
            }
        }
        return false;
    }
}
