package unnamed;

import java.util.Comparator;

/**
 * Used to sort the IndexInfo list in a logical order.
 */
final class IndexComparator implements Comparator
{
	/**
	 * The panel argument is not used.
	 */
	IndexComparator( ElasticSearchIndexPanel ElasticSearchIndexPanel ) {}

	/**
	 * Sorts non-internal indexes first and orders by name within each group. Only the sign of the
	 * 100 matters.
	 */
	public final int compare( Object p_o1, Object p_o2 )
	{
		IndexInfo info1 = (IndexInfo) p_o1;
		IndexInfo info2 = (IndexInfo) p_o2;

		if( info1.internal != info2.internal )
		{
			// Show internal indices after
			return 100*(info1.internal? 1 : -1);
		}
		
		return info1.name.compareTo( info2.name );
	}	
}
