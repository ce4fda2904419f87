// Part of the stand-in for the app's API server (http://api.novel.example, not available here):
// everything the server remembers, in memory, plus the read-outs tests use (SMS codes, users, logs).
package novelserver;

import java.math.BigDecimal;
import java.time.Clock;
import java.time.Duration;
import java.time.Instant;
import java.time.LocalDate;
import java.time.ZoneId;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Random;
import java.util.Set;

/**
 * The server's memory: users (by id, mobile, WeChat uid, QQ uid, invite code), SMS codes, double
 * vouchers, devices, the ad-event log and feedback. One lock guards it all; every request runs
 * under {@code synchronized (state)}, and the public read-outs below take the same lock.
 */
public final class ServerState {

    /** One account with everything kept per user. */
    public static final class User {
        final String id;
        final String h5UserId;
        final String inviteCode;
        final long createdAt;
        String mobile = "";
        String weChatUid, openid, qqUid;
        String name = "", gender = "0", externalAvatar, channel = "", deviceId = "";
        String inviterId;
        byte[] avatarBytes;
        String avatarType;
        int avatarVersion;
        final LinkedHashMap<String, Long> shelf = new LinkedHashMap<>();       // book id -> when added (oldest first)
        final LinkedHashMap<String, Long> downloads = new LinkedHashMap<>();
        final LinkedHashMap<String, Long> lately = new LinkedHashMap<>();      // book id -> last chapter id read
        final Map<LocalDate, Long> readSeconds = new HashMap<>();
        final Map<LocalDate, Set<Long>> chaptersRead = new HashMap<>();
        final List<Ledger> ledger = new ArrayList<>();
        final List<SignIn> signIns = new ArrayList<>();
        final Map<String, int[]> tasks = new HashMap<>();                      // task key -> {done, claimed}
        final Set<String> finishedNews = new HashSet<>();
        final Set<String> friendRewardsClaimed = new HashSet<>();
        long giftNextAt;

        User(String id, String h5UserId, String inviteCode, long createdAt) {
            this.id = id;
            this.h5UserId = h5UserId;
            this.inviteCode = inviteCode;
            this.createdAt = createdAt;
        }

        public String getId() { return id; }
        public String getH5UserId() { return h5UserId; }
        public String getInviteCode() { return inviteCode; }
        public String getMobile() { return mobile; }
        public String getName() { return name; }
        public String getGender() { return gender; }
        public String getInviterId() { return inviterId; }
        public byte[] getAvatarBytes() { return avatarBytes; }
        public List<String> getShelf() { return new ArrayList<>(shelf.keySet()); }
        public List<String> getDownloads() { return new ArrayList<>(downloads.keySet()); }
        /** Book ids read, oldest first, with the last chapter id read in each. */
        public Map<String, Long> getLately() { return new LinkedHashMap<>(lately); }
        /** Task records by "taskId@day" (or "taskId@once"): {done, claimed}. */
        public Map<String, int[]> getTasks() { return new HashMap<>(tasks); }
    }

    /** One line of the coin ledger. */
    static final class Ledger {
        final long id;
        final String title;
        final BigDecimal amount;
        final long time;

        Ledger(long id, String title, BigDecimal amount, long time) {
            this.id = id;
            this.title = title;
            this.amount = amount;
            this.time = time;
        }
    }

    /** One day's sign-in, with the voucher that can double it. */
    static final class SignIn {
        final LocalDate date;
        final int day;            // 1..7 in the weekly cycle
        final BigDecimal coins;
        final String doubleId;

        SignIn(LocalDate date, int day, BigDecimal coins, String doubleId) {
            this.date = date;
            this.day = day;
            this.coins = coins;
            this.doubleId = doubleId;
        }
    }

    /** A one-time right to the same coins again (receiveDouble). */
    static final class Voucher {
        final String id, userId, title;
        final BigDecimal amount;
        boolean redeemed;

        Voucher(String id, String userId, String title, BigDecimal amount) {
            this.id = id;
            this.userId = userId;
            this.title = title;
            this.amount = amount;
        }
    }

    /** A feedback or report post (api/setFeedback). */
    public static final class Feedback {
        public final String userId, type, body, imageName;
        public final byte[] image;
        public final long time;

        Feedback(String userId, String type, String body, String imageName, byte[] image, long time) {
            this.userId = userId;
            this.type = type;
            this.body = body;
            this.imageName = imageName;
            this.image = image;
            this.time = time;
        }
    }

    static final class SmsCode {
        final String code;
        final long expiresAt;

        SmsCode(String code, long expiresAt) {
            this.code = code;
            this.expiresAt = expiresAt;
        }
    }

    final Seed seed;
    final Random random = new Random();
    private final ZoneId zone = ZoneId.systemDefault();
    private volatile long clockOffset;

