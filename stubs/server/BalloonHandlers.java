// Stand-in API server (part of it): the balloon endpoints (balloon/*, video/videoballoon);
// friendships and blocks come from ProfileHandlers (user/isfriend, user/friend/addbacklist and
// feedback/reportballoon are answered there). Replies in the app's bean shapes:
// BalloonBean (capitalised keys) for the map and balloon screens, MomentBean for the older moments
// screens (balloon/byuser, balloon/friend/moments, like and comment replies).
package server;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.Collections;
import java.util.Date;
import java.util.List;

public class BalloonHandlers {

    /** Strangers see this many of a user's balloons (balloon/byuser). */
    public static final int STRANGER_LIMIT = 10;

    static void register(StandInServer s) {
        s.secured("balloon/search", c -> search(s, c));
        s.open("video/videoballoon", c -> videoBalloon(s, c));
        s.secured("balloon/puncture", BalloonHandlers::puncture);
        s.secured("balloon/*", BalloonHandlers::detail);
        s.secured("balloon/uploadtoken", c -> uploadToken(s, c));
        s.secured("balloon/add", c -> add(s, c));
        s.secured("balloon/like/add", c -> like(c, true));
        s.secured("balloon/like/cancle", c -> like(c, false));
        s.secured("balloon/comment/add", BalloonHandlers::commentAdd);
        s.secured("balloon/comment/list", BalloonHandlers::commentList);
        s.secured("balloon/comment/delete", BalloonHandlers::commentDelete);
        s.secured("balloon/delete", BalloonHandlers::delete);
        s.secured("balloon/myballoons", BalloonHandlers::myBalloons);
        s.secured("balloon/mypunctureballoons", BalloonHandlers::myPunctured);
        s.secured("balloon/newmsgcount", BalloonHandlers::newMsgCount);
        s.secured("balloon/message", c -> messages(c, false));
        s.secured("balloon/oldmsg", c -> messages(c, true));
        s.secured("balloon/readmsg/*", BalloonHandlers::readMessage);
        s.secured("balloon/clearmessage", BalloonHandlers::clearMessages);
        s.secured("balloon/notify", c -> notifyInfo(s, c));
        s.secured("balloon/byuser/*", c -> byUser(s, c));
        s.secured("balloon/friend/moments", c -> friendMoments(s, c));
    }

    private static BalloonState state(Call c) {
        return BalloonState.of(c.store);
    }

    private static JsonObject noBalloon(Call c) {
        return c.fail(StandInServer.FAILED, "This balloon does not exist", "气球不存在");
    }

    // ---------------------------------------------------------------- the balloon as the app sees it

    /** A balloon as a BalloonBean for the viewer (owner's name and avatar, the viewer's like and puncture). */
    static JsonObject balloonJson(Call c, BalloonState.Balloon b) {
        JsonObject o = b.fields.deepCopy();
        Account owner = c.store.accountById(b.userId);
        o.addProperty("Id", b.id);
        o.addProperty("UserId", b.userId);
        o.addProperty("NickName", owner == null ? null : owner.nickName);
        o.addProperty("Avatar", owner == null ? null : owner.avatar);
        o.addProperty("CreateTime", b.createTime);
        o.addProperty("UpdateTime", b.createTime);
        o.addProperty("Active", true);
        o.addProperty("IsDelete", b.deleted);
        o.addProperty("IsSystem", false);
        o.addProperty("TotalPunctureNum", b.totalPunctureNum);
        o.addProperty("SurplusPunctureNum", b.surplusPunctureNum);
        o.addProperty("PraiseNum", b.likes.size());
        o.addProperty("liked", c.user != null && b.likes.contains(c.user.id));
        o.addProperty("PunctureTime", c.user == null ? null : b.punctures.get(c.user.id));
        JsonArray files = new JsonArray();
        int images = 0;
        String defaultImg = null;
        String audioUrl = null;
        String audioDuration = null;
        for (BalloonState.File f : b.files) {
            JsonObject fo = new JsonObject();
            fo.addProperty("typeId", f.typeId);
            fo.addProperty("fileKey", f.fileKey);
            fo.addProperty("url", f.url);
            fo.addProperty("duration", f.duration);
            files.add(fo);
            if (f.typeId == 1) {
                images++;
                if (defaultImg == null) defaultImg = f.url;
            } else if (f.typeId == 2) {
                audioUrl = f.url;
                audioDuration = f.duration;
            }
        }
        o.add("BalloonFiles", files);
        o.addProperty("ImageCount", images);
        o.addProperty("DefaultImg", defaultImg);
        o.addProperty("HasAudio", audioUrl != null);
        o.addProperty("AudioUrl", audioUrl);
        o.addProperty("AudioDuration", audioDuration);
        return o;
    }

