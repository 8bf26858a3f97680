/*
 * Models one recommended title as both a Gson-parsed API object and a Room row in the table
 * recomendations. Plain fields map straight to columns. Assets, Rating and Statistic are flattened
 * into extra columns by @Embedded. The lists and the persons object are stored as JSON text
 * through the nested converter classes. Rows are written and read through RecomendationDao, and a
 * page of these objects arrives inside Recomendations.
 */
package ru.pelverel.adrenalin.models.videoclub.video;

import androidx.room.Embedded;
import androidx.room.Entity;
import androidx.room.PrimaryKey;
import androidx.room.TypeConverter;
import androidx.room.TypeConverters;

import com.google.gson.Gson;
import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;
import com.google.gson.reflect.TypeToken;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.List;

import ru.pelverel.adrenalin.models.videoclub.category.Category;

@Entity(tableName = "recomendations")
public class Recomendation {
    /**
     * Local row key that Room assigns on insert while the value is still 0. It is separate from
     * the API id below, so an object whose recordnum is 0 gets a new row on every insert.
     */
    @PrimaryKey(autoGenerate = true)
    public long recordnum;


    @Expose
    @SerializedName("ageRestrictions")
    public Integer ageRestrictions;

    /**
     * Assets fields become columns of this table; Room reads the object back as null when all of
     * those columns are null.
     */
    @Expose
    @SerializedName("assets")
    @Embedded
    public Assets assets;

    /**
     * Stored as one JSON text column by CategoriesConverter. The empty-list default stays when the
     * JSON has no categories key, but an explicit JSON null sets the field to null.
     */
    @Expose
    @SerializedName("categories")
    @TypeConverters({CategoriesConverter.class})
    public List<Category> categories = new ArrayList<>();

    @Expose
    @SerializedName("comment")
    public String comment;

    @Expose
    @SerializedName("countries")
    @TypeConverters({CountriesConverter.class})
    public List<Country> countries = new ArrayList<>();

    @Expose
    @SerializedName("description")
    public String description;

    @Expose
    @SerializedName("favorite")
    public Boolean favorite;

    @Expose
    @SerializedName("fileGroups")
    @TypeConverters({FileGroupsConverter.class})
    public List<FileGroup> fileGroups = new ArrayList<>();

    @Expose
    @SerializedName("genres")
    @TypeConverters({GenresConverter.class})
    public List<Genre> genres = new ArrayList<>();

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

    /**
     * Kept as a single JSON text column through PersonsConverter rather than embedded, so its
     * nested actor list survives intact.
     */
    @Expose
    @SerializedName("persons")
    @TypeConverters({PersonsConverter.class})
    public Persons persons;

    @Expose
    @SerializedName("rating")
    @Embedded
    public Rating rating;

    /**
     * Embedded, so the month and total counters of Statistic become columns of this table.
     */
    @Expose
    @SerializedName("statistic")
    @Embedded
    public Statistic statistic;

    @Expose
    @SerializedName("updatedAt")
    public String updatedAt;

    @Expose
    @SerializedName("year")
    public String year;



    /**
     * Appends each category name followed by ", ", then cuts the last two characters. For Drama
     * and Comedy the loop builds "Drama, Comedy, " and the trim gives "Drama, Comedy". An empty
     * list returns "", and a null name shows as the text null.
     */
    public String getCategoriesInString(){
        String str = "";
        for (Category category : categories)str += category.name + ", ";
        if (!str.isEmpty() && str.length() > 2) str = str.substring(0, str.length() - 2);
        return str;
    }

    /**
     * Joins genre names the same way, for example Action and Thriller become "Action, Thriller".
     */
    public String  getGenresInString(){
        String str = "";
        for (Genre genre : genres)str += genre.name + ", ";
        if (!str.isEmpty() && str.length() > 2) str = str.substring(0, str.length() - 2);
        return str;
    }

