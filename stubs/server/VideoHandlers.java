// Stand-in API server (part of it): the video/*, channel/* and tag/* endpoints, from the seed's
// videos, channels and tags and what users do to them (VideoState). Also serves the seed's video
// and image files (files/...) through UploadHandlers' /files/ route.
package server;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.io.ByteArrayOutputStream;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Comparator;
import java.util.HashSet;
import java.util.List;
import java.util.Locale;
import java.util.Random;
import java.util.Set;
import java.util.function.Function;
import java.util.function.Predicate;
import java.util.zip.CRC32;
import java.util.zip.Deflater;

public class VideoHandlers {

    /** Size of each generated seed video file. */
    public static final int VIDEO_FILE_BYTES = 256 * 1024;

    static void register(StandInServer s) {
        addSeedFiles(s.store());
        // lists
        s.open("video/recommend", c -> recommend(s, c));
        s.open("/video/recommend", c -> recommend(s, c));
        s.open("video/recommendEx", c -> recommend(s, c));
        s.open("video/notRecommend", c -> notRecommend(s, c));
        s.open("video/search", c -> search(s, c));
        s.open("/video/search", c -> search(s, c));
        s.open("/video/SearchVideoName", VideoHandlers::searchNames);
        s.open("video/searchEx", c -> searchByTag(s, c));
        s.open("video/country/stat", VideoHandlers::countryStat);
        s.open("tag/list", VideoHandlers::tagList);
        s.open("tag/recommendlist", VideoHandlers::tagRecommendList);
        s.open("video/detail", c -> detail(s, c));
        s.open("video/comment/list", VideoHandlers::commentList);
        s.open("channel/list", c -> channelList(s, c));
        s.open("video/bychannel", c -> byChannel(s, c));
        // a user's actions
        s.secured("video/viewlog/add", VideoHandlers::viewLogAdd);
        s.secured("video/viewedduration", VideoHandlers::viewedDuration);
        s.secured("video/viewlog/list", c -> viewLogList(s, c));
        s.secured("video/videolog/delete", VideoHandlers::viewLogDelete);
        s.secured("video/videolog/clear", VideoHandlers::viewLogClear);
        s.secured("video/like/add", c -> like(c, true));
        s.secured("video/like/cancle", c -> like(c, false));
        s.secured("video/favorite/add", c -> favorite(c, true));
        s.secured("video/favorite/cancle", c -> favorite(c, false));
        s.secured("video/favorite/list", c -> favoriteList(s, c));
        s.secured("video/favorite/dellist", VideoHandlers::favoriteDelList);
        s.secured("video/favorite/clear", VideoHandlers::favoriteClear);
        s.secured("video/share", VideoHandlers::share);
        s.secured("video/userstat", VideoHandlers::userStat);
        s.secured("video/comment/add", VideoHandlers::commentAdd);
        s.secured("video/comment/delete", VideoHandlers::commentDelete);
        s.secured("video/comment/edit", VideoHandlers::commentEdit);
        s.secured("channel/subscribe", c -> subscribe(c, true));
        s.secured("channel/unsubscribe", c -> subscribe(c, false));
        s.secured("channel/usersubscribed", c -> userSubscribed(s, c));
    }

    private static VideoState state(Call c) {
        return VideoState.of(c.store);
    }

    // ---------------------------------------------------------------- videos as the app sees them

    /** "files/x" (seed paths) as an absolute URL on this server; absolute URLs stay as they are. */
    static String url(StandInServer s, String path) {
        if (path == null || path.startsWith("http")) return path;
        return "http://127.0.0.1:" + s.port() + "/" + path;
    }