    /** A comment as a MomentCommentBean (CommentBean keys). */
    static JsonObject commentJson(Call c, BalloonState.Comment cm) {
        JsonObject o = new JsonObject();
        Account author = c.store.accountById(cm.userId);
        Account replied = cm.replyUserId == 0 ? null : c.store.accountById(cm.replyUserId);
        o.addProperty("Id", cm.id);
        o.addProperty("BusinessTypeId", 1);
        o.addProperty("ObjectId", cm.balloonId);
        o.addProperty("UserId", cm.userId);
        o.addProperty("Content", cm.content);
        o.addProperty("AddDate", cm.addDate);
        o.addProperty("NewAddDate", cm.addDate);
        o.addProperty("ReplayUserId", cm.replyUserId);
        o.addProperty("State", 1);
        o.addProperty("Avatar", author == null ? null : author.avatar);
        o.addProperty("NickName", author == null ? null : author.nickName);
        o.addProperty("ReplyNickName", replied == null ? null : replied.nickName);
        return o;
    }

    /** A balloon as a MomentBean (the older moments screens): files, source, likes, comments. */
    static JsonObject momentJson(Call c, BalloonState.Balloon b) {
        BalloonState st = state(c);
        JsonObject o = new JsonObject();
        o.addProperty("id", b.id);
        o.addProperty("content", str(b.fields, "Content"));
        o.addProperty("contentType", 0);
        JsonArray files = new JsonArray();
        for (BalloonState.File f : b.files) {
            if (f.typeId != 1) continue;
            JsonObject fo = new JsonObject();
            fo.addProperty("FileName", f.fileKey);
            fo.addProperty("FileUrl", f.url);
            fo.addProperty("ThumName", f.fileKey);
            fo.addProperty("ThumUrl", f.url);
            files.add(fo);
        }
        o.add("files", files);
        o.addProperty("ceatedDate", b.createTime);
        o.addProperty("userId", String.valueOf(b.userId));
        o.addProperty("balloonTypeId", intOf(b.fields, "BalloonType"));
        o.addProperty("likeNum", b.likes.size());
        List<BalloonState.Comment> comments = st.commentsOf(b.id);
        o.addProperty("commentNum", comments.size());
        o.addProperty("liked", c.user != null && b.likes.contains(c.user.id));
        Account owner = c.store.accountById(b.userId);
        o.add("source", owner == null ? null : UserHandlers.userJson(c, owner));
        JsonArray likers = new JsonArray();
        for (int id : b.likes) {
            Account a = c.store.accountById(id);
            if (a != null) likers.add(UserHandlers.userJson(c, a));
        }
        o.add("likedUserList", likers);
        JsonArray list = new JsonArray();
        for (BalloonState.Comment cm : comments) list.add(commentJson(c, cm));
        o.add("commentList", list);
        o.addProperty("isSystem", false);
        o.addProperty("latitude", num(b.fields, "Latitude"));
        o.addProperty("longitude", num(b.fields, "Longitude"));
        o.addProperty("active", !b.deleted);
        return o;
    }

    // ---------------------------------------------------------------- finding balloons

