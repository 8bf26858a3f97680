/*
 * Models one video as Gson reads it from the API: scalar details plus nested ratings, statistics,
 * persons and lists of categories, countries, genres and file groups. Each nested static converter
 * turns one of these structures into a JSON string and back, with null passing through unchanged
 * in both directions. The InString methods join the names from a list into one comma-separated
 * line for display.
 */
package ru.pelverel.adrenalin.models.videoclub.videos;

import com.google.gson.Gson;
import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;
import com.google.gson.reflect.TypeToken;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.List;

import ru.pelverel.adrenalin.models.videoclub.category.Category;
import ru.pelverel.adrenalin.models.videoclub.genres.Genre;
import ru.pelverel.adrenalin.models.videoclub.video.Actor;
import ru.pelverel.adrenalin.models.videoclub.video.Assets;
import ru.pelverel.adrenalin.models.videoclub.video.Country;

public class Item {

    /**
     * Has no Gson annotations and is not one of the API keys below; it stays 0 unless set
     * elsewhere.
     */
    public long recordnum;

    @SerializedName("id")
    @Expose
    public Integer id;
    @SerializedName("name")
    @Expose
    public String name;
    @SerializedName("originalName")
    @Expose
    public String originalName;
    /**
     * Kept as a String, so Gson copies the JSON value as text with no numeric parsing.
     */
    @SerializedName("year")
    @Expose
    public String year;
    @SerializedName("kinopoiskId")
    @Expose
    public Integer kinopoiskId;
    @SerializedName("assets")
    @Expose
    public Assets assets;
    @SerializedName("updatedAt")
    @Expose
    public String updatedAt;
    @SerializedName("ageRestrictions")
    @Expose
    public Integer ageRestrictions;
    @SerializedName("rating")
    @Expose
    public Rating rating;
    @SerializedName("statistic")
    @Expose
    public Statistic statistic;
    @SerializedName("description")
    @Expose
    public String description;
    @SerializedName("comment")
    @Expose
    public String comment;
    @SerializedName("favorite")
    @Expose
    public Boolean favorite;
    /**
     * Each list field starts empty, so a missing JSON key gives an empty list and the InString
     * loops can run without a null check.
     */
    @SerializedName("categories")
    @Expose
    public List<Category> categories = new ArrayList<>();
    @SerializedName("countries")
    @Expose
    public List<Country> countries = new ArrayList<>();
    @SerializedName("genres")
    @Expose
    public List<Genre> genres = new ArrayList<>();
    /**
     * Unlike the lists, this starts null when the key is absent, and getActorsInString reads
     * through it.
     */
    @SerializedName("persons")
    @Expose
    public Persons persons;
    @SerializedName("fileGroups")
    @Expose
    public List<FileGroup> fileGroups = new ArrayList<>();

    /**
     * Converts the category list to JSON and back. The anonymous TypeToken subclass keeps the List
     * element type that erasure would otherwise drop, so Gson rebuilds Category objects instead of
     * generic maps.
     */
    public static class CategoriesConverter {
        public String fromCategories(List<Category> categories) {
            if (categories == null) {
                return (null);
            }
            Gson gson = new Gson();
            Type type = new TypeToken<List<Category>>() {}.getType();
            String json = gson.toJson(categories, type);
            return json;
        }

        public List<Category> toCategories(String categoriesString) {
            if (categoriesString == null) {
                return (null);
            }
            Gson gson = new Gson();
            Type type = new TypeToken<List<Category>>() {}.getType();
            List<Category> categories = gson.fromJson(categoriesString, type);
            return categories;
        }
    }

    /**
     * Same null-preserving JSON round trip as CategoriesConverter, for the country list.
     */
    public static class CountriesConverter {
        public String fromCountries(List<Country> countries) {
            if (countries == null) {
                return (null);
            }
            Gson gson = new Gson();
            Type type = new TypeToken<List<Country>>() {}.getType();
            String json = gson.toJson(countries, type);
            return json;
        }

