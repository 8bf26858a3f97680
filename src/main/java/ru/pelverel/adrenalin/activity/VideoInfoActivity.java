/*
 * Shows the detail screen of one video in landscape full screen. onCreate reads the "video_id"
 * extra and observes that Film through FilmViewModel, and refreshInterface fills the screen on
 * each non-null value; onResume asks the view model to sync the same id. The play button opens
 * VideoFilesActivity, either directly for a single file group or after a quality dialog that picks
 * the group index. The favorite toggle and the progress reset go through MiddlewareApi
 * asynchronously, and on success setVideoOptions writes the new favorite flag and position into
 * both the Film and the matching Item. The fields favorite, position and fileGroupId carry state
 * between refreshInterface, the menus and those callbacks.
 */
package ru.pelverel.adrenalin.activity;

import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.graphics.Color;
import android.os.Bundle;
import android.util.Log;
import android.view.ContextThemeWrapper;
import android.view.KeyEvent;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.app.AppCompatActivity;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.lifecycle.Observer;
import androidx.lifecycle.ViewModelProviders;

import com.squareup.picasso.Picasso;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

import ru.pelverel.adrenalin.AdrenalineApplication;
import ru.pelverel.adrenalin.R;
import ru.pelverel.adrenalin.api.MiddlewareApi;
import ru.pelverel.adrenalin.models.ColorTransformation;
import ru.pelverel.adrenalin.models.ResponseBody;
import ru.pelverel.adrenalin.models.videoclub.video.FileGroup;
import ru.pelverel.adrenalin.models.videoclub.video.Film;
import ru.pelverel.adrenalin.models.videoclub.video.FilmViewModel;
import ru.pelverel.adrenalin.models.videoclub.videos.Quality;
import ru.pelverel.adrenalin.models.videoclub.videos.Item;
import ru.pelverel.adrenalin.models.videoclub.videos.ItemViewModel;
import ru.pelverel.adrenalin.utils.ToastNotification;

public class VideoInfoActivity extends AppCompatActivity
{
    /**
     * Built from the runtime class, so a subclass would log under its own name.
     */
    private final String TAG = getClass().getName();

    ProgressBar pbLoad;
    ImageView ivWallpaper;
    TextView tvVideoHead;
    ImageView ivVideoImage;
    ProgressBar pbPositionVideo;
    TextView tvVideoNote1;
    TextView tvVideoNote2;
    TextView tvVideoNote3;
    Button bVideoLook;

    ConstraintLayout layoutBrowseMenu;
    ConstraintLayout layoutFavoriteMenu;

    ConstraintLayout layoutRating;
    ConstraintLayout layoutKinopoisk;
    TextView tvKinopoisk;
    ConstraintLayout layoutIMDb;
    TextView tvIMDb;
    ConstraintLayout layoutHD;
    ConstraintLayout layoutTheeD;
    ConstraintLayout layoutFavorite;

    /**
     * Both are set in onCreate before any listener can fire.
     */
    ToastNotification toast = null;
    MiddlewareApi middlewareApi = null;

    private ItemViewModel mItemViewModel;
    private FilmViewModel mFilmViewModel;

    /**
     * Stays null until the observer delivers a film. The click handler checks for null, while
     * refreshInterface and QualityItemMenu expect it to be set.
     */
    Film selectedFilm = null;
    /**
     * 0 when the activity is started without the extra; that id is then used for every lookup and
     * request.
     */
    int videoId = 0;
    int position = 0;//позиция фильма до которой доскроллил
    int duration = 0;//длительность фильма
    /**
     * Index into selectedFilm.fileGroups; refreshInterface changes it only when some group has a
     * position, and setVideoOptions uses it to choose which group receives the position.
     */
    int fileGroupId = 0;

    String videoName = null;
    /**
     * Local copy of the film's flag. ManageFavorites flips it before the request, and the favorite
     * callbacks restore it on failure.
     */
    boolean favorite = false;
    /**
     * Set to true by refreshInterface when any group is 3D or above SD quality; they decide
     * whether the matching badges are shown.
     */
    boolean threeD = false;
    boolean hd = false;
    /**
     * Read from FilmViewModel at click time and forwarded as the "series" extra.
     */
    boolean series = false;

