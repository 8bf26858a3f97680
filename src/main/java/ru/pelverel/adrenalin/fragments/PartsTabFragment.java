/*
 * Shows a video's parts as a grid fed by FileViewModel. onCreateView builds the grid, an empty
 * list and its adapter. onActivityCreated gets a FileViewModel scoped to this fragment and
 * observes its parts, and each update is copied into the adapter's list by refreshInterface. Every
 * update, an empty one included, replaces the grid contents and hides the progress bar.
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
import ru.pelverel.adrenalin.adapters.PartAdapter;
import ru.pelverel.adrenalin.models.videoclub.video.FileViewModel;
import ru.pelverel.adrenalin.models.videoclub.video.Part;
import ru.pelverel.adrenalin.utils.ToastNotification;

public class PartsTabFragment extends Fragment {

    private final String TAG = getClass().getName();
    RecyclerView rvParts;
    PartAdapter pAdapter;
    List<Part> listParts;

    ToastNotification toast = null;
    FileViewModel mFileViewModel;
    int countcolvideo;
    int selectedPart = -1;
    ProgressBar pbLoad;


    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        toast = new ToastNotification(getContext());
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        Log.d(TAG, "onCreateView");
        View rootView = inflater.inflate(R.layout.fragment_video_parts, container, false);

        pbLoad = (ProgressBar) rootView.findViewById(R.id.pbLoad);

        // The dimen is read as a plain number of columns: pixels divided by density give back the
        // dp value, so 2dp makes 2 columns. The cast drops any fraction.
        countcolvideo = getCountColumns(R.dimen.countcolvideo);
        GridLayoutManager glm = new GridLayoutManager(getContext(), countcolvideo);
        rvParts = (RecyclerView) rootView.findViewById(R.id.rvParts);
        rvParts.setLayoutManager(glm);
        rvParts.setHasFixedSize(true);
        // With nested scrolling off, this grid does not pass its scrolls to a nested-scrolling
        // parent.
        rvParts.setNestedScrollingEnabled(false);

        // The list and adapter are made anew with each view, so a recreated view starts empty
        // until the observer delivers parts.
        listParts = new ArrayList<>();
        pAdapter = new PartAdapter(getContext(), listParts);
        rvParts.setAdapter(pAdapter);

        return rootView;
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);

        // получение через ViewModel всех частей
        mFileViewModel = ViewModelProviders.of(this).get(FileViewModel.class);
        // Observing with the view's lifecycle ties the subscription to the view that owns rvParts
        // and pbLoad.
        mFileViewModel.getAllParts().observe(getViewLifecycleOwner(), new Observer<List<Part>>() {
            @Override
            public void onChanged(final List<Part> lPart) {
                refreshInterface(lPart);
                pbLoad.setVisibility(View.GONE);
            }
        });
    }

    public int getCountColumns(int width_column) {
        // количество колонок задается значением в dimens
        float dpWidth = getResources().getDimension(width_column)/getResources().getDisplayMetrics().density;
        return (int) dpWidth;
    }

    public void refreshInterface(List<Part> lPart){
        // Cleared and refilled in place, because PartAdapter holds this same list object.
        listParts.clear();
        listParts.addAll(lPart);

        pAdapter.notifyDataSetChanged();
        pbLoad.setVisibility(View.GONE);
    }
}
