/*
 * Joins the Film table with the middleware API. Reads return Room LiveData, and each write runs in
 * an AsyncTask off the main thread. SyncBase fetches a video and, in its callback, rewrites the
 * local film when it differs from the value held in mFilm, which getFilmById must have set first.
 * The same callback records for isSeries whether the film has seasons.
 */
package ru.pelverel.adrenalin.models.videoclub.video;

import android.app.Application;
import android.os.AsyncTask;
import android.util.Log;

import androidx.lifecycle.LiveData;

import java.util.List;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

import ru.pelverel.adrenalin.AdrenalinDatabase;
import ru.pelverel.adrenalin.AdrenalineApplication;
import ru.pelverel.adrenalin.api.MiddlewareApi;

public class FilmRepository {
    private final String TAG = getClass().getName();
    private FilmDao mFilmDao;
    private LiveData<List<Film>> mAllFilms;
    /**
     * Set by getFilmById and read by SyncBase's callback for the comparison.
     */
    private LiveData<Film> mFilm;
    /**
     * Written in SyncBase's callback; it stays false until a response arrives.
     */
    private boolean mSeries;
    private MiddlewareApi mMiddlewareApi = AdrenalineApplication.getMiddlewareApi();

    FilmRepository(Application application) {
        AdrenalinDatabase db = AdrenalinDatabase.getDatabase(application);
        mFilmDao = db.FilmDao();
    }

    public LiveData<List<Film>> getAllFilms() {
        mAllFilms = mFilmDao.getAll();
        return mAllFilms;
    }

    public LiveData<Film> getFilmById(int filmId) {
        mFilm = mFilmDao.getById(filmId);
        return mFilm;
    }

    /**
     * Whether the film last fetched from the server lists seasons; the stored row keeps no
     * relations.
     */
    public boolean isSeries() {
        return mSeries;
    }

    public void insertFilm(Film film) {
        new insertFilmAsyncTask(mFilmDao).execute(film);
    }

    public void insertFilms(List<Film> films) {
        new insertFilmsAsyncTask(mFilmDao).execute(films);
    }


    public void updateFilm(Film film) {
        new updateFilmAsyncTask(mFilmDao).execute(film);
    }

    // Освежить базу, если обнаружили версию отличающейся
    public void SyncBase(int filmId){
        // Must be called after getFilmById, since the callback reads mFilm. The request is queued,
        // so this method returns before any comparison or write.
        Log.d(TAG, "SyncBase");
        mMiddlewareApi.getVideoInfo(filmId).enqueue(new Callback<Video>() {
            @Override
            public void onResponse(Call<Video> call, Response<Video> response) {
                if (response.isSuccessful()) {
                    if (response.body() != null) {
                        Film film = response.body().film;
                        // Null while the LiveData has not loaded a row yet, which leads to the
                        // insert branch.
                        Film oldfilm = mFilm.getValue();
                        if (film == null) {
                            return;
                        }
                        // A film counts as a series only when relations, seasons and a non-empty
                        // season item list are all present.
                        mSeries = film.relations != null && film.relations.seasons != null && !film.relations.seasons.items.isEmpty();
                        if (oldfilm == null) {
                            insertFilm(film);
                        } else if (oldfilm.id.intValue() != film.id.intValue()) {
                            insertFilm(film);
                        } else {
                            // Сравниваем суммы позиций групп файлов
                            int newpart = 0;
                            int oldpart = 0;
                            // Old positions 1, 2, 3 sum to 6 and new positions 1, 2, 3, 4 sum to
                            // 10, so the sums differ and the film is rewritten.
                            for (FileGroup fg : oldfilm.fileGroups) {
                                oldpart += fg.position;
                            }
                            for (FileGroup fg : film.fileGroups) {
                                newpart += fg.position;
                            }
                            if (oldpart != newpart)
                                insertFilm(film);
                        }
                    }
                }
            }

            @Override
            public void onFailure(Call<Video> call, Throwable t) {
                Log.d(TAG, "on Event: Network Error - " + t.getMessage());
            }
        });
    }

    /**
     * deleteAll runs first, so once this task ends the Film table holds only the given film.
     */
    private static class insertFilmAsyncTask extends AsyncTask<Film, Void, Void> {

        private FilmDao mAsyncTaskDao;

        insertFilmAsyncTask(FilmDao dao) {
            mAsyncTaskDao = dao;
        }

        @Override
        protected Void doInBackground(final Film... params) {
            mAsyncTaskDao.deleteAll();
            mAsyncTaskDao.insert(params[0]);
            return null;
        }
    }

    /**
     * Clears the table before inserting the list, so only these films remain.
     */
    private static class insertFilmsAsyncTask extends AsyncTask<List<Film>, Void, Void> {

        private FilmDao mAsyncTaskDao;

        insertFilmsAsyncTask(FilmDao dao) {
            mAsyncTaskDao = dao;
        }

        @Override
        protected Void doInBackground(final List<Film>... params) {
            mAsyncTaskDao.deleteAll();
            mAsyncTaskDao.insert(params[0]);
            return null;
        }
    }

    /**
     * Updates the row with the film's primary key and leaves other rows alone.
     */
    private static class updateFilmAsyncTask extends AsyncTask<Film, Void, Void> {

        private FilmDao mAsyncTaskDao;

        updateFilmAsyncTask(FilmDao dao) {
            mAsyncTaskDao = dao;
        }

        @Override
        protected Void doInBackground(final Film... params) {
            mAsyncTaskDao.update(params[0]);
            return null;
        }
    }
}
