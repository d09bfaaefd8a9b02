/*
 * Stand-in for the app's own HTTP API server (m.toutiao.example, active.example and the other
 * .example hosts in the code), which cannot be had. A small working server on this machine: it
 * answers the request methods the app sends from state it keeps, seeded from seed.json beside it,
 * in the envelope the app's callbacks read: {"status":0,"msg":"ok","data":...}. The app reaches it
 * as its HTTP proxy (http.proxyHost / http.proxyPort), so the code's URLs stay as they are; for the
 * few https URLs it is the HTTPS proxy too (https.proxyHost / https.proxyPort): it answers CONNECT
 * and ends the TLS itself with the key in javax.net.ssl.trustStore, made for the run and trusted
 * by the tests, then answers the request inside as any other.
 */
package example.server;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.awt.Color;
import java.awt.Graphics2D;
import java.awt.image.BufferedImage;

import java.io.ByteArrayOutputStream;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.io.UncheckedIOException;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.ServerSocket;
import java.net.Socket;
import java.net.URI;
import java.net.URLDecoder;
import java.net.URLEncoder;
import java.nio.charset.StandardCharsets;
import java.security.GeneralSecurityException;
import java.security.KeyStore;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Base64;
import java.util.Date;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Random;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import javax.imageio.ImageIO;
import javax.net.ssl.KeyManagerFactory;
import javax.net.ssl.SSLContext;
import javax.net.ssl.SSLSocket;

public class ApiServer {

    /** A failing answer: the envelope's status and msg. */
    public static class ApiError extends Exception {
        final int status;

        public ApiError(int status, String msg) {
            super(msg);
            this.status = status;
        }
    }

    /** One request as the methods see it. */
    public static class Call {
        public final String host;
        public final String requestMethod;
        public final Map<String, String> params;
        public final Map<String, String> headers = new HashMap<>();
        /** The files of a multipart request, by part name. */
        public final Map<String, byte[]> files = new HashMap<>();
        /** Cookies that the answer sets. */
        public final Map<String, String> cookies = new LinkedHashMap<>();

        Call(String host, Map<String, String> params) {
            this.host = host;
            this.params = params;
            this.requestMethod = params.get("requestMethod");
        }

        public String param(String name) {
            return params.get(name);
        }

        public String header(String name) {
            return headers.get(name.toLowerCase());
        }
    }

    public interface Method {
        Object answer(Call call) throws ApiError;
    }

    private final Map<String, Method> methods = new HashMap<>();
    private final Random random = new Random();
    /** The state, seeded from seed.json. */
    public final JSONObject db;
    /** Every request the server has answered, in order. */
    public final List<Call> requests = new CopyOnWriteArrayList<>();
    private HttpServer server;
    private ServerSocket tunnels;
    /** Files uploaded to the stand-in, served back under their path. */
    private final Map<String, byte[]> uploads = new ConcurrentHashMap<>();

    public ApiServer() {
        try (InputStream in = ApiServer.class.getResourceAsStream("seed.json")) {
            db = JSON.parseObject(new String(readAll(in), StandardCharsets.UTF_8));
        } catch (IOException e) {
            throw new IllegalStateException(e);
        }
        methods.put("cardiogram.checkDoneHtp", call -> new JSONObject().fluentPut("htp", user(call).getIntValue("htp")));
        methods.put("user.isSigned", call -> signState(user(call)));
        methods.put("user.autoLogin", call -> {
            JSONObject user = user(call);
            if (!String.valueOf(user.getLongValue("userid")).equals(call.param("userid"))) {
                throw new ApiError(-1, "请先登录");
            }
            call.cookies.put("YR_TOKEN", user.getString("token"));
            return account(user);
        });
        methods.put("system.updateDeviceToken", call -> {
            db.getJSONObject("deviceTokens").put(call.param("deviceToken"), userOrNull(call) == null ? 0 : userOrNull(call).getLongValue("userid"));
            return "";
        });
        methods.put("system.analytics", call -> {
            db.getJSONArray("events").add(new JSONObject(new LinkedHashMap<String, Object>(call.params)));
            return "";
        });
        methods.put("system.errorLog", call -> {
            db.getJSONArray("errorLogs").add(new JSONObject(new LinkedHashMap<String, Object>(call.params)));
            return "";
        });
        methods.put("adv.getSplashScreen", call -> {
            long now = System.currentTimeMillis();
            JSONArray current = new JSONArray();
            JSONArray future = new JSONArray();
            for (Object o : db.getJSONArray("splashScreens")) {
                JSONObject image = (JSONObject) o;
                if (image.getLongValue("startTime") > now) {
                    future.add(image);
                } else if (image.getLongValue("endTime") >= now) {
                    current.add(image);
                }
            }
            return new JSONObject().fluentPut("startupImageDict", current).fluentPut("startupImageDictOfFuture", future);
        });
        methods.put("user.sign", call -> {
            // the udou that this sign-in grants: none for a second one the same day
            JSONObject user = user(call);
            JSONArray signDates = user.getJSONArray("signDates");
            int granted = 0;
            if (!signDates.contains(today())) {
                signDates.add(today());
                granted = db.getIntValue("signUdou");
                user.put("udou", user.getIntValue("udou") + granted);
            }
            return new JSONObject().fluentPut("udou", granted).fluentPut("isSigned", 1);
        });
        putFeedMethods();
    }

    /** WeChat's access token service (api.weixin.qq.com/sns/oauth2/access_token), as a method. */
    static final String WEIXIN_TOKEN = "sns.oauth2.access_token";

    /** Qiniu's form upload (POST / on its upload hosts), as a method. */
    static final String QINIU_UPLOAD = "qiniu.upload";

    /** How many articles one page of a list holds. */
    static final int PAGE_SIZE = 10;
    /** How many videos one page of recommended videos holds. */
    static final int VIDEO_PAGE_SIZE = 4;

