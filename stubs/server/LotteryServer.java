// A replacement for the app's server, which can't be had. It serves the three GET paths of
// app.network.LotteryApi (lotterydaygamelist, hotcoldlist, maxresultcount) from a draws file (a JSON
// array of draws in the LotteryResultBean shape) and the lottery config (LotteryResult-PH.json).
// Every answer is computed from those files and wrapped in the ApiResponse envelope
// {"status":0,"msg":...,"data":...}; with `encoded` set the body is sent in the form that
// NetworkClient.decodeBody reads.
package server;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.ByteArrayOutputStream;
import java.io.DataOutputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.security.SecureRandom;
import java.time.DateTimeException;
import java.time.LocalDate;
import java.time.LocalDateTime;
import java.time.format.DateTimeFormatter;
import java.time.format.DateTimeParseException;
import java.util.ArrayList;
import java.util.Comparator;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.TreeMap;
import java.util.TreeSet;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.zip.GZIPOutputStream;

import javax.crypto.Cipher;
import javax.crypto.SecretKeyFactory;
import javax.crypto.spec.DESKeySpec;

public class LotteryServer {

    static final DateTimeFormatter TIME = DateTimeFormatter.ofPattern("yyyy-MM-dd HH:mm:ss");
    static final Gson GSON = new GsonBuilder().serializeNulls().disableHtmlEscaping().create();

    /** One drawn position of a lottery: an entry of levelList[0].openResult with its "lo-hi" range. */
    record Range(int lo, int hi) {
        String name(int n) { // as the app writes numbers (ToastUtils.formatNumber): two digits when the range end is >= 10
            return hi >= 10 && n < 10 ? "0" + n : String.valueOf(n);
        }
    }

    /** A draw from the file: the JSON as read, plus what the answers need. */
    record Draw(JsonObject json, int id, String key, LocalDateTime time, List<List<Integer>> positions) {
        List<Integer> all() { // the whole draw's numbers in order
            List<Integer> out = new ArrayList<>();
            positions.forEach(out::addAll);
            return out;
        }
    }

    /** A bad request: answered with status 1 and this message. */
    static class BadRequest extends Exception {
        BadRequest(String msg) { super(msg); }
    }

    /** When true, every reply body is sent in the encoded form NetworkClient.decodeBody reads. */
    public volatile boolean encoded;

    final Map<String, List<Range>> config = new LinkedHashMap<>();
    final List<Draw> draws = new ArrayList<>(); // newest first
    final SecureRandom random = new SecureRandom();
    HttpServer http;
    ExecutorService executor;

    public static LotteryServer start(String drawsPath, String configPath, int port) throws IOException {
        LotteryServer s = new LotteryServer();
        s.load(drawsPath, configPath);
        s.http = HttpServer.create(new InetSocketAddress("127.0.0.1", port), 0);
        s.executor = Executors.newFixedThreadPool(4, r -> {
            Thread t = new Thread(r, "lottery-server");
            t.setDaemon(true);
            return t;
        });
        s.http.setExecutor(s.executor);
        s.http.createContext("/", s::handle);
        s.http.start();
        return s;
    }

    public int port() {
        return http.getAddress().getPort();
    }

    public String baseUrl() {
        return "http://127.0.0.1:" + port() + "/";
    }

    public void stop() {
        http.stop(0);
        executor.shutdownNow();
    }

    public static void main(String[] args) throws IOException {
        if (args.length < 2) {
            System.err.println("usage: LotteryServer drawsPath configPath [port]");
            System.exit(2);
        }
        LotteryServer s = start(args[0], args[1], args.length > 2 ? Integer.parseInt(args[2]) : 0);
        System.out.println(s.baseUrl());
        System.out.flush();
        // The HTTP dispatcher thread keeps the JVM alive until the process is killed.
    }

    // ---- data ----

