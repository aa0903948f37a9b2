// Stand-in for the app's servers (remote config, custom-app list, content API, images): a small local HTTP server.
package standin;

import static java.nio.charset.StandardCharsets.UTF_8;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;
import java.awt.image.BufferedImage;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileReader;
import java.io.IOException;
import java.io.Reader;
import java.io.UncheckedIOException;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URI;
import java.net.URLDecoder;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Properties;
import java.util.StringJoiner;
import java.util.TreeMap;
import java.util.regex.Matcher;
import java.util.regex.Pattern;
import javax.imageio.ImageIO;

/**
 * Answers from the data files in stubs/server/ (the system property standin.data names another
 * folder) and the request's fields, GET query or POST form (application/x-www-form-urlencoded):
 * <ul>
 * <li>POST /com_Lorrabex_Photo_Editor_LionPhotoEditor.php, field {@code action}:
 * LionPhotoEditor_port_check gives {"GetResponse1":{checkupdate, Customlink, Customphpfile,
 * IsCustomAdShow}}, lion_prland gives {"res_li":{every key of config.properties}}. "{base}" in a
 * value is this server's address.</li>
 * <li>POST Customlink + Customphpfile of config.properties (/custom/apps.php), action Custom_List:
 * {"CustomApps":[{logoUrl, name, link, title, description, bannerUrl}]} from apps.txt.</li>
 * <li>POST /api.php, fields method_name, page, id, cat_id (user_id is not needed), from content.txt
 * (a section is the number the method ends in: 2 frames, 3 backgrounds, 8 greetings, 9 stickers):
 * get_cat_listN (the section's top categories), get_subcat_listN (the sub-categories of parent
 * cat_id, all of the section without one), get_subcat_list__N (all of the section's
 * sub-categories) give {"QUOTES_DIARY":{"image_quotes_cat":[...]}}; get_image_quotes_cat_idN (page
 * {@code page}, from 1, of category cat_id of any section, PAGE images a page, an empty array after the last),
 * get_image_single_quotes_idN (counts a view of image id) and get_quotes_downloadN (counts a
 * download) give {"QUOTES_DIARY":[images]}. Image id = cid * 100 + n (n from 1).</li>
 * <li>GET /img/c/CID[_s].png, /img/q/ID[_s].png, /img/a/N_logo.png and N_banner.png: solid-colour
 * PNGs (frames transparent in the middle, stickers a disc on transparent, the rest plain; _s half
 * size); GET /NAME.html: that file of the data folder.</li>
 * </ul>
 * Refusal rule: only a test's own call {@link #refuse(String, String)} sets it. From then on every
 * api.php request with that method_name gets {"QUOTES_DIARY":[{"success":code,"msg":...}]}
 * (code "-1" unauthorized, "-2" a message to show) instead of its answer, until refuse(null, null)
 * or stop(). After {@link #cutImages(boolean)} with true, every image is sent in part and the
 * connection then drops, as when the network is lost mid-download, until cutImages(false) or stop().
 * An unknown action or method gets HTTP 400, an unknown path or image 404.
 * Each Robolectric sandbox loads this class anew, so has a server of its own.
 */
public final class StandInServer {
    /** Images on a page of get_image_quotes_cat_id. */
    public static final int PAGE = 6;
    private static final Pattern API = Pattern.compile(
            "(get_cat_list|get_subcat_list__|get_subcat_list|get_image_quotes_cat_id|get_image_single_quotes_id|get_quotes_download)(\\d+)");
    private static final Pattern IMG = Pattern.compile("/img/([cqa])/(\\d+)(_s|_logo|_banner)?\\.png");

    private static HttpServer server;
    private static String base;
    private static File dir;
    private static Properties config;
    /** Rows of content.txt (section|cid|parent|name|colour|images|views|likes|downloads) and apps.txt. */
    private static List<String[]> cats, apps;
    /** Image id -> views, likes, downloads as counted so far. */
    private static final Map<String, int[]> counts = new HashMap<>();
    private static volatile String refusedMethod, refusedCode;
    private static volatile boolean cut;

    private StandInServer() {}

