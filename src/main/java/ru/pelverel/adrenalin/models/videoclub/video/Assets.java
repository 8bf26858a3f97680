/*
 * Carries three image strings for a video: poster, short poster and wallpaper. Gson fills each
 * from the JSON key of the same name.
 */
package ru.pelverel.adrenalin.models.videoclub.video;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class Assets {

    @SerializedName("poster")
    @Expose
    public String poster;
    @SerializedName("posterShort")
    @Expose
    public String posterShort;
    @SerializedName("wallpaper")
    @Expose
    public String wallpaper;

}
