/*
 * Holds one actor's id and name as Gson reads them; Persons lists these and Item joins their
 * names.
 */
package ru.pelverel.adrenalin.models.videoclub.video;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class Actor {

    @SerializedName("id")
    @Expose
    public Integer id;
    @SerializedName("name")
    @Expose
    public String name;
}
