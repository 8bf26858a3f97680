/*
 * Holds view counters for a title, for the month and in total. Recomendation and Season embed it,
 * so these fields become columns in their tables.
 */
package ru.pelverel.adrenalin.models.videoclub.video;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class Statistic {
    @Expose
    @SerializedName("month")
    public Integer month;

    @Expose
    @SerializedName("total")
    public Integer total;
}
