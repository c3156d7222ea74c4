package host;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URLConnection;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Map;
import java.util.TreeMap;

/**
 * Stands in for the mods' and the host's servers: a plain HTTP server on loopback. It answers a
 * request for a path with the file of that path (".json" added when the path has no extension, a
 * picture such as "img/icon.png" answered as the picture it is)
 * from the folder the run's settings name ("server"), 404 where there is none, and prints every
 * request with its query and form fields.
 */
public class StandInServer {
    private final HttpServer server;
    private final File folder;
    /** Every request, as printed: "METHOD /path {fields}". */
    public final List<String> requests = Collections.synchronizedList(new ArrayList<>());

    public StandInServer(File folder) throws IOException {
        this.folder = folder;
        server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), 0), 0);
        server.createContext("/", this::answer);
        server.start();
    }

    public String url() {
        return "http://127.0.0.1:" + server.getAddress().getPort() + "/";
    }

    public void stop() {
        server.stop(0);
    }

    private void answer(HttpExchange exchange) throws IOException {
        String path = exchange.getRequestURI().getPath();
        Map<String, String> fields = new TreeMap<>();
        fields(exchange.getRequestURI().getRawQuery(), fields);
        ByteArrayOutputStream body = new ByteArrayOutputStream();
        try (InputStream in = exchange.getRequestBody()) {
            in.transferTo(body);
        }
        fields(body.toString(StandardCharsets.UTF_8), fields);
        String line = exchange.getRequestMethod() + " " + path + (fields.isEmpty() ? "" : " " + fields);
        requests.add(line);
        HostExample.log("server", line);

        String name = path.substring(1);
        if (name.isEmpty() || name.endsWith("/")) {
            name += "index";
        }
        File file = new File(folder, name.contains(".") ? name : name + ".json");
        byte[] answer = folder != null && file.isFile() ? Files.readAllBytes(file.toPath()) : null;
        // A picture (or any other file the name tells the type of) is answered as what it is.
        String type = URLConnection.guessContentTypeFromName(file.getName());
        exchange.getResponseHeaders().add("Content-Type", answer != null && type != null ? type : "application/json; charset=utf-8");
        if (answer == null) {
            answer = "{}".getBytes(StandardCharsets.UTF_8);
            exchange.sendResponseHeaders(404, answer.length);
        } else {
            exchange.sendResponseHeaders(200, answer.length);
        }
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(answer);
        }
    }

    private static void fields(String encoded, Map<String, String> fields) {
        if (encoded == null || encoded.isEmpty()) {
            return;
        }
        for (String pair : encoded.split("&")) {
            int eq = pair.indexOf('=');
            fields.put(URLDecoder.decode(eq < 0 ? pair : pair.substring(0, eq), StandardCharsets.UTF_8),
                    eq < 0 ? "" : URLDecoder.decode(pair.substring(eq + 1), StandardCharsets.UTF_8));
        }
    }
}
