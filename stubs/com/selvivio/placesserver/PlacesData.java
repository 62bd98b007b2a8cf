/*
 * Stands in for the places that Google's Places web service and Directions API know: the places
 * data file that PlacesServer answers from.
 */
package com.selvivio.placesserver;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.io.DataInputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;

/**
 * The data file is JSON: {"places": [place, ...]}. A place has
 * place_id, name, vicinity, formatted_address, lat, lng, types (array), and optionally
 * keywords (array of other words the service indexes for it, such as cuisine), open_now (boolean),
 * weekday_text (array), formatted_phone_number, website, rating, reviews and photos.
 * A review has author_name, rating, text, optionally profile_photo_url, and time (epoch seconds)
 * or days_ago (its time is then that many days before the server started).
 * A photo has photo_reference, file and optionally width and height (read from a PNG's header
 * when absent). A file path, and a profile_photo_url that is not an http(s) address, are
 * relative to the data file's folder; such a profile photo is served by the server itself.
 */
class PlacesData {

    final List<Place> places = new ArrayList<>();
    final Map<String, File> userPhotos = new HashMap<>();
    private String userPhotoBase;

    /** userPhotoBase is the address under which the server serves profile photos it holds. */
    static PlacesData read(File dataFile, String userPhotoBase) throws IOException {
        String text = new String(Files.readAllBytes(dataFile.toPath()), StandardCharsets.UTF_8);
        File folder = dataFile.getAbsoluteFile().getParentFile();
        long now = System.currentTimeMillis() / 1000L;
        PlacesData data = new PlacesData();
        data.userPhotoBase = userPhotoBase;
        try {
            JSONArray list = new JSONObject(text).getJSONArray("places");
            for (int i = 0; i < list.length(); i++)
                data.places.add(data.new Place(list.getJSONObject(i), folder, now));
        } catch (JSONException e) {
            throw new IOException("Bad places data file " + dataFile + ": " + e.getMessage(), e);
        }
        return data;
    }

    Place find(String placeId) {
        for (Place place : places)
            if (place.id.equals(placeId))
                return place;
        return null;
    }

    Photo findPhoto(String reference) {
        for (Place place : places)
            for (Photo photo : place.photos)
                if (photo.reference.equals(reference))
                    return photo;
        return null;
    }

    /** Places within radius metres of the point that match type and keyword, nearest first. */
    List<Place> search(final double lat, final double lng, double radius, String type, String keyword) {
        List<Place> found = new ArrayList<>();
        for (Place place : places) {
            if (Directions.distance(lat, lng, place.lat, place.lng) > radius)
                continue;
            if (type != null && type.trim().length() > 0 && !place.hasType(type.trim()))
                continue;
            if (keyword != null && keyword.trim().length() > 0 && !place.matches(keyword))
                continue;
            found.add(place);
        }
        Collections.sort(found, new Comparator<Place>() {
            @Override
            public int compare(Place a, Place b) {
                return Double.compare(Directions.distance(lat, lng, a.lat, a.lng), Directions.distance(lat, lng, b.lat, b.lng));
            }
        });
        return found;
    }

    /** Lower case, letters and digits only, so "Pizza Hut" and "pizzahut" compare alike. */
    static String squeeze(String text) {
        StringBuilder out = new StringBuilder();
        for (char c : text.toLowerCase(Locale.ROOT).toCharArray())
            if (Character.isLetterOrDigit(c))
                out.append(c);
        return out.toString();
    }

    static class Photo {
        String reference;
        int width, height;
        File file;

        JSONObject toJson() throws JSONException {
            return new JSONObject().put("height", height).put("html_attributions", new JSONArray())
                    .put("photo_reference", reference).put("width", width);
        }
    }

    class Place {
        final JSONObject source;
        final String id, name;
        final double lat, lng;
        final List<String> types = new ArrayList<>();
        final List<String> content = new ArrayList<>();
        final List<Photo> photos = new ArrayList<>();
        final JSONArray reviews = new JSONArray();