    private void putFeedMethods() {
        methods.put("user.getSubscribeChannelList", call -> channels(call));
        methods.put("user.subscribeChannel", call -> {
            // the user's set, or without a login the device's
            JSONArray set = new JSONArray();
            for (String tag : call.param("channelIds").split(",")) {
                if (db.getJSONArray("channels").contains(tag)) {
                    set.add(tag);
                }
            }
            JSONObject user = userOrNull(call);
            if (user != null) {
                user.put("channels", set);
            } else {
                db.getJSONObject("deviceChannels").put(String.valueOf(call.header("YR_DEVICE_ID")), set);
            }
            return new JSONObject();
        });
        methods.put("todayHeadline.getList", call -> {
            // page 1 is the newest page, or with a firstId the articles newer than it (a pull);
            // later pages go on below lastId
            String tag = decode(call.param("tag"));
            long firstId = Long.parseLong(call.param("firstId").isEmpty() ? "0" : call.param("firstId"));
            long lastId = Long.parseLong(call.param("lastId"));
            boolean newer = "1".equals(call.param("page"));
            JSONArray page = new JSONArray();
            for (JSONObject article : articlesNewestFirst()) {
                long id = article.getLongValue("id");
                if (("推荐".equals(tag) || tag.equals(article.getString("tag")))
                        && (newer ? id > firstId : id < lastId)) {
                    page.add(listItem(article));
                }
            }
            return new JSONArray(page.subList(0, Math.min(PAGE_SIZE, page.size())));
        });
        methods.put("user.getSubscribeAuthorArticleList", call -> {
            JSONObject user = userOrNull(call);
            long lastId = Long.parseLong(call.param("lastId"));
            JSONArray page = new JSONArray();
            for (JSONObject article : articlesNewestFirst()) {
                if (user != null && holds(user.getJSONArray("subscribedAuthors"), article.getLongValue("authorid"))
                        && (lastId == 0 || article.getLongValue("id") < lastId) && page.size() < PAGE_SIZE) {
                    page.add(listItem(article));
                }
            }
            return page;
        });
        methods.put("todayHeadline.getRecommendList", call -> {
            JSONArray list = new JSONArray();
            for (JSONObject article : articlesNewestFirst()) {
                if (article.getIntValue("recommend") == 1
                        && ("推荐".equals(call.param("tag")) || call.param("tag").equals(article.getString("tag")))) {
                    list.add(listItem(article));
                }
            }
            return list;
        });
        methods.put("todayHeadline.getContent", call -> {
            JSONObject article = article(call.param("uniquekey"));
            JSONObject user = userOrNull(call);
            JSONObject content = listItem(article);
            // a deleted article has no body, which the app shows as deleted; a body comes after
            // the page's style block and before its closing custom paragraph
            content.put("context", article.getIntValue("deleted") == 1 ? ""
                    : "<style></style>" + article.getString("context") + "<p data-flag=\"custom\"></p>");
            // the pictures' caption, empty for an article without one
            content.putIfAbsent("contextextend", "");
            JSONArray likers = article.getJSONArray("likers");
            JSONArray users = new JSONArray();
            for (Object userid : likers) {
                users.add(person(((Number) userid).longValue()).fluentPut("userId", userid));
            }
            long userid = user == null ? 0 : user.getLongValue("userid");
            content.fluentPut("userInfo", person(article.getLongValue("authorid"))).fluentPut("users", users)
                    .fluentPut("zanCount", likers.size()).fluentPut("state", holds(likers, userid) ? "1" : "0")
                    .fluentPut("isSubscribe", user != null && holds(user.getJSONArray("subscribedAuthors"), article.getLongValue("authorid")) ? 1 : 0)
                    .fluentPut("isAuthor", userid == article.getLongValue("authorid") ? 1 : 0)
                    // 0 shown, 1 hidden, as articles.setArticleState stores it
                    .fluentPut("articleState", String.valueOf(article.getIntValue("state")))
                    .fluentPut("shareUrl", "http://m.toutiao.example/article/" + article.getString("uniquekey") + ".html");
            return content;
        });
        methods.put("adv.getDetailRecom", call -> {
            // the detail ads, and the newest other articles of the same channel as text links;
            // no data when there is nothing to recommend
            JSONObject article = article(call.param("uniquekey"));
            JSONArray related = new JSONArray();
            for (JSONObject other : articlesNewestFirst()) {
                if (other.getString("tag").equals(article.getString("tag")) && other != article && related.size() < 3) {
                    related.add(new JSONObject().fluentPut("id", other.getString("uniquekey")).fluentPut("title", other.getString("title")));
                }
            }
            if (db.getJSONArray("detailAds").isEmpty() && related.isEmpty()) {
                return null;
            }
            return new JSONObject().fluentPut("imageTextList", db.getJSONArray("detailAds")).fluentPut("textList", related);
        });
        methods.put("todayHeadline.getCommentList", call -> {
            long lastId = Long.parseLong(call.param("lastId"));
            JSONArray page = new JSONArray();
            for (int i = db.getJSONArray("comments").size() - 1; i >= 0 && page.size() < PAGE_SIZE; i--) {
                JSONObject comment = db.getJSONArray("comments").getJSONObject(i);
                if (comment.getString("uniquekey").equals(call.param("uniquekey"))
                        && (lastId == 0 || comment.getLongValue("id") < lastId)) {
                    page.add(commentItem(comment));
                }
            }
            return page;
        });
        methods.put("todayHeadline.setComment", call -> {
            // the app URL-encodes the content once more than the form does
            JSONObject user = user(call);
            String content = decode(call.param("content"));
            if (content.trim().isEmpty()) {
                throw new ApiError(-1, "内容不能为空");
            }
            JSONArray comments = db.getJSONArray("comments");
            long id = comments.isEmpty() ? 1 : comments.getJSONObject(comments.size() - 1).getLongValue("id") + 1;
            long parentId = Long.parseLong(call.param("parentId"));
            JSONObject comment = new JSONObject().fluentPut("id", id).fluentPut("uniquekey", article(call.param("uniquekey")).getString("uniquekey"))
                    .fluentPut("parentId", parentId).fluentPut("userid", user.getLongValue("userid"))
                    .fluentPut("content", content).fluentPut("created", System.currentTimeMillis() / 1000);
            comments.add(comment);
            footprint(user, "3", comment.getString("uniquekey"), content);
            for (Object o : comments) {
                // a reply in a thread is news for the user who started it
                JSONObject thread = (JSONObject) o;
                if (parentId != 0 && thread.getLongValue("id") == parentId && thread.getLongValue("userid") != user.getLongValue("userid")) {
                    JSONArray messages = db.getJSONArray("messages");
                    messages.add(new JSONObject().fluentPut("id", messages.size() + 1).fluentPut("type", "trends")
                            .fluentPut("userid", thread.getLongValue("userid")).fluentPut("uniquekey", comment.getString("uniquekey"))
                            .fluentPut("title", user.getString("realname") + "回复了你").fluentPut("sendContent", content)
                            .fluentPut("sendTime", comment.getLongValue("created")).fluentPut("readStatus", 0));
                }
            }
            return commentItem(comment);
        });
        methods.put("todayHeadline.setZan", call -> {
            // opMode 1 likes, 2 takes the like back; one like a user, a udou for each change
            JSONObject user = user(call);
            JSONArray likers = article(call.param("uniquekey")).getJSONArray("likers");
            long userid = user.getLongValue("userid");
            boolean like = "1".equals(call.param("opMode"));
            int change = 0;
            if (like && !holds(likers, userid)) {
                likers.add(userid);
                change = 1;
                footprint(user, "1", call.param("uniquekey"), "");
            } else if (!like && likers.removeIf(liker -> ((Number) liker).longValue() == userid)) {
                change = -1;
            }
            user.put("udou", user.getIntValue("udou") + change);
            return new JSONObject().fluentPut("newState", like ? 1 : 0).fluentPut("udouChange", change);
        });
        methods.put("user.subscribeAuthor", call -> {
            JSONArray authors = user(call).getJSONArray("subscribedAuthors");
            long authorId = Long.parseLong(call.param("authorId"));
            if (!holds(authors, authorId)) {
                authors.add(authorId);
            }
            return "";
        });
        methods.put("user.unsubscribeAuthor", call -> {
            long authorId = Long.parseLong(call.param("authorId"));
            user(call).getJSONArray("subscribedAuthors").removeIf(author -> ((Number) author).longValue() == authorId);
            return "";
        });
        methods.put("todayHeadline.setShareUdou", call -> {
            JSONObject user = user(call);
            // no reward for an article that does not exist
            String uniquekey = article(call.param("uniquekey")).getString("uniquekey");
            int change = shareReward(user, uniquekey);
            if (change > 0) {
                footprint(user, "2", uniquekey, "");
            }
            return new JSONObject().fluentPut("udouChange", String.valueOf(change));
        });
        methods.put("cardiogram.shareAddUdou", call -> new JSONObject().fluentPut("shareFlag", call.param("shareFlag"))
                // the React Native screen's shared content
                .fluentPut("udou", shareReward(user(call), call.param("shareFlag"))));
        methods.put("weibo.statuses", call -> {
            // what the Weibo stand-in posts in place of Weibo's API
            JSONObject post = new JSONObject().fluentPut("status", call.param("status")).fluentPut("url", call.param("url"))
                    .fluentPut("picBytes", call.param("pic") == null ? 0 : Base64.getDecoder().decode(call.param("pic")).length);
            db.getJSONArray("weiboPosts").add(post);
            return post;
        });
        methods.put("user.getBigVInfo", call -> {
            // the author's profile and articles, ten a page below the article lastArticleId
            long authorId = Long.parseLong(call.param("userid"));
            JSONObject user = userOrNull(call);
            String lastArticleId = call.param("lastArticleId");
            long below = "0".equals(lastArticleId) ? Long.MAX_VALUE : article(lastArticleId).getLongValue("id");
            JSONArray list = new JSONArray();
            boolean more = false;
            for (JSONObject article : articlesNewestFirst()) {
                if (article.getLongValue("authorid") == authorId && article.getLongValue("id") < below) {
                    if (list.size() == PAGE_SIZE) {
                        more = true;
                        break;
                    }
                    list.add(listItem(article).fluentPut("zan", article.getJSONArray("likers").size()));
                }
            }
            // the profile with its subscriber, article and like counts
            JSONObject author = person(authorId);
            int total = 0;
            int likes = 0;
            for (JSONObject article : articlesNewestFirst()) {
                if (article.getLongValue("authorid") == authorId) {
                    total++;
                    likes += article.getJSONArray("likers").size();
                }
            }
            author.fluentPut("likeNum", subscribers(authorId)).fluentPut("total", total).fluentPut("zanCount", likes);
            return new JSONObject().fluentPut("userInfo", author)
                    .fluentPut("isSubscribe", user != null && holds(user.getJSONArray("subscribedAuthors"), authorId) ? 1 : 0)
                    .fluentPut("isAuthor", user != null && user.getLongValue("userid") == authorId ? 1 : 0)
                    .fluentPut("list", new JSONObject().fluentPut("isEnd", more ? 0 : 1).fluentPut("list", list))
                    .fluentPut("shareInfo", new JSONObject().fluentPut("title", author.getString("realname"))
                            .fluentPut("url", "http://m.toutiao.example/author/" + authorId + ".html"));
        });
        methods.put("articles.setArticleState", call -> {
            editable(call, call.param("uniquekey")).put("state", call.param("state"));
            return "";
        });
        methods.put("articles.recommendArticle", call -> {
            JSONObject article = editable(call, call.param("uniquekey"));
            article.put("recommend", 1);
            return article.getString("picurl") == null ? "" : article.getString("picurl");
        });
        methods.put("Articles.DelArticle", call -> {
            editable(call, call.param("articleId")).put("deleted", 1);
            return "";
        });
        methods.put("articles.pushArticle", call -> {
            // a pushed article becomes a push message for every user
            JSONObject article = editable(call, call.param("uniquekey"));
            JSONArray messages = db.getJSONArray("messages");
            for (Object user : db.getJSONArray("users")) {
                messages.add(new JSONObject().fluentPut("id", messages.size() + 1).fluentPut("type", "push")
                        .fluentPut("userid", ((JSONObject) user).getLongValue("userid"))
                        .fluentPut("uniquekey", article.getString("uniquekey")).fluentPut("title", call.param("title"))
                        .fluentPut("sendContent", call.param("titlesub")).fluentPut("sendTime", System.currentTimeMillis() / 1000)
                        .fluentPut("readStatus", 0));
            }
            return "";
        });
        methods.put("todayHeadline.getHotTop", call -> {
            // the most searched words first
            List<String> words = new ArrayList<>(db.getJSONObject("searchCounts").keySet());
            words.sort((a, b) -> db.getJSONObject("searchCounts").getIntValue(b) - db.getJSONObject("searchCounts").getIntValue(a));
            return new JSONArray(new ArrayList<Object>(words.subList(0, Math.min(10, words.size()))));
        });
        methods.put("todayHeadline.getSearchWord", call -> {
            JSONArray titles = new JSONArray();
            for (JSONObject article : matching(decode(call.param("word")))) {
                if (titles.size() < 10) {
                    titles.add(article.getString("title"));
                }
            }
            return titles;
        });
        methods.put("todayHeadline.getSearchResult", call -> {
            // the articles whose title holds the word, ten a page from page 1; a first page counts the search
            String word = decode(call.param("word"));
            int page = Integer.parseInt(call.param("page"));
            if (page == 1) {
                JSONObject counts = db.getJSONObject("searchCounts");
                counts.put(word, counts.getIntValue(word) + 1);
            }
            List<JSONObject> found = matching(word);
            JSONArray list = new JSONArray();
            for (int i = (page - 1) * PAGE_SIZE; i < Math.min(found.size(), page * PAGE_SIZE); i++) {
                list.add(listItem(found.get(i)));
            }
            return new JSONObject().fluentPut("searchResultList", list).fluentPut("totalFound", found.size());
        });
        methods.put("chat.up", call -> {
            // an uploaded file, kept and served back from img.example
            byte[] file = call.files.get("Filedata");
            if (file == null || file.length == 0) {
                throw new ApiError(-1, "没有文件");
            }
            return new JSONObject().fluentPut("source", upload(file));
        });
        methods.put("video.getVideoToken", call -> {
            // an upload token in Qiniu's form (key:sign:put policy), for this video name
            user(call);
            return uploadToken(call.param("videoName"));
        });
        methods.put(QINIU_UPLOAD, call -> {
            // Qiniu keeps the file under its key, for a token that the app's server handed out
            String key = call.param("key");
            // Qiniu checks a token's signature against its secret key and rejects an expired
            // deadline; here the token only has to equal the one rebuilt from the form's key.
            if (call.files.get("file") == null || !uploadToken(key).equals(call.param("token"))) {
                throw new ApiError(401, "bad token");
            }
            uploads.put("video.example/" + key, call.files.get("file"));
            // Qiniu's hash is the file's SHA-1 based etag; this is Arrays.hashCode in hex, so it
            // never matches the hash Qiniu would give for the same file.
            return new JSONObject().fluentPut("key", key).fluentPut("hash", Integer.toHexString(Arrays.hashCode(call.files.get("file"))))
                    .fluentPut("persistentId", "p-" + key);
        });
        methods.put("user.getVideoList", call -> {
            // the user's videos, newest first, ten below lastArticleId
            long userid = user(call).getLongValue("userid");
            long lastId = Long.parseLong(call.param("lastArticleId"));
            JSONArray list = new JSONArray();
            for (JSONObject article : articlesNewestFirst()) {
                if ("1".equals(article.getString("isvideo")) && article.getLongValue("authorid") == userid
                        && (lastId == 0 || article.getLongValue("id") < lastId) && list.size() < PAGE_SIZE) {
                    list.add(new JSONObject().fluentPut("uniquekey", article.getLongValue("id")).fluentPut("title", article.getString("title"))
                            .fluentPut("picurl", article.getString("picurl")).fluentPut("videourl", article.getString("videourl"))
                            .fluentPut("time", article.getLongValue("time")).fluentPut("status", 2)
                            .fluentPut("reviewStatus", article.getIntValue("reviewStatus")).fluentPut("duration", article.getLongValue("duration")));
                }
            }
            return list;
        });
        methods.put("todayHeadline.getTagListForUser", call -> {
            // the channels an article can be published to
            JSONArray tags = new JSONArray();
            for (Object tag : db.getJSONArray("channels")) {
                if (!"推荐".equals(tag) && !"订阅".equals(tag)) {
                    tags.add(tag);
                }
            }
            return tags;
        });
        methods.put("articles.addAppArticle", call -> {
            JSONObject user = user(call);
            JSONArray articles = db.getJSONArray("articles");
            long id = 0;
            for (Object article : articles) {
                id = Math.max(id, ((JSONObject) article).getLongValue("id"));
            }
            id++;
            articles.add(new JSONObject().fluentPut("id", id).fluentPut("uniquekey", "a" + id)
                    .fluentPut("tag", call.param("tag")).fluentPut("title", call.param("title"))
                    .fluentPut("titlesub", call.param("titlesub")).fluentPut("netorg", user.getString("realname"))
                    .fluentPut("authorid", user.getLongValue("userid")).fluentPut("context", call.param("content"))
                    .fluentPut("picurl", pictures(call.param("content"))).fluentPut("likers", new JSONArray())
                    .fluentPut("time", System.currentTimeMillis() / 1000));
            if ("1".equals(call.param("flag"))) {
                // a video: its file is the upload kept under videoInfo's url, its cover picurl's first entry
                JSONObject video = JSON.parseObject(call.param("videoInfo"));
                // a new upload starts under review (0; 1 passed, 2 failed)
                articles.getJSONObject(articles.size() - 1).fluentPut("isvideo", "1").fluentPut("reviewStatus", 0)
                        .fluentPut("videourl", "http://video.example/" + video.getString("url"))
                        .fluentPut("picurl", JSON.parseArray(call.param("picurl")).getString(0));
            }
            return "";
        });
        methods.put("articles.editAppArticle", call -> {
            // the app URL-encodes title and content once more than the form does
            JSONObject article = editable(call, call.param("uniquekey"));
            String content = decode(call.param("content"));
            article.fluentPut("title", decode(call.param("title"))).fluentPut("context", content)
                    .fluentPut("picurl", pictures(content));
            return "";
        });
        methods.put("articles.getArticleHtml", call -> {
            // an article of this server by its address (.../article/<uniquekey>.html), to edit as a new one
            Matcher link = Pattern.compile("/article/([^/]+)\\.html$").matcher(call.param("link"));
            JSONObject article = link.find() ? articleOrNull(link.group(1)) : null;
            if (article == null || article.getIntValue("deleted") == 1) {
                throw new ApiError(-1, "无法获取该链接的文章");
            }
            return new JSONObject().fluentPut("title", article.getString("title")).fluentPut("content", article.getString("context"))
                    .fluentPut("urlarray", pictures(article.getString("context")));
        });
        methods.put("articles.getArticlePicUrl", call -> {
            // each picture, in piclist's order, copied to this server's uploads; one it does not have keeps its address
            JSONArray list = new JSONArray();
            for (String picture : call.param("piclist").split(",")) {
                byte[] file = file(picture.replaceFirst("^https?://", ""));
                list.add(new JSONObject().fluentPut("status", file == null ? "2" : "0")
                        .fluentPut("url", file == null ? "" : upload(file)).fluentPut("orgurl", picture));
            }
            return list;
        });
        methods.put("user.login", call -> {
            for (Object o : db.getJSONArray("users")) {
                JSONObject user = (JSONObject) o;
                if (call.param("account").equals(user.getString("account")) && call.param("passwd").equals(user.getString("password"))) {
                    call.cookies.put("YR_TOKEN", user.getString("token"));
                    return account(user);
                }
            }
            throw new ApiError(-1, "账号或密码错误");
        });
        methods.put(WEIXIN_TOKEN, call -> {
            // the WeChat stand-in's codes stand for its one authorised WeChat user
            if (call.param("code") == null || !call.param("code").startsWith("wx-code-")) {
                // Any code with this prefix passes, as often as it is sent, while WeChat accepts
                // only a code it issued, once. WeChat also answers a bad code as
                // {"errcode":40029,"errmsg":...}, where this sends the app's status/msg envelope.
                throw new ApiError(40029, "invalid code");
            }
            // WeChat's answer also carries refresh_token and scope, which this leaves out.
            return new JSONObject().fluentPut("access_token", "wx-token-" + call.param("code"))
                    .fluentPut("expires_in", 7200).fluentPut("openid", "wx-openid-6001");
        });
        methods.put("user.oauth", call -> {
            // a third-party account's user, made on its first login
            String type = call.param("type");
            String openid = call.param("openid");
            JSONArray users = db.getJSONArray("users");
            for (Object o : users) {
                JSONObject oauth = ((JSONObject) o).getJSONObject("oauth");
                if (oauth != null && openid.equals(oauth.getString(type))) {
                    call.cookies.put("YR_TOKEN", ((JSONObject) o).getString("token"));
                    return account((JSONObject) o);
                }
            }
            long userid = 0;
            for (Object o : users) {
                userid = Math.max(userid, ((JSONObject) o).getLongValue("userid"));
            }
            userid++;
            String realname = (type.startsWith("wechat") ? "微信" : type.startsWith("weibo") ? "微博" : "QQ") + "用户" + userid;
            JSONObject user = new JSONObject().fluentPut("userid", userid).fluentPut("token", "token-" + userid)
                    .fluentPut("realname", realname).fluentPut("nameExists", nameTaken(realname, userid) ? 0 : 1)
                    .fluentPut("sex", 1).fluentPut("avatar", "").fluentPut("udou", 0).fluentPut("htp", 1)
                    .fluentPut("signDates", new JSONArray()).fluentPut("subscribedAuthors", new JSONArray())
                    .fluentPut("sharedArticles", new JSONArray())
                    .fluentPut("oauth", new JSONObject().fluentPut(type, openid));
            users.add(user);
            call.cookies.put("YR_TOKEN", user.getString("token"));
            return account(user);
        });
        methods.put("user.setUserInfo", call -> {
            JSONObject user = user(call);
            JSONObject info = JSON.parseObject(call.param("userInfo"));
            String realname = info.getString("realname");
            if (nameTaken(realname, user.getLongValue("userid"))) {
                throw new ApiError(-1, "昵称已被占用");
            }
            user.fluentPut("realname", realname).fluentPut("nameExists", 1);
            if (info.getString("avatar") != null) {
                user.put("avatar", info.getString("avatar"));
            }
            return "";
        });
        methods.put("user.logout", call -> {
            // the app has dropped the token from its headers by now: the login cookie names it
            String cookie = String.valueOf(call.header("Cookie"));
            String token = cookie.contains("YR_TOKEN=") ? cookie.substring(cookie.indexOf("YR_TOKEN=") + 9).split(";")[0] : "";
            for (Object o : db.getJSONArray("users")) {
                JSONObject user = (JSONObject) o;
                if (token.equals(user.getString("token"))) {
                    // a logged-out token is no longer accepted; the next login hands out a new one
                    user.put("token", token + "-" + Long.toString(System.nanoTime(), 36));
                }
            }
            return "";
        });
        methods.put("system.skinTheme", call -> db.getJSONObject("skin"));
        methods.put("todayHeadline.getNoticeCenter", call -> {
            // the user's pushed articles, newest first, ten below lastId
            JSONArray list = new JSONArray();
            for (JSONObject message : messages(call, "push")) {
                list.add(new JSONObject().fluentPut("id", message.getIntValue("id")).fluentPut("uniquekey", message.getString("uniquekey"))
                        .fluentPut("sendContent", message.getString("sendContent")).fluentPut("sendTime", message.getLongValue("sendTime")));
            }
            return list;
        });
        methods.put("todayHeadline.getSystemMsg", call -> {
            // type 1: trends (replies to the user, their text URL-encoded), type 2: activities
            boolean trends = "1".equals(call.param("type"));
            JSONArray list = new JSONArray();
            for (JSONObject message : messages(call, trends ? "trends" : "active")) {
                String content = trends ? URLEncoder.encode(message.getString("sendContent"), StandardCharsets.UTF_8) : message.getString("sendContent");
                list.add(new JSONObject().fluentPut("id", message.getIntValue("id")).fluentPut("type", Integer.parseInt(call.param("type")))
                        .fluentPut("readStatus", message.getIntValue("readStatus")).fluentPut("sendTime", message.getLongValue("sendTime"))
                        .fluentPut("info", new JSONObject().fluentPut("title", message.getString("title"))
                                .fluentPut("avatar", "").fluentPut("picurls", new JSONArray())
                                .fluentPut("content", content).fluentPut("uniquekey", message.getString("uniquekey"))
                                .fluentPut("linkType", message.getIntValue("linkType")).fluentPut("linkVal", message.getString("linkVal"))));
            }
            return list;
        });
        methods.put("todayHeadline.SetSystemMsgReadStatus", call -> {
            long userid = user(call).getLongValue("userid");
            for (Object o : db.getJSONArray("messages")) {
                JSONObject message = (JSONObject) o;
                if (message.getLongValue("userid") == userid && message.getString("id").equals(call.param("id"))) {
                    message.put("readStatus", 1);
                }
            }
            return "";
        });
        methods.put("todayHeadline.clearZeroOfSystemMsg", call -> {
            // the user's pushes and 动态 messages are read; activities stay unread until each is opened
            long userid = user(call).getLongValue("userid");
            for (Object o : db.getJSONArray("messages")) {
                if (((JSONObject) o).getLongValue("userid") == userid && !"active".equals(((JSONObject) o).getString("type"))) {
                    ((JSONObject) o).put("readStatus", 1);
                }
            }
            return "";
        });
        methods.put("todayHeadline.getfootPrint", call -> {
            // a user's likes (1), shares (2) and comments (3), newest first, ten older than updateTime;
            // each with its time in seconds, and a date row above the first of each day
            long before = Long.parseLong(call.param("updateTime"));
            JSONArray list = new JSONArray();
            for (Object o : db.getJSONArray("users")) {
                JSONObject user = (JSONObject) o;
                if (call.param("userid").equals(user.getString("userid")) && user.getJSONArray("footprints") != null) {
                    String day = null;
                    for (Object f : user.getJSONArray("footprints")) {
                        JSONObject step = (JSONObject) f;
                        String stepDay = new SimpleDateFormat("yyyy-MM-dd").format(new Date(step.getLongValue("updateTime")));
                        boolean showDate = !stepDay.equals(day);
                        day = stepDay;
                        JSONObject article = articleOrNull(step.getString("uniquekey"));
                        if ((before == 0 || step.getLongValue("updateTime") < before) && list.size() < PAGE_SIZE && article != null) {
                            list.add(new JSONObject(new LinkedHashMap<>(step)).fluentPut("userid", user.getLongValue("userid"))
                                    .fluentPut("issueTime", String.valueOf(step.getLongValue("updateTime") / 1000)).fluentPut("isShowDate", showDate)
                                    .fluentPut("title", article.getString("title")).fluentPut("picurl", article.getString("picurl"))
                                    .fluentPut("isvideo", article.getString("isvideo")).fluentPut("issueRealName", article.getString("netorg"))
                                    .fluentPut("time", new SimpleDateFormat("MM-dd HH:mm").format(new Date(step.getLongValue("updateTime")))));
                        }
                    }
                }
            }
            JSONArray answer = new JSONArray();
            if (!list.isEmpty()) {
                answer.add(new JSONObject().fluentPut("list", list));
            }
            return answer;
        });
        methods.put("user.getSubscribeAuthorList", call -> subscribedAuthors(call, ""));
        methods.put("user.SearchSubscribeAuthorList", call -> subscribedAuthors(call, call.param("authorName")));
        methods.put("user.sendSmsOfRegister", call -> {
            // after the picture's code, a code by SMS: to a new mobile for "register", to a
            // registered one for "findpwd"
            if (!String.valueOf(db.getJSONObject("captchas").getString(device(call) + "/" + call.param("flag"))).equals(call.param("captcha"))) {
                throw new ApiError(-1, "图片验证码错误");
            }
            boolean registered = userOf(call.param("mobile")) != null;
            if ("register".equals(call.param("optype")) == registered) {
                throw new ApiError(-1, registered ? "该手机号已注册" : "该手机号未注册");
            }
            db.getJSONObject("smsCodes").put(call.param("mobile"), String.format("%06d", random.nextInt(1000000)));
            return new JSONArray();
        });
        methods.put("user.register", call -> {
            checkSms(call);
            JSONArray users = db.getJSONArray("users");
            long userid = 0;
            for (Object o : users) {
                userid = Math.max(userid, ((JSONObject) o).getLongValue("userid"));
            }
            userid++;
            String realname = decode(call.param("realname"));
            users.add(new JSONObject().fluentPut("userid", userid).fluentPut("account", call.param("mobile"))
                    .fluentPut("password", call.param("passwd")).fluentPut("token", "token-" + userid)
                    .fluentPut("realname", realname).fluentPut("nameExists", nameTaken(realname, userid) ? 0 : 1)
                    .fluentPut("sex", 1).fluentPut("avatar", "").fluentPut("udou", 0).fluentPut("htp", 1)
                    .fluentPut("signDates", new JSONArray()).fluentPut("subscribedAuthors", new JSONArray())
                    .fluentPut("sharedArticles", new JSONArray()));
            return new JSONObject().fluentPut("userid", userid);
        });
        methods.put("user.setPwd", call -> {
            checkSms(call);
            JSONObject user = userOf(call.param("mobile"));
            user.put("password", call.param("passwd"));
            return new JSONObject().fluentPut("userid", user.getLongValue("userid")).fluentPut("utanToToutiao", 0);
        });
        methods.put("Video.getRecommentList", call -> {
            // the videos, newest first, VIDEO_PAGE_SIZE a page from page 0
            JSONArray videos = new JSONArray();
            for (JSONObject article : articlesNewestFirst()) {
                if ("1".equals(article.getString("isvideo"))) {
                    videos.add(listItem(article));
                }
            }
            int from = Math.min(videos.size(), Integer.parseInt(call.param("page")) * VIDEO_PAGE_SIZE);
            return new JSONArray(videos.subList(from, Math.min(videos.size(), from + VIDEO_PAGE_SIZE)));
        });
        methods.put("adv.getInfoFlow", call -> {
            // the ads of the channel, less those this device has hidden
            JSONArray hidden = db.getJSONObject("hiddenAds").getJSONArray(call.param("deviceToken"));
            JSONArray ads = new JSONArray();
            for (Object ad : byTag(db.getJSONArray("infoAds"), call.param("tag"))) {
                if (hidden == null || !hidden.contains(((JSONObject) ad).getIntValue("id"))) {
                    ads.add(ad);
                }
            }
            return ads;
        });
        methods.put("adv.setDisableAdv", call -> {
            JSONObject hiddenAds = db.getJSONObject("hiddenAds");
            hiddenAds.putIfAbsent(call.param("deviceToken"), new JSONArray());
            JSONArray hidden = hiddenAds.getJSONArray(call.param("deviceToken"));
            hidden.add(Integer.parseInt(call.param("adId")));
            JSONArray answer = new JSONArray();
            for (Object adId : hidden) {
                answer.add(new JSONObject().fluentPut("adId", adId));
            }
            return answer;
        });
        methods.put("adv.getSticky", call -> byTag(db.getJSONArray("stickies"), call.param("tag")));
        methods.put("system.startup", call -> db.getJSONObject("startData"));
        methods.put("todayHeadline.GetUnreadCountByMsg", call -> {
            JSONObject user = userOrNull(call);
            int count = 0;
            for (Object o : db.getJSONArray("messages")) {
                JSONObject message = (JSONObject) o;
                if (user != null && message.getLongValue("userid") == user.getLongValue("userid")
                        && message.getIntValue("readStatus") == 0) {
                    count++;
                }
            }
            return count;
        });
    }

