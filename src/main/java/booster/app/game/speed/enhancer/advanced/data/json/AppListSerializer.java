/*
 * Turns the public apps and modes lists into JSON strings, each element through its own toJson,
 * inside a one-key object such as {"apps": [...]} or {"modes": [...]}. Callers fill the lists
 * before calling, and an empty list gives an empty array.
 */
package booster.app.game.speed.enhancer.advanced.data.json;

import app.data.model.AppInfo;
import app.data.model.QuickSetting;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.util.ArrayList;

/**
 * Writes the app and mode lists in the JSON form that MainActivity.parseApps and parseModes read.
 */
public class AppListSerializer {
    public ArrayList<AppInfo> apps = new ArrayList<AppInfo>();
    public ArrayList<QuickSetting> modes = new ArrayList<QuickSetting>();

    public String toJson() {
        JSONArray array = new JSONArray();
        for (AppInfo app : apps) {
            array.put(app.toJson());
        }
        return wrap("apps", array);
    }

    public String toJsonModes() {
        JSONArray array = new JSONArray();
        for (QuickSetting mode : modes) {
            array.put(mode.toJson());
        }
        return wrap("modes", array);
    }

    private static String wrap(String name, JSONArray array) {
        JSONObject js = new JSONObject();
        try {
            // JSONException is caught and dropped so neither public method declares it; if it were
            // thrown, the result would be "{}".
            js.put(name, array);
        } catch (JSONException e) {
        }
        return js.toString();
    }
}