    /**
     * A seed video as a VideoBean: counts, the caller's liked/favorited/ViewedDuration, absolute
     * file URLs and one thumbnail per size the request header asks for (thumbnailSizes). Server-only
     * keys dropped.
     */
    static JsonObject videoJson(StandInServer s, Call c, JsonObject seed) {
        VideoState st = state(c);
        int id = seed.get("id").getAsInt();
        JsonObject v = seed.deepCopy();
        v.remove("countryId");
        v.remove("recommended");
        v.addProperty("Img", url(s, str(seed, "Img")));
        v.addProperty("PanoramaImg", url(s, str(seed, "PanoramaImg")));
        JsonArray sizes = thumbnailSizes(c);
        if (v.has("videoList")) {
            for (JsonElement e : v.getAsJsonArray("videoList")) {
                JsonObject f = e.getAsJsonObject();
                f.addProperty("fileUrl", url(s, str(f, "fileUrl")));
                f.addProperty("imageUrl", url(s, str(f, "imageUrl")));
                JsonArray thumbs = new JsonArray();
                for (JsonElement size : sizes) {
                    JsonObject t = size.getAsJsonObject().deepCopy();
                    t.addProperty("url", str(f, "imageUrl"));
                    thumbs.add(t);
                }
                f.add("thumbnailList", thumbs);
            }
        }
        VideoState.Counts n = st.counts(id);
        v.addProperty("browseCount", n.browseCount);
        v.addProperty("likeNum", n.likeNum);
        v.addProperty("favoriteNum", n.favoriteNum);
        v.addProperty("commentNum", n.commentNum);
        v.addProperty("sharedNum", n.sharedNum);
        boolean liked = false, favorited = false;
        long viewed = 0;
        if (c.user != null) {
            liked = st.isLiked(c.user.id, id);
            favorited = st.find(st.favorites, c.user.id, id) != null;
            VideoState.Record log = st.find(st.viewLogs, c.user.id, id);
            if (log != null) viewed = log.viewedDuration;
        }
        v.addProperty("liked", liked);
        v.addProperty("favorited", favorited);
        v.addProperty("ViewedDuration", viewed);
        return v;
    }

    /** The thumbnail sizes the request header asks for; none asked = the image's own size (640x360). */
    private static JsonArray thumbnailSizes(Call c) {
        JsonElement h = c.body.get("header");
        if (h != null && h.isJsonObject()) {
            JsonElement list = h.getAsJsonObject().get("thumbnailSizeList");
            if (list != null && list.isJsonArray() && list.getAsJsonArray().size() > 0) return list.getAsJsonArray();
        }
        JsonObject own = new JsonObject();
        own.addProperty("width", 640);
        own.addProperty("height", 360);
        JsonArray sizes = new JsonArray();
        sizes.add(own);
        return sizes;
    }

    private static JsonArray videos(StandInServer s, Call c, List<JsonObject> list) {
        JsonArray a = new JsonArray();
        for (JsonObject v : list) a.add(videoJson(s, c, v));
        return a;
    }

    private static List<JsonObject> filter(Store store, Predicate<JsonObject> keep) {
        List<JsonObject> out = new ArrayList<>();
        for (JsonObject v : store.videos) if (keep.test(v)) out.add(v);
        return out;
    }

    /** One page (pageIndex counts from 1; below 1 means the first page); pageSize 0 or less = all. */
    static <T> List<T> page(List<T> all, int pageIndex, int pageSize) {
        if (pageSize <= 0) return all;
        int from = (Math.max(pageIndex, 1) - 1) * pageSize;
        if (from >= all.size()) return new ArrayList<>();
        return new ArrayList<>(all.subList(from, Math.min(all.size(), from + pageSize)));
    }

    static <T> List<T> skipTake(List<T> all, int skip, int take) {
        int from = Math.min(Math.max(skip, 0), all.size());
        int to = take <= 0 ? all.size() : Math.min(all.size(), from + take);
        return new ArrayList<>(all.subList(from, to));
    }

    private static boolean recommended(JsonObject v) {
        return v.has("recommended") && v.get("recommended").getAsBoolean();
    }

    // ---------------------------------------------------------------- lists

    /**
     * video/recommend, /video/recommend, video/recommendEx: the recommended videos. Body either
     * skipCount/takeCount (VideoRecommendReqBody) or Skip/Take (RecommendVideoReqBody); the reply
     * has both shapes (VideoRecommendResponse totalCount/list, RecommendVideoResponse Total/VideoList).
     */
    static JsonObject recommend(StandInServer s, Call c) {
        List<JsonObject> all = filter(c.store, VideoHandlers::recommended);
        int skip = c.body.has("Skip") ? c.integer("Skip", 0) : c.integer("skipCount", 0);
        int take = c.body.has("Take") ? c.integer("Take", 0) : c.integer("takeCount", 0);
        JsonArray list = videos(s, c, skipTake(all, skip, take));
        JsonObject r = c.ok();
        r.addProperty("totalCount", all.size());
        r.add("list", list);
        r.addProperty("Total", all.size());
        r.add("VideoList", list.deepCopy());
        return r;
    }

    /** video/notRecommend (VideoSearchReqBody paging): the videos not recommended. */
    static JsonObject notRecommend(StandInServer s, Call c) {
        List<JsonObject> all = filter(c.store, v -> !recommended(v));
        return listReply(s, c, all);
    }

    private static JsonObject listReply(StandInServer s, Call c, List<JsonObject> all) {
        JsonObject r = c.ok();
        r.addProperty("totalCount", all.size());
        r.add("list", videos(s, c, page(all, c.integer("pageIndex", 1), c.integer("pageSize", 0))));
        return r;
    }

