/*
 * Reads log events from an Elasticsearch index over its REST API and hands them out line by line
 * to the JSON parser. init copies the connection and filter values from a LogURL into fields.
 * prepareForReading then sends one _search request with an optional @timestamp range and an
 * ascending sort, and keeps a reader on the response for readLine. configureConnection sets the
 * timeouts, compression and Basic authentication for that request, and wrapConnectionException
 * adds the host or HTTP status to failures. Calls must come in order: init, then
 * prepareForReading, then readLine until it returns null.
 */
package com.tortaria.logmx.mgr.managers;

import com.fasterxml.jackson.databind.JsonNode;
import com.fasterxml.jackson.databind.ObjectMapper;
import com.fasterxml.jackson.databind.json.JsonMapper;
import com.fasterxml.jackson.databind.node.ArrayNode;
import com.fasterxml.jackson.databind.node.ObjectNode;
import com.tortaria.logmx.AppOptions;
import com.tortaria.logmx.LogFileEntry;
import com.tortaria.logmx.business.LogURL;
import com.tortaria.logmx.business.LogURLParameter;
import com.tortaria.logmx.business.LogURLParameterType;
import com.tortaria.logmx.mgr.AutoRefreshLineInfo;
import com.tortaria.logmx.mgr.LogFileInfo;
import com.tortaria.logmx.mgr.LogFileManager;
import com.tortaria.logmx.mgr.LogFileParser;
import com.tortaria.logmx.mgr.ManagerSpecVersion;
import com.tortaria.logmx.mgr.parsers.JSONLogFileParser;
import com.tortaria.logmx.util.AppUtils;
import com.tortaria.logmx.util.FileUtils;
import com.tortaria.logmx.util.log.AppLogger;

import java.io.BufferedReader;
import java.io.DataOutputStream;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import javax.swing.Icon;

import org.apache.commons.net.util.Base64;

import unnamed.ConnectionContext;
import unnamed.LogSourceEntry;
import unnamed.UserMessageException;

public class ElasticSearchManager extends LogFileManager {


    // URL elements
    private String host = null;
    /**
     * Set by init; null when the Index parameter is blank.
     */
    private String index = null;
    /**
     * Set by init; 9200 when the Port parameter is absent or has no value.
     */
    private int port = 0;
    /**
     * Null when the Login parameter is blank, which makes configureConnection send no
     * Authorization header.
     */
    private String login = null;
    private boolean useHttps = false;
    /**
     * Both bounds are put into the range query as the raw strings given; null leaves that bound
     * out.
     */
    private String fromTimestamp = null;
    private String toTimestamp = null;

    // Misc.
    private BufferedReader reader = null;
    /**
     * The URL string passed to init, returned as is by getCurrentURL.
     */
    private String currentUrl = null;
    private long unusedLong = 0L;
    /**
     * Content-Length of the last search response: -1 when the header is absent, 0 before any
     * request.
     */
    private long fileSize = 0L;
    /**
     * Built on the first getTemplateLogURL call and reused after that.
     */
    private LogURL templateLogURL = null;
    private int unusedInt = 0;
    /**
     * Reset by each prepareForReading so that readLine runs its empty-result check on the first
     * line of every response.
     */
    private boolean firstLine = true;

    // URL pattern matching: elastic://host[:port]/indexName[...]
    private static final Pattern URL_PATTERN = Pattern.compile("^(?:elastic://)?(?:.*?)/([^?]*?)(?:\\?.*)?$");

    public static final Icon FILE_TYPE_ICON = getIconFile("gfx_elastic_search.png");

    private static Icon fileTypeIcon32 = getIconFile("gfx_elastic_search32.png");

    private static final AppLogger LOGGER = AppLogger.forName("ElasticSearchManager");

