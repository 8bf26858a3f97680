/*
 * Gson holder for the category list. The field starts as an empty list, so a reply without the key
 * still gives a non-null list.
 */
package ru.pelverel.adrenalin.models.videoclub.category;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;
import java.util.List;

/**
 * Reply of GET /api/film/categories.
 */
public class Categories {

    @SerializedName("categories")
    @Expose
    public List<Category> categories = new ArrayList<>();

}
