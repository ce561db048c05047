/*
 * Replacement server (stubs/server): the older API the app's first screens used (paths under
 * /api/), over the same drivers and tasks as the main API. Its envelope is
 * {"status":int,"msg":"text","result":...}, status first; failures carry the error codes as the
 * result. A delivery leg here is also loaded on its own (onBoard by toid).
 */
package server;

import java.time.LocalDate;
import java.time.format.DateTimeFormatter;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

class OlderApi {

    private final Server s;

    OlderApi(Server server) {
        s = server;
    }

    String answer(String name, Map<String, String> p) {
        Map<String, Object> env = new LinkedHashMap<>();
        try {
            Object result = dispatch(name, p);
            if (name.equals("arrival")) {
                env.put("status", 1);
                return Json.write(env);
            }
            env.put("status", 1);
            env.put("msg", "ok");
            env.put("result", result);
            String latest = s.app.get("latest");
            if (name.equals("getTaskAmount") && p.get("v") != null && p.get("v").matches("[0-9.]+")
                    && Server.compareVersions(p.get("v"), latest) < 0) {
                // A newer release is offered alongside the counts.
                Map<String, Object> v = new LinkedHashMap<>();
                v.put("url", "http://api.freight.example/files/driver-" + latest + ".apk");
                v.put("v", latest);
                v.put("desc", Arrays.asList(s.app.get("desc").split("\\|")));
                env.put("newVersion", v);
            }
        } catch (Server.Fail f) {
            env.put("status", f.status);
            env.put("msg", f.getMessage());
            if (f.result != null) {
                env.put("result", f.result);
            }
        }
        return Json.write(env);
    }

    private Object dispatch(String name, Map<String, String> p) {
        switch (name) {
            case "login": return login(p);
            case "refreshToken": return refresh(p);
            case "passwd": return passwd(p);
            case "dvcode": s.sendSms(auth(p)); return "ok";
            case "getTaskAmount": return amount(auth(p));
            case "getWaitTasks": return waitTasks(auth(p));
            case "getWaitTaskOrders": return waitTaskOrders(auth(p), p);
            case "getTaskOrders": return taskOrders(auth(p), p);
            case "arrival": return arrival(auth(p), p);
            case "onBoard": return onBoard(auth(p), p);
            case "signature": return signature(auth(p), p);
            case "accept": return s.accept(auth(p), p);
            case "todayTask": return todayTask(auth(p));
            case "vehicle": return vehicle(auth(p));
            case "userInfo": return userInfo(auth(p));
            case "dailyInfo": return dailyInfo(auth(p), p);
            case "dailyRoute": return dailyRoute(auth(p), p);
            case "dailyUnload": return dailyUnload(auth(p), p);
            case "financial": return financial(auth(p), p);
            default: throw new Server.Fail(-1, "接口不存在", Arrays.asList(-404));
        }
    }

    /** -2 asks the app to renew its session: for a token that is unknown, replaced or run out. */
    private Server.Driver auth(Map<String, String> p) {
        try {
            Server.Driver d = s.auth(p);
            if (!String.valueOf(d.uid).equals(p.get("uid"))) {
                throw new Server.Fail(-2, "登录已失效", null);
            }
            return d;
        } catch (Server.Fail f) {
            throw f.status == -1 ? f : new Server.Fail(-2, f.getMessage(), null);
        }
    }

    private Map<String, Object> userResult(Server.Driver d, Map<String, Object> loginUser) {
        Map<String, Object> user = new LinkedHashMap<>();
        user.put("uid", String.valueOf(d.uid));
        user.put("type", d.i("driverType") == 0 ? 2 : d.i("driverType"));
        user.put("mobile", d.f.get("mobile"));
        user.put("carNo", d.f.get("carNo"));
        user.put("gender", d.i("gender"));
        user.put("nick", d.f.get("nickName"));
        user.put("name", d.f.get("name"));
        Map<String, Object> r = new LinkedHashMap<>();
        r.put("token", loginUser.get("token"));
        r.put("rtoken", loginUser.get("rtoken"));
        r.put("user", user);
        return r;
    }