    private static boolean matches(JsonObject v, String keyword) {
        String k = keyword.toLowerCase(Locale.ROOT);
        for (String key : new String[]{"title", "SubTitle", "EnTitle", "location"}) {
            String text = str(v, key);
            if (text != null && text.toLowerCase(Locale.ROOT).contains(k)) return true;
        }
        return false;
    }

    /**
     * video/search and /video/search (VideoSearchReqBody / SearchResultReqBody): by keyword (title,
     * subtitles, place), by countryId, and within distance metres of latitude/longitude when
     * distance is set; all three optional.
     */
    static JsonObject search(StandInServer s, Call c) {
        String keyword = c.str("keyword");
        int countryId = c.integer("countryId", 0);
        double distance = num(c.body, "distance");
        double lat = num(c.body, "latitude"), lon = num(c.body, "longitude");
        List<JsonObject> all = filter(c.store, v ->
                (keyword == null || matches(v, keyword))
                        && (countryId == 0 || (v.has("countryId") && v.get("countryId").getAsInt() == countryId))
                        && (distance <= 0 || metres(lat, lon, num(v, "latitude"), num(v, "longitude")) <= distance));
        return listReply(s, c, all);
    }

    /** /video/SearchVideoName (key): VideoNames, the titles of the videos the key matches. */
    static JsonObject searchNames(Call c) {
        String key = c.str("key");
        JsonArray names = new JsonArray();
        if (key != null) {
            for (JsonObject v : c.store.videos) {
                if (matches(v, key)) {
                    JsonObject n = new JsonObject();
                    n.addProperty("name", str(v, "title"));
                    names.add(n);
                }
            }
        }
        JsonObject r = c.ok();
        r.add("VideoNames", names);
        return r;
    }

    /** The seed tag with this id, or null. */
    private static JsonObject tag(Store store, int id) {
        for (JsonObject t : store.tags) if (t.get("id").getAsInt() == id) return t;
        return null;
    }

    private static boolean hasTag(JsonObject v, String name) {
        if (!v.has("tagList")) return false;
        for (JsonElement t : v.getAsJsonArray("tagList")) {
            if (name.equals(str(t.getAsJsonObject(), "name"))) return true;
        }
        return false;
    }

    /** video/searchEx (tagId, paging; tagId 0 = every video): total, videoList (GuideDataResponse). */
    static JsonObject searchByTag(StandInServer s, Call c) {
        int tagId = c.integer("tagId", 0);
        JsonObject tag = tag(c.store, tagId);
        if (tagId != 0 && tag == null) return c.fail(StandInServer.FAILED, "No such tag", "标签不存在");
        List<JsonObject> all = filter(c.store, v -> tag == null || hasTag(v, str(tag, "name")));
        JsonObject r = c.ok();
        r.addProperty("total", all.size());
        r.add("videoList", videos(s, c, page(all, c.integer("pageIndex", 1), c.integer("pageSize", 0))));
        return r;
    }

    private static JsonObject tagJson(JsonObject t) {
        JsonObject o = new JsonObject();
        o.add("id", t.get("id"));
        o.add("name", t.get("name"));
        o.add("categoryId", t.get("categoryId"));
        return o;
    }

    /** tag/list (TypeId: a category, 0 = all): Tags (LableBean). */
    static JsonObject tagList(Call c) {
        int type = c.integer("TypeId", 0);
        JsonArray tags = new JsonArray();
        for (JsonObject t : c.store.tags) {
            if (type == 0 || t.get("categoryId").getAsInt() == type) tags.add(tagJson(t));
        }
        JsonObject r = c.ok();
        r.add("Tags", tags);
        return r;
    }

    /** tag/recommendlist: Tags, the tags marked recommend in the seed (the guide's top tabs). */
    static JsonObject tagRecommendList(Call c) {
        JsonArray tags = new JsonArray();
        for (JsonObject t : c.store.tags) {
            if (t.has("recommend") && t.get("recommend").getAsBoolean()) tags.add(tagJson(t));
        }
        JsonObject r = c.ok();
        r.add("Tags", tags);
        return r;
    }

    /** video/country/stat: areaVideoStat, one VideoArea per country that has videos. */
    static JsonObject countryStat(Call c) {
        JsonArray stat = new JsonArray();
        for (JsonObject country : c.store.countries) {
            int id = country.get("id").getAsInt();
            int n = filter(c.store, v -> v.has("countryId") && v.get("countryId").getAsInt() == id).size();
            if (n == 0) continue;
            JsonObject a = new JsonObject();
            a.addProperty("countryId", id);
            a.add("countryName", country.get("name"));
            a.add("countryEngName", country.get("engName"));
            a.addProperty("videoNum", n);
            a.add("latitude", country.get("latitude"));
            a.add("longitude", country.get("longitude"));
            stat.add(a);
        }
        JsonObject r = c.ok();
        r.add("areaVideoStat", stat);
        return r;
    }