    void load(String drawsPath, String configPath) throws IOException {
        JsonObject cfg = JsonParser.parseString(Files.readString(Path.of(configPath))).getAsJsonObject();
        for (Map.Entry<String, JsonElement> e : cfg.entrySet()) {
            List<Range> ranges = new ArrayList<>();
            JsonArray openResult = e.getValue().getAsJsonObject().getAsJsonArray("levelList")
                    .get(0).getAsJsonObject().getAsJsonArray("openResult");
            for (JsonElement o : openResult) {
                String[] r = o.getAsJsonObject().get("range").getAsString().split("-");
                ranges.add(new Range(Integer.parseInt(r[0].trim()), Integer.parseInt(r[1].trim())));
            }
            config.put(e.getKey(), ranges);
        }
        for (JsonElement e : JsonParser.parseString(Files.readString(Path.of(drawsPath))).getAsJsonArray()) {
            JsonObject d = e.getAsJsonObject();
            // Each entry of number[0].openNumber[0] is one drawn position; a lotto has one entry "05,12,...".
            List<List<Integer>> positions = new ArrayList<>();
            for (JsonElement entry : d.getAsJsonArray("number").get(0).getAsJsonObject()
                    .getAsJsonArray("openNumber").get(0).getAsJsonArray()) {
                List<Integer> nums = new ArrayList<>();
                for (String n : entry.getAsString().split(",")) {
                    if (!n.isBlank()) nums.add(Integer.parseInt(n.trim()));
                }
                positions.add(nums);
            }
            draws.add(new Draw(d, d.get("id").getAsInt(), d.get("lotteryKey").getAsString(),
                    LocalDateTime.parse(d.get("open_time").getAsString(), TIME), positions));
        }
        draws.sort(Comparator.comparing(Draw::time).thenComparingInt(Draw::id).reversed());
    }

    List<Draw> drawsOf(String key) {
        return draws.stream().filter(d -> d.key.equals(key)).toList();
    }

    // ---- the three paths ----

    Object dayGameList(Map<String, String> q) throws BadRequest {
        int size = number(q, "size");
        if (size < 1) throw new BadRequest("size must be at least 1");
        String key = q.getOrDefault("lottery_key", "");
        if (!key.isEmpty()) lottery(q);
        LocalDateTime before = q.getOrDefault("open_time", "").isEmpty() ? null : time(q.get("open_time"));
        LocalDate from = date(q, "start_time"), to = date(q, "end_time");
        List<JsonObject> out = new ArrayList<>();
        for (Draw d : draws) {
            if (out.size() >= size) break;
            LocalDate day = d.time.toLocalDate();
            if ((key.isEmpty() || d.key.equals(key))
                    && (before == null || d.time.isBefore(before))
                    && (from == null || !day.isBefore(from))
                    && (to == null || !day.isAfter(to))) {
                out.add(d.json);
            }
        }
        return out;
    }

    Object hotColdList(Map<String, String> q) throws BadRequest {
        String key = lottery(q);
        long weeks = longNumber(q, "weeks");
        if (weeks < 1) throw new BadRequest("weeks must be at least 1");
        LocalDateTime now = LocalDateTime.now(), since;
        try {
            since = now.minusWeeks(weeks);
        } catch (DateTimeException | ArithmeticException e) {
            since = LocalDateTime.MIN;
        }
        List<Draw> all = drawsOf(key);
        List<Range> ranges = config.get(key);
        List<List<Map<String, Object>>> groups = new ArrayList<>();
        for (int p = 0; p < ranges.size(); p++) {
            Range r = ranges.get(p);
            int[] counts = new int[r.hi - r.lo + 1];
            for (Draw d : all) {
                if (!d.time.isBefore(since) && !d.time.isAfter(now)) count(counts, r, at(d, p));
            }
            List<Integer> latest = all.isEmpty() ? List.of() : at(all.get(0), p);
            List<Map<String, Object>> group = new ArrayList<>();
            for (int n = r.lo; n <= r.hi; n++) {
                Map<String, Object> bean = new LinkedHashMap<>();
                bean.put("key", r.name(n));
                bean.put("count", counts[n - r.lo]);
                bean.put("highlight", latest.contains(n));
                group.add(bean);
            }
            groups.add(group);
        }
        return groups;
    }