    @SuppressWarnings("unchecked")
    private Object login(Map<String, String> p) {
        Map<String, Object> u = (Map<String, Object>) s.login(p);
        return userResult(s.drivers.get((Long) u.get("uid")), u);
    }

    @SuppressWarnings("unchecked")
    private Object refresh(Map<String, String> p) {
        Map<String, Object> u = (Map<String, Object>) s.refresh(p);
        return userResult(s.drivers.get((Long) u.get("uid")), u);
    }

    /** Error codes: -4 car number, -3 phone, -2 password missing, -5 wrong code. */
    private Object passwd(Map<String, String> p) {
        if (p.get("passwd") == null || p.get("passwd").isEmpty() || "null".equals(p.get("passwd"))) {
            throw new Server.Fail(-1, "请输入新密码", Arrays.asList(-2));
        }
        Server.Driver d = null;
        for (Server.Driver x : s.drivers.values()) {
            if (x.f.get("mobile").equals(p.get("mobile"))) {
                d = x;
            }
        }
        if (d == null) {
            throw new Server.Fail(-1, "手机号不存在", Arrays.asList(-3));
        }
        if (!d.f.get("carNo").equalsIgnoreCase(String.valueOf(p.get("carNo")))) {
            throw new Server.Fail(-1, "车牌号不正确", Arrays.asList(-4));
        }
        if (d.smsCode == null || !d.smsCode.equals(p.get("code"))) {
            throw new Server.Fail(-1, "验证码错误", Arrays.asList(-5));
        }
        d.f.put("passwd", p.get("passwd"));
        d.smsCode = null;
        d.tokens.clear();
        Map<String, Object> u = new LinkedHashMap<>();
        u.put("token", "");
        u.put("rtoken", "");
        return userResult(d, u);
    }

    // ---- tasks ----

    private List<Server.Task> tasksOf(Server.Driver d) {
        List<Server.Task> list = new ArrayList<>();
        for (Server.Task t : s.tasks.values()) {
            if (String.valueOf(d.uid).equals(t.f.get("uid"))) {
                list.add(t);
            }
        }
        return list;
    }

    /** Legs to load (not on board), on board (not delivered), delivered. */
    private int[] counts(Server.Driver d) {
        int[] c = new int[3];
        for (Server.Task t : tasksOf(d)) {
            for (Map<String, String> leg : t.legs) {
                c["1".equals(leg.get("status")) ? 2 : "1".equals(leg.get("onboard")) || t.status() == 5 ? 1 : 0]++;
            }
        }
        return c;
    }

    private Object amount(Server.Driver d) {
        int[] c = counts(d);
        Map<String, Object> m = new LinkedHashMap<>();
        m.put("todo", c[0]);
        m.put("doing", c[1]);
        m.put("done", c[2]);
        return m;
    }

    private Map<String, Object> sinfo(Server.Task t) {
        Map<String, Object> m = Server.typed(t.f, "stime1", "ftime", "addrTitle", "address", "poi", "shipper", "smobile", "amount", "volume");
        m.put("tid", t.tid);
        m.put("status", t.status() >= 4 ? 1 : 0);
        m.put("stime1", Long.parseLong(t.f.get("stime1")));
        return m;
    }

    private Object waitTasks(Server.Driver d) {
        List<Object> list = new ArrayList<>();
        for (Server.Task t : tasksOf(d)) {
            if (t.status() == 3 || t.status() == 4) {
                list.add(sinfo(t));
            }
        }
        return list;
    }

    /** Arrival at the pickup of any of the driver's waiting tasks, each listed by getWaitTasks. */
    private Object arrival(Server.Driver d, Map<String, String> p) {
        for (Server.Task t : tasksOf(d)) {
            if (String.valueOf(t.tid).equals(p.get("tid")) && t.status() == 3) {
                t.f.put("status", "4");
                return "ok";
            }
        }
        throw new Server.Fail(-1, "当前状态不能确认到达", Arrays.asList(-1));
    }

