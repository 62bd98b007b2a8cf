// Stand-in for Google's Firebase Realtime Database DataSnapshot: the data at one place of the JSON
// tree, as read. getValue gives a leaf's value (String, Long, Double or Boolean), a node's children
// as a Map (an array's as a List), and null where there is no data. Children come in key order.
package com.google.firebase.database;

import org.json.JSONArray;
import org.json.JSONObject;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.TreeMap;

public class DataSnapshot {

    private final String key;
    /** A JSONObject, JSONArray, String, Number or Boolean from the tree, or null. */
    private final Object json;

    DataSnapshot(String key, Object json) {
        this.key = key;
        this.json = json == JSONObject.NULL ? null : json;
    }

    public String getKey() {
        return key;
    }

    public Object getValue() {
        return toValue(json);
    }

    public boolean hasChildren() {
        return childMap().size() > 0;
    }

    public Iterable<DataSnapshot> getChildren() {
        List<DataSnapshot> children = new ArrayList<>();
        for (Map.Entry<String, Object> entry : childMap().entrySet()) {
            children.add(new DataSnapshot(entry.getKey(), entry.getValue()));
        }
        return children;
    }

    private TreeMap<String, Object> childMap() {
        // A TreeMap sorts keys as strings, so "10" comes before "2". The real client sorts integer
        // keys numerically, ahead of other keys.
        TreeMap<String, Object> children = new TreeMap<>();
        if (json instanceof JSONObject) {
            JSONObject object = (JSONObject) json;
            for (Iterator<String> keys = object.keys(); keys.hasNext(); ) {
                String name = keys.next();
                if (object.opt(name) != JSONObject.NULL) {
                    children.put(name, object.opt(name));
                }
            }
        } else if (json instanceof JSONArray) {
            JSONArray array = (JSONArray) json;
            for (int i = 0; i < array.length(); i++) {
                if (array.opt(i) != JSONObject.NULL) {
                    children.put(String.valueOf(i), array.opt(i));
                }
            }
        }
        return children;
    }

    private static Object toValue(Object json) {
        if (json == null || json == JSONObject.NULL) {
            return null;
        } else if (json instanceof JSONObject) {
            Map<String, Object> map = new TreeMap<>();
            JSONObject object = (JSONObject) json;
            for (Iterator<String> keys = object.keys(); keys.hasNext(); ) {
                String name = keys.next();
                Object value = toValue(object.opt(name));
                if (value != null) {
                    map.put(name, value);
                }
            }
            return map.isEmpty() ? null : map;
        } else if (json instanceof JSONArray) {
            List<Object> list = new ArrayList<>();
            JSONArray array = (JSONArray) json;
            for (int i = 0; i < array.length(); i++) {
                list.add(toValue(array.opt(i)));
            }
            return list.isEmpty() ? null : list;
        } else if (json instanceof Number) {
            double number = ((Number) json).doubleValue();
            if (number == Math.rint(number) && Math.abs(number) <= Long.MAX_VALUE) {
                return ((Number) json).longValue();
            }
            return number;
        }
        return json;
    }

    @Override
    public String toString() {
        return "DataSnapshot { key = " + key + ", value = " + getValue() + " }";
    }
}