    /**
     * Returns a new UnknownHostException whose message names the host. For other failures, if the
     * connection gives both a response code and a message, it wraps the exception as "Server
     * returned HTTP status 404 ("Not Found")". Otherwise it returns the original exception.
     */
    public static final Exception wrapConnectionException(Exception _ex, HttpURLConnection _conn) {
        if (_ex instanceof java.net.UnknownHostException){
            return new java.net.UnknownHostException("Cannot reach host: "+_ex.getMessage());
        }
        int _resp_code = 0;
        String _resp_msg = null;
        try {
            // When the failure came before openConnection, _conn is null, and the resulting
            // exception is caught here, so the original is returned.
            _resp_code = _conn.getResponseCode();
        }catch(Exception _ex_2){
            return _ex;
        }
        try {
            _resp_msg = _conn.getResponseMessage();
        }catch(Exception _ex_2){
            return _ex;
        }
        // -1 or a null message means no valid HTTP response was read, so there is no status to
        // report.
        if ( _resp_code == -1 || _resp_msg == null ) {
            return _ex;
        }
        _ex = new Exception("Server returned HTTP status "+_resp_code+" (\""+_resp_msg+"\")", _ex);
        return _ex;
    }

    public String getName() {
        return "Elasticsearch manager (BETA)";
    }

    /**
     * The parameters are added in display order: Host, Port, Index, Login, Use HTTPS, From, To.
     * Their names must match the placeholders in getURLPattern and the lookups in init.
     */
    public LogURL getTemplateLogURL() {
        if (templateLogURL == null){
            templateLogURL = new LogURL();
            LogURLParameter p1 = new LogURLParameter("Host", LogURLParameterType.HOST);
            p1.setTooltip("Hostname or IP address of the Elasticsearch server");
            p1.setUsedForConnection(true);
            LogURLParameter p2 = new LogURLParameter("Port", LogURLParameterType.INTEGER, 9200, true);
            p2.setTooltip("HTTP REST port (not the inter-nodes communication port)");
            p2.setUsedForConnection(true);
            LogURLParameter p7 = new LogURLParameter("Index", LogURLParameterType.STRING);
            p7.setTooltip("Elasticsearch index name (e.g. \"logstash\"). You can either enter one here, or pick one below");
            // Index, From and To only shape the query, so they are marked as not used for the
            // connection.
            p7.setUsedForConnection(false);
            LogURLParameter p4 = new LogURLParameter("Login", LogURLParameterType.LOGIN, null, true);
            p4.setTooltip("Username for authentication. Leave empty if no authentication is required");
            p4.setUsedForConnection(true);
            LogURLParameter p5 = new LogURLParameter("Use HTTPS", LogURLParameterType.BOOLEAN, Boolean.FALSE, true);
            p5.setTooltip("By default, REST requests are made over HTTP, but HTTPS can also be used");
            p5.setUsedForConnection(true);
            LogURLParameter p8 = new LogURLParameter("From", LogURLParameterType.STRING, null, true);
            p8.setShouldBeDisplayAsGeneric(false);
            p8.setUsedForConnection(false);
            LogURLParameter p9 = new LogURLParameter("To", LogURLParameterType.STRING, null, true);
            p9.setShouldBeDisplayAsGeneric(false);
            p9.setUsedForConnection(false);

            templateLogURL.addParameter(p1);
            templateLogURL.addParameter(p2);
            templateLogURL.addParameter(p7);
            templateLogURL.addParameter(p4);
            templateLogURL.addParameter(p5);
            templateLogURL.addParameter(p8);
            templateLogURL.addParameter(p9);
        }
        return templateLogURL;
    }

    /**
     * Each {Name} placeholder is a parameter name from getTemplateLogURL; bracketed parts are
     * optional.
     */
    @Override
    public String getURLPattern() {
        return "elastic://{Host}[:{Port}]/{Index}"+
            "[?https={Use HTTPS}]"+
            "[?login={Login}]"+
            "[?from={From}]"+
            "[?to={To}]";
    }