    private Object waitTaskOrders(Server.Driver d, Map<String, String> p) {
        Server.Task t = s.tasks.get(Integer.parseInt(p.getOrDefault("tid", "0")));
        if (t == null) {
            throw new Server.Fail(-1, "任务不存在", Arrays.asList(-1));
        }
        List<Object> rinfo = new ArrayList<>();
        for (Map<String, String> leg : t.legs) {
            if (!"1".equals(leg.get("onboard")) && t.status() != 5 && !"1".equals(leg.get("status"))) {
                Map<String, Object> r = Server.typed(leg, "toid", "rpoi", "raddrTitle", "raddress", "receiver", "rmobile", "descs", "gsize", "gamount", "payway", "service");
                r.put("day", LocalDate.now().toString());
                r.put("status", 0);
                r.put("gvolume", Double.parseDouble(leg.get("gvolume")));
                r.put("rpayPrice", Double.parseDouble(leg.get("rpayPrice")));
                rinfo.add(r);
            }
        }
        Map<String, Object> m = new LinkedHashMap<>();
        m.put("sinfo", sinfo(t));
        m.put("rinfo", rinfo);
        return m;
    }

    /** status 1: legs on board and not yet delivered; status 2: delivered ones. Pages count from 1. */
    private Object taskOrders(Server.Driver d, Map<String, String> p) {
        boolean done = "2".equals(p.get("status"));
        List<Object> all = new ArrayList<>();
        for (Server.Task t : tasksOf(d)) {
            for (Map<String, String> leg : t.legs) {
                boolean delivered = "1".equals(leg.get("status"));
                boolean onBoard = "1".equals(leg.get("onboard")) || t.status() == 5;
                if (done ? delivered : onBoard && !delivered) {
                    Map<String, Object> r = Server.typed(leg, "toid", "rpoi", "raddrTitle", "raddress", "receiver", "rmobile", "descs", "gsize", "gamount", "waybill", "payway", "service");
                    String finished = leg.get("finishedTime");
                    r.put("finishedTime", finished == null ? "" : java.time.Instant.ofEpochSecond(Long.parseLong(finished))
                            .atZone(java.time.ZoneId.systemDefault()).format(DateTimeFormatter.ofPattern("yyyy-MM-dd HH:mm")));
                    r.put("status", delivered ? 1 : 0);
                    r.put("saddrTitle", t.f.get("addrTitle"));
                    r.put("saddress", t.f.get("address"));
                    r.put("spoi", t.f.get("poi"));
                    r.put("shipper", t.f.get("shipper"));
                    r.put("smobile", t.f.get("smobile"));
                    r.put("gvolume", Double.parseDouble(leg.get("gvolume")));
                    r.put("gmaxLength", Double.parseDouble(leg.getOrDefault("gmaxLength", "0")));
                    r.put("rpayPrice", Double.parseDouble(leg.get("rpayPrice")));
                    all.add(r);
                }
            }
        }
        int size = Integer.parseInt(p.getOrDefault("pagesize", "10"));
        int from = (Integer.parseInt(p.getOrDefault("page", "1")) - 1) * size;
        Map<String, Object> m = new LinkedHashMap<>();
        m.put("count", all.size());
        m.put("list", all.subList(Math.min(from, all.size()), Math.min(from + size, all.size())));
        return m;
    }

    private Map<String, String> ownLeg(Server.Driver d, String toid) {
        for (Server.Task t : tasksOf(d)) {
            for (Map<String, String> leg : t.legs) {
                if (leg.get("toid").equals(toid)) {
                    return leg;
                }
            }
        }
        throw new Server.Fail(-1, "订单不存在", Arrays.asList(-1));
    }

    private Server.Task taskOfLeg(Map<String, String> leg) {
        for (Server.Task t : s.tasks.values()) {
            if (t.legs.contains(leg)) {
                return t;
            }
        }
        return null;
    }

