/*
 * Shows a grid of seasons: the view is built with an empty list and adapter first, then a
 * fragment-scoped FileViewModel is observed. Each posted season list replaces the list's contents
 * and hides the progress bar. onCreateView must run before the observer fires, because
 * refreshInterface uses the adapter and list it creates.
 */
package ru.pelverel.adrenalin.fragments;

import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ProgressBar;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;
import androidx.lifecycle.ViewModelProviders;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import java.util.ArrayList;
import java.util.List;

import ru.pelverel.adrenalin.R;
import ru.pelverel.adrenalin.adapters.SeasonAdapter;
import ru.pelverel.adrenalin.models.videoclub.video.FileViewModel;
import ru.pelverel.adrenalin.models.videoclub.video.Season;
import ru.pelverel.adrenalin.utils.ToastNotification;

public class SeasonsTabFragment extends Fragment {

    private final String TAG=getClass().getName();
    SeasonAdapter sAdapter;
    ToastNotification toast=null;
    ProgressBar pbLoad;
    int countcolvideo;
    List<Season> listSeasons;
    FileViewModel mFileViewModel;
    RecyclerView rvSeasons;

    int selectedSeason=-1;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        Log.d(TAG,"onCreateView");
        super.onCreate(savedInstanceState);

        toast=new ToastNotification(getContext());
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        Log.d(TAG,"onCreateView");
        View view = inflater.inflate(R.layout.fragment_video_seasons,container,false);

        pbLoad = (ProgressBar) view.findViewById(R.id.pbLoad);

        // The column count comes from a dimension resource converted back to dp.
        countcolvideo=getCountColumns(R.dimen.countcolvideo);
        GridLayoutManager layoutManager=new GridLayoutManager(getContext(),countcolvideo);
        rvSeasons = (RecyclerView) view.findViewById(R.id.rvSeasons);
        rvSeasons.setLayoutManager(layoutManager);
        // Tells RecyclerView that adapter content changes do not resize the view itself, so it can
        // skip layout passes for them.
        rvSeasons.setHasFixedSize(true);
        listSeasons = new ArrayList<>();
        // The adapter keeps this same list instance, so refreshInterface must mutate it in place
        // rather than reassign it.
        sAdapter = new SeasonAdapter(getContext(), listSeasons);
        rvSeasons.setAdapter(sAdapter);

        return view;
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        Log.d(TAG,"onActivityCreated");
        super.onActivityCreated(savedInstanceState);

        // The ViewModel is scoped to this fragment, so it outlives configuration changes of this
        // fragment.
        mFileViewModel = ViewModelProviders.of(this).get(FileViewModel.class);
        // Observing with the view lifecycle owner stops delivery when the view is destroyed. The
        // posted list must be non-null, since its size is logged and its items are copied.
        mFileViewModel.getAllSeasons().observe(getViewLifecycleOwner(), list -> {
            Log.d(TAG, "TEST: " +list.size());
            refreshInterface(list);
            pbLoad.setVisibility(View.GONE);
        });
    }

    /**
     * getDimension returns pixels, and dividing by density gives the dp number. For example, a 3dp
     * value at density 2.0 is 6px / 2.0 = 3 columns. The cast truncates, so 2.9 becomes 2.
     */
    public int getCountColumns(int countId){
        return (int) (getResources().getDimension(countId)/getResources().getDisplayMetrics().density);
    }

    public void refreshInterface(List<Season> lSeason){
        // Clearing before adding makes an empty incoming list show an empty grid, and it keeps
        // duplicates from earlier updates out.
        listSeasons.clear();
        listSeasons.addAll(lSeason);
        sAdapter.notifyDataSetChanged();

        pbLoad.setVisibility(View.GONE);
    }

}