    /** Whether the viewer may find this balloon on the map (leaving distance aside). */
    static boolean visibleTo(StandInServer s, Call c, BalloonState.Balloon b) {
        if (b.deleted || b.surplusPunctureNum <= 0) return false;
        Date now = new Date();
        Date begin = BalloonState.parse(str(b.fields, "BeginTime"));
        Date end = BalloonState.parse(str(b.fields, "EndTime"));
        if ((begin != null && now.before(begin)) || (end != null && now.after(end))) return false;
        Account v = c.user;
        if (b.userId == v.id) return true;
        if (b.punctures.containsKey(v.id) || blockedBetween(s, v.id, b.userId)) return false;
        // Friends: "-1" (or nothing) is everyone, otherwise the ids the sender chose.
        String friends = str(b.fields, "Friends");
        if (friends != null && !friends.trim().isEmpty() && !"-1".equals(friends.trim())) {
            boolean listed = false;
            for (String id : friends.split(",")) if (id.trim().equals(String.valueOf(v.id))) listed = true;
            if (!listed) return false;
        }
        // Target sex (0 = everyone) and age, checked where the viewer has given them.
        int toSex = intOf(b.fields, "ToSex");
        int sex = viewerSex(v);
        if (toSex != 0 && sex != 0 && toSex != sex) return false;
        int age = viewerAge(v);
        int startAge = intOf(b.fields, "StartAge"), endAge = intOf(b.fields, "EndAge");
        return age < 0 || startAge <= 0 || endAge <= 0 || (age >= startAge && age <= endAge);
    }

    private static int viewerSex(Account a) {
        if (a.mustInfo != null && a.mustInfo.has("Sex") && !a.mustInfo.get("Sex").isJsonNull()) {
            int sex = a.mustInfo.get("Sex").getAsInt();
            if (sex != 0) return sex;
        }
        return a.sex;
    }

    /** Age in years from the birth date ("yyyy-MM-dd..."), or -1 when not known. */
    private static int viewerAge(Account a) {
        String birth = a.mustInfo != null ? str(a.mustInfo, "Birth") : null;
        if (birth == null) birth = a.birth;
        if (birth == null || birth.length() < 10) return -1;
        Date d = BalloonState.parse(birth.substring(0, 10) + " 00:00:00");
        if (d == null) return -1;
        Calendar then = Calendar.getInstance();
        then.setTime(d);
        Calendar today = Calendar.getInstance();
        int age = today.get(Calendar.YEAR) - then.get(Calendar.YEAR);
        if (today.get(Calendar.DAY_OF_YEAR) < then.get(Calendar.DAY_OF_YEAR)) age--;
        return age;
    }

    /** Great-circle distance in kilometres. */
    static double km(double lat1, double lon1, double lat2, double lon2) {
        double r = 6371.0;
        double dLat = Math.toRadians(lat2 - lat1), dLon = Math.toRadians(lon2 - lon1);
        double a = Math.sin(dLat / 2) * Math.sin(dLat / 2)
                + Math.cos(Math.toRadians(lat1)) * Math.cos(Math.toRadians(lat2)) * Math.sin(dLon / 2) * Math.sin(dLon / 2);
        return 2 * r * Math.asin(Math.min(1, Math.sqrt(a)));
    }

    /**
     * balloon/search (BalloonSearchReqBody): the balloons the viewer may find within distance km of
     * latitude/longitude (others' balloons also only within their own reach, Distance km), of the
     * interest value when it is not "0", newest first, one page; TotalCount when asked.
     */
    static JsonObject search(StandInServer s, Call c) {
        BalloonState st = state(c);
        double lat = num(c.body, "latitude"), lon = num(c.body, "longitude");
        int distance = c.integer("distance", 0);
        String interest = c.str("interest");
        List<BalloonState.Balloon> found = new ArrayList<>();
        synchronized (st) {
            for (BalloonState.Balloon b : st.balloons) {
                if (!visibleTo(s, c, b)) continue;
                double d = km(lat, lon, num(b.fields, "Latitude"), num(b.fields, "Longitude"));
                if (distance > 0 && d > distance) continue;
                int reach = intOf(b.fields, "Distance");
                if (b.userId != c.user.id && reach > 0 && d > reach) continue;
                if (interest != null && !"0".equals(interest) && !interest.equals(String.valueOf(intOf(b.fields, "Interests")))) continue;
                found.add(b);
            }
        }
        Collections.reverse(found);
        JsonObject r = c.ok();
        if (c.body.has("returnTotalCount") && c.body.get("returnTotalCount").getAsBoolean()) {
            r.addProperty("TotalCount", found.size());
        }
        r.add("list", balloons(c, VideoHandlers.page(found, c.integer("pageIndex", 1), c.integer("pageSize", 0))));
        return r;
    }

