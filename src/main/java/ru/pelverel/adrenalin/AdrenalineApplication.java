/*
 * Keeps a process-wide handle to the application and builds the three Retrofit API clients from
 * the current settings. onCreate must run before any getter, since each reads preferences and
 * resources through instance. Each get*Api call builds its client through create on first use and
 * returns that client afterwards, until the next onCreate clears them.
 */
package ru.pelverel.adrenalin;

import android.app.Application;
import android.content.SharedPreferences;
import android.os.Handler;
import android.os.Looper;
import android.preference.PreferenceManager;

import java.util.concurrent.TimeUnit;

import okhttp3.OkHttpClient;
import retrofit2.Retrofit;
import retrofit2.converter.gson.GsonConverterFactory;

import ru.pelverel.adrenalin.api.AppApi;
import ru.pelverel.adrenalin.api.BillingApi;
import ru.pelverel.adrenalin.api.MiddlewareApi;

/**
 * Holds the Retrofit clients of the middleware, billing and app servers. Their addresses and
 * timeouts are settings: a value saved under the key in the default preferences wins over the
 * default in res/values/settings.xml. The clients are made on first use after a start.
 */
public class AdrenalineApplication extends Application {

    private static AdrenalineApplication instance;
    private static MiddlewareApi middlewareApi;
    private static BillingApi billingApi;
    private static AppApi appApi;

    @Override
    public void onCreate() {
        super.onCreate();
        instance = this;
        middlewareApi = null;
        billingApi = null;
        appApi = null;
    }

    /**
     * The default comes from the string resource defaultId only when nothing is stored under key.
     */
    public static String getSetting(String key, int defaultId) {
        SharedPreferences settings = PreferenceManager.getDefaultSharedPreferences(instance);
        return settings.getString(key, instance.getString(defaultId));
    }

    public static String getUserAgent() { return getSetting("UserAgent", R.string.user_agent); }
    public static String getMiddlewareUrl() { return getSetting("ESmartServer", R.string.middleware_url); }
    public static String getBillingUrl() { return getSetting("BillingServer", R.string.billing_url); }
    public static String getAppUrl() { return getSetting("AppServer", R.string.app_url); }

    /**
     * Both timeouts are in seconds, since create passes them with TimeUnit.SECONDS, and they are
     * stored as ints rather than strings like the other settings.
     */
    public static int getConnectTimeout() {
        return PreferenceManager.getDefaultSharedPreferences(instance)
                .getInt("ConnectTimeOut", instance.getResources().getInteger(R.integer.connect_timeout));
    }

    public static int getReadTimeout() {
        return PreferenceManager.getDefaultSharedPreferences(instance)
                .getInt("ReadTimeOut", instance.getResources().getInteger(R.integer.read_timeout));
    }

    private static <T> T create(String baseUrl, Class<T> api) {
        // The User-Agent is read once here and captured by the interceptor, so a client keeps the
        // value it was built with and a changed setting reaches requests only after the client is
        // rebuilt.
        final String userAgent = getUserAgent();
        OkHttpClient client = new OkHttpClient.Builder()
                .connectTimeout(getConnectTimeout(), TimeUnit.SECONDS)
                .readTimeout(getReadTimeout(), TimeUnit.SECONDS)
                .addInterceptor(chain -> chain.proceed(chain.request().newBuilder()
                        .header("User-Agent", userAgent).build()))
                .build();
        // Retrofit rejects a base URL whose path does not end in '/', so the server settings must
        // keep their trailing slash.
        return new Retrofit.Builder()
                .baseUrl(baseUrl)
                .client(client)
                // Callbacks on the main thread, as Retrofit does by itself on a device (it does not
                // detect Android under Robolectric).
                .callbackExecutor(new Handler(Looper.getMainLooper())::post)
                .addConverterFactory(GsonConverterFactory.create())
                .build()
                .create(api);
    }

    public static MiddlewareApi getMiddlewareApi() {
        // Built on first call without a lock; the address and timeouts are read at that moment, so
        // later setting changes apply only after the next start.
        if (middlewareApi == null) middlewareApi = create(getMiddlewareUrl(), MiddlewareApi.class);
        return middlewareApi;
    }

    public static BillingApi getBillingApi() {
        if (billingApi == null) billingApi = create(getBillingUrl(), BillingApi.class);
        return billingApi;
    }

    public static AppApi getAppApi() {
        if (appApi == null) appApi = create(getAppUrl(), AppApi.class);
        return appApi;
    }
}
