/*
 * Loads the video club categories from the middleware server and shows them in a grid; tapping one
 * starts VideosActivity with its id and name as extras. listCategory is the one list that both the
 * adapter and the click handler index, so a grid position maps straight to the category at that
 * position. Any failure leaves the grid as it was and shows a warning toast.
 */
package ru.pelverel.adrenalin.activity;

import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.GridView;
import android.widget.ProgressBar;

import androidx.appcompat.app.AppCompatActivity;

import java.util.ArrayList;
import java.util.List;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

import ru.pelverel.adrenalin.AdrenalineApplication;
import ru.pelverel.adrenalin.R;
import ru.pelverel.adrenalin.adapters.CategoryAdapter;
import ru.pelverel.adrenalin.models.videoclub.category.Categories;
import ru.pelverel.adrenalin.models.videoclub.category.Category;
import ru.pelverel.adrenalin.utils.ToastNotification;

/**
 * Grid of video club categories; a pick opens VideosActivity for that category.
 */
public class VideoCategoriesActivity extends AppCompatActivity {

    private final String TAG = this.getClass().getName();
    ToastNotification toast = null;
    private GridView gvCategories;
    private ProgressBar pbLoad;
    List<Category> listCategory = new ArrayList<>();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_video_categories);
        toast = new ToastNotification(getApplicationContext());
        pbLoad = findViewById(R.id.pbLoad);
        gvCategories = findViewById(R.id.gvCategories);

        gvCategories.setOnItemClickListener((parent, view, position, id) -> {
            Intent videos = new Intent(VideoCategoriesActivity.this, VideosActivity.class);
            // position indexes listCategory, the same list handed to the adapter, so it matches
            // the tapped cell.
            videos.putExtra("category_id", listCategory.get(position).id);
            videos.putExtra("category_name", listCategory.get(position).name);
            startActivity(videos);
        });
        loadCategories();
    }

    /**
     * Public so it can be called again; each call shows the progress bar and replaces the list
     * only on a successful reply.
     */
    public void loadCategories() {
        pbLoad.setVisibility(View.VISIBLE);
        AdrenalineApplication.getMiddlewareApi().getVideoCategories().enqueue(new Callback<Categories>() {
            @Override
            public void onResponse(Call<Categories> call, Response<Categories> response) {
                Log.d(TAG, "on Event: RESPONSE:" + response);
                if (response.isSuccessful() && response.body() != null) {
                    // Clearing first keeps a repeated load from appending the categories twice; a
                    // new adapter is then set over the refilled list and the grid takes focus.
                    listCategory.clear();
                    listCategory.addAll(response.body().categories);
                    gvCategories.setAdapter(new CategoryAdapter(VideoCategoriesActivity.this, listCategory));
                    gvCategories.requestFocus();
                } else toast.Warning("Нет связи с сервером", ToastNotification.GRAVITY_TOP, ToastNotification.LENGTH_LONG);
                // Hidden on every reply, whether it succeeded or not.
                pbLoad.setVisibility(View.GONE);
            }

            @Override
            public void onFailure(Call<Categories> call, Throwable t) {
                Log.d(TAG, "on Event: Network Error - " + t.getMessage());
                toast.Warning("Нет связи с сервером", ToastNotification.GRAVITY_TOP, ToastNotification.LENGTH_LONG);
                pbLoad.setVisibility(View.GONE);
            }
        });
    }
}
