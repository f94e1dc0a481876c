// Stand-in for the app's backend (its real server can't be had): one JDK-only HTTP + HTTPS server on 127.0.0.1:80 and :443
// that answers every request of com.melnoza.bjghw from stubs/server/data.json plus in-memory state (users, tokens,
// SMS codes, patients, orders, favourites, evaluations, feedback). Routes on path + op=; the Host header is ignored.
// Alone: java stubs/server/backend/Backend.java [stubs/server/data.json] [target/stub-server.p12] [changeit]
// SMS codes are logged as "SMS <mobile> <code>" to stdout, or appended to the file named by -Dstub.log.
package backend;

import com.sun.net.httpserver.*;
import javax.net.ssl.*;
import java.io.*;
import java.net.*;
import java.nio.ByteBuffer;
import java.nio.file.*;
import java.security.KeyStore;
import java.security.SecureRandom;
import java.time.*;
import java.time.format.DateTimeFormatter;
import java.util.*;
import java.util.concurrent.*;
import java.util.function.Predicate;
import java.util.stream.*;
import java.util.zip.*;

import static java.nio.charset.StandardCharsets.*;

public class Backend {
    static boolean started;
    static Map<String, Object> D;
    static final Map<String, Map<String, Object>> H = new LinkedHashMap<>(), DOC = new LinkedHashMap<>(), DEPT = new LinkedHashMap<>();
    static final Map<Long, User> users = new HashMap<>();
    static final Map<String, User> byMobile = new HashMap<>(), tokens = new HashMap<>();
    static final Map<String, String> codes = new HashMap<>();
    /** Paths and ops that answer with an HTTP error status, as a failing server would (set by /stand-in/down). */
    static final Map<String, Integer> down = new java.util.concurrent.ConcurrentHashMap<>();
    static final List<Patient> patients = new ArrayList<>();
    static final List<Order> orders = new ArrayList<>();
    static final List<Eval> evals = new ArrayList<>();
    static final List<Map<String, Object>> feedback = new ArrayList<>();
    static long nextUser = 1, nextPatient = 1, nextOrder = 1;
    static final SecureRandom RND = new SecureRandom();
    static final String[] WEEK = {"周一", "周二", "周三", "周四", "周五", "周六", "周日"}, HALF = {"上午", "下午"};
    static final byte[] PNG = png(64, 64, 0x9E, 0xC9, 0xE2);
    static final byte[] APK = "Stand-in update package: a placeholder file, not an installable app.\n".getBytes(UTF_8);
    static final Map<String, Object> UNKNOWN = m("status", 0, "msg", "unknown");

    static class User { long id; String mobile; List<String> favs = new ArrayList<>(); }
    static class Patient { long id, uid; String name, idNo, mobile; }
    static class Eval { String docid, orderid, nickname, content, hospital; long time; int star; List<String> tags; }
    static class Order {
        long id, uid, created, updated; Map<String, Object> doc; String date, ampm, pname, pid, pmobile, disease, fee;
        String status = "1", commented = "0", reason = ""; int video, seq = 1;
        boolean past() { return LocalDate.parse(date).isBefore(LocalDate.now()); }
        boolean active() { return status.equals("1"); }
        boolean cancellable() { return active() && !past(); }
        String no() { return "GH" + date.replace("-", "") + String.format("%04d", id); }
    }
    record Html(int code, String body) {}
    record P(Map<String, String> m) {
        String s(String k) { return m.getOrDefault(k, "").trim(); }
        String f(String k) { String v = s(k); return v.equals("null") || v.equals("全部") || v.equals("undefined") ? "" : v; }
        int i(String k, int d) { try { return Integer.parseInt(s(k)); } catch (NumberFormatException e) { return d; } }
        String any(String... ks) { for (String k : ks) if (!s(k).isEmpty()) return s(k); return ""; }
        int page() { return Math.max(1, i("page", 1)); }
    }

    public static void main(String[] a) throws Exception {
        start(a.length > 0 ? a[0] : "stubs/server/data.json", a.length > 1 ? a[1] : "target/stub-server.p12", a.length > 2 ? a[2] : "changeit");
        Thread.currentThread().join();
    }

    public static synchronized void start(String dataFile, String keyStore, String storePass) {
        if (started) return;
        try {
            load(dataFile);
            char[] pw = storePass.toCharArray();
            KeyStore ks = KeyStore.getInstance("PKCS12");
            try (InputStream in = new FileInputStream(keyStore)) { ks.load(in, pw); }
            KeyManagerFactory kmf = KeyManagerFactory.getInstance(KeyManagerFactory.getDefaultAlgorithm());
            kmf.init(ks, pw);
            SSLContext ssl = SSLContext.getInstance("TLS");
            ssl.init(kmf.getKeyManagers(), null, null);
            InetAddress lo = InetAddress.getByName("127.0.0.1");
            HttpServer http = HttpServer.create(new InetSocketAddress(lo, 80), 50);
            HttpsServer https = HttpsServer.create(new InetSocketAddress(lo, 443), 50);
            https.setHttpsConfigurator(new HttpsConfigurator(ssl));
            ExecutorService pool = Executors.newFixedThreadPool(8, r -> { Thread t = new Thread(r, "stub-server"); t.setDaemon(true); return t; });
            for (HttpServer s : List.of(http, https)) { s.createContext("/", Backend::handle); s.setExecutor(pool); s.start(); }
            started = true;
            log("stand-in backend listening on http://127.0.0.1:80 and https://127.0.0.1:443");
        } catch (Exception e) {
            throw new IllegalStateException("stand-in backend failed to start: " + e, e);
        }
    }

    // ---------------------------------------------------------------- HTTP

    static void handle(HttpExchange x) {
        try {
            Map<String, String> q = params(x);
            String path = x.getRequestURI().getPath();
            log(x.getRequestMethod() + " " + path + (q.containsKey("op") ? " op=" + q.get("op") : ""));
            Integer failing = down.getOrDefault(path, down.get(String.valueOf(q.get("op"))));
            if (failing != null) { send(x, failing, "text/plain; charset=utf-8", "stand-in: down".getBytes(UTF_8)); return; }
            Object r;
            synchronized (Backend.class) {
                try { r = route(path, new P(q)); } catch (RuntimeException e) { e.printStackTrace(); r = m("status", 0, "code", 0, "result", 0, "msg", "服务器错误", "message", "服务器错误"); }
            }
            if (r instanceof byte[] b) send(x, 200, b == APK ? "application/vnd.android.package-archive" : "image/png", b);
            else if (r instanceof Html h) send(x, h.code(), "text/html; charset=utf-8", h.body().getBytes(UTF_8));
            else send(x, 200, "application/json; charset=utf-8", json(r).getBytes(UTF_8));
        } catch (Exception e) {
            log("ERROR " + e);
        } finally {
            x.close();
        }
    }

    static void send(HttpExchange x, int code, String type, byte[] b) throws IOException {
        x.getResponseHeaders().set("Content-Type", type);
        x.getResponseHeaders().set("Cache-Control", "no-store");
        x.sendResponseHeaders(code, b.length == 0 ? -1 : b.length);
        if (b.length > 0) x.getResponseBody().write(b);
    }

    static Map<String, String> params(HttpExchange x) throws IOException {
        Map<String, String> p = new HashMap<>();
        form(x.getRequestURI().getRawQuery(), p);
        String body = new String(x.getRequestBody().readAllBytes(), UTF_8), ct = String.valueOf(x.getRequestHeaders().getFirst("Content-Type"));
        if (ct.contains("json") && body.trim().startsWith("{"))
            ((Map<?, ?>) new J(body).v()).forEach((k, v) -> p.put(k.toString(), v == null ? "" : v.toString()));
        else if (!ct.contains("multipart")) form(body, p);
        return p;
    }