    private static JsonArray balloons(Call c, List<BalloonState.Balloon> list) {
        JsonArray a = new JsonArray();
        for (BalloonState.Balloon b : list) a.add(balloonJson(c, b));
        return a;
    }

    /**
     * video/videoballoon (VideoSearchReqBody): the videos within distance km of latitude/longitude,
     * the same unit the map uses for balloons; VideoSearchListResponse.
     */
    static JsonObject videoBalloon(StandInServer s, Call c) {
        double lat = num(c.body, "latitude"), lon = num(c.body, "longitude");
        double distance = num(c.body, "distance");
        JsonArray list = new JsonArray();
        for (JsonObject v : c.store.videos) {
            if (!v.has("latitude") || !v.has("longitude")) continue;
            if (distance > 0 && km(lat, lon, num(v, "latitude"), num(v, "longitude")) > distance) continue;
            list.add(VideoHandlers.videoJson(s, c, v));
        }
        JsonObject r = c.ok();
        r.addProperty("totalCount", list.size());
        r.add("list", list);
        return r;
    }

    // ---------------------------------------------------------------- one balloon

    /** balloon/{id}: BalloonResponse; an unknown id gives balloon null. */
    static JsonObject detail(Call c) {
        BalloonState.Balloon b = balloonOf(c, c.tail);
        JsonObject r = c.ok();
        r.add("balloon", b == null ? null : balloonJson(c, b));
        return r;
    }

    private static BalloonState.Balloon balloonOf(Call c, String id) {
        try {
            return state(c).balloon(Integer.parseInt(id.trim()));
        } catch (RuntimeException e) {
            return null;
        }
    }

    /**
     * balloon/puncture (balloonId): one puncture fewer left. Refused for a deleted, ended or
     * used-up balloon, for the owner, and for a second puncture by the same user. The owner gets
     * a message.
     */
    static JsonObject puncture(Call c) {
        BalloonState st = state(c);
        String id = c.str("balloonId");
        BalloonState.Balloon b = id == null ? null : balloonOf(c, id);
        synchronized (st) {
            if (b == null || b.deleted) return noBalloon(c);
            if (b.userId == c.user.id) {
                return c.fail(StandInServer.FAILED, "You cannot puncture your own balloon", "不能戳破自己的气球");
            }
            if (b.punctures.containsKey(c.user.id)) {
                return c.fail(StandInServer.FAILED, "You have already punctured this balloon", "你已经戳破过这个气球");
            }
            Date end = BalloonState.parse(str(b.fields, "EndTime"));
            if (end != null && new Date().after(end)) {
                return c.fail(StandInServer.FAILED, "This balloon has ended", "气球已过期");
            }
            if (b.surplusPunctureNum <= 0) {
                return c.fail(StandInServer.FAILED, "This balloon cannot be punctured any more", "气球已被戳破");
            }
            b.surplusPunctureNum--;
            b.punctures.put(c.user.id, BalloonState.now());
            st.notifyOwner(b, c.user.id, BalloonState.MSG_PUNCTURE, null);
        }
        JsonObject r = c.ok();
        r.add("balloon", balloonJson(c, b));
        return r;
    }

    /** balloon/uploadtoken: BalloonTokenResponse "uptoken", the URL the upload stand-in POSTs to. */
    static JsonObject uploadToken(StandInServer s, Call c) {
        JsonObject r = c.ok();
        r.addProperty("uptoken", UploadHandlers.newUploadToken(s));
        return r;
    }

