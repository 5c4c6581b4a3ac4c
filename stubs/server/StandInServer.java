// Stand-in for the portal passport (sign-in) and the live backend servers: one local HTTP server on 127.0.0.1, state in memory.
package server;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;
import com.sun.net.httpserver.HttpServer;

import java.io.BufferedReader;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.UncheckedIOException;
import java.math.BigInteger;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.net.URLEncoder;
import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.UUID;

public class StandInServer {
    private static final String NIM_PREFIX = "pcalive_";
    private static final String GUEST_ID = "0";
    private static final long DAY = 24L * 3600 * 1000;

    private static class Account {
        String user, password, id, nick, city, sign, avatar;
        boolean live;
        int gender;
    }

    private static class Session {
        Account account;
        long expiryAt;
    }

    private final Gson gson = new GsonBuilder().disableHtmlEscaping().create();
    private final Map<String, Account> accounts = new LinkedHashMap<>(); // passport id -> account
    private final Map<String, Session> sessions = new HashMap<>();
    private final Map<String, String> openIds = new HashMap<>(); // open id -> passport id
    private final Set<String> follows = new HashSet<>(); // "from>to"
    private final Map<String, String> rooms = new LinkedHashMap<>(); // passport id -> room id
    private final List<Map<String, String>> managerOps = new ArrayList<>();
    private final List<String> requests = new ArrayList<>();
    private final byte[] png;
    private int nextId;
    private HttpServer http;

    private StandInServer() throws IOException {
        png = readAll(StandInServer.class.getResourceAsStream("/server/placeholder.png"));
        BufferedReader in = new BufferedReader(new InputStreamReader(
                StandInServer.class.getResourceAsStream("/server/accounts.txt"), StandardCharsets.UTF_8));
        for (String line; (line = in.readLine()) != null; ) {
            String[] f = line.trim().split("\\s+");
            if (f.length < 8 || f[0].startsWith("#")) {
                continue;
            }
            Account a = new Account();
            a.user = f[0];
            a.password = f[1];
            a.id = f[2];
            a.nick = f[3];
            a.live = "1".equals(f[4]);
            a.gender = Integer.parseInt(f[5]);
            a.city = f[6];
            a.sign = f[7];
            accounts.put(a.id, a);
            nextId = Math.max(nextId, Integer.parseInt(a.id) + 1);
        }
        in.close();
    }

