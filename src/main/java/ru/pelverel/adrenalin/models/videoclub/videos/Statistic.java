/*
 * Two integer counts that Gson reads from the keys total and month; Item carries one as its
 * statistic.
 */
package ru.pelverel.adrenalin.models.videoclub.videos;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class Statistic {

    @SerializedName("total")
    @Expose
    public Integer total;
    @SerializedName("month")
    @Expose
    public Integer month;

}