    /**
     * Index and Login are read without a null check on the parameter itself, so the LogURL must
     * contain them. Port, Use HTTPS, From and To may be absent and fall back to 9200, false, null
     * and null.
     */
    public void init(LogURL _url, String _current_url) throws Exception {
        LogURLParameter _host_param = _url.getParameter("Host");
        LogURLParameter _port_param = _url.getParameter("Port");
        LogURLParameter _index_param = _url.getParameter("Index");
        LogURLParameter _login_param = _url.getParameter("Login");
        LogURLParameter _https_param = _url.getParameter("Use HTTPS");
        LogURLParameter _from_param = _url.getParameter("From");
        LogURLParameter _to_param = _url.getParameter("To");
        currentUrl = _current_url;
        // Host must have a value; toString is called on it directly.
        host = _host_param.getValue().toString();
        port = _port_param != null && _port_param.getValue() != null ? (Integer)_port_param.getValue() : 9200;
        // Blank strings become null, so later code tests only for null.
        index = _index_param.getValue() != null && ! LogSourceEntry.isBlank(_index_param.getValue().toString()) ? _index_param.getValue().toString() : null;
        login = _login_param.getValue() != null && ! LogSourceEntry.isBlank(_login_param.getValue().toString()) ? _login_param.getValue().toString() : null;
        useHttps = _https_param != null && _https_param.getValue() != null ? (Boolean)_https_param.getValue() : false;
        fromTimestamp = _from_param != null && _from_param.getValue() != null ? _from_param.getValue().toString() : null;
        toTimestamp = _to_param != null && _to_param.getValue() != null ? _to_param.getValue().toString() : null;
    }


    /**
     * Sends a single search for hits 0 to 9998 and leaves the response open in reader. The
     * LogFileInfo it returns carries the Content-Length, or -1 when that header is absent.
     */
    public LogFileInfo prepareForReading() throws Exception {

        String _proto = useHttps ? "https" : "http";
        HttpURLConnection _conn = null;
        // Used only in the log line; the request method is never set on the connection.
        String _method = "GET";
        int _indexBase = 0;
        String _url_suffix = "/_search?size=9999&from="+_indexBase;

        try {
            URL _url = new URL(_proto, host, port, "/"+index+_url_suffix);

            LOGGER.info("HTTP "+_method+" "+_url);

            _conn = (HttpURLConnection)_url.openConnection();

            // The returned context is not needed here; only the headers and timeouts set on _conn
            // matter.
            this.configureConnection(_conn, login, host, true);

            // Sample query:
            // {
            //   "query": {
            //      "range": {
            //        "@timestamp": {
            //          "gte": "{From}",
            //          "lte": "{To}"
            //         }
            //      }
            //   },
            //   "sort": [
            //      {
            //       "@timestamp": {
            //          "order": "asc"
            //        }
            //      }
            //   ]
            // }

            { // Query...


                ObjectMapper _obj_mapper = new JsonMapper();
                ObjectNode _obj_node = _obj_mapper.createObjectNode();
                ObjectNode _query_node = _obj_mapper.createObjectNode();

                // With only From = "now-1h", the body is
                // {"query":{"range":{"@timestamp":{"gte":"now-1h"}}},"sort":[{"@timestamp":{"order":"asc"}}]}.
                // With neither bound, "query" is an empty object.
                if (fromTimestamp != null || toTimestamp != null){
                    ObjectNode _range_node = _obj_mapper.createObjectNode();
                    if (fromTimestamp != null){
                        _range_node.put("gte", fromTimestamp);
                    }
                    if (toTimestamp != null){
                        _range_node.put("lte", toTimestamp);
                    }
                    ObjectNode _range_parent_node = _obj_mapper.createObjectNode();
                    _range_parent_node.set("@timestamp", _range_node);
                    _query_node.set("range", _range_parent_node);
                }

                // Sorting ascending by @timestamp keeps the lines in time order for the parser.
                ArrayNode _arrayNode = _obj_mapper.createArrayNode();
                ObjectNode _sort_node = _obj_mapper.createObjectNode();
                ObjectNode _timestamp_node = _obj_mapper.createObjectNode();
                _timestamp_node.put("order", "asc");
                _sort_node.set("@timestamp", _timestamp_node);
                _arrayNode.add(_sort_node);

                _obj_node.set("query", _query_node);
                _obj_node.set("sort", _arrayNode);


                String _json_body = _obj_mapper.writeValueAsString(_obj_node);

                // The body must be fully written and its stream closed before connect() and
                // getInputStream() read the response.
                if (_json_body != null) {
                    byte[] _json = _json_body.getBytes(StandardCharsets.UTF_8);
                    _conn.setRequestProperty("Content-Type", "application/json");
                    _conn.setDoOutput(true);
                    try (
                        DataOutputStream _oos = new DataOutputStream( _conn.getOutputStream() )
                    ) {
                        _oos.write(_json);
                    }
                }
            }

            _conn.connect();

            // Read after connect so the response headers are available.
            fileSize = _conn.getHeaderFieldLong("Content-Length", -1L);

            String _encoding = _conn.getHeaderField("Content-Encoding");
            InputStream _in_str = _conn.getInputStream();

            // configureConnection asked for gzip or deflate, so either encoding has to be
            // unwrapped here before the text is decoded as UTF-8.
            if ( "gzip".equalsIgnoreCase(_encoding) ) {
                _in_str = getDecompressedStream(_in_str, "GZIP");
            }else if ( "deflate".equalsIgnoreCase(_encoding) ) {
                _in_str = getDecompressedStream(_in_str, "ZLIB");
            }

            // OK now read line by line
            reader = new BufferedReader(new InputStreamReader(_in_str, AppUtils.getUtf8Charset()));
            firstLine = true;

        }catch(Exception _ex){
            // Any failure, including a null _conn, goes through the wrapper so the user sees the
            // host or HTTP status.
            _ex = wrapConnectionException(_ex, _conn);
            throw _ex;
        }

        return new LogFileInfo( fileSize, 0 );
    }

