/*
 * Lifecycle-scoped view model that forwards film reads, writes and sync calls to a FilmRepository
 * it builds itself.
 */
package ru.pelverel.adrenalin.models.videoclub.video;

import android.app.Application;

import androidx.lifecycle.AndroidViewModel;
import androidx.lifecycle.LiveData;

import java.util.List;

public class FilmViewModel extends AndroidViewModel {
    private FilmRepository mRepository;
    private LiveData<List<Film>> mAllFilms;

    public FilmViewModel(Application application) {
        super(application);
        mRepository = new FilmRepository(application);
        // Fetched once here, so every observer of getAllFilms shares the same LiveData for the
        // life of the view model.
        mAllFilms = mRepository.getAllFilms();
    }

    public LiveData<List<Film>> getAllFilms() {
        return mAllFilms;
    }


    /**
     * Each call makes a new LiveData and replaces the repository's mFilm, which SyncBase compares
     * against, so call this for a film before syncing it.
     */
    public LiveData<Film> getFilmById(int filmId) {
        return mRepository.getFilmById(filmId);
    }

    public void insertFilm(Film film) {
        mRepository.insertFilm(film);
    }

    public void insertFilms(List<Film> films) {
        mRepository.insertFilms(films);
    }


    public void updateFilm(Film film) {
        mRepository.updateFilm(film);
    }

    public boolean isSeries() {
        return mRepository.isSeries();
    }

    public void SyncBase(int filmId){
         mRepository.SyncBase(filmId);
     }
}
