/*
 * Describes one TV channel both as a row of table tvchannels and as the JSON object Gson reads
 * from the middleware. The nested converters turn the category, and a guide list, into JSON text
 * so each fits a single column. getCurrentGuide walks the attached short programme guide and
 * parses each end time with getDateInString to pick the first entry that has not yet ended.
 */
package ru.pelverel.adrenalin.models.tv.channels;

import androidx.annotation.NonNull;
import androidx.room.Entity;
import androidx.room.PrimaryKey;
import androidx.room.TypeConverter;
import androidx.room.TypeConverters;

import com.google.gson.Gson;
import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;
import com.google.gson.reflect.TypeToken;

import java.lang.reflect.Type;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;
import java.util.Locale;
import java.util.Objects;

@Entity(tableName = "tvchannels")
public class TVChannel {

    @PrimaryKey
    @NonNull
    @Expose
    @SerializedName("id")
    public Integer id;
    @Expose
    @SerializedName("alias")
    public String alias;
    @Expose
    @SerializedName("name")
    public String name;
    @Expose
    @SerializedName("description")
    public String description;
    @Expose
    @SerializedName("number")
    public Integer number;
    @Expose
    @SerializedName("logoShort")
    public String logoShort;
    @Expose
    @SerializedName("logo")
    public String logo;
    @Expose
    @SerializedName("hd")
    public Boolean hd;
    @Expose
    @SerializedName("favorite")
    public Boolean favorite;
    @Expose
    @SerializedName("updatedAt")
    public String updatedAt;
    @Expose
    @SerializedName("flussonicBaseUrl")
    public String flussonicBaseUrl;
    @Expose
    @SerializedName("stream")
    public String stream;
    @Expose
    @SerializedName("timeZone")
    public String timeZone;
    /**
     * Stored as one text column holding the category's JSON through TVCategoryConverter, not as a
     * reference to a tvcategory row.
     */
    @Expose
    @SerializedName("category")
    @TypeConverters({TVCategoryConverter.class})
    public TVCategory category;
    @Expose
    @SerializedName("ageRestrictions")
    public Integer ageRestrictions;
    @Expose
    @SerializedName("isFlussonic")
    public Boolean isFlussonic;

    @SerializedName("shortTvGuide")
    public List<TVGuide> tvGuide = new ArrayList<>();

    /**
     * Returns the first entry, in list order, whose end is later than the device's current time,
     * or null when the list is empty or every entry has ended. List order decides the result: with
     * one entry ending before now and the next after, the second is returned.
     */
    public TVGuide getCurrentGuide() {
        // Built once and reused for every entry; times are read in the device's default time zone,
        // and DateFormat.parse ignores any text after the seconds.
        SimpleDateFormat dateFormat = new SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss", Locale.getDefault());
        Calendar currentDate = Calendar.getInstance();
        for (TVGuide channelGuide : tvGuide) {
            Calendar endDate = getDateInString(channelGuide.end, dateFormat);
            if (endDate.after(currentDate))
                return channelGuide;
        }
        return null;
    }

    /**
     * Parses text in the formatter's pattern into a fresh Calendar; on a ParseException it prints
     * the trace and returns null.
     */
    public Calendar getDateInString(String sDate, SimpleDateFormat formatter) {
        Calendar calendar = Calendar.getInstance();
        try {
            calendar.setTime(Objects.requireNonNull(formatter.parse(sDate)));
            return calendar;
        } catch (ParseException e) {
            e.printStackTrace();
        }
        return null;
    }

    public static class TvGuideConverter {

        @TypeConverter
        public String fromTVGuide(List<TVGuide> tvGuide) {
            if (tvGuide == null) {
                return (null);
            }
            Gson gson = new Gson();
            // The anonymous TypeToken subclass keeps the List<TVGuide> element type, which a plain
            // class literal would lose to erasure.
            Type type = new TypeToken<List<TVGuide>>() {
            }.getType();
            return gson.toJson(tvGuide, type);
        }

        @TypeConverter
        public List<TVGuide> toTVGuide(String tvGuideString) {
            if (tvGuideString == null) {
                return (null);
            }
            Gson gson = new Gson();
            Type type = new TypeToken<List<TVGuide>>() {
            }.getType();
            return gson.fromJson(tvGuideString, type);
        }
    }

    public static class TVCategoryConverter {

        @TypeConverter
        public String fromTVCategory(TVCategory tvCategory) {
            if (tvCategory == null) {
                return (null);
            }
            Gson gson = new Gson();
            Type type = new TypeToken<TVCategory>() {
            }.getType();
            return gson.toJson(tvCategory, type);
        }

        @TypeConverter
        public TVCategory toTVCategory(String tvCategoryString) {
            if (tvCategoryString == null) {
                return (null);
            }
            Gson gson = new Gson();
            Type type = new TypeToken<TVCategory>() {
            }.getType();
            return gson.fromJson(tvCategoryString, type);
        }
    }
}