    Object maxResultCount(Map<String, String> q) throws BadRequest {
        String key = lottery(q);
        int issueCount = number(q, "issueCount");
        if (issueCount < 1) throw new BadRequest("issueCount must be at least 1");
        int type = number(q, "type");
        if (type < 1 || type > 4) throw new BadRequest("type must be 1 (digits), 2 (two keys), 3 (three keys) or 4 (dragon tiger)");
        List<Draw> recent = drawsOf(key);
        recent = recent.subList(0, Math.min(issueCount, recent.size()));
        List<Range> ranges = config.get(key);
        List<List<Map<String, Object>>> pages = new ArrayList<>();
        if (type == 1) {
            for (int p = 0; p < ranges.size(); p++) {
                Range r = ranges.get(p);
                int[] counts = new int[r.hi - r.lo + 1];
                for (Draw d : recent) count(counts, r, at(d, p));
                Map<String, Integer> page = new LinkedHashMap<>();
                for (int n = r.lo; n <= r.hi; n++) page.put(r.name(n), counts[n - r.lo]);
                pages.add(dict(page));
            }
        } else if (type == 4) {
            Map<String, Integer> page = new LinkedHashMap<>();
            page.put("Dragon", 0);
            page.put("Tiger", 0);
            page.put("Tie", 0);
            for (Draw d : recent) {
                List<Integer> all = d.all();
                if (all.isEmpty()) continue;
                int c = Integer.compare(all.get(0), all.get(all.size() - 1));
                page.merge(c > 0 ? "Dragon" : c < 0 ? "Tiger" : "Tie", 1, Integer::sum);
            }
            pages.add(dict(page));
        } else {
            // Each combination of `type` positions of a draw, its numbers sorted ascending, counted
            // once per draw that holds it. Keys sort by their numbers.
            Range r = ranges.get(0);
            Map<List<Integer>, Integer> counts = new TreeMap<>(LotteryServer::compareLists);
            for (Draw d : recent) {
                TreeSet<List<Integer>> seen = new TreeSet<>(LotteryServer::compareLists);
                combine(d.all(), type, 0, new ArrayList<>(), seen);
                for (List<Integer> c : seen) counts.merge(c, 1, Integer::sum);
            }
            Map<String, Integer> page = new LinkedHashMap<>();
            counts.forEach((c, n) -> page.put(String.join("-", c.stream().map(r::name).toList()), n));
            pages.add(dict(page));
        }
        return pages;
    }

    // ---- helpers ----

    static List<Integer> at(Draw d, int position) {
        return position < d.positions.size() ? d.positions.get(position) : List.of();
    }

    static void count(int[] counts, Range r, List<Integer> nums) {
        for (int n : nums) {
            if (n >= r.lo && n <= r.hi) counts[n - r.lo]++;
        }
    }

    static void combine(List<Integer> nums, int k, int from, List<Integer> chosen, TreeSet<List<Integer>> out) {
        if (chosen.size() == k) {
            List<Integer> c = new ArrayList<>(chosen);
            c.sort(null);
            out.add(c);
            return;
        }
        for (int i = from; i < nums.size(); i++) {
            chosen.add(nums.get(i));
            combine(nums, k, i + 1, chosen, out);
            chosen.remove(chosen.size() - 1);
        }
    }

    static int compareLists(List<Integer> a, List<Integer> b) {
        for (int i = 0; i < Math.min(a.size(), b.size()); i++) {
            int c = Integer.compare(a.get(i), b.get(i));
            if (c != 0) return c;
        }
        return Integer.compare(a.size(), b.size());
    }

    static List<Map<String, Object>> dict(Map<String, Integer> page) {
        List<Map<String, Object>> out = new ArrayList<>();
        page.forEach((k, v) -> {
            Map<String, Object> bean = new LinkedHashMap<>();
            bean.put("key", k);
            bean.put("value", v);
            out.add(bean);
        });
        return out;
    }

    String lottery(Map<String, String> q) throws BadRequest {
        String key = q.get("lottery_key");
        if (key == null || key.isEmpty()) throw new BadRequest("lottery_key is required");
        if (!config.containsKey(key)) throw new BadRequest("unknown lottery_key: " + key);
        return key;
    }

    static int number(Map<String, String> q, String name) throws BadRequest {
        long v = longNumber(q, name);
        if (v != (int) v) throw new BadRequest(name + " is out of range: " + q.get(name));
        return (int) v;
    }

    static long longNumber(Map<String, String> q, String name) throws BadRequest {
        String v = q.get(name);
        if (v == null || v.isEmpty()) throw new BadRequest(name + " is required");
        try {
            return Long.parseLong(v.trim());
        } catch (NumberFormatException e) {
            throw new BadRequest(name + " is not a number: " + v);
        }
    }