    /**
     * Every channel: those of the user's set (else the device's, else the default set) shown, in
     * that set's order, then the others hidden.
     */
    JSONArray channels(Call call) {
        JSONObject user = userOrNull(call);
        JSONArray own = user != null ? user.getJSONArray("channels")
                : db.getJSONObject("deviceChannels").getJSONArray(String.valueOf(call.header("YR_DEVICE_ID")));
        JSONArray shown = own != null ? own : db.getJSONArray("defaultChannels");
        JSONArray list = new JSONArray();
        for (Object tag : shown) {
            list.add(new JSONObject().fluentPut("tag", tag).fluentPut("type", "推荐".equals(tag) ? 2 : 0).fluentPut("show", true));
        }
        for (Object tag : db.getJSONArray("channels")) {
            if (!shown.contains(tag)) {
                list.add(new JSONObject().fluentPut("tag", tag).fluentPut("type", 0).fluentPut("show", false));
            }
        }
        return list;
    }

    /** A new code for the picture captcha of this device and flag, drawn into a PNG. */
    private byte[] captchaImage(Call call) throws IOException {
        String code = String.format("%04d", random.nextInt(10000));
        db.getJSONObject("captchas").put(device(call) + "/" + call.param("flag"), code);
        BufferedImage image = new BufferedImage(80, 30, BufferedImage.TYPE_INT_RGB);
        Graphics2D graphics = image.createGraphics();
        graphics.setColor(Color.WHITE);
        graphics.fillRect(0, 0, 80, 30);
        graphics.setColor(Color.BLACK);
        graphics.drawString(code, 20, 20);
        graphics.dispose();
        ByteArrayOutputStream png = new ByteArrayOutputStream();
        ImageIO.write(image, "png", png);
        return png.toByteArray();
    }

