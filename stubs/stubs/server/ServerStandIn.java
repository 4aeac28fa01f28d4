// Stand-in for the app's HTTP API (user.service.example, push.service.example, apppush.service.example,
// firmware.service.example): a small server on 127.0.0.1 that keeps accounts, verify codes, devices, shares,
// push mappings and messages in memory and answers from them. start() makes it the JVM's HTTP proxy
// (http.proxyHost/http.proxyPort), so the app's literal URLs reach it unchanged; https URLs are opened as
// http by stubs.server.https.Handler (java.protocol.handler.pkgs=stubs.server). Verify codes are logged
// and readable through lastCode(account) or GET http://127.0.0.1:<port>/standin/code?account=<account>.
package stubs.server;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URI;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.security.SecureRandom;
import java.util.ArrayList;
import java.util.Base64;
import java.util.HashMap;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import javax.crypto.Cipher;
import javax.crypto.spec.SecretKeySpec;

/**
 * Answers each request while holding the class lock: the query string and form body are merged
 * into one parameter map, with body values replacing query values of the same name, and the
 * request is routed on host plus path to the code lookup, the firmware page or answer()'s switch.
 * A null reply becomes an empty 404, and any other reply is sent as JSON with HTTP 200, even when
 * its "status" field holds an error code. Callers are matched to an account through access_token
 * or token against the token set at login, and verify steps through the Authorization header
 * against a code's token. The test hooks and the handlers share the same static lists and id
 * counter, and start() empties them only when no server is already running.
 */
public final class ServerStandIn {

    static final long CODE_LIFE = 10 * 60 * 1000L, CODE_GAP = 60 * 1000L;
    static final int CODES_PER_ACCOUNT = 10;
    static final String AES_KEY = "YOUR_AES_KEY_16B";

    static class Account { int id; String phone, email, pwd, token; }
    static class Code { String account, code, token; int type; long sentAt; boolean checked; }
    static class Device { int id, ownerId, recordSwitch = 1; String did, pwd, type, name, suitState = "0"; }
    static class Share { int id, deviceId, friendId; String access; }
    static class Mapping { int mid, ispush; String did, userId, alias, pkgname, token, imei; }
    static class Message { int userId, type; String dname, dsname, time; }

    private static HttpServer server;
    private static String previousProxyPort;
    private static final SecureRandom random = new SecureRandom();
    private static int nextId;
    private static final List<Account> accounts = new ArrayList<>();
    private static final List<Code> codes = new ArrayList<>();
    private static final List<Device> devices = new ArrayList<>();
    private static final List<Share> shares = new ArrayList<>();
    private static final List<Mapping> mappings = new ArrayList<>();
    private static final List<Message> messages = new ArrayList<>();
    private static final Map<String, String> firmware = new HashMap<>();
    private static final List<String> unknownDids = new ArrayList<>();
    private static String latestVersion, minimumVersion, versionMessage = "";

