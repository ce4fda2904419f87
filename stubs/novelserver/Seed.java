// Part of the stand-in for the app's API server (http://api.novel.example, not available here):
// the seed data (books with chapters, labels, tasks, ad slots, latest version) read from seed.json.
package novelserver;

import com.google.gson.Gson;

import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.Reader;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/** The contents of seed.json, with chapter ids and word counts worked out on load. */
final class Seed {
    static final class Label {
        String id, name, gender, color;
    }

    static final class Chapter {
        String title;
        List<String> paragraphs;
        transient long id;
        transient String bookId;
        transient int order;

        String content() {
            return String.join("\n", paragraphs);
        }

        int words() {
            int n = 0;
            for (String p : paragraphs) n += p.length();
            return n;
        }
    }

    static final class Book {
        String id, title, author, gender, status, score, color, updated, copyright, summary;
        List<String> labels;
        long hits, shelf, download;   // live counters, seeded here and bumped by the server
        List<Chapter> chapters;
        transient int words;
        transient long searches;

        boolean finished() {
            return "2".equals(status);
        }
    }

    static final class Banner {
        String id, bookId, title, color;
    }

    static final class Task {
        String id, name, goldCoins, type, num, remarks, trigger;

        boolean daily() {
            return "1".equals(type);
        }

        int target() {
            return Integer.parseInt(num);
        }
    }

    static final class Advert {
        String type, channel, platformId, advertId;
    }

    static final class Version {
        String versionCode, versionName, forceUpdateFlg, updateContent, apk;
    }

    static final class News {
        String id, category, title, source, mdt, summary, color;
    }

    List<Label> labels;
    List<Book> books;
    List<Banner> banners;
    List<String> notices;
    List<Task> tasks;
    List<String> signInRewards;
    List<Advert> adverts;
    Version version;
    Map<String, String> popupInterval;
    Map<String, String> rewards;
    List<News> news;

    transient final Map<String, Book> bookById = new LinkedHashMap<>();
    transient final Map<Long, Chapter> chapterById = new LinkedHashMap<>();

    static Seed load() {
        InputStream in = NovelServer.class.getResourceAsStream("seed.json");
        if (in == null) throw new IllegalStateException("novelserver/seed.json is not on the class path");
        try (Reader reader = new InputStreamReader(in, StandardCharsets.UTF_8)) {
            Seed seed = new Gson().fromJson(reader, Seed.class);
            seed.index();
            return seed;
        } catch (IOException e) {
            throw new IllegalStateException("cannot read novelserver/seed.json", e);
        }
    }

    private void index() {
        for (Book b : books) {
            bookById.put(b.id, b);
            int order = 0;
            for (Chapter c : b.chapters) {
                order++;
                c.bookId = b.id;
                c.order = order;
                c.id = Long.parseLong(b.id) * 1000L + order;   // numeric, fits a long, unique across books
                chapterById.put(c.id, c);
                b.words += c.words();
            }
        }
    }

    Task task(String id) {
        for (Task t : tasks) if (t.id.equals(id)) return t;
        return null;
    }

    List<Task> tasksWithTrigger(String trigger) {
        List<Task> list = new ArrayList<>();
        for (Task t : tasks) if (trigger.equals(t.trigger)) list.add(t);
        return list;
    }

    Label label(String id) {
        for (Label l : labels) if (l.id.equals(id)) return l;
        return null;
    }

    String reward(String key) {
        return rewards.get(key);
    }
}