    static String device(Call call) {
        return String.valueOf(call.header("YR_DEVICE_ID"));
    }

    /** The user registered with that mobile, or null. */
    JSONObject userOf(String mobile) {
        for (Object o : db.getJSONArray("users")) {
            if (mobile.equals(((JSONObject) o).getString("account"))) {
                return (JSONObject) o;
            }
        }
        return null;
    }

    /** The SMS code sent to the mobile must come back as captcha; it is used up. */
    void checkSms(Call call) throws ApiError {
        if (!call.param("captcha").equals(db.getJSONObject("smsCodes").getString(call.param("mobile")))) {
            throw new ApiError(-1, "短信验证码错误");
        }
        db.getJSONObject("smsCodes").remove(call.param("mobile"));
    }

    /** The user's messages of that type, newest first, ten below the lastId param (0: from the newest). */
    List<JSONObject> messages(Call call, String type) throws ApiError {
        long userid = user(call).getLongValue("userid");
        long lastId = Long.parseLong(call.param("lastId"));
        List<JSONObject> found = new ArrayList<>();
        JSONArray messages = db.getJSONArray("messages");
        for (int i = messages.size() - 1; i >= 0 && found.size() < PAGE_SIZE; i--) {
            JSONObject message = messages.getJSONObject(i);
            if (type.equals(message.getString("type")) && message.getLongValue("userid") == userid
                    && (lastId == 0 || message.getLongValue("id") < lastId)) {
                found.add(message);
            }
        }
        return found;
    }

