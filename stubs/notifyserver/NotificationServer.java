// Stand-in for the app's notification server, which is not part of this project. Run it with
// `java stubs/notifyserver/NotificationServer.java <port> <token>`.
// GET /v1/notifications/stream streams stored and new events as server-sent events after the
// cursor (?cursor= or Last-Event-ID); with no cursor it first sends {"bootstrap":true} under the
// latest id. POST /v1/notifications stores its JSON body under the next id.
package notifyserver;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.Executors;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class NotificationServer {
    private static final long KEEP_ALIVE_MILLIS = 20_000L;
    private static final Pattern CURSOR = Pattern.compile("(?:^|&)cursor=(-?\\d+)");

    // Event i + 1 is events.get(i).
    private final List<String> events = new ArrayList<>();
    private final String token;

    private NotificationServer(String token) {
        this.token = token;
    }

    public static void main(String[] args) throws IOException {
        start(Integer.parseInt(args[0]), args[1]);
        System.out.println("Notification server on port " + args[0]);
    }

    public static HttpServer start(int port, String token) throws IOException {
        NotificationServer server = new NotificationServer(token);
        HttpServer http = HttpServer.create(new InetSocketAddress("127.0.0.1", port), 0);
        http.createContext("/v1/notifications/stream", server::stream);
        http.createContext("/v1/notifications", server::post);
        http.setExecutor(Executors.newCachedThreadPool());
        http.start();
        return http;
    }

    private boolean authorized(HttpExchange exchange) throws IOException {
        if (("Bearer " + token).equals(exchange.getRequestHeaders().getFirst("Authorization"))) {
            return true;
        }
        exchange.sendResponseHeaders(401, -1);
        exchange.close();
        return false;
    }

    private void post(HttpExchange exchange) throws IOException {
        if (!authorized(exchange)) {
            return;
        }
        if (!"POST".equals(exchange.getRequestMethod())) {
            exchange.sendResponseHeaders(405, -1);
            exchange.close();
            return;
        }
        // Line breaks are whitespace in JSON; dropping them keeps the event on one data line.
        String body = new String(exchange.getRequestBody().readAllBytes(), StandardCharsets.UTF_8)
                .replace('\r', ' ').replace('\n', ' ');
        int id;
        synchronized (events) {
            events.add(body);
            id = events.size();
            events.notifyAll();
        }
        byte[] reply = ("{\"id\":" + id + "}").getBytes(StandardCharsets.UTF_8);
        exchange.getResponseHeaders().set("Content-Type", "application/json");
        exchange.sendResponseHeaders(201, reply.length);
        exchange.getResponseBody().write(reply);
        exchange.close();
    }

    private void stream(HttpExchange exchange) throws IOException {
        if (!authorized(exchange)) {
            return;
        }
        String query = exchange.getRequestURI().getRawQuery();
        Matcher matcher = CURSOR.matcher(query == null ? "" : query);
        String cursorText = matcher.find() ? matcher.group(1) : exchange.getRequestHeaders().getFirst("Last-Event-ID");
        exchange.getResponseHeaders().set("Content-Type", "text/event-stream");
        exchange.sendResponseHeaders(200, 0);
        try (OutputStream out = exchange.getResponseBody()) {
            long cursor;
            if (cursorText == null) {
                synchronized (events) {
                    cursor = events.size();
                }
                send(out, "id: " + cursor + "\ndata: {\"bootstrap\":true}\n\n");
            } else {
                cursor = Long.parseLong(cursorText.trim());
            }
            while (true) {
                String event = null;
                synchronized (events) {
                    if (events.size() <= cursor) {
                        events.wait(KEEP_ALIVE_MILLIS);
                    }
                    if (events.size() > cursor) {
                        event = events.get((int) cursor);
                    }
                }
                if (event != null) {
                    cursor++;
                    send(out, "id: " + cursor + "\ndata: " + event + "\n\n");
                } else {
                    send(out, ": keep-alive\n");
                }
            }
        } catch (InterruptedException e) {
            Thread.currentThread().interrupt();
        }
    }

    private static void send(OutputStream out, String text) throws IOException {
        out.write(text.getBytes(StandardCharsets.UTF_8));
        out.flush();
    }
}
