/*
 * Replacement server (stubs/server) for the app's servers, which cannot be reached from here. A
 * plain-JDK program serving the main API (envelope {status, msg[], result}) on 127.0.0.1:80 and
 * :443; every host name the app uses is mapped to this machine by stubs/hosts. State is kept in
 * memory, seeded from seed.properties beside this file. Run alone:
 * java -cp target/classes server.Server [seed file]
 */
package server;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;
import com.sun.net.httpserver.HttpsConfigurator;
import com.sun.net.httpserver.HttpsServer;

import java.io.BufferedInputStream;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.ServerSocket;
import java.net.Socket;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.security.KeyStore;
import java.time.LocalDate;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Properties;
import java.util.Random;
import java.util.TreeMap;

import javax.net.ssl.KeyManagerFactory;
import javax.net.ssl.SSLContext;

public class Server {

    /** A reply that ends the handling of a request: status and message of the envelope. */
    static class Fail extends RuntimeException {
        final int status;
        final Object result;

        Fail(int status, String msg, Object result) {
            super(msg);
            this.status = status;
            this.result = result;
        }
    }

    static class Driver {
        final long uid;
        final Map<String, String> f;
        final List<String> tokens = new ArrayList<>();
        String rtoken;
        long sessionEnd;
        LocalDate signedOn;
        String smsCode;

        Driver(long uid, Map<String, String> f) {
            this.uid = uid;
            this.f = f;
        }

        int i(String k) {
            return Integer.parseInt(f.getOrDefault(k, "0"));
        }

        double d(String k) {
            return Double.parseDouble(f.getOrDefault(k, "0"));
        }
    }

    static class Task {
        final int tid;
        final Map<String, String> f;
        final List<Map<String, String>> legs = new ArrayList<>();

        Task(int tid, Map<String, String> f) {
            this.tid = tid;
            this.f = f;
        }

        int status() {
            return Integer.parseInt(f.get("status"));
        }

        List<Map<String, String>> open() {
            List<Map<String, String>> open = new ArrayList<>();
            for (Map<String, String> leg : legs) {
                if ("0".equals(leg.get("status"))) {
                    open.add(leg);
                }
            }
            return open;
        }
    }

    static final long REFRESH_TTL = 7200;
    /** Version of the H5 files in h5/: the app keeps its cached copies while it stays the same. */
    static final String H5_VERSION = "1";
    private static final byte[] GIF = {71, 73, 70, 56, 57, 97, 1, 0, 1, 0, 0, 0, 0, 33, -7, 4, 1, 0, 0, 0, 0, 44, 0, 0, 0, 0, 1, 0, 1, 0, 0, 2, 1, 68, 0, 59};

    final Map<Long, Driver> drivers = new LinkedHashMap<>();
    final Map<Integer, Task> tasks = new LinkedHashMap<>();
    /** Each driver's working days by how many days ago they were: their figures and settlement. */
    final Map<Long, Map<Integer, Map<String, String>>> days = new HashMap<>();
    final Map<String, Long> uploadTokens = new HashMap<>();
    /** The app's releases: latest version, the oldest one still allowed, and what changed. */
    final Map<String, String> app = new HashMap<>();
    final File filesDir = new File(System.getProperty("server.files", "stubs/server/files"));
    final File uploadDir = new File(System.getProperty("server.uploads", "target/uploads"));
    final File smsDir = new File(System.getProperty("server.sms", "target/sms"));
    private final Random random = new Random();
    /** The older API (paths under /api/), over the same drivers and tasks. */
    final OlderApi older = new OlderApi(this);
    private final List<HttpServer> servers = new ArrayList<>();
    private ServerSocket front;
    private static Server running;

    public static void main(String[] args) throws Exception {
        start(args.length > 0 ? args[0] : "stubs/server/seed.properties");
    }

    public static synchronized void start(String seed) throws Exception {
        if (running != null) {
            return;
        }
        Server s = new Server();
        s.load(seed);
        s.listen();
        running = s;
    }

    public static synchronized void stop() {
        if (running != null) {
            try {
                running.front.close();
            } catch (Exception ignored) {
                // already closed
            }
            for (HttpServer h : running.servers) {
                h.stop(0);
                ((java.util.concurrent.ExecutorService) h.getExecutor()).shutdownNow();
            }
            running = null;
        }
    }

