/*
 * Holds IMDb and Kinopoisk scores and formats them as short display strings.
 */
package ru.pelverel.adrenalin.models.videoclub.videos;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class Rating {

    @SerializedName("imdb")
    @Expose
    public Float imdb;
    @SerializedName("kinopoisk")
    @Expose
    public Float kinopoisk;

    /**
     * Treats a score of exactly 0 as no rating; the value is unboxed for the comparison.
     */
    public boolean existKinopoiskrate(){
        if (this.kinopoisk != 0) { return true; }
        return false;
    }

    public boolean existIMDrate(){
        if (this.imdb != 0) { return true; }
        return false;
    }

    /**
     * Whole scores print with no decimals and others with one, using the default locale's
     * separator. For example, 8.0 gives "8" and 7.4 gives "7.4".
     */
    public String getKinopoisk(){
        if (this.kinopoisk % 1 == 0) {
            return String.format("%.0f", this.kinopoisk);
        } else {
            return String.format("%.1f", this.kinopoisk);
        }
    }

    /**
     * Same formatting rule as getKinopoisk, applied to the IMDb score.
     */
    public String getImdb(){
        if (this.imdb % 1 == 0) {
            return String.format("%.0f", this.imdb);
        } else {
            return String.format("%.1f", this.imdb);
        }
    }


}