    public static StandInServer start(int port) {
        final StandInServer s;
        try {
            s = new StandInServer();
            s.http = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), port), 0);
        } catch (IOException e) {
            throw new UncheckedIOException(e);
        }
        s.http.createContext("/", new HttpHandler() {
            @Override
            public void handle(HttpExchange ex) throws IOException {
                s.handle(ex);
            }
        });
        s.http.start();
        return s;
    }

    public String getBaseUrl() {
        return "http://127.0.0.1:" + http.getAddress().getPort();
    }

    public void stop() {
        http.stop(0);
    }

    public synchronized void setExpiry(String session, long expiryAt) {
        Session s = sessions.get(session);
        if (s != null) {
            s.expiryAt = expiryAt;
        }
    }

    public synchronized List<String> getRequests() {
        return new ArrayList<>(requests);
    }

    private synchronized void handle(HttpExchange ex) throws IOException {
        String path = ex.getRequestURI().getRawPath();
        String query = ex.getRequestURI().getRawQuery();
        String body = new String(readAll(ex.getRequestBody()), StandardCharsets.UTF_8);
        requests.add(ex.getRequestMethod() + " " + path + (query == null ? "" : "?" + query)
                + (body.isEmpty() ? "" : " " + URLDecoder.decode(body, "UTF-8")));
        if (path.equals("/placeholder.png")) {
            send(ex, 200, "image/png", png);
            return;
        }
        Map<String, String> p = form(query);
        p.putAll(form(body));
        Account me = cookieAccount(ex.getRequestHeaders().getFirst("Cookie"));
        int code = 200;
        Object answer;
        try {
            answer = answer(path, p, me);
        } catch (Exception e) {
            code = 500;
            answer = map("status", 500, "desc", String.valueOf(e));
        }
        if (answer == null) {
            code = me == null && isSessionPath(path) ? 401 : 404;
            answer = map("status", code, "desc", code == 401 ? "未登录" : "no such path");
        }
        send(ex, code, "application/json; charset=UTF-8", gson.toJson(answer).getBytes(StandardCharsets.UTF_8));
    }

    private static boolean isSessionPath(String path) {
        return path.equals("/v3/itbbs/getUserInfo") || path.equals("/intf/syncNickName.jsp") || path.equals("/upload_head_url.jsp");
    }

    // null means: unknown path (404), or no valid session on a session path (401).
    private Object answer(String path, Map<String, String> p, Account me) throws Exception {
        if (isSessionPath(path) && me == null) {
            return null;
        }
        switch (path) {
            case "/passport3/rest/login_new.jsp": {
                Account a = byName(p.get("username"));
                if (a == null) {
                    return map("status", 2, "message", "用户不存在");
                }
                if (!a.password.equals(p.get("password"))) {
                    return map("status", 3, "message", "密码错误");
                }
                return map("status", 0, "session", newSession(a, p.get("auto_login")), "userId", a.id);
            }
            case "/v3/itbbs/getUserInfo":
                return map("userId", me.id, "image", image(me), "nickname", me.nick, "level", "1",
                        "fans", countFollows(null, me.id), "friends", countFollows(me.id, null));
            case "/passport3/passport/session.jsp": {
                Session s = sessions.get(p.get("common_session_id"));
                return s == null ? map("status", 1, "desc", "session不存在") : map("status", 0, "expiryAt", s.expiryAt);
            }
            case "/passport3/api/login_xauth.jsp": {
                Account a = accounts.get(openIds.get(p.get("open_account_id")));
                if (a == null) {
                    return map("status", 1, "desc", "未绑定");
                }
                return map("status", 0, "user_id", a.id, "session", newSession(a, p.get("auto_login")), "cmu", a.nick);
            }
            case "/passport3/api/registerOpen4App.jsp": {
                String open = p.get("open_account_id");
                if (open == null || open.isEmpty() || openIds.containsKey(open)) {
                    return map("status", 2, "desc", open == null || open.isEmpty() ? "缺少第三方帐号" : "该第三方帐号已绑定");
                }
                String type = String.valueOf(p.get("type"));
                Account a = new Account();
                a.id = String.valueOf(nextId++);
                a.user = open;
                a.password = "";
                a.nick = (type.startsWith("sina") ? "sn" : type.startsWith("qq") ? "qz" : "wx") + a.id;
                a.gender = 1;
                a.city = "";
                a.sign = "";
                accounts.put(a.id, a);
                openIds.put(open, a.id);
                return map("status", 0, "accountId", a.id, "session", newSession(a, p.get("auto_login")), "cmu", a.nick);
            }
            case "/intf/syncNickName.jsp":
                me.nick = p.get("nickName");
                return map("status", 0, "nickName", me.nick);
            case "/upload_head_url.jsp":
                me.avatar = p.get("srcURL");
                return map("status", 0, "url", image(me));
            case "/passport3/passport/safe_change_app.jsp": {
                Account a = byName(p.get("account_name"));
                if (a == null || !a.password.equals(p.get("password"))) {
                    return map("status", 1, "desc", "帐号或原密码错误");
                }
                a.password = p.get("newPassword");
                return map("status", 0, "desc", "修改成功");
            }
            case "/live/interface/account/getNimInfo.do": {
                String id = p.get("accountId");
                if (id == null || id.isEmpty()) {
                    id = GUEST_ID;
                }
                byte[] md5 = MessageDigest.getInstance("MD5").digest(("nim:" + id).getBytes(StandardCharsets.UTF_8));
                return map("nimId", NIM_PREFIX + id, "nimToken", String.format("%032x", new BigInteger(1, md5)));
            }
            case "/live/interface/live/hasRoom.do":
                return map("hasRoom", rooms.containsKey(p.get("accountId")), "roomid", rooms.get(p.get("accountId")));
            case "/live/interface/live/createRoom.do": {
                Account a = accounts.get(p.get("accountId"));
                if (a == null || !a.live) {
                    return map();
                }
                if (!rooms.containsKey(a.id)) {
                    rooms.put(a.id, String.valueOf(20001 + rooms.size()));
                }
                return map("pushinfo", pushinfo(a));
            }
            case "/live/interface/live/liveInfo.do":
                for (Map.Entry<String, String> r : rooms.entrySet()) {
                    if (r.getValue().equals(p.get("liveid"))) {
                        Map<String, Object> room = pushinfo(accounts.get(r.getKey()));
                        room.put("accountId", r.getKey());
                        room.put("image", image(accounts.get(r.getKey())));
                        return room;
                    }
                }
                return null;
            case "/live/interface/live/userInfo.do": {
                String c = p.get("clientId");
                Account a = accounts.get(c);
                return map("nickName", a == null ? "游客" : a.nick, "imageUrl", image(a), "gender", a == null ? 1 : a.gender,
                        "address", a == null ? "" : a.city, "signName", a == null ? "" : a.sign,
                        "focus", countFollows(c, null), "fans", countFollows(null, c), "isFocus", follows.contains(p.get("accountId") + ">" + c) ? 1 : 0);
            }
            case "/live/interface/chatroom/manager.do": {
                Map<String, String> op = new LinkedHashMap<>();
                for (String k : new String[]{"chatRoomId", "clientPassportId", "opt", "optValue"}) {
                    op.put(k, p.get(k));
                }
                managerOps.add(op);
                Map<String, Object> result = map("code", 0);
                result.putAll(op);
                return result;
            }
            case "/intf/focus.jsp": {
                String f = p.get("accoundId") + ">" + p.get("friendId");
                if ("add".equals(p.get("act"))) {
                    follows.add(f);
                } else if ("delete".equals(p.get("act"))) {
                    follows.remove(f);
                } else {
                    return map("status", 1, "desc", "未知操作");
                }
                return map("status", 0, "isFocus", follows.contains(f) ? 1 : 0, "fans", countFollows(null, p.get("friendId")));
            }
            default:
                return null;
        }
    }

    private Map<String, Object> pushinfo(Account a) {
        String roomid = rooms.get(a.id);
        return map("title", a.nick + "的直播间", "roomid", roomid, "creator", a.nick,
                "pushrtmp", "rtmp://127.0.0.1:1935/live/" + roomid);
    }

    private String image(Account a) throws IOException {
        String url = getBaseUrl() + "/placeholder.png";
        return a == null || a.avatar == null ? url : url + "?src=" + URLEncoder.encode(a.avatar, "UTF-8");
    }

    // Follows from "from" (null: anyone) to "to" (null: anyone).
    private int countFollows(String from, String to) {
        int n = 0;
        for (String f : follows) {
            String[] ft = f.split(">", 2);
            if ((from == null || from.equals(ft[0])) && (to == null || to.equals(ft[1]))) {
                n++;
            }
        }
        return n;
    }

    private Account byName(String user) {
        for (Account a : accounts.values()) {
            if (a.user.equals(user)) {
                return a;
            }
        }
        return null;
    }

    private String newSession(Account a, String autoLogin) {
        Session s = new Session();
        s.account = a;
        s.expiryAt = System.currentTimeMillis() + DAY * (autoLogin != null && autoLogin.matches("\\d+") ? Long.parseLong(autoLogin) : 90);
        String id = UUID.randomUUID().toString().replace("-", "");
        sessions.put(id, s);
        return id;
    }

    private Account cookieAccount(String cookie) {
        if (cookie != null) {
            for (String c : cookie.split(";")) {
                c = c.trim();
                if (c.startsWith("common_session_id=")) {
                    Session s = sessions.get(c.substring("common_session_id=".length()));
                    if (s != null && s.expiryAt > System.currentTimeMillis()) {
                        return s.account;
                    }
                }
            }
        }
        return null;
    }

    private static Map<String, String> form(String s) throws IOException {
        Map<String, String> m = new HashMap<>();
        if (s != null && !s.isEmpty()) {
            for (String kv : s.split("&")) {
                String[] p = kv.split("=", 2);
                m.put(URLDecoder.decode(p[0], "UTF-8"), p.length > 1 ? URLDecoder.decode(p[1], "UTF-8") : "");
            }
        }
        return m;
    }

    private static Map<String, Object> map(Object... kv) {
        Map<String, Object> m = new LinkedHashMap<>();
        for (int i = 0; i < kv.length; i += 2) {
            m.put((String) kv[i], kv[i + 1]);
        }
        return m;
    }

    private static byte[] readAll(InputStream in) throws IOException {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        byte[] b = new byte[8192];
        for (int n; (n = in.read(b)) > 0; ) {
            out.write(b, 0, n);
        }
        in.close();
        return out.toByteArray();
    }

    private static void send(HttpExchange ex, int code, String type, byte[] bytes) throws IOException {
        ex.getResponseHeaders().set("Content-Type", type);
        ex.sendResponseHeaders(code, bytes.length);
        ex.getResponseBody().write(bytes);
        ex.close();
    }

    public static void main(String[] args) {
        StandInServer s = start(args.length > 0 ? Integer.parseInt(args[0]) : 0);
        System.out.println(s.getBaseUrl());
    }
}
