package com.lorroren.safetycloud.backend;

import com.hyphenate.chat.EMClient;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Collection;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.function.Function;

/**
 * Stand-in for the app's cloud server: a small HTTP server (JDK com.sun.net.httpserver) bound to
 * 127.0.0.1 on a free port, keeping its data in memory (CloudState) and answering the paths of
 * IHttpLoader/HttpLoader ("&lt;module&gt;/&lt;action&gt;.action", form-encoded POST) with the JSON
 * envelope that MAResponse reads: {"state":2,"code":0,"message":"...","result":...}; state 2 is
 * success, a failure is state 1 with the server's message, code 100 means the ak was replaced by a
 * later login of the same account ("logged in elsewhere").
 * <p>
 * One port serves every address the app knows; the first path segment names the server:
 * safecloud/ (APP_SERVER), fileos/ (UPLOAD_SERVER, NEXT_CONF_SERVER), img/ (IMG_SERVER, files
 * kept in CloudState), websafe/ (WEB_SHARE_SERVER); the app's site, whose fixed address a test
 * reaches through the JVM's HTTP proxy setting, by its own paths (StartEndpoints). Actions are looked up in one map keyed by the
 * action path ("account/login.action"); each group of endpoints adds its handlers there
 * (StartEndpoints, AccountEndpoints, FriendEndpoints, GroupEndpoints, QrEndpoints,
 * DeviceEndpoints, TrackEndpoints, HealthEndpoints, ShopEndpoints), later groups in the same style.
 * <p>
 * For tests: {@link #start()} (returns the base URL, idempotent), {@link #stop()},
 * {@link #reset()}, {@link #state()} to seed or read data, {@link #unanswered()} for the paths
 * it has no endpoint for; AppServerSetting writes the ServerAddressConfig row that points the app
 * here. {@code main} runs it alone.
 */
public final class BackendStandIn {

    /** One endpoint: computes the answer from the call's parameters and the state. */
    public interface Action {
        Answer run(Call call);
    }

    private static final Map<String, Action> ROUTES = new HashMap<>();
    /** paths asked for since the last reset that have no endpoint (or whose endpoint failed: "(500)") */
    private static final List<String> UNANSWERED = new ArrayList<>();

    static {
        StartEndpoints.addTo(ROUTES);
        AccountEndpoints.addTo(ROUTES);
        FriendEndpoints.addTo(ROUTES);
        GroupEndpoints.addTo(ROUTES);
        QrEndpoints.addTo(ROUTES);
        FileEndpoints.addTo(ROUTES);
        DeviceEndpoints.addTo(ROUTES);
        TrackEndpoints.addTo(ROUTES);
        HealthEndpoints.addTo(ROUTES);
        ShopEndpoints.addTo(ROUTES);
        PayEndpoints.addTo(ROUTES);
        FeedbackEndpoints.addTo(ROUTES);
    }

    private static HttpServer server;
    private static String baseUrl;
    private static CloudState state = new CloudState();

    private BackendStandIn() {
    }