    /** The udou for sharing that content: the seed's amount the first time for the user, then none. */
    int shareReward(JSONObject user, String content) {
        JSONArray shared = user.getJSONArray("sharedArticles");
        if (shared.contains(content)) {
            return 0;
        }
        shared.add(content);
        user.put("udou", user.getIntValue("udou") + db.getIntValue("shareUdou"));
        return db.getIntValue("shareUdou");
    }

    /** Records an action of the user's for the footprint, newest first. */
    static void footprint(JSONObject user, String type, String uniquekey, String replyContent) {
        if (user.getJSONArray("footprints") == null) {
            user.put("footprints", new JSONArray());
        }
        user.getJSONArray("footprints").add(0, new JSONObject().fluentPut("type", type).fluentPut("uniquekey", uniquekey)
                .fluentPut("replyContent", replyContent).fluentPut("updateTime", System.currentTimeMillis()));
    }

    /** The authors the user subscribes to whose name holds the text, with their counts. */
    JSONArray subscribedAuthors(Call call, String name) throws ApiError {
        JSONArray authors = new JSONArray();
        for (Object id : user(call).getJSONArray("subscribedAuthors")) {
            long authorId = ((Number) id).longValue();
            JSONObject author = person(authorId);
            if (author.getString("realname").contains(name)) {
                int articles = 0;
                for (JSONObject article : articlesNewestFirst()) {
                    articles += article.getLongValue("authorid") == authorId ? 1 : 0;
                }
                authors.add(new JSONObject().fluentPut("authorId", authorId).fluentPut("authorName", author.getString("realname"))
                        .fluentPut("articleCount", articles).fluentPut("likeCount", subscribers(authorId)));
            }
        }
        return authors;
    }