    static void form(String s, Map<String, String> p) {
        if (s == null || s.isEmpty()) return;
        for (String kv : s.split("&")) {
            int i = kv.indexOf('=');
            if (i > 0) p.put(URLDecoder.decode(kv.substring(0, i), UTF_8), URLDecoder.decode(kv.substring(i + 1), UTF_8));
            else if (!kv.isEmpty()) p.put(URLDecoder.decode(kv, UTF_8), "");
        }
    }

    static synchronized void log(String line) {
        String f = System.getProperty("stub.log");
        if (f == null || f.isEmpty()) { System.out.println(line); return; }
        try { Files.writeString(Path.of(f), line + "\n", UTF_8, StandardOpenOption.CREATE, StandardOpenOption.APPEND); }
        catch (IOException e) { System.out.println(line); }
    }

    // ---------------------------------------------------------------- routing

    static Object route(String path, P p) {
        String op = p.s("op");
        if (path.endsWith(".php")) {
            if (p.s("a").equals("appshow_bjghw")) return article(p.s("id"));
            return switch (op) {
                case "login", "onelogin" -> login(p, false);
                case "getcode" -> getcode(p);
                case "patient" -> patient(p);
                case "docshow" -> docshow(p);
                case "getdoctimexx" -> dutyWeek(p);
                case "doceval" -> doceval(p);
                case "collect" -> collect(p);
                case "getdoctimex" -> slots(p, false);
                case "getdoctimex_video" -> slots(p, true);
                case "createorder" -> createorder(p);
                case "myorder" -> myorder(p);
                case "cancelorder" -> cancelorder(p);
                case "getcat" -> m("status", 1, "data", map(DEPT.values(), d -> m("catid", s(d, "id"), "catname", s(d, "name"), "img", img("dept", d))));
                case "doctorlist" -> doctorlist(p);
                case "hospitallist", "hospitallistx" -> hospitallist(p);
                case "hospitalshow", "getdoc_bjghw" -> hospitalshow(p);
                case "search" -> search(p);
                case "search_tip" -> m("status", 1, "data", D.get("searchTips"));
                case "news" -> news(p);
                case "feedback" -> feedback(p);
                case "clear" -> clear(p);
                case "evaluate" -> evaluate(p);
                case "get_banner" -> m("status", 1, "data", map(objs(D.get("banners")), b -> m("title", s(b, "title"), "url", s(b, "url"), "pic", s(b, "pic"), "img", s(b, "pic"), "image", s(b, "pic"))));
                case "listtype" -> m("status", 1, "type", s(D, "listtype"));
                case "getdoc", "getyydoc" -> getdoc(p);
                case "get_hospital_address" -> address(p);
                case "tip" -> m("status", 1, "text1", s(obj(D.get("tip")), "text1"), "text2", s(obj(D.get("tip")), "text2"));
                case "about", "videoreg" -> page(op);
                default -> UNKNOWN;
            };
        }
        switch (path) {
            case "/hospital/get_title": return m("status", 1, "data", D.get("titles"));
            case "/hot_department": return m("status", 1, "data", DEPT.values().stream().filter(d -> Boolean.TRUE.equals(d.get("hot"))).map(d -> m("title", s(d, "name"), "departmentName", s(d, "name"), "sid", s(d, "id"))).toList());
            // Sets the listtype configuration ("hospital" or "doctor") that op=listtype answers from then on.
            case "/stand-in/listtype": D.put("listtype", p.s("type")); return m("status", 1, "type", s(D, "listtype"));
            // Lets days pass for the orders of the token's user: each moves that many days into the past.
            case "/stand-in/elapse": for (Order o : orders) if (o.uid == user(p).id) o.date = date(o.date).minusDays(p.i("days", 1)).toString(); return m("status", 1);
            case "/hotcat": return m("status", 1, "data", map(DEPT.values(), d -> m("catid", s(d, "id"), "catname", s(d, "name"))));
            case "/hospital/getdoc": return getdoc(p);
            case "/get_duty_source": return dutySource(p);
            case "/get_duty_source_list": return dutySourceList(p);
            case "/operate": return p.s("tag").equals("appoint") ? appoint(p) : m("status", 1, "data", m("content", s(D, "operate")));
            // Sets where a 114 slot tap goes, as op=operate answers it from then on: a web address, a 010 phone number, or "" (in the app).
            // Makes a path or an op answer with an HTTP error status (503 unless code says) from then on; with no route, all answer again.
            case "/stand-in/down": if (p.s("route").isEmpty()) down.clear(); else down.put(p.s("route"), p.i("code", 503)); return m("status", 1);
            case "/stand-in/operate": D.put("operate", p.s("content")); return m("status", 1, "content", s(D, "operate"));
            case "/all_department": {
                Map<String, List<Object>> groups = new LinkedHashMap<>();
                for (Map<String, Object> d : DEPT.values())
                    groups.computeIfAbsent(s(d, "group"), k -> new ArrayList<>()).add(m("standardDepartmentId", s(d, "id"), "standardDepartmentName", s(d, "name")));
                List<String> names = new ArrayList<>(groups.keySet());
                return m("result", 1, "message", "ok", "obj", map(names, g -> m("standardDepartmentGroupId", names.indexOf(g) + 1,
                        "standardDepartmentGroupName", g, "standardDepartments", groups.get(g))));
            }
            case "/login114": return login(p, true);
            case "/getCode": return getcode(p);
            case "/checkLogin": return user(p) != null ? m("code", 1, "msg", "ok") : m("code", 0, "msg", "请先登录");
            case "/patients": return patients114(p);
            case "/delete_patient": return deletePatient114(p);
            case "/checkV": { Map<String, Object> v = new LinkedHashMap<>(obj(D.get("version"))); v.remove("versionCode"); v.put("packageName", p.s("package")); return v; }
            case "/checkVersion": { Map<String, Object> v = obj(D.get("version"));
                return m("versionCode", v.get("versionCode"), "versionName", s(v, "newVersion"), "content", s(v, "updateLog"), "mustUpdate", v.get("constraint"), "minSupport", 0, "url", s(v, "apkFileUrl")); }
            case "/updateToken": return m("status", 1, "msg", "ok");
            case "/logout": tokens.remove(p.s("token")); return m("status", 1, "msg", "已退出");
            case "/department_hospital": return hospitals114(dept(p.s("departmentId"), p.s("departmentName")), p.i("from", 0), true);
            case "/local_hospitals": return localHospitals(p);
        }
        if (path.startsWith("/dpt/hpsdp/")) {
            String[] a = path.substring(11).replace(".htm", "").split(",");
            return hospitals114(DEPT.get(a.length > 5 ? a[5] : ""), a.length > 0 ? new P(Map.of("v", a[0])).i("v", 0) : 0, false);
        }
        if (path.matches(".*\\.(png|jpe?g|gif|webp)")) return PNG;
        if (path.endsWith(".apk")) return APK;
        if (path.contains("/common/dutysource/appoint/")) return appointPage(path, p);
        if (path.endsWith(".html") || path.endsWith(".htm")) return page(path.substring(path.lastIndexOf('/') + 1).replaceAll("\\.html?$", ""));
        return UNKNOWN;
    }

    // ---------------------------------------------------------------- users and codes

    static User user(P p) { return tokens.get(p.s("token")); }

