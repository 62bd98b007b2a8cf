/*
 * Stands in for Google's Directions API (directions/json) for PlacesServer, which also stands in
 * for the Places web service. The route is computed from the two points alone: along the
 * meridian first, then one turn onto the parallel of the destination.
 */
package com.selvivio.placesserver;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.util.Locale;
import java.util.Map;

class Directions {

    /** Mean earth radius in metres, for the haversine distance. */
    static final double EARTH_RADIUS = 6371008.8;

    /**
     * origin and destination are "lat,lng". The route heads north or south along the origin's
     * longitude to the destination's latitude, then turns left or right to head east or west to
     * the destination; a leg of no length is left out. Distances are great-circle metres; each
     * duration assumes a steady speed for the mode (driving unless mode says otherwise).
     */
    static JSONObject route(Map<String, String> params) throws JSONException {
        JSONObject answer = new JSONObject();
        double[] from = parsePoint(params.get("origin"));
        double[] to = parsePoint(params.get("destination"));
        if (from == null || to == null)
            return answer.put("geocoded_waypoints", new JSONArray()).put("routes", new JSONArray()).put("status", "ZERO_RESULTS");
        String mode = params.get("mode") == null ? "driving" : params.get("mode").toLowerCase(Locale.US);
        double speed = mode.equals("walking") ? 5 : mode.equals("bicycling") ? 15 : mode.equals("transit") ? 20 : 30;
        speed = speed / 3.6;
        String travelMode = mode.equals("walking") || mode.equals("bicycling") || mode.equals("transit") ? mode.toUpperCase(Locale.US) : "DRIVING";

        double[] corner = {to[0], from[1]};
        JSONArray steps = new JSONArray();
        double total = 0;
        long seconds = 0;
        boolean north = to[0] > from[0];
        double along = distance(from[0], from[1], corner[0], corner[1]);
        if (along >= 1) {
            steps.put(step("Head <b>" + (north ? "north" : "south") + "</b>", null, from, corner, along, speed, travelMode));
            total += along;
            seconds += Math.round(along / speed);
        }
        boolean east = to[1] > from[1];
        double across = distance(corner[0], corner[1], to[0], to[1]);
        if (across >= 1) {
            String side = east == north ? "right" : "left";
            String where = east ? "east" : "west";
            if (steps.length() == 0)
                steps.put(step("Head <b>" + where + "</b>", null, corner, to, across, speed, travelMode));
            else
                steps.put(step("Turn <b>" + side + "</b> to head <b>" + where + "</b>", "turn-" + side, corner, to, across, speed, travelMode));
            total += across;
            seconds += Math.round(across / speed);
        }

        JSONObject leg = new JSONObject();
        leg.put("distance", distanceJson(total));
        leg.put("duration", durationJson(seconds));
        leg.put("end_address", point(to[0], to[1]));
        leg.put("end_location", location(to));
        leg.put("start_address", point(from[0], from[1]));
        leg.put("start_location", location(from));
        leg.put("steps", steps);

        double[][] line = along >= 1 && across >= 1 ? new double[][]{from, corner, to} : new double[][]{from, to};
        JSONObject route = new JSONObject();
        route.put("bounds", new JSONObject()
                .put("northeast", location(new double[]{Math.max(from[0], to[0]), Math.max(from[1], to[1])}))
                .put("southwest", location(new double[]{Math.min(from[0], to[0]), Math.min(from[1], to[1])})));
        route.put("copyrights", "");
        route.put("legs", new JSONArray().put(leg));
        route.put("overview_polyline", new JSONObject().put("points", encode(line)));
        route.put("summary", "");
        route.put("warnings", new JSONArray());
        route.put("waypoint_order", new JSONArray());
        JSONObject waypoint = new JSONObject().put("geocoder_status", "OK");
        return answer.put("geocoded_waypoints", new JSONArray().put(waypoint).put(waypoint))
                .put("routes", new JSONArray().put(route)).put("status", "OK");
    }

