/*
 * Shows one category of videos as a paged grid, with sorting, text, voice and genre search, and a
 * clearing of reviewed items for one category. Every change of page, sort, search or genre goes
 * through refreshBase, which builds a RequestVideo and hands it with currentPage and the page size
 * to ItemViewModel.SyncBase. The view model's LiveData then calls refreshInterfaceItem, which
 * rebuilds the adapter, restores the selection and reads the page count back. selectedVideo and
 * selectedVideoView track the highlighted cell across selection, click and reload.
 * guiInitialization must run before actionInitialization and viewModelProviderInitialization,
 * because both use the views it looks up, and refreshBase needs mItemViewModel to be set.
 */
package ru.pelverel.adrenalin.activity;

import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.res.Configuration;
import android.os.Bundle;
import android.os.Handler;
import android.preference.PreferenceManager;
import android.speech.RecognizerIntent;
import android.text.TextUtils;
import android.util.Log;
import android.view.ContextThemeWrapper;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ImageButton;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.ToggleButton;

import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.app.AppCompatActivity;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.lifecycle.ViewModelProviders;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Locale;

import org.apmem.tools.layouts.FlowLayout;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

import ru.pelverel.adrenalin.AdrenalineApplication;
import ru.pelverel.adrenalin.R;
import ru.pelverel.adrenalin.adapters.VideosAdapter;
import ru.pelverel.adrenalin.api.MiddlewareApi;
import ru.pelverel.adrenalin.models.ResponseBody;
import ru.pelverel.adrenalin.models.videoclub.genres.Genre;
import ru.pelverel.adrenalin.models.videoclub.genres.GenreViewModel;
import ru.pelverel.adrenalin.models.videoclub.videos.Item;
import ru.pelverel.adrenalin.models.videoclub.videos.ItemViewModel;
import ru.pelverel.adrenalin.models.videoclub.videos.RequestVideo;
import ru.pelverel.adrenalin.utils.ToastNotification;

/**
 * Implements OnTouchListener so the activity can register itself on the grid and turn vertical
 * swipes into page changes.
 */
public class VideosActivity extends AppCompatActivity implements View.OnTouchListener {

    /**
     * Uses the runtime class name, so log lines carry the full class name.
     */
    private final String TAG = this.getClass().getName();
    ToastNotification toast=null;
    MiddlewareApi middlewareApi =null;
    //TTS
    final int VOICE_CODE = 100;
    //GRID
    int selectedVideo=0;
    /**
     * The cell view last highlighted, kept so the next selection can switch its rating and marquee
     * off. While null it is taken lazily from the grid child at selectedVideo.
     */
    View selectedVideoView=null;
    private GridView gvVideos;
    //PAGE NUMBER
    private static final int PAGE_UP = 0;
    private static final int PAGE_DOWN = 1;
    /**
     * Page size sent to SyncBase on every load and also shown by ShowCountPages.
     */
    private int limitCountVideos =100;
    private ProgressBar pbLoad;
    private TextView tvPages, tvPageNum;
    /**
     * currentPage starts at 1; countPages stays 0 until the first non-empty load, so
     * changePages(PAGE_DOWN) leaves the page at 1 until then.
     */
    int countPages=0, currentPage=1;
    int countVideos=0;
    int offset=0;
    //SEARCH
    private View LayoutDialogFind;
    private ImageButton ibDialogFindMicr;
    private EditText etDialogFindText ;
    private Button bDialogFindSearch,bDialogFindClear,bDialogFindClose;
    /**
     * Null means no text filter; actionFindText stores null rather than an empty string when the
     * field is blank.
     */
    String searchText=null;
    private ConstraintLayout LayoutBrowse,LayoutMain, LayoutSort, LayoutFind, LayoutResetFiltr;
    private TextView tvCategoryName;
    int PAGE_CHANGE=0;
    private String pageCode="";
    /**
     * Pointer position at ACTION_DOWN, compared with the ACTION_UP position in onTouch.
     */
    float global_x=0, global_y=0;
    boolean isMoving=false;
    private int categoryId;
    private String categoryName;
    /**
     * Read from preferences in onCreate; when true, ShowRating and ShowState return at once, so
     * cells are never highlighted.
     */
    Boolean touchDevice=false;
    private ItemViewModel mItemViewModel;
    /**
     * Backing list for the adapter; the click handler indexes it by grid position, so it must hold
     * exactly what the adapter shows.
     */
    List<Item> listItem = new ArrayList<>();
    private GenreViewModel mGenreViewModel;
    /**
     * Last non-empty genre list from the view model, used to build the genre toggle buttons.
     */
    List<Genre> listGenre = new ArrayList<>();
    //SORT
    List<String> listSortName = Arrays.asList("По имени", "По популярности", "По рейтингу", "По совпадению", "По добавлению", "По году");
    /**
     * Parallel to listSortName: sortId picks both the label and the API value, e.g. sortId 4 gives
     * "updated" together with the fifth label. Both lists must keep the same length and order.
     */
    List<String> listSortType = Arrays.asList("name", "popularity", "rating", "relevance", "updated", "year");
    List<String> listOrderName = Arrays.asList("↑", "↓");
    /**
     * Parallel to listOrderName; orderId 1 selects "desc" and the down arrow.
     */
    List<String> listOrderType = Arrays.asList("asc", "desc");
    /**
     * With these defaults the first load is sorted by "updated" in "desc" order.
     */
    private int sortId=4, relevanceSortId=3, previousSortId=sortId, orderId=1;
    /**
     * lCategoriesID is rebuilt to the single categoryId on each refresh; lGenresID is changed in
     * place by the genre toggles and sent as it stands.
     */
    List<Integer> lCategoriesID=new ArrayList<>(),lGenresID=new ArrayList<>();
    //Other
    int currentScrollState;
    /**
     * Handler created on the main thread in refreshInterfaceItem; gvRunnable reposts itself
     * through it until the grid has children.
     */
    Handler gvHandler;
    Runnable gvRunnable;