    void load(String seed) throws Exception {
        Properties p = new Properties();
        try (InputStreamReader in = new InputStreamReader(new FileInputStream(seed), StandardCharsets.UTF_8)) {
            p.load(in);
        }
        Map<String, Map<String, String>> groups = new TreeMap<>();
        for (String key : p.stringPropertyNames()) {
            int dot = key.indexOf('.', key.indexOf('.') + 1);
            groups.computeIfAbsent(key.substring(0, dot), k -> new TreeMap<>()).put(key.substring(dot + 1), p.getProperty(key));
        }
        for (Map.Entry<String, Map<String, String>> g : groups.entrySet()) {
            String[] id = g.getKey().split("\\.");
            if (id[0].equals("driver")) {
                long uid = Long.parseLong(id[1]);
                drivers.put(uid, new Driver(uid, new LinkedHashMap<>(g.getValue())));
            } else if (id[0].equals("day")) {
                Map<Integer, Map<String, String>> byDay = days.computeIfAbsent(Long.parseLong(id[1]), k -> new TreeMap<>());
                for (Map.Entry<String, String> e : g.getValue().entrySet()) {
                    String[] k = e.getKey().split("\\.", 2);
                    byDay.computeIfAbsent(Integer.parseInt(k[0]), n -> new LinkedHashMap<>()).put(k[1], e.getValue());
                }
            } else if (id[0].equals("app")) {
                app.putAll(g.getValue());
            } else if (id[0].equals("task")) {
                Map<String, String> f = new LinkedHashMap<>();
                Map<Integer, Map<String, String>> legs = new TreeMap<>();
                for (Map.Entry<String, String> e : g.getValue().entrySet()) {
                    if (e.getKey().startsWith("leg")) {
                        String[] k = e.getKey().split("\\.", 2);
                        legs.computeIfAbsent(Integer.parseInt(k[0].substring(3)), n -> new LinkedHashMap<>()).put(k[1], e.getValue());
                    } else {
                        f.put(e.getKey(), e.getValue());
                    }
                }
                Task t = new Task(Integer.parseInt(id[1]), f);
                for (Map<String, String> leg : legs.values()) {
                    leg.putIfAbsent("status", "0");
                    t.legs.add(leg);
                }
                tasks.put(t.tid, t);
            }
        }
        for (Driver d : drivers.values()) {
            Task t = currentTaskOf(d);
            if (t != null) {
                t.f.put("uid", String.valueOf(d.uid));
            }
        }
    }

