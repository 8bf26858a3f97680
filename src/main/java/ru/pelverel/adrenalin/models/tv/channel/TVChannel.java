/*
 * Gson model of one TV channel as returned by the channel-view endpoint, nested under TVChannels.
 * Every field maps to the JSON key of the same name, and the embedded tvGuide list is what the
 * guide repository stores locally.
 */
package ru.pelverel.adrenalin.models.tv.channel;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;
import java.util.List;

public class TVChannel {
    @SerializedName("id")
    @Expose
    public Integer id;
    @SerializedName("name")
    @Expose
    public String name;
    @SerializedName("description")
    @Expose
    public String description;
    @SerializedName("number")
    @Expose
    public Integer number;
    @SerializedName("hd")
    @Expose
    public Boolean hd;
    @SerializedName("logo")
    @Expose
    public String logo;
    @SerializedName("logoShort")
    @Expose
    public String logoShort;
    @SerializedName("stream")
    @Expose
    public String stream;
    @SerializedName("ageRestrictions")
    @Expose
    public Integer ageRestrictions;
    @SerializedName("favorite")
    @Expose
    public Boolean favorite;
    @SerializedName("category")
    @Expose
    public TVCategory category;
    @SerializedName("timeZone")
    @Expose
    public String timeZone;
    @SerializedName("updatedAt")
    @Expose
    public String updatedAt;
    /**
     * Starts as an empty list, so the list is empty rather than null when the response has no
     * tvGuide key; an explicit JSON null can still make it null.
     */
    @SerializedName("tvGuide")
    @Expose
    public List<TVGuide> tvGuide = new ArrayList<>();
}