    /** Starts with empty state, makes this server the JVM's HTTP proxy, returns its port. */
    public static synchronized int start() throws IOException {
        if (server != null) return server.getAddress().getPort();
        nextId = 10000;
        accounts.clear(); codes.clear(); devices.clear(); shares.clear(); mappings.clear(); messages.clear(); firmware.clear(); unknownDids.clear();
        latestVersion = null; minimumVersion = null; versionMessage = "";
        server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), 0), 0);
        server.createContext("/", ServerStandIn::handle);
        server.start();
        int port = server.getAddress().getPort();
        previousProxyPort = System.getProperty("http.proxyPort");
        System.setProperty("http.proxyHost", "127.0.0.1");
        System.setProperty("http.proxyPort", String.valueOf(port));
        System.setProperty("java.protocol.handler.pkgs", "stubs.server");
        System.out.println("[server] stand-in on 127.0.0.1:" + port);
        return port;
    }

    public static synchronized void stop() {
        if (server == null) return;
        server.stop(0);
        server = null;
        // back to the proxy set before start(), if any
        if (previousProxyPort == null) {
            System.clearProperty("http.proxyHost");
            System.clearProperty("http.proxyPort");
        } else System.setProperty("http.proxyPort", previousProxyPort);
    }

    // ---- test hooks ----

    /** Registers an account (phone or e-mail) with a plain password; returns its user id. */
    public static synchronized int addAccount(String account, String password) {
        Account a = new Account();
        a.id = ++nextId;
        if (isEmail(account)) a.email = account; else a.phone = account;
        a.pwd = aes(password, true);
        accounts.add(a);
        return a.id;
    }

    /** The last verify code "sent" to an account, or null. */
    public static synchronized String lastCode(String account) {
        for (int i = codes.size() - 1; i >= 0; i--) if (codes.get(i).account.equals(account)) return codes.get(i).code;
        return null;
    }

    /** Binds a device to an account as if it had been added from the app; returns its record id. */
    public static synchronized int addDevice(String account, String did, String pwd, String name) {
        Device d = new Device();
        d.id = ++nextId; d.ownerId = findAccount(account).id; d.did = did; d.pwd = pwd; d.type = "04"; d.name = name;
        devices.add(d);
        return d.id;
    }

    /** Versions below minimum must update (ver 3), below latest may update (ver 2); null = no limit. */
    public static synchronized void setAppVersion(String latest, String minimum, String massage) {
        latestVersion = latest; minimumVersion = minimum; versionMessage = massage;
    }

    /** The text AvsVersion.html holds for a chip, e.g. "A.1.3-40@DSP1.1-9" or "X-V12.3.5build9". */
    public static synchronized void setFirmware(String chip, String text) {
        firmware.put(chip, text);
    }

    /** The text offered for a chip, or null: what a hub takes when told to upgrade. */
    public static synchronized String firmware(String chip) {
        return firmware.get(chip);
    }

    public static synchronized void addMessage(String account, String dname, String dsname, String time, int type) {
        Message m = new Message();
        m.userId = findAccount(account).id; m.dname = dname; m.dsname = dsname; m.time = time; m.type = type;
        messages.add(m);
    }

    /** A device id the maker's records do not hold: addDev2 answers 13001 for it. */
    public static synchronized void addUnknownDevice(String did) {
        unknownDids.add(did);
    }

    /** Whether a device is bound to an account. */
    public static synchronized boolean hasDevice(String did) {
        return deviceByDid(did) != null;
    }

    /** Shares a device with another account, as the owner does from the app; access as "20000". */
    public static synchronized void addShare(String did, String friendAccount, String access) {
        Share s = new Share();
        s.id = ++nextId; s.deviceId = deviceByDid(did).id; s.friendId = findAccount(friendAccount).id; s.access = access;
        shares.add(s);
    }

    /** The access string of a device's share with an account, or null. */
    public static synchronized String shareAccess(String did, String friendAccount) {
        Share s = share(deviceByDid(did), findAccount(friendAccount).id);
        return s == null ? null : s.access;
    }

    /** The push flag (updatepush ispush: 0 on, 1 off) of the last mapping of a device, or null. */
    public static synchronized Integer pushState(String did) {
        Integer state = null;
        for (Mapping m : mappings) if (m.did.equals(did)) state = m.ispush;
        return state;
    }

    // ---- dispatch ----

    private static void handle(HttpExchange ex) throws IOException {
        byte[] out;
        int http = 200;
        synchronized (ServerStandIn.class) {
            URI uri = ex.getRequestURI();
            String host = uri.getHost() != null ? uri.getHost() : String.valueOf(ex.getRequestHeaders().getFirst("Host")).replaceAll(":.*", "");
            Map<String, String> p = parse(uri.getRawQuery());
            p.putAll(parse(new String(readAll(ex.getRequestBody()), StandardCharsets.UTF_8)));
            String auth = ex.getRequestHeaders().getFirst("Authorization");
            String path = uri.getPath();
            Object reply;
            if (path.equals("/standin/code")) {
                reply = lastCode(p.get("account"));
            } else if (host.equals("firmware.service.example") && path.matches("/avsversion/GKW/Chip.*/AvsVersion.html")) {
                reply = firmware.get(path.substring("/avsversion/GKW/Chip".length(), path.length() - "/AvsVersion.html".length()));
            } else {
                reply = answer(host + path, p, auth);
            }
            System.out.println("[server] " + ex.getRequestMethod() + " " + host + path + (reply == null ? " -> 404" : " " + p + " -> " + reply));
            if (reply == null) http = 404;
            out = reply == null ? new byte[0] : JSON.toJSONString(reply).getBytes(StandardCharsets.UTF_8);
        }
        ex.getResponseHeaders().set("Content-Type", "application/json; charset=UTF-8");
        ex.getResponseHeaders().set("Cache-Control", "no-cache, no-store");
        ex.sendResponseHeaders(http, out.length == 0 ? -1 : out.length);
        if (out.length > 0) { OutputStream os = ex.getResponseBody(); os.write(out); os.close(); }
        ex.close();
    }

    private static JSONObject answer(String url, Map<String, String> p, String auth) {
        Account me = byToken(p.containsKey("access_token") ? p.get("access_token") : p.get("token"));
        switch (url) {
            case "user.service.example/user/login.html": {
                Account a = findAccount(p.get("name"));
                if (a == null || !same(a.pwd, p.get("pwd"))) return status("11018");
                a.token = newToken();
                return status("200").fluentPut("data", profile(a).fluentPut("token", a.token));
            }
            case "user.service.example/user/checktoken.html":
                return me == null ? status("11010") : status("200").fluentPut("data", profile(me));
            case "user.service.example/user/checkaccount.html": {
                String name = p.get("email_phone");
                if (!isPhone(name) && !isEmail(name)) return status("11006");
                return status(findAccount(name) != null ? "11009" : "11007");
            }
            case "user.service.example/user/getvfcode.html":
                return sendCode(p);
            case "user.service.example/user/check_vfcode.html": {
                Code c = byVerifyToken(auth);
                if (c == null) return status("11008");
                if (expired(c)) return status("11014");
                if (!c.code.equals(p.get("vfcode"))) return status("11008");
                c.checked = true;
                return status("200");
            }
            case "user.service.example/user/reg.html": {
                String name = p.get("name");
                if (!isPhone(name) && !isEmail(name)) return status("11006");
                Code c = byVerifyToken(auth);
                if (c == null || c.type != 0 || !c.account.equals(name) || !c.code.equals(p.get("vfcode"))) return status("11008");
                if (expired(c)) return status("11017");
                if (empty(p.get("pwd"))) return status("11005");
                if (findAccount(name) != null) return status("11009");
                Account a = new Account();
                a.id = ++nextId; a.pwd = p.get("pwd");
                if (isEmail(name)) a.email = name; else a.phone = name;
                accounts.add(a);
                codes.remove(c);
                return status("200");
            }
            case "user.service.example/user/forgetpwd.html": {
                if (empty(p.get("newp")) || empty(p.get("oldp"))) return status("10001");
                Account a;
                if (p.containsKey("vfcode")) {
                    Code c = byVerifyToken(auth);
                    if (c == null || c.type != 1 || !c.account.equals(p.get("email_phone")) || !c.code.equals(p.get("vfcode")) || expired(c)) return status("11017");
                    a = findAccount(p.get("email_phone"));
                    if (a == null) return status("11006");
                    codes.remove(c);
                } else {
                    a = me;
                    if (a == null) return status("11010");
                    if (findAccount(p.get("email_phone")) != a) return status("11006");
                    if (!same(a.pwd, p.get("oldp"))) return status("11013");
                }
                a.pwd = p.get("newp");
                a.token = newToken();
                return status("200").fluentPut("data", a.token);
            }
            case "user.service.example/user/modphone.html":
            case "user.service.example/user/modemail.html": {
                if (me == null) return status("11010");
                boolean phone = url.endsWith("modphone.html");
                String contact = p.get(phone ? "phone" : "email");
                if (phone ? !isPhone(contact) : !isEmail(contact)) return status("10003");
                Code c = null;
                for (Code k : codes) if (k.account.equals(contact) && k.type == (phone ? 2 : 4) && k.checked) c = k;
                if (c == null) return status("11008");
                if (findAccount(contact) != null) return status("11009");
                if (phone) me.phone = contact; else me.email = contact;
                codes.remove(c);
                return status("200");
            }
            case "user.service.example/device/suit/queryDevs.html": {
                if (me == null) return status("11010");
                JSONArray list = new JSONArray();
                for (Device d : devices) if (d.ownerId == me.id) list.add(camera(d, null));
                for (Share s : shares) if (s.friendId == me.id) list.add(camera(device(s.deviceId), s));
                return list.isEmpty() ? status("10013") : status("200").fluentPut("data", list);
            }
            case "user.service.example/device/addDev2.html": {
                if (me == null) return status("11010");
                String did = decode(aes(p.get("did"), false));
                if (did == null || !did.matches("[A-Za-z0-9-]{6,32}") || unknownDids.contains(did)) return status("13001");
                Device d = deviceByDid(did);
                if (d != null && d.ownerId != me.id) {
                    if (!"1".equals(p.get("brand"))) return status("13002");
                    removeDevice(d); // a reset hub may change owner
                    d = null;
                }
                if (d == null) { d = new Device(); d.id = ++nextId; d.ownerId = me.id; d.did = did; devices.add(d); }
                d.pwd = aes(p.get("pwd"), false); d.type = p.get("type"); d.name = decode(p.get("name"));
                return status("200").fluentPut("data", new JSONObject().fluentPut("deviceId", String.valueOf(d.id))
                        .fluentPut("shareId", 0).fluentPut("suitState", d.suitState));
            }
            case "user.service.example/device/delDev.html": {
                if (me == null) return status("11010");
                Device d = deviceByDid(aes(p.get("did"), false));
                if ("true".equals(p.get("isShareDevice"))) {
                    Share s = d == null ? null : share(d, me.id);
                    if (s == null) return status("10013");
                    shares.remove(s);
                } else {
                    if (d == null || d.ownerId != me.id) return status("10013");
                    removeDevice(d);
                }
                return status("200");
            }
            case "user.service.example/device/editDevPwd.html":
            case "user.service.example/device/editDevName.html": {
                if (me == null) return status("11010");
                boolean pwd = url.endsWith("editDevPwd.html");
                Device d = deviceByDid(pwd ? aes(p.get("did"), false) : p.get("did"));
                if (d == null || d.ownerId != me.id) return status("10013");
                if (pwd) d.pwd = aes(p.get("pwd"), false); else d.name = p.get("name");
                return status("200");
            }
            case "user.service.example/deviceShare/v2/share.html": {
                if (me == null) return status("11010");
                Device d = deviceByDid(p.get("did"));
                if (d == null || d.ownerId != me.id) return status("10013");
                Account friend = findAccount(p.get("toAccount"));
                if (friend == null) return status("11007");
                if (friend == me || share(d, friend.id) != null) return status("13006");
                Share s = new Share();
                s.id = ++nextId; s.deviceId = d.id; s.friendId = friend.id; s.access = p.get("access");
                shares.add(s);
                return status("200").fluentPut("data", String.valueOf(s.id));
            }
            case "user.service.example/deviceShare/shareUserList.html": {
                if (me == null) return status("11010");
                Device d = deviceByDid(p.get("did"));
                if (d == null || d.ownerId != me.id) return status("10013");
                JSONArray list = new JSONArray();
                for (Share s : shares) {
                    if (s.deviceId != d.id) continue;
                    Account f = byId(s.friendId);
                    list.add(new JSONObject().fluentPut("id", f.id).fluentPut("phone", text(f.phone)).fluentPut("email", text(f.email))
                            .fluentPut("username", f.phone != null ? f.phone : f.email).fluentPut("access", s.access).fluentPut("sharedId", s.id));
                }
                return status("200").fluentPut("data", list);
            }
            case "user.service.example/deviceShare/unshare.html":
            case "user.service.example/deviceShare/updateaccess.html": {
                if (me == null) return status("11010");
                Device d = deviceByDid(p.get("did"));
                Share s = d == null || d.ownerId != me.id ? null : share(d, toInt(p.get("friendId")));
                if (s == null || s.id != toInt(p.get("shareId"))) return status("10013");
                if (url.endsWith("unshare.html")) shares.remove(s); else s.access = p.get("access");
                return status("200");
            }
            case "user.service.example/deviceShare/rmCamera.html": {
                if (me == null) return status("11010");
                Device d = deviceByDid(aes(p.get("did"), false));
                int ch = toInt(p.get("dsIndex"));
                if (d == null || d.ownerId != me.id || ch < 0 || ch > 3) return status("10013");
                for (Share s : shares) { // the removed channel is no longer shared
                    if (s.deviceId == d.id && s.access != null && s.access.length() == 5) {
                        s.access = s.access.substring(0, ch + 1) + "0" + s.access.substring(ch + 2);
                    }
                }
                return status("200");
            }
            case "push.service.example/icp/mapping.html": {
                Mapping m = map(p, p.get("did"));
                return status("200").fluentPut("mid", String.valueOf(m.mid)).fluentPut("alias", m.alias)
                        .fluentPut("did", m.did).fluentPut("result", "ok");
            }
            case "push.service.example/icp/sync.html": {
                JSONArray dids = JSON.parseObject(p.get("dids")).getJSONArray("data");
                List<String> kept = new ArrayList<>();
                JSONArray pairs = new JSONArray();
                for (int i = 0; i < dids.size(); i++) {
                    JSONObject d = dids.getJSONObject(i);
                    Mapping m = map(p, d.getString("did"));
                    kept.add(m.did);
                    pairs.add(new JSONObject().fluentPut(m.did, String.valueOf(m.mid)));
                }
                for (Iterator<Mapping> it = mappings.iterator(); it.hasNext(); ) {
                    Mapping m = it.next();
                    if (same(m.userId, p.get("userId")) && sameClient(m, p) && !kept.contains(m.did)) it.remove();
                }
                return status("200").fluentPut("alias", p.get("alias")).fluentPut("count", String.valueOf(pairs.size())).fluentPut("data", pairs);
            }
            case "push.service.example/icp/unmapping.html": {
                for (Iterator<Mapping> it = mappings.iterator(); it.hasNext(); ) {
                    Mapping m = it.next();
                    if (p.containsKey("mid") ? String.valueOf(m.mid).equals(p.get("mid"))
                            : m.did.equals(p.get("did")) && (!p.containsKey("friendId") || same(m.userId, p.get("friendId")))) it.remove();
                }
                return status("200");
            }
            case "push.service.example/icp/updatepush.html": {
                Mapping m = mapping(p.get("mid"));
                if (m == null) return status("10013");
                m.ispush = toInt(p.get("ispush"));
                return status("200");
            }
            case "push.service.example/icp/delmappings.html": {
                for (String mid : String.valueOf(p.get("mids")).split(",")) mappings.remove(mapping(mid));
                return status("200");
            }
            case "push.service.example/icp/getMessage": {
                int userId = toInt(p.get("userId")), page = Math.max(1, toInt(p.get("pageNum")));
                JSONArray list = new JSONArray();
                int skip = (page - 1) * 20;
                for (Message m : messages) {
                    if (m.userId != userId || skip-- > 0 || list.size() == 20) continue;
                    list.add(new JSONObject().fluentPut("dname", m.dname).fluentPut("dsname", m.dsname).fluentPut("time", m.time).fluentPut("type", m.type));
                }
                return status("200").fluentPut("data", list);
            }
            case "apppush.service.example/public/checkVer": {
                String v = p.get("appVer");
                int ver = minimumVersion != null && older(v, minimumVersion) ? 3 : latestVersion != null && older(v, latestVersion) ? 2 : 1;
                return status("200").fluentPut("ver", ver).fluentPut("massage", ver == 3 ? versionMessage : "");
            }
        }
        return null;
    }

    private static JSONObject sendCode(Map<String, String> p) {
        String name = p.get("email_phone");
        int type = toInt(p.get("type"));
        if (!isPhone(name) && !isEmail(name)) return status("11006");
        if (type == 2 && !isPhone(name)) return status("11016");
        if (type == 4 && !isEmail(name)) return status("11015");
        if (type == 0 && findAccount(name) != null) return status("11009");
        if (type == 1 && findAccount(name) == null) return status("11007");
        long now = System.currentTimeMillis();
        int today = 0;
        for (Code c : codes) {
            if (!c.account.equals(name)) continue;
            if (c.type == type && now - c.sentAt < CODE_GAP) return status("11011");
            if (now - c.sentAt < 24 * 3600 * 1000L) today++;
        }
        if (today >= CODES_PER_ACCOUNT) return status("11012");
        Code c = new Code();
        c.account = name; c.type = type; c.sentAt = now;
        c.code = String.format("%06d", random.nextInt(1000000));
        c.token = newToken();
        codes.add(c);
        System.out.println("[server] verify code for " + name + ": " + c.code);
        return status("200").fluentPut("data", c.token);
    }

    private static Mapping map(Map<String, String> p, String did) {
        Mapping m = null;
        for (Mapping k : mappings) if (k.did.equals(did) && same(k.userId, p.get("userId")) && sameClient(k, p)) m = k;
        if (m == null) { m = new Mapping(); m.mid = ++nextId; m.did = did; m.userId = p.get("userId"); mappings.add(m); }
        m.alias = p.get("alias"); m.pkgname = p.get("pkgname"); m.token = p.get("token"); m.imei = p.get("imei");
        return m;
    }

    private static boolean sameClient(Mapping m, Map<String, String> p) {
        return same(m.pkgname, p.get("pkgname")) && same(m.token, p.get("token")) && same(m.imei, p.get("imei"));
    }

    private static JSONObject camera(Device d, Share s) {
        return new JSONObject().fluentPut("uid", aes(d.did, true)).fluentPut("pwd", aes(d.pwd, true)).fluentPut("type", d.type)
                .fluentPut("name", d.name).fluentPut("isShareDevice", s != null).fluentPut("shareAccess", s == null ? null : s.access)
                .fluentPut("id", d.id).fluentPut("shareDeviceId", s == null ? null : s.id).fluentPut("masterId", s == null ? null : d.ownerId)
                .fluentPut("suitState", d.suitState).fluentPut("recordSwitch", d.recordSwitch);
    }

    private static JSONObject profile(Account a) {
        return new JSONObject().fluentPut("id", String.valueOf(a.id)).fluentPut("phone", text(a.phone)).fluentPut("email", text(a.email)).fluentPut("pwd", a.pwd);
    }

    private static void removeDevice(Device d) {
        devices.remove(d);
        shares.removeIf(s -> s.deviceId == d.id);
    }

    // ---- lookups ----

    private static Account findAccount(String name) {
        for (Account a : accounts) if (name != null && (name.equals(a.phone) || name.equals(a.email))) return a;
        return null;
    }

    private static Account byToken(String token) {
        for (Account a : accounts) if (!empty(token) && token.equals(a.token)) return a;
        return null;
    }

    private static Account byId(int id) {
        for (Account a : accounts) if (a.id == id) return a;
        return null;
    }

    private static Code byVerifyToken(String token) {
        for (Code c : codes) if (c.token.equals(token)) return c;
        return null;
    }

    private static Device device(int id) {
        for (Device d : devices) if (d.id == id) return d;
        return null;
    }

    private static Device deviceByDid(String did) {
        for (Device d : devices) if (d.did.equals(did)) return d;
        return null;
    }

    private static Share share(Device d, int friendId) {
        for (Share s : shares) if (s.deviceId == d.id && s.friendId == friendId) return s;
        return null;
    }

    private static Mapping mapping(String mid) {
        for (Mapping m : mappings) if (String.valueOf(m.mid).equals(mid)) return m;
        return null;
    }

    // ---- helpers ----

    private static JSONObject status(String status) {
        return new JSONObject(new LinkedHashMap<>()).fluentPut("status", status).fluentPut("message", status.equals("200") ? "ok" : "error " + status);
    }

    private static boolean expired(Code c) {
        return System.currentTimeMillis() - c.sentAt > CODE_LIFE;
    }

    static boolean isEmail(String s) {
        return s != null && s.matches("[^@\\s]+@[^@\\s]+\\.[^@\\s]+");
    }

    static boolean isPhone(String s) {
        return s != null && s.matches("\\+?[0-9]{5,15}");
    }

    private static String text(String s) {
        return s == null ? "" : s;
    }

    private static boolean empty(String s) {
        return s == null || s.isEmpty();
    }

    private static boolean same(String a, String b) {
        return String.valueOf(a).replaceAll("\\s", "").equals(String.valueOf(b).replaceAll("\\s", ""));
    }

    private static int toInt(String s) {
        try { return Integer.parseInt(s.trim()); } catch (Exception e) { return -1; }
    }

    /** true when dotted version a is lower than b. */
    private static boolean older(String a, String b) {
        String[] x = String.valueOf(a).split("\\."), y = b.split("\\.");
        for (int i = 0; i < Math.max(x.length, y.length); i++) {
            int u = i < x.length ? Math.max(toInt(x[i]), 0) : 0, v = i < y.length ? Math.max(toInt(y[i]), 0) : 0;
            if (u != v) return u < v;
        }
        return false;
    }

    private static String newToken() {
        return Long.toHexString(random.nextLong()) + Long.toHexString(random.nextLong());
    }

    private static String decode(String s) {
        try { return s == null ? null : URLDecoder.decode(s, "UTF-8"); } catch (Exception e) { return s; }
    }

    /** The app's AES-128/ECB/PKCS5 + Base64 (AesCrypto); null when the text does not decrypt. */
    static String aes(String text, boolean encrypt) {
        if (text == null) return null;
        try {
            Cipher cipher = Cipher.getInstance("AES/ECB/PKCS5Padding");
            cipher.init(encrypt ? Cipher.ENCRYPT_MODE : Cipher.DECRYPT_MODE, new SecretKeySpec(AES_KEY.getBytes(StandardCharsets.UTF_8), "AES"));
            return encrypt ? Base64.getEncoder().encodeToString(cipher.doFinal(text.getBytes(StandardCharsets.UTF_8)))
                    : new String(cipher.doFinal(Base64.getMimeDecoder().decode(text)), StandardCharsets.UTF_8);
        } catch (Exception e) {
            return null;
        }
    }

    private static Map<String, String> parse(String form) {
        Map<String, String> map = new HashMap<>();
        if (empty(form)) return map;
        for (String pair : form.split("&")) {
            int eq = pair.indexOf('=');
            map.put(decode(eq < 0 ? pair : pair.substring(0, eq)), eq < 0 ? "" : decode(pair.substring(eq + 1)));
        }
        return map;
    }

    private static byte[] readAll(InputStream in) throws IOException {
        ByteArrayOutputStream buf = new ByteArrayOutputStream();
        byte[] b = new byte[4096];
        for (int n; (n = in.read(b)) > 0; ) buf.write(b, 0, n);
        return buf.toByteArray();
    }
}
