/*
 * Gson holder for the genre list. The initializer keeps it non-null when the key is absent.
 */
package ru.pelverel.adrenalin.models.videoclub.genres;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;
import java.util.List;

/**
 * Reply of GET /api/film/genres.
 */
public class Genres {

    @SerializedName("genres")
    @Expose
    public List<Genre> genres = new ArrayList<>();

}
