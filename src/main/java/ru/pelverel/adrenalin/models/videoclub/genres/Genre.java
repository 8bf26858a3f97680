/*
 * Holds one genre that Gson reads from the JSON keys id and name; Item keeps a list of these.
 */
package ru.pelverel.adrenalin.models.videoclub.genres;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class Genre {

    @SerializedName("id")
    @Expose
    public Integer id;
    @SerializedName("name")
    @Expose
    public String name;

}
