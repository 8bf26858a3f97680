/*
 * Builds its ItemRepository in the constructor and forwards every call to it. It takes the
 * repository's item LiveData once, so getAllItems always returns the same object.
 */
package ru.pelverel.adrenalin.models.videoclub.videos;

import android.app.Application;

import androidx.lifecycle.AndroidViewModel;
import androidx.lifecycle.LiveData;

import java.util.List;

/**
 * Passes calls through to ItemRepository, which outlives configuration changes with the ViewModel.
 */
public class ItemViewModel extends AndroidViewModel {
    private ItemRepository mRepository;
    private final LiveData<List<Item>> mAllItems;

    public ItemViewModel(Application application) {
        super(application);
        mRepository = new ItemRepository(application);
        // Fetched once here, so observers attached at different times share one LiveData.
        mAllItems = mRepository.getAllItems();
    }

    public LiveData<List<Item>> getAllItems() { return mAllItems; }

    /**
     * Returns the repository's answer directly, on the calling thread.
     */
    public Item getItemById(int itemId) { return mRepository.getItemById(itemId); }

    public void updateItem(Item item) { mRepository.updateItem(item); }

    public void clearItems() { mRepository.clearItems(); }

    public void SyncBase(int categoryId, int currentPage, int limitCountVideos, RequestVideo requestVideo) {
        mRepository.SyncBase(categoryId, currentPage, limitCountVideos, requestVideo);
    }

    public int getCountVideos() { return mRepository.getCountVideos(); }

    public int getCountPages() { return mRepository.getCountPages(); }
}
