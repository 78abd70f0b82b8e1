// Stand-in for the app's news site: one HTTP server on 127.0.0.1:80 for every host the app names
// (routed by path only), answering from a JSON data file and the request; changes stay in memory.
package site;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.awt.Color;
import java.awt.Graphics2D;
import java.awt.image.BufferedImage;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.Reader;
import java.net.InetSocketAddress;
import java.net.URI;
import java.net.URLDecoder;
import java.nio.charset.Charset;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.time.LocalDateTime;
import java.time.format.DateTimeFormatter;
import java.util.*;
import java.util.concurrent.Executors;
import java.util.regex.Matcher;
import java.util.regex.Pattern;
import java.util.stream.Collectors;
import java.util.stream.Stream;
import javax.imageio.ImageIO;

public class SiteServer {
    static class Cat { String name; int parent; }
    static class Art { int ID, catalog, hits; String title, desc, time, image, pic; }
    static class Topic { int ID, list; String title, time, key, text, img; }
    static class Cmt { int ID, objid, pid, Good, Bad; String User, Content, Time; }
    static class User {
        int id; String name, pass, nike, email, retime; boolean locked;
        Map<String, String> likes = new LinkedHashMap<>(), reads = new LinkedHashMap<>();
    }
    static class AppInfo { String version, downloadpath; }
    static class Data {
        Map<String, Cat> catalogs; List<Art> articles; List<Topic> topics; List<Cmt> comments;
        List<User> users; AppInfo app;
    }
    static class Resp {
        int code = 200; String type = "application/json; charset=utf-8", cookie; byte[] body;
        Resp(Object json) { body = GSON.toJson(json).getBytes(StandardCharsets.UTF_8); }
        Resp(int code, String type, byte[] body) { this.code = code; this.type = type; this.body = body; }
    }

    static final Gson GSON = new GsonBuilder().disableHtmlEscaping().create();
    static final Charset UTF8 = StandardCharsets.UTF_8, GBK = Charset.forName("GBK");
    static final String ARTICLE_PAGE = "http://m.healthsite.example/api/a/";
    static Data data;
    static final Map<String, User> sessions = new HashMap<>();
    static byte[] png;

    /** Starts the server once per JVM (the flag is a system property, so any class loader sees it). */
    public static synchronized void start(String dataFile) throws IOException {
        if (System.getProperty("site.server.started") != null) return;
        try (Reader r = Files.newBufferedReader(Paths.get(dataFile), UTF8)) {
            data = GSON.fromJson(r, Data.class);
        }
        HttpServer server = HttpServer.create(new InetSocketAddress("127.0.0.1", 80), 0);
        server.createContext("/", SiteServer::handle);
        server.setExecutor(Executors.newCachedThreadPool(r -> {
            Thread t = new Thread(r, "site");
            t.setDaemon(true);
            return t;
        }));
        server.start();
        System.setProperty("site.server.started", "true");
    }

    public static void main(String[] args) throws IOException {
        start(args.length > 0 ? args[0] : "stubs/site-data.json");
        System.out.println("site stand-in on 127.0.0.1:80");
    }

    static void handle(HttpExchange ex) throws IOException {
        Resp r;
        try {
            URI uri = ex.getRequestURI();
            Map<String, String> q = parse(uri.getRawQuery(), UTF8);
            if ("POST".equals(ex.getRequestMethod())) {
                q.putAll(parse(new String(ex.getRequestBody().readAllBytes(), StandardCharsets.ISO_8859_1), UTF8));
            }
            String cookie = String.join(";", ex.getRequestHeaders().getOrDefault("Cookie", List.of()));
            Matcher m = Pattern.compile("SID=(\\w+)").matcher(cookie);
            // A test may set site.fault to "<status> <part of an address>": such requests get that status, no body.
            String[] fault = System.getProperty("site.fault", "").split(" ", 2);
            r = fault.length == 2 && uri.toString().contains(fault[1]) ? new Resp(Integer.parseInt(fault[0]), "text/plain", new byte[0])
                    : route(uri.getPath(), uri.getRawQuery(), q, m.find() ? m.group(1) : null);
        } catch (Exception e) {
            r = new Resp(500, "text/plain", String.valueOf(e).getBytes(UTF8));
        }
        if (r.cookie != null) ex.getResponseHeaders().add("Set-Cookie", "SID=" + r.cookie + "; Path=/");
        ex.getResponseHeaders().set("Content-Type", r.type);
        boolean head = "HEAD".equals(ex.getRequestMethod());
        ex.sendResponseHeaders(r.code, head || r.body.length == 0 ? -1 : r.body.length);
        if (!head) ex.getResponseBody().write(r.body);
        ex.close();
    }

