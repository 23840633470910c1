// Stand-in for the location and weather server: answers world, search and weather requests from locations.json.
package server;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class YoServerStandIn {
    private final JSONArray myLocations;
    private HttpServer myServer;

    public YoServerStandIn() throws IOException, JSONException {
        String path = System.getProperty("yo.server.data", "stubs/server/locations.json");
        myLocations = new JSONObject(new String(Files.readAllBytes(Paths.get(path)), StandardCharsets.UTF_8)).getJSONArray("locations");
    }

    public int start(int port) throws IOException {
        myServer = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), port), 0);
        myServer.createContext("/cgi-bin/wimo/server/index.pl", this::handle);
        myServer.start();
        return myServer.getAddress().getPort();
    }

    public void stop() {
        myServer.stop(0);
    }

    private void handle(HttpExchange exchange) throws IOException {
        Map<String, String> query = new HashMap<>();
        String raw = exchange.getRequestURI().getRawQuery();
        for (String pair : raw == null ? new String[0] : raw.split("&")) {
            String[] kv = pair.split("=", 2);
            query.put(kv[0], kv.length > 1 ? URLDecoder.decode(kv[1], StandardCharsets.UTF_8) : "");
        }
        byte[] body;
        try {
            body = answer(query).toString().getBytes(StandardCharsets.UTF_8);
        } catch (JSONException e) {
            throw new IOException(e);
        }
        exchange.getResponseHeaders().set("Content-Type", "application/json");
        exchange.sendResponseHeaders(200, body.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(body);
        }
    }

    private JSONObject answer(Map<String, String> query) throws JSONException {
        String request = query.get("request");
        if ("search".equals(request)) {
            String text = query.getOrDefault("query", "").toLowerCase();
            JSONArray found = new JSONArray();
            for (int i = 0; i < myLocations.length(); i++) {
                JSONObject location = myLocations.getJSONObject(i);
                if (location.getString("name").toLowerCase().contains(text)) {
                    found.put(new JSONObject().put("geoname_id", location.getString("id")).put("name", location.getString("name")));
                }
            }
            return new JSONObject().put("search", found);
        }
        JSONObject location = null;
        for (int i = 0; i < myLocations.length(); i++) {
            if (myLocations.getJSONObject(i).getString("id").equals(query.get("id"))) {
                location = myLocations.getJSONObject(i);
            }
        }
        if (location == null || !"world".equals(request) && !"weather".equals(request)) {
            boolean found = location != null;
            return new JSONObject().put("error", new JSONObject().put("id", found ? "unknownRequest" : "locationNotFound")
                    .put("$t", found ? "unknown request " + request : "no location with id " + query.get("id")));
        }
        if ("weather".equals(request)) {
            return new JSONObject().put("weather", location.getJSONObject("weather"));
        }
        JSONObject info = new JSONObject(location.toString());
        info.remove("weather");
        return new JSONObject().put("l", info);
    }

    public static void main(String[] args) throws Exception {
        int port = new YoServerStandIn().start(args.length > 0 ? Integer.parseInt(args[0]) : 8080);
        System.out.println("Server stand-in on http://127.0.0.1:" + port);
    }
}
