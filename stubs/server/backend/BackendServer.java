// Stand-in for the app's backend server, which can't be had here: a small in-memory HTTP server seeded from seed.tsv.
//
// Run:   java stubs/server/backend/BackendServer.java PORT [SEED_FILE]   (from the repo root)
// Tests: HttpServer server = BackendServer.start(0, seedPath); ... server.stop(0);
//
// Every request is a GET with URL-encoded UTF-8 query parameters. Success is HTTP 200 with
// {"code":"200","message":"ok","data":...}; refusals are HTTP 400/404 with {"code":"400"/"404","message":"..."}.
// Favourite and daily-plan state is kept per (uid, album); the anonymous user "" is a valid uid.
package backend;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.*;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.ThreadPoolExecutor;
import java.util.concurrent.TimeUnit;
import java.util.regex.Pattern;

public class BackendServer {

    private static final Pattern PHONE = Pattern.compile("1[3-9]\\d{9}");

    /** A refusal, answered with the given HTTP status and a short Chinese message. */
    static final class Refusal extends RuntimeException {
        final int status;

        Refusal(int status, String message) {
            super(message);
            this.status = status;
        }
    }

    /** A seeded album; books for type 1, items ({"id","name"} videos or songs) for types 2 and 3. */
    record Album(String id, int type, String name, String cover, String reason, String shareUrl,
                 List<Book> books, List<Map<String, Object>> items) {
    }

    /** A picture book; entries are its readable entries {"id","name","display"}. */
    record Book(String id, String name, String cover, String reason, List<Map<String, Object>> entries) {
    }

    static final class User {
        String id, nickname = "", avatar = "", relation = "";
        int sex;
        long birthday;
        String childId; // null until baby info is set
    }

    private final Map<String, Album> albums = new LinkedHashMap<>();
    private final Map<String, User> usersById = new HashMap<>();
    private final Map<String, User> usersByOpenid = new HashMap<>();
    private final Set<String> favourites = new HashSet<>(); // keys: uid + "\n" + albumId
    private final Set<String> plans = new HashSet<>();
    private int userSeq, childSeq;

    BackendServer(Path seed) throws IOException {
        Map<String, Book> books = new HashMap<>();
        List<String> lines = Files.readAllLines(seed, StandardCharsets.UTF_8);
        for (int n = 0; n < lines.size(); n++) {
            String line = lines.get(n);
            if (line.isBlank() || line.startsWith("#")) {
                continue;
            }
            String[] f = line.split("\t", -1);
            try {
                switch (f[0]) {
                    case "album" -> albums.put(f[1], new Album(f[1], Integer.parseInt(f[2]), f[3], f[4], f[5], f[6],
                            new ArrayList<>(), new ArrayList<>()));
                    case "book" -> {
                        Book book = new Book(f[2], f[3], f[4], f[5], new ArrayList<>());
                        known(albums.get(f[1]), f[1]).books().add(book);
                        books.put(book.id(), book);
                    }
                    case "entry" -> known(books.get(f[1]), f[1]).entries()
                            .add(obj("id", f[2], "name", f[3], "display", Integer.parseInt(f[4])));
                    case "item" -> known(albums.get(f[1]), f[1]).items().add(obj("id", f[2], "name", f[3]));
                    default -> throw new IllegalArgumentException("unknown record kind " + f[0]);
                }
            } catch (RuntimeException e) {
                throw new IOException(seed + ":" + (n + 1) + ": bad seed line (" + e + ")", e);
            }
        }
    }

    private static <T> T known(T value, String id) {
        if (value == null) {
            throw new IllegalArgumentException("unknown id " + id);
        }
        return value;
    }

