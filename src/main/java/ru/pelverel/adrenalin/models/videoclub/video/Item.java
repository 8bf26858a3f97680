/*
 * Gson model with the same JSON fields as Film minus relations. It has no Room annotations and no
 * recordnum.
 */
package ru.pelverel.adrenalin.models.videoclub.video;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;
import java.util.List;

import ru.pelverel.adrenalin.models.videoclub.category.Category;

public class Item {

    @Expose
    @SerializedName("ageRestrictions")
    public Integer ageRestrictions;
    @Expose
    @SerializedName("assets")
    public Assets assets;
    @Expose
    @SerializedName("comment")
    public String comment;
    @Expose
    @SerializedName("description")
    public String description;
    @Expose
    @SerializedName("favorite")
    public Boolean favorite;
    /**
     * Unlike in Film, id here is not a primary key; Gson fills it from the id key like any other
     * field.
     */
    @Expose
    @SerializedName("id")
    public Integer id;
    @Expose
    @SerializedName("kinopoiskId")
    public Integer kinopoiskId;
    @Expose
    @SerializedName("name")
    public String name;
    @Expose
    @SerializedName("originalName")
    public String originalName;
    @Expose
    @SerializedName("rating")
    public Rating rating;
    @Expose
    @SerializedName("statistic")
    public Statistic statistic;
    @Expose
    @SerializedName("updatedAt")
    public String updatedAt;
    @Expose
    @SerializedName("year")
    public String year;
    /**
     * Null when the JSON has no persons key, since this field has no initializer.
     */
    @Expose
    @SerializedName("persons")
    public Persons persons;
    /**
     * Each list starts empty, so a response without the key leaves an empty list instead of null.
     */
    @Expose
    @SerializedName("categories")
    public List<Category> categories = new ArrayList<>();
    @Expose
    @SerializedName("countries")
    public List<Country> countries = new ArrayList<>();
    @Expose
    @SerializedName("genres")
    public List<Genre> genres = new ArrayList<>();
    @Expose
    @SerializedName("fileGroups")
    public List<FileGroup> fileGroups = new ArrayList<>();

}