    static synchronized Resp route(String path, String rawQuery, Map<String, String> q, String sid) throws IOException {
        Matcher m;
        if (path.equals("/app_api.asp")) return api(q, rawQuery);
        if (path.equals("/ajax_comment.asp")) return comment(q);
        if (path.equals("/articlerate.asp")) {
            Art a = art(num(q.get("ArticleID"), 0));
            if (a == null) return status("404", "no such article");
            a.hits += num(q.get("RateValue"), 1);
            return status("200", String.valueOf(a.hits));
        }
        if ((m = Pattern.compile("/api/a/(\\d+)\\.html").matcher(path)).matches()) return articlePage(art(num(m.group(1), 0)));
        if ((m = Pattern.compile("/api/z/(\\d+)/?").matcher(path)).matches()) return topicPage(num(m.group(1), 0));
        if (path.equals("/app/app.js")) return new Resp(map("version", data.app.version, "downloadpath", data.app.downloadpath));
        if (path.equals(URI.create(data.app.downloadpath).getPath())) {
            // The download body is a short text line naming the version, not an installable
            // package as the site serves, though it is labelled as one.
            return new Resp(200, "application/vnd.android.package-archive", ("app package " + data.app.version).getBytes(UTF8));
        }
        // Any path ending in an image extension gets the same 240x160 light-grey PNG, whatever its
        // name or extension, whereas the site serves the picture the path names.
        if (path.matches("(?i).*\\.(jpg|jpeg|png|gif)")) return new Resp(200, "image/png", placeholder());
        if (path.equals("/user/load/")) return load(q);
        if (path.equals("/user/ajax/")) return user(q, sid == null ? null : sessions.get(sid));
        return new Resp(404, "text/plain", "not found".getBytes(UTF8));
    }

    static Resp api(Map<String, String> q, String rawQuery) {
        String t = q.getOrDefault("t", "");
        int id = num(q.get("id"), 0);
        Stream<Art> arts = data.articles.stream();
        Comparator<Art> newest = Comparator.comparing((Art a) -> a.time).reversed();
        switch (t) {
            case "newlist": {
                int cl = num(q.get("cl"), 0);
                return new Resp(page(arts.filter(a -> cl == 0 || a.catalog == cl || parent(a) == cl)
                        .sorted(newest).map(SiteServer::item).collect(Collectors.toList()), q));
            }
            case "toplist":
                return new Resp(page(arts.sorted(Comparator.comparingInt((Art a) -> a.hits).reversed())
                        .map(SiteServer::item).collect(Collectors.toList()), q));
            case "recommendlist": {
                int size = num(q.get("size"), 6);
                return new Resp(page(arts.filter(a -> a.pic != null && !a.pic.isEmpty()).sorted(newest).limit(size)
                        .map(SiteServer::item).collect(Collectors.toList()), Map.of("psize", "" + size)));
            }
            case "like": {
                String key = parse(rawQuery, GBK).getOrDefault("key", "").trim();
                return new Resp(page(arts.filter(a -> !key.isEmpty() && a.title.contains(key)).sorted(newest)
                        .map(SiteServer::item).collect(Collectors.toList()), q));
            }
            case "ztlist":
                return new Resp(page(data.topics.stream().filter(z -> z.list == id).map(z -> map("title", z.title,
                        "time", z.time, "key", z.key, "type", "" + z.list, "text", z.text, "img", z.img, "ID", z.ID))
                        .collect(Collectors.toList()), q));
            case "geturl":
                return art(id) == null ? status("404", "no such article")
                        : new Resp(map("url", "http://www.healthsite.example/api/a/" + id + ".html"));
            case "commentlist": {
                List<Object> items = new ArrayList<>();
                List<Cmt> top = data.comments.stream().filter(c -> c.objid == id && c.pid == 0).collect(Collectors.toList());
                for (int i = top.size() - 1; i >= 0; i--) {
                    Cmt c = top.get(i);
                    Map<String, Object> row = cmt(c, i + 1);
                    List<Cmt> re = data.comments.stream().filter(x -> x.pid == c.ID).collect(Collectors.toList());
                    List<Object> res = new ArrayList<>();
                    for (int j = 0; j < re.size(); j++) res.add(cmt(re.get(j), j + 1));
                    row.put("Re", res);
                    items.add(row);
                }
                return new Resp(items.isEmpty() ? map("success", false) : map("success", true, "items", items));
            }
        }
        return new Resp(map("success", false));
    }

