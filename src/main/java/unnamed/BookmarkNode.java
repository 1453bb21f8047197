package unnamed;

import com.fasterxml.jackson.databind.JsonNode;
import com.fasterxml.jackson.databind.node.ArrayNode;
import com.fasterxml.jackson.databind.node.ObjectNode;

import java.util.ArrayList;
import java.util.List;

/**
 * Represents a bookmark or folder as node in the bookmarks tree structure.
 */
public class BookmarkNode implements NodeSupplier, Describable {

	/**
	 * Never null in the shown constructors; getName, getLabel, toString and getNode all
	 * dereference it.
	 */
	private Bookmark bookmark = null;

	/**
	 * True if this node is a folder holding children.
	 */
	private boolean folder = false;

	/**
	 * Boolean indicating whether this node is expanded or not
	 */
	private boolean expanded = false;

	/**
	 * Sub-nodes of this node, either bookmarks or folders<br>
	 * Will be empty if this node is holding a bookmark
	 */
	private List<BookmarkNode> children = new ArrayList<BookmarkNode>();

	/**
	 * Wraps an existing bookmark. This node counts as a bookmark and is
	 * serialized under "bookmark".
	 */
	public BookmarkNode(Bookmark b) {
		this.bookmark = b;
		folder = false;
		expanded = false;
	}

	/**
	 * Builds a folder: the bookmark only carries the name and the folder starts
	 * expanded.
	 */
	public BookmarkNode(String name) {
		this.bookmark = new Bookmark(name, null, null);
		folder = true;
		expanded = true;
	}

	/**
	 * Used by fromJson. The given list is stored as is, not copied.
	 */
	private BookmarkNode(String name, List<BookmarkNode> children,
			boolean expanded) {
		this(name);
		this.children = children;
		this.expanded = expanded;
	}

	/**
	 * Get the bookmark associated to this node.
	 * 
	 * @return the bookmark
	 */
	public final Bookmark getBookmark() {
		return bookmark;
	}

	public final void setBookmark(Bookmark bookmark) {
		this.bookmark = bookmark;
	}

	/**
	 * Get the name of the associated bookmark or folder
	 * 
	 * @return the name
	 */
	public final String getName() {
		return this.bookmark.getName();
	}

	/**
	 * Set the intrinsic name of the associated bookmark or folder's name.
	 */
	public final void setName(String name) {
		this.bookmark.setName(name);
	}

	/**
	 * Get the location of the file if this node is a bookmark.
	 * 
	 * @return the location
	 */
	public final String getLocation() {
		return this.bookmark.getPath();
	}

	/**
	 * Whether this node is a folder.
	 * 
	 * @return <code>true</code> if the node is a folder, false if it's a
	 *         bookmark
	 */
	public final boolean isFolder() {
		return folder;
	}

	public final boolean isExpanded() {
		return expanded;
	}

	public final void setExpanded(boolean expanded) {
		this.expanded = expanded;
	}

	/**
	 * Returns the live list, so changes made by callers alter this node's tree.
	 */
	public final List<BookmarkNode> getChildren() {
		return children;
	}

	public final void setChildren(List<BookmarkNode> children) {
		this.children = children;
	}

	@Override
	public String toString() {
		return bookmark.getName();
	}

	/**
	 * Returns the name of the node, followed by the path in parentheses if
	 * the node is a bookmark.
	 */
	public final String getLabel() {
		StringBuilder sb = new StringBuilder();

		sb.append(bookmark.getName());
		// A folder shows only its name; a bookmark gets its path appended, for example
		// "app (/var/log/app.log)".
		sb.append(folder ? "" : " ("
				+ bookmark.getPath() + ")");

		return sb.toString();
	}

	@Override
	public Object clone() {
		// Passes true, so the clone gets a new list holding the same child instances, not copies
		// of them.
		return deepCopy(true);
	}

	/**
	 * Clone this node and its bookmark.
	 * 
	 * @param deepClone
	 *            If <code>true</code> the returned node references the same
	 *            children in a new list.<br>
	 *            If <code>false</code> the returned node has no children.
	 * 
	 * @return the new BookmarkNode
	 */
	private BookmarkNode deepCopy(boolean deepClone) {
		// Starts from the bookmark constructor, so folder and expanded must be copied afterwards to
		// keep folders as folders.
		BookmarkNode copy = new BookmarkNode((Bookmark) bookmark.clone());

		if (deepClone)
			copy.children = new ArrayList<BookmarkNode>(this.children);

		copy.expanded = this.expanded;
		copy.folder = this.folder;

		return copy;
	}

	/**
	 * Copies a list of BookmarkNodes, each one with all its children copied
	 * as well.
	 * 
	 * @param list
	 * @return the new List of BookmarkNode
	 */
	public static List<BookmarkNode> copyAll(List<BookmarkNode> list) {
		List<BookmarkNode> clone = new ArrayList<BookmarkNode>(list.size());

		for (BookmarkNode b : list)
			clone.add(b.copy());

		return clone;
	}

	/**
	 * Copy this Bookmark. This will return a newly created BookmarkNode equal
	 * to the current node but with children having copied as well.
	 * 
	 * @return a new BookmarkNode
	 */
	public final BookmarkNode copy() {
		// Passes false so the shallow child list is skipped, then each child is copied
		// recursively, giving a fully independent subtree.
		BookmarkNode copy = deepCopy(false);
		List<BookmarkNode> childs = new ArrayList<BookmarkNode>(children.size());
		for (BookmarkNode b : children)
			childs.add(b.copy());
		copy.children = childs;
		return copy;
	}