    /** video/detail (videoId): video. */
    static JsonObject detail(StandInServer s, Call c) {
        JsonObject v = state(c).video(c.integer("videoId", 0));
        if (v == null) return noVideo(c);
        JsonObject r = c.ok();
        r.add("video", videoJson(s, c, v));
        return r;
    }

    private static JsonObject noVideo(Call c) {
        return c.fail(StandInServer.FAILED, "No such video", "视频不存在");
    }

    // ---------------------------------------------------------------- viewing history

    /** video/viewlog/add (videoId): one more view; the video moves to the top of the user's history. */
    static JsonObject viewLogAdd(Call c) {
        VideoState st = state(c);
        int videoId = c.integer("videoId", 0);
        if (st.video(videoId) == null) return noVideo(c);
        synchronized (st) {
            st.counts(videoId).browseCount++;
            logOf(st, c.user.id, videoId).time = st.now();
        }
        return c.ok();
    }

    private static VideoState.Record logOf(VideoState st, int userId, int videoId) {
        VideoState.Record r = st.find(st.viewLogs, userId, videoId);
        if (r == null) {
            r = new VideoState.Record();
            r.id = st.newId();
            r.userId = userId;
            r.videoId = videoId;
            r.time = st.now();
            st.viewLogs.add(r);
        }
        return r;
    }

    /** video/viewedduration (videoId, viewedDuration in seconds): where the user stopped watching. */
    static JsonObject viewedDuration(Call c) {
        VideoState st = state(c);
        int videoId = c.integer("videoId", 0);
        if (st.video(videoId) == null) return noVideo(c);
        long seconds = (long) num(c.body, "viewedDuration");
        synchronized (st) {
            VideoState.Record r = logOf(st, c.user.id, videoId);
            r.viewedDuration = seconds;
            r.time = st.now();
        }
        return c.ok();
    }

    private static JsonArray records(StandInServer s, Call c, List<VideoState.Record> list) {
        JsonArray a = new JsonArray();
        for (VideoState.Record r : list) {
            JsonObject o = new JsonObject();
            o.addProperty("id", r.id);
            o.add("video", videoJson(s, c, state(c).video(r.videoId)));
            a.add(o);
        }
        return a;
    }

    /** video/viewlog/list (paging): Total, list of VideoViewLog {id, video}, newest first. */
    static JsonObject viewLogList(StandInServer s, Call c) {
        VideoState st = state(c);
        List<VideoState.Record> mine = st.of(st.viewLogs, c.user.id);
        JsonObject r = c.ok();
        r.addProperty("Total", mine.size());
        r.add("list", records(s, c, page(mine, c.integer("pageIndex", 1), c.integer("pageSize", 0))));
        return r;
    }

    private static Set<Integer> ids(String csv) {
        Set<Integer> ids = new HashSet<>();
        if (csv != null) {
            for (String part : csv.split(",")) {
                if (!part.trim().isEmpty()) ids.add(Integer.parseInt(part.trim()));
            }
        }
        return ids;
    }

    /** video/videolog/delete (ids: history record ids, comma separated): removes the user's records. */
    static JsonObject viewLogDelete(Call c) {
        Set<Integer> ids;
        try {
            ids = ids(c.str("ids"));
        } catch (NumberFormatException e) {
            return c.fail(StandInServer.FAILED, "Bad ids", "参数错误");
        }
        if (ids.isEmpty()) return c.fail(StandInServer.FAILED, "Nothing to delete", "没有要删除的记录");
        VideoState st = state(c);
        synchronized (st) {
            st.viewLogs.removeIf(r -> r.userId == c.user.id && ids.contains(r.id));
        }
        return c.ok();
    }

    /** video/videolog/clear: the user's whole history. */
    static JsonObject viewLogClear(Call c) {
        VideoState st = state(c);
        synchronized (st) {
            st.viewLogs.removeIf(r -> r.userId == c.user.id);
        }
        return c.ok();
    }

    // ---------------------------------------------------------------- likes, favourites, shares

