/*
 * Links the UI to two sources: a local Item store through ItemDao, and the MiddlewareApi network
 * client. SyncBase asks the server for one page of videos and records its total and page counts in
 * fields. It then writes the page into the store, replacing what was there, and observers of
 * getAllItems see the new list through LiveData. Each DAO write runs in its own AsyncTask off the
 * calling thread, while getItemById blocks until its task returns. The count getters report the
 * last successful response, or 0 before any arrives.
 */
package ru.pelverel.adrenalin.models.videoclub.videos;

import android.app.Application;
import android.os.AsyncTask;
import android.util.Log;

import androidx.lifecycle.LiveData;

import java.util.List;
import java.util.concurrent.ExecutionException;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

import ru.pelverel.adrenalin.AdrenalinDatabase;
import ru.pelverel.adrenalin.AdrenalineApplication;
import ru.pelverel.adrenalin.api.MiddlewareApi;
import ru.pelverel.adrenalin.utils.ToastNotification;

public class ItemRepository {

    /**
     * Uses the runtime class name as the log tag.
     */
    private final String TAG = getClass().getName();

    private ItemDao mItemDao;

    private MiddlewareApi mMiddlewareApi;

    /**
     * Both are overwritten by every successful response in SyncBase, whatever its category, and
     * stay 0 until the first one.
     */
    private int mCountVideos = 0;
    private int mCountPages = 0;

    /**
     * Set only by getAllItems; each call replaces it with a fresh LiveData from the DAO.
     */
    private LiveData<List<Item>> mAllItem;
    private Item mItem;

    /**
     * Shows the no-videos and no-connection notices from the SyncBase callbacks.
     */
    protected ToastNotification toast = null;

    /**
     * Package-private. The Application feeds the toast helper and the database lookup, and the API
     * client comes from a static getter on the application class.
     */
    ItemRepository(Application application) {
        toast = new ToastNotification(application);

        mMiddlewareApi = AdrenalineApplication.getMiddlewareApi();

        AdrenalinDatabase db = AdrenalinDatabase.getDatabase(application);
        mItemDao = db.ItemDao();
    }

    public LiveData<List<Item>> getAllItems() {
        mAllItem = mItemDao.getAll();
        return mAllItem;
    }

    /**
     * Runs the lookup in a background task and waits on get() for its result, so the caller is
     * blocked meanwhile. An interruption or a failure inside the task prints the trace and returns
     * null. The int id is widened to long for the DAO.
     */
    public Item getItemById(int itemId){
        try {
            return new getItemByIdAsyncTask(mItemDao, (long) itemId).execute().get();
        } catch (InterruptedException e) {
            e.printStackTrace();
            return null;
        } catch (ExecutionException e) {
            e.printStackTrace();
            return null;
        }
    }

    /**
     * Fire-and-forget: returns before the rows are deleted.
     */
    public void clearItems() { new clearItemsAsyncTask(mItemDao).execute(); }

    public void insertItem(Item item) {
        new insertItemAsyncTask(mItemDao).execute(item);
    }

    /**
     * The task deletes every row before inserting, so this replaces the store's contents rather
     * than appending.
     */
    public void insertItems(List<Item> items) {
        new insertItemsAsyncTask(mItemDao).execute(items);
    }

    public void updateItem(Item item) {
        new updateItemAsyncTask(mItemDao).execute(item);
    }

    /**
     * Static nested class, so the task holds only the DAO and id and keeps no reference to the
     * repository.
     */
    private static class getItemByIdAsyncTask extends AsyncTask<Void, Void, Item> {

        private ItemDao mAsyncTaskDao;
        private Long mId = null;

        getItemByIdAsyncTask(ItemDao dao, Long id) {
            mAsyncTaskDao = dao;
            mId = id;
        }

        @Override
        protected Item doInBackground(final Void... params) {
            return mAsyncTaskDao.getById(mId);
        }
    }

    private static class clearItemsAsyncTask extends AsyncTask<Void, Void, Void> {

        private ItemDao mAsyncTaskDao;

        clearItemsAsyncTask(ItemDao dao) {
            mAsyncTaskDao = dao;
        }

        @Override
        protected Void doInBackground(final Void... params) {
            mAsyncTaskDao.deleteAll();
            return null;
        }
    }

    private static class insertItemAsyncTask extends AsyncTask<Item, Void, Void> {

        private ItemDao mAsyncTaskDao;

        insertItemAsyncTask(ItemDao dao) {
            mAsyncTaskDao = dao;
        }

        @Override
        protected Void doInBackground(final Item... params) {
            mAsyncTaskDao.insert(params[0]);
            return null;
        }
    }

    /**
     * Generic varargs of List; only the first list passed to execute is used.
     */
    private static class insertItemsAsyncTask extends AsyncTask<List<Item>, Void, Void> {

        private ItemDao mAsyncTaskDao;

        insertItemsAsyncTask(ItemDao dao) {
            mAsyncTaskDao = dao;
        }

