/*
 * One page of a video list response: the overall total, the page count and this page's items.
 * ItemRepository stores the items and keeps the two counts.
 */
package ru.pelverel.adrenalin.models.videoclub.videos;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;
import java.util.List;

public class Videos {

    @SerializedName("total")
    @Expose
    public Integer total;
    @SerializedName("pages")
    @Expose
    public Integer pages;
    @SerializedName("items")
    @Expose
    public List<Item> items = new ArrayList<>();

}