        public List<Country> toCountries(String countriesString) {
            if (countriesString == null) {
                return (null);
            }
            Gson gson = new Gson();
            Type type = new TypeToken<List<Country>>() {}.getType();
            List<Country> countries = gson.fromJson(countriesString, type);
            return countries;
        }
    }

    /**
     * Same null-preserving JSON round trip, for the genre list.
     */
    public static class GenresConverter {
        public String fromGenres(List<Genre> genres) {
            if (genres == null) {
                return (null);
            }
            Gson gson = new Gson();
            Type type = new TypeToken<List<Genre>>() {}.getType();
            String json = gson.toJson(genres, type);
            return json;
        }

        public List<Genre> toGenres(String genresString) {
            if (genresString == null) {
                return (null);
            }
            Gson gson = new Gson();
            Type type = new TypeToken<List<Genre>>() {}.getType();
            List<Genre> genres = gson.fromJson(genresString, type);
            return genres;
        }
    }

    /**
     * Round-trips a single Persons object through JSON, returning null for null input either way.
     */
    public static class PersonsConverter {
        public String fromPerson(Persons person) {
            if (person == null) {
                return (null);
            }
            Gson gson = new Gson();
            Type type = new TypeToken<Persons>() {}.getType();
            String json = gson.toJson(person, type);
            return json;
        }

        public Persons toPerson(String personString) {
            if (personString == null) {
                return (null);
            }
            Gson gson = new Gson();
            Type type = new TypeToken<Persons>() {}.getType();
            Persons person = gson.fromJson(personString, type);
            return person;
        }
    }

    /**
     * Round-trips the file-group list through JSON, returning null for null input either way.
     */
    public static class FileGroupsConverter {
        public String fromFileGroup(List<FileGroup> fileGroup) {
            if (fileGroup == null) {
                return (null);
            }
            Gson gson = new Gson();
            Type type = new TypeToken<List<Genre>>() {}.getType();
            String json = gson.toJson(fileGroup, type);
            return json;
        }

        public List<FileGroup> toFileGroup(String fileGroupString) {
            if (fileGroupString == null) {
                return (null);
            }
            Gson gson = new Gson();
            Type type = new TypeToken<List<FileGroup>>() {}.getType();
            List<FileGroup> fileGroups = gson.fromJson(fileGroupString, type);
            return fileGroups;
        }
    }

    /**
     * Appends each name followed by a comma and space, then cuts the final two characters. For
     * example, Drama and Comedy build "Drama, Comedy, " and return "Drama, Comedy". A null name
     * shows as the text null.
     */
    public String getCategoriesInString(){
        String str = "";
        for(Category category:this.categories){
            str += category.name+", ";
        }
        // An empty list leaves str empty, which is returned as is so that substring never gets a
        // negative end.
        if (str.isEmpty() || str.length() <= 2) {
            return str;
        }
        return str.substring(0, str.length() - 2);
    }

    /**
     * Joins genre names with the same append-then-trim scheme as getCategoriesInString.
     */
    public String getGenresInString(){
        String str = "";
        for(Genre genre:this.genres){
            str += genre.name+", ";
        }
        if (str.isEmpty() || str.length() <= 2) {
            return str;
        }
        return str.substring(0, str.length() - 2);
    }

    /**
     * Joins country names with the same append-then-trim scheme.
     */
    public String getCountriesInString(){
        String str = "";
        for(Country country:this.countries){
            str += country.name+", ";
        }
        if (str.isEmpty() || str.length() <= 2) {
            return str;
        }
        return str.substring(0, str.length() - 2);
    }

    /**
     * Requires persons to be non-null; joins the actors' names with the same append-then-trim
     * scheme.
     */
    public String getActorsInString(){
        String str = "";
        for(Actor actor:this.persons.actors){
            str += actor.name+", ";
        }
        if (str.isEmpty() || str.length() <= 2) {
            return str;
        }
        return str.substring(0, str.length() - 2);
    }
}
