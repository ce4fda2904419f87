// Stand-in for the app's API server (http://api.novel.example), which can't be had: a small working
// replacement on okhttp's MockWebServer, started in-process by tests and by the start command. It
// keeps real state in memory (ServerState), seeded from seed.json, and serves its own placeholder images.
package novelserver;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.io.IOException;
import java.net.InetAddress;
import java.nio.charset.StandardCharsets;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.concurrent.TimeUnit;
import java.util.logging.Level;
import java.util.logging.Logger;

import okhttp3.mockwebserver.Dispatcher;
import okhttp3.mockwebserver.MockResponse;
import okhttp3.mockwebserver.MockWebServer;
import okhttp3.mockwebserver.RecordedRequest;
import okio.Buffer;

/**
 * The API server on loopback. {@link #start()} starts one per class loader (idempotent) and points
 * the app at it through the system property {@code novel.api.url}; {@link #state()} gives tests
 * the server's memory (SMS codes, users, ad reports, feedback). Wire format: POST with a JSON
 * object of strings (the two uploads are multipart), reply {@code {"code","message","timestamp","data"}},
 * "10000" success, "10001" a business failure sent as HTTP 200 with the message the app shows.
 */
public final class NovelServer {
    /** The app's base-URL setting, read by RestAdapterUtils.baseUrl(). */
    public static final String URL_PROPERTY = "novel.api.url";

    /** Held so the level set on it sticks (java.util.logging keeps loggers weakly). */
    private static final Logger MOCK_WEB_SERVER_LOG = Logger.getLogger(MockWebServer.class.getName());

    private static NovelServer running;

    private final MockWebServer server;
    private final ServerState state;
    private final Endpoints endpoints;
    private final String baseUrl;
    private final Gson gson = new GsonBuilder().disableHtmlEscaping().create();

    private NovelServer() throws IOException {
        MOCK_WEB_SERVER_LOG.setLevel(Level.WARNING);   // no log line per request
        state = new ServerState(Seed.load());
        server = new MockWebServer();
        server.setDispatcher(new Dispatcher() {
            @Override
            public MockResponse dispatch(RecordedRequest request) throws InterruptedException {
                server.takeRequest(0, TimeUnit.MILLISECONDS);   // MockWebServer keeps every request; drop them
                return NovelServer.this.dispatch(request);
            }
        });
        server.start(InetAddress.getByName("127.0.0.1"), 0);
        baseUrl = "http://127.0.0.1:" + server.getPort() + "/";
        endpoints = new Endpoints(state, baseUrl);
    }

    /**
     * Starts the server (once; later calls return the running one) and sets
     * {@code novel.api.url} to {@code http://127.0.0.1:<port>/} on every call.
     */
    public static synchronized NovelServer start() {
        if (running == null) {
            try {
                running = new NovelServer();
                stopWhenMainEnds();
            } catch (IOException e) {
                throw new IllegalStateException("cannot start the API stand-in", e);
            }
        }
        System.setProperty(URL_PROPERTY, running.baseUrl);
        return running;
    }

    /** The running server's memory (starting the server if need be). */
    public static ServerState state() {
        return start().state;
    }

    /** Stops the running server, if any (its threads are not daemons). */
    public static synchronized void stop() {
        if (running == null) return;
        try {
            running.server.shutdown();
        } catch (IOException ignored) {
            // already closed
        }
        if (running.baseUrl.equals(System.getProperty(URL_PROPERTY))) System.clearProperty(URL_PROPERTY);
        running = null;
    }

    /**
     * MockWebServer's threads are not daemons, so a program whose main method returns would never
     * end; a daemon thread stops the server once the JVM's main thread is gone.
     */
    private static void stopWhenMainEnds() {
        Thread main = null;
        for (Thread t : Thread.getAllStackTraces().keySet()) {
            if ("main".equals(t.getName()) && t.getThreadGroup() != null && "main".equals(t.getThreadGroup().getName())) main = t;
        }
        if (main == null) return;
        final Thread watched = main;
        Thread reaper = new Thread(() -> {
            try {
                watched.join();
            } catch (InterruptedException e) {
                return;
            }
            stop();
        }, "novelserver-stop-after-main");
        reaper.setDaemon(true);
        reaper.start();
    }

