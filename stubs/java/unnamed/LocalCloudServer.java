package unnamed;

import com.google.gson.Gson;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.TimeZone;
import java.util.UUID;
import java.util.concurrent.ConcurrentHashMap;
import java.util.regex.Matcher;
import java.util.regex.Pattern;
import java.util.zip.GZIPInputStream;

/**
 * Replacement for the Drive v3 and Dropbox v2 servers: a small HTTP server on loopback doing the
 * work of the endpoints the two SDKs call (create folder, simple and resumable/session upload,
 * list, download, delete), keeping the files under a folder (drive/ and dropbox/ inside it).
 * Drive paths sit under /drive/ (media uploads under /upload/drive/), Dropbox ones under /dropbox/&lt;host&gt;/ (see CloudEndpoint).
 * Bearer tokens of the local sign-in ("local-&lt;issue time ms&gt;-&lt;id&gt;") are accepted unless issued
 * before the last revokeTokens() call.
 * Start: java -cp &lt;classes:gson.jar&gt; unnamed.LocalCloudServer &lt;folder&gt; &lt;port&gt;
 */
public final class LocalCloudServer {
    private final File root;
    private final HttpServer server;
    private volatile long revokedUntil = -1L;
    /** Drive items by id: name, mimeType, parent id, size, modifiedTime; content files live in drive/. */
    private final Map<String, JsonObject> driveItems = new ConcurrentHashMap<>();
    private final Map<String, JsonObject> pendingUploads = new ConcurrentHashMap<>();