    /** One order loaded, with whether it carries a waybill; the task is on its way once all are. */
    private Object onBoard(Server.Driver d, Map<String, String> p) {
        Map<String, String> leg = ownLeg(d, p.get("toid"));
        Server.Task t = taskOfLeg(leg);
        if (t.status() != 4) {
            throw new Server.Fail(-1, "还未到达取货地", Arrays.asList(-2));
        }
        leg.put("onboard", "1");
        leg.put("waybill", p.getOrDefault("waybill", "0"));
        boolean all = true;
        for (Map<String, String> l : t.legs) {
            all &= "1".equals(l.get("onboard"));
        }
        if (all) {
            t.f.put("status", "5");
        }
        return "ok";
    }

    /** Error codes: -1 no such order, -2 wrong code, -3 not on board. */
    private Object signature(Server.Driver d, Map<String, String> p) {
        Map<String, String> leg = ownLeg(d, p.get("toid"));
        Server.Task t = taskOfLeg(leg);
        if ("1".equals(leg.get("status")) || !("1".equals(leg.get("onboard")) || t.status() == 5)) {
            throw new Server.Fail(-1, "订单不能签收", Arrays.asList(-3));
        }
        if (!leg.get("captcha").equals(p.get("code"))) {
            throw new Server.Fail(-1, "签收码错误", Arrays.asList(-2));
        }
        s.deliver(d, t, leg);
        return "ok";
    }

    /**
     * The day so far: legs left and in progress, kilometres and pickups driven against the day's
     * package (taskMiles, taskPickups in the seed), and time at work since the session began.
     */
    private Object todayTask(Server.Driver d) {
        int[] c = counts(d);
        int miles = 0;
        int pickups = 0;
        for (Server.Task t : tasksOf(d)) {
            if (t.status() >= 4) {
                pickups++;
            }
            String from = t.f.get("poi");
            for (Map<String, String> leg : t.legs) {
                if ("1".equals(leg.get("status"))) {
                    miles += Server.metres(from, leg.get("rpoi"));
                    from = leg.get("rpoi");
                }
            }
        }
        Map<String, Object> m = new LinkedHashMap<>();
        m.put("todo", c[0]);
        m.put("doing", c[1]);
        m.put("miles", miles);
        m.put("pickUp", pickups);
        m.put("taskMiles", d.i("taskMiles"));
        m.put("taskPickups", d.i("taskPickups"));
        m.put("extraMiles", Math.max(0, miles - d.i("taskMiles")));
        m.put("extraPickup", Math.max(0, pickups - d.i("taskPickups")));
        m.put("finish", c[0] + c[1] == 0 ? 1 : 0);
        m.put("onserving", d.i("onserving"));
        long start = d.sessionEnd - Long.parseLong(d.f.getOrDefault("loginTtl", String.valueOf(Server.REFRESH_TTL)));
        m.put("startTime", start);
        m.put("workTime", Server.now() - start);
        return m;
    }

    private String fileUrl(String name) {
        return name == null ? "" : "http://api.freight.example/files/" + name;
    }

    private Object vehicle(Server.Driver d) {
        Map<String, Object> m = Server.typed(d.f, "vtypeName", "outerSize", "innerSize", "carNo", "carNoType", "service", "joinTime");
        m.put("uid", String.valueOf(d.uid));
        m.put("vtype", d.f.get("vtypeName"));
        m.remove("vtypeName");
        m.put("dpic", fileUrl(d.f.get("dpic")));
        m.put("vpic", fileUrl(d.f.get("vpic")));
        return m;
    }

    private Object userInfo(Server.Driver d) {
        Map<String, Object> m = new LinkedHashMap<>();
        m.put("uid", String.valueOf(d.uid));
        m.put("driverType", d.i("driverType"));
        m.put("pic", fileUrl(d.f.get("pic")));
        m.put("mobile", d.f.get("mobile"));
        m.put("gender", d.i("gender"));
        m.put("nickName", d.f.get("nickName"));
        m.put("name", d.f.get("name"));
        return m;
    }

