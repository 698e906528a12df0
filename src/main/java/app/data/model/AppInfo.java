/*
 * Holds one app's name, icon, install details and assigned QuickSetting mode, and flattens them
 * through toJson into a JSONObject whose keys differ from the field names, such as installTime
 * stored under "updated".
 */
package app.data.model;

import android.graphics.drawable.Drawable;

import org.json.JSONException;
import org.json.JSONObject;

public class AppInfo {
    public String appName;
    public Boolean enabled = false;
    public Drawable icon;
    public String packageName = "";
    public Long installTime;
    public Long added;
    public String fileSize;
    public String installedDate;
    public int sortOrder = 0;
    public QuickSetting mode;


    public AppInfo() {

    }

    public AppInfo(String appName, Drawable icon) {
        this.appName = appName;
        this.icon = icon;
    }

    public JSONObject toJson() {

        JSONObject js = new JSONObject();
        try {
            js.put("package_name", packageName);
            js.put("appname", appName);
            js.put("updated", installTime);
            js.put("added", added);
            js.put("file_size", fileSize);
            js.put("installed_date", installedDate);
            // mode_id holds the mode's int id when a mode is assigned, otherwise the string "-1",
            // so the JSON type of this key varies.
            if (mode != null) {
                js.put("mode_id", mode.id);
            } else {
                js.put("mode_id", "-1");
            }
        } catch (JSONException ie) {

        }
        return js;
    }

}
