// Stand-in for the app's backend servers: the video list, the video upload, the video and
// thumbnail files, and the config, settings, promo and privacy policy files, all served from a
// data folder on a loopback port.
package standin;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * Usage: {@code java standin.Backend <port> <dataDir>} (port 0 = any free port). Prints the base
 * URL. In-process: {@code Backend.start(port, dataDir)}, {@link #url()}, {@link #stop()}.
 */
public final class Backend {
    private static final Pattern VIDEO_NAME = Pattern.compile("([0-9]{1,9})\\.mp4");
    private static final Pattern BOUNDARY = Pattern.compile("boundary=(?:\"([^\"]+)\"|([^;\\s]+))");
    private static final Pattern PART_NAME = Pattern.compile(";\\s*name=\"([^\"]*)\"");
    private static final byte[] HEADERS_END = {'\r', '\n', '\r', '\n'};

    private final HttpServer server;
    private final ExecutorService executor = Executors.newCachedThreadPool();
    private final File dataDir;
    private final File videosDir;

    private Backend(int port, File dataDir) throws IOException {
        this.dataDir = dataDir;
        this.videosDir = new File(dataDir, "videos");
        server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), port), 0);
        server.createContext("/", this::handle);
        server.setExecutor(executor);
    }

    public static Backend start(int port, File dataDir) throws IOException {
        Backend backend = new Backend(port, dataDir);
        backend.server.start();
        return backend;
    }

    /** The base URL, e.g. http://127.0.0.1:8080 */
    public String url() {
        return "http://127.0.0.1:" + server.getAddress().getPort();
    }

    public void stop() {
        server.stop(0);
        executor.shutdownNow();
    }

    public static void main(String[] args) throws IOException {
        if (args.length != 2) {
            System.err.println("usage: java standin.Backend <port> <dataDir>");
            System.exit(2);
        }
        System.out.println(start(Integer.parseInt(args[0]), new File(args[1])).url());
    }

    private void handle(HttpExchange ex) throws IOException {
        try {
            // Routed on the path as sent, so an escaped "/" (%2F) separates no segments.
            String path = ex.getRequestURI().getRawPath();
            String method = ex.getRequestMethod();
            if (method.equals("GET") && path.startsWith("/api/video/all/")) {
                list(ex, path.substring("/api/video/all/".length()).split("/"));
            } else if (method.equals("POST") && path.startsWith("/api/video/upload/")) {
                upload(ex);
            } else if (method.equals("GET") && path.startsWith("/files/")) {
                String name = path.substring("/files/".length());
                boolean plain = !name.startsWith(".") && !name.contains("/") && !name.contains("\\");
                sendFile(ex, plain ? new File(videosDir, name) : null);
            } else if (method.equals("GET") && path.startsWith("/Other/AppStar/")) {
                String rel = path.substring("/Other/AppStar/".length());
                File file = rel.contains("..") ? null : new File(dataDir, rel);
                if (file != null && file.isFile() && rel.endsWith(".json")) {
                    // "{base}" in a JSON file stands for this server's base URL (the promo logos).
                    String json = new String(Files.readAllBytes(file.toPath()), StandardCharsets.UTF_8);
                    send(ex, 200, "application/json; charset=utf-8", json.replace("{base}", url()));
                } else {
                    sendFile(ex, file);
                }
            } else {
                send(ex, 404, "text/plain", "not found");
            }
        } catch (Exception e) {
            e.printStackTrace();
            send(ex, 500, "text/plain", "error: " + e);
        } finally {
            ex.close();
        }
    }

    /** segments: page, orderBy, perPage, then the token segments. */
    private void list(HttpExchange ex, String[] segments) throws IOException {
        if (segments.length < 3) {
            send(ex, 404, "text/plain", "not found");
            return;
        }
        int page;
        int perPage;
        try {
            page = Integer.parseInt(segments[0]);
            perPage = Integer.parseInt(segments[2]);
        } catch (NumberFormatException e) {
            send(ex, 400, "text/plain", "bad page or perPage");
            return;
        }
        if (perPage <= 0) {
            perPage = 10;
        }
        String host = ex.getRequestHeaders().getFirst("Host");
        String base = host != null ? "http://" + host : url();
        List<Integer> ids = videoIds();
        Collections.sort(ids, Collections.reverseOrder());
        StringBuilder json = new StringBuilder("[");
        long from = (long) page * perPage;
        for (long i = Math.max(from, 0); from >= 0 && i < ids.size() && i < from + perPage; i++) {
            int id = ids.get((int) i);
            if (json.length() > 1) {
                json.append(',');
            }
            json.append("{\"id\":").append(id)
                    .append(",\"thumbnail\":\"").append(base).append("/files/").append(id).append(".jpg\"")
                    .append(",\"video\":\"").append(base).append("/files/").append(id).append(".mp4\"}");
        }
        send(ex, 200, "application/json; charset=utf-8", json.append(']').toString());
    }

    private void upload(HttpExchange ex) throws IOException {
        String contentType = ex.getRequestHeaders().getFirst("Content-Type");
        Matcher m = BOUNDARY.matcher(contentType == null ? "" : contentType);
        if (!m.find()) {
            send(ex, 400, "text/plain", "multipart/form-data with a boundary expected");
            return;
        }
        Map<String, byte[]> parts = parseMultipart(readAll(ex.getRequestBody()), m.group(1) != null ? m.group(1) : m.group(2));
        byte[] video = parts.get("uploaded_file");
        if (video == null || video.length == 0) {
            send(ex, 400, "text/plain", "uploaded_file missing");
            return;
        }
        byte[] thumb = parts.get("uploaded_file_thum");
        int id;
        synchronized (this) {
            List<Integer> ids = videoIds();
            id = ids.isEmpty() ? 1 : Collections.max(ids) + 1;
            videosDir.mkdirs();
            if (thumb != null) {
                Files.write(new File(videosDir, id + ".jpg").toPath(), thumb);
            }
            Files.write(new File(videosDir, id + ".mp4").toPath(), video);
        }
        send(ex, 200, "application/json; charset=utf-8", "{\"status\":true,\"id\":" + id + "}");
    }

    private synchronized List<Integer> videoIds() {
        List<Integer> ids = new ArrayList<>();
        String[] names = videosDir.list();
        if (names != null) {
            for (String name : names) {
                Matcher m = VIDEO_NAME.matcher(name);
                if (m.matches()) {
                    ids.add(Integer.parseInt(m.group(1)));
                }
            }
        }
        return ids;
    }

    /** Part name to content. Parts are separated by CRLF "--" boundary; the last one ends "--". */
    static Map<String, byte[]> parseMultipart(byte[] body, String boundary) {
        Map<String, byte[]> parts = new HashMap<>();
        byte[] delimiter = ("\r\n--" + boundary).getBytes(StandardCharsets.ISO_8859_1);
        // The first delimiter may open the body, without the CRLF before it.
        int pos = indexOf(body, Arrays.copyOfRange(delimiter, 2, delimiter.length), 0);
        int delimiterLength = delimiter.length - 2;
        while (pos >= 0) {
            int start = pos + delimiterLength;
            if (start + 2 > body.length || (body[start] == '-' && body[start + 1] == '-')) {
                break;
            }
            int headersEnd = indexOf(body, HEADERS_END, start);
            if (headersEnd < 0) {
                break;
            }
            int next = indexOf(body, delimiter, headersEnd + HEADERS_END.length);
            if (next < 0) {
                break;
            }
            Matcher m = PART_NAME.matcher(new String(body, start, headersEnd - start, StandardCharsets.ISO_8859_1));
            if (m.find()) {
                parts.put(m.group(1), Arrays.copyOfRange(body, headersEnd + HEADERS_END.length, next));
            }
            pos = next;
            delimiterLength = delimiter.length;
        }
        return parts;
    }

    private static int indexOf(byte[] data, byte[] pattern, int from) {
        outer:
        for (int i = from; i <= data.length - pattern.length; i++) {
            for (int j = 0; j < pattern.length; j++) {
                if (data[i + j] != pattern[j]) {
                    continue outer;
                }
            }
            return i;
        }
        return -1;
    }

    private static byte[] readAll(InputStream in) throws IOException {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        byte[] buffer = new byte[8192];
        for (int n; (n = in.read(buffer)) > 0; ) {
            out.write(buffer, 0, n);
        }
        return out.toByteArray();
    }

    private static void sendFile(HttpExchange ex, File file) throws IOException {
        if (file == null || !file.isFile()) {
            send(ex, 404, "text/plain", "not found");
            return;
        }
        String name = file.getName();
        String type = name.endsWith(".mp4") ? "video/mp4"
                : name.endsWith(".jpg") ? "image/jpeg"
                : name.endsWith(".json") ? "application/json; charset=utf-8"
                : name.endsWith(".html") ? "text/html; charset=utf-8"
                : "application/octet-stream";
        ex.getResponseHeaders().set("Content-Type", type);
        // A length of 0 would mean chunked; -1 means no body.
        ex.sendResponseHeaders(200, file.length() == 0 ? -1 : file.length());
        try (OutputStream out = ex.getResponseBody()) {
            Files.copy(file.toPath(), out);
        }
    }

    private static void send(HttpExchange ex, int status, String type, String text) throws IOException {
        byte[] bytes = text.getBytes(StandardCharsets.UTF_8);
        ex.getResponseHeaders().set("Content-Type", type);
        ex.sendResponseHeaders(status, bytes.length);
        try (OutputStream out = ex.getResponseBody()) {
            out.write(bytes);
        }
    }
}
