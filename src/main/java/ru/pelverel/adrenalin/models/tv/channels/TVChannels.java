/*
 * Response body for the channel list request, holding the channels under the JSON key channels;
 * SyncBase reads it.
 */
package ru.pelverel.adrenalin.models.tv.channels;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;
import java.util.List;

public class TVChannels {
    @Expose
    @SerializedName("channels")
    public List<TVChannel> channels = new ArrayList<>();
}
