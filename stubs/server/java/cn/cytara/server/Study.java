// Backend stand-in: the paths of the study screens (course list, chapters, chapter comments).
package cn.cytara.server;

import cn.cytara.lib.bean.ChapterBean;
import cn.cytara.lib.bean.ChapterCommentBean;
import cn.cytara.lib.bean.ChapterDetailsBean;
import cn.cytara.lib.bean.CourseListsBean;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.CopyOnWriteArrayList;

import static cn.cytara.server.Basics.fail;
import static cn.cytara.server.Basics.ok;

class Study {
    /** The lists take a page of fewer than 20 rows as the last one. */
    static final int PAGE_SIZE = 20;

    static void register(final Backend b) {
        // 每篇文章的评论，新的在前；评论数随之更新
        final Map<Integer, List<ChapterCommentBean>> comments = new ConcurrentHashMap<>();
        JsonObject seed = b.data.getAsJsonObject("chapterComments");
        for (JsonElement e : b.data.getAsJsonArray("chapters")) {
            JsonObject c = e.getAsJsonObject();
            List<ChapterCommentBean> list = new CopyOnWriteArrayList<>();
            if (seed.has(c.get("id").getAsString())) {
                for (JsonElement m : seed.getAsJsonArray(c.get("id").getAsString())) {
                    list.add(Backend.bean(m, ChapterCommentBean.class));
                }
            }
            comments.put(c.get("id").getAsInt(), list);
            c.addProperty("commentNum", list.size());
        }
        b.route("course/newLists", call -> ok(page(b.data.getAsJsonArray("courses"), call.qi("page", 1), CourseListsBean.DataBean.class)));
        // chapter/news: all chapters, or with recommend=1 the recommended ones
        b.route("chapter/news", call -> {
            JsonArray list = new JsonArray();
            for (JsonElement e : b.data.getAsJsonArray("chapters")) {
                if (!"1".equals(call.q("recommend")) || e.getAsJsonObject().has("recommend")) {
                    list.add(e);
                }
            }
            return ok(page(list, call.qi("page", 1), ChapterBean.class));
        });
        b.route("chapter/details", call -> {
            JsonObject c = chapter(b, call.qi("id", 0));
            if (c == null) {
                return fail("文章不存在");
            }
            ChapterDetailsBean.DataBean d = Backend.bean(c, ChapterDetailsBean.DataBean.class);
            ChapterDetailsBean.UserBean author = new ChapterDetailsBean.UserBean();
            author.setName(c.get("userName").getAsString());
            author.setAvatar(c.get("userAvatar").getAsString());
            author.setIscollect(call.user() != null && call.user().chapterCollects.contains(c.get("id").getAsInt()));
            d.setUser(author);
            return ok(d);
        });
        b.route("chapter/collect", call -> {
            JsonObject c = chapter(b, call.qi("chapterId", 0));
            if (call.user() == null) {
                return fail("请先登录");
            }
            if (c == null) {
                return fail("文章不存在");
            }
            int id = c.get("id").getAsInt();
            boolean on = call.user().chapterCollects.add(id);
            if (!on) {
                call.user().chapterCollects.remove(id);
            }
            c.addProperty("collectNum", c.get("collectNum").getAsInt() + (on ? 1 : -1));
            return fail(on ? "收藏成功" : "已取消收藏", 1);
        });
        b.route("chapter/commentLists", call -> {
            JsonObject c = chapter(b, call.qi("chapterId", 0));
            if (c == null) {
                return fail("文章不存在");
            }
            return ok(comments.get(c.get("id").getAsInt()));
        });
        b.route("chapter/comment", call -> {
            JsonObject c = chapter(b, call.qi("chapterId", 0));
            Users.User u = call.user();
            if (u == null) {
                return fail("请先登录");
            }
            if (c == null) {
                return fail("文章不存在");
            }
            if (call.q("content") == null || call.q("content").trim().isEmpty()) {
                return fail("请输入评论内容");
            }
            ChapterCommentBean comment = new ChapterCommentBean();
            comment.setName(u.get("name"));
            comment.setAvatar(u.get("avatar"));
            comment.setContent(call.q("content"));
            comment.setCreateTime(new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(new Date()));
            List<ChapterCommentBean> list = comments.get(c.get("id").getAsInt());
            list.add(0, comment);
            c.addProperty("commentNum", list.size());
            return fail("评论成功", 1);
        });
    }

    /** Rows of the 1-based page, as the app's bean. */
    static <B> List<B> page(JsonArray all, int page, Class<B> type) {
        List<B> rows = new ArrayList<>();
        for (int i = (page - 1) * PAGE_SIZE; i >= 0 && i < Math.min(all.size(), page * PAGE_SIZE); i++) {
            rows.add(Backend.bean(all.get(i), type));
        }
        return rows;
    }

    static JsonObject chapter(Backend b, int id) {
        for (JsonElement e : b.data.getAsJsonArray("chapters")) {
            if (e.getAsJsonObject().get("id").getAsInt() == id) {
                return e.getAsJsonObject();
            }
        }
        return null;
    }
}
