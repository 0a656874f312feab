// Stand-in API server (part of it): what the video endpoints change, kept per Store (per server):
// counts per video, likes, favourites, viewing history, comments, shares and channel subscriptions.
package server;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.WeakHashMap;

public class VideoState {

    private static final Map<Store, VideoState> STATES = new WeakHashMap<>();

    /** The video state of a server's store (made on first use, counts read from the seed). */
    public static synchronized VideoState of(Store store) {
        VideoState s = STATES.get(store);
        if (s == null) {
            s = new VideoState(store);
            STATES.put(store, s);
        }
        return s;
    }

    /** The counts of one video (VideoBean keys). */
    public static class Counts {
        public int browseCount;
        public int likeNum;
        public int favoriteNum;
        public int commentNum;
        public int sharedNum;
    }

    /** One record of a user's list (favourite or viewing history): its own id, the video, when. */
    public static class Record {
        public int id;
        public int userId;
        public int videoId;
        public long time;
        /** Viewing history only: seconds watched (ViewedDuration). */
        public long viewedDuration;
    }

    public static class Comment {
        public int id;
        public int videoId;
        public int userId;
        public String content;
        /** 1 = commented from afar, 2 = from near the video's place (VideoDetialSendCommentReqBody.type). */
        public int type;
        public int replyUserId;
        public String addDate;
    }

    private final Store store;
    private final Map<Integer, Counts> counts = new HashMap<>();
    public final List<Record> favorites = new ArrayList<>();
    public final List<Record> viewLogs = new ArrayList<>();
    public final List<Comment> comments = new ArrayList<>();
    /** user id -> video id -> liked */
    private final Map<Integer, Map<Integer, Boolean>> likes = new HashMap<>();
    /** user id -> number of shares */
    private final Map<Integer, Integer> shares = new HashMap<>();
    /** user id -> subscribed channel ids, in the order subscribed */
    private final Map<Integer, LinkedHashMap<Integer, Long>> subscriptions = new HashMap<>();
    private int nextId = 1;
    private long clock = System.currentTimeMillis();

    private VideoState(Store store) {
        this.store = store;
        for (JsonObject v : store.videos) {
            Counts c = new Counts();
            c.browseCount = intOf(v, "browseCount");
            c.likeNum = intOf(v, "likeNum");
            c.favoriteNum = intOf(v, "favoriteNum");
            c.commentNum = intOf(v, "commentNum");
            c.sharedNum = intOf(v, "sharedNum");
            counts.put(v.get("id").getAsInt(), c);
        }
    }

    private static int intOf(JsonObject o, String key) {
        JsonElement e = o.get(key);
        return e == null || e.isJsonNull() ? 0 : e.getAsInt();
    }

    public synchronized int newId() {
        return nextId++;
    }

    /** A strictly increasing time (ms), so records made in one test keep their order. */
    public synchronized long now() {
        clock = Math.max(clock + 1, System.currentTimeMillis());
        return clock;
    }

    public static String date(long time) {
        return new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.US).format(new Date(time));
    }

    /** The seed video with this id, or null. */
    public JsonObject video(int id) {
        for (JsonObject v : store.videos) if (v.get("id").getAsInt() == id) return v;
        return null;
    }

    public synchronized Counts counts(int videoId) {
        return counts.computeIfAbsent(videoId, k -> new Counts());
    }

    public synchronized boolean isLiked(int userId, int videoId) {
        Map<Integer, Boolean> m = likes.get(userId);
        return m != null && Boolean.TRUE.equals(m.get(videoId));
    }

    public synchronized void setLiked(int userId, int videoId, boolean liked) {
        likes.computeIfAbsent(userId, k -> new HashMap<>()).put(videoId, liked);
        counts(videoId).likeNum += liked ? 1 : -1;
    }

    public synchronized int likedCount(int userId) {
        int n = 0;
        Map<Integer, Boolean> m = likes.get(userId);
        if (m != null) for (Boolean b : m.values()) if (b) n++;
        return n;
    }

    /** The user's record of this video in the list, or null. */
    public synchronized Record find(List<Record> list, int userId, int videoId) {
        for (Record r : list) if (r.userId == userId && r.videoId == videoId) return r;
        return null;
    }

    /** The user's records, newest first. */
    public synchronized List<Record> of(List<Record> list, int userId) {
        List<Record> mine = new ArrayList<>();
        for (Record r : list) if (r.userId == userId) mine.add(r);
        mine.sort((a, b) -> Long.compare(b.time, a.time));
        return mine;
    }

    public synchronized void shared(int userId, int videoId) {
        counts(videoId).sharedNum++;
        shares.merge(userId, 1, Integer::sum);
    }

    public synchronized int shareCount(int userId) {
        return shares.getOrDefault(userId, 0);
    }

    public synchronized boolean isSubscribed(int userId, int channelId) {
        LinkedHashMap<Integer, Long> m = subscriptions.get(userId);
        return m != null && m.containsKey(channelId);
    }

    public synchronized void subscribe(int userId, int channelId, boolean on) {
        LinkedHashMap<Integer, Long> m = subscriptions.computeIfAbsent(userId, k -> new LinkedHashMap<>());
        if (on) m.put(channelId, now());
        else m.remove(channelId);
    }

    /** The user's subscribed channel ids, in the order subscribed. */
    public synchronized List<Integer> subscribed(int userId) {
        LinkedHashMap<Integer, Long> m = subscriptions.get(userId);
        return m == null ? new ArrayList<>() : new ArrayList<>(m.keySet());
    }
}
