/*
 * Loads the stub novel server's seed JSON once, when the class is first used, and gives tests its
 * arrays as JsonObjects, so the expected list contents come from the data the server serves.
 * titles filters books on one string field, and hasLabel scans a book's labels array.
 */
package com.galvovo.novel.city;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.io.InputStreamReader;
import java.io.Reader;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.util.ArrayList;
import java.util.List;

/** The books and labels of the server's seed file, read on their own to tell what the lists should hold. */
final class Seed {
    /**
     * This is set during class initialization, so a missing or malformed file makes the first use
     * of Seed fail with the IllegalStateException thrown by read.
     */
    static final JsonObject SEED = read();

    private static JsonObject read() {
        // The path is resolved against the working directory of the test run.
        try (Reader r = new InputStreamReader(Files.newInputStream(Paths.get("stubs/novelserver/seed.json")), StandardCharsets.UTF_8)) {
            return new JsonParser().parse(r).getAsJsonObject();
        } catch (Exception e) {
            throw new IllegalStateException(e);
        }
    }

    static List<JsonObject> all(String key) {
        List<JsonObject> list = new ArrayList<>();
        // Gson returns null for an absent key, so an unknown key ends in a NullPointerException
        // here.
        for (JsonElement e : SEED.getAsJsonArray(key)) list.add(e.getAsJsonObject());
        return list;
    }

    /** Titles of the books whose string field equals value (null value: every book). */
    static List<String> titles(String field, String value) {
        List<String> titles = new ArrayList<>();
        for (JsonObject b : all("books")) {
            // A book without the field makes b.get(field) null and throws.
            if (value == null || value.equals(b.get(field).getAsString())) titles.add(b.get("title").getAsString());
        }
        return titles;
    }

    static boolean hasLabel(JsonObject book, String labelId) {
        JsonArray labels = book.getAsJsonArray("labels");
        for (JsonElement l : labels) if (l.getAsString().equals(labelId)) return true;
        return false;
    }
}