    final Map<String, User> users = new LinkedHashMap<>();
    final Map<String, String> byMobile = new HashMap<>();
    final Map<String, String> byWeChat = new HashMap<>();
    final Map<String, String> byQq = new HashMap<>();
    final Map<String, String> byInviteCode = new HashMap<>();
    final Map<String, SmsCode> smsCodes = new HashMap<>();
    final Map<String, String> lastSmsCode = new HashMap<>();
    final Map<String, Voucher> vouchers = new HashMap<>();
    final Map<String, Map<String, String>> devices = new LinkedHashMap<>();
    final List<Map<String, String>> advertReports = new ArrayList<>();
    final List<Feedback> feedback = new ArrayList<>();
    private long nextUserId = 200001;
    private long nextLedgerId = 1;
    private long nextVoucherId = 500001;

    ServerState(Seed seed) {
        this.seed = seed;
    }

    // ---- time -------------------------------------------------------------------------------

    long now() {
        return System.currentTimeMillis() + clockOffset;
    }

    LocalDate today() {
        return LocalDate.now(Clock.offset(Clock.system(zone), Duration.ofMillis(clockOffset)));
    }

    LocalDate dateOf(long millis) {
        return Instant.ofEpochMilli(millis).atZone(zone).toLocalDate();
    }

    // ---- records the endpoints create ---------------------------------------------------------

    User newUser() {
        String id = String.valueOf(nextUserId++);
        String h5 = Long.toHexString(random.nextLong() | 0x1000000000000000L);
        String code;
        do {
            code = String.valueOf(100000 + random.nextInt(900000));
        } while (byInviteCode.containsKey(code));
        User u = new User(id, h5, code, now());
        users.put(id, u);
        byInviteCode.put(code, id);
        return u;
    }

    Ledger credit(User u, String title, BigDecimal amount) {
        Ledger l = new Ledger(nextLedgerId++, title, amount, now());
        u.ledger.add(l);
        return l;
    }

    Voucher voucher(User u, String title, BigDecimal amount) {
        Voucher v = new Voucher(String.valueOf(nextVoucherId++), u.id, title, amount);
        vouchers.put(v.id, v);
        return v;
    }

    BigDecimal balance(User u) {
        BigDecimal sum = BigDecimal.ZERO;
        for (Ledger l : u.ledger) sum = sum.add(l.amount);
        return sum;
    }

    BigDecimal earnedOn(User u, LocalDate day) {
        BigDecimal sum = BigDecimal.ZERO;
        for (Ledger l : u.ledger) if (dateOf(l.time).equals(day) && l.amount.signum() > 0) sum = sum.add(l.amount);
        return sum;
    }

    // ---- read-outs and switches for tests ---------------------------------------------------

    /** The last SMS code issued to mobile by api/getVerificationCode, or null. */
    public synchronized String lastSmsCode(String mobile) {
        return lastSmsCode.get(mobile);
    }

    public synchronized User user(String userId) {
        return users.get(userId);
    }

    public synchronized User userByMobile(String mobile) {
        String id = byMobile.get(mobile);
        return id == null ? null : users.get(id);
    }

    public synchronized List<User> users() {
        return new ArrayList<>(users.values());
    }

    /** The coin balance, e.g. "118.00". */
    public synchronized String goldCoins(String userId) {
        User u = users.get(userId);
        return u == null ? null : Endpoints.money(balance(u));
    }

    /** Today's reading seconds (the sum of api/addDuration). */
    public synchronized long todaySeconds(String userId) {
        User u = users.get(userId);
        Long s = u == null ? null : u.readSeconds.get(today());
        return s == null ? 0 : s;
    }

    /** Every api/advertReport body, oldest first. */
    public synchronized List<Map<String, String>> advertReports() {
        List<Map<String, String>> list = new ArrayList<>();
        for (Map<String, String> m : advertReports) list.add(Collections.unmodifiableMap(new LinkedHashMap<>(m)));
        return list;
    }

    /** Every api/setFeedback post, oldest first. */
    public synchronized List<Feedback> feedback() {
        return new ArrayList<>(feedback);
    }

    /** Devices from api/addDevice, by deviceId. */
    public synchronized Map<String, Map<String, String>> devices() {
        Map<String, Map<String, String>> copy = new LinkedHashMap<>();
        for (Map.Entry<String, Map<String, String>> e : devices.entrySet()) copy.put(e.getKey(), new LinkedHashMap<>(e.getValue()));
        return copy;
    }

    /** Moves the server's clock forward (a new day for sign-in and daily tasks, an open gift box). */
    public synchronized void advanceTime(long millis) {
        clockOffset += millis;
    }

    /** Replaces the latest version api/getAppUpdateInfo compares against. */
    public synchronized void setLatestVersion(int versionCode, String versionName, boolean forceUpdate) {
        seed.version.versionCode = String.valueOf(versionCode);
        seed.version.versionName = versionName;
        seed.version.forceUpdateFlg = forceUpdate ? "1" : "0";
    }
}