    /**
     * Reads category_id and category_name from the intent extras, which must be present, since
     * getExtras() is used directly. It then configures the grid and menus before the first load.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Lock the orientation, so it can only be landscape
        setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);
        setContentView(R.layout.activity_videos);
        // API client shared through the application; used only by setReviewedClean.
        middlewareApi = AdrenalineApplication.getMiddlewareApi();
        toast = new ToastNotification(getApplicationContext());
        //initialization
        guiInitialization();

        // Read before any highlighting runs, because ShowRating and ShowState check it.
        touchDevice=isTouchDevice();

        // Column count comes from a dimension resource rather than a fixed number.
        setCountColumnsInGrid(gvVideos, R.dimen.countcolvideo);

        Intent myIntent = getIntent();
        //Retrieve the values we're passed into the intent
        categoryId = myIntent.getExtras().getInt("category_id", 0);
        // Falls back to the label "Все" when no category name is passed.
        categoryName = myIntent.getExtras().getString("category_name", "Все");

        tvCategoryName.setText("Категория \""+categoryName+"\"");
        tvCategoryName.setVisibility(View.VISIBLE);
        ShowSortName();
        // The browse control is only kept for category 10000, matching the guards on
        // ReviewedItemMenu.
        if (categoryId !=10000) LayoutBrowse.setVisibility(View.GONE);
        // For category 9999 the find and reset controls are hidden; their click listeners and
        // ShowMenuMain also leave them out for this category.
        if (categoryId ==9999)
        {
            LayoutFind.setVisibility(View.GONE);
            LayoutResetFiltr.setVisibility(View.GONE);
        }
        actionInitialization();
        // Observers are registered before refreshBase, so the loaded list reaches
        // refreshInterfaceItem.
        viewModelProviderInitialization();

        // A fresh start clears the cached items first so an older list is not shown; after
        // recreation the cache is kept and only reloaded.
        if (savedInstanceState == null) {
            clearBase();
            refreshBase();
        }
        else refreshBase();
    }

    /**
     * Looks up every view used later; tvPages and tvPageNum start hidden.
     */
    public void guiInitialization(){
        pbLoad =  findViewById(R.id.pbLoad);
        gvVideos = findViewById(R.id.gvMain);

        LayoutBrowse = findViewById(R.id.layoutBrowse);
        LayoutMain = findViewById(R.id.layoutMain);
        LayoutSort = findViewById(R.id.layoutSort);
        LayoutFind = findViewById(R.id.layoutFind);
        LayoutResetFiltr = findViewById(R.id.layoutResetFiltr);

        tvCategoryName = findViewById(R.id.tvCategoryName);

        tvPages = findViewById(R.id.tvPages);
        tvPages.setVisibility(View.GONE);

        tvPageNum = findViewById(R.id.tvPageNum);
        tvPageNum.setVisibility(View.GONE);

        //FindInSearch
        LayoutDialogFind = findViewById(R.id.LayoutDialogFind);
        ibDialogFindMicr = findViewById(R.id.ibDialogFindMicr);
        etDialogFindText = findViewById(R.id.etDialogFindText);
        bDialogFindSearch = findViewById(R.id.bDialogFindSearch);
        bDialogFindClear = findViewById(R.id.bDialogFindClear);
        bDialogFindClose = findViewById(R.id.bDialogFindClose);

    }

