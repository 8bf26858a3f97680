/*
 * Gson model of a category. The id is boxed, so an absent "id" leaves null rather than 0.
 */
package ru.pelverel.adrenalin.models.videoclub.category;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

/**
 * One video club category, read by Gson from "id", "name" and "image".
 */
public class Category {

    @SerializedName("id")
    @Expose
    public Integer id;
    @SerializedName("name")
    @Expose
    public String name;
    @SerializedName("image")
    @Expose
    public String image;

}
