/*
 * Plain Gson model of a channel with no Room annotations, carrying most TVChannel fields but not
 * alias, flussonicBaseUrl or isFlussonic. Its guide list comes from the JSON key tvGuide rather
 * than shortTvGuide, and category is a nested object. It is the payload of TVChannels_.
 */
package ru.pelverel.adrenalin.models.tv.channels;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;
import java.util.List;

public class TVChannel_ {

    @Expose
    @SerializedName("id")
    public Integer id;
    @Expose
    @SerializedName("name")
    public String name;
    @Expose
    @SerializedName("description")
    public String description;
    @Expose
    @SerializedName("number")
    public Integer number;
    @Expose
    @SerializedName("logoShort")
    public String logoShort;
    @Expose
    @SerializedName("logo")
    public String logo;
    @Expose
    @SerializedName("hd")
    public Boolean hd;
    @Expose
    @SerializedName("favorite")
    public Boolean favorite;
    @Expose
    @SerializedName("updatedAt")
    public String updatedAt;
    @Expose
    @SerializedName("stream")
    public String stream;
    @Expose
    @SerializedName("timeZone")
    public String timeZone;
    @Expose
    @SerializedName("category")
    public TVCategory category;
    @Expose
    @SerializedName("ageRestrictions")
    public Integer ageRestrictions;
    @Expose
    @SerializedName("tvGuide")
    public List<TVGuide> tvGuide = new ArrayList<>();
}