    private static JSONObject step(String html, String maneuver, double[] start, double[] end, double metres, double speed, String travelMode) throws JSONException {
        JSONObject step = new JSONObject();
        step.put("distance", distanceJson(metres));
        step.put("duration", durationJson(Math.round(metres / speed)));
        step.put("end_location", location(end));
        step.put("html_instructions", html);
        if (maneuver != null)
            step.put("maneuver", maneuver);
        step.put("polyline", new JSONObject().put("points", encode(new double[][]{start, end})));
        step.put("start_location", location(start));
        step.put("travel_mode", travelMode);
        return step;
    }

    private static JSONObject location(double[] point) throws JSONException {
        return new JSONObject().put("lat", point[0]).put("lng", point[1]);
    }

    private static String point(double lat, double lng) {
        return String.format(Locale.US, "%.6f,%.6f", lat, lng);
    }

    /** "350 m" under a kilometre, "1.2 km" under a hundred, "123 km" beyond. */
    static JSONObject distanceJson(double metres) throws JSONException {
        long value = Math.round(metres);
        String text;
        if (value < 1000)
            text = value + " m";
        else if (value < 100000)
            text = String.format(Locale.US, "%.1f km", value / 1000.0);
        else
            text = Math.round(value / 1000.0) + " km";
        return new JSONObject().put("text", text).put("value", value);
    }

    /** "1 min", "25 mins", "1 hour 5 mins", "2 days 3 hours"; never under a minute. */
    static JSONObject durationJson(long seconds) throws JSONException {
        long minutes = Math.max(1, Math.round(seconds / 60.0));
        String text;
        if (minutes < 60)
            text = plural(minutes, "min");
        else if (minutes < 24 * 60)
            text = plural(minutes / 60, "hour") + (minutes % 60 > 0 ? " " + plural(minutes % 60, "min") : "");
        else {
            long hours = Math.round(minutes / 60.0);
            text = plural(hours / 24, "day") + (hours % 24 > 0 ? " " + plural(hours % 24, "hour") : "");
        }
        return new JSONObject().put("text", text).put("value", seconds);
    }

    private static String plural(long count, String unit) {
        return count + " " + unit + (count == 1 ? "" : "s");
    }

    /** "lat,lng" as two numbers, or null when missing, malformed or out of range. */
    static double[] parsePoint(String text) {
        if (text == null)
            return null;
        String[] parts = text.split(",");
        if (parts.length != 2)
            return null;
        try {
            double lat = Double.parseDouble(parts[0].trim());
            double lng = Double.parseDouble(parts[1].trim());
            if (Double.isNaN(lat) || Double.isNaN(lng) || Math.abs(lat) > 90 || Math.abs(lng) > 180)
                return null;
            return new double[]{lat, lng};
        } catch (NumberFormatException e) {
            return null;
        }
    }

    /** Great-circle distance in metres (haversine formula). */
    static double distance(double lat1, double lng1, double lat2, double lng2) {
        double dLat = Math.toRadians(lat2 - lat1);
        double dLng = Math.toRadians(lng2 - lng1);
        double a = Math.sin(dLat / 2) * Math.sin(dLat / 2)
                + Math.cos(Math.toRadians(lat1)) * Math.cos(Math.toRadians(lat2)) * Math.sin(dLng / 2) * Math.sin(dLng / 2);
        return 2 * EARTH_RADIUS * Math.atan2(Math.sqrt(a), Math.sqrt(1 - a));
    }

    /**
     * The encoded polyline format: each coordinate times 1e5, rounded, taken as the difference
     * from the previous point's; that signed value shifted left by one (inverted when negative),
     * cut into 5-bit groups from the low end, each but the last or-ed with 0x20, plus 63, as
     * characters. Latitude before longitude for every point.
     */
    static String encode(double[][] points) {
        StringBuilder out = new StringBuilder();
        long lastLat = 0, lastLng = 0;
        for (double[] point : points) {
            long lat = Math.round(point[0] * 1e5);
            long lng = Math.round(point[1] * 1e5);
            encodeValue(lat - lastLat, out);
            encodeValue(lng - lastLng, out);
            lastLat = lat;
            lastLng = lng;
        }
        return out.toString();
    }

    private static void encodeValue(long value, StringBuilder out) {
        long shifted = value < 0 ? ~(value << 1) : value << 1;
        while (shifted >= 0x20) {
            out.append((char) ((0x20 | (shifted & 0x1f)) + 63));
            shifted >>= 5;
        }
        out.append((char) (shifted + 63));
    }
}
