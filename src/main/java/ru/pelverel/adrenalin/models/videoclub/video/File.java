/*
 * Holds one video file's server fields plus a local record number, all set together by the
 * constructor. getSizeInString turns the byte count into a short label using 1024-based units.
 */
package ru.pelverel.adrenalin.models.videoclub.video;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

/**
 * One video file of a file group as the server sends it, or a downloaded file on the device.
 * position and duration are in seconds, size in bytes.
 */
public class File {
    /**
     * Has no Gson annotations; it is filled through the constructor.
     */
    public long recordnum;

    @Expose
    @SerializedName("id")
    public Integer id;
    @Expose
    @SerializedName("name")
    public String name;
    @Expose
    @SerializedName("file")
    public String file;
    @Expose
    @SerializedName("position")
    public Integer position;
    @Expose
    @SerializedName("duration")
    public Integer duration;
    @Expose
    @SerializedName("size")
    public long size;

    public File(long recordnum, Integer id, String name, String file, Integer position, Integer duration, long size) {
        this.recordnum = recordnum;
        this.id = id;
        this.name = name;
        this.file = file;
        this.position = position;
        this.duration = duration;
        this.size = size;
    }

    /**
     * The size with one decimal in the largest unit that fits: 648000000 gives "618,0 МБ" (the
     * default locale's separator).
     */
    public String getSizeInString() {
        // A size of exactly 1073741824 bytes already takes this branch and reads "1,0 ГБ".
        if (size >= 1024L * 1024 * 1024)
            return String.format("%.1f ГБ", size / (1024.0 * 1024 * 1024));
        // A size of 3145728 gives 3145728 / 1048576 = 3.0, shown as "3,0 МБ".
        if (size >= 1024L * 1024)
            return String.format("%.1f МБ", size / (1024.0 * 1024));
        // Every size below 1048576 lands here, so 2048 reads "2,0 КБ" and 10 bytes rounds down to
        // "0,0 КБ".
        return String.format("%.1f КБ", size / 1024.0);
    }
}