    public LocalCloudServer(File root, int port) throws IOException {
        this.root = root;
        new File(root, "drive").mkdirs();
        new File(root, "dropbox").mkdirs();
        new File(root, ".sessions").mkdirs();
        server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), port), 0);
        server.createContext("/", this::handle);
        server.setExecutor(java.util.concurrent.Executors.newFixedThreadPool(4));
    }

    public static void main(String[] args) throws IOException {
        LocalCloudServer s = new LocalCloudServer(new File(args.length > 0 ? args[0] : "cloud-data"),
                args.length > 1 ? Integer.parseInt(args[1]) : 8765);
        s.start();
        System.out.println("cloud server at " + s.url() + " (use -Dcloud.endpoint=" + s.url() + ")");
    }

    public LocalCloudServer start() {
        server.start();
        return this;
    }

    public void stop() {
        server.stop(0);
    }

    public String url() {
        return "http://127.0.0.1:" + server.getAddress().getPort() + "/";
    }

    /** Refuses every token handed out so far; tokens signed in later are accepted. */
    public void revokeTokens() {
        revokedUntil = System.currentTimeMillis();
    }

    private boolean authorized(HttpExchange ex) {
        String auth = ex.getRequestHeaders().getFirst("Authorization");
        Matcher token = Pattern.compile("Bearer local-(\\d+)-[\\w-]+").matcher(auth == null ? "" : auth);
        return token.matches() && Long.parseLong(token.group(1)) > revokedUntil;
    }

    private void handle(HttpExchange ex) throws IOException {
        try {
            String path = ex.getRequestURI().getPath();
            if (!authorized(ex)) {
                send(ex, 401, !path.startsWith("/dropbox/")
                        ? "{\"error\":{\"code\":401,\"message\":\"Invalid Credentials\",\"errors\":[{\"reason\":\"authError\",\"message\":\"Invalid Credentials\"}]}}"
                        : "{\"error_summary\":\"invalid_access_token/\",\"error\":{\".tag\":\"invalid_access_token\"}}");
            } else if (path.startsWith("/drive/")) {
                drive(ex, path.substring("/drive".length()));
            } else if (path.startsWith("/upload/drive/")) {
                // The Drive client sends media uploads to the host's root, beside the root URL.
                drive(ex, path);
            } else if (path.startsWith("/dropbox/")) {
                dropbox(ex, path.substring(path.indexOf("/2/files/") + "/2/files/".length()));
            } else {
                send(ex, 404, "{}");
            }
        } catch (Exception e) {
            send(ex, 500, "{\"error\":{\"code\":500,\"message\":\"" + e.getClass().getSimpleName() + "\"}}");
        } finally {
            ex.close();
        }
    }

    // ---- Drive v3 ----

    private void drive(HttpExchange ex, String path) throws IOException {
        Map<String, String> query = query(ex);
        String method = ex.getRequestMethod();
        if (path.equals("/upload/drive/v3/files") && "POST".equals(method)) {
            String uploadId = UUID.randomUUID().toString();
            JsonObject meta = JsonParser.parseString(body(ex)).getAsJsonObject();
            meta.addProperty("_total", parseTotal(ex.getRequestHeaders().getFirst("X-Upload-Content-Length")));
            pendingUploads.put(uploadId, meta);
            ex.getResponseHeaders().add("Location", url() + "drive/upload/drive/v3/files?uploadType=resumable&upload_id=" + uploadId);
            send(ex, 200, "");
        } else if (path.equals("/upload/drive/v3/files") && "PUT".equals(method)) {
            drivePut(ex, query.get("upload_id"));
        } else if (path.equals("/drive/v3/files") && "GET".equals(method)) {
            driveList(ex, query.getOrDefault("q", ""), query.get("pageSize"), query.get("pageToken"));
        } else if (path.equals("/drive/v3/files") && "POST".equals(method)) {
            JsonObject meta = JsonParser.parseString(body(ex)).getAsJsonObject();
            send(ex, 200, driveCreate(meta, null).toString());
        } else if (path.startsWith("/drive/v3/files/")) {
            JsonObject item = driveItems.get(path.substring("/drive/v3/files/".length()));
            if (item == null) {
                send(ex, 404, "{\"error\":{\"code\":404,\"message\":\"File not found\"}}");
            } else if ("DELETE".equals(method)) {
                driveItems.remove(item.get("id").getAsString());
                driveFile(item).delete();
                send(ex, 204, null);
            } else if ("media".equals(query.get("alt"))) {
                sendFile(ex, driveFile(item), null);
            } else {
                send(ex, 200, item.toString());
            }
        } else {
            send(ex, 404, "{\"error\":{\"code\":404,\"message\":\"Not found\"}}");
        }
    }

    private void drivePut(HttpExchange ex, String uploadId) throws IOException {
        JsonObject meta = uploadId == null ? null : pendingUploads.get(uploadId);
        if (meta == null) {
            send(ex, 404, "{\"error\":{\"code\":404,\"message\":\"Upload not found\"}}");
            return;
        }
        File part = new File(root, ".sessions/" + uploadId);
        long received = append(in(ex), part);
        String range = ex.getRequestHeaders().getFirst("Content-Range");
        long total = meta.get("_total").getAsLong();
        if (range != null && range.contains("/") && !range.endsWith("/*")) {
            total = Long.parseLong(range.substring(range.lastIndexOf('/') + 1));
        }
        if (total < 0 || received < total) {
            if (received > 0) {
                ex.getResponseHeaders().add("Range", "bytes=0-" + (received - 1));
            }
            send(ex, 308, null);
            return;
        }
        pendingUploads.remove(uploadId);
        meta.remove("_total");
        send(ex, 200, driveCreate(meta, part).toString());
    }

    private JsonObject driveCreate(JsonObject meta, File content) throws IOException {
        JsonObject item = new JsonObject();
        String id = UUID.randomUUID().toString().replace("-", "");
        String parent = meta.has("parents") ? meta.getAsJsonArray("parents").get(0).getAsString() : "root";
        item.addProperty("id", id);
        item.addProperty("name", meta.has("name") ? meta.get("name").getAsString() : "Untitled");
        item.addProperty("mimeType", meta.has("mimeType") ? meta.get("mimeType").getAsString() : "application/octet-stream");
        item.add("parents", new Gson().toJsonTree(new String[]{parent}));
        item.addProperty("createdTime", time(new Date()));
        item.addProperty("modifiedTime", time(new Date()));
        driveItems.put(id, item);
        File target = driveFile(item);
        if ("application/vnd.google-apps.folder".equals(item.get("mimeType").getAsString())) {
            target.mkdirs();
        } else {
            target.getParentFile().mkdirs();
            if (content != null && !content.renameTo(target)) {
                throw new IOException("cannot store " + target);
            } else if (content == null) {
                target.createNewFile();
            }
            item.addProperty("size", String.valueOf(target.length()));
        }
        return item;
    }

    /** The item's place on disk: drive/ then the names of its folders, then its own name. */
    private File driveFile(JsonObject item) {
        String parent = item.getAsJsonArray("parents").get(0).getAsString();
        JsonObject folder = driveItems.get(parent);
        File dir = folder == null ? new File(root, "drive") : driveFile(folder);
        return new File(dir, item.get("name").getAsString());
    }

    private void driveList(HttpExchange ex, String q, String pageSize, String pageToken) throws IOException {
        Matcher name = Pattern.compile("name = '([^']*)'").matcher(q);
        Matcher parent = Pattern.compile("'([^']*)' in parents").matcher(q);
        Matcher mimeIs = Pattern.compile("mimeType = '([^']*)'").matcher(q);
        Matcher mimeHas = Pattern.compile("mimeType contains '([^']*)'").matcher(q);
        String wantName = name.find() ? name.group(1) : null;
        String wantParent = parent.find() ? parent.group(1) : null;
        String wantMime = mimeIs.find() ? mimeIs.group(1) : null;
        String mimePart = mimeHas.find() ? mimeHas.group(1) : null;
        List<JsonObject> found = new ArrayList<>();
        for (JsonObject item : driveItems.values()) {
            String mime = item.get("mimeType").getAsString();
            if ((wantName == null || wantName.equals(item.get("name").getAsString()))
                    && (wantParent == null || wantParent.equals(item.getAsJsonArray("parents").get(0).getAsString()))
                    && (wantMime == null || wantMime.equals(mime))
                    && (mimePart == null || mime.contains(mimePart))) {
                found.add(item);
            }
        }
        found.sort((a, b) -> b.get("modifiedTime").getAsString().compareTo(a.get("modifiedTime").getAsString()));
        JsonObject out = new JsonObject();
        // Pages of pageSize items; the page token is the offset of the next page.
        int from = pageToken == null ? 0 : Integer.parseInt(pageToken);
        int to = pageSize == null ? found.size() : Math.min(found.size(), from + Integer.parseInt(pageSize));
        if (to < found.size()) {
            out.addProperty("nextPageToken", String.valueOf(to));
        }
        found = found.subList(Math.min(from, found.size()), to);
        out.add("files", new Gson().toJsonTree(found));
        send(ex, 200, out.toString());
    }

    // ---- Dropbox v2 ----

    private void dropbox(HttpExchange ex, String route) throws IOException {
        String argHeader = ex.getRequestHeaders().getFirst("Dropbox-API-Arg");
        boolean contentRoute = argHeader != null;
        JsonObject arg = JsonParser.parseString(contentRoute ? argHeader : body(ex)).getAsJsonObject();
        switch (route) {
            case "create_folder_v2": {
                File dir = dbxFile(arg.get("path").getAsString());
                if (dir.exists()) {
                    send(ex, 409, "{\"error_summary\":\"path/conflict/folder/\",\"error\":{\".tag\":\"path\",\"path\":{\".tag\":\"conflict\",\"conflict\":{\".tag\":\"folder\"}}}}");
                    return;
                }
                dir.mkdirs();
                send(ex, 200, "{\"metadata\":" + dbxFolderMeta(arg.get("path").getAsString(), false) + "}");
                return;
            }
            case "upload": {
                File target = dbxFile(arg.get("path").getAsString());
                target.getParentFile().mkdirs();
                target.delete();
                append(in(ex), target);
                send(ex, 200, dbxFileMeta(arg.get("path").getAsString(), target, false));
                return;
            }
            case "upload_session/start": {
                String session = UUID.randomUUID().toString().replace("-", "");
                append(in(ex), new File(root, ".sessions/" + session));
                send(ex, 200, "{\"session_id\":\"" + session + "\"}");
                return;
            }
            case "upload_session/append_v2":
            case "upload_session/finish": {
                JsonObject cursor = arg.getAsJsonObject("cursor");
                File part = new File(root, ".sessions/" + cursor.get("session_id").getAsString());
                if (!part.exists()) {
                    send(ex, 409, "{\"error_summary\":\"lookup_failed/not_found/\",\"error\":{\".tag\":\"not_found\"}}");
                    return;
                }
                if (part.length() != cursor.get("offset").getAsLong()) {
                    send(ex, 409, "{\"error_summary\":\"incorrect_offset/\",\"error\":{\".tag\":\"incorrect_offset\",\"correct_offset\":" + part.length() + "}}");
                    return;
                }
                append(in(ex), part);
                if (route.endsWith("append_v2")) {
                    send(ex, 200, "null");
                    return;
                }
                String path = arg.getAsJsonObject("commit").get("path").getAsString();
                File target = dbxFile(path);
                target.getParentFile().mkdirs();
                target.delete();
                if (!part.renameTo(target)) {
                    throw new IOException("cannot store " + target);
                }
                send(ex, 200, dbxFileMeta(path, target, false));
                return;
            }
            case "list_folder":
            case "list_folder/continue": {
                String path = route.equals("list_folder") ? arg.get("path").getAsString() : arg.get("cursor").getAsString();
                StringBuilder entries = new StringBuilder();
                File[] children = dbxFile(path).listFiles();
                for (File child : children == null ? new File[0] : children) {
                    String childPath = (path.endsWith("/") ? path : path + "/") + child.getName();
                    entries.append(entries.length() == 0 ? "" : ",")
                            .append(child.isDirectory() ? dbxFolderMeta(childPath, true) : dbxFileMeta(childPath, child, true));
                }
                send(ex, 200, "{\"entries\":[" + entries + "],\"cursor\":" + new Gson().toJson(path) + ",\"has_more\":false}");
                return;
            }
            case "delete_v2": {
                String path = arg.get("path").getAsString();
                File target = dbxFile(path);
                if (!target.exists()) {
                    send(ex, 409, "{\"error_summary\":\"path_lookup/not_found/\",\"error\":{\".tag\":\"path_lookup\",\"path_lookup\":{\".tag\":\"not_found\"}}}");
                    return;
                }
                String meta = target.isDirectory() ? dbxFolderMeta(path, true) : dbxFileMeta(path, target, true);
                deleteTree(target);
                send(ex, 200, "{\"metadata\":" + meta + "}");
                return;
            }
            case "get_metadata": {
                String path = arg.get("path").getAsString();
                File target = dbxFile(path);
                if (!target.exists()) {
                    send(ex, 409, "{\"error_summary\":\"path/not_found/\",\"error\":{\".tag\":\"path\",\"path\":{\".tag\":\"not_found\"}}}");
                } else {
                    send(ex, 200, target.isDirectory() ? dbxFolderMeta(path, true) : dbxFileMeta(path, target, true));
                }
                return;
            }
            case "download": {
                String path = arg.get("path").getAsString();
                File target = dbxFile(path);
                if (!target.isFile()) {
                    send(ex, 409, "{\"error_summary\":\"path/not_found/\",\"error\":{\".tag\":\"path\",\"path\":{\".tag\":\"not_found\"}}}");
                } else {
                    sendFile(ex, target, dbxFileMeta(path, target, false));
                }
                return;
            }
            default:
                send(ex, 400, "Unsupported route " + route);
        }
    }

    /** The file at a Dropbox path under dropbox/: each part names an existing entry whatever its case, as on Dropbox. */
    private File dbxFile(String path) {
        File file = new File(root, "dropbox");
        for (String part : path.split("/")) {
            if (part.isEmpty()) continue;
            File[] same = file.listFiles((dir, name) -> name.equalsIgnoreCase(part));
            file = same != null && same.length > 0 ? same[0] : new File(file, part);
        }
        return file;
    }

    private static String dbxFolderMeta(String path, boolean tagged) {
        String name = path.substring(path.lastIndexOf('/') + 1);
        return "{" + (tagged ? "\".tag\":\"folder\"," : "") + "\"name\":" + new Gson().toJson(name)
                + ",\"id\":\"id:" + Integer.toHexString(path.toLowerCase(Locale.ROOT).hashCode())
                + "\",\"path_lower\":" + new Gson().toJson(path.toLowerCase(Locale.ROOT))
                + ",\"path_display\":" + new Gson().toJson(path) + "}";
    }

    private static String dbxFileMeta(String path, File file, boolean tagged) {
        String when = time(new Date(file.lastModified())).replaceAll("\\.\\d+Z$", "Z");
        return "{" + (tagged ? "\".tag\":\"file\"," : "") + "\"name\":" + new Gson().toJson(file.getName())
                + ",\"id\":\"id:" + Integer.toHexString(path.toLowerCase(Locale.ROOT).hashCode())
                + "\",\"client_modified\":\"" + when + "\",\"server_modified\":\"" + when
                + "\",\"rev\":\"" + String.format(Locale.ROOT, "%016x", file.lastModified())
                + "\",\"size\":" + file.length()
                + ",\"path_lower\":" + new Gson().toJson(path.toLowerCase(Locale.ROOT))
                + ",\"path_display\":" + new Gson().toJson(path) + "}";
    }

    // ---- helpers ----

    private static String time(Date date) {
        SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss.SSS'Z'", Locale.ROOT);
        format.setTimeZone(TimeZone.getTimeZone("UTC"));
        return format.format(date);
    }

    private static long parseTotal(String value) {
        return value == null ? -1L : Long.parseLong(value);
    }

    private static Map<String, String> query(HttpExchange ex) {
        Map<String, String> out = new LinkedHashMap<>();
        String raw = ex.getRequestURI().getRawQuery();
        if (raw != null) {
            for (String pair : raw.split("&")) {
                int eq = pair.indexOf('=');
                if (eq > 0) {
                    out.put(URLDecoder.decode(pair.substring(0, eq), StandardCharsets.UTF_8),
                            URLDecoder.decode(pair.substring(eq + 1), StandardCharsets.UTF_8));
                }
            }
        }
        return out;
    }

    /** The request body; the Google client gzips what it sends. */
    private static InputStream in(HttpExchange ex) throws IOException {
        String encoding = ex.getRequestHeaders().getFirst("Content-Encoding");
        return "gzip".equalsIgnoreCase(encoding) ? new GZIPInputStream(ex.getRequestBody()) : ex.getRequestBody();
    }

    private static String body(HttpExchange ex) throws IOException {
        String text = new String(in(ex).readAllBytes(), StandardCharsets.UTF_8);
        return text.isEmpty() ? "{}" : text;
    }

    private static long append(InputStream in, File file) throws IOException {
        try (OutputStream out = new FileOutputStream(file, true)) {
            in.transferTo(out);
        }
        return file.length();
    }

    private static void deleteTree(File file) {
        File[] children = file.listFiles();
        if (children != null) {
            for (File child : children) {
                deleteTree(child);
            }
        }
        file.delete();
    }

    private static void send(HttpExchange ex, int status, String body) throws IOException {
        byte[] bytes = body == null ? new byte[0] : body.getBytes(StandardCharsets.UTF_8);
        ex.getResponseHeaders().add("Content-Type", body != null && body.startsWith("Unsupported") ? "text/plain" : "application/json; charset=utf-8");
        ex.sendResponseHeaders(status, bytes.length == 0 ? -1 : bytes.length);
        if (bytes.length > 0) {
            ex.getResponseBody().write(bytes);
        }
    }

    private static void sendFile(HttpExchange ex, File file, String dropboxResult) throws IOException {
        ex.getResponseHeaders().add("Content-Type", "application/octet-stream");
        if (dropboxResult != null) {
            ex.getResponseHeaders().add("Dropbox-API-Result", dropboxResult);
        }
        ex.sendResponseHeaders(200, file.length() == 0 ? -1 : file.length());
        try (InputStream in = new FileInputStream(file)) {
            in.transferTo(ex.getResponseBody());
        }
    }
}