    static Object getcode(P p) {
        String mob = p.s("mobile");
        if (!mob.matches("1\\d{10}")) return m("code", 0, "status", 0, "msg", "请输入正确的手机号");
        String c = String.format("%06d", RND.nextInt(1_000_000));
        codes.put(mob, c);
        log("SMS " + mob + " " + c);
        return m("code", 1, "status", 1, "msg", "验证码已发送");
    }

    static Object login(P p, boolean is114) {
        String mob = p.s("mobile"), code = p.s("code");
        if (code.isEmpty() || !code.equals(codes.get(mob)))
            return is114 ? m("status", 0, "code", 0, "msg", "验证码错误") : m("result", 0, "status", 0, "msg", "验证码错误", "message", "验证码错误");
        User u = byMobile.get(mob);
        if (u == null) u = newUser(nextUser, mob);
        String t = "t" + u.id + "-" + Long.toHexString(RND.nextLong());
        tokens.put(t, u);
        return is114 ? m("status", 1, "code", 1, "msg", "登录成功", "data", m("token", t))
                : m("result", 1, "status", 1, "msg", "登录成功", "message", "登录成功", "obj", m("id", u.id, "token", t, "mobile", mob));
    }

    static User newUser(long id, String mobile) {
        User u = new User();
        u.id = id; u.mobile = mobile;
        nextUser = Math.max(nextUser, id + 1);
        users.put(id, u); byMobile.put(mobile, u);
        return u;
    }

    static Object clear(P p) {
        User u = user(p);
        if (u == null) return m("status", -99, "msg", "请先登录");
        users.remove(u.id); byMobile.remove(u.mobile);
        tokens.values().removeIf(v -> v == u);
        patients.removeIf(q -> q.uid == u.id);
        orders.removeIf(o -> o.uid == u.id);
        for (Eval e : evals) if (u.mobile.equals(e.nickname)) e.nickname = null;
        return m("status", 1, "msg", "账号已注销");
    }

    static Object feedback(P p) {
        String c = p.s("content");
        if (c.isEmpty()) return m("status", 0, "msg", "内容不能为空");
        User u = user(p);
        feedback.add(m("content", c, "tag", p.s("tag"), "userid", u == null ? null : u.id, "time", now()));
        return m("status", 1, "msg", "感谢您的反馈");
    }

    // ---------------------------------------------------------------- patients (one store, two APIs)

    static List<Patient> pats(User u) { return patients.stream().filter(q -> q.uid == u.id).toList(); }

    static Patient addPatient(User u, String name, String idNo, String mobile) {
        Patient q = new Patient();
        q.id = nextPatient++; q.uid = u.id; q.name = name; q.idNo = idNo; q.mobile = mobile;
        patients.add(q);
        return q;
    }

    static Patient byId(User u, String id) { return pats(u).stream().filter(q -> String.valueOf(q.id).equals(id)).findFirst().orElse(null); }

    static Patient byIdNo(User u, String idNo) { return pats(u).stream().filter(q -> q.idNo.equalsIgnoreCase(idNo)).findFirst().orElse(null); }

    static Object patient(P p) {
        User u = user(p);
        if (u == null) return m("status", -99, "msg", "请先登录", "data", List.of());
        switch (p.s("action")) {
            case "delete": {
                Patient q = byId(u, p.s("patient_id"));
                if (q == null) return m("status", 0, "msg", "就诊人不存在", "data", List.of());
                patients.remove(q);
                return m("status", 1, "msg", "删除成功", "data", patientList(u));
            }
            case "add": {
                String n = p.any("patient_name", "patientName"), id = p.any("patient_id_no", "patientIdNo").toUpperCase(), mo = p.any("patient_mobile_no", "patientMobileNo");
                String err = n.isEmpty() ? "请输入就诊人姓名" : !id.matches("\\d{17}[\\dX]") ? "请输入正确的有效证件号"
                        : !mo.matches("1\\d{10}") ? "请输入正确的手机号" : byIdNo(u, id) != null ? "该就诊人已存在" : null;
                if (err != null) return m("status", 0, "msg", err, "data", List.of());
                addPatient(u, n, id, mo);
                return m("status", 1, "msg", "添加成功", "data", patientList(u));
            }
            default: return m("status", 1, "msg", "ok", "data", patientList(u));
        }
    }

    static List<Object> patientList(User u) {
        return map(pats(u), q -> m("id", "" + q.id, "patientName", q.name, "patientIdNo", q.idNo, "patientMobileNo", q.mobile));
    }

    static Object patients114(P p) {
        User u = user(p);
        if (u == null) return m("result", 0, "message", "请先登录", "obj", m("patients", List.of()));
        return m("result", 1, "message", "ok", "obj", m("patients", map(pats(u), q -> {
            String id = q.idNo; int gender = 1, age = 0;
            try {
                gender = (id.charAt(16) - '0') % 2 == 1 ? 1 : 2;
                age = Period.between(LocalDate.parse(id.substring(6, 14), DateTimeFormatter.BASIC_ISO_DATE), LocalDate.now()).getYears();
            } catch (RuntimeException ignored) { }
            return m("patientId", q.id, "patientName", q.name, "patientIdNo", q.idNo, "patientMobileNo", q.mobile, "patientGender", gender, "patientAge", age, "is114", 0);
        })));
    }

    static Object deletePatient114(P p) {
        User u = user(p);
        if (u == null) return m("result", 0, "message", "请先登录");
        Patient q = byId(u, p.s("patientId"));
        if (q == null) q = byIdNo(u, p.s("patientNo"));
        if (q == null) return m("result", 0, "message", "就诊人不存在");
        patients.remove(q);
        return m("result", 1, "message", "删除成功");
    }

    // ---------------------------------------------------------------- doctors, schedules

    static Map<String, Object> hosp(Map<String, Object> d) { return H.get(s(d, "hospital")); }
    static String deptName(Map<String, Object> d) { return s(DEPT.get(s(d, "dept")), "name"); }
    static String img(String kind, Map<String, Object> o) { return s(D, "img") + kind + s(o, "id") + ".png"; }

    static Map<String, Object> dept(String id, String name) {
        Map<String, Object> d = DEPT.get(id);
        return d != null ? d : DEPT.values().stream().filter(x -> s(x, "name").equals(name)).findFirst().orElse(null);
    }

    static List<Map<String, Object>> docs(String catid, String catname, String hid, String title, String key) {
        String k = key.toLowerCase();
        return DOC.values().stream().filter(d -> (catid.isEmpty() || catid.equals("0") || s(d, "dept").equals(catid))
                && (catname.isEmpty() || deptName(d).equals(catname)) && (hid.isEmpty() || s(d, "hospital").equals(hid))
                && (title.isEmpty() || s(d, "title").equals(title))
                && (k.isEmpty() || Stream.of(s(d, "name"), s(d, "skill"), deptName(d), s(hosp(d), "name")).anyMatch(v -> v.toLowerCase().contains(k)))).toList();
    }

    static List<LocalDate> window() {
        LocalDate t = LocalDate.now();
        return IntStream.range(0, (int) n(D, "days")).mapToObj(t::plusDays).toList();
    }

    /** Slots left in a half-day, or -1 when the doctor has no session then (or the date is outside the window). */
    static int left(Map<String, Object> d, LocalDate date, String ampm, boolean video) {
        if (date == null || !window().contains(date)) return -1;
        String t = s(d, (video ? "v" : "") + (ampm.equals("上午") ? "am" : ampm.equals("下午") ? "pm" : "?"));
        if (t.length() < 7 || !Character.isDigit(t.charAt(date.getDayOfWeek().getValue() - 1))) return -1;
        long booked = orders.stream().filter(o -> o.active() && o.doc == d && o.date.equals(date.toString()) && o.ampm.equals(ampm) && (o.video == 1) == video).count();
        return (int) Math.max(0, t.charAt(date.getDayOfWeek().getValue() - 1) - '0' - booked);
    }