    /**
     * Joins country names with ", " using the same append-then-trim steps.
     */
    public String getCountriesInString(){
        String str = "";
        for (Country country : countries)str += country.name + ", ";
        if (!str.isEmpty() && str.length() > 2) str = str.substring(0, str.length() - 2);
        return str;
    }

    /**
     * Joins actor names from persons.actors with ", ". Both persons and its actors list are read
     * without a check, so they must be set before this is called.
     */
    public String getActorsInString(){
        String str = "";
        for (Actor actor : persons.actors)str += actor.name + ", ";
        if (!str.isEmpty() && str.length() > 2) str = str.substring(0, str.length() - 2);
        return str;
    }

    /**
     * Room converter pair that turns the category list into a JSON array string and back. A null
     * list maps to a null column and a null column back to a null list, so null survives a round
     * trip. Each call builds a new Gson.
     */
    public static class CategoriesConverter {
        @TypeConverter
        public String fromCategories(List<Category> categories) {
            if (categories == null)return null;
            Gson gson = new Gson();
            // The TypeToken carries the generic type List<Category> so Gson builds Category
            // elements when reading instead of generic maps.
            Type type = new TypeToken<List<Category>>() {}.getType();
            String json = gson.toJson(categories, type);
            return json;
        }

        @TypeConverter
        public List<Category> toCategories(String categoriesString) {
            if (categoriesString == null)return null;
            Gson gson = new Gson();
            Type type = new TypeToken<List<Category>>() {}.getType();
            List<Category> categoryList = gson.fromJson(categoriesString, type);
            return categoryList;
        }
    }

    /**
     * Same JSON round trip for the country list, with null passed through in both directions.
     */
    public static class CountriesConverter {
        @TypeConverter
        public String fromCountries(List<Country> countries) {
            if (countries == null)return null;
            Gson gson = new Gson();
            Type type = new TypeToken<List<Country>>() {}.getType();
            String json = gson.toJson(countries, type);
            return json;
        }

        @TypeConverter
        public List<Country> toCountries(String countriesString) {
            if (countriesString == null)return null;
            Gson gson = new Gson();
            Type type = new TypeToken<List<Country>>() {}.getType();
            List<Country> countryList = gson.fromJson(countriesString, type);
            return countryList;
        }
    }

    /**
     * Same JSON round trip for the genre list, with null passed through in both directions.
     */
    public static class GenresConverter {
        @TypeConverter
        public String fromGenres(List<Genre> genres) {
            if (genres == null)return null;
            Gson gson = new Gson();
            Type type = new TypeToken<List<Genre>>() {}.getType();
            String json = gson.toJson(genres, type);
            return json;
        }

        @TypeConverter
        public List<Genre> toGenres(String genresString) {
            if (genresString == null)return null;
            Gson gson = new Gson();
            Type type = new TypeToken<List<Genre>>() {}.getType();
            List<Genre> genreList = gson.fromJson(genresString, type);
            return genreList;
        }
    }

    /**
     * Stores the file group list as JSON text; toFileGroup parses it back using the
     * List<FileGroup> type.
     */
    public static class FileGroupsConverter {
        @TypeConverter
        public String fromFileGroup(List<FileGroup> fileGroups) {
            if (fileGroups == null)return null;
            Gson gson = new Gson();
            Type type = new TypeToken<List<Genre>>() {}.getType();
            String json = gson.toJson(fileGroups, type);
            return json;
        }

        @TypeConverter
        public List<FileGroup> toFileGroup(String fileGroupsString) {
            if (fileGroupsString == null)return null;
            Gson gson = new Gson();
            Type type = new TypeToken<List<FileGroup>>() {}.getType();
            List<FileGroup> fileGroupList = gson.fromJson(fileGroupsString, type);
            return fileGroupList;
        }
    }

    /**
     * Converts the single Persons object to a JSON object string and back, passing null through
     * unchanged.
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
