package ru.pelverel.adrenalin.activity;

/**
 * The "native"/"videoview" player. It takes the same extras ("video_list", "video_list.name",
 * "position", "selected") and gives the same result as VideoPlayerVLCActivity, whose player it is.
 */
public class VideoPlayerActivity extends VideoPlayerVLCActivity {
}
