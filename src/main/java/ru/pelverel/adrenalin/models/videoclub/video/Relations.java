/*
 * Groups a title's related content into three paged blocks, parts, recommendations and seasons,
 * each filled by Gson from its JSON key.
 */
package ru.pelverel.adrenalin.models.videoclub.video;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class Relations {
    @Expose
    @SerializedName("parts")
    public Parts parts;

    @Expose
    @SerializedName("recomendations")
    public Recomendations recomendations;

    @Expose
    @SerializedName("seasons")
    public Seasons seasons;
}
