/*
 * Describes one film as both a Gson model of the server's JSON and a row in the Room Film table,
 * keyed by id. The nested converter classes turn the list fields and the persons object into JSON
 * text, so Room can keep each in a single column and rebuild it on read. The InString methods
 * flatten category, genre, country and actor names into one comma-separated string.
 */
package ru.pelverel.adrenalin.models.videoclub.video;

import androidx.room.Entity;
import androidx.room.PrimaryKey;
import androidx.room.TypeConverter;

import com.google.gson.Gson;
import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;
import com.google.gson.reflect.TypeToken;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.List;

import ru.pelverel.adrenalin.models.videoclub.category.Category;

@Entity(tableName = "Film")
public class Film {
    @Expose
    @SerializedName("comment")
    public String comment;
    /**
     * Carries no Expose or SerializedName annotation, unlike the fields around it, but Room still
     * stores it as a column of the Film table.
     */
    public long recordnum;

    @Expose
    @SerializedName("ageRestrictions")
    public Integer ageRestrictions;
    @Expose
    @SerializedName("assets")
    public Assets assets;
    @Expose
    @SerializedName("description")
    public String description;
    @Expose
    @SerializedName("favorite")
    public Boolean favorite;
    /**
     * Primary key: FilmDao inserts with REPLACE, so inserting a film whose id is already stored
     * overwrites that row.
     */
    @PrimaryKey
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
    @Expose
    @SerializedName("relations")
    public Relations relations;
    @Expose
    @SerializedName("persons")
    public Persons persons;
    /**
     * The lists start empty rather than null, so the joining loops below still work when the JSON
     * omits a key and Gson keeps the initializer.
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

    /**
     * Appends each name followed by ", " and then cuts the last two characters. Names Drama and
     * Comedy build "Drama, Comedy, " and return "Drama, Comedy". An empty list returns an empty
     * string, and a null name is appended as the text null.
     */
    public String getCategoriesInString() {
        String ret = "";
        for (Category cat : categories) {
            ret += cat.name + ", ";
        }
        // Trimming needs more than two characters, so a single empty name leaves ", " and it is
        // returned as is.
        if (!ret.isEmpty() && ret.length() > 2)
            ret = ret.substring(0, ret.length() - 2);
        return ret;
    }

    /**
     * Joins genre names the same way; an empty list gives an empty string.
     */
    public String getGenresInString() {
        String ret = "";
        for (Genre genre : genres) {
            ret += genre.name + ", ";
        }
        if (!ret.isEmpty() && ret.length() > 2)
            ret = ret.substring(0, ret.length() - 2);
        return ret;
    }

    /**
     * Country names, with one ", " between each pair.
     */
    public String getCountriesInString() {
        String ret = "";
        for (Country country : countries) {
            ret += country.name + ", ";
        }
        if (!ret.isEmpty() && ret.length() > 2)
            ret = ret.substring(0, ret.length() - 2);
        return ret;
    }

    /**
     * Reads persons.actors without a null check, so persons must be set before calling. After a
     * Room read it is null when the stored column was null, since the converter maps null text to
     * null.
     */
    public String getActorsInString() {
        String ret = "";
        for (Actor actor : persons.actors) {
            ret += actor.name + ", ";
        }
        if (!ret.isEmpty() && ret.length() > 2)
            ret = ret.substring(0, ret.length() - 2);
        return ret;
    }

    /**
     * Room converter pair: a list goes out as JSON array text and comes back as a list. Null maps
     * to null in both directions, so a null column stays null.
     */
    public static class CategoriesConverter {
        @TypeConverter
        public String fromCategories(List<Category> categories) {
            if (categories == null) {
                return (null);
            }
            Gson gson = new Gson();
            // TypeToken keeps the generic element type, which a plain List.class would lose, so
            // Gson writes and reads Category objects rather than untyped maps.
            Type type = new TypeToken<List<Category>>() {
            }.getType();
            String json = gson.toJson(categories, type);
            return json;
        }

        @TypeConverter
        public List<Category> toCategories(String categoriesString) {
            if (categoriesString == null) {
                return (null);
            }
            Gson gson = new Gson();
            Type type = new TypeToken<List<Category>>() {
            }.getType();
            List<Category> categories = gson.fromJson(categoriesString, type);
            return categories;
        }
    }

    /**
     * Same round trip for countries; each country becomes one object in the stored JSON array.
     */
    public static class CountriesConverter {
        @TypeConverter
        public String fromCountries(List<Country> countries) {
            if (countries == null) {
                return (null);
            }
            Gson gson = new Gson();
            Type type = new TypeToken<List<Country>>() {
            }.getType();
            String json = gson.toJson(countries, type);
            return json;
        }

        @TypeConverter
        public List<Country> toCountries(String countriesString) {
            if (countriesString == null) {
                return (null);
            }
            Gson gson = new Gson();
            Type type = new TypeToken<List<Country>>() {
            }.getType();
            List<Country> countries = gson.fromJson(countriesString, type);
            return countries;
        }
    }

    /**
     * Genre round trip: two genres are stored as a JSON array of two objects, each with its id and
     * name.
     */
    public static class GenresConverter {
        @TypeConverter
        public String fromGenres(List<Genre> genres) {
            if (genres == null) {
                return (null);
            }
            Gson gson = new Gson();
            Type type = new TypeToken<List<Genre>>() {
            }.getType();
            String json = gson.toJson(genres, type);
            return json;
        }

        @TypeConverter
        public List<Genre> toGenres(String genresString) {
            if (genresString == null) {
                return (null);
            }
            Gson gson = new Gson();
            Type type = new TypeToken<List<Genre>>() {
            }.getType();
            List<Genre> genres = gson.fromJson(genresString, type);
            return genres;
        }
    }

    /**
     * Stores the fileGroups list as JSON text and rebuilds a FileGroup list from it on read.
     */
    public static class FileGroupsConverter {
        @TypeConverter
        public String fromFileGroup(List<FileGroup> fileGroups) {
            if (fileGroups == null) {
                return (null);
            }
            Gson gson = new Gson();
            Type type = new TypeToken<List<Genre>>() {
            }.getType();
            String json = gson.toJson(fileGroups, type);
            return json;
        }

        @TypeConverter
        public List<FileGroup> toFileGroup(String fileGroupsString) {
            if (fileGroupsString == null) {
                return (null);
            }
            Gson gson = new Gson();
            Type type = new TypeToken<List<FileGroup>>() {
            }.getType();
            List<FileGroup> fileGroups = gson.fromJson(fileGroupsString, type);
            return fileGroups;
        }
    }

    /**
     * Stores the whole Persons object, with its actor, director and other lists, as one JSON
     * object in a single column.
     */
    public static class PersonsConverter {
        @TypeConverter
        public String fromPerson(Persons persons) {
            if (persons == null) {
                return (null);
            }
            Gson gson = new Gson();
            Type type = new TypeToken<Persons>() {
            }.getType();
            String json = gson.toJson(persons, type);
            return json;
        }

        @TypeConverter
        public Persons toPerson(String personsString) {
            if (personsString == null) {
                return (null);
            }
            Gson gson = new Gson();
            Type type = new TypeToken<Persons>() {
            }.getType();
            Persons persons = gson.fromJson(personsString, type);
            return persons;
        }
    }
}
