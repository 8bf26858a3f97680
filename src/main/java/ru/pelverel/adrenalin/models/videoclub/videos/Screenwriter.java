/*
 * Holds one screenwriter's id and name as Gson reads them; Persons keeps these in a list.
 */
package ru.pelverel.adrenalin.models.videoclub.videos;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class Screenwriter {

    @SerializedName("id")
    @Expose
    public Integer id;
    @SerializedName("name")
    @Expose
    public String name;

}