    // ---- income ----

    private static final DateTimeFormatter DAY = DateTimeFormatter.ofPattern("yyyyMMdd");

    /** The working day's record, found by the day (yyyyMMdd) or by its settlement id (tsid). */
    private Map<String, String> day(Server.Driver d, Map<String, String> p) {
        Map<Integer, Map<String, String>> byDay = s.days.getOrDefault(d.uid, new LinkedHashMap<>());
        for (Map.Entry<Integer, Map<String, String>> e : byDay.entrySet()) {
            String date = LocalDate.now().minusDays(e.getKey()).format(DAY);
            if (date.equals(p.get("day")) || tsid(d, date).equals(p.get("tsid"))) {
                Map<String, String> r = new LinkedHashMap<>(e.getValue());
                r.put("date", date);
                return r;
            }
        }
        return null;
    }

    /** A day's settlement id: the day itself, yyyyMMdd. */
    private static String tsid(Server.Driver d, String date) {
        return date;
    }

    /**
     * Pay for a day, in fen: the package's basic charge, plus the kilometres and pickups beyond the
     * package and the unloads, each at its price.
     */
    private Object dailyInfo(Server.Driver d, Map<String, String> p) {
        Map<String, String> r = day(d, p);
        if (r == null) {
            throw new Server.Fail(-1, "当天没有收入", Arrays.asList(-1));
        }
        int miles = Integer.parseInt(r.get("miles"));
        int pickup = Integer.parseInt(r.get("pickup"));
        int unload = Integer.parseInt(r.get("unload"));
        int extraMiles = Math.max(0, miles - Integer.parseInt(r.get("packageMiles")));
        int extraPickup = Math.max(0, pickup - Integer.parseInt(r.get("packagePickup")));
        double exMileIncome = extraMiles * Double.parseDouble(r.get("exMilePrice"));
        double exPickupIncome = extraPickup * Double.parseDouble(r.get("exPickupPrice"));
        double unloadIncome = unload * Double.parseDouble(r.get("unloadPrice"));
        Map<String, Object> m = new LinkedHashMap<>();
        m.put("tsid", tsid(d, r.get("date")));
        m.put("settled", Integer.parseInt(r.get("settled")));
        m.put("miles", miles);
        m.put("extraMiles", extraMiles);
        m.put("pickup", pickup);
        m.put("extraPickup", extraPickup);
        m.put("unload", unload);
        m.put("basicCharge", Double.parseDouble(r.get("basicCharge")));
        m.put("exMilePrice", Double.parseDouble(r.get("exMilePrice")));
        m.put("exMileIncome", exMileIncome);
        m.put("exPickupPrice", Double.parseDouble(r.get("exPickupPrice")));
        m.put("exPickupIncome", exPickupIncome);
        m.put("unloadPrice", Double.parseDouble(r.get("unloadPrice")));
        m.put("unloadIncome", unloadIncome);
        m.put("income", Double.parseDouble(r.get("basicCharge")) + exMileIncome + exPickupIncome + unloadIncome);
        m.put("packageMiles", Integer.parseInt(r.get("packageMiles")));
        m.put("packageStatus", 1);
        m.put("packagePickup", Integer.parseInt(r.get("packagePickup")));
        m.put("payModeVesion", "1");
        return m;
    }