    /** video/like/add and video/like/cancle (videoId): refused when the video is already so. */
    static JsonObject like(Call c, boolean on) {
        VideoState st = state(c);
        int videoId = c.integer("videoId", 0);
        if (st.video(videoId) == null) return noVideo(c);
        synchronized (st) {
            if (st.isLiked(c.user.id, videoId) == on) {
                return on ? c.fail(StandInServer.FAILED, "You already like this video", "已经赞过了")
                        : c.fail(StandInServer.FAILED, "You do not like this video", "还没有赞过");
            }
            st.setLiked(c.user.id, videoId, on);
        }
        return c.ok();
    }

    /** video/favorite/add and video/favorite/cancle (videoId): refused when the video is already so. */
    static JsonObject favorite(Call c, boolean on) {
        VideoState st = state(c);
        int videoId = c.integer("videoId", 0);
        if (st.video(videoId) == null) return noVideo(c);
        synchronized (st) {
            VideoState.Record r = st.find(st.favorites, c.user.id, videoId);
            if ((r != null) == on) {
                return on ? c.fail(StandInServer.FAILED, "This video is already a favourite", "已经收藏过了")
                        : c.fail(StandInServer.FAILED, "This video is not a favourite", "还没有收藏");
            }
            if (on) {
                r = new VideoState.Record();
                r.id = st.newId();
                r.userId = c.user.id;
                r.videoId = videoId;
                r.time = st.now();
                st.favorites.add(r);
                st.counts(videoId).favoriteNum++;
            } else {
                st.favorites.remove(r);
                st.counts(videoId).favoriteNum--;
            }
        }
        return c.ok();
    }

    /** video/favorite/list (paging): list of VideoFavoriteBean {id, video}, newest first. */
    static JsonObject favoriteList(StandInServer s, Call c) {
        VideoState st = state(c);
        List<VideoState.Record> mine = st.of(st.favorites, c.user.id);
        JsonObject r = c.ok();
        r.addProperty("Total", mine.size());
        r.add("list", records(s, c, page(mine, c.integer("pageIndex", 1), c.integer("pageSize", 0))));
        return r;
    }

    /** video/favorite/dellist (FavoriteList: video ids, comma separated): removes those favourites. */
    static JsonObject favoriteDelList(Call c) {
        Set<Integer> videoIds;
        try {
            videoIds = ids(c.str("FavoriteList"));
        } catch (NumberFormatException e) {
            return c.fail(StandInServer.FAILED, "Bad ids", "参数错误");
        }
        if (videoIds.isEmpty()) return c.fail(StandInServer.FAILED, "Nothing to delete", "没有要删除的记录");
        removeFavorites(c, r -> videoIds.contains(r.videoId));
        return c.ok();
    }

    /** video/favorite/clear: all the user's favourites. */
    static JsonObject favoriteClear(Call c) {
        removeFavorites(c, r -> true);
        return c.ok();
    }

    private static void removeFavorites(Call c, Predicate<VideoState.Record> which) {
        VideoState st = state(c);
        synchronized (st) {
            for (VideoState.Record r : new ArrayList<>(st.favorites)) {
                if (r.userId == c.user.id && which.test(r)) {
                    st.favorites.remove(r);
                    st.counts(r.videoId).favoriteNum--;
                }
            }
        }
    }

    /** video/share (videoId): one more share of the video (and of the user). */
    static JsonObject share(Call c) {
        VideoState st = state(c);
        int videoId = c.integer("videoId", 0);
        if (st.video(videoId) == null) return noVideo(c);
        st.shared(c.user.id, videoId);
        return c.ok();
    }

    /** video/userstat: stat {viewNum, likedNum, commentNum, sharedNum} of the user's own actions. */
    static JsonObject userStat(Call c) {
        VideoState st = state(c);
        JsonObject stat = new JsonObject();
        synchronized (st) {
            stat.addProperty("viewNum", st.of(st.viewLogs, c.user.id).size());
            stat.addProperty("likedNum", st.likedCount(c.user.id));
            stat.addProperty("commentNum", (int) st.comments.stream().filter(m -> m.userId == c.user.id).count());
            stat.addProperty("sharedNum", st.shareCount(c.user.id));
        }
        JsonObject r = c.ok();
        r.add("stat", stat);
        return r;
    }

    // ---------------------------------------------------------------- comments

    private static JsonObject commentJson(Call c, VideoState.Comment m) {
        Account a = c.store.accountById(m.userId);
        JsonObject o = new JsonObject();
        o.addProperty("Id", m.id);
        o.addProperty("ObjectId", m.videoId);
        o.addProperty("UserId", m.userId);
        o.addProperty("Content", m.content);
        o.addProperty("AddDate", m.addDate);
        o.addProperty("NewAddDate", m.addDate);
        o.addProperty("State", m.type);
        o.addProperty("NickName", a == null ? null : a.nickName);
        o.addProperty("Avatar", a == null ? null : a.avatar);
        if (m.replyUserId != 0) {
            Account to = c.store.accountById(m.replyUserId);
            o.addProperty("ReplayUserId", m.replyUserId);
            o.addProperty("ReplyNickName", to == null ? null : to.nickName);
        }
        return o;
    }

