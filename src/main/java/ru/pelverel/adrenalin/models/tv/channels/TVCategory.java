/*
 * Room entity for table tvcategory and Gson model of a channel category, pairing an id primary key
 * with a display name.
 */
package ru.pelverel.adrenalin.models.tv.channels;

import androidx.room.Entity;
import androidx.room.PrimaryKey;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

@Entity(tableName = "tvcategory")
public class TVCategory {

    @PrimaryKey
    @Expose
    @SerializedName("id")
    public Integer id;
    @Expose
    @SerializedName("name")
    public String name;
}
