/*
 * Wraps the channel object found under the response's "channel" key.
 */
package ru.pelverel.adrenalin.models.tv.channel;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class TVChannels {
    @SerializedName("channel")
    @Expose
    public TVChannel channel;
}
