/*
 * Groups the people credited on a video into Gson-filled lists by role: actors, directors,
 * composers, operators, producers and screenwriters. Each list starts empty, so a role missing
 * from the JSON reads as an empty list rather than null.
 */
package ru.pelverel.adrenalin.models.videoclub.videos;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;
import java.util.List;

import ru.pelverel.adrenalin.models.videoclub.video.Actor;
import ru.pelverel.adrenalin.models.videoclub.video.Composer;
import ru.pelverel.adrenalin.models.videoclub.video.Director;

public class Persons {

    @SerializedName("actors")
    @Expose
    public List<Actor> actors = new ArrayList<>();
    @SerializedName("directors")
    @Expose
    public List<Director> directors = new ArrayList<>();
    @SerializedName("composers")
    @Expose
    public List<Composer> composers = new ArrayList<>();
    @SerializedName("operators")
    @Expose
    public List<Operator> operators = new ArrayList<>();
    /**
     * Typed as Object, so Gson fills it with its generic maps, strings or numbers instead of a
     * model class.
     */
    @SerializedName("producers")
    @Expose
    public List<Object> producers = new ArrayList<>();
    @SerializedName("screenwriters")
    @Expose
    public List<Screenwriter> screenwriters = new ArrayList<>();

}
