/*
 * Runs the application against an ElasticStandIn server on loopback, filled at setup with three
 * app-logs documents and one audit document. The tests run in @Order order because the first one
 * builds a JSON parser through the dialogs and stores the source URL in url, which the reload test
 * reuses. The later tests open URLs that are expected to fail or to find nothing, and check the
 * message shown. Document times are set relative to now, so the panel's default last-five-minutes
 * range keeps the recent documents and drops the fixed 2024 ones.
 */
package com.tortaria.logmx.mgr.managers;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.awt.Window;
import java.time.Instant;
import java.time.ZoneOffset;
import java.time.format.DateTimeFormatter;
import java.util.List;
import java.util.stream.Collectors;

import javax.swing.JDialog;
import javax.swing.JTable;
import javax.swing.JTextField;

import org.junit.jupiter.api.AfterAll;
import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.MethodOrderer;
import org.junit.jupiter.api.Order;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.TestMethodOrder;

import unnamed.AppHarness;
import unnamed.FieldComboBox;
import unnamed.FieldItem;
import unnamed.JsonFieldsPanel;
import unnamed.LogTab;
import unnamed.NewParserDialog;

/**
 * An Elasticsearch index (the stand-in {@link ElasticStandIn}) chosen in the Open dialog, read
 * with a JSON parser whose fields the user picks, reloaded, and a host that can't be reached.
 */
@TestMethodOrder(MethodOrderer.OrderAnnotation.class)
class ElasticSourceTest
{
	/**
	 * UTC time with milliseconds and a Z offset, the same pattern typed into the parser dialog, so
	 * the app reads back what log() writes.
	 */
	static final DateTimeFormatter ISO = DateTimeFormatter.ofPattern("yyyy-MM-dd'T'HH:mm:ss.SSSX").withZone(ZoneOffset.UTC);

	static ElasticStandIn elastic;

	/**
	 * URL of the tab opened by the first test; the second test needs it set.
	 */
	static String url;

	@BeforeAll
	static void start() throws Exception
	{
		elastic = new ElasticStandIn();
		// Written 30 s and 60 s ago, both inside the five-minute range.
		log(30, "WARN", "com.acme.Db", "Slow query");
		log(60, "INFO", "com.acme.App", "Server started");
		// Dated 2024, so it falls outside any range relative to now.
		elastic.index("app-logs", "{\"@timestamp\":\"2024-03-01T10:00:00.000Z\",\"level\":\"INFO\",\"logger\":\"com.acme.App\","
			+ "\"message\":\"Older than the chosen range\"}");
		// The audit index has no document in the last five minutes, which the fourth test relies
		// on.
		elastic.index("audit", "{\"@timestamp\":\"2024-03-01T09:00:00.000Z\",\"user\":\"bob\",\"action\":\"login\"}");
		AppHarness.useConfig(SourceSteps.QUIET);
		AppHarness.start();
	}

	@AfterAll
	static void stop()
	{
		elastic.stop();
	}

	/** Indexes a log document made the given number of seconds ago */
	static void log(int secondsAgo, String level, String logger, String message) throws Exception
	{
		// The JSON is built by concatenation, so level, logger and message must contain no quotes
		// or backslashes.
		elastic.index("app-logs", "{\"@timestamp\":\"" + ISO.format(Instant.now().minusSeconds(secondsAgo))
			+ "\",\"level\":\"" + level + "\",\"logger\":\"" + logger + "\",\"message\":\"" + message + "\"}");
	}

	static String describe(LogTab tab) throws Exception
	{
		// Entries are read on the event thread and joined as level|emitter|message, one per line.
		return AppHarness.onEdt(() -> tab.getEntries().stream().map(e -> e.getLevel() + "|" + e.getEmitter() + "|" + e.getMessage())
			.collect(Collectors.joining("\n")));
	}