    void listen() throws Exception {
        HttpServer http = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 50);
        servers.add(http);
        front = front(Integer.getInteger("server.http", 80), http.getAddress().getPort());
        String ks = System.getProperty("server.keystore", "target/server.jks");
        if (new File(ks).exists()) {
            KeyStore store = KeyStore.getInstance("JKS");
            try (InputStream in = new FileInputStream(ks)) {
                store.load(in, "changeit".toCharArray());
            }
            KeyManagerFactory kmf = KeyManagerFactory.getInstance(KeyManagerFactory.getDefaultAlgorithm());
            kmf.init(store, "changeit".toCharArray());
            SSLContext ssl = SSLContext.getInstance("TLS");
            ssl.init(kmf.getKeyManagers(), null, null);
            HttpsServer https = HttpsServer.create(new InetSocketAddress("127.0.0.1", Integer.getInteger("server.https", 443)), 50);
            https.setHttpsConfigurator(new HttpsConfigurator(ssl));
            servers.add(https);
        }
        for (HttpServer h : servers) {
            h.createContext("/", this::handle);
            // Requests, and the TLS handshakes before them, run on a pool, so one slow client does
            // not hold up the others.
            h.setExecutor(java.util.concurrent.Executors.newFixedThreadPool(8));
            h.start();
        }
    }

    /**
     * Port 80 goes through here. The JDK server refuses a request target that begins with "//",
     * and some of the app's page urls have one, so each request goes on to the JDK server on an
     * inner port with a single leading slash. Replies pass back unchanged.
     */
    private static ServerSocket front(int port, int inner) throws Exception {
        ServerSocket listen = new ServerSocket(port, 50, InetAddress.getByName("127.0.0.1"));
        java.util.concurrent.ExecutorService pool = java.util.concurrent.Executors.newCachedThreadPool(r -> {
            Thread t = new Thread(r);
            t.setDaemon(true);
            return t;
        });
        pool.execute(() -> {
            while (!listen.isClosed()) {
                try {
                    Socket client = listen.accept();
                    Socket back = new Socket("127.0.0.1", inner);
                    pool.execute(() -> pipe(back, client));
                    pool.execute(() -> requests(client, back));
                } catch (Exception e) {
                    // closed by stop()
                }
            }
        });
        return listen;
    }

    private static void pipe(Socket from, Socket to) {
        try {
            InputStream in = from.getInputStream();
            OutputStream out = to.getOutputStream();
            byte[] buf = new byte[8192];
            for (int n; (n = in.read(buf)) > 0; ) {
                out.write(buf, 0, n);
                out.flush();
            }
        } catch (Exception e) {
            // one side went away
        }
        closeAll(from, to);
    }

    /** Passes each request on: its request line with one leading slash, its headers and its body. */
    private static void requests(Socket client, Socket back) {
        try {
            InputStream in = new BufferedInputStream(client.getInputStream());
            OutputStream out = back.getOutputStream();
            for (String line; (line = line(in)) != null; ) {
                StringBuilder head = new StringBuilder(line.replaceFirst("^(\\S+ )/+", "$1/")).append("\r\n");
                long length = 0;
                for (String h; (h = line(in)) != null && !h.isEmpty(); ) {
                    if (h.toLowerCase().startsWith("content-length:")) {
                        length = Long.parseLong(h.substring(15).trim());
                    }
                    head.append(h).append("\r\n");
                }
                out.write(head.append("\r\n").toString().getBytes(StandardCharsets.ISO_8859_1));
                for (int b; length > 0 && (b = in.read()) >= 0; length--) {
                    out.write(b);
                }
                out.flush();
            }
        } catch (Exception e) {
            // one side went away
        }
        closeAll(client, back);
    }

    private static String line(InputStream in) throws Exception {
        ByteArrayOutputStream line = new ByteArrayOutputStream();
        for (int b; (b = in.read()) != '\n'; ) {
            if (b < 0) {
                return null;
            }
            if (b != '\r') {
                line.write(b);
            }
        }
        return line.toString("ISO-8859-1");
    }

    private static void closeAll(Socket... sockets) {
        for (Socket s : sockets) {
            try {
                s.close();
            } catch (Exception ignored) {
                // already closed
            }
        }
    }

    private void handle(HttpExchange ex) {
        try {
            String path = ex.getRequestURI().getPath();
            Map<String, String> q = form(ex.getRequestURI().getRawQuery());
            byte[] body = readAll(ex.getRequestBody());
            String type = ex.getRequestHeaders().getFirst("Content-Type");
            if (path.endsWith("/r.gif")) {
                beacon(q);
                send(ex, 200, "image/gif", GIF);
                return;
            }
            if (ex.getRequestMethod().equals("GET")) {
                byte[] page = h5(ex.getRequestURI().getRawPath(), ex.getRequestURI().getRawQuery());
                String pageType = path.endsWith(".html") ? "text/html; charset=utf-8" : "text/plain; charset=utf-8";
                send(ex, page == null ? 404 : 200, pageType, page == null ? new byte[0] : page);
                return;
            }
            if (type != null && type.startsWith("multipart/form-data")) {
                String reply = upload(body, type.substring(type.indexOf("boundary=") + 9));
                send(ex, reply.startsWith("{\"error") ? 401 : 200, "application/json", reply.getBytes(StandardCharsets.UTF_8));
                return;
            }
            Map<String, String> p = form(new String(body, StandardCharsets.UTF_8));
            p.putAll(q);
            if (path.startsWith("/api/")) {
                String reply;
                synchronized (this) {
                    reply = older.answer(path.substring(path.lastIndexOf('/') + 1), p);
                }
                send(ex, 200, "application/json; charset=utf-8", reply.getBytes(StandardCharsets.UTF_8));
                return;
            }
            Map<String, Object> env = new LinkedHashMap<>();
            synchronized (this) {
                try {
                    Object result = dispatch(path.substring(path.lastIndexOf('/') + 1), path, p);
                    env.put("status", 1);
                    env.put("msg", new ArrayList<>());
                    env.put("result", result);
                    env.put("h5Version", H5_VERSION);
                    Object upgrade = newVersion(p.get("v"));
                    if (upgrade != null) {
                        env.put("newVersion", upgrade);
                    }
                } catch (Fail f) {
                    env.put("status", f.status);
                    env.put("msg", Arrays.asList(f.getMessage()));
                    env.put("result", f.result);
                }
            }
            send(ex, 200, "application/json; charset=utf-8", Json.write(env).getBytes(StandardCharsets.UTF_8));
        } catch (Exception e) {
            try {
                send(ex, 500, "text/plain", String.valueOf(e).getBytes(StandardCharsets.UTF_8));
            } catch (Exception ignored) {
                // the client went away
            }
        }
    }

    Object dispatch(String name, String path, Map<String, String> p) {
        switch (name) {
            case "login": return login(p);
            case "refreshToken": return refresh(p);
            case "getPasswdCode": return passwdCode(p);
            case "passwd": return passwd(p);
            case "currentStatus": return driverJson(auth(p));
            case "punchin": return punchin(auth(p));
            case "currentTask": return currentTask(auth(p));
            case "arrival": return arrival(auth(p), p);
            case "getTaskDetail": return taskDetail(auth(p), p);
            case "accept": return accept(auth(p), p);
            case "routeTask": return routeTask(auth(p));
            case "getCost": return cost(auth(p), p);
            case "onBoard": return onBoard(auth(p), p);
            case "signature": return signature(auth(p), p);
            case "uploadFileToken": return uploadToken(auth(p));
            case "uploadImagesRes": return imagesUploaded(auth(p), p);
            default: throw new Fail(-1, "接口不存在: " + path, Arrays.asList(-404));
        }
    }

    // ---- session ----

    private Map<String, Object> loginUser(Driver d, String token) {
        Map<String, Object> u = new LinkedHashMap<>();
        u.put("uid", d.uid);
        u.put("token", token);
        u.put("rtoken", d.rtoken);
        u.put("city", d.f.get("city"));
        u.put("cityName", d.f.get("cityName"));
        return u;
    }

    private Driver byMobile(String mobile, String carNo) {
        for (Driver d : drivers.values()) {
            if (d.f.get("mobile").equals(mobile) && d.f.get("carNo").equalsIgnoreCase(carNo == null ? "" : carNo.trim())) {
                return d;
            }
        }
        throw new Fail(-1, "手机号或车牌号不正确", Arrays.asList(-3));
    }

    Object login(Map<String, String> p) {
        Driver d = byMobile(p.get("mobile"), p.get("carNo"));
        if (!d.f.get("passwd").equals(p.get("passwd"))) {
            throw new Fail(-1, "密码错误", Arrays.asList(-2));
        }
        // A new login ends the sessions of other devices.
        d.tokens.clear();
        String token = newToken("t");
        d.tokens.add(token);
        d.rtoken = newToken("r");
        d.sessionEnd = now() + Long.parseLong(d.f.getOrDefault("loginTtl", String.valueOf(REFRESH_TTL)));
        if (p.get("cid") != null) {
            d.f.put("cid", p.get("cid"));
        }
        return loginUser(d, token);
    }

    Object refresh(Map<String, String> p) {
        for (Driver d : drivers.values()) {
            if (d.rtoken != null && d.rtoken.equals(p.get("rtoken"))) {
                // The tokens already handed out stay valid, so a request made with one can be replayed.
                d.sessionEnd = now() + REFRESH_TTL;
                return loginUser(d, d.tokens.get(d.tokens.size() - 1));
            }
        }
        throw new Fail(-1, "登录已失效", Arrays.asList(-1));
    }

    /** -3 for a token this server never gave or that a later login replaced, -2 once the session ran out. */
    Driver auth(Map<String, String> p) {
        String token = p.get("token");
        for (Driver d : drivers.values()) {
            if (token != null && d.tokens.contains(token)) {
                if (now() >= d.sessionEnd) {
                    throw new Fail(-2, "登录已过期", null);
                }
                return d;
            }
        }
        throw new Fail(-3, "账号已在其他设备登录", null);
    }

    Object passwdCode(Map<String, String> p) {
        sendSms(byMobile(p.get("mobile"), p.get("carNo")));
        return "ok";
    }

    /** Makes a new verification code for the driver and sends it by SMS. */
    void sendSms(Driver d) {
        d.smsCode = String.format("%04d", random.nextInt(10000));
        // The SMS gateway: each message lands in the outbox folder, one file per phone.
        smsDir.mkdirs();
        try {
            Files.write(new File(smsDir, d.f.get("mobile") + ".txt").toPath(), d.smsCode.getBytes(StandardCharsets.UTF_8));
        } catch (Exception e) {
            throw new Fail(-1, "短信发送失败", Arrays.asList(-1));
        }
    }

    Object passwd(Map<String, String> p) {
        Driver d = byMobile(p.get("mobile"), p.get("carNo"));
        if (d.smsCode == null || !d.smsCode.equals(p.get("code"))) {
            throw new Fail(-1, "验证码错误", Arrays.asList(-5));
        }
        d.f.put("passwd", p.get("passwd"));
        d.smsCode = null;
        d.tokens.clear();
        Map<String, Object> u = new LinkedHashMap<>();
        u.put("uid", d.uid);
        return u;
    }

    // ---- driver ----

    int driverStatus(Driver d) {
        Task t = currentTaskOf(d);
        return t == null ? 1 : t.status();
    }

    Object driverJson(Driver d) {
        Map<String, Object> m = new LinkedHashMap<>();
        m.put("uid", d.uid);
        for (String k : new String[]{"name", "nickName", "carNo", "vtype", "vtypeName", "city", "mobile", "rank", "packageName"}) {
            m.put(k, d.f.get(k));
        }
        for (String k : new String[]{"star", "balance", "integral"}) {
            m.put(k, d.d(k));
        }
        m.put("gender", d.i("gender"));
        m.put("driverType", d.i("driverType"));
        m.put("driverStatus", 1);
        m.put("freq", d.i("freq"));
        m.put("receiptAmount", d.i("receiptAmount"));
        m.put("isSignedOn", LocalDate.now().equals(d.signedOn) ? 1 : 0);
        m.put("currentStatus", driverStatus(d));
        m.put("poi", d.f.get("poi"));
        m.put("cid", d.f.get("cid"));
        return m;
    }

    /** A day's sign-in: 5 points for each day of the run, at most 30, and 5 yuan every seventh day. */
    Object punchin(Driver d) {
        if (LocalDate.now().equals(d.signedOn)) {
            throw new Fail(-1, "今天已经签到过了", Arrays.asList(-1));
        }
        d.signedOn = LocalDate.now();
        int days = d.i("signDays") + 1;
        d.f.put("signDays", String.valueOf(days));
        int integral = 5 * Math.min(days, 6);
        int cash = days % 7 == 0 ? 5 : 0;
        d.f.put("integral", String.valueOf(d.d("integral") + integral));
        d.f.put("balance", String.valueOf(d.d("balance") + cash));
        Map<String, Object> m = new LinkedHashMap<>();
        m.put("integral", integral);
        m.put("cash", cash);
        return m;
    }

    void beacon(Map<String, String> q) {
        synchronized (this) {
            Driver d = q.get("uid") == null ? null : drivers.get(Long.parseLong(q.get("uid")));
            if (d != null && q.get("poi") != null) {
                d.f.put("poi", q.get("poi"));
                d.f.put("locationType", String.valueOf(q.get("locationType")));
            }
        }
    }

    // ---- tasks ----

    Task currentTaskOf(Driver d) {
        String tid = d.f.get("task");
        return tid == null || tid.isEmpty() ? null : tasks.get(Integer.parseInt(tid));
    }

    Task ownTask(Driver d, String tid) {
        Task t = currentTaskOf(d);
        if (t == null || !String.valueOf(t.tid).equals(tid)) {
            throw new Fail(-1, "不是您当前的任务", Arrays.asList(-1));
        }
        return t;
    }

    static Object value(String k, String v) {
        if (v != null && v.matches("-?\\d{1,9}(\\.\\d+)?") && !k.contains("mobile") && !k.equals("captcha") && !k.equals("carNo")) {
            return v.contains(".") ? (Object) Double.parseDouble(v) : (Object) Integer.parseInt(v);
        }
        return v;
    }

    static Map<String, Object> typed(Map<String, String> f, String... keys) {
        Map<String, Object> m = new LinkedHashMap<>();
        for (String k : keys.length > 0 ? Arrays.asList(keys) : f.keySet()) {
            if (f.containsKey(k)) {
                m.put(k, value(k, f.get(k)));
            }
        }
        return m;
    }

    Map<String, Object> sinfo(Task t) {
        Map<String, Object> s = typed(t.f, "oid", "ftime", "stime1", "addrTitle", "address", "poi", "shipper", "smobile", "amount", "volume", "transCost", "addCost", "isWholeCar");
        s.put("tid", t.tid);
        s.put("status", t.status() >= 4 ? 1 : 0);
        return s;
    }

    Object currentTask(Driver d) {
        Task t = currentTaskOf(d);
        Map<String, Object> m = new LinkedHashMap<>();
        if (t == null) {
            m.put("currentStatus", 0);
            m.put("taskType", 0);
            return m;
        }
        m.put("taskType", Integer.parseInt(t.f.getOrDefault("taskType", "1")));
        m.put("currentStatus", t.status());
        m.put("sinfo", sinfo(t));
        List<Object> rinfo = new ArrayList<>();
        for (Map<String, String> leg : t.open()) {
            Map<String, Object> r = typed(leg);
            r.put("saddrTitle", t.f.get("addrTitle"));
            r.put("saddress", t.f.get("address"));
            r.put("spoi", t.f.get("poi"));
            r.put("shipper", t.f.get("shipper"));
            r.put("smobile", t.f.get("smobile"));
            rinfo.add(r);
        }
        m.put("rinfo", rinfo);
        return m;
    }

    Object arrival(Driver d, Map<String, String> p) {
        Task t = ownTask(d, p.get("tid"));
        if (t.status() != 3) {
            throw new Fail(-1, "当前状态不能确认到达", Arrays.asList(-1));
        }
        t.f.put("status", "4");
        return "ok";
    }

    static double[] lngLat(String poi) {
        String[] s = poi.split(",");
        return new double[]{Double.parseDouble(s[0]), Double.parseDouble(s[1])};
    }

    static int metres(String a, String b) {
        double[] p = lngLat(a), q = lngLat(b);
        double dLat = Math.toRadians(q[1] - p[1]), dLng = Math.toRadians(q[0] - p[0]);
        double h = Math.sin(dLat / 2) * Math.sin(dLat / 2) + Math.cos(Math.toRadians(p[1])) * Math.cos(Math.toRadians(q[1])) * Math.sin(dLng / 2) * Math.sin(dLng / 2);
        return (int) Math.round(2 * 6371000 * Math.asin(Math.sqrt(h)));
    }

    Object taskDetail(Driver d, Map<String, String> p) {
        Task t = tasks.get(Integer.parseInt(p.get("tid")));
        if (t == null) {
            throw new Fail(-1, "任务不存在", Arrays.asList(-1));
        }
        Map<String, Object> m = new LinkedHashMap<>();
        m.put("tid", String.valueOf(t.tid));
        m.put("transCost", Integer.parseInt(t.f.getOrDefault("transCost", "0")));
        m.put("addCost", Integer.parseInt(t.f.getOrDefault("addCost", "0")));
        m.put("isCurrentTask", t == currentTaskOf(d) ? 1 : 0);
        List<Object> route = new ArrayList<>();
        List<Object> orders = new ArrayList<>();
        Map<String, Object> pick = typed(t.f, "addrTitle", "address", "poi", "transCost", "addCost", "isWholeCar");
        pick.put("type", 1);
        pick.put("name", t.f.get("shipper"));
        pick.put("mobile", t.f.get("smobile"));
        pick.put("distance", 0);
        pick.put("status", t.status() >= 5 ? 1 : 0);
        route.add(pick);
        String from = t.f.get("poi");
        int miles = 0;
        for (Map<String, String> leg : t.legs) {
            int dist = metres(from, leg.get("rpoi"));
            miles += dist;
            from = leg.get("rpoi");
            Map<String, Object> r = typed(leg, "service", "gvolume", "gsize", "descs", "receipt", "rpayPrice", "payway", "status");
            r.put("type", 2);
            r.put("name", leg.get("receiver"));
            r.put("mobile", leg.get("rmobile"));
            r.put("addrTitle", leg.get("raddrTitle"));
            r.put("address", leg.get("raddress"));
            r.put("poi", leg.get("rpoi"));
            r.put("oid", leg.get("oid"));
            r.put("distance", dist);
            route.add(r);
            Map<String, Object> o = new LinkedHashMap<>();
            o.put("oid", leg.get("oid"));
            // the order rows show these as they come: cubic metres and the pickup time
            o.put("volume", Double.parseDouble(leg.get("gvolume")) / 100 + " 方");
            o.put("descs", leg.get("descs"));
            o.put("shipper", t.f.get("shipper"));
            o.put("stime1", t.f.get("ftime"));
            orders.add(o);
        }
        if (t.status() == 9) {
            // A finished task has no stops left to drive.
            route.clear();
            orders.clear();
            miles = 0;
        }
        m.put("miles", miles);
        m.put("route", route);
        m.put("order", orders);
        return m;
    }

    Object accept(Driver d, Map<String, String> p) {
        Task t = tasks.get(Integer.parseInt(p.get("tid")));
        if (t == null || t.status() != 0) {
            throw new Fail(-1, "订单已被抢走", Arrays.asList(-1));
        }
        if (currentTaskOf(d) != null) {
            throw new Fail(-1, "您还有未完成的任务", Arrays.asList(-2));
        }
        t.f.put("status", "3");
        t.f.put("uid", String.valueOf(d.uid));
        d.f.put("task", String.valueOf(t.tid));
        return "ok";
    }

    Object routeTask(Driver d) {
        List<Object> list = new ArrayList<>();
        Task t = currentTaskOf(d);
        if (t == null) {
            return list;
        }
        if (t.status() < 5) {
            Map<String, Object> pick = typed(t.f, "ftime", "addrTitle");
            pick.put("type", 1);
            // the day's route shows cubic metres
            pick.put("volume", Double.parseDouble(t.f.get("volume")) / 100);
            pick.put("name", t.f.get("shipper"));
            pick.put("mobile", t.f.get("smobile"));
            pick.put("desc", t.f.getOrDefault("descs", ""));
            list.add(pick);
        }
        for (Map<String, String> leg : t.open()) {
            Map<String, Object> r = typed(leg, "colorValue", "colorName", "payway");
            r.put("type", 2);
            r.put("volume", Double.parseDouble(leg.get("gvolume")) / 100);
            r.put("ftime", leg.getOrDefault("transitTime", ""));
            r.put("name", leg.get("receiver"));
            r.put("mobile", leg.get("rmobile"));
            r.put("addrTitle", leg.get("raddrTitle"));
            r.put("desc", leg.getOrDefault("descs", ""));
            list.add(r);
        }
        return list;
    }

    Map<String, String> leg(Task t, String key, String value) {
        for (Map<String, String> leg : t.legs) {
            if (value.equals(leg.get(key))) {
                return leg;
            }
        }
        throw new Fail(-1, "订单不存在", Arrays.asList(-1));
    }

    /** Extra charge in fen for volumes above the booked ones: 15 yuan a cubic metre, 15 fen a hundredth. */
    Object cost(Driver d, Map<String, String> p) {
        Task t = currentTaskOf(d);
        if (t == null) {
            throw new Fail(-1, "没有当前任务", Arrays.asList(-1));
        }
        String[] oids = p.getOrDefault("oids", "").split(",");
        String[] volumes = p.getOrDefault("volume", "").split(",");
        double extra = 0;
        for (int i = 0; i < oids.length && i < volumes.length; i++) {
            if (!oids[i].isEmpty()) {
                Map<String, String> leg = leg(t, "oid", oids[i]);
                extra += Math.max(0, Double.parseDouble(volumes[i]) - Double.parseDouble(leg.get("gvolume")));
            }
        }
        return (int) Math.round(extra * 15);
    }

    Object onBoard(Driver d, Map<String, String> p) {
        Task t = ownTask(d, p.get("tid"));
        if (t.status() != 4) {
            throw new Fail(-1, "当前状态不能装车", Arrays.asList(-1));
        }
        String[] toids = p.getOrDefault("toid", "").split(",");
        String[] volumes = p.getOrDefault("volume", "").split(",");
        String[] receipts = p.getOrDefault("receipt", "").split(",");
        for (int i = 0; i < toids.length; i++) {
            Map<String, String> leg = leg(t, "toid", toids[i]);
            if (i < volumes.length && !volumes[i].isEmpty()) {
                leg.put("gvolume", volumes[i]);
            }
            if (i < receipts.length && !receipts[i].isEmpty()) {
                leg.put("receipt", receipts[i]);
            }
            leg.put("onboard", "1");
        }
        t.f.put("status", "5");
        return "ok";
    }

    Object signature(Driver d, Map<String, String> p) {
        Task t = currentTaskOf(d);
        if (t == null || t.status() != 5) {
            throw new Fail(-1, "没有配送中的任务", Arrays.asList(-3));
        }
        Map<String, String> leg = leg(t, "toid", p.getOrDefault("toid", ""));
        if (!leg.get("captcha").equals(p.get("code"))) {
            throw new Fail(-1, "签收码错误", Arrays.asList(-2));
        }
        deliver(d, t, leg);
        return "ok";
    }

    Object uploadToken(Driver d) {
        String token = "up:" + d.uid + ":" + newToken("");
        uploadTokens.put(token, d.uid);
        try {
            return java.net.URLEncoder.encode(token, "UTF-8");
        } catch (Exception e) {
            throw new IllegalStateException(e);
        }
    }

    Object imagesUploaded(Driver d, Map<String, String> p) {
        d.f.put("receiptAmount", String.valueOf(Math.max(0, d.i("receiptAmount") - 1)));
        return "ok";
    }

    /** The photo upload: multipart fields key, token and file; the file is stored under its key. */
    synchronized String upload(byte[] body, String boundary) throws Exception {
        Map<String, byte[]> parts = new HashMap<>();
        String text = new String(body, StandardCharsets.ISO_8859_1);
        for (String part : text.split("--" + boundary)) {
            int head = part.indexOf("\r\n\r\n");
            int name = part.indexOf("name=\"");
            if (head < 0 || name < 0) {
                continue;
            }
            String n = part.substring(name + 6, part.indexOf('"', name + 6));
            parts.put(n, part.substring(head + 4, part.length() - 2).getBytes(StandardCharsets.ISO_8859_1));
        }
        String token = parts.containsKey("token") ? new String(parts.get("token"), StandardCharsets.UTF_8) : "";
        if (!uploadTokens.containsKey(token) || !parts.containsKey("file") || !parts.containsKey("key")) {
            return "{\"error\":\"bad token\"}";
        }
        String key = new String(parts.get("key"), StandardCharsets.UTF_8);
        uploadDir.mkdirs();
        Files.write(new File(uploadDir, new File(key).getName()).toPath(), parts.get("file"));
        Map<String, Object> reply = new LinkedHashMap<>();
        reply.put("key", key);
        reply.put("size", parts.get("file").length);
        return Json.write(reply);
    }

    static int compareVersions(String a, String b) {
        String[] x = a.split("\\."), y = b.split("\\.");
        for (int i = 0; i < Math.max(x.length, y.length); i++) {
            int d = Integer.compare(i < x.length ? Integer.parseInt(x[i]) : 0, i < y.length ? Integer.parseInt(y[i]) : 0);
            if (d != 0) {
                return d;
            }
        }
        return 0;
    }

    /** A forced upgrade for an app older than the oldest version still allowed, else null. */
    Object newVersion(String v) {
        if (v == null || !v.matches("[0-9.]+") || compareVersions(v, app.get("min")) >= 0) {
            return null;
        }
        File apk = new File(filesDir, "driver-" + app.get("latest") + ".apk");
        Map<String, Object> m = new LinkedHashMap<>();
        m.put("v", app.get("latest"));
        m.put("url", "http://api.freight.example/files/" + apk.getName());
        m.put("time", app.get("time"));
        m.put("fileSize", (apk.length() + 1023) / 1024 + "KB");
        m.put("desc", Arrays.asList(app.get("desc").split("\\|")));
        m.put("force", 1);
        return m;
    }

    /**
     * The files the app fetches (H5 files, the app's package), from files/ beside this file. A combo request
     * "path??a.js,b.css?query" answers one line per file, in the order asked.
     */
    byte[] h5(String path, String query) throws Exception {
        File dir = filesDir;
        List<String> files = new ArrayList<>();
        if (query != null && query.startsWith("?")) {
            String list = query.substring(1);
            files.addAll(Arrays.asList(URLDecoder.decode(list.contains("?") ? list.substring(0, list.indexOf('?')) : list, "UTF-8").split(",")));
        } else {
            File f = new File(dir, path.substring(path.lastIndexOf('/') + 1));
            return f.isFile() ? Files.readAllBytes(f.toPath()) : null;
        }
        StringBuilder out = new StringBuilder();
        for (String name : files) {
            File f = new File(dir, new File(name).getName());
            if (!f.isFile()) {
                return null;
            }
            out.append(new String(Files.readAllBytes(f.toPath()), StandardCharsets.UTF_8).replace("\n", " ").trim()).append('\n');
        }
        return out.toString().getBytes(StandardCharsets.UTF_8);
    }

    // ---- plumbing ----

    static long now() {
        return System.currentTimeMillis() / 1000;
    }

    /** Finishes a delivery leg; the task ends with its last leg. */
    void deliver(Driver d, Task t, Map<String, String> leg) {
        leg.put("status", "1");
        leg.put("finishedTime", String.valueOf(now()));
        if (!"0".equals(leg.getOrDefault("receipt", "0"))) {
            d.f.put("receiptAmount", String.valueOf(d.i("receiptAmount") + 1));
        }
        if (t.open().isEmpty()) {
            t.f.put("status", "9");
            d.f.put("task", "");
        }
    }

    String newToken(String prefix) {
        return prefix + Long.toHexString(random.nextLong() & Long.MAX_VALUE);
    }

    static Map<String, String> form(String s) {
        Map<String, String> m = new HashMap<>();
        if (s == null) {
            return m;
        }
        for (String kv : s.split("[&?]")) {
            int eq = kv.indexOf('=');
            if (eq > 0) {
                try {
                    m.put(URLDecoder.decode(kv.substring(0, eq), "UTF-8"), URLDecoder.decode(kv.substring(eq + 1), "UTF-8"));
                } catch (Exception e) {
                    m.put(kv.substring(0, eq), kv.substring(eq + 1));
                }
            }
        }
        return m;
    }

    static byte[] readAll(InputStream in) throws Exception {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        byte[] buf = new byte[8192];
        int n;
        while ((n = in.read(buf)) > 0) {
            out.write(buf, 0, n);
        }
        return out.toByteArray();
    }

    static void send(HttpExchange ex, int code, String type, byte[] data) throws Exception {
        ex.getResponseHeaders().set("Content-Type", type);
        ex.sendResponseHeaders(code, data.length);
        try (OutputStream out = ex.getResponseBody()) {
            out.write(data);
        }
    }
}