    /**
     * video/comment/list (videoId, paging; type 1 or 2 keeps that kind only): total, list, newest
     * first. The list has the keys of both comment beans (detail and entity CommentBean).
     */
    static JsonObject commentList(Call c) {
        VideoState st = state(c);
        int videoId = c.integer("videoId", 0);
        if (st.video(videoId) == null) return noVideo(c);
        int type = c.integer("type", 0);
        List<VideoState.Comment> all = new ArrayList<>();
        synchronized (st) {
            for (VideoState.Comment m : st.comments) {
                if (m.videoId == videoId && (type == 0 || m.type == type)) all.add(m);
            }
        }
        all.sort(Comparator.comparingInt((VideoState.Comment m) -> m.id).reversed());
        JsonArray list = new JsonArray();
        for (VideoState.Comment m : page(all, c.integer("pageIndex", 1), c.integer("pageSize", 0))) {
            list.add(commentJson(c, m));
        }
        JsonObject r = c.ok();
        r.addProperty("total", all.size());
        r.add("list", list);
        return r;
    }

    /**
     * video/comment/add: objectId (the video) and the text, as "content" (VideoDetialSendCommentReqBody,
     * with type) or "Content" (CommentAddReqBody, with replyUserId). Empty text is refused.
     */
    static JsonObject commentAdd(Call c) {
        VideoState st = state(c);
        int videoId = c.integer("objectId", 0);
        if (st.video(videoId) == null) return noVideo(c);
        String content = c.str("content") != null ? c.str("content") : c.str("Content");
        if (content == null || content.trim().isEmpty()) {
            return c.fail(StandInServer.FAILED, "Please write a comment first", "请输入评论内容");
        }
        VideoState.Comment m = new VideoState.Comment();
        m.id = st.newId();
        m.videoId = videoId;
        m.userId = c.user.id;
        m.content = content;
        m.type = c.integer("type", 1);
        try {
            m.replyUserId = c.str("replyUserId") == null ? 0 : Integer.parseInt(c.str("replyUserId"));
        } catch (NumberFormatException e) {
            return c.fail(StandInServer.FAILED, "Bad replyUserId", "参数错误");
        }
        m.addDate = VideoState.date(st.now());
        synchronized (st) {
            st.comments.add(m);
            st.counts(videoId).commentNum++;
        }
        return c.ok();
    }

    private static VideoState.Comment ownComment(Call c) {
        VideoState st = state(c);
        int id = c.integer("commentId", 0);
        synchronized (st) {
            for (VideoState.Comment m : st.comments) if (m.id == id && m.userId == c.user.id) return m;
        }
        return null;
    }

    /** video/comment/delete (commentId): the user's own comment. */
    static JsonObject commentDelete(Call c) {
        VideoState.Comment m = ownComment(c);
        if (m == null) return c.fail(StandInServer.FAILED, "No such comment of yours", "评论不存在");
        VideoState st = state(c);
        synchronized (st) {
            st.comments.remove(m);
            st.counts(m.videoId).commentNum--;
        }
        return c.ok();
    }

    /** video/comment/edit (commentId, content): the user's own comment; empty text is refused. */
    static JsonObject commentEdit(Call c) {
        VideoState.Comment m = ownComment(c);
        if (m == null) return c.fail(StandInServer.FAILED, "No such comment of yours", "评论不存在");
        String content = c.str("content");
        if (content == null || content.trim().isEmpty()) {
            return c.fail(StandInServer.FAILED, "Please write a comment first", "请输入评论内容");
        }
        m.content = content;
        return c.ok();
    }

    // ---------------------------------------------------------------- channels

    private static JsonObject channel(Store store, int id) {
        for (JsonObject ch : store.channels) if (ch.get("id").getAsInt() == id) return ch;
        return null;
    }

    private static List<JsonObject> channelVideos(VideoState st, JsonObject ch) {
        List<JsonObject> list = new ArrayList<>();
        if (ch.has("videoIds")) {
            for (JsonElement e : ch.getAsJsonArray("videoIds")) {
                JsonObject v = st.video(e.getAsInt());
                if (v != null) list.add(v);
            }
        }
        return list;
    }

