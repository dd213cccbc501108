/*
 * Stand-in for the two servers this project talks to and that can't be had here: the analytics
 * collector the SDK uploads its events to, and the game server's loginCheck. A small HTTP server on
 * the JDK's com.sun.net.httpserver, bound to 127.0.0.1.
 *
 * Run: java -cp <a jar holding org.json, e.g. android-all> stubs/server/StandInServer.java PORT
 *
 * - POST /gateway/game/overseas/loginCheck: 200 to a JSON body with an openId and a non-empty
 *   sign, 401 otherwise.
 * - POST to any other path: the collector. The body must be a JSON array of event objects; it
 *   prints a line per event (its #event_name, then its properties) and answers {"code":0}. Any
 *   other body gets a non-zero code and a message.
 */
package server;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public final class StandInServer {
    /** Every event the collector accepted, in the order received. */
    public static final List<JSONObject> received = Collections.synchronizedList(new ArrayList<>());

    public static void main(String[] args) throws IOException {
        HttpServer server = start(Integer.parseInt(args[0]));
        System.out.println("stand-in server on http://127.0.0.1:" + server.getAddress().getPort());
    }

    /** Starts the server on 127.0.0.1; port 0 takes a free one. */
    public static HttpServer start(int port) throws IOException {
        HttpServer server = HttpServer.create(new InetSocketAddress("127.0.0.1", port), 0);
        server.createContext("/gateway/game/overseas/loginCheck", StandInServer::loginCheck);
        server.createContext("/", StandInServer::collect);
        server.start();
        return server;
    }

    private static void loginCheck(HttpExchange exchange) throws IOException {
        int status = 401;
        try {
            JSONObject body = new JSONObject(read(exchange));
            if (body.has("openId") && !body.optString("sign").isEmpty()) {
                status = 200;
            }
        } catch (Exception ignored) {
            // not JSON: refused
        }
        System.out.println("[loginCheck] " + status);
        answer(exchange, status, "{\"status\":" + status + "}");
    }

    private static void collect(HttpExchange exchange) throws IOException {
        String result = "{\"code\":0}";
        try {
            JSONArray events = new JSONArray(read(exchange));
            List<JSONObject> batch = new ArrayList<>();
            for (int i = 0; i < events.length(); i++) {
                batch.add(events.getJSONObject(i));
            }
            for (JSONObject event : batch) {
                System.out.println("[collector] " + event.optString("#event_name") + " "
                        + event.optJSONObject("properties"));
            }
            received.addAll(batch);
        } catch (JSONException e) {
            result = "{\"code\":1,\"msg\":" + JSONObject.quote("not a JSON array of events: " + e.getMessage()) + "}";
        }
        answer(exchange, 200, result);
    }

    private static String read(HttpExchange exchange) throws IOException {
        return new String(exchange.getRequestBody().readAllBytes(), StandardCharsets.UTF_8);
    }

    private static void answer(HttpExchange exchange, int status, String body) throws IOException {
        byte[] bytes = body.getBytes(StandardCharsets.UTF_8);
        exchange.getResponseHeaders().set("Content-Type", "application/json");
        exchange.sendResponseHeaders(status, bytes.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(bytes);
        }
    }
}