    /**
     * balloon/add (BalloonReqBody balloon): stores the balloon with its files (each fileKey must be
     * an uploaded file). Refused without text or files. A balloon sent without punctures allowed
     * (a moment of the older screens) gets the app's default of 100. BaseBalloonAddResponse balloon.
     */
    static JsonObject add(StandInServer s, Call c) {
        JsonElement e = c.body.get("balloon");
        if (e == null || !e.isJsonObject()) return c.fail(StandInServer.FAILED, "No balloon", "没有气球");
        JsonObject in = e.getAsJsonObject().deepCopy();
        List<BalloonState.File> files = new ArrayList<>();
        if (in.has("BalloonFiles") && in.get("BalloonFiles").isJsonArray()) {
            for (JsonElement fe : in.getAsJsonArray("BalloonFiles")) {
                JsonObject fo = fe.getAsJsonObject();
                String key = str(fo, "fileKey");
                if (key == null || c.store.file(key) == null) {
                    return c.fail(StandInServer.FAILED, "A file was not uploaded", "文件未上传");
                }
                BalloonState.File f = new BalloonState.File();
                f.typeId = intOf(fo, "typeId");
                f.fileKey = key;
                f.url = UploadHandlers.fileUrl(s, key);
                f.duration = str(fo, "duration");
                files.add(f);
            }
        }
        String content = str(in, "Content");
        if ((content == null || content.trim().isEmpty()) && files.isEmpty()) {
            return c.fail(StandInServer.FAILED, "Please write something or add a photo", "内容不能为空");
        }
        int total = intOf(in, "TotalPunctureNum");
        if (total <= 0) total = 100;
        // What the server decides itself is not kept from the request.
        for (String key : new String[]{"Id", "UserId", "NickName", "Avatar", "Phone", "Email", "CreateTime", "UpdateTime",
                "Active", "IsDelete", "IsSystem", "PraiseNum", "liked", "PunctureTime", "SurplusPunctureNum", "TotalPunctureNum",
                "BalloonFiles", "ImageCount", "DefaultImg", "HasAudio", "AudioUrl", "AudioDuration"}) {
            in.remove(key);
        }
        BalloonState st = state(c);
        BalloonState.Balloon b = new BalloonState.Balloon();
        synchronized (st) {
            b.id = st.newId();
            b.userId = c.user.id;
            b.fields = in;
            b.files = files;
            b.createTime = BalloonState.now();
            b.totalPunctureNum = total;
            b.surplusPunctureNum = total;
            st.balloons.add(b);
        }
        JsonObject r = c.ok();
        r.add("balloon", balloonJson(c, b));
        return r;
    }

    /** balloon/delete (balloonId): only the owner; the balloon leaves every list. */
    static JsonObject delete(Call c) {
        BalloonState st = state(c);
        BalloonState.Balloon b = st.balloon(c.integer("balloonId", 0));
        if (b == null || b.deleted) return noBalloon(c);
        if (b.userId != c.user.id) {
            return c.fail(StandInServer.FAILED, "Only the owner can delete a balloon", "只能删除自己的气球");
        }
        b.deleted = true;
        return c.ok();
    }

    /**
     * balloon/like/add and balloon/like/cancle (balloonId): a like can't be given twice or taken
     * back without being given; a new like tells the owner. BalloonLikeResponse balloon (MomentBean).
     */
    static JsonObject like(Call c, boolean on) {
        BalloonState st = state(c);
        long id = (long) num(c.body, "balloonId");
        BalloonState.Balloon b = st.balloon((int) id);
        synchronized (st) {
            if (b == null || b.deleted) return noBalloon(c);
            if (on) {
                if (!b.likes.add(c.user.id)) {
                    return c.fail(StandInServer.FAILED, "You already like this balloon", "已经赞过了");
                }
                st.notifyOwner(b, c.user.id, BalloonState.MSG_LIKE, null);
            } else if (!b.likes.remove(c.user.id)) {
                return c.fail(StandInServer.FAILED, "You have not liked this balloon", "还没有赞过");
            }
        }
        JsonObject r = c.ok();
        r.add("balloon", momentJson(c, b));
        return r;
    }

    // ---------------------------------------------------------------- comments