    /** Starts the server if it is not running; returns its base URL, e.g. "http://127.0.0.1:41234/". */
    public static synchronized String start() {
        if (server == null) {
            try {
                HttpServer s = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), 0), 0);
                s.createContext("/", BackendStandIn::handle);
                // started from a daemon thread, so its dispatcher thread is a daemon too and
                // never keeps a finished test run alive
                Thread starter = new Thread(s::start);
                starter.setDaemon(true);
                starter.start();
                starter.join();
                server = s;
                baseUrl = "http://127.0.0.1:" + s.getAddress().getPort() + "/";
            } catch (IOException | InterruptedException e) {
                throw new IllegalStateException("backend stand-in cannot start", e);
            }
        }
        return baseUrl;
    }

    public static synchronized void stop() {
        if (server != null) {
            server.stop(0);
            server = null;
            baseUrl = null;
        }
    }

    /**
     * Forgets all data (accounts, codes, ads, files, settings back to their first values), and the chat server's
     * conversations with them: account ids start again, so a later account would find an earlier one's messages.
     */
    public static synchronized void reset() {
        state = new CloudState();
        EMClient.getInstance().chatManager().reset();
        synchronized (UNANSWERED) {
            UNANSWERED.clear();
        }
    }

    /** The paths asked for since the last reset that no endpoint answers (a 404, or a 500 marked "(500)"). */
    public static List<String> unanswered() {
        synchronized (UNANSWERED) {
            return new ArrayList<>(UNANSWERED);
        }
    }

    /** The data, to seed or read from a test (see CloudState about locking). */
    public static synchronized CloudState state() {
        return state;
    }

    /** Base URL while running, else null. */
    public static synchronized String baseUrl() {
        return baseUrl;
    }

    /** Address of one of the servers behind this port, e.g. server("safecloud") for APP_SERVER. */
    public static String server(String name) {
        String base = baseUrl();
        return base == null ? null : base + name + "/";
    }

    public static void main(String[] args) throws InterruptedException {
        System.out.println("backend stand-in at " + start() + "  (APP_SERVER " + server("safecloud") + ")");
        Thread.currentThread().join();
    }

    private static void handle(HttpExchange ex) throws IOException {
        String path = ex.getRequestURI().getPath().substring(1);
        try {
            int slash = path.indexOf('/');
            String module = slash < 0 ? path : path.substring(0, slash);
            String action = slash < 0 ? "" : path.substring(slash + 1);
            CloudState st = state();
            if (module.equals("img")) {
                byte[] file;
                synchronized (st) {
                    // a voice clip's reference carries its length after '#' (VoiceClockActivity)
                    file = st.files.get(action.split("#")[0]);
                }
                send(ex, file == null ? 404 : 200, "application/octet-stream", file == null ? new byte[0] : file);
                return;
            }
            Action a = ROUTES.get(action);
            if (a == null) {
                System.err.println("backend stand-in: no endpoint for " + path);
                synchronized (UNANSWERED) {
                    UNANSWERED.add(path);
                }
                send(ex, 404, "text/plain", ("no endpoint " + path).getBytes(StandardCharsets.UTF_8));
                return;
            }
            Map<String, String> params = parseForm(ex.getRequestURI().getRawQuery());
            Map<String, byte[]> files = new HashMap<>();
            byte[] body = ex.getRequestBody().readAllBytes();
            String type = ex.getRequestHeaders().getFirst("Content-Type");
            if (type != null && type.startsWith("multipart/form-data")) {
                parseMultipart(body, type.substring(type.indexOf("boundary=") + 9), params, files);
            } else {
                params.putAll(parseForm(new String(body, StandardCharsets.UTF_8)));
            }
            Answer answer;
            synchronized (st) {
                answer = a.run(new Call(st, params, files));
            }
            if (answer.body != null) {
                send(ex, answer.bodyStatus, answer.bodyType, answer.body);
                return;
            }
            send(ex, 200, "application/json;charset=UTF-8", answer.toJson().getBytes(StandardCharsets.UTF_8));
        } catch (RuntimeException e) {
            e.printStackTrace();
            synchronized (UNANSWERED) {
                UNANSWERED.add(path + " (500)");
            }
            send(ex, 500, "text/plain", String.valueOf(e).getBytes(StandardCharsets.UTF_8));
        }
    }

    private static void send(HttpExchange ex, int status, String type, byte[] body) throws IOException {
        ex.getResponseHeaders().set("Content-Type", type);
        ex.sendResponseHeaders(status, body.length == 0 ? -1 : body.length);
        try (OutputStream out = ex.getResponseBody()) {
            out.write(body);
        }
    }

    static Map<String, String> parseForm(String form) {
        Map<String, String> map = new HashMap<>();
        if (form == null || form.isEmpty()) {
            return map;
        }
        for (String pair : form.split("&")) {
            int eq = pair.indexOf('=');
            String k = eq < 0 ? pair : pair.substring(0, eq);
            String v = eq < 0 ? "" : pair.substring(eq + 1);
            map.put(URLDecoder.decode(k, StandardCharsets.UTF_8), URLDecoder.decode(v, StandardCharsets.UTF_8));
        }
        return map;
    }

    /**
     * A multipart/form-data body: its text fields go into params, its file parts into files, by
     * field name.
     */
    static void parseMultipart(byte[] body, String boundary, Map<String, String> params, Map<String, byte[]> files) {
        String text = new String(body, StandardCharsets.ISO_8859_1);
        String delimiter = "--" + boundary;
        int at = text.indexOf(delimiter);
        while (at >= 0) {
            int next = text.indexOf(delimiter, at + delimiter.length());
            if (next < 0) {
                break;
            }
            String part = text.substring(at + delimiter.length() + 2, next - 2);
            int headEnd = part.indexOf("\r\n\r\n");
            String head = part.substring(0, headEnd);
            String content = part.substring(headEnd + 4);
            int nameAt = head.indexOf("name=\"") + 6;
            String name = head.substring(nameAt, head.indexOf('"', nameAt));
            if (head.contains("filename=")) {
                files.put(name, content.getBytes(StandardCharsets.ISO_8859_1));
            } else {
                params.put(name, new String(content.getBytes(StandardCharsets.ISO_8859_1), StandardCharsets.UTF_8));
            }
            at = next;
        }
    }

    /** One request: its form parameters, its uploaded files and the state, with the caller found by its ak. */
    public static final class Call {
        public final CloudState state;
        public final Map<String, String> params;
        public final Map<String, byte[]> files;

        Call(CloudState state, Map<String, String> params, Map<String, byte[]> files) {
            this.state = state;
            this.params = params;
            this.files = files;
        }

        /** The parameter, or null when absent or blank. */
        public String param(String key) {
            String v = params.get(key);
            return v == null || v.trim().isEmpty() ? null : v.trim();
        }

        public int intParam(String key, int dflt) {
            String v = param(key);
            try {
                return v == null ? dflt : Integer.parseInt(v);
            } catch (NumberFormatException e) {
                return dflt;
            }
        }

        /** The account whose current ak the request carries, or null. */
        public CloudState.User user() {
            return state.userByAk(param("ak"));
        }

        /**
         * Runs the action for the signed-in caller; answers code 100 when the ak was replaced by a
         * later login and a failure when there is no valid ak.
         */
        public Answer withUser(Function<CloudState.User, Answer> action) {
            CloudState.User u = user();
            if (u != null) {
                return action.apply(u);
            }
            if (state.isReplacedAk(param("ak"))) {
                return new Answer(1, 100, "您的账号已在其它设备登录，请重新登录", null);
            }
            return Answer.fail("请先登录");
        }
    }

    /**
     * The envelope MAResponse reads, or a body of its own (the QR code pictures the app loads by URL,
     * the file store's answers).
     */
    public static final class Answer {
        final int state;
        final int code;
        final String message;
        final Object result;
        final int bodyStatus;
        final String bodyType;
        final byte[] body;

        public Answer(int state, int code, String message, Object result) {
            this.state = state;
            this.code = code;
            this.message = message;
            this.result = result;
            this.bodyStatus = 200;
            this.bodyType = null;
            this.body = null;
        }

        private Answer(int bodyStatus, String bodyType, byte[] body) {
            this.state = 2;
            this.code = 0;
            this.message = "";
            this.result = null;
            this.bodyStatus = bodyStatus;
            this.bodyType = bodyType;
            this.body = body;
        }

        /** A PNG picture instead of the JSON envelope. */
        public static Answer png(byte[] png) {
            return new Answer(200, "image/png", png);
        }

        /** Plain JSON of its own, with its HTTP status, instead of the envelope. */
        public static Answer plainJson(int status, Object json) {
            return new Answer(status, "application/json;charset=UTF-8", json(json).getBytes(StandardCharsets.UTF_8));
        }

        public static Answer ok(String message, Object result) {
            return new Answer(2, 0, message, result);
        }

        public static Answer fail(String message) {
            return new Answer(1, 1, message, null);
        }

        String toJson() {
            Map<String, Object> m = new LinkedHashMap<>();
            m.put("state", state);
            m.put("code", code);
            m.put("message", message);
            m.put("result", result);
            return json(m);
        }
    }

    /** Plain JSON text of maps, collections, strings, numbers, booleans and null. */
    public static String json(Object o) {
        StringBuilder sb = new StringBuilder();
        writeJson(sb, o);
        return sb.toString();
    }

    private static void writeJson(StringBuilder sb, Object o) {
        if (o == null) {
            sb.append("null");
        } else if (o instanceof Number || o instanceof Boolean) {
            sb.append(o);
        } else if (o instanceof Map) {
            sb.append('{');
            boolean first = true;
            for (Map.Entry<?, ?> e : ((Map<?, ?>) o).entrySet()) {
                if (!first) {
                    sb.append(',');
                }
                first = false;
                writeJson(sb, String.valueOf(e.getKey()));
                sb.append(':');
                writeJson(sb, e.getValue());
            }
            sb.append('}');
        } else if (o instanceof Collection) {
            sb.append('[');
            boolean first = true;
            for (Object item : (Collection<?>) o) {
                if (!first) {
                    sb.append(',');
                }
                first = false;
                writeJson(sb, item);
            }
            sb.append(']');
        } else {
            sb.append('"');
            for (char c : o.toString().toCharArray()) {
                switch (c) {
                    case '"': sb.append("\\\""); break;
                    case '\\': sb.append("\\\\"); break;
                    case '\n': sb.append("\\n"); break;
                    case '\r': sb.append("\\r"); break;
                    case '\t': sb.append("\\t"); break;
                    default:
                        if (c < 0x20) {
                            sb.append(String.format("\\u%04x", (int) c));
                        } else {
                            sb.append(c);
                        }
                }
            }
            sb.append('"');
        }
    }
}
