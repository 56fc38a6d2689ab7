// Backend stand-in: the paths of the courses screens (catalog, collect, comments, study mark).
package cn.cytara.server;

import cn.cytara.lib.bean.CatalogsBean;
import cn.cytara.lib.bean.CourseCatalogsBean;
import cn.cytara.lib.bean.CourseCommentBean;
import cn.cytara.lib.bean.UserBean;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.CopyOnWriteArrayList;

import static cn.cytara.server.Basics.fail;
import static cn.cytara.server.Basics.ok;

class Courses {
    static void register(final Backend b) {
        // 每门课程的评价（新的在前）与每个目录项学过的用户
        final Map<Integer, List<CourseCommentBean>> comments = new ConcurrentHashMap<>();
        final Map<Integer, Set<Integer>> studied = new ConcurrentHashMap<>();
        for (Map.Entry<String, JsonElement> e : b.data.getAsJsonObject("courseComments").entrySet()) {
            List<CourseCommentBean> list = new CopyOnWriteArrayList<>();
            for (JsonElement c : e.getValue().getAsJsonArray()) {
                list.add(Backend.bean(c, CourseCommentBean.class));
            }
            comments.put(Integer.valueOf(e.getKey()), list);
            byId(b.data, "courses", Integer.parseInt(e.getKey())).addProperty("commentNum", list.size());
        }
        b.route("course/catalogs", call -> {
            JsonObject c = byId(b.data, "courses", call.qi("courseId", 0));
            if (c == null) {
                return fail("课程不存在");
            }
            Users.User u = call.user();
            boolean pay = u != null && (bought(b, u, c) || (c.get("vip").getAsInt() == 1 && vipActive(u)));
            CourseCatalogsBean.DataBean d = Backend.bean(c, CourseCatalogsBean.DataBean.class);
            List<CatalogsBean> list = new ArrayList<>();
            for (JsonElement e : c.getAsJsonArray("catalogs")) {
                list.add(Backend.bean(e, CatalogsBean.class));
            }
            d.setCourseCatalogs(list);
            d.setPay(pay);
            d.setCollect(u != null && u.courseCollects.contains(d.getId()));
            JsonObject lecturer = byId(b.data, "lecturers", c.get("lecturerId").getAsInt());
            d.setLecturer(lecturer == null ? null : Backend.bean(lecturer, UserBean.class));
            return ok(d);
        });
        b.route("course/collect", call -> {
            JsonObject c = byId(b.data, "courses", call.qi("courseId", 0));
            if (call.user() == null) {
                return fail("请先登录");
            }
            if (c == null) {
                return fail("课程不存在");
            }
            int id = c.get("id").getAsInt();
            boolean on = call.user().courseCollects.add(id);
            if (!on) {
                call.user().courseCollects.remove(id);
            }
            c.addProperty("collectNum", c.get("collectNum").getAsInt() + (on ? 1 : -1));
            return fail(on ? "收藏成功" : "已取消收藏", 1);
        });
        b.route("course/commentLists", call -> {
            JsonObject c = byId(b.data, "courses", call.qi("courseId", 0));
            if (c == null) {
                return fail("课程不存在");
            }
            List<CourseCommentBean> list = comments.get(c.get("id").getAsInt());
            return ok(list == null ? new ArrayList<CourseCommentBean>() : list);
        });
        b.route("course/comment", call -> {
            JsonObject c = byId(b.data, "courses", call.qi("courseId", 0));
            Users.User u = call.user();
            if (u == null) {
                return fail("请先登录");
            }
            if (c == null) {
                return fail("课程不存在");
            }
            if (call.q("content") == null || call.q("content").trim().isEmpty()) {
                return fail("请输入评价内容");
            }
            CourseCommentBean comment = new CourseCommentBean();
            comment.setName(u.get("name"));
            comment.setAvatar(u.get("avatar"));
            comment.setContent(call.q("content"));
            // star 以 "4.0" 的形式传来，1 到 5 星
            comment.setStar(Math.max(1, Math.min(5, (int) Float.parseFloat(call.q("star") == null ? "5" : call.q("star")))));
            comment.setCreateTime(new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.CHINA).format(new Date()));
            int id = c.get("id").getAsInt();
            comments.putIfAbsent(id, new CopyOnWriteArrayList<CourseCommentBean>());
            comments.get(id).add(0, comment);
            c.addProperty("commentNum", comments.get(id).size());
            return fail("评价成功", 1);
        });
        // 学习记录：每个用户每个目录项只记一次；课程的学习人数按第一次学它的任一节计
        b.route("course/addCatalogsStu", call -> {
            Users.User u = call.user();
            if (u == null) {
                return fail("请先登录");
            }
            int id = call.qi("id", 0);
            for (JsonElement e : b.data.getAsJsonArray("courses")) {
                JsonObject c = e.getAsJsonObject();
                JsonObject entry = byId(c, "catalogs", id);
                if (entry == null) {
                    continue;
                }
                studied.putIfAbsent(id, ConcurrentHashMap.<Integer>newKeySet());
                if (studied.get(id).add(u.id)) {
                    entry.addProperty("stuNum", entry.get("stuNum").getAsInt() + 1);
                    boolean first = true;
                    for (JsonElement other : c.getAsJsonArray("catalogs")) {
                        int oid = other.getAsJsonObject().get("id").getAsInt();
                        first &= oid == id || studied.get(oid) == null || !studied.get(oid).contains(u.id);
                    }
                    if (first) {
                        c.addProperty("stuNum", c.get("stuNum").getAsInt() + 1);
                    }
                }
                return fail("已记录学习", 1);
            }
            return fail("目录不存在");
        });
    }

    static JsonObject byId(JsonObject in, String key, int id) {
        for (JsonElement e : in.getAsJsonArray(key)) {
            if (e.getAsJsonObject().get("id").getAsInt() == id) {
                return e.getAsJsonObject();
            }
        }
        return null;
    }

    /** A paid order of the user for this course. */
    static boolean bought(Backend b, Users.User u, JsonObject course) {
        for (JsonObject o : b.orders.of(u.id)) {
            if (o.has("courseId") && o.get("courseId").getAsInt() == course.get("id").getAsInt() && o.get("status").getAsInt() == 1) {
                return true;
            }
        }
        return false;
    }

    /** A member whose plan has not run out (vipType 6 never does; vipendTime is in seconds). */
    static boolean vipActive(Users.User u) {
        if (!"1".equals(u.get("vipStatus"))) {
            return false;
        }
        String end = u.get("vipendTime");
        return "6".equals(u.get("vipType")) || end != null && !end.isEmpty() && Long.parseLong(end) * 1000 > System.currentTimeMillis();
    }
}
