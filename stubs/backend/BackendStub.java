// Stand-in for the app's backend, which can't be had here: the registration, profile update,
// service post and workshop services (hosts registration.example, service.example and
// backend.example) and the connectivity check on www.google.com. A small working HTTP server on
// 127.0.0.1 (a plain socket server: the JDK's HttpServer can't route the pathless
// http://www.google.com); start() points the JVM's http.proxyHost/http.proxyPort at it, so the app's URLs stay
// as written and it answers by path. Photos under /foto/ are the placeholder foto.png beside it.
package backend;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.ServerSocket;
import java.net.Socket;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.CopyOnWriteArrayList;

public class BackendStub {

    /** The service posts and workshops it serves, each by Configuration's field names. */
    public final List<Map<String, String>> pos = new CopyOnWriteArrayList<>();
    public final List<Map<String, String>> bengkel = new CopyOnWriteArrayList<>();
    /** The registered users: the registration's parameters and their id_user. */
    public final List<Map<String, String>> users = new CopyOnWriteArrayList<>();

    private ServerSocket server;

    public void start() throws IOException {
        server = new ServerSocket(0, 50, InetAddress.getLoopbackAddress());
        Thread thread = new Thread(() -> {
            while (!server.isClosed()) {
                try (Socket socket = server.accept()) {
                    answer(socket);
                } catch (IOException e) {
                    // closed by stop(), or the client went away
                }
            }
        }, "backend-stub");
        thread.setDaemon(true);
        thread.start();
        System.setProperty("http.proxyHost", "127.0.0.1");
        System.setProperty("http.proxyPort", String.valueOf(server.getLocalPort()));
    }

    public void stop() throws IOException {
        server.close();
        System.clearProperty("http.proxyHost");
        System.clearProperty("http.proxyPort");
    }

    /** Reads a proxy request, "GET http://host/path?query HTTP/1.1", and answers by host and path. */
    private void answer(Socket socket) throws IOException {
        BufferedReader in = new BufferedReader(new InputStreamReader(socket.getInputStream(), StandardCharsets.UTF_8));
        String target = in.readLine().split(" ")[1];
        for (String header = in.readLine(); header != null && !header.isEmpty(); header = in.readLine()) {
            // headers are not needed
        }
        String address = target.substring(target.indexOf("://") + 3);
        int question = address.indexOf('?');
        Map<String, String> query = query(question < 0 ? null : address.substring(question + 1));
        String hostAndPath = question < 0 ? address : address.substring(0, question);
        String host = hostAndPath.split("/", 2)[0];
        String path = hostAndPath.substring(host.length());
        byte[] body;
        if ("www.google.com".equals(host)) {
            body = "ok".getBytes(StandardCharsets.UTF_8);
        } else if (path.startsWith("/foto/")) {
            body = Files.readAllBytes(Paths.get("stubs", "backend", "foto.png"));
        } else if (path.endsWith("/afrddaftarusersuzuki6102.php")) {
            body = json(register(query)).getBytes(StandardCharsets.UTF_8);
        } else if (path.endsWith("/afrdupdateusersuzuki6102.php")) {
            body = json(update(query)).getBytes(StandardCharsets.UTF_8);
        } else if (path.endsWith("/afrdallpossuzuki6102.php")) {
            body = list("pos", pos);
        } else if (path.endsWith("/afrdallbengkelsuzuki6102.php")) {
            body = list("bengkel", bengkel);
        } else {
            body = null;
        }
        OutputStream out = socket.getOutputStream();
        out.write(((body != null ? "HTTP/1.1 200 OK" : "HTTP/1.1 404 Not Found") + "\r\nContent-Length: "
                + (body != null ? body.length : 0) + "\r\nConnection: close\r\n\r\n").getBytes(StandardCharsets.US_ASCII));
        if (body != null) {
            out.write(body);
        }
        out.flush();
    }

    /** "2" for a phone already registered, "4" for an e-mail, else a new user and "1". */
    private synchronized Map<String, String> register(Map<String, String> q) {
        Map<String, String> answer = new LinkedHashMap<>();
        answer.put("mailstatus", "failed");
        for (Map<String, String> user : users) {
            if (user.get("usr").equals(q.get("usr"))) {
                answer.put("success", "2");
                return answer;
            }
        }
        for (Map<String, String> user : users) {
            if (user.get("email").equalsIgnoreCase(q.get("email"))) {
                answer.put("success", "4");
                return answer;
            }
        }
        q.put("id_user", String.valueOf(users.size() + 1));
        users.add(q);
        answer.put("success", "1");
        answer.put("mailstatus", "success");
        answer.put("id_user", q.get("id_user"));
        answer.put("rating", "0");
        return answer;
    }

    /** The user with that iduser whose password is key takes the new values: "1"; else "3". */
    private synchronized Map<String, String> update(Map<String, String> q) {
        Map<String, String> answer = new HashMap<>();
        answer.put("success", "3");
        for (Map<String, String> user : users) {
            if (user.get("id_user").equals(q.get("iduser")) && user.get("token").equals(q.get("key"))) {
                for (String key : new String[]{"name", "token", "jns", "plat", "rangka", "kota", "vtype", "cityid", "vlistid"}) {
                    user.put(key, q.get(key));
                }
                answer.put("success", "1");
            }
        }
        return answer;
    }

    private static Map<String, String> query(String raw) {
        Map<String, String> q = new HashMap<>();
        if (raw != null) {
            for (String pair : raw.split("&")) {
                String[] kv = pair.split("=", 2);
                q.put(URLDecoder.decode(kv[0], StandardCharsets.UTF_8), kv.length > 1 ? URLDecoder.decode(kv[1], StandardCharsets.UTF_8) : "");
            }
        }
        return q;
    }

    private static byte[] list(String marker, List<Map<String, String>> items) {
        List<String> objects = new ArrayList<>();
        for (Map<String, String> item : items) {
            objects.add(json(item));
        }
        return ("{\"" + marker + "\":[" + String.join(",", objects) + "]}").getBytes(StandardCharsets.UTF_8);
    }

    private static String json(Map<String, String> values) {
        List<String> fields = new ArrayList<>();
        for (Map.Entry<String, String> e : values.entrySet()) {
            fields.add(quote(e.getKey()) + ":" + quote(e.getValue()));
        }
        return "{" + String.join(",", fields) + "}";
    }

    private static String quote(String s) {
        return "\"" + s.replace("\\", "\\\\").replace("\"", "\\\"") + "\"";
    }
}
