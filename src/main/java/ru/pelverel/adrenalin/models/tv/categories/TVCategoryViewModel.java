/*
 * Starts one categories request as soon as the ViewModel is built and exposes the result as
 * LiveData. The value stays unset until a successful reply with a body arrives. A failed or
 * unsuccessful request is never retried by this instance.
 */
package ru.pelverel.adrenalin.models.tv.categories;

import android.app.Application;
import android.util.Log;

import androidx.lifecycle.AndroidViewModel;
import androidx.lifecycle.LiveData;
import androidx.lifecycle.MutableLiveData;

import java.util.List;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

import ru.pelverel.adrenalin.AdrenalineApplication;

/**
 * Loads the TV categories once per ViewModel from the middleware API.
 */
public class TVCategoryViewModel extends AndroidViewModel {
    private final String TAG = getClass().getName();

    /**
     * Has no initial value, so observers are not called at all until the reply lands.
     */
    private final MutableLiveData<List<TVCategory>> mAllCategories = new MutableLiveData<>();

    public TVCategoryViewModel(Application application) {
        super(application);
        // Retrofit delivers its Android callbacks on the main thread, which setValue below
        // requires.
        AdrenalineApplication.getMiddlewareApi().getTVCategories().enqueue(new Callback<TVCategories>() {
            @Override
            public void onResponse(Call<TVCategories> call, Response<TVCategories> response) {
                if (response.isSuccessful() && response.body() != null)
                    mAllCategories.setValue(response.body().categories);
            }

            @Override
            public void onFailure(Call<TVCategories> call, Throwable t) {
                Log.d(TAG, "on Event: Network Error - " + t.getMessage());
            }
        });
    }

    public LiveData<List<TVCategory>> getAllCategories() {
        return mAllCategories;
    }
}
