package ru.pelverel.adrenalin.api;

import retrofit2.Call;
import retrofit2.http.GET;

import ru.pelverel.adrenalin.models.billing.BillingUserInfo;

/**
 * Интерфейс методов API биллинга
 */
public interface BillingApi {

    /* Инфо о пользователе */
    @GET("/api/info")
    retrofit2.Call<BillingUserInfo> getInfo();

}
