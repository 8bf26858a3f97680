/*
 * Gson model grouping a film's people by role. Each role list starts empty, so a missing key gives
 * an empty list, not null.
 */
package ru.pelverel.adrenalin.models.videoclub.video;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;
import java.util.List;

public class Persons {

    @Expose
    @SerializedName("actors")
    public List<Actor> actors = new ArrayList<>();
    @Expose
    @SerializedName("composers")
    public List<Composer> composers = new ArrayList<>();
    @Expose
    @SerializedName("directors")
    public List<Director> directors = new ArrayList<>();
    @Expose
    @SerializedName("operators")
    public List<Operator> operators = new ArrayList<>();
    /**
     * Typed as Object, so Gson fills it with generic values such as maps, strings, Double numbers
     * or booleans rather than a model class.
     */
    @Expose
    @SerializedName("producers")
    public List<Object> producers = new ArrayList<>();
    @Expose
    @SerializedName("screenwriters")
    public List<Screenwriter> screenwriters = new ArrayList<>();

}