    static String cell(int left) { return left < 0 ? "停诊" : left > 0 ? "剩余" + left : "约满"; }
    static String week(LocalDate d) { return WEEK[d.getDayOfWeek().getValue() - 1]; }
    static LocalDate date(String s) { try { return LocalDate.parse(s); } catch (RuntimeException e) { return null; } }

    static boolean bookable(Map<String, Object> d) {
        return window().stream().anyMatch(t -> left(d, t, "上午", false) > 0 || left(d, t, "下午", false) > 0);
    }

    static String worktime(Map<String, Object> d) {
        List<String> w = new ArrayList<>();
        for (int i = 0; i < 7; i++) for (String h : HALF) if (Character.isDigit((s(d, h.equals("上午") ? "am" : "pm") + "-------").charAt(i))) w.add(WEEK[i] + h);
        return String.join("、", w);
    }

    /** One doctor object carrying the keys of every doctor bean (Doctor, Doctor2, DoctorListBean.DataBean, DoctorItem). */
    static Map<String, Object> doctor(Map<String, Object> d) {
        Map<String, Object> h = hosp(d);
        String cat = deptName(d), gl = s(H.get(s(d, "gl")), "name"), av = img("d", d), att = s(d, "attitude");
        return m("userid", s(d, "id"), "yid", Long.parseLong(s(d, "id")), "username", s(d, "name"), "title", s(d, "title"),
                "catid", s(d, "dept"), "catname", cat, "cat2", cat, "hospitalid", s(h, "id"), "hospital", s(h, "name"), "hospital_name", s(h, "name"),
                "oldhospital", s(h, "name"), "gl_hospital", gl, "glHospital", gl, "avatar", av, "photo", av, "adept", s(d, "skill"), "ysadept", "擅长：" + s(d, "skill"),
                "intro", s(d, "intro"), "honor", s(d, "honor"), "star", d.get("star"), "ysattitude", att, "praise", att, "yseffect", s(d, "effect"),
                "ysadmissionsnum", s(d, "admissions"), "num", s(d, "num"), "cost", s(d, "cost"), "cost2", s(d, "cost2"), "cost3", s(d, "cost"),
                "yibao", s(d, "yibao"), "doctag", s(d, "tag"), "tagcolor", s(d, "tagcolor"), "videoreg", n(d, "videoreg"), "time", "",
                "worktime", worktime(d), "resttime", "", "listorder", "" + new ArrayList<>(DOC.keySet()).indexOf(s(d, "id")), "years", s(d, "years"), "up", "");
    }

    static Object docshow(P p) {
        Map<String, Object> d = DOC.get(p.s("docid"));
        if (d == null) return m("status", "0", "data", null);
        Map<String, Object> h = hosp(d);
        User u = user(p);
        return m("status", "1", "data", m("userid", s(d, "id"), "username", s(d, "name"), "ysclinicaltitles", s(d, "title"), "ysteachingtitles", s(d, "teach"),
                "photo", img("d", d), "yibao", s(d, "yibao"), "ysadmissionsnum", s(d, "admissions"), "yseffect", s(d, "effect"), "ysattitude", s(d, "attitude"),
                "yspraise", s(d, "attitude"), "gl_hospital", s(H.get(s(d, "gl")), "name"), "hospital_name", s(h, "name"), "hospitalid", s(h, "id"),
                "hospital_address", s(h, "address"), "yyaddress", s(h, "address"), "previoushosname", s(h, "name"), "catid", s(d, "dept"), "catname", deptName(d),
                "cost", s(d, "cost"), "cost2", s(d, "cost2"), "num", s(d, "num"), "gettime", s(h, "fhTime"), "ysintroduction", "医生简介：" + s(d, "intro"),
                "ysintroductionone", s(d, "intro"), "ysadept", "擅长：" + s(d, "skill"), "videoreg", n(d, "videoreg"), "doctime", bookable(d) ? 1 : 0,
                "isfav", u != null && u.favs.contains(s(d, "id")) ? 1 : 0));
    }

    static Object dutyWeek(P p) {
        Map<String, Object> d = DOC.get(p.s("docid"));
        if (d == null) return m("status", 0, "data", List.of());
        return m("status", 1, "data", map(window(), t -> m("date", t.toString().substring(5), "week", week(t),
                "am", cell(left(d, t, "上午", false)), "pm", cell(left(d, t, "下午", false)), "dateline", t.toString())));
    }

    static Object slots(P p, boolean video) {
        Map<String, Object> d = DOC.get(p.s("docid"));
        if (d == null) return m("status", 0, "msg", "医生不存在", "data", List.of());
        List<String> r = new ArrayList<>();
        for (LocalDate t : window()) for (String h : HALF) if (left(d, t, h, video) > 0) r.add(t + " " + h);
        return m("status", 1, "msg", "ok", "data", r);
    }

    static Object doceval(P p) {
        List<Eval> es = new ArrayList<>(evals.stream().filter(e -> e.docid.equals(p.s("docid"))).toList());
        es.sort(Comparator.comparingLong((Eval e) -> e.time).reversed());
        Map<String, Integer> tags = new LinkedHashMap<>();
        for (Eval e : es) for (String t : e.tags) tags.merge(t, 1, Integer::sum);
        return m("status", "1", "num", "" + es.size(), "tags", map(tags.entrySet(), t -> m("tag", t.getKey(), "num", "" + t.getValue())),
                "data", map(page(es, p.page()), e -> m("star", "" + e.star, "nickname", e.nickname, "content", e.content, "answerdate", "" + e.time, "yyusername", e.hospital)));
    }

    static Object collect(P p) {
        User u = user(p);
        if (p.s("action").equals("list")) {
            if (u == null) return m("status", -99, "msg", "请先登录", "data", List.of(), "page", 1, "numpage", 0);
            List<String> ids = new ArrayList<>(u.favs);
            Collections.reverse(ids);
            List<Map<String, Object>> ds = ids.stream().map(DOC::get).filter(Objects::nonNull).toList();
            return m("status", 1, "msg", "ok", "page", p.page(), "numpage", (ds.size() + 9) / 10, "data", map(page(ds, p.page()), Backend::doctor));
        }
        if (u == null) return m("status", -99, "msg", "请先登录");
        String id = p.s("docid");
        if (!DOC.containsKey(id)) return m("status", 0, "msg", "医生不存在");
        u.favs.remove(id);
        if (p.s("action").equals("delete")) return m("status", 1, "msg", "已取消收藏");
        u.favs.add(id);
        return m("status", 1, "msg", "收藏成功");
    }

    static Object doctorlist(P p) {
        List<Map<String, Object>> ds = new ArrayList<>(docs(p.f("catid"), p.f("catname"), "", "", ""));
        List<?> titles = list(D.get("titles"));
        switch (p.s("orderby")) {
            case "yibao" -> ds.sort(Comparator.comparing(d -> !s(d, "yibao").equals("1")));
            case "title" -> ds.sort(Comparator.comparingInt(d -> rank(titles, s(d, "title"))));
            case "praise" -> ds.sort(Comparator.comparingInt((Map<String, Object> d) -> Integer.parseInt(s(d, "attitude"))).reversed());
            default -> { }
        }
        return m("status", 1, "page", p.page(), "numpage", (ds.size() + 9) / 10, "data", map(page(ds, p.page()), Backend::doctor));
    }