    @Override
    protected void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_video_info);

        setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);

        middlewareApi = AdrenalineApplication.getMiddlewareApi();
        toast = new ToastNotification(getApplicationContext());

        // Order matters: actionInitialization attaches listeners to views that guiInitialization
        // looks up, so swapping these calls would dereference null fields.
        guiInitialization();
        actionInitialization();

        // getExtras() is null when the intent carries no extras at all; the id then falls back to
        // 0.
        if(getIntent().getExtras()!=null)
        {
                videoId = getIntent().getExtras().getInt("video_id", 0);
        }
        else
            videoId = 0;

        Log.d(TAG, "videoID: " + videoId);

        // Both view models are scoped to this activity through ViewModelProviders.of(this).
        this.mItemViewModel = ViewModelProviders.of(this).get(ItemViewModel.class);
        this.mFilmViewModel = ViewModelProviders.of(this).get(FilmViewModel.class);

        // Observed with this activity as lifecycle owner, so updates are delivered only while it
        // is active and stop after it is destroyed.
        this.mFilmViewModel.getFilmById(videoId).observe(this, new Observer<Film>()
        {
            @Override
            public void onChanged(@Nullable final Film film)
            {
                // A null value (nothing stored for the id) only hides the spinner and leaves the
                // views unfilled.
                if (film != null)
                {
                    selectedFilm = film;

                    refreshInterface();

                    pbLoad.setVisibility(View.GONE);
                }
                else
                {
                    pbLoad.setVisibility(View.GONE);
                }
            }
        });

        // Read once from the item store by id, independently of the film observer. The colour is
        // near-black with alpha 200 of 255 and is handed to ColorTransformation for the wallpaper.
        loadWallpaper(Color.argb(200,0,0,10));
    }

    public void guiInitialization()
    {
        pbLoad = findViewById(R.id.pbLoad);

        ivWallpaper = findViewById(R.id.ivWallpaper);
        tvVideoHead = findViewById(R.id.tvVideoHead);
        ivVideoImage = findViewById(R.id.ivVideoImage);

        pbPositionVideo = findViewById(R.id.pbPositionVideo);

        tvVideoNote1 = findViewById(R.id.tvVideoNote1);
        tvVideoNote2 = findViewById(R.id.tvVideoNote2);
        tvVideoNote3 = findViewById(R.id.tvVideoNote3);

        bVideoLook = findViewById(R.id.bVideoLook);

        layoutBrowseMenu = findViewById(R.id.layoutBrowseMenu);
        layoutFavoriteMenu = findViewById(R.id.layoutManageFavorites);

        layoutRating = findViewById(R.id.layoutRating);
        layoutKinopoisk = findViewById(R.id.layoutKinopoisk);
        layoutIMDb = findViewById(R.id.LayoutIMDb);
        layoutHD = findViewById(R.id.layoutHD);
        layoutTheeD = findViewById(R.id.layoutTheeD);
        layoutFavorite = findViewById(R.id.layoutFavorite);

        tvKinopoisk = findViewById(R.id.tvKinopoisk);
        tvIMDb = findViewById(R.id.tvIMDb);
    }

    /**
     * Looks the Item up synchronously. When there is no item or no wallpaper URL, ivWallpaper is
     * left as it is; video.assets is assumed non-null.
     */
    public void loadWallpaper(int color)
    {
        Item video = mItemViewModel.getItemById(videoId);
        if (video != null && video.assets.wallpaper != null)
        {
            Picasso.get().load(video.assets.wallpaper).transform(new ColorTransformation(color)).into(ivWallpaper);

            Log.d(TAG, video.assets.wallpaper);
        }
    }

    /**
     * Called from onResume, so each return to this screen, for example from the player, asks the
     * view model to sync this video again.
     */
    public void refreshBase()
    {
        this.mFilmViewModel.SyncBase(videoId);
    }

    @Override
    protected void onStart()
    {
        super.onStart();
        // Run in onStart so the full-screen flags are applied each time the activity becomes
        // visible.
        hideSystemUI();
    }

    @Override
    protected void onResume()
    {
        super.onResume();
        refreshBase();
    }

    /**
     * Maps remote keys: BACK leaves the screen, MENU opens the action dialog, red resets viewing
     * progress and yellow toggles the favorite. It returns false for every key, including the
     * handled ones.
     */
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event)
    {
        if (keyCode == KeyEvent.KEYCODE_BACK)
        {
            super.onBackPressed();
        }
        if (keyCode == KeyEvent.KEYCODE_MENU)
        {
            ShowMenuMain();
        }
        if (keyCode == KeyEvent.KEYCODE_PROG_RED)
        {
            BrowseItemMenu();
        }
        if (keyCode == KeyEvent.KEYCODE_PROG_YELLOW)
        {
            ManageFavorites();
        }

        return false;
    }

    /**
     * Requires selectedFilm with non-null fileGroups, assets and rating. position and duration are
     * recomputed on every call, so a reset to 0 done elsewhere is replaced by the stored values
     * the next time this runs.
     */
    public void refreshInterface()
    {
        Log.d(TAG, "on Event: refreshInterface");

        videoName = selectedFilm.name;
        favorite  = selectedFilm.favorite;

        position = 0;
        duration = 0;
        // Each group holds the whole film in one quality, so position and duration are those of the
        // last group with a position above 0. fileGroupId ends as the index of that group, and
        // stays at its previous value (0 at start) if no group has one.
        for (int i = 0; i < selectedFilm.fileGroups.size(); i++)
        {
            if(selectedFilm.fileGroups.get(i).position > 0)
            {
                fileGroupId = i;
                position = selectedFilm.fileGroups.get(i).position;
                duration = selectedFilm.fileGroups.get(i).duration;
            }

            if (selectedFilm.fileGroups.get(i).threeD)
            {
                threeD = true;
            }
            // Any single group above QUALITY_SD is enough to show the HD badge.
            if (selectedFilm.fileGroups.get(i).quality > Quality.QUALITY_SD)
            {
                hd = true;
            }
        }

        tvVideoHead.setText(selectedFilm.name);
        tvVideoHead.setShadowLayer(3, 1, 1, Color.BLACK);

        // Poster is centre-cropped to the width and height dimension resources.
        Picasso.get().load(selectedFilm.assets.posterShort).centerCrop().resizeDimen(R.dimen.sizeVideoInfoImageWidth, R.dimen.sizeVideoInfoImageHeight).into(ivVideoImage);

        // A stored position switches the button to the "watch" label and shows the progress-reset
        // entry. Without one, the button reads "look" and that entry is hidden.
        if(this.position > 0)
        {
            // percent is a percentage, while this.position is the group's raw
            // position. For example, a position of 1800 with a duration of 7200 gives
            // 1800*100/7200 = 25. Multiplying before dividing keeps the integer result from
            // truncating to 0. A group without a duration yet shows 0.
            final int percent = duration > 0 ? this.position*100/duration : 0;

            pbPositionVideo.setProgress(percent);
            bVideoLook.setText(R.string.videowatch);
            layoutBrowseMenu.setVisibility(View.VISIBLE);
        }
        else
        {
            pbPositionVideo.setProgress(0);
            bVideoLook.setText(R.string.videolook);
            layoutBrowseMenu.setVisibility(View.GONE);
        }

        // Each rating badge is shown only when the rating model reports that value, and the text
        // is taken from the same model.
        if(selectedFilm.rating.existKinopoiskrate())
        {
            layoutKinopoisk.setVisibility(View.VISIBLE);
            tvKinopoisk.setText(selectedFilm.rating.getKinopoisk());
        }
        else
        {
            layoutKinopoisk.setVisibility(View.GONE);
        }

        if(selectedFilm.rating.existIMDrate())
        {
            layoutIMDb.setVisibility(View.VISIBLE);
            tvIMDb.setText(selectedFilm.rating.getImdb());
        }
        else
        {
            layoutIMDb.setVisibility(View.GONE);
        }

        if(hd)
        {
            layoutHD.setVisibility(View.VISIBLE);
        }
        else
        {
            layoutHD.setVisibility(View.GONE);
        }

        if(threeD)
        {
            layoutTheeD.setVisibility(View.VISIBLE);
        }
        else
        {
            layoutTheeD.setVisibility(View.GONE);
        }

        if(favorite)
        {
            layoutFavorite.setVisibility(View.VISIBLE);
        }
        else {
            layoutFavorite.setVisibility(View.GONE);
        }
        // The rating row itself is always shown once a film has been displayed, even when both
        // badges are hidden.
        layoutRating.setVisibility(View.VISIBLE);


        // Builds the multi-line info text. For a film with only an IMDb value of 7.5, rating
        // becomes "IMDb: 7.5 " and the line "Рейтинг IMDb: 7.5 " is added; with neither rating,
        // that line is left out.
        String notes = "";
        notes += "Категория: " + selectedFilm.getCategoriesInString() + "\n";
        notes += "Жанр: " + selectedFilm.getGenresInString() + "\n";
        notes += "Год: " + selectedFilm.year + "\n";
        notes += "Страна: " + selectedFilm.getCountriesInString() + "\n";

        String rating = "";
        if(selectedFilm.rating.existKinopoiskrate())
        {
            rating += "kinopoisk: " + selectedFilm.rating.getKinopoisk() + " ";
        }
        if(selectedFilm.rating.existIMDrate())
        {
            rating += "IMDb: " + selectedFilm.rating.getImdb() + " ";

        }

        if(rating.length() > 0)
        {
            notes += "Рейтинг " + rating + "\n";
        }
        notes += "В ролях: " + selectedFilm.getActorsInString();

        tvVideoNote1.setText(notes);
        tvVideoNote2.setText("Описание:");
        tvVideoNote3.setText(selectedFilm.description);

        // Focus is cleared and then moved to the play button, so remote D-pad navigation starts
        // from it after every refresh.
        View current = getCurrentFocus();
        if (current != null)
        {
            current.clearFocus();
        }

        bVideoLook.setVisibility(View.VISIBLE);
        bVideoLook.requestFocus();

    }

    /**
     * Wires the touch and click paths to the same actions the remote keys use.
     */
    private void actionInitialization()
    {
        this.layoutBrowseMenu.setOnClickListener((view) -> BrowseItemMenu());
        this.layoutFavoriteMenu.setOnClickListener((view) -> ManageFavorites());

        this.bVideoLook.setOnClickListener((view) ->
        {
            // Clicks that arrive before the film is loaded do nothing.
            if (selectedFilm != null)
            {
                series = mFilmViewModel.isSeries();
                // With exactly one group the dialog is skipped and group 0 is passed. Any other
                // count, zero included, goes to QualityItemMenu.
                if(selectedFilm.fileGroups.size() == 1)
                {
                    Intent intent = new Intent(this, VideoFilesActivity.class);
                    intent.putExtra("video_id", videoId);//передаваемые данные
                    intent.putExtra("group_id", 0);//передаваемые данные , номер группы
                    intent.putExtra("video_name", videoName);//передаваемые данные
                    intent.putExtra("series", series);//передаваемые данные
                    startActivity(intent);
                }
                else
                {
                    QualityItemMenu();
                }
            }
        });

        // Returning true consumes the long press, so the normal click does not also start
        // playback.
        this.bVideoLook.setOnLongClickListener( (View view) ->
        {
            ShowMenuMain();
            return true;
        });

    }

    /**
     * Labels are the groups' type strings in list order, so the index the dialog reports is the
     * group index sent as "group_id". For example, choosing the second label sends 1.
     */
    public void QualityItemMenu()
    {
        final String[] videoTypes = new String[selectedFilm.fileGroups.size()];
        int j = 0;
        for (FileGroup fileGroup : selectedFilm.fileGroups)
        {
            videoTypes[j] = fileGroup.type;
            j++;
        }

        // The dialog theme is applied through ContextThemeWrapper rather than through the
        // activity's own theme.
        AlertDialog.Builder builder = new AlertDialog.Builder(new ContextThemeWrapper(this, R.style.Theme_AppCompat_DayNight_Dialog_Alert));
        builder.setTitle("Выберете качество:");
        builder.setIcon(R.mipmap.ic_launcher);
        builder.setItems(videoTypes, new DialogInterface.OnClickListener()
        {
            public void onClick(DialogInterface dialog, int item)
            {
                Intent intent = new Intent(VideoInfoActivity.this, VideoFilesActivity.class);
                intent.putExtra("video_id", videoId);//передаваемые данные
                intent.putExtra("video_name", videoName);//передаваемые данные
                intent.putExtra("group_id", item);//передаваемые данные , номер группы
                intent.putExtra("series", series);//передаваемые данные
                startActivity(intent);
            }
        });
        // Cancelling through back or an outside tap closes the list without starting anything.
        builder.setCancelable(true);
        builder.create().show();
    }

    /**
     * Offers two entries when position is above 0 (favorite toggle, progress reset) and only the
     * favorite toggle otherwise. The toggle label follows the current favorite flag, and item
     * indexes map to ManageFavorites and BrowseItemMenu.
     */
    private void ShowMenuMain()
    {
        try
        {
            if(position > 0)
            {
                final String[] items = new String[]{ "", "" };

                if (favorite)
                {
                    items[0] = "Убрать из избранного";
                }
                else
                {
                    items[0] = "Добавить избранное";
                }

                items[1] = "Убрать из недосмотренного";

                AlertDialog.Builder builder = new AlertDialog.Builder(new ContextThemeWrapper(this, R.style.Theme_AppCompat_DayNight_Dialog_Alert));
                builder.setTitle("Меню");
                builder.setIcon(R.mipmap.ic_launcher);
                builder.setItems(items, new DialogInterface.OnClickListener()
                {
                    public void onClick(DialogInterface dialog, int item)
                    {
                        if(item == 0)
                        {
                            ManageFavorites();
                        }
                        else if (item == 1)
                        {
                            BrowseItemMenu();
                        }
                    }
                });
                builder.setCancelable(true);
                builder.create().show();
            }
            else
            {
                final String[] items = new String[]{ "" };
                if (favorite)
                {
                    items[0] = "Убрать из избранного";
                }
                else
                {
                    items[0] = "Добавить избранное";
                }

                AlertDialog.Builder builder = new AlertDialog.Builder(new ContextThemeWrapper(this, R.style.Theme_AppCompat_DayNight_Dialog_Alert));
                builder.setTitle("Меню");
                builder.setIcon(R.mipmap.ic_launcher);
                builder.setItems(items, new DialogInterface.OnClickListener()
                {
                    public void onClick(DialogInterface dialog, int item)
                    {
                        if(item == 0)
                        {
                            ManageFavorites();
                        }
                    }
                });
                builder.setCancelable(true);
                builder.create().show();
            }
        }
        catch (Exception e)
        {
            Log.d(TAG, e.getMessage());
        }
    }

    /**
     * Clears position before the request is sent. When the request succeeds, setVideoOptions then
     * writes 0 into every group of the film and the item. The views are not redrawn here.
     */
    private void BrowseItemMenu()
    {
        this.position = 0;
        this.setReviewedOptions();
    }

    private void ManageFavorites()
    {
        // The local flag flips before the request and picks which call is sent. The stored film is
        // updated only from a successful response; a failed request flips the flag back.
        this.favorite = !this.favorite;
        this.setFavoriteOptions(this.favorite);
    }

    /**
     * Asks the server to drop the watched state for this video. Local data is updated only on a
     * successful response, and the spinner is hidden on success, on an HTTP error and on a
     * transport failure.
     */
    public void setReviewedOptions()
    {
        pbLoad.setVisibility(View.VISIBLE);
        middlewareApi.setReviewedRemove(videoId).enqueue(new Callback<ResponseBody>()
        {
            @Override
            public void onResponse(@NonNull Call<ResponseBody> call, @NonNull Response<ResponseBody> response)
            {
                Log.d(TAG, "on Event: RESPONSE:" + response);
                if (response.isSuccessful())
                {
                    setVideoOptions();
                }
                pbLoad.setVisibility(View.GONE);
            }

            @Override
            public void onFailure(@NonNull Call<ResponseBody> call, @NonNull Throwable t)
            {
                pbLoad.setVisibility(View.GONE);
            }
        });
    }

    /**
     * Both branches share the same callback shape. Only the endpoint differs, and the local state
     * is persisted only when the response is successful; otherwise the flag is restored.
     */
    public void setFavoriteOptions(boolean favorite)
    {
        // The parameter shadows the field. The callbacks assign !favorite, the value from before
        // ManageFavorites flipped it.
        if(favorite)
        {
            pbLoad.setVisibility(View.VISIBLE);
            middlewareApi.setFavoriteAdd(videoId).enqueue(new Callback<ResponseBody>()
            {
                @Override
                public void onResponse(@NonNull Call<ResponseBody> call, @NonNull Response<ResponseBody> response)
                {
                    Log.d(TAG, "on Event: RESPONSE:" + response);
                    if (response.isSuccessful())
                    {
                        setVideoOptions();
                    }
                    else
                    {
                        // Example: the field was false, so ManageFavorites set it to true and
                        // called here with true; an error response sets it back to !true, which is
                        // false.
                        VideoInfoActivity.this.favorite = !favorite;
                    }
                    pbLoad.setVisibility(View.GONE);
                }

                @Override
                public void onFailure(@NonNull Call<ResponseBody> call, @NonNull Throwable t)
                {
                    VideoInfoActivity.this.favorite = !favorite;
                    pbLoad.setVisibility(View.GONE);
                }
            });
        }
        else
        {
            pbLoad.setVisibility(View.VISIBLE);
            middlewareApi.setFavoriteRemove(videoId).enqueue(new Callback<ResponseBody>()
            {
                @Override
                public void onResponse(@NonNull Call<ResponseBody> call, @NonNull Response<ResponseBody> response)
                {
                    Log.d(TAG, "on Event: RESPONSE:" + response);
                    if (response.isSuccessful())
                    {
                        setVideoOptions();
                    }
                    else
                    {
                        VideoInfoActivity.this.favorite = !favorite;
                    }
                    pbLoad.setVisibility(View.GONE);
                }

                @Override
                public void onFailure(@NonNull Call<ResponseBody> call, @NonNull Throwable t)
                {
                    VideoInfoActivity.this.favorite = !favorite;
                    pbLoad.setVisibility(View.GONE);
                }
            });
        }
    }

    /**
     * Called only after a successful request. It copies the local favorite flag and position into
     * the cached Film and into the list Item with the same id, then hands both to their view
     * models.
     */
    public void setVideoOptions()
    {
        Log.d(TAG, "setVideoOptions");

        if (selectedFilm != null)
        {
            selectedFilm.favorite = favorite;
            // This writes the current position into the group picked by refreshInterface
            // (fileGroupId). After BrowseItemMenu, this resets every group's stored position to 0.
            for (int i = 0; i < selectedFilm.fileGroups.size(); i++)
                if (i == fileGroupId || position == 0) selectedFilm.fileGroups.get(i).position = position;
            this.mFilmViewModel.updateFilm(selectedFilm);

            //обновляем статус просмотра фильма
            Item itemVideo = this.mItemViewModel.getItemById(selectedFilm.id);

            // The item may be missing from the list store; then only the film copy is updated.
            if (itemVideo != null)
            {
                itemVideo.favorite = favorite;
                // Applies the same group rule as the film loop, so the film and the item carry the
                // same positions.
                for (int i = 0; i < itemVideo.fileGroups.size(); i++)
                    if (i == fileGroupId || position == 0) itemVideo.fileGroups.get(i).position = position;
                this.mItemViewModel.updateItem(itemVideo);
            }
        }
    }

    /**
     * A null or empty title is replaced by the error string resource. Any exception while building
     * or showing the dialog is printed and not rethrown.
     */
    public void displayErrorPopup(String title, String error)
    {
        if (title == null || title.isEmpty())
        {
            title = getString(R.string.error);
        }

        try
        {
            AlertDialog.Builder builder = new AlertDialog.Builder(new ContextThemeWrapper(this, R.style.Theme_AppCompat_DayNight_Dialog_Alert));
            // Only a close button is offered, and it simply cancels the dialog.
            builder.setTitle(title).setMessage(error).setIcon(R.mipmap.ic_launcher).setNegativeButton("Закрыть",
                    new DialogInterface.OnClickListener()
                    {
                        public void onClick(DialogInterface dialog, int id)
                        {
                            dialog.cancel();
                        }
                    });
            builder.create().show();
        }
        catch (Exception e)
        {
            e.printStackTrace();
        }
    }

    /**
     * Sticky immersive full screen: the status and navigation bars stay hidden and reappear only
     * briefly after a swipe from the edge.
     */
    private void hideSystemUI()
    {
        getWindow().getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN
                | View.SYSTEM_UI_FLAG_LAYOUT_STABLE
                | View.SYSTEM_UI_FLAG_IMMERSIVE
                | View.SYSTEM_UI_FLAG_IMMERSIVE_STICKY
                | View.SYSTEM_UI_FLAG_FULLSCREEN);
    }

    /**
     * Keeps the layout flags, so content still spans the whole window, but drops FULLSCREEN and
     * the immersive flags, so the system bars become visible.
     */
    private void showSystemUI()
    {
        getWindow().getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_LAYOUT_HIDE_NAVIGATION
                | View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN
                | View.SYSTEM_UI_FLAG_LAYOUT_STABLE);
    }
}
