/*
 * Holds a named list of log source entries (bookmarks, URLs and directories) and converts it to
 * and from two stored forms: a string of name, '##', then the joined entries, and a JSON object
 * with keys n and e. Parsing the string form dispatches each entry on its prefix and reports, then
 * skips, any entry that fails to parse. Cloning copies each entry into a fresh list.
 */
package unnamed;

import com.fasterxml.jackson.databind.JsonNode;
import com.fasterxml.jackson.databind.node.ArrayNode;
import com.fasterxml.jackson.databind.node.ObjectNode;
import com.tortaria.logmx.ConfigCodec;
import com.tortaria.logmx.util.MessageDialogs;

import java.util.ArrayList;
import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public final class Workspace
implements NodeSupplier, Describable {

    // Bare attributes
    private String name = null;
    private List<LogSourceEntry> elements = new ArrayList<>();
    
    /**
     * The reluctant first group plus whole-string matching makes group 1 stop at the first '##',
     * e.g. 'a##b##c' gives name 'a' and elements 'b##c', which is why toString escapes '##' inside
     * the name.
     */
    private final static Pattern NAME_ELEMENTS_PATTERN = Pattern.compile("^(.*?)##(.*?)$");


    public Workspace(String name) {
    	this.name = name;
    }

    // Getter/Setters

    public final String getName() {
		return name;
	}

	public final void setName(String name) {
		this.name = name;
	}

	public final List<LogSourceEntry> getElements() {
		return elements;
	}

    @Override
    public final Object clone() {
    	// The copy gets its own list holding a clone of each entry rather than sharing this list.
    	Workspace dup = new Workspace(name);
    	for (LogSourceEntry e : elements)
    		dup.elements.add((LogSourceEntry) e.clone());
        return dup;
    }

	public static Workspace parse(String wsString, boolean oldFormat) {
		Matcher matcher = NAME_ELEMENTS_PATTERN.matcher(wsString);
		// Text with no '##' at all cannot be split into name and elements.
		if (!matcher.matches())
			return null;
		// Reverses the escape applied in toString, so a name containing '##' round-trips.
		String name = matcher.group(1).replaceAll("#separator_protect#", "##");
		Workspace ws = new Workspace(name);
		String strElements = matcher.group(2);
		if (oldFormat)
		{	// Old format: each double backslash becomes four
			strElements = strElements.replaceAll("\\Q\\\\\\E", "\\\\\\\\\\\\\\\\");
		}
		
		List<String> defs = ConfigCodec.splitRaw(strElements);
		ws.elements = new ArrayList<>(defs.size());
		// Entries with no known prefix, or that their parser rejects, are shown in an error dialog
		// and dropped, so the result may hold fewer elements than defs.
		for (String def : defs) {

			if (def.startsWith("BM")) {
				Bookmark bm = Bookmark.parse(def);
				if (bm != null)
					ws.elements.add(bm);
				else
					MessageDialogs.showError("Invalid bookmark found in workspace \""
							+ ws.name + "\", ignoring it:\n\n\"" + def + "\"",
							MainFrame.getInstance());
			} else if (def.startsWith("URL")) {
				UrlEntry file = UrlEntry.parse(def);
				if (file != null)
					ws.elements.add(file);
				else
					MessageDialogs.showError("Invalid file URL found in workspace \""
							+ ws.name + "\", ignoring it:\n\n\"" + def + "\"",
							MainFrame.getInstance());
			} else if (def.startsWith("DIR")) {
				DirectoryEntry dir = DirectoryEntry.parse(def);
				if (dir != null)
					ws.elements.add(dir);
				else
					MessageDialogs.showError("Invalid Logs Directory found in workspace \""
							+ ws.name + "\", ignoring it:\n\n\"" + def + "\"",
							MainFrame.getInstance());
			} else
				MessageDialogs.showError("Invalid element found in workspace \""
						+ ws.name + "\", ignoring it:\n\n\"" + def + "\"",
						MainFrame.getInstance());
		}
        return ws;
    }
	
	@Override
	public final String toString() {
		// Only the name is escaped; any '##' inside defs survives parsing because it falls after
		// the first separator and so stays in group 2.
		String defs = ConfigCodec.joinValues(elements);
        return name.replaceAll("##", "#separator_protect#")
        		+ "##" + defs;
    }

	@Override
	public final JsonNode getNode() {
		ObjectNode node = JsonUtils.newObjectNode();
		node.put("n", name);
		node.set("e", ConfigCodec.toJsonArray(elements));
		return node;
	}
	
	public static Workspace fromJson(JsonNode node) {
		String name = node.path("n").asText();
		// A non-array value under key e makes this cast throw ClassCastException.
		ArrayNode eltsNode = (ArrayNode) node.get("e");
		List<JsonNode> nodes = ConfigCodec.toNodeList(eltsNode);
		List<LogSourceEntry> sources = new ArrayList<>(nodes.size());
		for (JsonNode eltNode : nodes)
			sources.add(LogSourceEntry.fromJson(eltNode));
		Workspace ws = new Workspace(name);
		ws.elements = sources;
		return ws;
	}

	public final String getTitle() {
		return name;
	}

	/**
	 * Counts entries by kind and switches a label to plural once its count passes one, e.g. two
	 * bookmarks and one URL give 'ws (2 bookmarks, 1 URL, 0 directory)', since a zero count keeps
	 * the singular.
	 */
	@Override
	public final String getDescription() {
		int nbBook = 0;
		int nbUrl = 0;
		int nbDir = 0;
		String sbook = "bookmark";
		String surl = "URL";
		String sdir = "directory";
		for (LogSourceEntry elt : elements) {
			if (elt instanceof Bookmark) {
				++nbBook;
				if (nbBook > 1)
					sbook = "bookmarks";
			} else if (elt instanceof UrlEntry) {
				++nbUrl;
				if (nbUrl > 1)
					surl = "URLs";
			} else if (elt instanceof DirectoryEntry) {
				++nbDir;
				if (nbDir > 1)
					sdir = "directories";
			} else
				System.err.println("invalid WST");
		}
		String desc = name
				+ " ("
				+ nbBook
				+ " "
				+ sbook
				+ ", "
				+ nbUrl
				+ " "
				+ surl
				+ ", "
				+ nbDir
				+ " "
				+ sdir
				+ ")";
		return desc;
	}
}
