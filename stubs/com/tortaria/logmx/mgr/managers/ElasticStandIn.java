// Stand-in for an Elasticsearch server: holds JSON documents per index in memory and answers, over HTTP on loopback, the calls of ElasticSearchManager and ElasticSearchIndexPanel (GET /_all, /{index}/_search with size/from, range query and sort), computed from its documents.
package com.tortaria.logmx.mgr.managers;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.time.Instant;
import java.time.OffsetDateTime;
import java.time.temporal.ChronoUnit;
import java.util.ArrayList;
import java.util.Comparator;
import java.util.HashMap;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import com.fasterxml.jackson.databind.JsonNode;
import com.fasterxml.jackson.databind.ObjectMapper;
import com.fasterxml.jackson.databind.node.ArrayNode;
import com.fasterxml.jackson.databind.node.ObjectNode;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

/**
 * A small Elasticsearch: indices of JSON documents, listed by {@code GET /_all} (settings, mapped
 * fields, aliases) and searched by {@code /{index}/_search?size=&from=} with a JSON body holding an
 * optional {@code range} query (gte/lte, ISO dates or "now-15m" date math) and a {@code sort} list.
 */
public final class ElasticStandIn
{
	private static final ObjectMapper JSON = new ObjectMapper();

	private static final Pattern SEARCH = Pattern.compile("^/([^/_][^/]*)/_search$");

	private static final Pattern DATE_MATH = Pattern.compile("^now(?:-(\\d+)([smhdw]))?$");

	/** The documents of each index, in the order they were added, and its creation time */
	private final Map<String, List<ObjectNode>> indices = new LinkedHashMap<>();

	private final Map<String, Long> created = new HashMap<>();

	private final HttpServer server;

	/**
	 * Starts the server on a free port of 127.0.0.1.
	 */
	public ElasticStandIn() throws IOException
	{
		server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
		server.createContext("/", this::handle);
		server.start();
	}

	/**
	 * @return the port the server listens to
	 */
	public int getPort()
	{
		return server.getAddress().getPort();
	}

	/**
	 * Adds a document (a JSON object) to an index, creating the index if needed.
	 */
	public synchronized void index(String index, String document) throws IOException
	{
		if (!indices.containsKey(index))
		{
			indices.put(index, new ArrayList<>());
			created.put(index, System.currentTimeMillis());
		}
		indices.get(index).add((ObjectNode) JSON.readTree(document));
	}

	/**
	 * Stops the server.
	 */
	public void stop()
	{
		server.stop(0);
	}

	private void handle(HttpExchange exchange) throws IOException
	{
		String path = exchange.getRequestURI().getPath();
		JsonNode answer;
		int status = 200;
		synchronized (this)
		{
			Matcher search = SEARCH.matcher(path);
			// The HTTP method is never checked, so any method on these paths answers as a GET
			// would, unlike Elasticsearch, where for example DELETE removes indices.
			if (path.equals("/_all"))
				answer = listIndices();
			else if (search.matches() && indices.containsKey(search.group(1)))
			{
				JsonNode body;
				try (InputStream in = exchange.getRequestBody())
				{
					byte[] bytes = in.readAllBytes();
					body = bytes.length == 0 ? JSON.createObjectNode() : JSON.readTree(bytes);
				}
				Map<String, String> params = queryParameters(exchange.getRequestURI().getRawQuery());
				answer = search(search.group(1), body, intParam(params, "from", 0), intParam(params, "size", 10));
			}
			else
			{
				status = 404;
				String name = search.matches() ? search.group(1) : path;
				answer = error("index_not_found_exception", "no such index [" + name + "]", 404);
			}
		}
		byte[] bytes = JSON.writeValueAsBytes(answer);
		exchange.getResponseHeaders().set("Content-Type", "application/json; charset=UTF-8");
		exchange.sendResponseHeaders(status, bytes.length);
		try (OutputStream out = exchange.getResponseBody())
		{
			out.write(bytes);
		}
	}

	private static ObjectNode error(String type, String reason, int status)
	{
		ObjectNode root = JSON.createObjectNode();
		ObjectNode error = root.putObject("error");
		error.put("type", type);
		error.put("reason", reason);
		root.put("status", status);
		return root;
	}

	private static Map<String, String> queryParameters(String query)
	{
		Map<String, String> params = new HashMap<>();
		if (query != null)
			for (String pair : query.split("&"))
			{
				int eq = pair.indexOf('=');
				if (eq > 0)
					params.put(pair.substring(0, eq), URLDecoder.decode(pair.substring(eq + 1), StandardCharsets.UTF_8));
			}
		return params;
	}

	private static int intParam(Map<String, String> params, String name, int defaultValue)
	{
		String value = params.get(name);
		return value == null ? defaultValue : Integer.parseInt(value);
	}

	// ------------------------------------------------------------------------------------------
	// GET /_all
	// ------------------------------------------------------------------------------------------

	private JsonNode listIndices()
	{
		ObjectNode root = JSON.createObjectNode();
		for (Map.Entry<String, List<ObjectNode>> index : indices.entrySet())
		{
			ObjectNode info = root.putObject(index.getKey());
			info.putObject("aliases");
			ObjectNode properties = info.putObject("mappings").putObject("properties");
			for (ObjectNode document : index.getValue())
				document.fieldNames().forEachRemaining(properties::putObject);
			ObjectNode settings = info.putObject("settings").putObject("index");
			settings.put("creation_date", Long.toString(created.get(index.getKey())));
			settings.put("number_of_shards", "1");
			settings.put("number_of_replicas", "1");
			settings.put("provided_name", index.getKey());
		}
		return root;
	}