    /**
     * ViewModelProviders.of(this) scopes both models to this activity, and observing with this as
     * lifecycle owner delivers updates only while the activity is started.
     */
    public void viewModelProviderInitialization(){
        mItemViewModel = ViewModelProviders.of(this).get(ItemViewModel.class);
        // Update the cached copy of the items in the adapter.
        mItemViewModel.getAllItems().observe(this, this::refreshInterfaceItem);

        mGenreViewModel = ViewModelProviders.of(this).get(GenreViewModel.class);
        // Update the cached copy of the genres.
        mGenreViewModel.getAllGenres().observe(this, this::refreshInterfaceGenre);
    }

    /**
     * Shows the progress bar and clears the view model's items; also called from onDestroy.
     */
    public void clearBase(){
        pbLoad.setVisibility(View.VISIBLE);
        mItemViewModel.clearItems();
    }

    /**
     * Called after every change of page, sort, search text, genre filter or reset. categoryId is
     * passed both alone and inside the request.
     */
    public void refreshBase(){
        Log.d(TAG, "on Event: refreshBase");
        pbLoad.setVisibility(View.VISIBLE);
        // Clearing first keeps the category list at exactly one entry across repeated calls.
        lCategoriesID.clear();
        lCategoriesID.add(categoryId);
        RequestVideo request = new RequestVideo();
        request.setCategories(lCategoriesID);
        request.setGenres(lGenresID);
        request.setSort(listSortType.get(sortId));
        request.setOrder(listOrderType.get(orderId));
        request.setSearchText(searchText);

        mItemViewModel.SyncBase(categoryId, currentPage,limitCountVideos, request);
    }

    /**
     * A null or empty list leaves listItem and the grid as they were and only hides the progress
     * bar.
     */
    public void refreshInterfaceItem(List<Item> lItem){
        Log.d(TAG, "onEvent: refreshInterfaceItem");
        if (lItem!=null && !lItem.isEmpty()) {
            pbLoad.setVisibility(View.VISIBLE);
            listItem.clear();
            listItem.addAll(lItem);
            // A new adapter is built on each update, so the grid rebinds all cells.
            vAdapter = new VideosAdapter(getApplicationContext(), listItem);
            gvVideos.setAdapter(vAdapter);
            Log.d(TAG,"selectedVideo "+selectedVideo);
            // While the search panel is open the grid stays disabled, so focus stays in the panel.
            if(LayoutDialogFind.getVisibility()==View.VISIBLE) gvVideos.setEnabled(false);
            else {
                gvVideos.setEnabled(true);
                gvVideos.setFocusable(true);
                gvVideos.requestFocus();
                gvVideos.setSelection(selectedVideo);
            }
            // Counts are read from the view model after the list arrives; changePages uses
            // countPages as its upper bound.
            countVideos= mItemViewModel.getCountVideos();
            countPages= mItemViewModel.getCountPages();
            ShowSortName();

            Log.d(TAG,"selectedVideo: "+selectedVideo+"/"+gvVideos.getChildCount());
            // Wait until the grid has laid out its children, then highlight the selected one
            gvHandler = new Handler();
            // getChildCount is 0 until the grid lays out its cells, so the runnable reposts itself
            // until children exist, then highlights the child at index selectedVideo.
            gvRunnable = () -> {
                if (gvVideos.getChildCount()>0){
                    ShowState(gvVideos.getChildAt(selectedVideo),null);
                    ShowRating(gvVideos.getChildAt(selectedVideo),null);
                    gvHandler.removeCallbacks(gvRunnable);
                }else gvHandler.post(gvRunnable);
            };
            gvHandler.post(gvRunnable);

            pbLoad.setVisibility(View.GONE);
        }else {
            pbLoad.setVisibility(View.GONE);
        }
    }

    /**
     * A null or empty list keeps the genres already cached.
     */
    public void refreshInterfaceGenre(List<Genre> lGenre){
        Log.d(TAG, "onEvent: refreshInterfaceGenre");
        if (lGenre != null && !lGenre.isEmpty()) {
            listGenre.clear();
            listGenre.addAll(lGenre);
        }
    }
    VideosAdapter vAdapter;

    /**
     * Reapplies immersive mode on every start, since the system can show the bars again while the
     * activity is away.
     */
    @Override
    protected void onStart() {
        super.onStart();
        Log.d(TAG, "onStart");
        hideSystemUI();
    }

    @Override
    protected void onResume() {
        super.onResume();
    }

    /**
     * Clears the view model's items when the activity is destroyed.
     */
    @Override
    protected void onDestroy() {
        super.onDestroy();
        clearBase();
    }

