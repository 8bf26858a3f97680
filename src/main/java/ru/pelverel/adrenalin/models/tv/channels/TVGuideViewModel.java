/*
 * Exposes the TV guide to the UI, building its repository from the Application context and handing
 * out the repository's shared LiveData. Observers receive new lists after SyncBase's background
 * write completes.
 */
package ru.pelverel.adrenalin.models.tv.channels;

import android.app.Application;

import androidx.lifecycle.AndroidViewModel;
import androidx.lifecycle.LiveData;

import java.util.List;

public class TVGuideViewModel extends AndroidViewModel {

    private TVGuideRepository mRepository;

    private LiveData<List<TVGuide>> mAllGuide;

    public TVGuideViewModel(Application application) {
        super(application);
        mRepository = new TVGuideRepository(application);
        mAllGuide = mRepository.getAllGuide();
    }

    /**
     * Passes the channel id straight to the repository; the result arrives through getAllGuide,
     * not as a return value.
     */
    public void SyncBase(int id) {
        mRepository.SyncBase(id);
    }

    public LiveData<List<TVGuide>> getAllGuide() {
        return mAllGuide;
    }

}