	// ------------------------------------------------------------------------------------------
	// /{index}/_search
	// ------------------------------------------------------------------------------------------

	private JsonNode search(String index, JsonNode body, int from, int size)
	{
		List<ObjectNode> found = new ArrayList<>();
		JsonNode query = body.path("query");
		for (ObjectNode document : indices.get(index))
			if (matches(document, query))
				found.add(document);

		Comparator<ObjectNode> order = null;
		for (JsonNode sort : body.path("sort"))
			for (Iterator<Map.Entry<String, JsonNode>> it = sort.fields(); it.hasNext();)
			{
				Map.Entry<String, JsonNode> field = it.next();
				Comparator<ObjectNode> byField = Comparator.comparing(d -> sortKey(d.path(field.getKey())),
					ElasticStandIn::compareKeys);
				if ("desc".equals(field.getValue().path("order").asText()))
					byField = byField.reversed();
				order = order == null ? byField : order.thenComparing(byField);
			}
		if (order != null)
			found.sort(order);

		ObjectNode root = JSON.createObjectNode();
		// Took is always 1 here, whereas Elasticsearch reports the real time in milliseconds.
		root.put("took", 1);
		root.put("timed_out", false);
		ObjectNode shards = root.putObject("_shards");
		shards.put("total", 1);
		shards.put("successful", 1);
		shards.put("skipped", 0);
		shards.put("failed", 0);
		ObjectNode hits = root.putObject("hits");
		// The total is always exact with relation eq, while Elasticsearch by default stops
		// counting at 10000 and then reports gte.
		hits.putObject("total").put("value", found.size()).put("relation", "eq");
		hits.putNull("max_score");
		ArrayNode list = hits.putArray("hits");
		List<ObjectNode> documents = indices.get(index);
		for (int i = from; i < Math.min(found.size(), from + size); i++)
		{
			ObjectNode hit = list.addObject();
			hit.put("_index", index);
			// The id is the document's 1-based position in its index, unlike the generated string
			// ids Elasticsearch gives documents indexed without one.
			hit.put("_id", Integer.toString(documents.indexOf(found.get(i)) + 1));
			// Scores here are always null, while Elasticsearch scores hits of an unsorted search.
			hit.putNull("_score");
			hit.set("_source", found.get(i));
		}
		return root;
	}

	/**
	 * An empty (or missing) query takes every document; a range query the documents whose field is
	 * within its bounds.
	 */
	private static boolean matches(ObjectNode document, JsonNode query)
	{
		if (query.isMissingNode() || query.size() == 0)
			return true;
		JsonNode range = query.path("range");
		for (Iterator<Map.Entry<String, JsonNode>> it = range.fields(); it.hasNext();)
		{
			Map.Entry<String, JsonNode> field = it.next();
			Object value = sortKey(document.path(field.getKey()));
			if (value == null)
				return false;
			JsonNode bounds = field.getValue();
			if (!within(value, bounds, "gte") || !within(value, bounds, "lte"))
				return false;
		}
		// Any non-empty query without a range, match_all included, matches nothing here, unlike
		// Elasticsearch.
		return range.size() > 0;
	}

	private static boolean within(Object value, JsonNode bounds, String name)
	{
		JsonNode bound = bounds.path(name);
		if (bound.isMissingNode() || bound.isNull())
			return true;
		Object limit = value instanceof Instant ? dateBound(bound.asText()) : sortKey(bound);
		if (limit == null)
			throw new IllegalArgumentException("failed to parse bound [" + bound.asText() + "]");
		int c = compareKeys(value, limit);
		return name.equals("gte") ? c >= 0 : c <= 0;
	}

	private static Instant dateBound(String text)
	{
		Matcher math = DATE_MATH.matcher(text);
		if (math.matches())
		{
			Instant now = Instant.now();
			if (math.group(1) == null)
				return now;
			long n = Long.parseLong(math.group(1));
			switch (math.group(2))
			{
				case "s":
					return now.minus(n, ChronoUnit.SECONDS);
				case "m":
					return now.minus(n, ChronoUnit.MINUTES);
				case "h":
					return now.minus(n, ChronoUnit.HOURS);
				case "d":
					return now.minus(n, ChronoUnit.DAYS);
				default:
					return now.minus(7 * n, ChronoUnit.DAYS);
			}
		}
		return toInstant(JSON.getNodeFactory().textNode(text));
	}

	/**
	 * A value to compare: an Instant for a date, a Double for a number, else the text (null when
	 * missing).
	 */
	private static Object sortKey(JsonNode value)
	{
		if (value.isMissingNode() || value.isNull())
			return null;
		if (value.isNumber())
			return value.asDouble();
		Instant date = toInstant(value);
		return date != null ? date : value.asText();
	}

	@SuppressWarnings({ "unchecked", "rawtypes" })
	private static int compareKeys(Object a, Object b)
	{
		if (a == null || b == null)
			return a == null ? (b == null ? 0 : 1) : -1;
		if (a.getClass() != b.getClass())
			return a.toString().compareTo(b.toString());
		return ((Comparable) a).compareTo(b);
	}

	private static Instant toInstant(JsonNode value)
	{
		if (!value.isTextual())
			return null;
		try
		{
			return OffsetDateTime.parse(value.asText()).toInstant();
		}
		catch (Exception e)
		{
			try
			{
				return Instant.parse(value.asText());
			}
			catch (Exception e2)
			{
				return null;
			}
		}
	}
}