	@Test
	@Order(1)
	void anIndexListedInThePanelOpensWithTheChosenFields() throws Exception
	{
		// Fills Port and Host in the elastic form of the Open dialog.
		Window open = SourceSteps.openDialog("elastic", "Port", "" + elastic.getPort(), "Host", "127.0.0.1");
		JTable indices = AppHarness.onEdt(() -> AppHarness.all(SourceSteps.form(open), JTable.class).get(0));
		// The table is filled after the dialog opens, so the test waits for both indices before
		// reading it.
		AppHarness.waitFor("the indices", () -> indices.getRowCount() == 2, 10000);
		// Row 0 must be app-logs, because the next step selects row 0.
		assertEquals(List.of("app-logs", "audit"), AppHarness.onEdt(() -> List.of(indices.getValueAt(0, 0), indices.getValueAt(1, 0))));
		AppHarness.onEdt(() -> {
			indices.setRowSelectionInterval(0, 0);
			return null;
		});
		SourceSteps.click(open, "OK");

		// No parser reads the search answer yet: one is made from it, the user picking its fields
		SourceSteps.closeMessage("configure a new Parser", "Yes");
		NewParserDialog parser = (NewParserDialog) AppHarness.waitWindow("the parser dialog", w -> w instanceof NewParserDialog,
			10000);
		// Four text fields whose values start with _source/ show that the fields were made from
		// the indexed documents.
		AppHarness.waitFor("the fields made from the documents", () -> AppHarness.all(parser, JTextField.class).stream()
			.filter(f -> f.getText().startsWith("_source/")).count() == 4, 10000);
		AppHarness.onEdt(() -> {
			// The first text field takes the parser's name.
			AppHarness.all(parser, JTextField.class).get(0).setText("Elastic app logs");
			List<FieldComboBox> fields = AppHarness.all(parser, FieldComboBox.class);
			// One code per combo box, in combo order: the first box gets 1 and the fourth gets 5.
			// More than four boxes would overrun the array.
			int[] timestampLevelEmitterMessage = { 1, 4, 3, 5 };
			for (int i = 0; i < fields.size(); i++)
				fields.get(i).setSelectedItem(new FieldItem(timestampLevelEmitterMessage[i]));
			// The date format field is the JSON panel's text field with no column count; the
			// pattern equals ISO's, so the stored timestamps parse.
			AppHarness.all(AppHarness.all(parser, JsonFieldsPanel.class).get(0), JTextField.class).stream()
				.filter(f -> f.getColumns() == 0).findFirst().get().setText("yyyy-MM-dd'T'HH:mm:ss.SSSX");
			return null;
		});
		SourceSteps.click(parser, "OK");
		// An Options dialog follows the parser dialog and must be confirmed before loading goes
		// on.
		Window options = AppHarness.waitWindow("the options", w -> w instanceof JDialog && "Options".equals(((JDialog) w).getTitle()),
			10000);
		SourceSteps.click(options, "OK");

		// The panel's default time range (last 5 minutes) leaves the 2024 document out
		url = "elastic://127.0.0.1:" + elastic.getPort() + "/app-logs?from=now-5m?to=now";
		// INFO, written 60 s ago, comes before WARN, written 30 s ago.
		assertEquals("INFO|com.acme.App|Server started\nWARN|com.acme.Db|Slow query", describe(SourceSteps.loadedTab(url)));
	}

	@Test
	@Order(2)
	void reloadShowsTheDocumentsAddedSince() throws Exception
	{
		// The same tab the first test opened, found again by its URL.
		LogTab tab = SourceSteps.loadedTab(url);
		// Written 10 s ago, so the reloaded range includes it and it comes after the other two.
		log(10, "ERROR", "com.acme.Api", "Request failed");
		SourceSteps.chooseMenu("File", "Reload");
		// Three entries: the two earlier ones plus the new ERROR one.
		AppHarness.waitFor("the new document", () -> tab.getEntries().size() == 3, 30000);
		assertTrue(describe(tab).endsWith("ERROR|com.acme.Api|Request failed"), describe(tab));
	}

	@Test
	@Order(3)
	void aWrongHostShowsItsError() throws Exception
	{
		// The .invalid top-level domain never resolves, so the connection fails before any request
		// is sent.
		SourceSteps.openUrl("elastic://nohost.invalid:9200/app-logs");
		String text = SourceSteps.closeMessage("Error while reading", "OK");
		assertTrue(text.contains("Cannot reach host"), text);
	}

	@Test
	@Order(4)
	void anIndexWithoutDocumentsInTheRangeIsToldSo() throws Exception
	{
		// audit holds only its 2024 document, so the five-minute range finds nothing.
		SourceSteps.openUrl("elastic://127.0.0.1:" + elastic.getPort() + "/audit?from=now-5m?to=now");
		SourceSteps.closeMessage("No log entries found in Elasticsearch index for the given criteria.", "OK");
	}

	@Test
	@Order(5)
	void anUnknownIndexShowsTheHttpStatus() throws Exception
	{
		// The server has no index named nope; its 404 answer appears in the error text.
		SourceSteps.openUrl("elastic://127.0.0.1:" + elastic.getPort() + "/nope");
		String text = SourceSteps.closeMessage("Error while reading", "OK");
		assertTrue(text.contains("Server returned HTTP status 404"), text);
	}
}
