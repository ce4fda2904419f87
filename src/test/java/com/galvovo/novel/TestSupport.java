package com.galvovo.novel;

import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.os.Looper;

import com.google.gson.Gson;
import com.google.gson.JsonObject;

import java.io.IOException;
import java.util.HashMap;
import java.util.Map;
import java.util.function.BooleanSupplier;

import novelserver.NovelServer;
import novelserver.ServerState;
import okhttp3.MediaType;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;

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
        long end = System.currentTimeMillis() + 10000;
        while (true) {
            shadowOf(Looper.getMainLooper()).idle();
            if (cond.getAsBoolean()) return true;
            if (System.currentTimeMillis() > end) return false;
            try {
                Thread.sleep(20);
            } catch (InterruptedException e) {
                return false;
            }
        }
    }

    /** Signs the phone's user in through the server and stores its ids as LoginActivity does. */
    public static String login(Context ctx, String phone) {
        ServerState state = server();
        post("api/getVerificationCode", "mobile", phone);
        JsonObject data = post("api/mobileLogin", "mobile", phone, "code", state.lastSmsCode(phone)).getAsJsonObject("data");
        String userId = data.get("userId").getAsString();
        ctx.getSharedPreferences("login", Context.MODE_PRIVATE).edit()
                .putString("userId", userId)
                .putString("userIdh5", data.get("h5UserId").getAsString())
                .commit();
        return userId;
    }

    /** Posts string pairs as the app's JSON body and returns the reply. */
    public static JsonObject post(String path, String... keyValues) {
        Map<String, String> body = new HashMap<>();
        for (int i = 0; i < keyValues.length; i += 2) body.put(keyValues[i], keyValues[i + 1]);
        Request request = new Request.Builder().url(NovelServer.start().url() + path)
                .post(RequestBody.create(MediaType.get("application/json"), new Gson().toJson(body))).build();
        try (Response response = new OkHttpClient().newCall(request).execute()) {
            return new Gson().fromJson(response.body().string(), JsonObject.class);
        } catch (IOException e) {
            throw new AssertionError(e);
        }
    }
}
