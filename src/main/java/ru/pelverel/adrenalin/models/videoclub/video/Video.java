/*
 * Gson wrapper whose only content is the Film object under the JSON key film.
 */
package ru.pelverel.adrenalin.models.videoclub.video;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class Video {
    @Expose
    @SerializedName("film")
    public Film film;
}