	/**
	 * Returns the bookmark nodes inferred by the given list of BookmarkNode.<br>
	 * Result is flattened, even if folders are nested.
	 * 
	 * @param nodes
	 *            A list of bookmarks or folders containing bookmarks.
	 * @return The List of bookmark nodes found.
	 */
	public static final List<BookmarkNode> leafNodes(List<BookmarkNode> nodes) {
		List<BookmarkNode> bookmarks = new ArrayList<BookmarkNode>();

		for (BookmarkNode node : nodes)
			collectLeaves(node, bookmarks);

		return bookmarks;
	}

	/**
	 * Folders are walked recursively and are never added themselves, only the bookmark
	 * nodes below them. An empty folder adds nothing.
	 */
	private static final void collectLeaves(BookmarkNode current,
			List<BookmarkNode> bookmarks) {
		if (current.folder) {
			for (BookmarkNode child : current.children) {
				collectLeaves(child, bookmarks);
			}
			return;
		}

		bookmarks.add(current);
	}

	/**
	 * Returns the bookmarks inferred by the given list of BookmarkNode.<br>
	 * Result is flattened, even if folders are nested.
	 * 
	 * @param nodes
	 *            A list of bookmarks or folders containing bookmarks.
	 * @return The List of bookmarks found.
	 */
	public static final List<Bookmark> bookmarksOf(List<BookmarkNode> nodes) {
		List<Bookmark> bookmarks = new ArrayList<Bookmark>();

		for (BookmarkNode node : nodes)
			collectBookmarks(node, bookmarks);

		return bookmarks;
	}

	/**
	 * Same walk as collectLeaves, but it collects the Bookmark objects instead of the nodes.
	 */
	private static final void collectBookmarks(BookmarkNode current,
			List<Bookmark> bookmarks) {
		if (current.folder) {
			for (BookmarkNode child : current.children) {
				collectBookmarks(child, bookmarks);
			}
			return;
		}

		bookmarks.add(current.bookmark);
	}

	/**
	 * Number of bookmarks below this node, or 1 if the node is a bookmark.
	 * 
	 * @param node
	 * @return The number of actual bookmarks.
	 */
	public static final int countLeaves(BookmarkNode node) {
		// A bookmark node counts as 1. A folder sums its children, so an empty folder gives 0.
		if (!node.folder)
			return 1;

		int n = 0;
		for (BookmarkNode child : node.children)
			n += countLeaves(child);

		return n;
	}

	/**
	 * Constructs a bookmark from a Jackson's {@link JsonNode}.<br>
	 * This method is provided for reading the JSON bookmarks structure when it's
	 * only composed of nested bookmarks/folders.
	 * 
	 * @see #fromJsonItem(JsonNode)
	 * 
	 * @param node
	 * @return A BookmarkNode with nested children
	 */
	@MethodAnnotation
	public static final BookmarkNode fromJson(JsonNode node) {
		// The presence of a "children" array is the only sign of a folder. A node without it must
		// carry a "bookmark" entry.
		if (node.has("children")) {
			// This node is a folder
			ArrayNode children = (ArrayNode) node.get("children");
			List<BookmarkNode> childList = new ArrayList<BookmarkNode>(children
					.size());
			for (int i = 0; i < children.size(); i++) {
				childList.add(fromJson(children.get(i)));
			}

			// path() returns a missing node instead of null, so a missing name or flag becomes ""
			// or false.
			String name = node.path("name").asText();
			boolean isExpanded = node.path("isExpanded").asBoolean();
			return new BookmarkNode(name, childList, isExpanded);
		} else {
			Bookmark b = (Bookmark) LogSourceEntry.fromJson(node
					.get("bookmark"));
			return new BookmarkNode(b);
		}
	}

	/**
	 * Loads a node, either from a typed bookmark entry (having a "t" field)
	 * or from a bookmarks structure.
	 * 
	 * @param node
	 */
	public static final BookmarkNode fromJsonItem(JsonNode node) {
		// The "t" field marks a typed entry. Such an entry must parse as a Bookmark, otherwise a
		// RuntimeException is thrown.
		if (node.has("t")) {
			LogSourceEntry le = LogSourceEntry.fromJson(node);
			if (le != null && le instanceof Bookmark)
				return new BookmarkNode((Bookmark) le);
			else
				throw new RuntimeException("Invalid WE class " + le.getClass());
		} else {
			return fromJson(node);
		}
	}

	@Override
	public final JsonNode getNode() {
		ObjectNode node = JsonUtils.newObjectNode();
		// Mirrors fromJson: a bookmark is written under "bookmark", and a folder is written as
		// name, isExpanded and a recursive children array.
		if (!folder) {
			node.set("bookmark", bookmark.getNode());
		} else {
			ArrayNode children = JsonUtils.newArrayNode();
			for (BookmarkNode b : this.children) {
				children.add(b.getNode());
			}

			node.put("name", bookmark.getName());
			node.put("isExpanded", expanded);
			node.set("children", children);
		}

		return node;
	}
	
	public final String name() {
		return bookmark.getName();
	}
	
	@Override
	public final String getDescription() {
		return bookmark.getLabel();
	}
}
