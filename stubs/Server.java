/*
 * Stand-in for the app's backend (check.php, search.php) and for the video site (watch pages,
 * audio, thumbnails), which can't be had here; it also serves the Audience Network example's
 * signal config. Its answers are computed from catalogue.txt beside it.
 * Start: java stubs/Server.java [port], default 8765 (the app's backend_url).
 */
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

public class Server {

    static final Path HERE = Path.of("stubs");
    static String base;
    static List<String[]> songs = new ArrayList<>();

    public static void main(String[] args) throws IOException {
        int port = args.length > 0 ? Integer.parseInt(args[0]) : 8765;
        base = "http://127.0.0.1:" + port + "/";
        for (String line : Files.readAllLines(HERE.resolve("catalogue.txt"))) {
            if (!line.startsWith("#") && !line.isBlank()) {
                songs.add(line.split("\\|"));
            }
        }
        HttpServer server = HttpServer.create(new InetSocketAddress("127.0.0.1", port), 0);
        server.createContext("/", Server::handle);
        server.start();
        System.out.println("stub server on " + base);
    }

    static void handle(HttpExchange exchange) throws IOException {
        String path = exchange.getRequestURI().getPath();
        String query = exchange.getRequestURI().getRawQuery();
        // The value is everything after the first '=', whatever the parameter's name, and it
        // includes any later parameters.
        String value = query == null ? "" : URLDecoder.decode(query.substring(query.indexOf('=') + 1), StandardCharsets.UTF_8);
        String[] song = songs.stream().filter(s -> path.endsWith("/" + s[0] + ".mp3") || path.endsWith("/" + s[0] + ".png")
                || path.equals("/watch") && value.equals(s[0])).findFirst().orElse(null);
        if (path.equals("/check.php")) {
            send(exchange, 200, "application/json", ("{\"error\":false,\"appStatus\":1,\"appVersion\":1,\"alertMessage\":\"\",\"appLink\":\"\","
                    + "\"youtubeAPILink1\":\"" + base + "\",\"youtubeAPILink2\":\"" + base + "\"}").getBytes(StandardCharsets.UTF_8));
        } else if (path.equals("/search.php")) {
            send(exchange, 200, "application/json", search(value).getBytes(StandardCharsets.UTF_8));
        } else if (path.equals("/config")) {
            send(exchange, 200, "application/json", Files.readAllBytes(HERE.resolve("signal-config.json")));
        } else if (song == null) {
            send(exchange, 404, "text/plain", "not found".getBytes(StandardCharsets.UTF_8));
        } else if (path.equals("/watch")) {
            send(exchange, 200, "text/html", ("<html><head><title>" + song[1] + "</title></head><body><audio controls>"
                    + "<source src=\"/audio/" + song[0] + ".mp3\" type=\"audio/mpeg\"></audio></body></html>").getBytes(StandardCharsets.UTF_8));
        } else if (path.startsWith("/audio/")) {
            // The audio/mpeg body is the song's title and channel as repeated text, not encoded
            // audio as a real site serves.
            send(exchange, 200, "audio/mpeg", (song[1] + " by " + song[2] + "\n").repeat(256).getBytes(StandardCharsets.UTF_8));
        } else {
            // Every matching thumbnail path gets the same picture, the app's song.png, where a
            // real site has one per video.
            send(exchange, 200, "image/png", Files.readAllBytes(Path.of("src/main/res/drawable/song.png")));
        }
    }

    // The songs whose title or channel holds every word of the query; error when there are none.
    static String search(String query) {
        StringBuilder results = new StringBuilder();
        for (String[] song : songs) {
            String text = (song[1] + " " + song[2]).toLowerCase(Locale.ROOT);
            boolean match = !query.isBlank();
            for (String word : query.toLowerCase(Locale.ROOT).split("\\s+")) {
                match &= (" " + text + " ").contains(" " + word + " ");
            }
            if (match) {
                results.append(results.length() == 0 ? "" : ",").append(String.format(
                        "{\"title\":\"%s\",\"channel\":\"%s\",\"thumbnail\":\"%sthumb/%s.png\",\"full_link\":\"%swatch?v=%s\"}",
                        song[1], song[2], base, song[0], base, song[0]));
            }
        }
        return "{\"error\":" + (results.length() == 0) + ",\"results\":[" + results + "]}";
    }

    static void send(HttpExchange exchange, int status, String type, byte[] body) throws IOException {
        exchange.getResponseHeaders().set("Content-Type", type);
        exchange.sendResponseHeaders(status, body.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(body);
        }
    }
}