    static Object getdoc(P p) {
        String hid = p.f("hospitalid");
        List<Map<String, Object>> ds = docs(p.f("catid"), p.f("catname"), hid, p.f("title"), "");
        Map<String, Object> h = H.get(hid), hd = h == null ? null : hospital(h, 0, 0);
        if (hd != null) hd.put("yibao", s(h, "yibao").equals("1") ? "医保定点" : "");  // HospitalDTO shows it as text
        return m("status", 1, "msg", "ok", "data", map(page(ds, p.page()), Backend::doctor), "hospital", hd);
    }

    // ---------------------------------------------------------------- hospitals

    static int rank(List<?> order, String v) { int i = order.indexOf(v); return i < 0 ? order.size() : i; }

    static boolean hasDept(Map<String, Object> h, String catid, String catname) {
        List<?> ds = list(h.get("departments"));
        return (catid.isEmpty() || catid.equals("0") || ds.contains(catid))
                && (catname.isEmpty() || ds.stream().anyMatch(id -> s(DEPT.get(id.toString()), "name").equals(catname)));
    }

    static double dist(Map<String, Object> h, double lat, double lng) {
        if (lat == 0 && lng == 0) return 0;
        double la = Math.toRadians(Double.parseDouble(s(h, "lat"))), lb = Math.toRadians(lat), dl = Math.toRadians(Double.parseDouble(s(h, "lng")) - lng);
        double a = Math.pow(Math.sin((lb - la) / 2), 2) + Math.cos(la) * Math.cos(lb) * Math.pow(Math.sin(dl / 2), 2);
        return Math.round(6371 * 2 * Math.asin(Math.sqrt(a)) * 10) / 10.0;
    }

    static double num(String v) { try { return Double.parseDouble(v); } catch (RuntimeException e) { return 0; } }

    /** One hospital object carrying the keys of HosBean, HospitalItem, datamodel.Hospital and HospitalDTO. */
    static Map<String, Object> hospital(Map<String, Object> h, double lat, double lng) {
        String id = s(h, "id"), name = s(h, "name"), logo = img("h", h);
        return m("hospitalid", id, "userid", id, "hospitalname", name, "yyname", name, "name", name, "levelName", s(h, "levelName"),
                "yibao", s(h, "yibao"), "gl", s(h, "gl"), "address", s(h, "address"), "yyaddress", s(h, "address"), "pic", logo, "img", logo, "avatar", logo,
                "lat", s(h, "lat"), "lng", s(h, "lng"), "intro", s(h, "intro"), "desc_tag", s(h, "tag"), "tag", s(h, "tag"), "hotcatname", s(h, "hotcatname"),
                "num", s(h, "num"), "env", s(h, "env"), "service", s(h, "service"), "honor", s(h, "honor"), "feature", s(h, "feature"),
                "yyprofile", s(h, "feature"), "yylabel", s(h, "yylabel"), "countyName", s(h, "countyName"), "fhTime", s(h, "fhTime"), "distance", dist(h, lat, lng));
    }

    static Object hospitallist(P p) {
        double lat = num(p.s("lat")), lng = num(p.s("lng"));
        List<Map<String, Object>> hs = new ArrayList<>(H.values().stream().filter(h -> hasDept(h, p.f("catid"), p.f("catname"))).toList());
        List<?> levels = list(D.get("levels"));
        switch (p.f("orderby")) {
            case "yibao" -> hs.sort(Comparator.comparing(h -> !s(h, "yibao").equals("1")));
            case "level" -> hs.sort(Comparator.comparingInt(h -> rank(levels, s(h, "levelName"))));
            case "distance" -> hs.sort(Comparator.comparingDouble(h -> dist(h, lat, lng)));
            default -> { }
        }
        return m("status", 1, "data", map(page(hs, p.page()), h -> hospital(h, lat, lng)));
    }

    static Object hospitalshow(P p) {
        Map<String, Object> h = H.get(p.s("hospitalid"));
        if (h == null) return m("status", 0, "cat", List.of(), "hospital", null, "data", List.of(), "data2", List.of());
        List<Object> cat = new ArrayList<>(List.of(m("catid", "0", "catname", "全部", "img", "")));
        for (Object id : list(h.get("departments"))) cat.add(m("catid", id.toString(), "catname", s(DEPT.get(id.toString()), "name"), "img", img("dept", DEPT.get(id.toString()))));
        List<Object> ds = map(page(docs("", p.f("catname"), s(h, "id"), "", ""), p.page()), Backend::doctor);
        boolean gl = s(h, "gl").equals("1");
        List<Object> featured = map(docs("", p.f("catname"), "", "", "").stream().filter(d -> s(d, "gl").equals(s(h, "id"))).toList(), Backend::doctor);
        return m("status", 1, "cat", cat, "hospital", hospital(h, 0, 0), "data", gl ? featured : ds, "data2", gl ? ds : List.of());
    }

    static Object search(P p) {
        String t = p.s("type"), key = p.s("searchkey").toLowerCase(), cn = p.f("catname"), ci = p.f("catid");
        List<Map<String, Object>> hs = H.values().stream().filter(h -> s(h, "name").toLowerCase().contains(key) && hasDept(h, ci, cn)).toList();
        List<Map<String, Object>> ds = docs(ci, cn, "", "", key);
        int pg = p.page();
        List<Map<String, Object>> ho = t.equals("doctor") ? List.of() : t.equals("hospital") ? page(hs, pg) : hs.subList(0, Math.min(4, hs.size()));
        List<Map<String, Object>> dout = t.equals("hospital") ? List.of() : t.equals("doctor") ? page(ds, pg) : ds.subList(0, Math.min(10, ds.size()));
        return m("status", 1, "hospital", map(ho, h -> hospital(h, 0, 0)), "doctor", map(dout, Backend::doctor), "doctornum", ds.size());
    }

    static Object address(P p) {
        String id = p.s("id");
        Map<String, Object> h = H.values().stream().filter(x -> s(x, "name").equals(id)).findFirst().orElse(H.get(id));
        return h == null ? m("status", 0, "msg", "医院不存在") : m("status", 1, "data", m("address", s(h, "address")));
    }

    static Object hospitals114(Map<String, Object> dep, int from, boolean fullPortrait) {
        String sid = s(dep, "id");
        List<Map<String, Object>> hs = dep == null ? List.of() : H.values().stream().filter(h -> hasDept(h, sid, "")).toList();
        List<Map<String, Object>> part = hs.subList(Math.min(Math.max(from, 0), hs.size()), Math.min(Math.max(from, 0) + 10, hs.size()));
        return m("status", 1, "end", from + 10 >= hs.size(), "plHospital", map(part, h -> m("id", s(h, "id"), "name", s(h, "name"),
                "countyName", s(h, "countyName"), "fhTime", s(h, "fhTime"), "hospitalLevelName", s(h, "levelName"), "center", s(h, "lng") + "," + s(h, "lat"),
                "portrait", fullPortrait ? img("h", h) : "naja/hospital/" + s(h, "id") + ".jpg", "departments", List.of(m("id", sid, "name", s(dep, "name"))))));
    }

