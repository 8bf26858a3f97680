/*
 * Keeps the files of the loaded file group in one static LiveData shared by every instance. The
 * parts, seasons and recommendations go into Room tables that each instance reads through its
 * DAOs. SyncBase fetches the video, records which group and video are loaded, emits that group's
 * files on the main thread, then replaces the three tables on a worker thread. holds lets a screen
 * check whether a load is already present, clearFiles forgets it, and updateFile re-emits the list
 * with one file swapped in.
 */
package ru.pelverel.adrenalin.models.videoclub.video;

import android.app.Application;
import android.os.AsyncTask;
import android.util.Log;

import androidx.lifecycle.AndroidViewModel;
import androidx.lifecycle.LiveData;
import androidx.lifecycle.MutableLiveData;

import java.util.ArrayList;
import java.util.List;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

import ru.pelverel.adrenalin.AdrenalinDatabase;
import ru.pelverel.adrenalin.AdrenalineApplication;
import ru.pelverel.adrenalin.api.MiddlewareApi;

/**
 * Files, parts, seasons and recommendations of one file group of a video. The activity and each
 * tab get their own instance: parts, seasons and recommendations are shared through their tables,
 * the files through one LiveData common to all instances.
 */
public class FileViewModel extends AndroidViewModel {
    private final String TAG = getClass().getName();
    /**
     * Starts as an empty list, so observers get an empty list, not null, before any load.
     */
    private static final MutableLiveData<List<File>> mAllFiles = new MutableLiveData<>(new ArrayList<>());
    /** "group/video" whose files and relations the shared list and tables hold. */
    private static String mLoaded;
    private PartDao mPartDao;
    private SeasonDao mSeasonDao;
    private RecomendationDao mRecomendationDao;
    private MiddlewareApi mMiddlewareApi = AdrenalineApplication.getMiddlewareApi();

    public FileViewModel(Application application) {
        super(application);
        AdrenalinDatabase db = AdrenalinDatabase.getDatabase(application);
        mPartDao = db.PartDao();
        mSeasonDao = db.SeasonDao();
        mRecomendationDao = db.RecomendationDao();
    }

    public LiveData<List<File>> getAllFiles() {
        return mAllFiles;
    }

    public LiveData<List<Part>> getAllParts() {
        return mPartDao.getAll();
    }

    public LiveData<List<Season>> getAllSeasons() {
        return mSeasonDao.getAll();
    }

    public LiveData<List<Recomendation>> getAllRecomendation() {
        return mRecomendationDao.getAll();
    }

    public void clearFiles() {
        // Clearing the key first makes holds false for every pair before observers see the empty
        // list.
        mLoaded = null;
        mAllFiles.setValue(new ArrayList<>());
    }

    public boolean holds(int groupId, int videoId) {
        // After a successful SyncBase(2, 15) the key is "2/15", so holds(2, 15) is true and
        // holds(15, 2) is false. A null key matches nothing.
        return (groupId + "/" + videoId).equals(mLoaded);
    }

    /**
     * Puts the file in place of the one with its id and emits the list again, so that every
     * observer redraws the watched progress.
     */
    public void updateFile(File file) {
        // Copies the list, so observers still holding the previous list do not see it change.
        // setValue requires the main thread.
        List<File> files = new ArrayList<>(mAllFiles.getValue());
        for (int i = 0; i < files.size(); i++) {
            // Compares boxed ids by value and replaces every match. When nothing matches, the same
            // contents are still re-emitted.
            if (files.get(i).id.equals(file.id)) files.set(i, file);
        }
        mAllFiles.setValue(files);
    }

    /**
     * Loads the video: the files of group groupId (its index in fileGroups) and its parts,
     * seasons and recommendations, which replace the stored ones. A failed request changes
     * nothing.
     */
    public void SyncBase(final int groupId, int videoId) {
        // Retrofit's Android callback runs on the main thread, which the setValue below needs.
        mMiddlewareApi.getVideoInfo(videoId).enqueue(new Callback<Video>() {
            @Override
            public void onResponse(Call<Video> call, Response<Video> response) {
                // Leaves the files, the key and the tables exactly as they were.
                if (!response.isSuccessful() || response.body() == null || response.body().film == null) return;
                Film film = response.body().film;
                // The key is set before the files are emitted, so an observer that calls holds
                // while reacting already sees the new pair.
                mLoaded = groupId + "/" + videoId;
                // groupId must be a valid index into fileGroups, or this throws inside the
                // callback.
                mAllFiles.setValue(film.fileGroups.get(groupId).files);
                // With no relations in the reply, a fresh Relations is used, so the three tables
                // are still cleared below.
                final Relations relations = film.relations != null ? film.relations : new Relations();
                // Room writes must leave the main thread. Each table is emptied before inserting,
                // so only this video's rows remain.
                AsyncTask.execute(() -> {
                    mPartDao.deleteAll();
                    if (relations.parts != null) mPartDao.insert(relations.parts.items);
                    mSeasonDao.deleteAll();
                    if (relations.seasons != null) mSeasonDao.insert(relations.seasons.items);
                    mRecomendationDao.deleteAll();
                    if (relations.recomendations != null) mRecomendationDao.insert(relations.recomendations.items);
                });
            }

            @Override
            public void onFailure(Call<Video> call, Throwable t) {
                Log.d(TAG, "on Event: Network Error - " + t.getMessage());
            }
        });
    }
}