        Place(JSONObject json, File folder, long now) throws JSONException, IOException {
            source = json;
            id = json.getString("place_id");
            name = json.getString("name");
            lat = json.getDouble("lat");
            lng = json.getDouble("lng");
            JSONArray typeList = json.optJSONArray("types");
            for (int i = 0; typeList != null && i < typeList.length(); i++)
                types.add(typeList.getString(i));
            content.add(name);
            content.add(json.optString("vicinity"));
            content.addAll(types);
            JSONArray keywords = json.optJSONArray("keywords");
            for (int i = 0; keywords != null && i < keywords.length(); i++)
                content.add(keywords.getString(i));
            JSONArray reviewList = json.optJSONArray("reviews");
            for (int i = 0; reviewList != null && i < reviewList.length(); i++) {
                JSONObject review = reviewList.getJSONObject(i);
                content.add(review.optString("text"));
                JSONObject out = new JSONObject();
                out.put("author_name", review.optString("author_name"));
                String picture = review.optString("profile_photo_url", "");
                if (picture.length() > 0) {
                    if (!picture.startsWith("http://") && !picture.startsWith("https://")) {
                        String key = id + "-" + i + picture.substring(Math.max(0, picture.lastIndexOf('.')));
                        userPhotos.put(key, new File(folder, picture));
                        picture = userPhotoBase + key;
                    }
                    out.put("profile_photo_url", picture);
                }
                out.put("rating", review.optInt("rating"));
                out.put("text", review.optString("text"));
                out.put("time", review.has("time") ? review.getLong("time") : now - review.optLong("days_ago") * 86400L);
                reviews.put(out);
            }
            JSONArray photoList = json.optJSONArray("photos");
            for (int i = 0; photoList != null && i < photoList.length(); i++) {
                JSONObject item = photoList.getJSONObject(i);
                Photo photo = new Photo();
                photo.reference = item.getString("photo_reference");
                photo.file = new File(folder, item.getString("file"));
                int[] size = item.has("width") ? null : pngSize(photo.file);
                photo.width = size != null ? size[0] : item.optInt("width");
                photo.height = size != null ? size[1] : item.optInt("height");
                photos.add(photo);
            }
        }

        boolean hasType(String type) {
            for (String own : types)
                if (own.equalsIgnoreCase(type))
                    return true;
            return false;
        }

        /**
         * The keyword matches, case and spacing aside, inside the name, vicinity, a type, a
         * keyword or a review text. A keyword of several parts ("bars-pubs") also matches when
         * each part does. A trailing plural "s" may be missing from the place's words.
         */
        boolean matches(String keyword) {
            if (contains(squeeze(keyword)))
                return true;
            String[] parts = keyword.split("[^\\p{L}\\p{N}]+");
            int matched = 0, count = 0;
            for (String part : parts) {
                if (part.length() == 0)
                    continue;
                count++;
                if (contains(squeeze(part)))
                    matched++;
            }
            return count > 1 && matched == count;
        }

        private boolean contains(String term) {
            if (term.length() == 0)
                return false;
            String single = term.length() > 3 && term.endsWith("s") ? term.substring(0, term.length() - 1) : term;
            for (String text : content) {
                String squeezed = squeeze(text);
                if (squeezed.contains(term) || squeezed.contains(single))
                    return true;
            }
            return false;
        }

        private JSONObject geometry() throws JSONException {
            return new JSONObject().put("location", new JSONObject().put("lat", lat).put("lng", lng));
        }

        /** The fields of one nearby-search result; the first photo only, as the service gives. */
        JSONObject toSearchResult() throws JSONException {
            JSONObject result = new JSONObject();
            result.put("geometry", geometry());
            result.put("name", name);
            if (source.has("open_now"))
                result.put("opening_hours", new JSONObject().put("open_now", source.getBoolean("open_now")));
            if (!photos.isEmpty())
                result.put("photos", new JSONArray().put(photos.get(0).toJson()));
            result.put("place_id", id);
            if (source.has("rating"))
                result.put("rating", source.getDouble("rating"));
            result.put("types", new JSONArray(types));
            result.put("vicinity", source.optString("vicinity"));
            return result;
        }

        JSONObject toDetails() throws JSONException {
            JSONObject result = new JSONObject();
            result.put("formatted_address", source.optString("formatted_address"));
            if (source.has("formatted_phone_number"))
                result.put("formatted_phone_number", source.getString("formatted_phone_number"));
            result.put("geometry", geometry());
            result.put("name", name);
            if (source.has("open_now") || source.has("weekday_text")) {
                JSONObject hours = new JSONObject();
                if (source.has("open_now"))
                    hours.put("open_now", source.getBoolean("open_now"));
                hours.put("weekday_text", source.has("weekday_text") ? source.getJSONArray("weekday_text") : new JSONArray());
                result.put("opening_hours", hours);
            }
            if (!photos.isEmpty()) {
                JSONArray list = new JSONArray();
                for (Photo photo : photos)
                    list.put(photo.toJson());
                result.put("photos", list);
            }
            result.put("place_id", id);
            if (source.has("rating"))
                result.put("rating", source.getDouble("rating"));
            if (reviews.length() > 0)
                result.put("reviews", reviews);
            result.put("types", new JSONArray(types));
            result.put("vicinity", source.optString("vicinity"));
            if (source.has("website"))
                result.put("website", source.getString("website"));
            return result;
        }
    }

    /** Width and height from a PNG file's IHDR chunk, or null when it is not a readable PNG. */
    static int[] pngSize(File file) {
        try (DataInputStream in = new DataInputStream(new FileInputStream(file))) {
            byte[] head = new byte[16];
            in.readFully(head);
            if (head[1] != 'P' || head[2] != 'N' || head[3] != 'G')
                return null;
            return new int[]{in.readInt(), in.readInt()};
        } catch (IOException e) {
            return null;
        }
    }
}
