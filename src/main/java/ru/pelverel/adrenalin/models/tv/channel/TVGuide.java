/*
 * Room entity stored in the tvguide table that also serves as the Gson model for one programme
 * entry, holding its title and its start and end strings.
 */
package ru.pelverel.adrenalin.models.tv.channel;

import androidx.room.Entity;
import androidx.room.PrimaryKey;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

@Entity(tableName = "tvguide")
public class TVGuide {
    /**
     * Local row key, not mapped from JSON; a value of 0 lets the insert assign a new key.
     */
    @PrimaryKey(autoGenerate = true)
    public long id;
    @SerializedName("title")
    @Expose
    public String title;
    @SerializedName("start")
    @Expose
    public String start;
    @SerializedName("end")
    @Expose
    public String end;
}
