// Stand-in for the servers the app calls (exchange rates, feedback, recommended-app and flash-screen
// lists, downloads): an HTTP server on 127.0.0.1 that serves only the data tests or the start put in.
// start() sets the system property "jsq.server" to its address.
package com.velrito.stub;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.CopyOnWriteArrayList;

public class LocalServer {
    /** Currency code -> CNY per unit, for GET /microservice/currency. */
    public static final Map<String, Double> rates = new ConcurrentHashMap<>();
    /** Forms posted to /app/feedback/add-feedback.do. */
    public static final List<Map<String, String>> feedback = new CopyOnWriteArrayList<>();
    /** JSON objects served as a JSON array by GET /app/list and /flash/list. */
    public static final List<String> apps = new CopyOnWriteArrayList<>();
    public static final List<String> flashScreens = new CopyOnWriteArrayList<>();
    /** Path (e.g. "/download/a.apk") -> file content. */
    public static final Map<String, byte[]> downloads = new ConcurrentHashMap<>();
    private static HttpServer server;

    public static synchronized String start() throws IOException {
        if (server == null) {
            server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
            server.createContext("/", LocalServer::handle);
            server.start();
            System.setProperty("jsq.server", "http://127.0.0.1:" + server.getAddress().getPort());
        }
        return System.getProperty("jsq.server");
    }

    public static synchronized void stop() {
        if (server != null) {
            server.stop(0);
            server = null;
            System.clearProperty("jsq.server");
        }
    }

    private static void handle(HttpExchange x) throws IOException {
        String path = x.getRequestURI().getPath();
        Map<String, String> query = form(x.getRequestURI().getRawQuery());
        ByteArrayOutputStream in = new ByteArrayOutputStream();
        try (InputStream is = x.getRequestBody()) {
            byte[] buf = new byte[4096];
            for (int n; (n = is.read(buf)) > 0; ) {
                in.write(buf, 0, n);
            }
        }
        String text = null;
        byte[] body = null;
        Double rate = rates.get(String.valueOf(query.get("fromCurrency")));
        if (path.equals("/microservice/currency") && rate != null && "CNY".equals(query.get("toCurrency"))) {
            text = "{\"retData\":{\"fromCurrency\":\"" + query.get("fromCurrency")
                    + "\",\"toCurrency\":\"CNY\",\"currency\":" + rate + "}}";
        } else if (path.equals("/app/feedback/add-feedback.do") && x.getRequestMethod().equals("POST")) {
            feedback.add(form(in.toString("UTF-8")));
            text = "{\"success\":true}";
        } else if (path.equals("/app/list")) {
            text = "[" + String.join(",", apps) + "]";
        } else if (path.equals("/flash/list")) {
            text = "[" + String.join(",", flashScreens) + "]";
        } else if (path.startsWith("/download/")) {
            body = downloads.get(path);
        }
        if (text != null) {
            body = text.getBytes("UTF-8");
            x.getResponseHeaders().set("Content-Type", "application/json; charset=utf-8");
        }
        x.sendResponseHeaders(body == null ? 404 : 200, body == null || body.length == 0 ? -1 : body.length);
        try (OutputStream out = x.getResponseBody()) {
            if (body != null) {
                out.write(body);
            }
        }
    }

    private static Map<String, String> form(String s) throws IOException {
        Map<String, String> m = new HashMap<>();
        if (s != null && !s.isEmpty()) {
            for (String pair : s.split("&")) {
                int i = pair.indexOf('=');
                m.put(URLDecoder.decode(i < 0 ? pair : pair.substring(0, i), "UTF-8"),
                        i < 0 ? "" : URLDecoder.decode(pair.substring(i + 1), "UTF-8"));
            }
        }
        return m;
    }
}
