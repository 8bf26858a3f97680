/*
 * Mediates between the middleware API and the local tvchannels table. SyncBase fetches the channel
 * list asynchronously and, when it is non-empty, insertChannels replaces the whole table on a
 * background task; the Room LiveData from getAll then pushes the new rows to observers of
 * getAllChannels. Writes run through small AsyncTask classes that each hold the DAO, and
 * getIdLastViewed reads the latest value of that same LiveData.
 */
package ru.pelverel.adrenalin.models.tv.channels;

import android.app.Application;
import android.os.AsyncTask;
import android.os.Handler;
import android.util.Log;

import androidx.lifecycle.LiveData;

import java.util.Collections;
import java.util.List;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

import ru.pelverel.adrenalin.AdrenalinDatabase;
import ru.pelverel.adrenalin.AdrenalineApplication;
import ru.pelverel.adrenalin.api.MiddlewareApi;

public class TVChannelRepository {
    private final String TAG = this.getClass().getName();

    private TVChannelDao mTVChannelDao;
    /**
     * Created once in the constructor and handed to every caller, so all observers share one
     * Room-backed query.
     */
    private LiveData<List<TVChannel>> mAllChannels;

    private Handler handlerSync = new Handler();
    private Runnable runnableSync;

    private final MiddlewareApi middlewareApi;

    TVChannelRepository(Application application) {
        middlewareApi = AdrenalineApplication.getMiddlewareApi();
        AdrenalinDatabase db = AdrenalinDatabase.getDatabase(application);
        mTVChannelDao = db.TVChannelDao();
        mAllChannels = mTVChannelDao.getAll();
    }

    public LiveData<List<TVChannel>> getAllChannels() {
        return mAllChannels;
    }

    public void insertChannels(List<TVChannel> channelList) {
        // Replaces rather than appends: the task clears the table first.
        new insertChannelsAsyncTask(mTVChannelDao).execute(channelList);
    }

    public void clearChannels() {
        new clearChannelsAsyncTask(mTVChannelDao).execute();
    }

    // в виде AsyncTask, чтобы не выполнять запрос к БД в главном потоке
    private static class insertChannelsAsyncTask extends AsyncTask<List<TVChannel>, Void, Void> {

        private TVChannelDao mAsyncTaskDao;

        insertChannelsAsyncTask(TVChannelDao dao) {
            mAsyncTaskDao = dao;
        }

        @SafeVarargs
        @Override
        protected final Void doInBackground(final List<TVChannel>... params) {
            // Clearing first keeps the list insert from aborting on an id already stored; channels
            // absent from the new list disappear.
            mAsyncTaskDao.deleteAll();
            mAsyncTaskDao.insert(params[0]);
            return null;
        }
    }

    // в виде AsyncTask, чтобы не выполнять запрос к БД в главном потоке
    private static class clearChannelsAsyncTask extends AsyncTask<Void, Void, Void> {

        private TVChannelDao mAsyncTaskDao;

        clearChannelsAsyncTask(TVChannelDao dao) {
            mAsyncTaskDao = dao;
        }

        @Override
        protected Void doInBackground(final Void... params) {
            mAsyncTaskDao.deleteAll();
            return null;
        }
    }

    public void updateChannel(TVChannel channel){
        new updateChannelAsyncTask(mTVChannelDao).execute(channel);
    }

    // в виде AsyncTask, чтобы не выполнять запрос к БД в главном потоке
    private static class updateChannelAsyncTask extends AsyncTask<TVChannel, Void, Void> {

        private TVChannelDao mAsyncTaskDao;

        updateChannelAsyncTask(TVChannelDao dao) {
            mAsyncTaskDao = dao;
        }

        @Override
        protected Void doInBackground(final TVChannel... params) {
            mAsyncTaskDao.update(params[0]);
            return null;
        }
    }

    public void SyncBase(){
        Call<TVChannels> call = middlewareApi.getTVChannels();
        // Returns at once; the outcome arrives later in one of the callback methods.
        call.enqueue(new Callback<TVChannels>() {
            @Override
            public void onResponse(Call<TVChannels> call, Response<TVChannels> response) {
                // Обработка данных
                if (response.isSuccessful() && response.body() != null) {
                    List<TVChannel> channelList = response.body().channels;
                    // An empty or missing list, or an unsuccessful response, leaves the stored
                    // channels untouched instead of wiping them.
                    if (channelList != null && channelList.size() > 0 ) {
                        insertChannels(channelList);
                    }
                }
            }

            @Override
            public void onFailure(Call<TVChannels> call, Throwable t) {
                // Failures are only logged, so the cached channels stay as they were.
                Log.d(TAG, "on Event: Network Error - " + t.getMessage());
            }

        });
    }

    //region Методы расширенной работы с каналами
    public List<TVChannel> getListChannelSortToNum(List<TVChannel> lChannel){
        // Sorts the given list in place by channel number and returns that same list; every number
        // must be non-null, since Integer.compareTo dereferences both.
        Collections.sort(lChannel, (tvChannel, t1) -> tvChannel.number.compareTo(t1.number));
        return lChannel;
    };

    /**
     * Returns the list position of the first channel whose number equals lastViewed, or 0 when
     * none matches, which looks the same as a match at the start. E.g. numbers 5, 7, 9 with
     * lastViewed 7 give 1; lastViewed 3 gives 0.
     */
    public int getIdLastViewed(int lastViewed) {
        int idLastChannel = 0;
        // Requires the LiveData to hold a value already, since the list is iterated without a null
        // check.
        List<TVChannel> channels = mAllChannels.getValue();
        for (TVChannel item : channels) {
            if (lastViewed == item.number) {
                idLastChannel = channels.indexOf(item);
                break;
            }
        }
        return idLastChannel;
    }

    //endregion

}