    /** How many users subscribe to the author. */
    int subscribers(long authorId) {
        int subscribers = 0;
        for (Object reader : db.getJSONArray("users")) {
            subscribers += holds(((JSONObject) reader).getJSONArray("subscribedAuthors"), authorId) ? 1 : 0;
        }
        return subscribers;
    }

    /** Whether a user other than userid has that name. */
    boolean nameTaken(String realname, long userid) {
        for (Object o : db.getJSONArray("users")) {
            if (realname.equals(((JSONObject) o).getString("realname")) && ((JSONObject) o).getLongValue("userid") != userid) {
                return true;
            }
        }
        return false;
    }

    /** Whether the list of ids holds that id (the seed's ids are read as Integers). */
    static boolean holds(JSONArray ids, long id) {
        for (Object o : ids) {
            if (((Number) o).longValue() == id) {
                return true;
            }
        }
        return false;
    }

    /** The upload token of a key: Qiniu's three parts, the put policy naming the key as its scope. */
    static String uploadToken(String key) {
        Base64.Encoder base64 = Base64.getUrlEncoder();
        String policy = new JSONObject().fluentPut("scope", "videos:" + key).fluentPut("deadline", 4102444800L).toJSONString();
        // Unsigned, unlike Qiniu's token, which is the access key, an HMAC-SHA1 signature of the
        // encoded policy, and the policy. Here a fixed prefix and the key's Base64 fill the first
        // two places, so the same key always rebuilds the same token.
        return "stand-in:" + base64.encodeToString(key.getBytes(StandardCharsets.UTF_8)) + ":"
                + base64.encodeToString(policy.getBytes(StandardCharsets.UTF_8));
    }

    /** The pictures of an article's HTML, comma separated, as its picurl. */
    static String pictures(String html) {
        Matcher img = Pattern.compile("<img[^>]*src=\"([^\"]+)\"").matcher(html);
        StringBuilder pictures = new StringBuilder();
        while (img.find()) {
            pictures.append(pictures.length() == 0 ? "" : ",").append(img.group(1));
        }
        return pictures.toString();
    }

    /** The listed articles whose title holds the word, newest first. */
    List<JSONObject> matching(String word) {
        List<JSONObject> found = new ArrayList<>();
        for (JSONObject article : articlesNewestFirst()) {
            if (!word.isEmpty() && article.getString("title").contains(word)) {
                found.add(article);
            }
        }
        return found;
    }

    /** The article of that uniquekey, which the caller may change: an editor's, or the author's own. */
    JSONObject editable(Call call, String uniquekey) throws ApiError {
        JSONObject user = user(call);
        JSONObject article = article(uniquekey);
        if (user.getIntValue("isAdmin") != 1 && user.getLongValue("userid") != article.getLongValue("authorid")) {
            throw new ApiError(-1, "没有权限");
        }
        return article;
    }

    /** The article of that uniquekey (or number). */
    JSONObject article(String uniquekey) throws ApiError {
        JSONObject article = articleOrNull(uniquekey);
        if (article == null) {
            throw new ApiError(-1, "文章不存在");
        }
        return article;
    }

    /** The article of that uniquekey (or number), or null. */
    JSONObject articleOrNull(String uniquekey) {
        for (Object article : db.getJSONArray("articles")) {
            // the video list names its articles by number
            if (((JSONObject) article).getString("uniquekey").equals(uniquekey) || ((JSONObject) article).getString("id").equals(uniquekey)) {
                return (JSONObject) article;
            }
        }
        return null;
    }

    /** The name and avatar of a user or an author, as the app's User reads them. */
    JSONObject person(long userid) {
        for (String list : new String[]{"users", "authors"}) {
            for (Object person : db.getJSONArray(list)) {
                if (((JSONObject) person).getLongValue("userid") == userid) {
                    return new JSONObject().fluentPut("userid", userid)
                            .fluentPut("realname", ((JSONObject) person).getString("realname"))
                            .fluentPut("avatar", ((JSONObject) person).getString("avatar"))
                            .fluentPut("info", ((JSONObject) person).getString("info"));
                }
            }
        }
        return new JSONObject().fluentPut("userid", userid);
    }

