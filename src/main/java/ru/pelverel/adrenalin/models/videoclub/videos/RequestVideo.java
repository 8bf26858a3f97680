/*
 * Request body filled through setters before the search is sent. Each field is written under the
 * JSON key shown, and the lists carry numeric category and genre ids.
 */
package ru.pelverel.adrenalin.models.videoclub.videos;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.List;

/**
 * POST body of the video search. A null searchText is left out of the JSON.
 */
public class RequestVideo {

    /**
     * A null list is left out like searchText, while an empty list is sent as [].
     */
    @SerializedName("categories")
    @Expose
    public List<Integer> categories;
    @SerializedName("genres")
    @Expose
    public List<Integer> genres;
    @SerializedName("sort")
    @Expose
    public String sort;
    @SerializedName("order")
    @Expose
    public String order;
    @SerializedName("searchText")
    @Expose
    public String searchText;

    public void setCategories(List<Integer> categories) { this.categories = categories; }

    public void setGenres(List<Integer> genres) { this.genres = genres; }

    public void setSort(String sort) { this.sort = sort; }

    public void setOrder(String order) { this.order = order; }

    public void setSearchText(String searchText) { this.searchText = searchText; }
}
