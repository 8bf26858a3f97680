/*
 * Holds one page of recommendations from the API: the items on this page plus the pages and total
 * counters. Items starts as an empty list, so an absent key still yields a list.
 */
package ru.pelverel.adrenalin.models.videoclub.video;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;
import java.util.List;

public class Recomendations {
    @Expose
    @SerializedName("items")
    public List<Recomendation> items = new ArrayList<>();

    @Expose
    @SerializedName("pages")
    public Integer pages;

    @Expose
    @SerializedName("total")
    public Integer total;
}