    /** A comment as the app reads it: its author's name and avatar, and as parentId its thread. */
    JSONObject commentItem(JSONObject comment) {
        JSONObject item = person(comment.getLongValue("userid")).fluentPutAll(comment);
        if (comment.getLongValue("parentId") == 0) {
            item.put("parentId", comment.getLongValue("id"));
        }
        return item;
    }

    /** The articles that the lists show (not hidden, not deleted), newest (highest id) first. */
    List<JSONObject> articlesNewestFirst() {
        List<JSONObject> articles = new ArrayList<>();
        for (Object o : db.getJSONArray("articles")) {
            if (((JSONObject) o).getIntValue("deleted") != 1 && !"1".equals(((JSONObject) o).getString("state"))) {
                articles.add((JSONObject) o);
            }
        }
        articles.sort((a, b) -> Long.compare(b.getLongValue("id"), a.getLongValue("id")));
        return articles;
    }

    /** An article as a list row, with its like count and the paging cursors the app reads from each row. */
    JSONObject listItem(JSONObject article) {
        JSONObject item = new JSONObject(new LinkedHashMap<>(article));
        item.remove("context");
        JSONArray likers = (JSONArray) item.remove("likers");
        item.put("assist", likers == null ? 0 : likers.size());
        item.putIfAbsent("picurl", "");
        item.putIfAbsent("state", "0");
        JSONObject author = person(article.getLongValue("authorid"));
        item.fluentPut("realname", author.getString("realname")).fluentPut("avatar", author.getString("avatar"));
        String id = article.getString("id");
        item.fluentPut("_firstid", id).fluentPut("_lastid", id).fluentPut("lastid", id)
                .fluentPut("_laststamptime", article.getString("time"))
                .fluentPut("timeText", new SimpleDateFormat("MM-dd HH:mm").format(new Date(article.getLongValue("time") * 1000)));
        return item;
    }

    /** The entries of that channel tag. */
    static JSONArray byTag(JSONArray all, String tag) {
        JSONArray list = new JSONArray();
        for (Object o : all) {
            if (tag != null && tag.equals(((JSONObject) o).getString("tag"))) {
                list.add(o);
            }
        }
        return list;
    }

    /** The first request of that method the server has answered, or null. */
    public Call request(String requestMethod) {
        for (Call call : requests) {
            if (requestMethod.equals(call.requestMethod)) {
                return call;
            }
        }
        return null;
    }

    /** Registers, or replaces, the answer to a request method. */
    public void put(String requestMethod, Method method) {
        methods.put(requestMethod, method);
    }

    /**
     * Starts on a free port of 127.0.0.1 and makes it this JVM's HTTP proxy.
     */
    public ApiServer start() throws IOException {
        server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        server.createContext("/", this::handle);
        server.start();
        System.setProperty("http.proxyHost", "127.0.0.1");
        System.setProperty("http.proxyPort", String.valueOf(server.getAddress().getPort()));
        startTunnels();
        return this;
    }

    public void stop() {
        System.clearProperty("http.proxyHost");
        System.clearProperty("http.proxyPort");
        System.clearProperty("https.proxyHost");
        System.clearProperty("https.proxyPort");
        try {
            tunnels.close();
        } catch (IOException e) {
            throw new IllegalStateException(e);
        }
        server.stop(0);
    }

    /** The HTTPS proxy: CONNECT, then TLS with the run's key, piped to the plain server. */
    private void startTunnels() throws IOException {
        SSLContext tls;
        try (InputStream in = new FileInputStream(System.getProperty("javax.net.ssl.trustStore"))) {
            char[] password = System.getProperty("javax.net.ssl.trustStorePassword").toCharArray();
            KeyStore keys = KeyStore.getInstance("PKCS12");
            keys.load(in, password);
            KeyManagerFactory keyManagers = KeyManagerFactory.getInstance(KeyManagerFactory.getDefaultAlgorithm());
            keyManagers.init(keys, password);
            tls = SSLContext.getInstance("TLS");
            tls.init(keyManagers.getKeyManagers(), null, null);
        } catch (GeneralSecurityException e) {
            throw new IOException(e);
        }
        tunnels = new ServerSocket(0, 50, InetAddress.getByName("127.0.0.1"));
        System.setProperty("https.proxyHost", "127.0.0.1");
        System.setProperty("https.proxyPort", String.valueOf(tunnels.getLocalPort()));
        Thread accept = new Thread(() -> {
            while (!tunnels.isClosed()) {
                try {
                    Socket client = tunnels.accept();
                    new Thread(() -> tunnel(client, tls)).start();
                } catch (IOException closed) {
                    return;
                }
            }
        });
        accept.setDaemon(true);
        accept.start();
    }

    private void tunnel(Socket client, SSLContext tls) {
        try {
            InputStream in = client.getInputStream();
            String request = readLine(in);
            while (!readLine(in).isEmpty()) {
                // the CONNECT request's headers
            }
            String[] target = request.split(" ")[1].split(":");
            client.getOutputStream().write("HTTP/1.1 200 Connection established\r\n\r\n".getBytes(StandardCharsets.US_ASCII));
            client.getOutputStream().flush();
            SSLSocket secure = (SSLSocket) tls.getSocketFactory().createSocket(client, target[0], Integer.parseInt(target[1]), true);
            secure.setUseClientMode(false);
            // Every tunnel goes to this plain server, whatever host CONNECT named, where a real
            // proxy opens a connection to that host.
            Socket plain = new Socket(InetAddress.getByName("127.0.0.1"), server.getAddress().getPort());
            Thread up = new Thread(() -> pipe(secure, plain));
            up.start();
            pipe(plain, secure);
        } catch (IOException e) {
            try {
                client.close();
            } catch (IOException ignored) {
                // already gone
            }
        }
    }

    private static void pipe(Socket from, Socket to) {
        try {
            InputStream in = from.getInputStream();
            OutputStream out = to.getOutputStream();
            byte[] buf = new byte[8192];
            for (int n; (n = in.read(buf)) != -1; ) {
                out.write(buf, 0, n);
                out.flush();
            }
        } catch (IOException closed) {
            // either side closed
        } finally {
            try {
                from.close();
                to.close();
            } catch (IOException ignored) {
                // already gone
            }
        }
    }

    private static String readLine(InputStream in) throws IOException {
        StringBuilder line = new StringBuilder();
        for (int c; (c = in.read()) != -1 && c != '\n'; ) {
            if (c != '\r') {
                line.append((char) c);
            }
        }
        return line.toString();
    }

