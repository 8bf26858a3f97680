/*
 * Fetches a city's current weather as JSON over a plain HttpURLConnection, and chooses the icon
 * string for a condition id. getJSON blocks and returns null on any failure, so callers test for
 * null before reading fields. getWeatherIcon reads the clock only for a clear sky.
 */
package ru.pelverel.adrenalin.utils;

import android.util.Log;

import org.json.JSONObject;

import java.io.BufferedReader;
import java.io.InputStreamReader;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;

import ru.pelverel.adrenalin.AdrenalineApplication;
import ru.pelverel.adrenalin.R;

/**
 * Current weather of a city from the weather server (an OpenWeatherMap-like reply); its address is
 * the setting WeatherServer.
 */
public class Weather {

    private final String TAG = getClass().getName();

    /**
     * Blocks until the server answers, so it must run on a worker thread. Returns null on any
     * failure.
     */
    public JSONObject getJSON(String city) {
        try {
            // The city is URL-encoded, so spaces and Cyrillic letters reach the server intact.
            URL url = new URL(AdrenalineApplication.getSetting("WeatherServer", R.string.weather_url)
                    + "?q=" + URLEncoder.encode(city, "UTF-8"));
            HttpURLConnection connection = (HttpURLConnection) url.openConnection();
            // The settings are in seconds; multiplying by 1000 gives the milliseconds the
            // connection expects.
            connection.setConnectTimeout(AdrenalineApplication.getConnectTimeout() * 1000);
            connection.setReadTimeout(AdrenalineApplication.getReadTimeout() * 1000);
            // A non-200 reply gives null without reading the body.
            if (connection.getResponseCode() != HttpURLConnection.HTTP_OK) return null;

            BufferedReader reader = new BufferedReader(new InputStreamReader(connection.getInputStream(), "UTF-8"));
            StringBuilder json = new StringBuilder();
            String line;
            while ((line = reader.readLine()) != null) json.append(line).append('\n');
            reader.close();
            // Malformed JSON throws here and is turned into null by the catch below.
            return new JSONObject(json.toString());
        } catch (Exception e) {
            Log.d(TAG, "getJSON: " + e.getMessage());
            return null;
        }
    }

    /**
     * Maps the condition id (2xx thunder, 3xx drizzle, 5xx rain, 6xx snow, 7xx mist, 800 clear,
     * 80x clouds) to a string whose text is a glyph of fonts/weather.ttf. Clear sky is the sun
     * between sunrise and sunset (milliseconds), the moon otherwise.
     */
    public int getWeatherIcon(int id, long sunriseMs, long sunsetMs) {
        // Checked before the switch, because 800 / 100 is 8, which would otherwise fall into the
        // cloud case.
        if (id == 800) {
            long now = System.currentTimeMillis();
            // The window includes sunrise and excludes sunset: at exactly sunsetMs the moon is
            // shown.
            return (now >= sunriseMs && now < sunsetMs) ? R.string.weather_sunny : R.string.weather_clear_night;
        }
        // Integer division picks the group; for example 501 gives 5, which is rain. 803 and any id
        // outside the listed groups, such as 9xx, fall to clouds.
        switch (id / 100) {
            case 2: return R.string.weather_thunder;
            case 3: return R.string.weather_drizzle;
            case 5: return R.string.weather_rainy;
            case 6: return R.string.weather_snowy;
            case 7: return R.string.weather_foggy;
            default: return R.string.weather_cloudy;
        }
    }
}
