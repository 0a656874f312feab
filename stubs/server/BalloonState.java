// Stand-in API server (part of it): the balloons (and the moments, which are balloons seen as
// MomentBean), their comments, likes, punctures and the owners' messages, kept per Store
// (per server).
package server;

import com.google.gson.JsonObject;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.LinkedHashMap;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Set;
import java.util.WeakHashMap;

public class BalloonState {

    private static final Map<Store, BalloonState> STATES = new WeakHashMap<>();

    public static synchronized BalloonState of(Store store) {
        BalloonState s = STATES.get(store);
        if (s == null) {
            s = new BalloonState();
            STATES.put(store, s);
        }
        return s;
    }

    /** Message types, as BalloonMsgAdapter shows them. */
    public static final int MSG_COMMENT = 1;
    public static final int MSG_LIKE = 2;
    public static final int MSG_PUNCTURE = 3;

    public static class File {
        /** 1 = picture, 2 = voice clip (BalloonFiles.typeId). */
        public int typeId;
        public String fileKey;
        public String url;
        public String duration;
    }

    public static class Balloon {
        public int id;
        public int userId;
        /** What the sender chose (BalloonBean keys), as sent; the server's own keys are added when sent back. */
        public JsonObject fields;
        public List<File> files = new ArrayList<>();
        public String createTime;
        public int totalPunctureNum;
        public int surplusPunctureNum;
        public boolean deleted;
        public final Set<Integer> likes = new LinkedHashSet<>();
        /** Who punctured it, in order, and when. */
        public final Map<Integer, String> punctures = new LinkedHashMap<>();
    }

    public static class Comment {
        public int id;
        public int balloonId;
        public int userId;
        /** The user this comment replies to; 0 for a comment on the balloon itself. */
        public int replyUserId;
        public String content;
        public String addDate;
    }

    public static class Message {
        public int id;
        /** The balloon owner the message is for. */
        public int toUserId;
        public int fromUserId;
        public int balloonId;
        public int type;
        public String content;
        public String addTime;
        public boolean read;
        /** Cleared by the owner: it leaves balloon/message for balloon/oldmsg. */
        public boolean cleared;
    }

    public final List<Balloon> balloons = new ArrayList<>();
    public final List<Comment> comments = new ArrayList<>();
    public final List<Message> messages = new ArrayList<>();
    private int nextId = 1;

    public synchronized int newId() {
        return nextId++;
    }

    public synchronized Balloon balloon(int id) {
        for (Balloon b : balloons) if (b.id == id) return b;
        return null;
    }

    public synchronized Comment comment(int id) {
        for (Comment c : comments) if (c.id == id) return c;
        return null;
    }

    public synchronized List<Comment> commentsOf(int balloonId) {
        List<Comment> out = new ArrayList<>();
        for (Comment c : comments) if (c.balloonId == balloonId) out.add(c);
        return out;
    }

    /** A message for the balloon's owner, unless the owner did it themselves. */
    public synchronized void notifyOwner(Balloon b, int fromUserId, int type, String content) {
        if (b.userId == fromUserId) return;
        Message m = new Message();
        m.id = newId();
        m.toUserId = b.userId;
        m.fromUserId = fromUserId;
        m.balloonId = b.id;
        m.type = type;
        m.content = content;
        m.addTime = now();
        messages.add(m);
    }

    public static final String TIME = "yyyy-MM-dd HH:mm:ss";

    public static String now() {
        return new SimpleDateFormat(TIME, Locale.US).format(new Date());
    }

    /** A time the app sent ("yyyy-MM-dd HH:mm:ss"), or null when it does not parse. */
    public static Date parse(String time) {
        if (time == null) return null;
        try {
            return new SimpleDateFormat(TIME, Locale.US).parse(time.trim().replace('T', ' '));
        } catch (ParseException e) {
            return null;
        }
    }
}