    private void handle(HttpExchange exchange) throws IOException {
        URI uri = exchange.getRequestURI();
        String host = uri.getHost() != null ? uri.getHost() : exchange.getRequestHeaders().getFirst("Host");
        Map<String, String> params = new LinkedHashMap<>();
        parseForm(uri.getRawQuery(), params);
        String contentType = exchange.getRequestHeaders().getFirst("Content-Type");
        byte[] body = readAll(exchange.getRequestBody());
        if (contentType != null && contentType.startsWith("application/x-www-form-urlencoded")) {
            parseForm(new String(body, StandardCharsets.UTF_8), params);
        }
        Map<String, byte[]> files = new HashMap<>();
        if (contentType != null && contentType.startsWith("multipart/form-data")) {
            parseMultipart(body, contentType.substring(contentType.indexOf("boundary=") + "boundary=".length()), params, files);
        }
        if ("/sns/oauth2/access_token".equals(uri.getPath())) {
            params.put("requestMethod", WEIXIN_TOKEN);
        }
        if (host != null && host.endsWith("qiniu.com") && params.get("requestMethod") == null && "POST".equals(exchange.getRequestMethod())) {
            params.put("requestMethod", QINIU_UPLOAD);
        }
        if ("/chatroom/chat/up".equals(uri.getPath())) {
            // the upload servers take a file without a requestMethod
            params.put("requestMethod", "chat.up");
        }
        Call call = new Call(host, params);
        call.files.putAll(files);
        for (Map.Entry<String, List<String>> header : exchange.getRequestHeaders().entrySet()) {
            call.headers.put(header.getKey().toLowerCase(), header.getValue().get(0));
        }
        requests.add(call);

        if (call.requestMethod == null) {
            serveFile(exchange, host + uri.getPath());
            return;
        }
        if ("system.getCaptcha".equals(call.requestMethod)) {
            byte[] image;
            synchronized (this) {
                image = captchaImage(call);
            }
            exchange.getResponseHeaders().set("Content-Type", "image/png");
            exchange.sendResponseHeaders(200, image.length);
            try (OutputStream out = exchange.getResponseBody()) {
                out.write(image);
            }
            return;
        }
        JSONObject envelope = new JSONObject();
        Method method = methods.get(call.requestMethod);
        JSONObject update = db.getJSONObject("update");
        String version = call.header("YR_CODE_VERSION");
        if (version != null && olderThan(version, update.getString("forcedBelow"))) {
            // an app older than the forced version gets the update model instead of an answer
            envelope.fluentPut("status", -110).fluentPut("msg", update.getJSONObject("model").toJSONString());
        } else if (method == null) {
            envelope.fluentPut("status", 404).fluentPut("msg", "unknown requestMethod " + call.requestMethod);
        } else {
            try {
                Object data;
                synchronized (this) {
                    data = method.answer(call);
                }
                envelope.fluentPut("status", 0).fluentPut("msg", "ok").fluentPut("data", data);
            } catch (ApiError e) {
                envelope.fluentPut("status", e.status).fluentPut("msg", e.getMessage());
            }
        }
        // WeChat's token service and Qiniu's upload answer their data alone, not in the app's envelope
        byte[] answer = ((WEIXIN_TOKEN.equals(call.requestMethod) || QINIU_UPLOAD.equals(call.requestMethod)) && envelope.getIntValue("status") == 0
                ? JSON.toJSONString(envelope.get("data")) : envelope.toJSONString()).getBytes(StandardCharsets.UTF_8);
        exchange.getResponseHeaders().set("Content-Type", "application/json; charset=utf-8");
        for (Map.Entry<String, String> cookie : call.cookies.entrySet()) {
            exchange.getResponseHeaders().add("Set-Cookie", cookie.getKey() + "=" + cookie.getValue() + "; Path=/");
        }
        // Qiniu tells a refused upload by the HTTP status, with {"error":...}
        boolean qiniuError = QINIU_UPLOAD.equals(call.requestMethod) && envelope.getIntValue("status") != 0;
        if (qiniuError) {
            answer = new JSONObject().fluentPut("error", envelope.getString("msg")).toJSONString().getBytes(StandardCharsets.UTF_8);
        }
        exchange.sendResponseHeaders(qiniuError ? envelope.getIntValue("status") : 200, answer.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(answer);
        }
    }

    /** An uploaded file, or one of files/<host>/<path> beside this class, or 404. */
    private void serveFile(HttpExchange exchange, String path) throws IOException {
        byte[] file = file(path);
        if (file == null) {
            exchange.sendResponseHeaders(404, -1);
            exchange.close();
            return;
        }
        exchange.sendResponseHeaders(200, file.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(file);
        }
    }

    /** An uploaded file, or one of files/<host>/<path> beside this class, or null. */
    private byte[] file(String path) {
        if (uploads.containsKey(path)) {
            return uploads.get(path);
        }
        try (InputStream in = ApiServer.class.getResourceAsStream("files/" + path)) {
            return in == null ? null : readAll(in);
        } catch (IOException e) {
            throw new UncheckedIOException(e);
        }
    }

    /** Keeps the file among the uploads, served back from img.example: its address. */
    private String upload(byte[] file) {
        String path = "img.example/upload/" + (uploads.size() + 1) + ".png";
        uploads.put(path, file);
        return "http://" + path;
    }

    /** The Account the login methods answer with. */
    private static JSONObject account(JSONObject user) {
        JSONObject passPort = new JSONObject().fluentPut("status", 1)
                .fluentPut("userid", user.getLongValue("userid")).fluentPut("email", user.getString("account"));
        JSONObject profile = new JSONObject();
        for (String key : new String[]{"userid", "realname", "avatar", "sex", "nameExists", "isAdmin"}) {
            profile.put(key, user.get(key));
        }
        return new JSONObject().fluentPut("passPort", passPort).fluentPut("user", profile)
                .fluentPut("YR_TOKEN", user.getString("token"));
    }

    /** The user whose token the request carries (YR_TOKEN header or token param), or null. */
    JSONObject userOrNull(Call call) {
        String token = call.header("YR_TOKEN");
        if (token == null || token.isEmpty()) {
            token = call.param("token");
        }
        for (Object user : db.getJSONArray("users")) {
            if (token != null && !token.isEmpty() && token.equals(((JSONObject) user).getString("token"))) {
                return (JSONObject) user;
            }
        }
        return null;
    }

    JSONObject user(Call call) throws ApiError {
        JSONObject user = userOrNull(call);
        if (user == null) {
            throw new ApiError(-1, "请先登录");
        }
        return user;
    }

    private static JSONObject signState(JSONObject user) {
        return new JSONObject()
                .fluentPut("udou", user.getIntValue("udou"))
                .fluentPut("isSigned", user.getJSONArray("signDates").contains(today()) ? 1 : 0);
    }

    /** Compares dotted version numbers part by part. */
    static boolean olderThan(String version, String than) {
        String[] a = version.split("\\.");
        String[] b = than.split("\\.");
        for (int i = 0; i < Math.max(a.length, b.length); i++) {
            int x = i < a.length ? Integer.parseInt(a[i]) : 0;
            int y = i < b.length ? Integer.parseInt(b[i]) : 0;
            if (x != y) {
                return x < y;
            }
        }
        return false;
    }

    static String today() {
        return new SimpleDateFormat("yyyy-MM-dd").format(new Date());
    }

    /** A value that the app sent URL-encoded once more than the form does. */
    static String decode(String value) throws ApiError {
        try {
            return URLDecoder.decode(value, "UTF-8");
        } catch (IOException e) {
            throw new ApiError(-1, e.getMessage());
        }
    }

    private static void parseForm(String form, Map<String, String> into) throws IOException {
        if (form == null || form.isEmpty()) {
            return;
        }
        for (String pair : form.split("&")) {
            int eq = pair.indexOf('=');
            String name = URLDecoder.decode(eq < 0 ? pair : pair.substring(0, eq), "UTF-8");
            into.put(name, eq < 0 ? "" : URLDecoder.decode(pair.substring(eq + 1), "UTF-8"));
        }
    }

    /** The fields of a multipart body into params, its files into files. */
    private static void parseMultipart(byte[] body, String boundary, Map<String, String> params, Map<String, byte[]> files) {
        String text = new String(body, StandardCharsets.ISO_8859_1);
        for (String part : text.split("--" + boundary)) {
            int headersEnd = part.indexOf("\r\n\r\n");
            if (headersEnd < 0) {
                continue;
            }
            String headers = part.substring(0, headersEnd);
            String content = part.substring(headersEnd + 4, part.length() - 2);
            int nameAt = headers.indexOf("name=\"") + "name=\"".length();
            String name = headers.substring(nameAt, headers.indexOf('"', nameAt));
            byte[] bytes = content.getBytes(StandardCharsets.ISO_8859_1);
            if (headers.contains("filename=")) {
                files.put(name, bytes);
            } else {
                params.put(name, new String(bytes, StandardCharsets.UTF_8));
            }
        }
    }

    private static byte[] readAll(InputStream in) throws IOException {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        byte[] buf = new byte[8192];
        for (int n; (n = in.read(buf)) != -1; ) {
            out.write(buf, 0, n);
        }
        return out.toByteArray();
    }
}