    /** Starts a server on 127.0.0.1:port (0 = any free port) with state seeded from the given file. */
    public static HttpServer start(int port, Path seed) throws IOException {
        BackendServer backend = new BackendServer(seed);
        HttpServer server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), port), 0);
        server.createContext("/", backend::handle);
        ThreadPoolExecutor pool = new ThreadPoolExecutor(4, 4, 30, TimeUnit.SECONDS, new LinkedBlockingQueue<>(), r -> {
            Thread t = new Thread(r, "backend-http");
            t.setDaemon(true);
            return t;
        });
        pool.allowCoreThreadTimeOut(true); // idle workers go away after the server is stopped
        server.setExecutor(pool);
        server.start();
        return server;
    }

    public static void main(String[] args) throws IOException {
        int port = args.length > 0 ? Integer.parseInt(args[0]) : 8080;
        Path seed = Path.of(args.length > 1 ? args[1] : "stubs/server/backend/seed.tsv");
        HttpServer server = start(port, seed);
        System.out.println("listening on http://localhost:" + server.getAddress().getPort() + "/");
    }

    private void handle(HttpExchange ex) throws IOException {
        int status = 200;
        String body;
        try {
            Map<String, String> q = parseQuery(ex.getRequestURI().getRawQuery());
            Object data;
            synchronized (this) {
                data = route(ex.getRequestURI().getPath(), q);
            }
            body = json(obj("code", "200", "message", "ok", "data", data));
        } catch (Refusal r) {
            status = r.status;
            body = json(obj("code", String.valueOf(status), "message", r.getMessage()));
        } catch (RuntimeException e) {
            e.printStackTrace();
            status = 500;
            body = json(obj("code", "500", "message", "服务器内部错误"));
        }
        byte[] bytes = body.getBytes(StandardCharsets.UTF_8);
        ex.getResponseHeaders().set("Content-Type", "application/json; charset=utf-8");
        ex.sendResponseHeaders(status, bytes.length);
        try (OutputStream out = ex.getResponseBody()) {
            out.write(bytes);
        }
    }

    private Object route(String path, Map<String, String> q) {
        String uid = q.getOrDefault("uid", "");
        return switch (path) {
            case "/album/detail" -> {
                Album a = album(q);
                yield obj("id", a.id(), "type", a.type(), "name", a.name(), "cover", a.cover(),
                        "recommendReason", a.reason(), "shareUrl", a.shareUrl(),
                        "isFav", favourites.contains(uid + "\n" + a.id()) ? 1 : 0,
                        "isInDayList", plans.contains(uid + "\n" + a.id()) ? 1 : 0);
            }
            case "/album/list" -> albumList(album(q));
            case "/collect/add" -> mark(favourites, uid, album(q), true);
            case "/collect/remove" -> mark(favourites, uid, album(q), false);
            case "/plan/add" -> mark(plans, uid, album(q), true);
            case "/plan/remove" -> mark(plans, uid, album(q), false);
            case "/login/third" -> login(q);
            case "/user/children" -> {
                User u = user(uid);
                yield u.childId == null ? List.of() : List.of(obj("id", u.childId, "sex", u.sex,
                        "relation", u.relation, "birthday", u.birthday));
            }
            case "/user/babyinfo" -> babyInfo(user(uid), q);
            case "/sms/send" -> {
                if (!PHONE.matcher(q.getOrDefault("phone", "")).matches()) {
                    throw new Refusal(400, "手机号码格式错误");
                }
                yield true;
            }
            default -> throw new Refusal(404, "接口不存在");
        };
    }

    /** The album named by the id parameter, which must also be of the requested type. */
    private Album album(Map<String, String> q) {
        Album a = albums.get(q.getOrDefault("id", ""));
        if (a == null || !String.valueOf(a.type()).equals(q.getOrDefault("type", "").trim())) {
            throw new Refusal(404, "专辑不存在");
        }
        return a;
    }

    private static Object albumList(Album a) {
        if (a.type() != 1) {
            return a.items();
        }
        List<Object> list = new ArrayList<>();
        for (Book b : a.books()) {
            list.add(obj("id", b.id(), "name", b.name(), "cover", b.cover(), "reason", b.reason(),
                    "isReadable", b.entries().isEmpty() ? 0 : 1, "readableList", b.entries()));
        }
        return list;
    }

    private static Object mark(Set<String> set, String uid, Album a, boolean on) {
        String key = uid + "\n" + a.id();
        if (on) {
            set.add(key);
        } else {
            set.remove(key);
        }
        return true;
    }

    private User user(String uid) {
        User u = usersById.get(uid);
        if (u == null) {
            throw new Refusal(404, "用户不存在");
        }
        return u;
    }

    private Object login(Map<String, String> q) {
        String openid = q.getOrDefault("openid", "");
        if (openid.isBlank()) {
            throw new Refusal(400, "缺少openid");
        }
        if (q.getOrDefault("token", "").isBlank()) {
            throw new Refusal(400, "缺少token");
        }
        User u = usersByOpenid.get(openid);
        boolean isNew = u == null;
        if (isNew) {
            u = new User();
            u.id = "u" + (++userSeq);
            usersByOpenid.put(openid, u);
            usersById.put(u.id, u);
        }
        u.nickname = q.getOrDefault("nickname", u.nickname); // a missing parameter keeps the stored value
        u.avatar = q.getOrDefault("avatar", u.avatar);
        return obj("userInfo", obj("userId", u.id, "nickname", u.nickname, "avatar", u.avatar,
                "isNew", isNew ? 1 : 0, "sex", u.sex));
    }

    private Object babyInfo(User u, Map<String, String> q) {
        long sex = number(q.get("sex"));
        if (sex != 1 && sex != 2) {
            throw new Refusal(400, "请选择性别");
        }
        long relation = number(q.get("relation"));
        if (relation < 1 || relation > 6) {
            throw new Refusal(400, "请选择关系");
        }
        long birthday = number(q.get("birthday"));
        if (birthday < 0) {
            throw new Refusal(400, "生日错误");
        }
        u.sex = (int) sex;
        u.relation = String.valueOf(relation);
        u.birthday = birthday;
        if (u.childId == null) {
            u.childId = "c" + (++childSeq);
        }
        return obj("sex", u.sex, "birthTime", birthday);
    }

    /** The parameter as a whole number, or -1 if it is missing or not one. */
    private static long number(String s) {
        try {
            return s == null ? -1 : Long.parseLong(s.trim());
        } catch (NumberFormatException e) {
            return -1;
        }
    }

    static Map<String, String> parseQuery(String raw) {
        Map<String, String> q = new HashMap<>();
        if (raw == null) {
            return q;
        }
        for (String pair : raw.split("&")) {
            if (pair.isEmpty()) {
                continue;
            }
            int eq = pair.indexOf('=');
            String key = eq < 0 ? pair : pair.substring(0, eq);
            String value = eq < 0 ? "" : pair.substring(eq + 1);
            q.put(URLDecoder.decode(key, StandardCharsets.UTF_8), URLDecoder.decode(value, StandardCharsets.UTF_8));
        }
        return q;
    }

    static Map<String, Object> obj(Object... keysAndValues) {
        Map<String, Object> m = new LinkedHashMap<>();
        for (int i = 0; i < keysAndValues.length; i += 2) {
            m.put((String) keysAndValues[i], keysAndValues[i + 1]);
        }
        return m;
    }

    /** Writes strings, numbers, booleans, null, maps and collections as JSON. */
    static String json(Object v) {
        if (v instanceof String s) {
            return quote(s);
        } else if (v instanceof Map<?, ?> m) {
            StringJoiner out = new StringJoiner(",", "{", "}");
            m.forEach((key, value) -> out.add(quote(String.valueOf(key)) + ":" + json(value)));
            return out.toString();
        } else if (v instanceof Collection<?> c) {
            StringJoiner out = new StringJoiner(",", "[", "]");
            c.forEach(item -> out.add(json(item)));
            return out.toString();
        }
        return String.valueOf(v); // numbers, booleans, null
    }

    private static String quote(String s) {
        StringBuilder sb = new StringBuilder("\"");
        for (char c : s.toCharArray()) {
            if (c == '"' || c == '\\') {
                sb.append('\\').append(c);
            } else if (c < 0x20 || c == 0x2028 || c == 0x2029) {
                sb.append(String.format("\\u%04x", (int) c));
            } else {
                sb.append(c);
            }
        }
        return sb.append('"').toString();
    }
}
