/*
 * Gson model of a paged list of parts: the items, the pages count and the total count. items stays
 * empty when the key is absent.
 */
package ru.pelverel.adrenalin.models.videoclub.video;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;
import java.util.List;

public class Parts {

    @Expose
    @SerializedName("items")
    public List<Part> items = new ArrayList<>();
    @Expose
    @SerializedName("pages")
    public Integer pages;
    @Expose
    @SerializedName("total")
    public Integer total;

}