    /** {@code http://127.0.0.1:<port>/}. */
    public String url() {
        return baseUrl;
    }

    public int port() {
        return server.getPort();
    }

    public ServerState getState() {
        return state;
    }

    // ---- dispatch ------------------------------------------------------------------------------

    private MockResponse dispatch(RecordedRequest request) {
        String path = request.getPath() == null ? "/" : request.getPath();
        int q = path.indexOf('?');
        if (q >= 0) path = path.substring(0, q);
        while (path.startsWith("/")) path = path.substring(1);
        try {
            if (path.startsWith("img/")) {
                Object[] image;
                synchronized (state) {
                    image = endpoints.image(path.substring(4));
                }
                if (image == null) return json(404, failure("图片不存在"));
                return new MockResponse().setResponseCode(200)
                        .setHeader("Content-Type", image[1])
                        .setHeader("Cache-Control", "max-age=3600")
                        .setBody(new Buffer().write((byte[]) image[0]));
            }
            if (path.equals("apk/" + state.seed.version.apk)) {   // the update that getAppUpdateInfo hands out: a placeholder file
                return new MockResponse().setResponseCode(200).setHeader("Content-Type", "application/vnd.android.package-archive")
                        .setBody(new Buffer().writeUtf8("placeholder for " + state.seed.version.apk + "\n"));
            }
            Endpoints.Handler handler = endpoints.routes.get(path);
            if (handler == null) return json(404, failure("接口不存在：" + path));
            if (!"POST".equals(request.getMethod())) return json(405, failure("请使用POST请求"));
            Endpoints.Req req = read(request);
            Endpoints.Reply reply;
            synchronized (state) {
                reply = handler.handle(req);
            }
            Map<String, Object> body = envelope("10000", reply.message);
            if (reply.data != null) body.put("data", reply.data);
            return json(200, body);
        } catch (Endpoints.Fail f) {
            return json(200, failure(f.getMessage()));
        } catch (RuntimeException e) {
            System.err.println("[novelserver] " + path + " failed");
            e.printStackTrace();
            return json(500, failure("服务器错误"));
        }
    }

    /** The request's values as strings: a JSON object's members, or the text fields of a multipart body. */
    private Endpoints.Req read(RecordedRequest request) {
        byte[] bytes = request.getBody().readByteArray();
        String type = request.getHeader("Content-Type");
        Map<String, String> params = new LinkedHashMap<>();
        Map<String, Multipart.Part> parts = new HashMap<>();
        if (type != null && type.toLowerCase().startsWith("multipart/")) {
            parts = Multipart.parse(type, bytes);
            for (Multipart.Part p : parts.values()) if (p.filename == null) params.put(p.name, p.text());
        } else if (bytes.length > 0) {
            JsonElement root;
            try {
                root = new JsonParser().parse(new String(bytes, StandardCharsets.UTF_8));
            } catch (RuntimeException e) {
                throw new Endpoints.Fail("请求格式不正确");
            }
            if (!root.isJsonObject()) throw new Endpoints.Fail("请求格式不正确");
            JsonObject o = root.getAsJsonObject();
            for (Map.Entry<String, JsonElement> e : o.entrySet()) {
                JsonElement v = e.getValue();
                if (v.isJsonNull()) continue;
                params.put(e.getKey(), v.isJsonPrimitive() ? v.getAsString() : v.toString());
            }
        }
        return new Endpoints.Req(params, parts);
    }

    private Map<String, Object> envelope(String code, String message) {
        Map<String, Object> m = new LinkedHashMap<>();
        m.put("code", code);
        m.put("message", message);
        m.put("timestamp", String.valueOf(state.now() / 1000));
        return m;
    }

    private Map<String, Object> failure(String message) {
        return envelope("10001", message);
    }

    private MockResponse json(int status, Map<String, Object> body) {
        return new MockResponse().setResponseCode(status)
                .setHeader("Content-Type", "application/json; charset=utf-8")
                .setBody(new Buffer().writeUtf8(gson.toJson(body)));
    }
}
