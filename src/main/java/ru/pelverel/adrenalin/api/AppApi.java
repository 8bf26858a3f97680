/*
 * Declares one Retrofit GET on /api/version that returns a list of UpdateInfo records.
 */
package ru.pelverel.adrenalin.api;

import java.util.List;

import retrofit2.Call;
import retrofit2.http.GET;

import ru.pelverel.adrenalin.models.UpdateInfo;

public interface AppApi {
    @GET("/api/version")
    retrofit2.Call<List<UpdateInfo>> getVersionInfo();
}