    /** A Channel: id, name, imgUrl, subscribed (for the caller) and video, its cover (first) video. */
    private static JsonObject channelJson(StandInServer s, Call c, JsonObject ch) {
        VideoState st = state(c);
        JsonObject o = new JsonObject();
        o.add("id", ch.get("id"));
        o.add("name", ch.get("name"));
        o.addProperty("imgUrl", url(s, str(ch, "imgUrl")));
        o.addProperty("subscribed", c.user != null && st.isSubscribed(c.user.id, ch.get("id").getAsInt()));
        List<JsonObject> videos = channelVideos(st, ch);
        if (!videos.isEmpty()) o.add("video", videoJson(s, c, videos.get(0)));
        return o;
    }

    private static JsonObject channelsReply(StandInServer s, Call c, List<JsonObject> all) {
        JsonArray list = new JsonArray();
        for (JsonObject ch : page(all, c.integer("pageIndex", 1), c.integer("pageSize", 0))) list.add(channelJson(s, c, ch));
        JsonObject r = c.ok();
        r.addProperty("totalCount", all.size());
        r.add("list", list);
        return r;
    }

    /** channel/list (paging): every channel, with the caller's subscribed flag. */
    static JsonObject channelList(StandInServer s, Call c) {
        return channelsReply(s, c, c.store.channels);
    }

    /** channel/usersubscribed (paging): the user's channels, in the order subscribed. */
    static JsonObject userSubscribed(StandInServer s, Call c) {
        List<JsonObject> mine = new ArrayList<>();
        for (int id : state(c).subscribed(c.user.id)) {
            JsonObject ch = channel(c.store, id);
            if (ch != null) mine.add(ch);
        }
        return channelsReply(s, c, mine);
    }

    /** channel/subscribe and channel/unsubscribe (channelId): refused when already so. */
    static JsonObject subscribe(Call c, boolean on) {
        int id = c.integer("channelId", 0);
        if (channel(c.store, id) == null) return c.fail(StandInServer.FAILED, "No such channel", "频道不存在");
        VideoState st = state(c);
        synchronized (st) {
            if (st.isSubscribed(c.user.id, id) == on) {
                return on ? c.fail(StandInServer.FAILED, "Already subscribed", "已经订阅了")
                        : c.fail(StandInServer.FAILED, "Not subscribed", "还没有订阅");
            }
            st.subscribe(c.user.id, id, on);
        }
        return c.ok();
    }

    /**
     * video/bychannel (channelId; orderByUploadDate -1 = newest first, orderByViewCount -1 = most
     * viewed first; otherwise the channel's own order): totalCount, list.
     */
    static JsonObject byChannel(StandInServer s, Call c) {
        JsonObject ch = channel(c.store, c.integer("channelId", 0));
        if (ch == null) return c.fail(StandInServer.FAILED, "No such channel", "频道不存在");
        VideoState st = state(c);
        List<JsonObject> list = channelVideos(st, ch);
        if (c.integer("orderByUploadDate", 0) == -1) {
            list.sort(Comparator.comparing((JsonObject v) -> str(v, "createdTime"), Comparator.nullsFirst(Comparator.<String>naturalOrder())).reversed());
        } else if (c.integer("orderByViewCount", 0) == -1) {
            Function<JsonObject, Integer> views = v -> st.counts(v.get("id").getAsInt()).browseCount;
            list.sort(Comparator.comparing(views).reversed());
        }
        return listReply(s, c, list);
    }

    // ---------------------------------------------------------------- helpers

    static String str(JsonObject o, String key) {
        JsonElement e = o.get(key);
        return e == null || e.isJsonNull() ? null : e.getAsString();
    }

    static double num(JsonObject o, String key) {
        JsonElement e = o.get(key);
        if (e == null || e.isJsonNull()) return 0;
        try {
            return e.getAsDouble();
        } catch (RuntimeException ex) {
            return 0;
        }
    }

    /** Great-circle distance in metres. */
    static double metres(double lat1, double lon1, double lat2, double lon2) {
        double r = 6371000, p1 = Math.toRadians(lat1), p2 = Math.toRadians(lat2);
        double dp = p2 - p1, dl = Math.toRadians(lon2 - lon1);
        double a = Math.sin(dp / 2) * Math.sin(dp / 2) + Math.cos(p1) * Math.cos(p2) * Math.sin(dl / 2) * Math.sin(dl / 2);
        return 2 * r * Math.asin(Math.sqrt(a));
    }

    // ---------------------------------------------------------------- the seed's files