        @Override
        protected Void doInBackground(final List<Item>... params) {
            Log.d("ItemRepository", "insertItems");
            // Wiping first means the store holds only the latest page, and LiveData observers see
            // it replace the previous page.
            mAsyncTaskDao.deleteAll();
            mAsyncTaskDao.insert(params[0]);
            return null;
        }
    }

    private static class updateItemAsyncTask extends AsyncTask<Item, Void, Void> {

        private ItemDao mAsyncTaskDao;

        updateItemAsyncTask(ItemDao dao) {
            mAsyncTaskDao = dao;
        }

        @Override
        protected Void doInBackground(final Item... params) {
            mAsyncTaskDao.update(params[0]);
            return null;
        }
    }

    // categoryId 9999 loads favorites, 10000 loads reviewed videos, anything else a regular video page
    public void SyncBase(int categoryId, int currentPage, int limitCountVideos, RequestVideo requestVideo){
        // Each branch only enqueues an asynchronous Retrofit call, so this returns before any data
        // arrives; counts and stored items change later inside the callbacks.
        if(categoryId == 9999) {
            Log.d(TAG, "on Event: getFavorite");
            // Favorites and reviewed requests send only the page and limit; requestVideo is passed
            // only in the regular branch.
            mMiddlewareApi.getFavorite(currentPage, limitCountVideos)
                    .enqueue(new Callback<Videos>() {
                        @Override
                        public void onResponse(Call<Videos> call, Response<Videos> response) {
                            Log.d(TAG, "on Event: RESPONSE:" + response);
                            // A non-2xx status shows the connection warning, and a successful
                            // response with no body changes nothing.
                            if (response.isSuccessful()) {
                                if (response.body() != null) {
                                    Videos resultResponse = response.body();
                                    mCountVideos = resultResponse.total;
                                    mCountPages = resultResponse.pages;
                                    List<Item> items = resultResponse.items;

                                    // Because insertItems wipes first, an empty page clears the
                                    // displayed list and then shows the info toast.
                                    insertItems(items);
                                    if(items.size() == 0) toast.Info("Нет видео", ToastNotification.GRAVITY_TOP, ToastNotification.LENGTH_LONG);
                                }
                            } else toast.Warning("Нет связи с сервером", ToastNotification.GRAVITY_TOP, ToastNotification.LENGTH_LONG);
                        }

                        @Override
                        public void onFailure(Call<Videos> call, Throwable t) {
                            Log.d(TAG, "on Event: Network Error - " + t.getMessage());
                        }
                    });
        } else
        if(categoryId == 10000) {
            Log.d(TAG, "on Event: getReviewed");
            mMiddlewareApi.getReviewed(currentPage, limitCountVideos)
                    .enqueue(new Callback<Videos>() {
                        @Override
                        public void onResponse(Call<Videos> call, Response<Videos> response) {
                            Log.d(TAG, "on Event: RESPONSE:" + response);
                            if (response.isSuccessful()) {
                                if (response.body() != null) {
                                    Videos resultResponse = response.body();
                                    mCountVideos = resultResponse.total;
                                    mCountPages = resultResponse.pages;
                                    List<Item> items = resultResponse.items;

                                    insertItems(items);
                                    if(items.size() == 0) toast.Info("Нет видео", ToastNotification.GRAVITY_TOP, ToastNotification.LENGTH_LONG);
                                }
                            } else toast.Warning("Нет связи с сервером", ToastNotification.GRAVITY_TOP, ToastNotification.LENGTH_LONG);
                        }

                        @Override
                        public void onFailure(Call<Videos> call, Throwable t) {
                            Log.d(TAG, "on Event: Network Error - " + t.getMessage());
                        }
                    });
        } else mMiddlewareApi.getVideos(currentPage,limitCountVideos,requestVideo)
                .enqueue(new Callback<Videos>() {
                    @Override
                    public void onResponse(Call<Videos> call, Response<Videos> response) {
                        // Unlike the other branches, this one does not log the raw response, and
                        // it logs a marker when the body is null.
                        if (response.isSuccessful()) {
                            if (response.body() != null) {
                                Videos resultResponse = response.body();
                                mCountVideos = resultResponse.total;
                                mCountPages = resultResponse.pages;
                                List<Item> items = resultResponse.items;

                                insertItems(items);
                                if(items.size() == 0) toast.Info("Нет видео", ToastNotification.GRAVITY_TOP, ToastNotification.LENGTH_LONG);
                            } else
                                Log.d(TAG, "2");
                        } else toast.Warning("Нет связи с сервером", ToastNotification.GRAVITY_TOP, ToastNotification.LENGTH_LONG);
                    }

                    @Override
                    public void onFailure(Call<Videos> call, Throwable t) {
                        Log.d(TAG, "on Event: Network Error - " + t.getMessage());
                    }
                });
    }

    /**
     * Meaningful only after a callback has run; read it once the LiveData list updates rather than
     * right after SyncBase.
     */
    public int getCountVideos() { return mCountVideos; }

    public int getCountPages() { return mCountPages; }
}
