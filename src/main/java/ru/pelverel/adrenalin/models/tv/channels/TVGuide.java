package ru.pelverel.adrenalin.models.tv.channels;

import androidx.room.Entity;
import androidx.room.PrimaryKey;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Locale;
import java.util.Objects;

@Entity(tableName = "tvguide")
public class TVGuide {

    /**
     * Left at 0 on new objects, which the insert turns into NULL so SQLite assigns the key.
     */
    @PrimaryKey(autoGenerate = true)
    public long id;

    @Expose
    @SerializedName("title")
    public String title;
    @Expose
    @SerializedName("start")
    public String start;
    @Expose
    @SerializedName("end")
    public String end;

    public Calendar getStartAsDate() {
        return getDate(start);
    }

    public Calendar getEndAsDate() {
        return getDate(end);
    }

    public long getStartAsUnixTime() {
        Calendar startDate = getDate(start);
        return Objects.requireNonNull(startDate).getTimeInMillis()/1000;
    }

    /**
     * Length in whole seconds, e.g. start 20:00:00 and end 21:30:00 on the same day give 5400;
     * both times must parse, as neither parsed value is null-checked.
     */
    public long getDuration() {
        long milsecStart = getStartAsDate().getTimeInMillis();
        long milsecEnd = getEndAsDate().getTimeInMillis();
        return (milsecEnd-milsecStart)/1000;
    }

    private Calendar getDate(String sDate) {
        SimpleDateFormat formatter = new SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss", Locale.getDefault());
        Calendar calendar = Calendar.getInstance();
        try {
            calendar.setTime(Objects.requireNonNull(formatter.parse(sDate)));
            return calendar;
        } catch (ParseException e) {
            e.printStackTrace();
        }
        return null;
    }
}