    static Resp comment(Map<String, String> q) {
        int action = num(q.get("Action"), 0);
        if (action == 1) {
            String content = q.getOrDefault("content", "").trim();
            if (content.isEmpty() || art(num(q.get("objid"), 0)) == null) return status("400", "content or article missing");
            Cmt c = new Cmt();
            c.ID = data.comments.stream().mapToInt(x -> x.ID).max().orElse(0) + 1;
            c.objid = num(q.get("objid"), 0);
            c.pid = num(q.get("pid"), 0);
            c.User = q.getOrDefault("user", "").isEmpty() ? "匿名网友" : q.get("user");
            c.Content = content;
            c.Time = now();
            data.comments.add(c);
            return status("200", String.valueOf(c.ID));
        }
        int id = num(q.get("id"), 0);
        for (Cmt c : data.comments) {
            if (c.ID == id && (action == 3 || action == 4)) {
                if (action == 3) c.Good++; else c.Bad++;
                return new Resp(map("status", "200", "Good", "" + c.Good, "Bad", "" + c.Bad));
            }
        }
        return status("404", "no such comment");
    }

    static Resp load(Map<String, String> q) {
        String s = q.getOrDefault("s", ""), name = q.getOrDefault("name", ""), pass = q.getOrDefault("pass", "");
        User u = data.users.stream().filter(x -> x.name.equals(name)).findFirst().orElse(null);
        if (s.equals("login")) {
            if (u == null || !u.pass.equals(pass)) return status("221", "用户名或密码错误");
            if (u.locked) return status("222", "账户被锁定");
        } else if (s.equals("reg")) {
            if (u != null) return status("212", "该用户名已被注册");
            if (name.isEmpty() || pass.length() < 6 || pass.length() > 32 || !pass.equals(q.get("passs"))) {
                return status("214", "密码长度不合法");
            }
            u = new User();
            u.id = data.users.stream().mapToInt(x -> x.id).max().orElse(1000) + 1;
            u.name = name;
            u.pass = pass;
            u.nike = "用户" + u.id;
            u.email = "";
            data.users.add(u);
        } else {
            return status("404", "unknown action");
        }
        u.retime = now();
        String sid = UUID.randomUUID().toString().replace("-", "");
        sessions.put(sid, u);
        Resp r = status("200", "ok");
        r.cookie = sid;
        return r;
    }