    static Object localHospitals(P p) {
        String asked = p.s("departmentId"), name = p.any("departmentName", "catname");
        Map<String, Object> only = dept(asked, name);
        boolean all = asked.isEmpty() && name.isEmpty();
        double lat = num(p.s("lat")), lng = num(p.s("lng"));
        List<Object> rows = new ArrayList<>();
        for (Map<String, Object> h : H.values())
            for (Object id : list(h.get("departments"))) {
                Map<String, Object> dep = DEPT.get(id.toString());
                if (all || only != null && only == dep)
                    rows.add(m("hospitalId", s(h, "id"), "name", s(h, "name"), "countyName", s(h, "countyName"), "departmentId", s(dep, "id"),
                            "departName", s(dep, "name"), "fhTime", s(h, "fhTime"), "levelName", s(h, "levelName"), "distance", dist(h, lat, lng),
                            "pic", img("h", h), "lat", s(h, "lat"), "lng", s(h, "lng")));
            }
        return m("status", 1, "msg", "ok", "data", rows);
    }

    static Object dutySource(P p) {
        Map<String, Object> h = H.get(p.s("hospitalId")), dep = dept(p.s("departmentId"), p.s("departmentName"));
        if (h == null || dep == null) return m("result", 0, "message", "暂无号源", "obj", List.of());
        List<Map<String, Object>> ds = docs(s(dep, "id"), "", s(h, "id"), "", "");
        return m("result", 1, "message", s(dep, "name") + "可预约医生", "obj", map(window(), t -> {
            boolean has = ds.stream().anyMatch(d -> left(d, t, "上午", false) > 0 || left(d, t, "下午", false) > 0);
            return m("dutyDate", t.toString(), "hasDuty", has ? 1 : 0, "hospitalId", s(h, "id"), "departmentId", s(dep, "id"), "departmentName", s(dep, "name"), "yueman", has ? "" : "约满");
        }));
    }

    static Object dutySourceList(P p) {
        Map<String, Object> dep = dept(p.s("departmentId"), p.s("departmentName"));
        LocalDate t = date(p.s("dutyDate"));
        List<Object> rows = new ArrayList<>();
        if (dep != null && t != null)
            for (Map<String, Object> d : docs(s(dep, "id"), "", p.s("hospitalId"), "", ""))
                for (int i = 0; i < 2; i++) {
                    int left = left(d, t, HALF[i], false);
                    if (left < 0) continue;
                    String key = s(d, "id") + "-" + t + "-" + (i + 1);
                    rows.add(m("dutyDate", t.toString(), "week", week(t), "ampm", HALF[i], "doctorName", s(d, "name"), "doctorSkill", s(d, "skill"),
                            "fee", s(d, "cost"), "yuyue", left > 0 ? "微信预约(剩余" + left + ")" : "约满", "dutySourceId", key, "doctorId", s(d, "id"), "uniProductKey", "U" + key));
                }
        return m("result", 1, "message", t == null ? "暂无号源" : t + " " + week(t) + " " + s(dep, "name"), "obj", rows);
    }

    // ---------------------------------------------------------------- orders and evaluations

    static Object createorder(P p) {
        User u = user(p);
        if (u == null) return m("status", -99, "message", "请先登录", "msg", "请先登录");
        Map<String, Object> d = DOC.get(p.s("docid"));
        String ds = p.s("duty_date"), ampm = p.s("ampm"), pid = p.s("patient_id_no").toUpperCase();
        boolean video = p.s("videoreg").equals("1");
        int left = d == null ? -1 : left(d, date(ds), ampm, video);
        String err = d == null ? "医生不存在" : p.s("patient_name").isEmpty() || pid.isEmpty() ? "请选择就诊人" : left <= 0 ? "该时段已约满"
                : orders.stream().anyMatch(o -> o.uid == u.id && o.active() && o.pid.equals(pid) && o.doc == d && o.date.equals(ds) && o.ampm.equals(ampm)) ? "您已预约该时段" : null;
        if (err != null) return m("status", 0, "message", err, "msg", err);
        Order o = book(u, d, ds, ampm, video, left, p.s("patient_name"), pid, p.s("patient_mobile_no"), p.s("disease"));
        if (byIdNo(u, pid) == null) addPatient(u, o.pname, pid, o.pmobile);
        return m("status", 1, "message", "预约成功", "msg", "预约成功", "data", m("id", "" + o.id, "order_id", o.no()));
    }

    static Order book(User u, Map<String, Object> d, String ds, String ampm, boolean video, int left, String name, String pid, String mobile, String disease) {
        int quota = s(d, (video ? "v" : "") + (ampm.equals("上午") ? "am" : "pm")).charAt(date(ds).getDayOfWeek().getValue() - 1) - '0';
        Order o = newOrder(u, d, ds, ampm, video ? 1 : 0, name, pid, mobile, disease);
        o.seq = quota - left + 1;
        return o;
    }

    /** 114 booking (Gh114Activity): the slot of /get_duty_source_list's dutySourceId "docid-date-half" for a saved patient. */
    static Object appoint(P p) {
        User u = user(p);
        if (u == null) return m("result", 0, "message", "请先登录");
        String key = p.s("dutySourceId");
        int a = key.indexOf('-'), b = key.lastIndexOf('-');
        Map<String, Object> d = a < 0 ? null : DOC.get(key.substring(0, a));
        LocalDate t = a < b ? date(key.substring(a + 1, b)) : null;
        String ampm = key.endsWith("-1") ? "上午" : "下午";
        Patient q = byId(u, p.s("patientId"));
        int left = d == null || t == null ? -1 : left(d, t, ampm, false);
        String err = left < 0 ? "号源不存在" : q == null ? "请选择就诊人" : left == 0 ? "该时段已约满" : null;
        if (err != null) return m("result", 0, "message", err);
        book(u, d, t.toString(), ampm, false, left, q.name, q.idNo, q.mobile, "");
        return m("result", 1, "message", "预约成功");
    }

    static Order newOrder(User u, Map<String, Object> d, String date, String ampm, int video, String name, String idNo, String mobile, String disease) {
        Order o = new Order();
        o.id = nextOrder++; o.uid = u.id; o.doc = d; o.date = date; o.ampm = ampm; o.video = video;
        o.pname = name; o.pid = idNo; o.pmobile = mobile; o.disease = disease; o.fee = s(d, "cost");
        o.created = o.updated = now();
        orders.add(o);
        return o;
    }

    static Order findOrder(User u, String id) {
        return orders.stream().filter(o -> o.uid == u.id && !id.isEmpty() && (id.equals("" + o.id) || id.equals(o.no()))).findFirst().orElse(null);
    }

    static Object myorder(P p) {
        User u = user(p);
        if (u == null) return m("status", -99, "msg", "请先登录", "data", List.of(), "result", 0, "message", "请先登录", "obj", m("userOrders", List.of()));
        String type = p.s("type");
        Predicate<Order> f = switch (type) {
            case "1" -> o -> o.cancellable();
            case "2" -> o -> o.active() && o.past();
            case "3" -> o -> !o.active();
            default -> o -> true;
        };
        List<Order> os = new ArrayList<>(orders.stream().filter(o -> o.uid == u.id && f.test(o)).toList());
        Collections.reverse(os);
        if (!p.s("page").isEmpty()) os = page(os, p.page());
        return m("status", 1, "msg", "ok", "data", map(os, Backend::orderItem), "result", 1, "message", "ok", "obj", m("userOrders", map(os, Backend::orderOld)));
    }

    static String offerTime(Order o) { return o.ampm.equals("上午") ? "08:00-11:30" : "13:30-16:30"; }
    static String seqTime(Order o) { return LocalTime.of(o.ampm.equals("上午") ? 8 : 13, o.ampm.equals("上午") ? 0 : 30).plusMinutes((o.seq - 1) * 15L).toString(); }
    static String recognition(Order o) { return String.format("%06d", (o.id * 7919 + 123457) % 1_000_000); }

