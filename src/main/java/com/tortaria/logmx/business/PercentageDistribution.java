package com.tortaria.logmx.business;

import java.text.NumberFormat;
import java.text.ParseException;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import unnamed.EntriesTableColumn;
import unnamed.SortableLogTable;

/**
 * Helper class that holds a list of columns and handles percentage distribution
 * values.
 *
 */
public final class PercentageDistribution {

	/**
	 * The caller's list is kept by reference, so normalize and mergeRows change it in place.
	 */
	private final List<EntriesTableColumn> rows;

	private static final NumberFormat FORMAT;

	static {
		// This is a default-locale format. roundToTenth both formats and parses with it, so the
		// round trip stays consistent.
		FORMAT = NumberFormat.getNumberInstance();

		// Exactly one fraction digit.
		FORMAT.setMinimumFractionDigits(1);
		FORMAT.setMaximumFractionDigits(1);
	}

	/**
	 * Builds a new object.
	 *
	 * @param columns Columns holding % values.
	 */
	public PercentageDistribution(final List<EntriesTableColumn> columns) {
		this.rows = columns;
	}

	/**
	 * Rounds the sizes of visible columns to the tenth (4.7) and adjusts them
	 * so the sizes of the visible user columns sum up to 100.
	 */
	public final void normalize() {
		// Every visible column is rounded, but only visible user columns count toward 100. For
		// 33.3 + 33.3 + 33.3 = 99.9, the missing 0.1 raises the first candidate to 33.4.
		double total = 0;
		EntriesTableColumn column;
		EntriesTableColumn greatestColumn;

		/*
		 * Rounded % values may not sum up to 100; the difference is added to
		 * the first visible user column.
		 */
		final List<EntriesTableColumn> candidates = new ArrayList<EntriesTableColumn>();

		for (EntriesTableColumn col : rows) {
			column = col;
			if (column.visible) {
				column.size = roundToTenth(column.size);
				if (SortableLogTable.isUserColumn(column.id)) {
					candidates.add(column);
					total += column.size;
				}
			}
		}

		// Round to correct floating point calculation errors.
		total = roundToTenth(total);

		// The tolerance absorbs leftover floating point error after rounding.
		if (Math.abs(total - 100.0) < 0.01) {
			// Sum of user columns widths is OK !
			return;
		}

		final double required = roundToTenth(100 - total);
		// The first candidate takes the difference, not the widest one. With no visible user
		// column, there is no column to adjust.
		if (candidates.isEmpty()) {
			return;
		}
		greatestColumn = candidates.get(0);
		greatestColumn.size = roundToTenth(
				greatestColumn.size + required
				);
	}

	/**
	 * Adds copies of the non-user columns from <code>rowsToAdd</code> whose
	 * names are not already used by a non-user column of this instance.
	 *
	 * @param rowsToAdd Rows to merge.
	 */
	public final void mergeRows(final List<EntriesTableColumn> rowsToAdd) {
		EntriesTableColumn col2;
		EntriesTableColumn col1;

		for (final Iterator<EntriesTableColumn> i2 = rowsToAdd.iterator(); i2
				.hasNext();) {
			col2 = i2.next();
			// Only non-user columns are merged, matched by name. A copy is added, so rowsToAdd's
			// objects are not put into rows.
			if (!SortableLogTable.isUserColumn(col2.id)) {
				boolean add = true;
				for (final Iterator<EntriesTableColumn> i1 = rows
						.iterator(); i1.hasNext();) {
					col1 = i1.next();
					if (!SortableLogTable.isUserColumn(col1.id)
							&& col1.name.equals(col2.name)) {
						add = false;
						break;
					}
				}
				if (add) {
					rows.add(col2.copy());
				}
			}
		}
	}

	/**
	 * Formatting to one fraction digit and parsing back rounds to a tenth, e.g. 4.66 gives 4.7.
	 */
	public static final double roundToTenth(final double input) {
		final String formatted;
		double value;

		formatted = FORMAT.format(input);
		try {
			value = FORMAT.parse(formatted).doubleValue();
		} catch (ParseException e) {
			e.printStackTrace();
			// This fallback is used only if the formatted text cannot be parsed. It rounds the
			// same way by arithmetic.
			value = (int) (Math.round(input * 10.0)) / 10.0;
		}

		return value;
	}

	/**
	 * Returns the rows.
	 *
	 * @return the rows.
	 */
	public final List<EntriesTableColumn> getRows() {
		return rows;
	}

}
