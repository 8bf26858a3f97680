package ru.pelverel.adrenalin.models.videoclub.video;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

/**
 * Float ratings from two services. A value of 0 means no rating.
 */
public class Rating {

    @Expose
    @SerializedName("imdb")
    public Float imdb;
    @Expose
    @SerializedName("kinopoisk")
    public Float kinopoisk;

    /** @return true, если рейтинг Кинопоиска не нулевой */
    public boolean existKinopoiskrate() {
        return kinopoisk != 0.0;
    }
    /** @return true, если рейтинг IMDb не нулевой */
    public boolean existIMDrate() {
        return imdb != 0.0;
    }

    /** @return The Kinopoisk */
    public String getKinopoisk() {
        // Целое значение без дробной части, иначе один знак после запятой
        if (kinopoisk % 1 == 0)
            return String.format("%.0f", kinopoisk);
        else
            return String.format("%.1f", kinopoisk);
    }

    /** @return The imdb */
    public String getImdb() {
        // Whole values print without decimals and others with one, using the default locale's
        // separator. For example, 8.0 gives "8" and 7.3 gives "7.3".
        if (imdb % 1 == 0)
            return String.format("%.0f", imdb);
        else
            return String.format("%.1f", imdb);
    }
}
