/*
 * Turns the JSON text behind two search cards into lists. parseHotWords builds HotWordInfo from
 * "word" and "url", and parseTopSites builds WebsiteInfo from "name" and "url". Both parse the
 * whole text as one array and read each element as an object, using optString so a missing key
 * gives an empty string instead of an error.
 */
package support;

import com.example.search.model.HotWordInfo;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.util.ArrayList;

import entity.WebsiteInfo;

/**
 * The search cards' data: hot words are a JSON array of {"word", "url"}, top sites a JSON array
 * of {"name", "url"}. Text that is not such an array gives an empty list.
 */
public final class DataParser {
    private DataParser() {
    }

    public static ArrayList<HotWordInfo> parseHotWords(String text) {
        ArrayList<HotWordInfo> words = new ArrayList<>();
        try {
            JSONArray array = new JSONArray(text);
            for (int i = 0; i < array.length(); i++) {
                // getJSONObject throws for an element that is not an object, which ends the loop,
                // but the entries added before it are still returned, so [{"word":"a"},7] yields
                // one entry.
                JSONObject object = array.getJSONObject(i);
                words.add(new HotWordInfo(object.optString("word"), object.optString("url")));
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return words;
    }

    public static ArrayList<WebsiteInfo> parseTopSites(String text) {
        ArrayList<WebsiteInfo> sites = new ArrayList<>();
        try {
            JSONArray array = new JSONArray(text);
            for (int i = 0; i < array.length(); i++) {
                // The same rule applies here: a bad element keeps the sites read before it and
                // drops the rest.
                JSONObject object = array.getJSONObject(i);
                sites.add(new WebsiteInfo(object.optString("name"), object.optString("url")));
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return sites;
    }
}