    /** Stops of the day's route: "type,distance,address" each, separated by "|". */
    private Object dailyRoute(Server.Driver d, Map<String, String> p) {
        Map<String, String> r = day(d, p);
        if (r == null) {
            throw new Server.Fail(-1, "没有里程记录", Arrays.asList(-1));
        }
        List<Object> stops = new ArrayList<>();
        for (String stop : r.get("route").split("\\|")) {
            String[] f = stop.split(",", 3);
            Map<String, Object> m = new LinkedHashMap<>();
            m.put("address", f[2]);
            m.put("distance", Integer.parseInt(f[1]));
            m.put("type", Integer.parseInt(f[0]));
            stops.add(m);
        }
        Map<String, Object> m = new LinkedHashMap<>();
        m.put("tsid", Integer.parseInt(p.get("tsid")));
        m.put("settled", Integer.parseInt(r.get("settled")));
        m.put("miles", Integer.parseInt(r.get("miles")));
        m.put("extraMiles", Math.max(0, Integer.parseInt(r.get("miles")) - Integer.parseInt(r.get("packageMiles"))));
        m.put("pickup", Integer.parseInt(r.get("pickup")));
        m.put("extraPickup", Math.max(0, Integer.parseInt(r.get("pickup")) - Integer.parseInt(r.get("packagePickup"))));
        m.put("routeSnapshot", stops);
        return m;
    }

    /** Unloads of the day: "size,address" each, separated by "|", paid at the day's unload price. */
    private Object dailyUnload(Server.Driver d, Map<String, String> p) {
        Map<String, String> r = day(d, p);
        if (r == null) {
            throw new Server.Fail(-1, "没有卸货记录", Arrays.asList(-1));
        }
        // the rows show the price as it comes, in yuan
        int price = (int) Double.parseDouble(r.get("unloadPrice")) / 100;
        List<Object> unloads = new ArrayList<>();
        for (String u : r.get("unloads").isEmpty() ? new String[0] : r.get("unloads").split("\\|")) {
            String[] f = u.split(",", 2);
            Map<String, Object> m = new LinkedHashMap<>();
            m.put("address", f[1]);
            m.put("size", Integer.parseInt(f[0]));
            m.put("price", price);
            unloads.add(m);
        }
        Map<String, Object> m = new LinkedHashMap<>();
        m.put("tsid", Integer.parseInt(p.get("tsid")));
        m.put("settled", Integer.parseInt(r.get("settled")));
        m.put("unload", unloads.size());
        m.put("unloadIncome", unloads.size() * (int) Double.parseDouble(r.get("unloadPrice")));
        m.put("unloadSnapshot", unloads);
        return m;
    }

    /** Settled or unsettled days with their income, and the totals of both. */
    @SuppressWarnings("unchecked")
    private Object financial(Server.Driver d, Map<String, String> p) {
        double incomes = 0;
        double willIncomes = 0;
        int incomeDays = 0;
        int willIncomeDays = 0;
        List<Object> revenue = new ArrayList<>();
        Map<Integer, Map<String, String>> byDay = s.days.getOrDefault(d.uid, new LinkedHashMap<>());
        for (Map.Entry<Integer, Map<String, String>> e : byDay.entrySet()) {
            String date = LocalDate.now().minusDays(e.getKey()).format(DAY);
            Map<String, String> q = new LinkedHashMap<>();
            q.put("day", date);
            double income = (Double) ((Map<String, Object>) dailyInfo(d, q)).get("income");
            boolean settled = "1".equals(e.getValue().get("settled"));
            if (settled) {
                incomes += income;
                incomeDays++;
            } else {
                willIncomes += income;
                willIncomeDays++;
            }
            if (settled == "1".equals(p.get("settled"))) {
                Map<String, Object> m = new LinkedHashMap<>();
                m.put("id", e.getKey());
                m.put("settled", settled ? 1 : 0);
                m.put("day", date);
                m.put("income", income);
                revenue.add(m);
            }
        }
        Map<String, Object> fund = new LinkedHashMap<>();
        fund.put("uid", String.valueOf(d.uid));
        fund.put("incomes", incomes);
        fund.put("willIncomes", willIncomes);
        fund.put("incomeDays", incomeDays);
        fund.put("willIncomeDays", willIncomeDays);
        Map<String, Object> m = new LinkedHashMap<>();
        m.put("fund", fund);
        m.put("revenue", revenue);
        return m;
    }
}
