/*
 * Describes one quick-settings mode: on/off toggles for mobile data, bluetooth, rotation and sync,
 * int levels for brightness and sound, resource ids for its images, and custom and checked flags;
 * toJson serializes these into one JSONObject.
 */
package app.data.model;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Model class for storing Quick settings
 */
public class QuickSetting {

    public Boolean custom = false;
    public Boolean checked = false;

    /**
     * These boxed Booleans start as null, and JSONObject.put with a null value removes the key, so
     * an unset toggle is missing from toJson's output rather than written as false.
     */
    public Boolean mobileData;
    public Boolean bluetooth;
    public int autoBrightness;
    public Boolean screenRotation;
    public Boolean autoSync;
    public int sound;
    public String name;
    String defaultName;

    public String description;

    public int id;

    public int logoId;
    public int iconId;
    public int smallIconId;


    /**
     * name takes the value of defaultName, which is null here.
     */
    public QuickSetting() {

        this.name = this.defaultName;

    }

    /**
     * Sets only name, description and id, so the toggles stay null or 0 until assigned; toJson
     * writes no description.
     */
    public QuickSetting(String name, String description, int id) {

        this.name = name;
        this.description = description;
        this.id = id;

    }

    public JSONObject toJson() {
        JSONObject js = new JSONObject();

        try {

            js.put("id", this.id);
            // The name is written under "title", where parseModes reads a custom mode's name.
            js.put("title", this.name);

            js.put("logo_id", this.logoId);
            js.put("icon_id", this.iconId);
            js.put("small_icon_id", this.smallIconId);


            js.put("custom", this.custom);
            js.put("checked", this.checked);

            js.put("mobiledata", this.mobileData);
            js.put("bluetooth", this.bluetooth);
            js.put("autobrightness", this.autoBrightness);
            js.put("screenrotation", this.screenRotation);
            js.put("autosync", this.autoSync);
            js.put("sound", this.sound);

        } catch (JSONException e) {

        }

        return js;
    }


}
