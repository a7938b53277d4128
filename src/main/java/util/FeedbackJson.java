/*
 * Converts the feedback chat between ChatItem lists and JSON. parseJsonItems reads server replies,
 * while parseItems and toJsonArray read and write the stored list with the same five keys. getUid
 * supplies the install's id. Both parsers stop at the first bad element and return the items they
 * had already read.
 */
package util;

import android.content.Context;
import android.content.SharedPreferences;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.UUID;

import model.ChatItem;

/**
 * The feedback conversation as JSON: the install's user id, the server's replies and the stored
 * CHATDATA.txt list.
 */
public final class FeedbackJson {
    private FeedbackJson() {
    }

    /** A random id made on first use and kept in the "cache" preferences. */
    public static String getUid(Context context) {
        SharedPreferences prefs = context.getSharedPreferences("cache", Context.MODE_PRIVATE);
        String uid = prefs.getString("uid", null);
        if (uid == null) {
            uid = UUID.randomUUID().toString();
            // commit writes synchronously, so the id is on disk before it is returned, and every
            // later call reads the same id.
            prefs.edit().putString("uid", uid).commit();
        }
        return uid;
    }

    /** Server replies: a JSON array of {"content", "time" (ms)}; each becomes an unread reply. */
    public static ArrayList<ChatItem> parseJsonItems(String json) {
        ArrayList<ChatItem> items = new ArrayList<>();
        try {
            JSONArray array = new JSONArray(json);
            for (int i = 0; i < array.length(); i++) {
                JSONObject object = array.getJSONObject(i);
                ChatItem item = new ChatItem();
                item.content = object.optString("content");
                item.time = object.optLong("time");
                // A missing "time" reads as 0. The date is formatted in the default time zone, so
                // time 0 in a UTC zone gives "1970-01-01 00:00:00".
                item.date = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(new Date(item.time));
                item.type = 1;
                items.add(item);
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return items;
    }

    /** The stored list, as toJsonArray writes it. */
    public static ArrayList<ChatItem> parseItems(String json) {
        ArrayList<ChatItem> items = new ArrayList<>();
        try {
            JSONArray array = new JSONArray(json);
            for (int i = 0; i < array.length(); i++) {
                JSONObject object = array.getJSONObject(i);
                ChatItem item = new ChatItem();
                item.time = object.optLong("time");
                item.date = object.optString("date");
                item.content = object.optString("content");
                // Missing keys fall back to defaults: type 0, read false, time 0, and "" for date
                // and content.
                item.type = object.optInt("type");
                item.read = object.optBoolean("read");
                items.add(item);
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return items;
    }

    public static JSONArray toJsonArray(ArrayList items) {
        JSONArray array = new JSONArray();
        try {
            for (Object entry : items) {
                // Every entry has to be a ChatItem, because anything else throws a
                // ClassCastException that is not caught here.
                ChatItem item = (ChatItem) entry;
                // A null date or content makes put drop that key, and parseItems then reads it
                // back as "".
                array.put(new JSONObject().put("time", item.time).put("date", item.date)
                        .put("content", item.content).put("type", item.type).put("read", item.read));
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return array;
    }
}
