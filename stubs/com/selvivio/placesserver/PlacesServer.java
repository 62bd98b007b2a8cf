/*
 * Stands in for Google's Places web service (place/nearbysearch/json, place/details/json,
 * place/photo) and the Directions API (directions/json). A plain JDK HTTP server bound to
 * 127.0.0.1 that computes every answer from a places data file; see PlacesData for its format.
 */
package com.selvivio.placesserver;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;
import com.sun.net.httpserver.HttpServer;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.io.File;
import java.io.IOException;
import java.io.OutputStream;
import java.io.UnsupportedEncodingException;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * Usage: {@code PlacesServer server = PlacesServer.start(dataFile, 0, 0);} then point
 * ApplicationConstants.PLACES_BASE_URL at {@link #getBaseUrl()}, and {@link #stop()} at the end.
 * The request quota counts the JSON requests (nearby search, details, directions); once that many
 * were answered, each further one gets OVER_QUERY_LIMIT. A quota of 0 or less means no limit.
 */
public class PlacesServer {

    /** Results per nearby-search page, and the most a search hands out over all its pages. */
    static final int PAGE_SIZE = 20;
    static final int MAX_RESULTS = 60;
    /** The widest radius a nearby search accepts; rankby=distance searches within it too. */
    static final int MAX_RADIUS = 50000;

    private PlacesData data;
    private final HttpServer server;
    private final ExecutorService executor;
    private final int requestQuota;
    private int requestsAnswered = 0;
    private int tokenCount = 0;
    private final Map<String, List<PlacesData.Place>> pages = new HashMap<>();
    private final List<String> requests = Collections.synchronizedList(new ArrayList<String>());

    private PlacesServer(int port, int requestQuota) throws IOException {
        this.requestQuota = requestQuota;
        server = HttpServer.create(new InetSocketAddress(InetAddress.getByName("127.0.0.1"), port), 0);
        server.createContext("/maps/api/", new HttpHandler() {
            @Override
            public void handle(HttpExchange exchange) throws IOException {
                serve(exchange);
            }
        });
        server.createContext("/userphotos/", new HttpHandler() {
            @Override
            public void handle(HttpExchange exchange) throws IOException {
                serveUserPhoto(exchange);
            }
        });
        executor = Executors.newFixedThreadPool(4, runnable -> {
            Thread thread = new Thread(runnable, "places-server");
            thread.setDaemon(true);
            return thread;
        });
        server.setExecutor(executor);
    }

    /**
     * Reads the data file and starts serving on 127.0.0.1. A port of 0 lets the system choose one.
     */
    public static PlacesServer start(File dataFile, int port, int requestQuota) throws IOException {
        PlacesServer placesServer = new PlacesServer(port, requestQuota);
        try {
            placesServer.data = PlacesData.read(dataFile, "http://127.0.0.1:" + placesServer.getPort() + "/userphotos/");
        } catch (IOException e) {
            placesServer.stop();
            throw e;
        }
        placesServer.server.start();
        return placesServer;
    }

    public int getPort() {
        return server.getAddress().getPort();
    }

    /** The address to assign to ApplicationConstants.PLACES_BASE_URL, ending in "/maps/api/". */
    public String getBaseUrl() {
        return "http://127.0.0.1:" + getPort() + "/maps/api/";
    }

    /** The path and query of every request received so far, oldest first. */
    public List<String> getRequests() {
        synchronized (requests) {
            return new ArrayList<>(requests);
        }
    }

    public void stop() {
        server.stop(0);
        executor.shutdownNow();
    }

    private void serve(HttpExchange exchange) throws IOException {
        String path = exchange.getRequestURI().getRawPath().substring("/maps/api/".length());
        String query = exchange.getRequestURI().getRawQuery();
        requests.add(exchange.getRequestURI().toString());
        Map<String, String> params = parseQuery(query);
        try {
            if (path.equals("place/photo")) {
                servePhoto(exchange, params.get("photoreference"));
                return;
            }
            JSONObject answer;
            if (path.equals("place/nearbysearch/json")) {
                answer = overQuota() ? over(new JSONObject().put("results", new JSONArray())) : nearbySearch(params);
            } else if (path.equals("place/details/json")) {
                answer = overQuota() ? over(new JSONObject()) : details(params);
            } else if (path.equals("directions/json")) {
                answer = overQuota() ? over(new JSONObject().put("routes", new JSONArray())) : Directions.route(params);
            } else {
                send(exchange, 404, "text/plain", "Not found".getBytes(StandardCharsets.UTF_8));
                return;
            }
            send(exchange, 200, "application/json; charset=UTF-8", answer.toString().getBytes(StandardCharsets.UTF_8));
        } catch (JSONException e) {
            send(exchange, 500, "text/plain", e.toString().getBytes(StandardCharsets.UTF_8));
        }
    }

    /** Counts one JSON request, and tells whether the quota was already spent before it. */
    private synchronized boolean overQuota() {
        // The count runs from start for the life of this server and never resets, unlike the real
        // service's quota, which is per day.
        if (requestQuota > 0 && requestsAnswered >= requestQuota)
            return true;
        requestsAnswered++;
        return false;
    }

    private static JSONObject over(JSONObject answer) throws JSONException {
        answer.put("error_message", "You have exceeded your daily request quota for this API.");
        answer.put("status", "OVER_QUERY_LIMIT");
        return answer;
    }

    /**
     * location plus type and/or keyword, within radius metres or ranked by distance; nearest
     * first, PAGE_SIZE a page. A pagetoken hands out the next page of an earlier search.
     */
    private JSONObject nearbySearch(Map<String, String> params) throws JSONException {
        JSONObject answer = new JSONObject();
        answer.put("html_attributions", new JSONArray());
        List<PlacesData.Place> found;
        String token = params.get("pagetoken");
        if (token != null && token.length() > 0) {
            synchronized (this) {
                found = pages.get(token);
            }
            if (found == null)
                return status(answer.put("results", new JSONArray()), "INVALID_REQUEST");
        } else {
            double[] location = Directions.parsePoint(params.get("location"));
            String type = params.get("type");
            String keyword = params.get("keyword");
            String radiusText = params.get("radius");
            boolean byDistance = "distance".equalsIgnoreCase(params.get("rankby"));
            boolean hasFilter = (type != null && type.trim().length() > 0) || (keyword != null && keyword.trim().length() > 0);
            double radius = MAX_RADIUS;
            if (location == null || (byDistance && (radiusText != null || !hasFilter)) || (!byDistance && radiusText == null))
                return status(answer.put("results", new JSONArray()), "INVALID_REQUEST");
            if (!byDistance) {
                try {
                    radius = Math.min(Double.parseDouble(radiusText), MAX_RADIUS);
                } catch (NumberFormatException e) {
                    return status(answer.put("results", new JSONArray()), "INVALID_REQUEST");
                }
            }
            found = data.search(location[0], location[1], radius, type, keyword);
            if (found.size() > MAX_RESULTS)
                found = new ArrayList<>(found.subList(0, MAX_RESULTS));
        }
        JSONArray results = new JSONArray();
        for (int i = 0; i < found.size() && i < PAGE_SIZE; i++)
            results.put(found.get(i).toSearchResult());
        if (found.size() > PAGE_SIZE) {
            synchronized (this) {
                tokenCount++;
                // The token is usable as soon as this answer is sent, unlike the real Places
                // service, where a new next_page_token only becomes valid after a short delay.
                String next = "page" + tokenCount + "x" + Long.toHexString(System.nanoTime());
                pages.put(next, new ArrayList<>(found.subList(PAGE_SIZE, found.size())));
                answer.put("next_page_token", next);
            }
        }
        answer.put("results", results);
        return status(answer, results.length() > 0 ? "OK" : "ZERO_RESULTS");
    }

    private JSONObject details(Map<String, String> params) throws JSONException {
        JSONObject answer = new JSONObject();
        answer.put("html_attributions", new JSONArray());
        String id = params.get("placeid") != null ? params.get("placeid") : params.get("place_id");
        if (id == null || id.length() == 0)
            return status(answer, "INVALID_REQUEST");
        PlacesData.Place place = data.find(id);
        if (place == null)
            return status(answer, "NOT_FOUND");
        answer.put("result", place.toDetails());
        return status(answer, "OK");
    }

    private static JSONObject status(JSONObject answer, String status) throws JSONException {
        return answer.put("status", status);
    }

    private void servePhoto(HttpExchange exchange, String reference) throws IOException {
        PlacesData.Photo photo = reference == null ? null : data.findPhoto(reference);
        if (reference == null || reference.length() == 0) {
            send(exchange, 400, "text/plain", "photoreference is missing".getBytes(StandardCharsets.UTF_8));
        } else if (photo == null || !photo.file.isFile()) {
            send(exchange, 404, "text/plain", "No such photo".getBytes(StandardCharsets.UTF_8));
        } else {
            // The image bytes come straight back with 200, unlike the real Places photo request,
            // which answers with a redirect to the image's address.
            send(exchange, 200, contentType(photo.file), Files.readAllBytes(photo.file.toPath()));
        }
    }

    private void serveUserPhoto(HttpExchange exchange) throws IOException {
        requests.add(exchange.getRequestURI().toString());
        String key = exchange.getRequestURI().getRawPath().substring("/userphotos/".length());
        File file = data.userPhotos.get(key);
        if (file == null || !file.isFile())
            send(exchange, 404, "text/plain", "No such photo".getBytes(StandardCharsets.UTF_8));
        else
            send(exchange, 200, contentType(file), Files.readAllBytes(file.toPath()));
    }

    static String contentType(File file) {
        String name = file.getName().toLowerCase(Locale.US);
        if (name.endsWith(".jpg") || name.endsWith(".jpeg"))
            return "image/jpeg";
        if (name.endsWith(".gif"))
            return "image/gif";
        if (name.endsWith(".webp"))
            return "image/webp";
        return "image/png";
    }

    private static void send(HttpExchange exchange, int code, String contentType, byte[] body) throws IOException {
        exchange.getResponseHeaders().set("Content-Type", contentType);
        exchange.sendResponseHeaders(code, body.length);
        OutputStream out = exchange.getResponseBody();
        out.write(body);
        out.close();
    }

    /** Splits a raw query into decoded names and values; a repeated name keeps its first value. */
    static Map<String, String> parseQuery(String query) {
        Map<String, String> params = new LinkedHashMap<>();
        if (query == null)
            return params;
        for (String pair : query.split("&")) {
            if (pair.length() == 0)
                continue;
            int eq = pair.indexOf('=');
            String name = decode(eq < 0 ? pair : pair.substring(0, eq));
            String value = eq < 0 ? "" : decode(pair.substring(eq + 1));
            if (!params.containsKey(name))
                params.put(name, value);
        }
        return params;
    }

    private static String decode(String text) {
        try {
            return URLDecoder.decode(text, "UTF-8");
        } catch (UnsupportedEncodingException | IllegalArgumentException e) {
            return text;
        }
    }
}
