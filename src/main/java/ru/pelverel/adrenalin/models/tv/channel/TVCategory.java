/*
 * Holds a channel's category id and display name as parsed from the channel JSON.
 */
package ru.pelverel.adrenalin.models.tv.channel;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class TVCategory {
    @SerializedName("id")
    @Expose
    public Integer id;
    @SerializedName("name")
    @Expose
    public String name;
}
