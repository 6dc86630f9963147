// Stand-in for the push server that NemoService talks to. A small HTTP server on 127.0.0.1 that
// keeps the devices it is sent in memory:
//   POST   /devices       body {"registrationId": ..., "platform": ...}: adds the device (201) or,
//                         when it is known, keeps it alive (200)
//   DELETE /devices/{id}  forgets the device (200), 404 when it is not known
// Both answer {"device": {"registrationId", "platform", "lastSeen"}}.
// While told to fail, every request gets a 503.
package com.symebex.stubs;

import com.google.gson.Gson;
import com.google.gson.JsonObject;
import com.google.gson.JsonParseException;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;
import com.sun.net.httpserver.HttpServer;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.time.Instant;
import java.util.LinkedHashMap;
import java.util.Map;

public class PushServer {

    /**
     * A device as the server holds it; timesSeen counts the adds and keep-alives it was sent.
     */
    public static final class Registration {
        public final String registrationId;
        public final String platform;
        public final String lastSeen;
        public final int timesSeen;

        Registration(String registrationId, String platform, String lastSeen, int timesSeen) {
            this.registrationId = registrationId;
            this.platform = platform;
            this.lastSeen = lastSeen;
            this.timesSeen = timesSeen;
        }
    }

    private static final String DEVICES = "/devices";

    private final Map<String, Registration> devices = new LinkedHashMap<>();
    private final Gson gson = new Gson();
    private HttpServer server;
    private volatile boolean failing;

    /**
     * Starts listening on an ephemeral port of 127.0.0.1 and returns the port.
     */
    public synchronized int start() throws IOException {
        if (server == null) {
            server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
            server.createContext(DEVICES, new HttpHandler() {
                @Override
                public void handle(HttpExchange exchange) throws IOException {
                    try {
                        answer(exchange);
                    } finally {
                        exchange.close();
                    }
                }
            });
            server.start();
        }
        return server.getAddress().getPort();
    }

    public synchronized int port() {
        return server.getAddress().getPort();
    }

    /**
     * The base URL to give NemoService ("push-server-url").
     */
    public String url() {
        return "http://127.0.0.1:" + port();
    }

    public synchronized void stop() {
        if (server != null) {
            server.stop(0);
            server = null;
        }
    }

    public void setFailing(boolean failing) {
        this.failing = failing;
    }

    /**
     * A copy of the devices held, by registration id, in the order they were added.
     */
    public synchronized Map<String, Registration> devices() {
        return new LinkedHashMap<>(devices);
    }

    private void answer(HttpExchange exchange) throws IOException {
        String method = exchange.getRequestMethod();
        String path = exchange.getRequestURI().getPath();
        String body = read(exchange.getRequestBody());

        if (failing) {
            respond(exchange, 503, error("push server unavailable"));
        } else if (DEVICES.equals(path) || (DEVICES + "/").equals(path)) {
            if ("POST".equals(method)) {
                addOrKeepAlive(exchange, body);
            } else {
                respond(exchange, 405, error("method not allowed"));
            }
        } else if (path.startsWith(DEVICES + "/") && (path.indexOf('/', DEVICES.length() + 1) == -1)) {
            if ("DELETE".equals(method)) {
                delete(exchange, path.substring(DEVICES.length() + 1));
            } else {
                respond(exchange, 405, error("method not allowed"));
            }
        } else {
            respond(exchange, 404, error("not found"));
        }
    }

    private void addOrKeepAlive(HttpExchange exchange, String body) throws IOException {
        JsonObject request;
        try {
            request = gson.fromJson(body, JsonObject.class);
        } catch (JsonParseException e) {
            request = null;
        }
        String registrationId = string(request, "registrationId");
        if ((registrationId == null) || registrationId.isEmpty()) {
            respond(exchange, 400, error("registrationId is required"));
            return;
        }
        String platform = string(request, "platform");

        Registration registration;
        boolean added;
        synchronized (this) {
            Registration known = devices.get(registrationId);
            added = known == null;
            if (platform == null) {
                platform = added ? "" : known.platform;
            }
            registration = new Registration(registrationId, platform, Instant.now().toString(), added ? 1 : known.timesSeen + 1);
            devices.put(registrationId, registration);
        }
        respond(exchange, added ? 201 : 200, deviceReturn(registration));
    }

    private void delete(HttpExchange exchange, String registrationId) throws IOException {
        Registration removed;
        synchronized (this) {
            removed = devices.remove(registrationId);
        }
        if (removed == null) {
            respond(exchange, 404, error("unknown device"));
        } else {
            respond(exchange, 200, deviceReturn(removed));
        }
    }

    private JsonObject deviceReturn(Registration registration) {
        JsonObject device = new JsonObject();
        device.addProperty("registrationId", registration.registrationId);
        device.addProperty("platform", registration.platform);
        device.addProperty("lastSeen", registration.lastSeen);
        JsonObject answer = new JsonObject();
        answer.add("device", device);
        return answer;
    }

    private static JsonObject error(String message) {
        JsonObject error = new JsonObject();
        error.addProperty("error", message);
        return error;
    }

    private static String string(JsonObject object, String name) {
        if ((object == null) || !object.has(name) || !object.get(name).isJsonPrimitive()) {
            return null;
        }
        return object.get(name).getAsString();
    }

    private void respond(HttpExchange exchange, int status, JsonObject json) throws IOException {
        byte[] bytes = gson.toJson(json).getBytes(StandardCharsets.UTF_8);
        exchange.getResponseHeaders().set("Content-Type", "application/json; charset=UTF-8");
        exchange.sendResponseHeaders(status, bytes.length);
        OutputStream out = exchange.getResponseBody();
        out.write(bytes);
        out.close();
    }

    private static String read(InputStream in) throws IOException {
        ByteArrayOutputStream bytes = new ByteArrayOutputStream();
        byte[] buffer = new byte[4096];
        int count;
        while ((count = in.read(buffer)) != -1) {
            bytes.write(buffer, 0, count);
        }
        return new String(bytes.toByteArray(), StandardCharsets.UTF_8);
    }
}
