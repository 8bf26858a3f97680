/*
 * Gson target for the category list reply; categories starts empty, so it stays a list when the
 * key is absent.
 */
package ru.pelverel.adrenalin.models.tv.categories;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;
import java.util.List;

/**
 * Wrapper for the category-list reply.
 */
public class TVCategories {
    @Expose
    @SerializedName("categories")
    public List<TVCategory> categories = new ArrayList<>();
}
