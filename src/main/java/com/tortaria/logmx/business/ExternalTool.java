package com.tortaria.logmx.business;

import com.fasterxml.jackson.databind.JsonNode;
import com.fasterxml.jackson.databind.node.ObjectNode;

import java.net.URLEncoder;
import java.nio.charset.StandardCharsets;

import unnamed.JsonUtils;
import unnamed.MethodAnnotation;
import unnamed.NodeSupplier;

/**
 * A web search engine the selected text can be searched with: its name and its URL, where
 * "%text" stands for the searched text.
 */
public final class ExternalTool implements NodeSupplier {

	/** Engine name. */
	private String name;

	/** Search URL, "%text" standing for the searched text. */
	private String path;

	/**
	 * @param name Engine name
	 * @param path Search URL, "%text" standing for the searched text
	 */
	public ExternalTool(final String name, final String path) {
		this.name = name;
		this.path = path;
	}

	public final String getName() {
		return this.name;
	}

	public final void setName(final String name) {
		this.name = name;
	}

	public final String getPath() {
		return this.path;
	}

	public final void setPath(final String path) {
		this.path = path;
	}

	/**
	 * Builds the search URL for the given text: "%text" in the engine URL is replaced by the
	 * URL-encoded text.
	 *
	 * @param text Searched text
	 * @return the URL to open
	 */
	public final String buildQueryUrl(final String text) {
		// A null text is searched as empty. URLEncoder uses the form encoding, so "a b" becomes
		// "a+b", not "a%20b".
		final String encoded = URLEncoder.encode(text == null ? "" : text, StandardCharsets.UTF_8);
		// Every "%text" is replaced. A URL without it is opened as it is, ignoring the text.
		return this.path.replace("%text", encoded);
	}

	@Override
	public final JsonNode getNode() {
		final ObjectNode node = JsonUtils.newObjectNode();
		// The keys must match those read by fromJson.
		node.put("name", this.name);
		// The URL is stored under the key "url", not "path".
		node.put("url", this.path);
		return node;
	}

	/**
	 * Reads a search engine from the JSON written by {@link #getNode()}.
	 *
	 * @param node JSON node of a search engine
	 * @return the search engine
	 */
	@MethodAnnotation
	public static ExternalTool fromJson(final JsonNode node) {
		// A missing key reads as an empty string, not null, so the tool always has a name and a
		// URL string.
		return new ExternalTool(node.path("name").asText(""), node.path("url").asText(""));
	}

	@Override
	public final String toString() {
		// The name is what lists and combos show.
		return this.name;
	}
}
