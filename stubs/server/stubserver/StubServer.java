package stubserver;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;
import com.sun.net.httpserver.HttpServer;

import java.io.File;
import java.io.IOException;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.URLConnection;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Scanner;

/**
 * Stand-in for the app's server, run on this machine (127.0.0.1). Serves the news search, the
 * wallpaper list, their images and news pages from data.json and img/ in its data folder.
 */
public class StubServer {

    private final HttpServer server;
    private final File dir;
    private final JsonObject data;

    private StubServer(int port, String dir) throws IOException {
        this.dir = new File(dir);
        data = JsonParser.parseString(new String(Files.readAllBytes(new File(this.dir, "data.json").toPath()),
                StandardCharsets.UTF_8)).getAsJsonObject();
        server = HttpServer.create(new InetSocketAddress("127.0.0.1", port), 0);
        server.createContext("/", new HttpHandler() {
            @Override
            public void handle(HttpExchange ex) throws IOException {
                String path = ex.getRequestURI().getPath();
                String name = new File(path).getName();
                if (path.equals("/bitInfomation/search") || path.equals("/lockScreen/wallpaper")) {
                    JsonObject reply;
                    try {
                        reply = path.startsWith("/bit") ? search(form(ex)) : wallpaper(form(ex));
                    } catch (RuntimeException e) {
                        reply = null;
                    }
                    String body = reply == null ? "{\"code\":400}" : reply.toString();
                    send(ex, 200, "application/json; charset=utf-8", body.getBytes(StandardCharsets.UTF_8));
                } else if (path.startsWith("/img/") && new File(StubServer.this.dir, "img/" + name).isFile()) {
                    String type = URLConnection.guessContentTypeFromName(name);
                    send(ex, 200, type == null ? "application/octet-stream" : type,
                            Files.readAllBytes(new File(StubServer.this.dir, "img/" + name).toPath()));
                } else if (path.startsWith("/news/") && news(name.replace(".html", "")) != null) {
                    JsonObject item = news(name.replace(".html", ""));
                    String title = item.get("title").getAsString();
                    String html = "<!DOCTYPE html><html><head><meta charset=\"utf-8\"><title>" + title
                            + "</title></head><body><h1>" + title + "</h1><p>" + item.get("text").getAsString()
                            + "</p></body></html>";
                    send(ex, 200, "text/html; charset=utf-8", html.getBytes(StandardCharsets.UTF_8));
                } else {
                    send(ex, 404, "text/plain", "not found".getBytes(StandardCharsets.UTF_8));
                }
            }
        });
        server.start();
    }

    public static StubServer start(int port) throws IOException {
        return start(port, "stubs/server");
    }

    public static StubServer start(int port, String dataDir) throws IOException {
        return new StubServer(port, dataDir);
    }

    public String url() {
        return "http://127.0.0.1:" + server.getAddress().getPort() + "/";
    }

    public void stop() {
        server.stop(0);
    }

    /** Throws on a missing request or a missing or malformed field. */
    private JsonObject search(JsonObject req) {
        String keyword = req.get("keyword").getAsString();
        int limit = Integer.parseInt(req.get("limit").getAsString());
        int skip = (Integer.parseInt(req.get("page").getAsString()) - 1) * limit;
        JsonArray source = new JsonArray();
        for (JsonElement e : data.getAsJsonArray("news")) {
            JsonObject item = e.getAsJsonObject();
            String all = item.get("title").getAsString() + "\n" + item.get("source").getAsString() + "\n"
                    + item.get("text").getAsString();
            if (!all.contains(keyword) || skip-- > 0 || source.size() >= limit) {
                continue;
            }
            JsonObject m = new JsonObject();
            m.add("title", item.get("title"));
            m.add("source", item.get("source"));
            JsonArray images = new JsonArray();
            for (JsonElement name : item.getAsJsonArray("image")) {
                images.add(url() + "img/" + name.getAsString());
            }
            m.add("image", images);
            m.addProperty("url", url() + "news/" + item.get("id").getAsString() + ".html");
            m.add("date", item.get("date"));
            source.add(m);
        }
        JsonObject reply = new JsonObject();
        reply.addProperty("code", 200);
        reply.addProperty("stime", new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(new Date()));
        reply.add("source", source);
        return reply;
    }

    private JsonObject news(String id) {
        for (JsonElement e : data.getAsJsonArray("news")) {
            if (e.getAsJsonObject().get("id").getAsString().equals(id)) {
                return e.getAsJsonObject();
            }
        }
        return null;
    }

    /** Throws on a missing request or imei. */
    private JsonObject wallpaper(JsonObject req) {
        req.get("imei").getAsString();
        JsonArray images = new JsonArray();
        for (JsonElement name : data.getAsJsonArray("wallpapers")) {
            JsonObject photo = new JsonObject();
            photo.addProperty("image", url() + "img/" + name.getAsString());
            images.add(photo);
        }
        JsonObject resource = new JsonObject();
        resource.addProperty("type", "wallpaper");
        resource.add("images", images);
        JsonObject reply = new JsonObject();
        reply.addProperty("code", 200);
        reply.add("resource", resource);
        return reply;
    }

    /** The form field "json" of the request body, or null when missing; throws when it is no JSON object. */
    private static JsonObject form(HttpExchange ex) throws IOException {
        Scanner in = new Scanner(ex.getRequestBody(), "UTF-8").useDelimiter("\\A");
        for (String pair : (in.hasNext() ? in.next() : "").split("&")) {
            if (pair.startsWith("json=")) {
                return JsonParser.parseString(URLDecoder.decode(pair.substring(5), "UTF-8")).getAsJsonObject();
            }
        }
        return null;
    }

    private static void send(HttpExchange ex, int status, String type, byte[] body) throws IOException {
        ex.getResponseHeaders().set("Content-Type", type);
        ex.sendResponseHeaders(status, body.length);
        OutputStream out = ex.getResponseBody();
        out.write(body);
        out.close();
    }

    public static void main(String[] args) throws IOException {
        StubServer s = start(args.length > 0 ? Integer.parseInt(args[0]) : 8080,
                args.length > 1 ? args[1] : "stubs/server");
        System.out.println(s.url());
    }
}