    static Resp user(Map<String, String> q, User u) {
        if (u == null) return status("300", "请先登录");
        String s = q.getOrDefault("s", ""), id = String.valueOf(num(q.get("id"), 0));
        switch (s) {
            case "info":
                return new Resp(map("status", "200", "username", u.name, "usernike", u.nike, "useremail", u.email,
                        "userretime", u.retime, "userreip", "127.0.0.1", "info", "", "userid", "" + u.id));
            case "pass": {
                String pass = q.getOrDefault("pass", "");
                if (!u.pass.equals(q.get("passa"))) return status("221", "原密码错误");
                if (pass.length() < 6 || pass.length() > 32 || !pass.equals(q.get("passs"))) return status("214", "密码不合法");
                u.pass = pass;
                return status("200", "ok");
            }
            case "edit": {
                String nike = q.getOrDefault("nike", "").trim();
                if (nike.isEmpty() || nike.length() > 8) return status("214", "昵称不合法");
                u.nike = nike;
                return status("200", "ok");
            }
            case "like": case "read": {
                List<Object> items = new ArrayList<>();
                Map<String, String> list = s.equals("like") ? u.likes : u.reads;
                list.entrySet().stream().sorted(Map.Entry.<String, String>comparingByValue().reversed()).forEach(e -> {
                    Art a = art(num(e.getKey(), 0));
                    if (a == null) return;
                    Map<String, Object> row = item(a);
                    row.put("sID", items.size() + 1);
                    row.put("sTime", e.getValue());
                    items.add(row);
                });
                return new Resp(page(items, q));
            }
            case "addlike":
                if (art(num(id, 0)) == null) return status("404", "no such article");
                if (u.likes.containsKey(id)) return status("320", "已收藏");
                u.likes.put(id, now());
                return status("200", "ok");
            case "dellike": case "delread": {
                Map<String, String> list = s.equals("dellike") ? u.likes : u.reads;
                if (id.equals("0")) list.clear(); else list.remove(id);
                return status("200", "ok");
            }
            case "islike":
                return status("200", u.likes.containsKey(id) ? "True" : "False");
            case "addread":
                if (art(num(id, 0)) == null) return status("404", "no such article");
                u.reads.remove(id);
                u.reads.put(id, now());
                return status("200", "ok");
        }
        return status("404", "unknown action");
    }

    static Resp articlePage(Art a) {
        if (a == null) return new Resp(404, "text/html; charset=utf-8", "<html><body>404</body></html>".getBytes(UTF8));
        StringBuilder b = new StringBuilder("<h1>" + a.title + "</h1><p>" + cat(a).name + " " + a.time + " " + a.hits + "</p>");
        String img = "http://www.healthsite.example" + a.image;
        b.append("<img src=\"" + img + "\" width=\"100%\" onclick=\"Android.showToast(this.src,'" + img + "')\"><p>" + a.desc + "</p><ul>");
        data.articles.stream().filter(x -> x != a && parent(x) == parent(a)).limit(3).forEach(x -> b.append(link(x)));
        data.topics.stream().filter(z -> a.title.contains(z.key)).limit(2).forEach(z ->
                b.append("<li><a href=\"javascript:Android.showTopic(" + z.ID + ")\">" + z.title + "</a></li>"));
        return html(a.title, b.append("</ul>"));
    }

    static Resp topicPage(int id) {
        Topic z = data.topics.stream().filter(x -> x.ID == id).findFirst().orElse(null);
        if (z == null) return new Resp(404, "text/html; charset=utf-8", "<html><body>404</body></html>".getBytes(UTF8));
        List<Art> arts = data.articles.stream().filter(a -> a.title.contains(z.key)).collect(Collectors.toList());
        List<String> imgs = new ArrayList<>(List.of(z.img));
        arts.stream().filter(a -> !a.pic.isEmpty()).forEach(a -> imgs.add(a.pic));
        StringBuilder b = new StringBuilder("<h1>" + z.title + "</h1><p>" + z.time + "</p><p>" + z.text + "</p>");
        // The app counts the clicked image from 1 (label "i/N", page i - 1).
        for (int i = 0; i < imgs.size(); i++) {
            b.append("<img src=\"http://www.wellness.example" + imgs.get(i) + "\" width=\"30%\" onclick=\"Android.showImages("
                    + (i + 1) + ",'" + String.join("|", imgs) + "')\">");
        }
        b.append("<ul>");
        arts.forEach(a -> b.append(link(a)));
        b.append("</ul><p><a href=\"javascript:Android.showSearch()\">搜索</a> <a href=\"javascript:Android.showGloble()\">专题</a>"
                + " <a href=\"javascript:Android.showIndex()\">首页</a></p>");
        return html(z.title, b);
    }

