/*
 * Combo entry holding a display name, a one-character type defaulting to 's', and an id. Equality
 * compares ids only, so entries with different names but the same id match, and toString supplies
 * the shown name.
 */
package unnamed;

public final class FieldItem {
	
	public String name = "";
	public char type = 's';
	public int id = -1;
	
	
	public FieldItem(int id) {
		this.id = id;
	}
	
	public FieldItem(int id, String label) {
		this.id = id;
		name = label;
	}

	@Override
	public final boolean equals(Object o) {
		if (o == null || !(o instanceof FieldItem)) {
			return false;
		} else {
			FieldItem fi = (FieldItem)o;
			return (fi.id == this.id);
		}
	}
	
	@Override
	public final String toString() {
		return name;
	}


}
