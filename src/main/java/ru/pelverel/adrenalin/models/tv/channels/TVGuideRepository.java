/*
 * Keeps the locally stored TV guide in step with the server: SyncBase fetches one channel through
 * the middleware API and hands its guide list to a background task that wipes the tvguide table
 * and inserts the new rows. Reads go through a LiveData built once from the DAO, so observers see
 * each change the background tasks write. All database writes run on AsyncTask threads, and
 * network results arrive through Retrofit's asynchronous callback.
 */
package ru.pelverel.adrenalin.models.tv.channels;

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

public class TVGuideRepository {

    private final String TAG = getClass().getName();
    private MiddlewareApi middlewareApi;
    private TVGuideDao mTVGuideDao;
    private LiveData<List<TVGuide>> mAllGuide;

    /**
     * Package-private; the view model creates it. The LiveData is obtained once here and shared by
     * every caller of getAllGuide.
     */
    TVGuideRepository(Application application) {
        middlewareApi = AdrenalineApplication.getMiddlewareApi();
        AdrenalinDatabase db = AdrenalinDatabase.getDatabase(application);
        mTVGuideDao = db.TVGuideDao();
        mAllGuide = mTVGuideDao.getAll();
    }

    public void insertTVGuide(List<TVGuide> guideList) {
        new insertTVGuideAsyncTask(mTVGuideDao).execute(guideList);
    }

    public void clearGuide() {
        new clearGuideAsyncTask(mTVGuideDao).execute();
    }

    /**
     * Fire-and-forget: it returns at once, and the guide table changes later only if the request
     * succeeds with a non-empty guide.
     */
    public void SyncBase(int id) {

        middlewareApi.getTVChannel(id).enqueue(new Callback<TVChannels_>() {
            @Override
            public void onResponse(Call<TVChannels_> call, Response<TVChannels_> response) {
                Log.d(TAG, "on Event: RESPONSE:" + response);

                // A failed HTTP status or an empty body leaves the stored guide unchanged.
                if(response.isSuccessful() && response.body() != null) {

                    List<TVGuide> guideList = response.body().channel.tvGuide;
                    // An empty or null list is skipped, so the old guide stays rather than being
                    // wiped.
                    if (guideList != null && guideList.size() > 0) {
                        insertTVGuide(guideList);
                    }
                }

            }

            @Override
            public void onFailure(Call<TVChannels_> call, Throwable t) {
                Log.d(TAG, "on Event: Network Error - " + t.getMessage());
            }
        });
    }

    public LiveData<List<TVGuide>> getAllGuide() {
        return mAllGuide;
    }

    /**
     * Runs the wipe and the insert off the main thread, since the DAO's blocking calls cannot run
     * there.
     */
    private static class insertTVGuideAsyncTask extends AsyncTask<List<TVGuide>, Void, Void> {

        private TVGuideDao mAsyncTaskDao;

        insertTVGuideAsyncTask(TVGuideDao dao) {
            mAsyncTaskDao = dao;
        }

        @Override
        protected Void doInBackground(final List<TVGuide>... params) {
            // The old rows are removed first, so the table holds only the latest channel's guide.
            // The delete and the insert are separate transactions, so observers may briefly
            // receive an empty list between them.
            mAsyncTaskDao.deleteAll();
            mAsyncTaskDao.insert(params[0]);
            return null;
        }
    }

    private static class clearGuideAsyncTask extends AsyncTask<Void, Void, Void> {

        private TVGuideDao mAsyncTaskDao;

        clearGuideAsyncTask(TVGuideDao dao) {
            mAsyncTaskDao = dao;
        }

        @Override
        protected Void doInBackground(final Void... params) {
            // Empties the table without inserting anything.
            mAsyncTaskDao.deleteAll();
            return null;
        }
    }

}