    /**
     * balloon/comment/add (Content, objectId, replyUserId "0" for a comment on the balloon): the
     * owner gets a message. BalloonCommentResponse balloon (MomentBean) when returnObjectDetail.
     */
    static JsonObject commentAdd(Call c) {
        BalloonState st = state(c);
        BalloonState.Balloon b = st.balloon(c.integer("objectId", 0));
        if (b == null || b.deleted) return noBalloon(c);
        String content = c.str("Content");
        if (content == null || content.trim().isEmpty()) {
            return c.fail(StandInServer.FAILED, "Please write a comment", "评论不能为空");
        }
        int replyUserId = 0;
        String reply = c.str("replyUserId");
        if (reply != null) {
            try {
                replyUserId = Integer.parseInt(reply.trim());
            } catch (NumberFormatException e) {
                return c.fail(StandInServer.FAILED, "Unknown user to reply to", "回复的用户不存在");
            }
            if (replyUserId != 0 && c.store.accountById(replyUserId) == null) {
                return c.fail(StandInServer.FAILED, "Unknown user to reply to", "回复的用户不存在");
            }
        }
        synchronized (st) {
            BalloonState.Comment cm = new BalloonState.Comment();
            cm.id = st.newId();
            cm.balloonId = b.id;
            cm.userId = c.user.id;
            cm.replyUserId = replyUserId;
            cm.content = content;
            cm.addDate = BalloonState.now();
            st.comments.add(cm);
            st.notifyOwner(b, c.user.id, BalloonState.MSG_COMMENT, content);
        }
        JsonObject r = c.ok();
        if (c.body.has("returnObjectDetail") && c.body.get("returnObjectDetail").getAsBoolean()) {
            r.add("balloon", momentJson(c, b));
        }
        return r;
    }

    /** balloon/comment/list (balloonId, pageIndex, pageSize): newest first; BalloonCommentListResponse. */
    static JsonObject commentList(Call c) {
        BalloonState st = state(c);
        List<BalloonState.Comment> all = st.commentsOf(c.integer("balloonId", 0));
        Collections.reverse(all);
        JsonArray list = new JsonArray();
        for (BalloonState.Comment cm : VideoHandlers.page(all, c.integer("pageIndex", 1), c.integer("pageSize", 0))) {
            list.add(commentJson(c, cm));
        }
        JsonObject r = c.ok();
        r.add("list", list);
        return r;
    }

    /** balloon/comment/delete (commentId): only its author. BalloonCommentResponse like comment/add. */
    static JsonObject commentDelete(Call c) {
        BalloonState st = state(c);
        BalloonState.Comment cm = st.comment((int) num(c.body, "commentId"));
        if (cm == null) return c.fail(StandInServer.FAILED, "This comment does not exist", "评论不存在");
        if (cm.userId != c.user.id) {
            return c.fail(StandInServer.FAILED, "You can only delete your own comments", "只能删除自己的评论");
        }
        synchronized (st) {
            st.comments.remove(cm);
        }
        JsonObject r = c.ok();
        BalloonState.Balloon b = st.balloon(cm.balloonId);
        if (b != null && c.body.has("returnObjectDetail") && c.body.get("returnObjectDetail").getAsBoolean()) {
            r.add("balloon", momentJson(c, b));
        }
        return r;
    }

    // ---------------------------------------------------------------- my balloons

    /** balloon/myballoons (pageIndex, pageSize): the caller's balloons, newest first. */
    static JsonObject myBalloons(Call c) {
        BalloonState st = state(c);
        List<BalloonState.Balloon> mine = new ArrayList<>();
        synchronized (st) {
            for (BalloonState.Balloon b : st.balloons) if (b.userId == c.user.id && !b.deleted) mine.add(b);
        }
        Collections.reverse(mine);
        JsonObject r = c.ok();
        r.addProperty("TotalCount", mine.size());
        r.add("list", balloons(c, VideoHandlers.page(mine, c.integer("pageIndex", 1), c.integer("pageSize", 0))));
        return r;
    }