    static Map<String, Object> orderItem(Order o) {
        Map<String, Object> d = o.doc, h = hosp(d);
        boolean past = o.past();
        String done = past ? "1" : "0";
        return m("id", "" + o.id, "order_id", o.no(), "user_info_id", "" + o.uid, "dengtauid", "" + o.uid, "created_at", time(o.created),
                "updated_at", time(o.updated), "deleted_at", "", "hospital_id", s(h, "id"), "hospital_name", s(h, "name"), "hospital_address", s(h, "address"),
                "department_id", s(d, "dept"), "department_name", deptName(d), "docid", s(d, "id"), "doctor_title", s(d, "name"), "doctor_skill", s(d, "skill"),
                "avatar", img("d", d), "duty_date", o.date, "duty_code", o.ampm.equals("上午") ? "1" : "2", "ampm", o.ampm, "patient_name", o.pname,
                "patient_id_no", o.pid, "mobile", o.pmobile, "fee", o.fee, "money", o.fee, "recognition_code", recognition(o), "offer_time", offerTime(o),
                "offer_address", s(h, "address"), "numerical_sequence", "" + o.seq, "temporal_sequence", seqTime(o), "need_ts", "0", "need_ns", "0",
                "disease", o.disease, "order_status", o.status, "can_cancel", o.cancellable() ? "1" : "0", "expired", done, "is_gua_hao", "1",
                "commented", o.commented, "cancel_reason", o.reason, "is_sms_send", "1", "is_finish", done, "is_done", done, "is_handle", "1", "is_yy", "1",
                "is_fu", "0", "is_notify", "0", "is_repeat", "0", "is_free", "0", "userapp", "bjghw", "iosandroid", "android",
                "apptype", o.video == 1 ? "2" : "1", "kdyuid", "", "baidustatus", "0", "bdorderid", "", "videoreg", o.video);
    }

    static Map<String, Object> orderOld(Order o) {
        Map<String, Object> d = o.doc, h = hosp(d);
        return m("orderId", "" + o.id, "hospitalId", s(h, "id"), "hospitalName", s(h, "name"), "departmentId", Integer.parseInt(s(d, "dept")),
                "departmentName", deptName(d), "doctorTitle", s(d, "name"), "doctorSkill", s(d, "skill"), "patientName", o.pname, "patientIdNo", o.pid,
                "patientMobileNo", o.pmobile, "recognitionCode", recognition(o), "fee", o.fee, "offerTime", offerTime(o), "dutyDate", o.date,
                "dutyCode", o.ampm.equals("上午") ? 1 : 2, "offerAddress", s(h, "address"), "numericalSequence", "" + o.seq, "temporalSequence", seqTime(o),
                "needTs", false, "needNs", false, "orderStatus", Integer.parseInt(o.status), "canCancel", o.cancellable(), "expired", o.past() ? 1 : 0,
                "docid", Integer.parseInt(s(d, "id")), "commented", Integer.parseInt(o.commented), "is_gua_hao", true, "ampm", o.ampm, "offTime", offerTime(o));
    }

    static Object cancelorder(P p) {
        User u = user(p);
        if (u == null) return m("code", -99, "status", -99, "msg", "请先登录", "message", "请先登录");
        Order o = findOrder(u, p.any("orderId", "orderid", "id", "order_id"));
        String err = o == null ? "订单不存在" : !o.cancellable() ? "该订单不可取消" : null;
        if (err != null) return m("code", 0, "status", 0, "msg", err, "message", err);
        o.status = "2"; o.reason = "用户取消"; o.updated = now();
        return m("code", 1, "status", 1, "msg", "取消成功", "message", "取消成功");
    }

    static Object evaluate(P p) {
        if (!p.s("action").equals("evaluate")) return m("status", 1, "msg", "ok", "data", D.get("commentTags"));
        User u = user(p);
        if (u == null) return m("status", -99, "msg", "请先登录");
        Order o = findOrder(u, p.s("orderid"));
        String err = o == null ? "订单不存在" : !o.active() ? "已取消的订单不能评价" : o.commented.equals("1") ? "该订单已评价"
                : p.s("content").isEmpty() ? "请填写评价内容" : null;
        if (err != null) return m("status", 0, "msg", err);
        Eval e = new Eval();
        e.docid = s(o.doc, "id"); e.orderid = "" + o.id; e.nickname = u.mobile; e.content = p.s("content"); e.hospital = s(hosp(o.doc), "name");
        e.star = (int) Math.max(1, Math.min(5, Math.round(num(p.s("star")) == 0 ? 5 : num(p.s("star")))));
        e.tags = Arrays.stream(p.s("tag").split("\\|")).map(String::trim).filter(t -> !t.isEmpty()).toList();
        e.time = now();
        evals.add(e);
        o.commented = "1"; o.updated = now();
        return m("status", 1, "msg", "评价成功");
    }

    // ---------------------------------------------------------------- content and pages

    static Object news(P p) {
        int cid = p.i("catid", 0);
        List<Map<String, Object>> as = new ArrayList<>(objs(D.get("articles")).stream().filter(a -> cid == 0 || n(a, "catid") == cid).toList());
        as.sort(Comparator.comparingLong((Map<String, Object> a) -> n(a, "day")).reversed());
        Map<String, List<Object>> groups = new LinkedHashMap<>();
        for (Map<String, Object> a : as)
            groups.computeIfAbsent(LocalDate.now().plusDays(n(a, "day")).toString(), k -> new ArrayList<>()).add(m("id", s(a, "id"), "title", s(a, "title"), "thumb", img("a", a)));
        List<Map.Entry<String, List<Object>>> g = new ArrayList<>(groups.entrySet());
        int from = Math.min((p.page() - 1) * 5, g.size());
        return m("status", 1, "data", map(g.subList(from, Math.min(from + 5, g.size())), e -> m("date", e.getKey(), "data", e.getValue())), "cat", D.get("newsCats"));
    }

    static Html html(int code, String title, String body) {
        return new Html(code, "<!DOCTYPE html><html><head><meta charset=\"utf-8\"><meta name=\"viewport\" content=\"width=device-width\"><title>" + title
                + "</title></head><body><h3>" + title + "</h3>" + body + "</body></html>");
    }

    static Html page(String name) {
        List<?> pg = (List<?>) obj(D.get("pages")).get(name);
        return pg == null ? html(404, "页面不存在", "") : html(200, pg.get(0).toString(), "<p>" + pg.get(1) + "</p>");
    }

    static Html article(String id) {
        return objs(D.get("articles")).stream().filter(a -> s(a, "id").equals(id)).findFirst()
                .map(a -> html(200, s(a, "title"), "<p>" + LocalDate.now().plusDays(n(a, "day")) + "</p>" + s(a, "html"))).orElse(html(404, "文章不存在", ""));
    }

    static Html appointPage(String path, P p) {
        String[] a = path.substring(path.indexOf("/appoint/") + 9).replace(".htm", "").split("/");
        Map<String, Object> h = H.get(a[0]), dep = DEPT.get(a.length > 1 ? a[1] : "");
        return html(200, "预约挂号", "<p>" + s(h, "name") + " " + s(dep, "name") + " " + p.s("dutyDate") + "</p><p>请在号源页面选择医生后预约。</p>");
    }

    // ---------------------------------------------------------------- data