    static LocalDateTime time(String v) throws BadRequest {
        try {
            return LocalDateTime.parse(v.trim(), TIME);
        } catch (DateTimeParseException e) {
            throw new BadRequest("open_time must look like yyyy-MM-dd HH:mm:ss: " + v);
        }
    }

    static LocalDate date(Map<String, String> q, String name) throws BadRequest {
        String v = q.getOrDefault(name, "");
        if (v.isEmpty()) return null;
        try {
            return LocalDate.parse(v.trim());
        } catch (DateTimeParseException e) {
            throw new BadRequest(name + " must look like yyyy-MM-dd: " + v);
        }
    }

    static Map<String, String> query(String raw) {
        Map<String, String> q = new HashMap<>();
        if (raw == null) return q;
        for (String pair : raw.split("&")) {
            if (pair.isEmpty()) continue;
            int eq = pair.indexOf('=');
            String k = eq < 0 ? pair : pair.substring(0, eq), v = eq < 0 ? "" : pair.substring(eq + 1);
            q.put(URLDecoder.decode(k, StandardCharsets.UTF_8), URLDecoder.decode(v, StandardCharsets.UTF_8));
        }
        return q;
    }

    // ---- HTTP ----

    void handle(HttpExchange ex) throws IOException {
        try (ex) {
            Map<String, Object> reply = new LinkedHashMap<>();
            int code = 200;
            try {
                Map<String, String> q;
                try {
                    q = query(ex.getRequestURI().getRawQuery());
                } catch (IllegalArgumentException e) {
                    throw new BadRequest("the query string is malformed");
                }
                Object data = switch (ex.getRequestURI().getPath()) {
                    case "/lottery/lotterydaygamelist" -> dayGameList(q);
                    case "/lottery/hotcoldlist" -> hotColdList(q);
                    case "/lottery/maxresultcount" -> maxResultCount(q);
                    default -> {
                        code = 404;
                        throw new BadRequest("no such path: " + ex.getRequestURI().getPath());
                    }
                };
                reply.put("status", 0);
                reply.put("msg", "ok");
                reply.put("data", data);
            } catch (BadRequest e) {
                reply.put("status", 1);
                reply.put("msg", e.getMessage());
                reply.put("data", null);
            } catch (RuntimeException e) {
                code = 500;
                reply.put("status", 1);
                reply.put("msg", "server error: " + e);
                reply.put("data", null);
            }
            byte[] body = GSON.toJson(reply).getBytes(StandardCharsets.UTF_8);
            if (encoded) body = encode(body);
            ex.getResponseHeaders().set("Content-Type", "application/json; charset=utf-8");
            ex.sendResponseHeaders(code, body.length);
            try (OutputStream os = ex.getResponseBody()) {
                os.write(body);
            }
        }
    }

    /**
     * The form NetworkClient.decrypt reads: long mod (below 2^32, so the first four bytes are zero),
     * short, unsigned short key length, key bytes, long length, then that many bytes: the gzipped
     * body, DES-encrypted with DESKeySpec(Long.toString(mod).getBytes()).
     */
    byte[] encode(byte[] body) {
        try {
            long mod = 10_000_000L + (long) (random.nextDouble() * (0xFFFFFFFFL - 10_000_000L));
            ByteArrayOutputStream gz = new ByteArrayOutputStream();
            try (GZIPOutputStream g = new GZIPOutputStream(gz)) {
                g.write(body);
            }
            Cipher cipher = Cipher.getInstance("DES");
            cipher.init(Cipher.ENCRYPT_MODE, SecretKeyFactory.getInstance("DES")
                    .generateSecret(new DESKeySpec(Long.toString(mod).getBytes(StandardCharsets.UTF_8))));
            byte[] sealed = cipher.doFinal(gz.toByteArray());
            byte[] key = new byte[4];
            random.nextBytes(key);
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            DataOutputStream dos = new DataOutputStream(out);
            dos.writeLong(mod);
            dos.writeShort(0);
            dos.writeShort(key.length);
            dos.write(key);
            dos.writeLong(sealed.length);
            dos.write(sealed);
            dos.flush();
            return out.toByteArray();
        } catch (Exception e) {
            throw new IllegalStateException("encoding failed", e);
        }
    }
}