    /**
     * Only JSON parsers are accepted, because the response is a JSON document; null fails the
     * instanceof test.
     */
    public boolean canUseParser(LogFileParser _parser) {
        if ( _parser != null && _parser instanceof JSONLogFileParser) {
            return true;
        }
        return false;
    }

    /**
     * Requires prepareForReading to have set reader. Returns null at the end of the response.
     */
    public String readLine() throws Exception {
        String _line = reader.readLine();

        // Only the first line, and only when it is under 400 characters, is parsed as a whole JSON
        // document. firstLine is cleared only inside this branch, so after a long first line the
        // next short line gets the same check.
        if (_line != null && firstLine && _line.length() < 400){
            // in case there are no events, Elasticsearch servers might return
            // a response that consists of only the following (whitespaces removed):
            // {"took":62,"timed_out":false,"_shards":{"total":1,"successful":1,"skipped":0,"failed":0},"hits":{"total":0,"max_score":null,"hits":[]}}
            // So let's test the following condition:
            firstLine = false;
            JsonNode _hits = null;
            int _count = 0;
            try {
                ObjectMapper _mapper = new ObjectMapper();
                JsonNode _rootNode = _mapper.readTree(_line);
                _hits = _rootNode.path("hits").path("hits");
            }catch(Exception _ex){
                // If parsing fails, the error is printed, _hits stays null and the line is
                // returned unchanged.
                _ex.printStackTrace();
            }
            // Example: "hits":{"total":0,"hits":[]} gives size 0 and throws. A non-empty array, or
            // no "hits.hits" at all, lets the line through.
            if (_hits != null && ! _hits.isMissingNode() && _hits.isArray()){
                _count = _hits.size();
                if (_count == 0){
                    throw new UserMessageException("No log entries found in Elasticsearch index for the given criteria.", true);
                }
            }
        }

        return _line;
    }

