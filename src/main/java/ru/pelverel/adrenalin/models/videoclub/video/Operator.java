/*
 * Gson model of an operator entry in Persons: a numeric id and a name.
 */
package ru.pelverel.adrenalin.models.videoclub.video;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class Operator {

    @Expose
    @SerializedName("id")
    public Integer id;
    @Expose
    @SerializedName("name")
    public String name;

}
