/*
 * Gson wrapper holding a single TVChannel_ under the JSON key channel.
 */
package ru.pelverel.adrenalin.models.tv.channels;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class TVChannels_ {
    @Expose
    @SerializedName("channel")
    public TVChannel_ channel;
}
