/*
 * Lazily loads the genre list on the first getAllGenres call and returns the same LiveData on
 * every later call. The request is started only once per ViewModel, so a failure leaves the value
 * unset for that instance's lifetime.
 */
package ru.pelverel.adrenalin.models.videoclub.genres;

import android.util.Log;

import androidx.lifecycle.LiveData;
import androidx.lifecycle.MutableLiveData;
import androidx.lifecycle.ViewModel;

import java.util.List;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

import ru.pelverel.adrenalin.AdrenalineApplication;

/**
 * Loads the genre list from the middleware once per ViewModel.
 */
public class GenreViewModel extends ViewModel {
    private final String TAG = getClass().getName();
    private MutableLiveData<List<Genre>> mAllGenres;

    public LiveData<List<Genre>> getAllGenres() {
        // Creating the LiveData before enqueuing marks the request as started, so repeated calls
        // do not fire duplicate requests.
        if (mAllGenres == null) {
            mAllGenres = new MutableLiveData<>();
            AdrenalineApplication.getMiddlewareApi().getGenres().enqueue(new Callback<Genres>() {
                @Override
                public void onResponse(Call<Genres> call, Response<Genres> response) {
                    // Only a successful reply with a body sets a value; anything else leaves
                    // observers uncalled.
                    if (response.isSuccessful() && response.body() != null)
                        mAllGenres.setValue(response.body().genres);
                }

                @Override
                public void onFailure(Call<Genres> call, Throwable t) {
                    Log.d(TAG, "on Event: Network Error - " + t.getMessage());
                }
            });
        }
        return mAllGenres;
    }
}
