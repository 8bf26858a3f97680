/*
 * Holds one composer's id and name as Gson reads them; Persons keeps these in its composers list.
 */
package ru.pelverel.adrenalin.models.videoclub.video;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class Composer {

    @SerializedName("id")
    @Expose
    public Integer id;
    @SerializedName("name")
    @Expose
    public String name;
}