    /** Starts the server (port 0: a free one) unless it runs; sets app.server to its address. */
    public static synchronized int start(int port) {
        try {
            if (server == null) {
                dir = new File(System.getProperty("standin.data", "stubs/server"));
                config = new Properties();
                try (Reader r = new FileReader(new File(dir, "config.properties"), UTF_8)) {
                    config.load(r);
                }
                cats = rows(new File(dir, "content.txt"));
                apps = rows(new File(dir, "apps.txt"));
                counts.clear();
                server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), port), 0);
                server.createContext("/", StandInServer::handle);
                server.start();
                base = "http://127.0.0.1:" + server.getAddress().getPort();
            }
            System.setProperty("app.server", base);
            return server.getAddress().getPort();
        } catch (IOException e) {
            throw new UncheckedIOException(e);
        }
    }

    public static synchronized void stop() {
        if (server != null) server.stop(0);
        server = null;
        refuse(null, null);
        cut = false;
    }

    /** From now on (true) or no longer (false) images are cut short (see the class comment). */
    public static void cutImages(boolean on) {
        cut = on;
    }

    /** From now on api.php requests with this method_name answer this code (see the class comment). */
    public static void refuse(String methodName, String code) {
        refusedCode = code;
        refusedMethod = methodName;
    }

    private static void handle(HttpExchange ex) throws IOException {
        String path = ex.getRequestURI().getPath(), type = "application/json; charset=utf-8";
        byte[] body = null;
        try {
            Map<String, String> f = fields(ex);
            String action = f.getOrDefault("action", "");
            Matcher img = IMG.matcher(path);
            Object answer = null;
            if (path.equals("/com_Lorrabex_Photo_Editor_LionPhotoEditor.php")) answer = config(action);
            else if (path.equals(URI.create(value("Customlink") + value("Customphpfile")).getPath())) answer = customApps(action);
            else if (path.equals("/api.php")) answer = api(f);
            else if (img.matches()) {
                body = image(img.group(1), Integer.parseInt(img.group(2)), img.group(3) == null ? "" : img.group(3));
                type = "image/png";
                if (cut && body != null) {
                    ex.sendResponseHeaders(200, 0);
                    ex.getResponseBody().write(body, 0, body.length / 2);
                    ex.getResponseBody().flush();
                    throw new IOException("connection lost");
                }
            } else if (path.matches("/\\w+\\.html") && new File(dir, path.substring(1)).isFile()) {
                body = Files.readAllBytes(new File(dir, path.substring(1)).toPath());
                type = "text/html; charset=utf-8";
            }
            if (answer != null) body = json(answer).getBytes(UTF_8);
            if (body != null) send(ex, 200, type, body);
            else send(ex, path.endsWith(".php") ? 400 : 404, "text/plain", ("no answer for " + path + " " + f).getBytes(UTF_8));
        } catch (RuntimeException e) {
            send(ex, 500, "text/plain", String.valueOf(e).getBytes(UTF_8));
        }
    }

    private static void send(HttpExchange ex, int status, String type, byte[] body) throws IOException {
        ex.getResponseHeaders().set("Content-Type", type);
        ex.sendResponseHeaders(status, body.length);
        ex.getResponseBody().write(body);
        ex.close();
    }

    /** The version check or the full config. */
    private static Object config(String action) {
        Map<String, Object> m = new TreeMap<>();
        if (action.equals("lion_prland")) {
            for (String k : config.stringPropertyNames()) m.put(k, value(k));
            return Map.of("res_li", m);
        }
        if (!action.equals("LionPhotoEditor_port_check")) return null;
        for (String k : List.of("checkupdate", "Customlink", "Customphpfile", "IsCustomAdShow")) m.put(k, value(k));
        return Map.of("GetResponse1", m);
    }

    private static Object customApps(String action) {
        if (!action.equals("Custom_List")) return null;
        List<Object> list = new ArrayList<>();
        for (int i = 0; i < apps.size(); i++) {
            String[] a = apps.get(i);
            Map<String, Object> m = new LinkedHashMap<>();
            m.put("logoUrl", base + "/img/a/" + (i + 1) + "_logo.png");
            m.put("name", a[1]);
            m.put("link", "https://play.google.com/store/apps/details?id=" + a[1]);
            m.put("title", a[0]);
            m.put("description", a[2]);
            m.put("bannerUrl", base + "/img/a/" + (i + 1) + "_banner.png");
            list.add(m);
        }
        return Map.of("CustomApps", list);
    }

    private static Object api(Map<String, String> f) {
        String method = f.getOrDefault("method_name", ""), cat = f.getOrDefault("cat_id", "");
        String code = refusedCode;
        if (method.equals(refusedMethod) && code != null) {
            String msg = code.equals("-1") ? "Not authorized to ask for " + method : "The server does not serve " + method + " now";
            return Map.of("QUOTES_DIARY", List.of(Map.of("success", code, "msg", msg)));
        }
        Matcher m = API.matcher(method);
        if (!m.matches()) return null;
        String kind = m.group(1), section = m.group(2);
        List<Object> out = new ArrayList<>();
        if (kind.startsWith("get_cat_list") || kind.startsWith("get_subcat_list")) {
            for (String[] c : cats) {
                boolean top = c[2].equals("0");
                boolean wanted = kind.equals("get_cat_list") ? top
                        : !top && (kind.endsWith("__") || cat.isEmpty() || c[2].equals(cat));
                if (c[0].equals(section) && wanted) out.add(category(c));
            }
            return Map.of("QUOTES_DIARY", Map.of("image_quotes_cat", out));
        }
        if (kind.equals("get_image_quotes_cat_id")) {
            String[] c = cat(number(cat));
            int page = Math.max(1, number(f.get("page")));
            for (int n = (page - 1) * PAGE + 1; c != null && n <= Math.min(page * PAGE, number(c[5])); n++) out.add(item(c, n));
        } else {
            // A view or a download of one image: counted, then the image with its new counts.
            int id = number(f.get("id"));
            String[] c = cat(id / 100);
            if (c != null && id % 100 >= 1 && id % 100 <= number(c[5])) {
                counts(c, id)[kind.equals("get_quotes_download") ? 2 : 0]++;
                out.add(item(c, id % 100));
            }
        }
        return Map.of("QUOTES_DIARY", out);
    }

    private static Map<String, Object> category(String[] c) {
        Map<String, Object> m = new LinkedHashMap<>();
        m.put("cid", c[1]);
        m.put("cat_id", c[2]);
        m.put("category_name", c[3]);
        m.put("category_image", base + "/img/c/" + c[1] + ".png");
        m.put("category_image_thumb", base + "/img/c/" + c[1] + "_s.png");
        return m;
    }

    private static Map<String, Object> item(String[] c, int n) {
        int id = number(c[1]) * 100 + n;
        int[] k = counts(c, id);
        Map<String, Object> m = new LinkedHashMap<>();
        m.put("num", number(c[5]));
        m.put("id", String.valueOf(id));
        m.put("cat_id", c[1]);
        m.put("category_name", c[3]);
        m.put("quote_image_b", base + "/img/q/" + id + ".png");
        m.put("quote_image_s", base + "/img/q/" + id + "_s.png");
        m.put("quote_image_b1", "");
        m.put("quote_image_s1", "");
        m.put("already_like", "false");
        m.put("already_favourite", "false");
        m.put("total_views", String.valueOf(k[0]));
        m.put("quotes_likes", String.valueOf(k[1]));
        m.put("total_download", String.valueOf(k[2]));
        m.put("quote_status", true);
        return m;
    }

    private static int[] counts(String[] c, int id) {
        return counts.computeIfAbsent(String.valueOf(id), k -> new int[] {number(c[6]), number(c[7]), number(c[8])});
    }

    /** The PNG of a category (c), an image (q) or a custom app (a); null if there is none. */
    private static byte[] image(String kind, int id, String variant) throws IOException {
        if (kind.equals("a")) {
            if (id < 1 || id > apps.size() || variant.equals("_s") || variant.isEmpty()) return null;
            int rgb = colour(apps.get(id - 1)[3]);
            return variant.equals("_logo") ? png(96, 96, rgb, "plain") : png(320, 120, rgb, "plain");
        }
        String[] c = cat(kind.equals("c") ? id : id / 100);
        if (c == null || variant.equals("_logo") || variant.equals("_banner")) return null;
        int half = variant.equals("_s") ? 2 : 1;
        if (kind.equals("c")) return png(240 / half, 240 / half, colour(c[4]), "plain");
        int n = id % 100;
        if (n < 1 || n > number(c[5])) return null;
        // Images of a category differ in shade: each step a fifth nearer to white, every fourth again.
        int rgb = colour(c[4]), step = (n - 1) % 4;
        rgb = ((rgb >> 16 & 255) + ((255 - (rgb >> 16 & 255)) * step / 5)) << 16
                | ((rgb >> 8 & 255) + ((255 - (rgb >> 8 & 255)) * step / 5)) << 8
                | ((rgb & 255) + ((255 - (rgb & 255)) * step / 5));
        switch (c[0]) {
            case "2": return png(300 / half, 300 / half, rgb, "frame");
            case "9": return png(200 / half, 200 / half, rgb, "sticker");
            default: return png(240 / half, 320 / half, rgb, "plain");
        }
    }

    /** A w x h PNG in one colour: all of it (plain), a border (frame) or a disc (sticker); transparent elsewhere. */
    private static byte[] png(int w, int h, int rgb, String style) throws IOException {
        BufferedImage img = new BufferedImage(w, h, BufferedImage.TYPE_INT_ARGB);
        int border = w / 8;
        for (int y = 0; y < h; y++) {
            for (int x = 0; x < w; x++) {
                boolean on = style.equals("frame") ? x < border || y < border || x >= w - border || y >= h - border
                        : !style.equals("sticker") || Math.hypot(x - w / 2.0, y - h / 2.0) < w * 0.4;
                img.setRGB(x, y, on ? 0xFF000000 | rgb : 0);
            }
        }
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        ImageIO.write(img, "png", out);
        return out.toByteArray();
    }

    private static String[] cat(int cid) {
        for (String[] c : cats) if (number(c[1]) == cid) return c;
        return null;
    }

    private static String value(String key) {
        return config.getProperty(key, "").replace("{base}", base);
    }

    private static int number(String s) {
        try {
            return Integer.parseInt(s.trim());
        } catch (RuntimeException e) {
            return 0;
        }
    }

    private static int colour(String hex) {
        return Integer.parseInt(hex.substring(1), 16);
    }

    /** Lines of a data file split at "|"; blank lines and # comments skipped. */
    private static List<String[]> rows(File file) throws IOException {
        List<String[]> rows = new ArrayList<>();
        for (String line : Files.readAllLines(file.toPath(), UTF_8)) {
            if (!line.isBlank() && !line.startsWith("#")) rows.add(line.trim().split("\\s*\\|\\s*"));
        }
        return rows;
    }

    /** The query's and the form body's fields. */
    private static Map<String, String> fields(HttpExchange ex) throws IOException {
        String query = ex.getRequestURI().getRawQuery();
        String form = new String(ex.getRequestBody().readAllBytes(), UTF_8);
        Map<String, String> f = new HashMap<>();
        for (String p : ((query == null ? "" : query) + "&" + form).split("&")) {
            int i = p.indexOf('=');
            if (i > 0) f.put(URLDecoder.decode(p.substring(0, i), UTF_8), URLDecoder.decode(p.substring(i + 1), UTF_8));
        }
        return f;
    }

    private static String json(Object o) {
        if (o instanceof Map) {
            StringJoiner j = new StringJoiner(",", "{", "}");
            for (Map.Entry<?, ?> e : ((Map<?, ?>) o).entrySet()) j.add(json(e.getKey()) + ":" + json(e.getValue()));
            return j.toString();
        }
        if (o instanceof List) {
            StringJoiner j = new StringJoiner(",", "[", "]");
            for (Object x : (List<?>) o) j.add(json(x));
            return j.toString();
        }
        if (!(o instanceof String)) return String.valueOf(o);
        StringBuilder b = new StringBuilder("\"");
        for (char ch : ((String) o).toCharArray()) {
            if (ch == '"' || ch == '\\') b.append('\\').append(ch);
            else if (ch < 0x20) b.append(String.format("\\u%04x", (int) ch));
            else b.append(ch);
        }
        return b.append('"').toString();
    }
}