    /**
     * Puts the files the seed names (files/...: videos, images) into the store, where /files/
     * serves them: each video an MP4 of its seed duration (videoBytes), each image a small PNG.
     */
    static void addSeedFiles(Store store) {
        List<String> paths = new ArrayList<>();
        java.util.Map<String, Integer> durations = new java.util.HashMap<>();
        for (JsonObject v : store.videos) {
            paths.add(str(v, "Img"));
            paths.add(str(v, "PanoramaImg"));
            if (v.has("videoList")) {
                for (JsonElement e : v.getAsJsonArray("videoList")) {
                    paths.add(str(e.getAsJsonObject(), "fileUrl"));
                    String file = str(e.getAsJsonObject(), "fileUrl");
                    if (file != null && file.startsWith("files/")) {
                        durations.put(file.substring("files/".length()), (int) num(v, "duration"));
                    }
                    paths.add(str(e.getAsJsonObject(), "imageUrl"));
                }
            }
        }
        for (JsonObject ch : store.channels) paths.add(str(ch, "imgUrl"));
        for (String p : paths) {
            if (p == null || !p.startsWith("files/")) continue;
            String key = p.substring("files/".length());
            if (store.file(key) != null) continue;
            store.putFile(key, key.endsWith(".mp4") ? videoBytes(key, durations.getOrDefault(key, 60)) : png(key));
        }
    }

    /**
     * A playable-looking MP4 of VIDEO_FILE_BYTES: an ftyp box, a moov box whose mvhd header holds
     * the duration (seconds, timescale 1000), and an mdat box of bytes made from the name.
     */
    static byte[] videoBytes(String name, int seconds) {
        java.nio.ByteBuffer b = java.nio.ByteBuffer.allocate(VIDEO_FILE_BYTES);
        b.putInt(24).put("ftypisom".getBytes(StandardCharsets.US_ASCII)).putInt(0x200)
                .put("isommp41".getBytes(StandardCharsets.US_ASCII));
        b.putInt(8 + 108).put("moov".getBytes(StandardCharsets.US_ASCII));
        b.putInt(108).put("mvhd".getBytes(StandardCharsets.US_ASCII));
        b.putInt(0).putInt(0).putInt(0);          // version and flags, creation, modification
        b.putInt(1000).putInt(seconds * 1000);    // timescale, duration
        b.putInt(0x00010000).putShort((short) 0x0100).put(new byte[10]);
        int[] matrix = {0x00010000, 0, 0, 0, 0x00010000, 0, 0, 0, 0x40000000};
        for (int m : matrix) b.putInt(m);
        b.put(new byte[24]).putInt(2);            // pre-defined, next track id
        byte[] data = new byte[b.remaining() - 8];
        new Random(name.hashCode()).nextBytes(data);
        b.putInt(data.length + 8).put("mdat".getBytes(StandardCharsets.US_ASCII)).put(data);
        return b.array();
    }

    /** A 16x16 PNG of one colour taken from the name. */
    static byte[] png(String name) {
        int rgb = name.hashCode() & 0xFFFFFF;
        int w = 16, h = 16;
        byte[] raw = new byte[h * (1 + w * 3)];
        for (int y = 0, i = 0; y < h; y++) {
            raw[i++] = 0;
            for (int x = 0; x < w; x++) {
                raw[i++] = (byte) (rgb >> 16);
                raw[i++] = (byte) (rgb >> 8);
                raw[i++] = (byte) rgb;
            }
        }
        Deflater d = new Deflater();
        d.setInput(raw);
        d.finish();
        ByteArrayOutputStream z = new ByteArrayOutputStream();
        byte[] buf = new byte[1024];
        while (!d.finished()) z.write(buf, 0, d.deflate(buf));
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        out.writeBytes(new byte[]{(byte) 0x89, 'P', 'N', 'G', '\r', '\n', 0x1a, '\n'});
        byte[] ihdr = {0, 0, 0, (byte) w, 0, 0, 0, (byte) h, 8, 2, 0, 0, 0};
        chunk(out, "IHDR", ihdr);
        chunk(out, "IDAT", z.toByteArray());
        chunk(out, "IEND", new byte[0]);
        return out.toByteArray();
    }

    private static void chunk(ByteArrayOutputStream out, String type, byte[] data) {
        byte[] t = type.getBytes(StandardCharsets.US_ASCII);
        writeInt(out, data.length);
        out.writeBytes(t);
        out.writeBytes(data);
        CRC32 crc = new CRC32();
        crc.update(t);
        crc.update(data);
        writeInt(out, (int) crc.getValue());
    }

    private static void writeInt(ByteArrayOutputStream out, int v) {
        out.write(v >>> 24);
        out.write(v >>> 16);
        out.write(v >>> 8);
        out.write(v);
    }
}
