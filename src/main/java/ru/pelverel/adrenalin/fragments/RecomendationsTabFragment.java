/*
 * Shows recommendations for a video as a grid fed by FileViewModel. onCreateView builds the grid
 * with a column count taken from a dimen, plus an empty list and its adapter. onActivityCreated
 * gets a FileViewModel scoped to this fragment and observes its recommendations. Each update, an
 * empty list included, is copied into the adapter's list by refreshInterface, which also hides the
 * progress bar.
 */
package ru.pelverel.adrenalin.fragments;

import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ProgressBar;

import androidx.fragment.app.Fragment;
import androidx.lifecycle.Observer;
import androidx.lifecycle.ViewModelProviders;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import java.util.ArrayList;
import java.util.List;

import ru.pelverel.adrenalin.R;
import ru.pelverel.adrenalin.adapters.RecomendationAdapter;
import ru.pelverel.adrenalin.models.videoclub.video.FileViewModel;
import ru.pelverel.adrenalin.models.videoclub.video.Recomendation;
import ru.pelverel.adrenalin.utils.ToastNotification;

public class RecomendationsTabFragment extends Fragment {

    private final String TAG = getClass().getName();
    RecyclerView rvRecomendations;
    RecomendationAdapter rAdapter;
    List<Recomendation> listRecomendation;

    ToastNotification toast = null;
    FileViewModel mFileViewModel;
    int countcolvideo;
    int selectedRecomendation = -1;
    ProgressBar pbLoad;


    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        toast = new ToastNotification(getContext());
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        Log.d(TAG, "onCreateView");
        View rootView = inflater.inflate(R.layout.fragment_video_recomendations, container, false);

        pbLoad = (ProgressBar) rootView.findViewById(R.id.pbLoad);

        // getDimension returns pixels, so dividing by density gives back the dp number used as the
        // column count. For example, 4dp at density 1.5 is 6px, and 6 / 1.5 gives 4 columns.
        countcolvideo = getCountColumns(R.dimen.countcolvideo);
        GridLayoutManager glm = new GridLayoutManager(getContext(), countcolvideo);
        rvRecomendations = (RecyclerView) rootView.findViewById(R.id.rvRecomendations);
        rvRecomendations.setLayoutManager(glm);
        rvRecomendations.setHasFixedSize(true);

        // Built together with the view, so each recreated view starts with an empty grid until the
        // next update arrives.
        listRecomendation = new ArrayList<>();
        rAdapter = new RecomendationAdapter(getContext(), listRecomendation);
        rvRecomendations.setAdapter(rAdapter);

        return rootView;
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);

        // получение через ViewModel всех рекомендаций
        mFileViewModel = ViewModelProviders.of(this).get(FileViewModel.class);
        // The observer is bound to the view's lifecycle, so it stops delivering once the views it
        // touches are destroyed.
        mFileViewModel.getAllRecomendation().observe(getViewLifecycleOwner(), new Observer<List<Recomendation>>() {
            @Override
            public void onChanged(final List<Recomendation> lRecomendation) {
                refreshInterface(lRecomendation);
                pbLoad.setVisibility(View.GONE);
            }
        });
    }

    public int getCountColumns(int width_column) {
        // количество колонок задается значением в dimens
        float dpWidth = getResources().getDimension(width_column)/getResources().getDisplayMetrics().density;
        return (int) dpWidth;
    }

    /**
     * The list is cleared and refilled in place, because RecomendationAdapter holds this same
     * object. An empty update therefore leaves an empty grid.
     */
    public void refreshInterface(List<Recomendation> lRecomendation){
        listRecomendation.clear();
        listRecomendation.addAll(lRecomendation);
        rAdapter.notifyDataSetChanged();
        pbLoad.setVisibility(View.GONE);
    }
}
