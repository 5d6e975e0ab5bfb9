// Part of the backend stand-in: settings: user info, car category, password, message switches, comments.
package standin.server;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.lanvevik.service.UrlMgr;
import com.lanvevik.service.response.ByMessageSwitchResponse;
import com.lanvevik.service.response.CommentListResponse;
import com.lanvevik.service.response.GetCarCategoryResponse;
import com.lanvevik.service.response.MessageSwitchResponse;
import com.lanvevik.service.response.UpdatePasswordResponse;
import com.lanvevik.service.response.UserCommentResponse;

import java.io.File;
import java.net.URI;
import java.nio.file.Files;
import java.text.SimpleDateFormat;
import java.util.Base64;
import java.util.Date;

class SettingApi {

    /** Comments per page of the feedback list (pages count from 0). */
    static final int PAGE = 10;

    static void register(BackendServer s) {
        s.route(UrlMgr.URL_GetCarCategory, SettingApi::carCategory);
        s.route(UrlMgr.URL_UpdatePassword, SettingApi::updatePassword);
        s.route(UrlMgr.URL_getMessage_Switch, SettingApi::switches);
        s.route(UrlMgr.URL_setMessage_Switch, SettingApi::setSwitch);
        s.route(UrlMgr.URL_CommentList, SettingApi::comments);
        s.route(UrlMgr.URL_UserComment, SettingApi::addComment);
    }

    /**
     * Receives a file the app sends as a "file:" URI (the phone's own file): keeps its bytes in the
     * account's "uploads" and answers the server path it is kept under; null when it cannot be read.
     * Any other value is a path already on the server and stays as it is.
     */
    static String upload(Call c, Store.Account a, String uri) {
        if (!uri.startsWith("file:")) {
            return uri;
        }
        try {
            File f = new File(new URI(uri));
            String path = "/upload/" + c.server.store.nextId() + "-" + f.getName();
            JsonObject kept = new JsonObject();
            kept.addProperty("path", path);
            kept.addProperty("data", Base64.getEncoder().encodeToString(Files.readAllBytes(f.toPath())));
            a.list("uploads").add(kept);
            return path;
        } catch (Exception e) {
            return null;
        }
    }

    /** The seed's categories below parentId ("0" = brands, then makers, then models). */
    static Object carCategory(Call c) {
        JsonArray list = new JsonArray();
        for (JsonElement e : c.server.store.seed("carCategories").getAsJsonArray()) {
            if (e.getAsJsonObject().get("parentId").getAsString().equals(c.p("parentId"))) {
                list.add(e);
            }
        }
        JsonObject r = AccountApi.legacy("000", "");
        r.add("carCategory", list);
        return c.as(GetCarCategoryResponse.class, r);
    }

    static Object updatePassword(Call c) {
        Store.Account a = c.account();
        String error = a == null ? "请重新登录" : !a.password.equals(c.p("oldpass")) ? "原密码错误"
                : !c.p("password").matches(".{6,20}") ? "密码长度应该为6-20位" : null;
        if (error != null) {
            return c.as(UpdatePasswordResponse.class, AccountApi.legacy("001", error));
        }
        a.password = c.p("password");
        return c.as(UpdatePasswordResponse.class, AccountApi.legacy("000", ""));
    }

    /** The switches the account has set ({setType, isOpen}); none set means all are on. */
    static Object switches(Call c) {
        Store.Account a = c.account();
        if (a == null) {
            return c.as(ByMessageSwitchResponse.class, AccountApi.apipateo("10003", "用户不存在", null));
        }
        JsonObject body = new JsonObject();
        body.add("list", a.list("messageSwitches"));
        return c.as(ByMessageSwitchResponse.class, AccountApi.apipateo("10000", "成功", body));
    }

    static Object setSwitch(Call c) {
        Store.Account a = c.account();
        if (a == null) {
            return c.as(MessageSwitchResponse.class, AccountApi.apipateo("10003", "用户不存在", null));
        }
        boolean ok = !c.p("set_type").isEmpty() && c.p("is_open").matches("[01]");
        if (ok) {
            JsonArray kept = a.list("messageSwitches");
            JsonObject s = null;
            for (JsonElement e : kept) {
                if (e.getAsJsonObject().get("setType").getAsString().equals(c.p("set_type"))) {
                    s = e.getAsJsonObject();
                }
            }
            if (s == null) {
                s = new JsonObject();
                s.addProperty("setType", c.p("set_type"));
                kept.add(s);
            }
            s.addProperty("isOpen", c.p("is_open"));
        }
        JsonObject body = new JsonObject();
        body.addProperty("success", ok);
        return c.as(MessageSwitchResponse.class, AccountApi.apipateo("10000", ok ? "成功" : "参数错误", body));
    }

    /** The account's comments, newest first: its earlier ones from the seed, then what it sent. */
    private static JsonArray keptComments(Call c, Store.Account a) {
        if (!a.kept.containsKey("comments")) {
            JsonElement seed = c.server.store.seed("feedbackComments").getAsJsonObject()
                    .get(a.user.get("userId").getAsString());
            a.list("comments").addAll(seed == null ? new JsonArray() : seed.getAsJsonArray());
        }
        return a.list("comments");
    }

    static Object comments(Call c) {
        Store.Account a = c.account();
        if (a == null) {
            return c.as(CommentListResponse.class, AccountApi.legacy("001", "请重新登录"));
        }
        JsonArray all = keptComments(c, a), page = new JsonArray();
        int from = c.p("page").matches("\\d{1,6}") ? Integer.parseInt(c.p("page")) * PAGE : all.size();
        for (int i = from; i < Math.min(all.size(), from + PAGE); i++) {
            page.add(all.get(i));
        }
        JsonObject r = AccountApi.legacy("000", "");
        r.add("comments", page);
        return c.as(CommentListResponse.class, r);
    }

    /** Keeps a comment (and its uploaded picture) at the head of the account's list. */
    static Object addComment(Call c) {
        Store.Account a = c.account();
        String file = a == null ? "" : upload(c, a, c.p("file"));
        if (a == null || c.p("content").trim().isEmpty() || file == null) {
            return c.as(UserCommentResponse.class, AccountApi.legacy("001", a == null ? "请重新登录" : "反馈内容无效"));
        }
        JsonObject comment = new JsonObject();
        comment.addProperty("date", new SimpleDateFormat("yyyy-MM-dd HH:mm").format(new Date()));
        comment.addProperty("content", c.p("content"));
        comment.addProperty("file", file);
        comment.addProperty("remark", "");
        JsonArray all = keptComments(c, a), updated = new JsonArray();
        updated.add(comment);
        updated.addAll(all);
        a.kept.put("comments", updated);
        return c.as(UserCommentResponse.class, AccountApi.legacy("000", ""));
    }
}
