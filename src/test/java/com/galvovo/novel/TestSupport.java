package com.galvovo.novel;

import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.os.Looper;

import com.google.gson.Gson;
import com.google.gson.JsonObject;

import java.io.IOException;
import java.net.InetAddress;
import java.util.HashMap;
import java.util.Map;
import java.util.function.BooleanSupplier;
import java.util.function.Consumer;

import novelserver.NovelServer;
import novelserver.ServerState;
import okhttp3.MediaType;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;
import okhttp3.mockwebserver.Dispatcher;
import okhttp3.mockwebserver.MockResponse;
import okhttp3.mockwebserver.MockWebServer;
import okhttp3.mockwebserver.RecordedRequest;

/** What the tests share: the API stand-in, waiting for replies, and a signed-in user. */
public final class TestSupport {

    private TestSupport() {
    }

    /** Starts the API stand-in (once) and points the app at it. */
    public static ServerState server() {
        NovelServer.start();
        return NovelServer.state();
    }

    /** Idles the main looper in short steps until cond holds or 10 s pass; returns cond. */
    public static boolean idleUntil(BooleanSupplier cond) {
        // Polls instead of idling once, because replies come on other threads and post to the
        // looper later. The 10 s limit turns a hang into a false result.
        long end = System.currentTimeMillis() + 10000;
        while (true) {
            shadowOf(Looper.getMainLooper()).idle();
            // The condition is checked right after each idle, so a true result returns without the
            // 20 ms sleep.
            if (cond.getAsBoolean()) return true;
            if (System.currentTimeMillis() > end) return false;
            try {
                Thread.sleep(20);
            } catch (InterruptedException e) {
                // An interrupt ends the wait as a failure.
                return false;
            }
        }
    }

    /** Signs the phone's user in through the server and stores its ids as LoginActivity does. */
    public static String login(Context ctx, String phone) {
        ServerState state = server();
        // Asking for a code makes the server create the SMS code that lastSmsCode then reads back
        // for the login call.
        post("api/getVerificationCode", "mobile", phone);
        JsonObject data = post("api/mobileLogin", "mobile", phone, "code", state.lastSmsCode(phone)).getAsJsonObject("data");
        String userId = data.get("userId").getAsString();
        // commit writes synchronously, so an activity started next already sees the ids.
        ctx.getSharedPreferences("login", Context.MODE_PRIVATE).edit()
                .putString("userId", userId)
                .putString("userIdh5", data.get("h5UserId").getAsString())
                .commit();
        return userId;
    }

    /** Posts string pairs as the app's JSON body and returns the reply. */
    public static JsonObject post(String path, String... keyValues) {
        Map<String, String> body = new HashMap<>();
        // Arguments are read as key, value pairs. An odd count throws
        // ArrayIndexOutOfBoundsException on the last key, and a repeated key keeps its last value.
        for (int i = 0; i < keyValues.length; i += 2) body.put(keyValues[i], keyValues[i + 1]);
        Request request = new Request.Builder().url(NovelServer.start().url() + path)
                .post(RequestBody.create(MediaType.get("application/json"), new Gson().toJson(body))).build();
        try (Response response = new OkHttpClient().newCall(request).execute()) {
            return new Gson().fromJson(response.body().string(), JsonObject.class);
        } catch (IOException e) {
            // A network failure fails the test instead of returning null.
            throw new AssertionError(e);
        }
    }

    /** Runs work while the app's server can't be reached, then points the app back at the stand-in. */
    public static void offline(Runnable work) {
        // The app's requests go to port 1 on the loopback address and fail there, since no
        // listener runs on that port.
        System.setProperty(NovelServer.URL_PROPERTY, "http://127.0.0.1:1/");
        try {
            work.run();
        } finally {
            NovelServer.start();
        }
    }

    /**
     * Points the app at a server that hands every request on to the stand-in and lets edit change
     * the "data" of path's reply, as another server might send it. NovelServer.start() points back.
     */
    public static MockWebServer editing(String path, Consumer<JsonObject> edit) throws IOException {
        String target = NovelServer.start().url();
        MockWebServer proxy = new MockWebServer();
        proxy.setDispatcher(new Dispatcher() {
            @Override
            public MockResponse dispatch(RecordedRequest request) {
                // The recorded path starts with a slash, and the target URL ends with one, so the
                // slash is dropped. Every request is forwarded as a POST with its own content type
                // and body.
                Request forward = new Request.Builder().url(target + request.getPath().substring(1)).post(RequestBody.create(
                        MediaType.parse(request.getHeader("Content-Type")), request.getBody().readByteArray())).build();
                try (Response response = new OkHttpClient().newCall(forward).execute()) {
                    JsonObject reply = new Gson().fromJson(response.body().string(), JsonObject.class);
                    // Only an exact path match is edited, and the path includes any query string.
                    // edit changes the reply's data object in place.
                    if (request.getPath().equals("/" + path)) edit.accept(reply.getAsJsonObject("data"));
                    return new MockResponse().setBody(reply.toString());
                } catch (IOException e) {
                    // A forwarding failure reaches the app as HTTP 502.
                    return new MockResponse().setResponseCode(502);
                }
            }
        });
        // Port 0 lets the system choose a free port.
        proxy.start(InetAddress.getByName("127.0.0.1"), 0);
        // From here on, the app sends its requests to the proxy until NovelServer.start() resets
        // the property.
        System.setProperty(NovelServer.URL_PROPERTY, proxy.url("/").toString());
        return proxy;
    }
}
