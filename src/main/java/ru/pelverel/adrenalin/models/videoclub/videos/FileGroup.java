/*
 * Describes one group of playable files for a video as Gson reads it. It has 3D and online flags,
 * a type, duration, size, quality and position, and the File list itself.
 */
package ru.pelverel.adrenalin.models.videoclub.videos;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;
import java.util.List;

import ru.pelverel.adrenalin.models.videoclub.video.File;

public class FileGroup {

    @SerializedName("threeD")
    @Expose
    public Boolean threeD;
    @SerializedName("online")
    @Expose
    public Boolean online;
    @SerializedName("type")
    @Expose
    public String type;
    @SerializedName("duration")
    @Expose
    public Integer duration;
    /**
     * Long rather than Integer, so sizes above 2147483647 still fit.
     */
    @SerializedName("size")
    @Expose
    public Long size;
    @SerializedName("quality")
    @Expose
    public Integer quality;
    @SerializedName("position")
    @Expose
    public Integer position;
    /**
     * Starts empty, so a files key missing from the JSON leaves an empty list rather than null.
     */
    @SerializedName("files")
    @Expose
    public List<File> files = new ArrayList<>();

}
