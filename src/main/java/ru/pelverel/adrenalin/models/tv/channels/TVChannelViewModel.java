/*
 * Exposes the repository's channel LiveData to the UI and forwards sync, update and last-viewed
 * lookups to it; each view model builds its own repository and so its own LiveData query.
 */
package ru.pelverel.adrenalin.models.tv.channels;

import android.app.Application;

import androidx.lifecycle.AndroidViewModel;
import androidx.lifecycle.LiveData;

import java.util.List;

public class TVChannelViewModel extends AndroidViewModel {
    private TVChannelRepository mRepository;

    private final LiveData<List<TVChannel>> mAllChannels;

    public TVChannelViewModel (Application application) {
        super(application);
        mRepository = new TVChannelRepository(application);
        mAllChannels = mRepository.getAllChannels();
    }

    public LiveData<List<TVChannel>> getAllChannels() {
        return mAllChannels;
    }

    public void SyncBase(){
        mRepository.SyncBase();
    }

    public void updateChannel(TVChannel channel){
        mRepository.updateChannel(channel);
    }

    public int getIdLastViewed(int lastViewed) {
        return mRepository.getIdLastViewed(lastViewed);
    }

}
