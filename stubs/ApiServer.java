/*
 * Stand-in for the app's REST server (rest.ApiInterface), which can't be had here: a small working
 * replacement written from the app's calls, listening on loopback only and keeping its users and
 * likes in memory. Its images are the files of stubs/images, each served at /images/<file>.
 *
 * Start it from the project's root: java stubs/ApiServer.java [port]   (default 8080, the default
 * of ApiClient's base URL)
 */

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.File;
import java.io.IOException;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

public class ApiServer {
    static final File IMAGES = new File("stubs/images");
    static final List<String> files = new ArrayList<>();
    static final Map<String, String[]> users = new HashMap<>();
    // Image id (its place in files, from 1) to the contact numbers that like it.
    static final Map<String, Set<String>> likes = new HashMap<>();

    public static void main(String[] args) throws IOException {
        int port = args.length > 0 ? Integer.parseInt(args[0]) : 8080;
        String[] names = IMAGES.list();
        Arrays.sort(names);
        for (String name : names) {
            files.add(name);
            likes.put(String.valueOf(files.size()), new HashSet<>());
        }
        HttpServer server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), port), 0);
        server.createContext("/", ApiServer::handle);
        server.start();
        System.out.println("ApiServer on http://localhost:" + port + "/ with " + files.size() + " images");
    }

    static void handle(HttpExchange ex) throws IOException {
        String path = ex.getRequestURI().getPath();
        Map<String, String> q = query(ex.getRequestURI().getRawQuery());
        String contactNo = q.getOrDefault("contactno", "");
        String body;
        if (path.startsWith("/images/") && files.contains(path.substring(8))) {
            send(ex, 200, "image/png", Files.readAllBytes(new File(IMAGES, path.substring(8)).toPath()));
            return;
        } else if (path.equals("/Registration")) {
            body = register(q);
        } else if (path.equals("/Images") || path.equals("/LikedImages")) {
            body = images(ex, contactNo, path.equals("/LikedImages"));
        } else if (path.equals("/Like") || path.equals("/DisLike")) {
            Set<String> likers = likes.get(q.getOrDefault("imageid", ""));
            if (contactNo.isEmpty()) {
                body = status("0", "Please give a contact number");
            } else if (likers == null) {
                body = status("0", "No such image");
            } else if (path.equals("/Like")) {
                likers.add(contactNo);
                body = status("1", "Liked");
            } else {
                likers.remove(contactNo);
                body = status("1", "Disliked");
            }
        } else {
            send(ex, 404, "text/plain", "Not found".getBytes(StandardCharsets.UTF_8));
            return;
        }
        System.out.println(ex.getRequestURI() + " -> " + body);
        send(ex, 200, "application/json", body.getBytes(StandardCharsets.UTF_8));
    }

    static String register(Map<String, String> q) {
        for (String key : new String[]{"name", "contactno", "city"}) {
            if (q.getOrDefault(key, "").isEmpty()) {
                return status("0", "Please give " + key);
            }
        }
        users.put(q.get("contactno"), new String[]{q.get("name"), q.get("city"), q.get("gcmid")});
        return status("1", "Registered");
    }

    static String images(HttpExchange ex, String contactNo, boolean likedOnly) {
        StringBuilder list = new StringBuilder();
        for (int i = 0; i < files.size(); i++) {
            String id = String.valueOf(i + 1);
            boolean liked = likes.get(id).contains(contactNo);
            if (likedOnly && !liked) {
                continue;
            }
            String file = files.get(i);
            list.append(list.length() == 0 ? "" : ",")
                    .append("{\"ImageId\":").append(json(id))
                    .append(",\"ImageName\":").append(json(file.replaceFirst("\\.[^.]*$", "")))
                    .append(",\"ImageURL\":").append(json("http://" + ex.getRequestHeaders().getFirst("Host") + "/images/" + file))
                    .append(",\"TotalLikes\":").append(json(String.valueOf(likes.get(id).size())))
                    .append(",\"Liked\":").append(json(liked ? "1" : "0")).append('}');
        }
        if (list.length() == 0) {
            return status("0", likedOnly ? "No liked images yet" : "No images yet");
        }
        return "{\"Status\":\"1\",\"Message\":\"OK\",\"ImagesA\":[" + list + "]}";
    }

    static Map<String, String> query(String raw) {
        Map<String, String> q = new HashMap<>();
        for (String pair : raw == null ? new String[0] : raw.split("&")) {
            String[] kv = pair.split("=", 2);
            q.put(URLDecoder.decode(kv[0], StandardCharsets.UTF_8),
                    kv.length > 1 ? URLDecoder.decode(kv[1], StandardCharsets.UTF_8) : "");
        }
        return q;
    }

    static String status(String status, String message) {
        return "{\"Status\":" + json(status) + ",\"Message\":" + json(message) + "}";
    }

    static String json(String s) {
        return '"' + s.replace("\\", "\\\\").replace("\"", "\\\"") + '"';
    }

    static void send(HttpExchange ex, int code, String type, byte[] body) throws IOException {
        ex.getResponseHeaders().set("Content-Type", type);
        ex.sendResponseHeaders(code, body.length);
        try (OutputStream out = ex.getResponseBody()) {
            out.write(body);
        }
    }
}