    static String link(Art a) {
        // The app cuts the first 21 characters ("http://m.site.example") off the image argument.
        return "<li><a href=\"javascript:Android.showArticle(" + a.ID + ",'" + a.title + "','" + cat(a).name + "','"
                + a.time + "','http://m.site.example" + a.image + "','" + a.hits + "')\">" + a.title + "</a></li>";
    }

    static Resp html(String title, StringBuilder body) {
        String s = "<!DOCTYPE html><html><head><meta charset=\"utf-8\"><title>" + title + "</title></head><body>" + body + "</body></html>";
        return new Resp(200, "text/html; charset=utf-8", s.getBytes(UTF8));
    }

    static Map<String, Object> page(List<?> all, Map<String, String> q) {
        int psize = Math.max(1, num(q.get("psize"), 10)), total = all.size(), count = (total + psize - 1) / psize;
        Map<String, Object> m = map("success", total > 0, "pagesize", psize, "size", total, "pagecount", count);
        if (total > 0) {
            int p = Math.min(Math.max(num(q.get("page"), 1), 1), count);
            m.put("items", all.subList((p - 1) * psize, Math.min(total, p * psize)));
        }
        return m;
    }

    static Map<String, Object> item(Art a) {
        return map("ID", a.ID, "title", a.title, "desc", a.desc, "image", a.image, "url", ARTICLE_PAGE + a.ID + ".html",
                "hits", "" + a.hits, "pic", a.pic, "pcatalog", parent(a), "catalog", a.catalog, "catalogname", cat(a).name, "time", a.time);
    }

    static Map<String, Object> cmt(Cmt c, int index) {
        return map("ID", c.ID, "Index", "" + index, "Content", c.Content, "Good", "" + c.Good, "Bad", "" + c.Bad,
                "Time", c.Time, "User", c.User);
    }

    static Resp status(String status, String info) { return new Resp(map("status", status, "info", info)); }

    static Map<String, Object> map(Object... kv) {
        Map<String, Object> m = new LinkedHashMap<>();
        for (int i = 0; i < kv.length; i += 2) m.put((String) kv[i], kv[i + 1]);
        return m;
    }

    static Map<String, String> parse(String s, Charset cs) {
        Map<String, String> m = new HashMap<>();
        if (s == null) return m;
        for (String kv : s.split("&")) {
            int i = kv.indexOf('=');
            if (kv.isEmpty()) continue;
            try {
                m.put(URLDecoder.decode(i < 0 ? kv : kv.substring(0, i), cs), i < 0 ? "" : URLDecoder.decode(kv.substring(i + 1), cs));
            } catch (IllegalArgumentException e) {
                m.put(i < 0 ? kv : kv.substring(0, i), i < 0 ? "" : kv.substring(i + 1));
            }
        }
        return m;
    }

    static Art art(int id) { return data.articles.stream().filter(a -> a.ID == id).findFirst().orElse(null); }

    static Cat cat(Art a) {
        Cat c = data.catalogs.get("" + a.catalog);
        return c != null ? c : new Cat();
    }

    static int parent(Art a) { return cat(a).parent; }

    static int num(String s, int dflt) {
        try { return Integer.parseInt(s.trim()); } catch (Exception e) { return dflt; }
    }

    static String now() { return LocalDateTime.now().format(DateTimeFormatter.ofPattern("yyyy-MM-dd HH:mm:ss")); }

    static synchronized byte[] placeholder() throws IOException {
        if (png == null) {
            BufferedImage img = new BufferedImage(240, 160, BufferedImage.TYPE_INT_RGB);
            Graphics2D g = img.createGraphics();
            g.setColor(new Color(0xDDDDDD));
            g.fillRect(0, 0, 240, 160);
            g.dispose();
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            ImageIO.write(img, "png", out);
            png = out.toByteArray();
        }
        return png;
    }
}