    static void load(String file) throws IOException {
        D = obj(new J(Files.readString(Path.of(file), UTF_8)).v());
        for (Object o : list(D.get("departments"))) DEPT.put(s(obj(o), "id"), obj(o));
        for (Object o : list(D.get("hospitals"))) H.put(s(obj(o), "id"), obj(o));
        for (Object o : list(D.get("doctors"))) DOC.put(s(obj(o), "id"), obj(o));
        for (Object o : list(D.get("users"))) {
            User u = newUser(n(obj(o), "id"), s(obj(o), "mobile"));
            for (Object f : list(obj(o).get("favs"))) u.favs.add(f.toString());
        }
        for (Object o : list(D.get("patients"))) { Map<String, Object> q = obj(o); addPatient(users.get(n(q, "user")), s(q, "name"), s(q, "idNo"), s(q, "mobile")); }
        for (Object x : list(D.get("orders"))) {
            Map<String, Object> o = obj(x);
            User u = users.get(n(o, "user"));
            Patient q = byIdNo(u, s(o, "patient"));
            Order r = newOrder(u, DOC.get(s(o, "doctor")), LocalDate.now().plusDays(n(o, "day")).toString(), s(o, "ampm"), 0, q.name, q.idNo, q.mobile, s(o, "disease"));
            r.created = r.updated = now() + (n(o, "day") - 2) * 86400;
        }
        for (Object x : list(D.get("evaluations"))) {
            Map<String, Object> o = obj(x);
            Eval e = new Eval();
            e.docid = s(o, "doctor"); e.orderid = ""; e.nickname = s(o, "nickname"); e.star = (int) n(o, "star"); e.content = s(o, "content");
            e.tags = list(o.get("tags")).stream().map(Object::toString).toList(); e.time = now() + n(o, "day") * 86400; e.hospital = s(hosp(DOC.get(e.docid)), "name");
            evals.add(e);
        }
    }

    static long now() { return System.currentTimeMillis() / 1000; }
    static String time(long sec) { return LocalDateTime.ofEpochSecond(sec, 0, ZoneId.systemDefault().getRules().getOffset(Instant.now())).toString().replace('T', ' '); }

    // ---------------------------------------------------------------- small helpers, JSON

    static Map<String, Object> m(Object... kv) {
        Map<String, Object> r = new LinkedHashMap<>();
        for (int i = 0; i < kv.length; i += 2) r.put((String) kv[i], kv[i + 1]);
        return r;
    }

    @SuppressWarnings("unchecked") static Map<String, Object> obj(Object o) { return o == null ? Map.of() : (Map<String, Object>) o; }
    static List<?> list(Object o) { return o == null ? List.of() : (List<?>) o; }
    static List<Map<String, Object>> objs(Object o) { return list(o).stream().map(Backend::obj).toList(); }
    static String s(Map<String, Object> m, String k) { Object v = m == null ? null : m.get(k); return v == null ? "" : v.toString(); }
    static long n(Map<String, Object> m, String k) { Object v = m.get(k); return v instanceof Number x ? x.longValue() : Long.parseLong(v.toString()); }
    static <T> List<Object> map(Collection<T> c, java.util.function.Function<T, Object> f) { return c.stream().map(f).collect(Collectors.toList()); }
    static <T> List<T> page(List<T> l, int page) { int a = Math.min((page - 1) * 10, l.size()); return l.subList(a, Math.min(a + 10, l.size())); }

    static String json(Object o) { StringBuilder b = new StringBuilder(); w(b, o); return b.toString(); }

    static void w(StringBuilder b, Object o) {
        if (o instanceof String s) {
            b.append('"');
            for (char c : s.toCharArray())
                if (c == '"' || c == '\\') b.append('\\').append(c);
                else if (c < 0x20) b.append(String.format("\\u%04x", (int) c));
                else b.append(c);
            b.append('"');
        } else if (o instanceof Map<?, ?> m) {
            b.append('{');
            int i = 0;
            for (Map.Entry<?, ?> e : m.entrySet()) { if (i++ > 0) b.append(','); w(b, e.getKey().toString()); b.append(':'); w(b, e.getValue()); }
            b.append('}');
        } else if (o instanceof Collection<?> c) {
            b.append('[');
            int i = 0;
            for (Object e : c) { if (i++ > 0) b.append(','); w(b, e); }
            b.append(']');
        } else b.append(o);
    }

    /** Minimal JSON reader: objects, arrays, strings, numbers (Long or Double), true/false/null. */
    static final class J {
        final String s; int i;
        J(String s) { this.s = s; }
        void ws() { while (i < s.length() && Character.isWhitespace(s.charAt(i))) i++; }
        Object v() {
            ws();
            char c = s.charAt(i);
            if (c == '{') {
                Map<String, Object> m = new LinkedHashMap<>();
                i++; ws();
                if (s.charAt(i) == '}') { i++; return m; }
                do { ws(); String k = str(); ws(); i++; m.put(k, v()); ws(); } while (s.charAt(i++) == ',');
                return m;
            }
            if (c == '[') {
                List<Object> l = new ArrayList<>();
                i++; ws();
                if (s.charAt(i) == ']') { i++; return l; }
                do { l.add(v()); ws(); } while (s.charAt(i++) == ',');
                return l;
            }
            if (c == '"') return str();
            for (String w : new String[]{"true", "false", "null"}) if (s.startsWith(w, i)) { i += w.length(); return w.equals("null") ? null : w.equals("true"); }
            int j = i;
            while (i < s.length() && "+-0123456789.eE".indexOf(s.charAt(i)) >= 0) i++;
            String n = s.substring(j, i);
            return n.matches("-?\\d+") ? (Object) Long.parseLong(n) : (Object) Double.parseDouble(n);
        }
        String str() {
            StringBuilder b = new StringBuilder();
            i++;
            for (char c; (c = s.charAt(i++)) != '"'; ) {
                if (c != '\\') { b.append(c); continue; }
                c = s.charAt(i++);
                switch (c) {
                    case 'n' -> b.append('\n');
                    case 't' -> b.append('\t');
                    case 'r' -> b.append('\r');
                    case 'b' -> b.append('\b');
                    case 'f' -> b.append('\f');
                    case 'u' -> { b.append((char) Integer.parseInt(s.substring(i, i + 4), 16)); i += 4; }
                    default -> b.append(c);
                }
            }
            return b.toString();
        }
    }

    /** A solid-colour PNG, built with java.util.zip only. */
    static byte[] png(int w, int h, int r, int g, int bl) {
        try {
            byte[] raw = new byte[h * (1 + w * 3)];
            for (int y = 0; y < h; y++) for (int x = 0; x < w; x++) { int o = y * (1 + w * 3) + 1 + x * 3; raw[o] = (byte) r; raw[o + 1] = (byte) g; raw[o + 2] = (byte) bl; }
            ByteArrayOutputStream z = new ByteArrayOutputStream(), out = new ByteArrayOutputStream();
            try (DeflaterOutputStream dz = new DeflaterOutputStream(z)) { dz.write(raw); }
            DataOutputStream d = new DataOutputStream(out);
            d.write(new byte[]{(byte) 0x89, 'P', 'N', 'G', '\r', '\n', 0x1a, '\n'});
            chunk(d, "IHDR", ByteBuffer.allocate(13).putInt(w).putInt(h).put(new byte[]{8, 2, 0, 0, 0}).array());
            chunk(d, "IDAT", z.toByteArray());
            chunk(d, "IEND", new byte[0]);
            return out.toByteArray();
        } catch (IOException e) { throw new UncheckedIOException(e); }
    }

    static void chunk(DataOutputStream d, String type, byte[] b) throws IOException {
        byte[] t = type.getBytes(US_ASCII);
        CRC32 c = new CRC32();
        c.update(t); c.update(b);
        d.writeInt(b.length); d.write(t); d.write(b); d.writeInt((int) c.getValue());
    }
}