    /** balloon/mypunctureballoons (pageIndex, pageSize): the balloons the caller punctured, latest first. */
    static JsonObject myPunctured(Call c) {
        BalloonState st = state(c);
        List<BalloonState.Balloon> punctured = new ArrayList<>();
        synchronized (st) {
            for (BalloonState.Balloon b : st.balloons) {
                if (!b.deleted && b.punctures.containsKey(c.user.id)) punctured.add(b);
            }
        }
        punctured.sort((a, b) -> b.punctures.get(c.user.id).compareTo(a.punctures.get(c.user.id)));
        JsonObject r = c.ok();
        r.addProperty("TotalCount", punctured.size());
        r.add("list", balloons(c, VideoHandlers.page(punctured, c.integer("pageIndex", 1), c.integer("pageSize", 0))));
        return r;
    }

    // ---------------------------------------------------------------- messages

    private static List<BalloonState.Message> messagesOf(Call c, boolean cleared) {
        BalloonState st = state(c);
        List<BalloonState.Message> out = new ArrayList<>();
        synchronized (st) {
            for (BalloonState.Message m : st.messages) {
                if (m.toUserId == c.user.id && m.cleared == cleared) out.add(m);
            }
        }
        Collections.reverse(out);
        return out;
    }

    /** balloon/newmsgcount: BalloonMsgCountResponse Count, the unread messages. */
    static JsonObject newMsgCount(Call c) {
        int count = 0;
        for (BalloonState.Message m : messagesOf(c, false)) if (!m.read) count++;
        JsonObject r = c.ok();
        r.addProperty("Count", count);
        return r;
    }

    /** balloon/message (the current ones) and balloon/oldmsg (the cleared ones): MessageResponse list, newest first. */
    static JsonObject messages(Call c, boolean cleared) {
        BalloonState st = state(c);
        JsonArray list = new JsonArray();
        for (BalloonState.Message m : messagesOf(c, cleared)) {
            Account from = c.store.accountById(m.fromUserId);
            BalloonState.Balloon b = st.balloon(m.balloonId);
            JsonObject o = new JsonObject();
            o.addProperty("Id", String.valueOf(m.id));
            o.addProperty("Avatar", from == null ? null : from.avatar);
            o.addProperty("NickName", from == null ? null : from.nickName);
            o.addProperty("IsLike", m.type == BalloonState.MSG_LIKE);
            o.addProperty("Content", m.content);
            o.addProperty("AddTime", m.addTime);
            o.addProperty("BalloonId", String.valueOf(m.balloonId));
            o.addProperty("MessageType", m.type);
            o.addProperty("Readed", m.read);
            if (b != null) {
                JsonObject bj = balloonJson(c, b);
                o.addProperty("BalloonContent", str(bj, "Content"));
                o.addProperty("ImageUrl", str(bj, "DefaultImg"));
                o.addProperty("HasAudio", bj.get("HasAudio").getAsBoolean());
            }
            list.add(o);
        }
        JsonObject r = c.ok();
        r.add("list", list);
        return r;
    }

    /** balloon/readmsg/{id}: marks one of the caller's messages read. */
    static JsonObject readMessage(Call c) {
        BalloonState st = state(c);
        synchronized (st) {
            for (BalloonState.Message m : st.messages) {
                if (String.valueOf(m.id).equals(c.tail) && m.toUserId == c.user.id) {
                    m.read = true;
                    return c.ok();
                }
            }
        }
        return c.fail(StandInServer.FAILED, "No such message", "消息不存在");
    }

    /** balloon/clearmessage (deleteMsgs): all the caller's messages are read and move to balloon/oldmsg. */
    static JsonObject clearMessages(Call c) {
        BalloonState st = state(c);
        synchronized (st) {
            for (BalloonState.Message m : st.messages) {
                if (m.toUserId == c.user.id) {
                    m.read = true;
                    m.cleared = true;
                }
            }
        }
        return c.ok();
    }