    /**
     * Saves the grid position so the highlighted cell can be restored after recreation.
     */
    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        outState.putInt("selected_video", selectedVideo);
    }

    /**
     * Runs after onCreate and replaces the default of 0; setSelection and the highlight runnable
     * later read it.
     */
    @Override
    protected void onRestoreInstanceState(Bundle savedInstanceState) {
        super.onRestoreInstanceState(savedInstanceState);
        selectedVideo = savedInstanceState.getInt("selected_video");
    }

    /**
     * Example: down at (500, 400), up at (540, 200) while touch-scrolling: y fell and x stayed
     * within 100, so the next page loads. Up at (700, 600) differs by 200 in x, so nothing
     * changes. Returns false, so the grid still scrolls and clicks.
     */
    @Override
    public boolean onTouch(View v, MotionEvent event) {
        switch ( event.getAction() ) {
            case MotionEvent.ACTION_DOWN:
                isMoving = false;
                global_x = event.getX();
                global_y = event.getY();
                isMoving=true;
                break;
            case MotionEvent.ACTION_UP:
                if (isMoving) {
                    if (currentScrollState == AbsListView.OnScrollListener.SCROLL_STATE_TOUCH_SCROLL) {
                        if (global_y > event.getY() && (global_x-100 <= event.getX() && global_x+100 >= event.getX())) changePages(PAGE_DOWN);
                        if (global_y < event.getY() && (global_x-100 <= event.getX() && global_x+100 >= event.getX())) changePages(PAGE_UP);
                    }
                    // Reset after each gesture, so the next swipe needs a fresh touch-scroll
                    // state.
                    currentScrollState=-1;
                    isMoving=false;
                }
                break;
            case MotionEvent.ACTION_MOVE:
                isMoving=true;
                break;
        }
        return false;
    }

    /**
     * Consumes only the search key; all other keys return false.
     */
    @Override
    public boolean onKeyUp(int keyCode, KeyEvent event) {
        Log.d(TAG, "onKeyUp");
        Log.d(TAG, "KEY NUM - " + keyCode);
        if (keyCode == KeyEvent.KEYCODE_SEARCH) {
            Log.d(TAG, "KEYCODE_SEARCH");
            return true; //consume the search key
        }
        return false;
    }

    /**
     * Back closes the search panel first and only otherwise leaves the activity. Menu, colour and
     * F1 to F4 keys open actions. D-pad keys page or move the selection only while the panel is
     * hidden. Returns false for every key.
     */
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        Log.d(TAG, "onKeyDown");
        Log.d(TAG, "KEY NUM - " + keyCode);
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            if(LayoutDialogFind.getVisibility()==View.VISIBLE){
                LayoutDialogFind.setVisibility(View.GONE);
                gvVideos.setEnabled(true);
                gvVideos.setFocusable(true);
                gvVideos.requestFocus();
                gvVideos.setSelection(selectedVideo);
                return false;
            }
            super.onBackPressed();
        }
        if (keyCode == KeyEvent.KEYCODE_MENU) {
            ShowMenuMain();
        }
        if (keyCode == KeyEvent.KEYCODE_PROG_RED || keyCode == KeyEvent.KEYCODE_F1) {
            // Clearing reviewed items is only offered in category 10000.
            if (categoryId == 10000) ReviewedItemMenu();
        }
        if (keyCode == KeyEvent.KEYCODE_PROG_YELLOW || keyCode == KeyEvent.KEYCODE_F2) {
            ResetFind();
        }
        if (keyCode == KeyEvent.KEYCODE_PROG_GREEN || keyCode == KeyEvent.KEYCODE_F3) {
            FindItemMenu();
        }
        if (keyCode == KeyEvent.KEYCODE_PROG_BLUE || keyCode == KeyEvent.KEYCODE_F4) {
            SortItemMenu();
        }

        if(LayoutDialogFind.getVisibility()!=View.VISIBLE){
            // Up and down always page and reset the selection to the first cell. On page 1, up
            // keeps currentPage at 1 but changePages still reloads.
            if (keyCode == KeyEvent.KEYCODE_DPAD_UP) {
                selectedVideo =0;
                PAGE_CHANGE=0;
                changePages(PAGE_UP);
            }
            if (keyCode == KeyEvent.KEYCODE_DPAD_DOWN) {
                selectedVideo =0;
                PAGE_CHANGE=1;
                changePages(PAGE_DOWN);
            }

            if (keyCode == KeyEvent.KEYCODE_DPAD_LEFT) {
                // Left on the first cell goes to the previous page; right on the last laid-out
                // child goes to the next page.
                if (selectedVideo ==0){
                    PAGE_CHANGE=0;
                    changePages(PAGE_UP);
                }
                // Moves one cell only when selectedVideo is strictly between the first and the
                // last laid-out child.
                if (selectedVideo >0 && selectedVideo <gvVideos.getChildCount()-1) {
                    gvVideos.requestFocus();
                    gvVideos.setSelection(selectedVideo -1);
                }
            }

            if (keyCode == KeyEvent.KEYCODE_DPAD_RIGHT) {
                Log.d(TAG,"KEY RIGHT");
                if (selectedVideo ==gvVideos.getChildCount()-1){
                    PAGE_CHANGE=1;
                    changePages(PAGE_DOWN);
                }
                if (selectedVideo >0 && selectedVideo <gvVideos.getChildCount()-1) {
                    gvVideos.requestFocus();
                    gvVideos.setSelection(selectedVideo +1);
                }
            }
        }

        if (keyCode == KeyEvent.KEYCODE_SEARCH) {
            Log.d(TAG, "KEYCODE_SEARCH");
        }
        return false;
    }

    /**
     * Preference key "touchDevice", false when unset.
     */
    public Boolean isTouchDevice() { return PreferenceManager.getDefaultSharedPreferences(this).getBoolean("touchDevice",false); }

    /**
     * getDimension returns pixels scaled by density, so dividing by density recovers the number
     * written in dp. Example: 5dp at density 2.0 gives 10.0 px, and 10.0 / 2.0 yields 5 columns.
     */
    public void setCountColumnsInGrid(GridView grid, int countId) {
        float columnCount = getResources().getDimension(countId);
        float density = getResources().getDisplayMetrics().density;
        int numColumns = (int) (columnCount/density);
        grid.setNumColumns(numColumns);
    }

    /**
     * Wires all click, selection, touch and scroll handlers; run after guiInitialization so the
     * views exist.
     */
    public void actionInitialization(){
        ibDialogFindMicr.setOnClickListener(view -> startVoiceRecord());
        bDialogFindSearch.setOnClickListener(view -> actionFindText());
        // Empties the field, then ResetFind unchecks the genres and reloads page 1.
        bDialogFindClear.setOnClickListener(view -> {
            etDialogFindText.setText("");
            ResetFind();
        });
        // Closes the panel and gives focus and the previous selection back to the grid.
        bDialogFindClose.setOnClickListener(view -> {
            LayoutDialogFind.setVisibility(View.GONE);
            gvVideos.setEnabled(true);
            gvVideos.setFocusable(true);
            gvVideos.requestFocus();
            gvVideos.setSelection(selectedVideo);
        });

        LayoutSort.setOnClickListener(view -> SortItemMenu());

        // Search is refused for category 9999.
        LayoutFind.setOnClickListener(view ->{
            if (categoryId !=9999) {
                FindItemMenu();
            }
        });
        LayoutResetFiltr.setOnClickListener(view ->{
            if (categoryId !=9999) {
                ResetFind();
            }
        });

        LayoutBrowse.setOnClickListener(view -> {
            if (categoryId ==10000) ReviewedItemMenu();
        });
        // Moves the highlight from the old cell to the clicked one, records the position, then
        // opens VideoInfoActivity with the id of the item at that position in listItem.
        gvVideos.setOnItemClickListener((parent, view, position, id) -> {
            if (selectedVideoView ==null) selectedVideoView = gvVideos.getChildAt(selectedVideo);

            ShowRating(view,selectedVideoView);
            ShowState(view,selectedVideoView);

            selectedVideo =position;
            selectedVideoView=view;

            Intent videoinfo = new Intent(VideosActivity.this, VideoInfoActivity.class);
            videoinfo.putExtra("video_id",listItem.get(position).id);
            startActivity(videoinfo);
        });
        // Returns true so the long press opens the menu without also firing the click.
        gvVideos.setOnItemLongClickListener((parent, view, position, id) -> {
            ShowMenuMain();
            return true;
        });

        // D-pad moves drive the highlight here: the old cell is switched off, the new one on, and
        // both position and view are stored.
        gvVideos.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                if (selectedVideoView==null) selectedVideoView=gvVideos.getChildAt(selectedVideo);
                ShowRating(view,selectedVideoView);
                ShowState(view,selectedVideoView);

                selectedVideo =position;selectedVideoView=view;
            }
            @Override
            public void onNothingSelected(AdapterView<?> parent) {
            }
        });

        gvVideos.setOnTouchListener(this);
        // Feeds currentScrollState, which onTouch uses to tell a swipe from a tap.
        gvVideos.setOnScrollListener(new AbsListView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(AbsListView view, int scrollState) {
                currentScrollState=scrollState;
            }
            @Override
            public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
                currentScrollState=-1;
            }
        });
    }

    /**
     * A blank field clears the text filter; chosen genres stay in lGenresID. Search restarts from
     * page 1 before the reload.
     */
    public void actionFindText(){
        searchText =null;
        if(!etDialogFindText.getText().toString().isEmpty()) searchText =etDialogFindText.getText().toString();
        currentPage=1;
        LayoutDialogFind.setVisibility(View.GONE);
        gvVideos.setEnabled(true);
        gvVideos.setFocusable(true);
        gvVideos.requestFocus();
        gvVideos.setSelection(selectedVideo);
        refreshBase();
    }

    /**
     * A null or empty title falls back to the error string. With exit true, pressing the button
     * also leaves the activity. Exceptions while building the dialog are printed and swallowed.
     */
    public void displayErrorPopup(String title, String message, final Boolean exit) {
        if (title==null || title.isEmpty()) title = getString(R.string.error);
        try {
            AlertDialog.Builder builder = new AlertDialog.Builder(new ContextThemeWrapper(this,
                    androidx.appcompat.R.style.Theme_AppCompat_DayNight_Dialog_Alert));
            builder.setTitle(title)
                    .setMessage(message)
                    .setIcon(R.mipmap.ic_launcher)
                    .setNegativeButton("Закрыть", new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int id) {
                            dialog.cancel();
                            if(exit) VideosActivity.super.onBackPressed();
                        }
                    });
            AlertDialog alert = builder.create();
            alert.show();
        } catch (Exception e) {e.printStackTrace();}
    }

    /**
     * Example: page 2 of 7 shows the text with "2", "7" and "(100 ...)", where 100 is the page
     * size, not the number of videos loaded.
     */
    public void ShowCountPages(){
        tvPages.setText("Страница "+currentPage+" из "+countPages+" ("+limitCountVideos +" файлов)");
        tvPages.setVisibility(View.VISIBLE);
    }

    /**
     * Each cell layout must contain a ConstraintLayout with id LayoutRating; either argument may
     * be null to only show or only hide.
     */
    public void ShowRating(View newview, View oldview){
        if (touchDevice) return;

        if (oldview!=null){
            ((ConstraintLayout)oldview.findViewById(R.id.LayoutRating)) .setVisibility(View.GONE);
        }
        if (newview!=null){
            ((ConstraintLayout)newview.findViewById(R.id.LayoutRating)) .setVisibility(View.VISIBLE);
        }
    }

    /**
     * A marquee only scrolls while its TextView is selected, so the new cell gets MARQUEE and
     * selected, and the old cell loses both.
     */
    public void ShowState(View newview, View oldview){
        Log.d(TAG,"ShowState1");
        if (touchDevice) return;

        if (oldview!=null){
            Log.d(TAG,"ShowState2");
            ConstraintLayout videoInfo = (ConstraintLayout)oldview.findViewById(R.id.layoutVideoInfo);
            TextView tvFilmName = oldview.findViewById(R.id.tvFilmName);
            tvFilmName.setEllipsize(null);
            tvFilmName.setSelected(false);
        }
        if (newview!=null){
            Log.d(TAG,"ShowState3");
            ConstraintLayout videoInfo = (ConstraintLayout)newview.findViewById(R.id.layoutVideoInfo);
            TextView tvFilmName = newview.findViewById(R.id.tvFilmName);
            tvFilmName.setEllipsize(TextUtils.TruncateAt.MARQUEE);
            tvFilmName.setSelected(true);
        }
    }

    /**
     * Example: sortId 4 and orderId 1 show the fifth sort label followed by the down arrow.
     */
    public void ShowSortName(){
        TextView textView = findViewById(R.id.tvSortText);
        textView.setText("Сортировка \""+listSortName.get(sortId)+" "+listOrderName.get(orderId)+"\"");
        textView.setVisibility(View.VISIBLE);
    }

    /**
     * Three menus by category. Item positions map to actions in each switch, so reordering a
     * values array needs the matching switch reordered too.
     */
    private void ShowMenuMain() {
        if (categoryId ==10000) {
            String[] values = new String[] {"Очистить", "Сортировка", "Поиск", "Сбросить фильтр"};
            AlertDialog.Builder builder = new AlertDialog.Builder(new ContextThemeWrapper(this, androidx.appcompat.R.style.Theme_AppCompat_DayNight_Dialog_Alert));
            builder.setIcon(R.mipmap.ic_launcher);
            builder.setTitle("Меню");
            builder.setItems(values, (dialog, which) -> {
                switch (which) {
                    case 0: ReviewedItemMenu();break;
                    case 1: SortItemMenu();break;
                    case 2: FindItemMenu();break;
                    case 3: ResetFind();break;
                }
            });
            builder.setCancelable(true);
            AlertDialog alert = builder.create();
            alert.show();
        }else {
            if (categoryId ==9999) {
                String[] values = new String[] {"Сортировка"};
                AlertDialog.Builder builder = new AlertDialog.Builder(new ContextThemeWrapper(this, androidx.appcompat.R.style.Theme_AppCompat_DayNight_Dialog_Alert));
                builder.setIcon(R.mipmap.ic_launcher);
                builder.setTitle("Меню");
                builder.setItems(values, (dialog, which) -> {if (which == 0) SortItemMenu();});
                builder.setCancelable(true);
                AlertDialog alert = builder.create();
                alert.show();
            }else{
                String[] values = new String[] {"Сортировка", "Поиск", "Сбросить фильтр"};
                AlertDialog.Builder builder = new AlertDialog.Builder(new ContextThemeWrapper(this, androidx.appcompat.R.style.Theme_AppCompat_DayNight_Dialog_Alert));
                builder.setIcon(R.mipmap.ic_launcher);
                builder.setTitle("Меню");
                builder.setItems(values, (dialog, which) -> {
                    switch (which) {
                        case 0: SortItemMenu();break;
                        case 1: FindItemMenu();break;
                        case 2: ResetFind();break;
                    }
                });
                builder.setCancelable(true);
                AlertDialog alert = builder.create();
                alert.show();
            }
        }
    }
    /**
     * Calls setReviewedClean directly, with no confirmation step.
     */
    private void ReviewedItemMenu() {
        setReviewedClean();
    }

    /**
     * The chosen index is the position in listSortName, so it is also valid in listSortType. The
     * page and order are left as they are.
     */
    private void SortItemMenu() {
        String[] values = new String[listSortName.size()];
        listSortName.toArray(values);
        AlertDialog.Builder builder = new AlertDialog.Builder(new ContextThemeWrapper(this, androidx.appcompat.R.style.Theme_AppCompat_DayNight_Dialog_Alert));
        builder.setTitle("Выберете сортировку:")
                .setIcon(R.mipmap.ic_launcher)
                .setItems(values, (dialog, which) -> {
                    sortId =which;
                    ShowSortName();
                    refreshBase();
                });
        builder.setCancelable(true);
        AlertDialog alert = builder.create();
        alert.show();
    }

    /**
     * Toggles the search panel. Genre buttons are built only once, because fillLayoutGenres skips
     * a layout that already has children. The microphone is hidden when the UI mode is television.
     */
    private void FindItemMenu() {
        if (listGenre.size()>0) fillLayoutGenres(listGenre);

        if (LayoutDialogFind.getVisibility()!=View.VISIBLE){
            if(checkIsTelevision()) ibDialogFindMicr.setVisibility(View.GONE);
            LayoutDialogFind.setVisibility(View.VISIBLE);
            etDialogFindText.requestFocus();
            gvVideos.setEnabled(false);
            gvVideos.setFocusable(false);
        }else {
            LayoutDialogFind.setVisibility(View.GONE);
            gvVideos.setEnabled(true);
            gvVideos.setFocusable(true);
            gvVideos.requestFocus();
            gvVideos.setSelection(selectedVideo);
        }
    }

    /**
     * Unchecking each genre button fires its listener, which removes the id from lGenresID, so the
     * list is empty before the reload. The text field itself is not cleared here.
     */
    private void ResetFind() {
        searchText =null;
        currentPage=1;
        resetFormGenres();
        refreshBase();
    }

    /**
     * If no speech recognizer is installed, the ActivityNotFoundException is ignored and nothing
     * happens. The three extras are silence and minimum lengths in milliseconds.
     */
    public void startVoiceRecord() {
        Intent mIntent = new Intent(RecognizerIntent.ACTION_RECOGNIZE_SPEECH);
        mIntent.putExtra(RecognizerIntent.EXTRA_LANGUAGE_MODEL, RecognizerIntent.LANGUAGE_MODEL_FREE_FORM);
        mIntent.putExtra(RecognizerIntent.EXTRA_LANGUAGE, Locale.getDefault().toLanguageTag());
        mIntent.putExtra(RecognizerIntent.EXTRA_PROMPT, "Произнесите наименование фильма или сериала");
        mIntent.putExtra(RecognizerIntent.EXTRA_SPEECH_INPUT_COMPLETE_SILENCE_LENGTH_MILLIS, 3000);
        mIntent.putExtra(RecognizerIntent.EXTRA_SPEECH_INPUT_POSSIBLY_COMPLETE_SILENCE_LENGTH_MILLIS, 2000);
        mIntent.putExtra(RecognizerIntent.EXTRA_SPEECH_INPUT_MINIMUM_LENGTH_MILLIS, 1500);
        try { startActivityForResult(mIntent, VOICE_CODE);
        }catch (ActivityNotFoundException ignored){ }
    }

    /**
     * Takes the first recognition result, the recognizer's best match, puts it in the field and
     * runs the search. A cancelled or failed result does nothing.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == VOICE_CODE &&  resultCode == Activity.RESULT_OK &&  null != data){
            ArrayList<String> result = data.getStringArrayListExtra(RecognizerIntent.EXTRA_RESULTS);
            if(result.size()>0) {
                etDialogFindText.setText(result.get(0));
                actionFindText();
            }
        }
    }

    /**
     * Each button gets the upper-cased genre name in all three text states. Its listener adds the
     * genre id to lGenresID when checked and removes it as an Integer object when unchecked.
     */
    public void fillLayoutGenres(List<Genre> lGenre){
        FlowLayout layoutG= findViewById(R.id.LayoutDialogFindGenre);

        if (layoutG.getChildCount()==0) {
            for (int i=0;i<lGenre.size();i++){
                View c = getLayoutInflater().inflate(R.layout.button_genre, null);
                final int   intValue = lGenre.get(i).id;
                final String txtValue = lGenre.get(i).name.toUpperCase();

                ToggleButton btn=c.findViewById(R.id.bGenre);
                btn.setChecked(false);
                btn.setText( txtValue );
                btn.setTextOn(txtValue);
                btn.setTextOff(txtValue);
                // The genre id becomes the view id, so two genres with the same id would share
                // one.
                btn.setId(intValue);
                btn.setTag(lGenre.get(i).id);
                btn.setOnCheckedChangeListener((buttonView, isChecked) -> {
                    if (isChecked) lGenresID.add(intValue);
                    else lGenresID.remove((Integer) intValue);
                });
                layoutG.addView(c);
            }
        }
    }

    /**
     * Relies on each inflated button_genre root being a ConstraintLayout whose first child is the
     * ToggleButton.
     */
    public void resetFormGenres(){
        FlowLayout layoutG= findViewById(R.id.LayoutDialogFindGenre);
        if (layoutG.getChildCount()!=0) {
            for (int i = 0; i < layoutG.getChildCount(); i++) {
                ConstraintLayout buttonView = (ConstraintLayout) layoutG.getChildAt( i );
                ToggleButton btn = (ToggleButton) buttonView.getChildAt(0);btn.setChecked(false);
            }
        }
    }

    /**
     * Keeps currentPage within 1..countPages. Example: page 3 of 3 with PAGE_DOWN stays 3, while
     * PAGE_UP gives 2 and moves offset back by 100. refreshBase runs even when the page did not
     * change.
     */
    void changePages(int PAGE){
        switch (PAGE) {
            case PAGE_UP:
                if (currentPage >1){
                    currentPage--;
                    offset-=limitCountVideos;
                }
                break;
            case PAGE_DOWN:
                if (currentPage < countPages){
                    currentPage++;
                    offset+=limitCountVideos;
                }
                break;
        }
        refreshBase();
    }

    /**
     * The request runs asynchronously through Retrofit, whose callbacks arrive on the main thread
     * on Android. A successful response leaves the activity; an unsuccessful response or a
     * connection failure only hides the progress bar.
     */
    public void setReviewedClean(){
        pbLoad.setVisibility(View.VISIBLE);
        Call<ResponseBody> call = middlewareApi.setReviewedClean();
        call.enqueue(new Callback<ResponseBody>() {
            @Override
            public void onResponse(Call<ResponseBody> call, Response<ResponseBody> response) {
                Log.d(TAG, "on Event: RESPONSE:"+response);
                if (response.isSuccessful()){
                    VideosActivity.super.onBackPressed();
                }
                pbLoad.setVisibility(View.GONE);
            }
            @Override
            public void onFailure(Call<ResponseBody> call, Throwable t) {
                //handled here for connection errors only.
                pbLoad.setVisibility(View.GONE);
            }
        });
    }

    /**
     * Sticky immersive mode lets a swipe show the bars for a moment, after which they hide again
     * by themselves.
     */
    private void hideSystemUI() {
        // Sticky immersive mode with hidden status bar.
        getWindow().getDecorView().setSystemUiVisibility(
                          View.SYSTEM_UI_FLAG_IMMERSIVE_STICKY
                        // Set the content to appear under the system bars so that the
                        // content doesn't resize when the system bars hide and show.
                        | View.SYSTEM_UI_FLAG_LAYOUT_STABLE
                        | View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN
                        // Hide status bar
                        | View.SYSTEM_UI_FLAG_FULLSCREEN);
    }

    /**
     * Shows the bars again while keeping the content laid out behind them, so the layout does not
     * resize.
     */
    private void showSystemUI() {
        getWindow().getDecorView().setSystemUiVisibility(
                          View.SYSTEM_UI_FLAG_LAYOUT_STABLE
                        | View.SYSTEM_UI_FLAG_LAYOUT_HIDE_NAVIGATION
                        | View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN);
    }

    /**
     * Masks uiMode down to its type bits before comparing, since uiMode also carries night-mode
     * flags.
     */
    private boolean checkIsTelevision()
    {
        return (getResources().getConfiguration().uiMode & Configuration.UI_MODE_TYPE_MASK)
                == Configuration.UI_MODE_TYPE_TELEVISION;
    }
}