    public String getCurrentURL() {
        return currentUrl;
    }

    public long getCurrentFileLastModifDate() {
        return 0L;
    }

    public long getCurrentFileSize() {
        return fileSize;
    }

    public boolean supportHeaderReading() {
        return false;
    }

    public byte[] readFileHeader(int _header_size_in_bytes) throws Exception {
        return null;
    }

    public boolean supportFileDelete() {
        return false;
    }

    public boolean deleteFile() {
        return false;
    }

    public boolean supportFileFlush(){
        return false;
    }

    public boolean flushFile() {
        return false;
    }

    public boolean supportRandomAccess() {
        return false;
    }

    public AutoRefreshLineInfo readLineAtOffset(long _file_offset) throws Exception {
        return null;
    }

    public long getCurrentOffset() {
        return 0;
    }

    public Icon getFileTypeIcon() {
        return FILE_TYPE_ICON;
    }

    public Icon getFileTypeIcon32x32() {
        return fileTypeIcon32;
    }

    @Override
    public String getProtocolName() {
        return "elastic";
    }

    /**
     * The release after a read pass (true) keeps the reader, from which the sample lines for a new
     * parser are read; the release on close (false) closes it.
     */
    @Override
    public void releaseResources(boolean _close_tunnel) {
        if (! _close_tunnel){
            FileUtils.closeQuietly(reader);
        }
    }

    @Override
    public ManagerSpecVersion getSpecificationVersion() {
        return ManagerSpecVersion.V1_2;
    }

    /**
     * Timeouts come from AppOptions in seconds and are converted to milliseconds. Returns the
     * password context when a login is set, otherwise null.
     */
    public final ConnectionContext configureConnection(HttpURLConnection _conn, String _login, String _host, boolean _accept_compressed_content) throws Exception {
        ConnectionContext _ctx = null;
        _conn.setConnectTimeout(AppOptions.elasticSearchConnTimeout * 1000);
        _conn.setReadTimeout(AppOptions.elasticSearchReadTimeout * 1000);
        _conn.setUseCaches(false);

        // Only asks for compression the caller can handle; prepareForReading decodes gzip and
        // deflate.
        if (_accept_compressed_content){
            _conn.setRequestProperty("Accept-Encoding", "gzip,deflate");
        }

        if (! LogSourceEntry.isBlank(_login)){

            // Prepare authorization header
            String _pass;

            { // Get cleartext password

                // The password is requested per host, login, protocol "elastic" and manager class.
                _ctx = LogFileEntry.askUserPassword(_host, _login, getProtocolName(), this.getClass());
                char _crypted_pass[] = _ctx.getPassword();

                if (_crypted_pass == null){
                    throw new Exception("No password specified");
                }

                // A stored encrypted password is decrypted to clear text before it goes into the
                // header.
                if (_ctx.isPasswordEncrypted()){
                    _crypted_pass = LogFileEntry.decryptPassword( new String(_crypted_pass) );
                }

                _pass = new String(_crypted_pass);
            }

            // Example: login "u" and password "p" give "u:p", whose bytes encode to "dTpw", so the
            // header is "Basic dTpw". getBytes uses the platform default charset.
            String _basic_auth_str = _login+':'+_pass;
            String _base64 = Base64.encodeBase64StringUnChunked( _basic_auth_str.getBytes() );
            _conn.setRequestProperty("Authorization", "Basic "+_base64);
        }

        return _ctx;
    }

    public static String extractIndexName(String _url){
        if (_url == null){
            return "";
        }
        Matcher _matcher = URL_PATTERN.matcher(_url);
        if ( _matcher.matches() ){
            return _matcher.group(1);
        }
        return _url;
    }

}