    /**
     * balloon/notify: NotifyResponse notify: newMsgNum (unread messages), lastNewMsgUserInfo (who
     * sent the latest unread one), lastMomentsUserInfo (the friend who posted last).
     */
    static JsonObject notifyInfo(StandInServer s, Call c) {
        BalloonState st = state(c);
        int unread = 0;
        BalloonState.Message last = null;
        for (BalloonState.Message m : messagesOf(c, false)) {
            if (m.read) continue;
            unread++;
            if (last == null) last = m;
        }
        BalloonState.Balloon lastMoment = null;
        synchronized (st) {
            for (BalloonState.Balloon b : st.balloons) {
                if (!b.deleted && friends(s, c.user.id, b.userId)) lastMoment = b;
            }
        }
        JsonObject n = new JsonObject();
        n.addProperty("newMsgNum", unread);
        Account from = last == null ? null : c.store.accountById(last.fromUserId);
        n.add("lastNewMsgUserInfo", from == null ? null : UserHandlers.userJson(c, from));
        Account poster = lastMoment == null ? null : c.store.accountById(lastMoment.userId);
        n.add("lastMomentsUserInfo", poster == null ? null : UserHandlers.userJson(c, poster));
        JsonObject r = c.ok();
        r.add("notify", n);
        return r;
    }

    // ---------------------------------------------------------------- moments

    /**
     * balloon/byuser/{userId} (BalloonListReqbody pageIndex, pageSize): that user's balloons as
     * MomentBeans, newest first. Someone who is neither the user nor a friend sees only the latest 10.
     */
    static JsonObject byUser(StandInServer s, Call c) {
        BalloonState st = state(c);
        int userId;
        try {
            userId = Integer.parseInt(c.tail.trim());
        } catch (RuntimeException e) {
            return c.fail(StandInServer.FAILED, "No such user", "用户不存在");
        }
        List<BalloonState.Balloon> theirs = new ArrayList<>();
        synchronized (st) {
            for (BalloonState.Balloon b : st.balloons) if (b.userId == userId && !b.deleted) theirs.add(b);
        }
        Collections.reverse(theirs);
        if (userId != c.user.id && !friends(s, c.user.id, userId) && theirs.size() > STRANGER_LIMIT) {
            theirs = new ArrayList<>(theirs.subList(0, STRANGER_LIMIT));
        }
        return momentsReply(c, theirs);
    }

    /** balloon/friend/moments (pageIndex, pageSize): the caller's and their friends' balloons, newest first. */
    static JsonObject friendMoments(StandInServer s, Call c) {
        BalloonState st = state(c);
        List<BalloonState.Balloon> feed = new ArrayList<>();
        synchronized (st) {
            for (BalloonState.Balloon b : st.balloons) {
                if (!b.deleted && (b.userId == c.user.id || friends(s, c.user.id, b.userId))) feed.add(b);
            }
        }
        Collections.reverse(feed);
        return momentsReply(c, feed);
    }

    private static JsonObject momentsReply(Call c, List<BalloonState.Balloon> all) {
        JsonArray list = new JsonArray();
        for (BalloonState.Balloon b : VideoHandlers.page(all, c.integer("pageIndex", 1), c.integer("pageSize", 0))) {
            list.add(momentJson(c, b));
        }
        JsonObject r = c.ok();
        r.add("list", list);
        return r;
    }

    // ---------------------------------------------------------------- friends and blocks (ProfileHandlers keeps them)

    static boolean friends(StandInServer s, int a, int b) {
        return ProfileHandlers.profiles(s).areFriends(a, b);
    }

    /** Whether either of the two has blocked the other (user/friend/addbacklist). */
    static boolean blockedBetween(StandInServer s, int a, int b) {
        ProfileHandlers.Profiles p = ProfileHandlers.profiles(s);
        return p.hasBlocked(a, b) || p.hasBlocked(b, a);
    }

    // ---------------------------------------------------------------- JSON helpers

    public static String str(JsonObject o, String key) {
        JsonElement e = o.get(key);
        if (e == null || e.isJsonNull()) return null;
        String s = e.getAsString();
        return s.isEmpty() ? null : s;
    }

    public static double num(JsonObject o, String key) {
        JsonElement e = o.get(key);
        if (e == null || e.isJsonNull()) return 0;
        try {
            return e.getAsDouble();
        } catch (RuntimeException ex) {
            return 0;
        }
    }

    public static int intOf(JsonObject o, String key) {
        return (int) num(o, key);
    }
}
