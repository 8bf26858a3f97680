/*
 * Declares the Retrofit calls for Watcher authorization. Each body is an untyped Object serialized
 * by the configured converter; login returns LoginUser and check-login returns a Boolean.
 */
package ru.pelverel.adrenalin.api;

import retrofit2.Call;
import retrofit2.http.Body;
import retrofit2.http.POST;

import ru.pelverel.adrenalin.models.watcher.LoginUser;

/**
 * Интерфейс методов API Watcher
 */
public interface WatcherApi {

    /* Авторизация */
    @POST("/vsaas/api/v2/auth/login")
    retrofit2.Call<LoginUser> login(@Body Object body);

    @POST("/vsaas/api/v2/auth/check-login")
    retrofit2.Call<Boolean> checklogin(@Body Object body);


}
