/*
 * Shows the files of one video group in a three-tab pager, handles D-pad navigation across its
 * grids, records watch progress returned by a player, and queues downloads. onCreate reads
 * video_id, group_id, video_name and series from the intent extras and observes FileViewModel;
 * each non-empty file list is copied into listFile and the pager is rebuilt. mSelectedFile, set by
 * the files tab through onFileSelected, indexes listFile for both player results and single
 * downloads, so listFile must be filled before either is used. onKeyDown keeps the tabScroll flag
 * to tell whether left and right switch pages or move a card selection inside the focused grid.
 * Player results update each File locally, send its position to MiddlewareApi and sum all
 * positions into the Item's file group. Downloads go through DownloadManager into
 * Downloads/Adrenaline after a storage permission check.
 */
package ru.pelverel.adrenalin.activity;

import android.Manifest;
import android.app.DownloadManager;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.ActivityInfo;
import android.content.pm.PackageManager;
import android.graphics.Color;
import android.graphics.Typeface;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.preference.PreferenceManager;
import android.text.TextUtils;
import android.util.Log;
import android.view.ContextThemeWrapper;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.Nullable;
import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.app.AppCompatActivity;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;
import androidx.lifecycle.Observer;
import androidx.lifecycle.ViewModelProviders;
import androidx.recyclerview.widget.RecyclerView;

import com.google.android.material.tabs.TabLayout;
import com.squareup.picasso.Picasso;

import java.io.UnsupportedEncodingException;
import java.util.ArrayList;
import java.util.List;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

import ru.pelverel.adrenalin.AdrenalineApplication;
import ru.pelverel.adrenalin.R;
import ru.pelverel.adrenalin.adapters.FileAdapter;
import ru.pelverel.adrenalin.adapters.PartAdapter;
import ru.pelverel.adrenalin.adapters.RecomendationAdapter;
import ru.pelverel.adrenalin.adapters.SeasonAdapter;
import ru.pelverel.adrenalin.adapters.ViewPagerAdapter;
import ru.pelverel.adrenalin.api.MiddlewareApi;
import ru.pelverel.adrenalin.components.ExtendedViewPager;
import ru.pelverel.adrenalin.fragments.FilesTabFragment;
import ru.pelverel.adrenalin.fragments.PartsTabFragment;
import ru.pelverel.adrenalin.fragments.RecomendationsTabFragment;
import ru.pelverel.adrenalin.fragments.SeasonsTabFragment;
import ru.pelverel.adrenalin.models.ColorTransformation;
import ru.pelverel.adrenalin.models.ResponseBody;
import ru.pelverel.adrenalin.models.videoclub.video.File;
import ru.pelverel.adrenalin.models.videoclub.video.FileViewModel;
import ru.pelverel.adrenalin.models.videoclub.videos.Item;
import ru.pelverel.adrenalin.models.videoclub.videos.ItemViewModel;
import ru.pelverel.adrenalin.utils.ToastNotification;

/**
 * Implements the files tab's selection callback, so the index the user picks there becomes
 * mSelectedFile, the single position shared by downloads, instance-state saving and player-result
 * matching.
 */
public class VideoFilesActivity extends AppCompatActivity implements FilesTabFragment.OnFileSelectedListener {
    private final String TAG = getClass().getName();

    /**
     * Request codes that onActivityResult compares against; both branches record progress the same
     * way, but only the external one reads a decode_mode extra and saves it.
     */
    public static final int REQUEST_CODE_EXTERNAL     = 28673;
    public static final int REQUEST_CODE_INTERNAL     = 24577;

    /**
     * Matched in onRequestPermissionsResult; a grant there reopens the download menu.
     */
    public static final int REQUEST_CODE_PERMISSION_ALL = 1;
    /**
     * Options passed from DownloadMenu to prepareDownload: every file in listFile, or only the
     * file at mSelectedFile.
     */
    private static final int DOWNLOAD_ALL = 0;
    private static final int DOWNLOAD_CURRENT = 1;
    /**
     * Column counts read from dimension resources by getCountColumns; they are the row step for up
     * and down moves, countcolfiles in the files grid and countcolvideo in the other three grids.
     */
    int countcolfiles;
    int countcolvideo;
    ToastNotification toast = null;
    MiddlewareApi middlewareApi = null;
    /**
     * Requested together by checkPermissions; onRequestPermissionsResult looks only at the first
     * result, the read permission.
     */
    String[] PERMISSIONS = {Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE};
    /**
     * Both come from the intent extras; the pair is passed to SyncBase and holds, videoId finds
     * the Item for the wallpaper and totals, and groupId selects the entry in item.fileGroups.
     */
    private int videoId = 0;
    private int groupId = 0;
    /**
     * Read once in onCreate; when true, ShowState and ChangeColor return without changing any
     * view.
     */
    Boolean touchDevice = false;
    ImageView ivWallpaper;
    TextView tvVideoHead;
    TabLayout tabLayout;
    ExtendedViewPager viewPager;
    RecyclerView rvFiles;
    RecyclerView rvParts;
    RecyclerView rvSeasons;
    RecyclerView rvRecomendations;
    ProgressBar pbLoad;
    FileViewModel mFileViewModel;
    ItemViewModel mItemViewModel;
    /**
     * One list instance is kept for the activity's life; the observer clears and refills it
     * instead of replacing it, so a local alias such as listFiles in onActivityResult sees the
     * same contents.
     */
    List<File> listFile;

    Bundle mOutState;
    final int timeEndPercent = 5;
    String storageDownloads = null;
    String selectedPlayer = null;
    ConstraintLayout layoutManageDownloads;
    /**
     * Fallback for the decode_mode extra of an external-player result; LoadPreferences replaces it
     * from decoder_vc only when the chosen player is mxplayer.
     */
    byte decodeMode = 2;
    /**
     * Index into listFile; starts at 0, is saved under selected_file, and is where the result loop
     * starts its search and which file DOWNLOAD_CURRENT takes.
     */
    int mSelectedFile = 0;
    /**
     * videoName is the header text, goes into each tab fragment's bundle and prefixes download
     * names; series swaps the Parts tab for Seasons, which also decides which adapter DPAD_DOWN
     * selects on page 1.
     */
    private String videoName;
    private boolean series;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Log.d(TAG, "on Event: onCreate");
        setContentView(R.layout.activity_video_files);
        // Forces landscape, so the column counts read below come from the landscape resource set.
        setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);

        middlewareApi = AdrenalineApplication.getMiddlewareApi();
        toast = new ToastNotification(getApplicationContext());
        // ViewModels obtained through ViewModelProviders.of(this) outlive configuration changes of
        // this activity, so the file list held in mFileViewModel is still there when the activity
        // is recreated.
        mItemViewModel = ViewModelProviders.of(this).get(ItemViewModel.class);
        mFileViewModel = ViewModelProviders.of(this).get(FileViewModel.class);
        touchDevice = isTouchDevice();
        ivWallpaper = findViewById(R.id.ivWallpaper);
        tvVideoHead = findViewById(R.id.tvVideoHead);
        viewPager = findViewById(R.id.viewpager);
        layoutManageDownloads = findViewById(R.id.layoutManageDownloads);

        // getExtras() is dereferenced directly, so the activity must be started with extras;
        // missing keys fall back to 0, null and false.
        videoId = getIntent().getExtras().getInt("video_id", 0);
        groupId = getIntent().getExtras().getInt("group_id", 0);
        videoName = getIntent().getExtras().getString("video_name");
        series = getIntent().getExtras().getBoolean("series");

        tvVideoHead.setText(videoName);
        tvVideoHead.setShadowLayer(3.0f, 1.0f, 1.0f, Color.BLACK);

        Log.d(TAG, "videoId: "+videoId);
        Log.d(TAG, "groupId: "+groupId);

        countcolvideo=getCountColumns(R.dimen.countcolvideo);
        countcolfiles=getCountColumns(R.dimen.countcolfiles);

        tabLayout = findViewById(R.id.tablayout);
        // Tabs follow the pager's pages; the adapter that supplies those pages is attached later,
        // in setupViewPager, once files arrive.
        tabLayout.setupWithViewPager(viewPager);

        listFile = new ArrayList<>();
        // Registered with this activity as lifecycle owner, so onChanged runs on the main thread
        // only while the activity is started, and a new registration receives the latest value
        // held.
        mFileViewModel.getAllFiles().observe(this, new Observer<List<File>>(){
            @Override
            public void onChanged(final List<File> lFile) {
                Log.d(TAG, "on Event: File onChanged "+lFile.size());
                // Empty lists are ignored, so clearBase emptying the store leaves the current
                // pages in place until the synced list arrives; the identity check skips a
                // delivery of listFile itself, which would otherwise be cleared before addAll
                // copies it.
                if (lFile.size() > 0 && lFile != listFile) {
                    Log.d(TAG, "on Event: File onChanged not NULL");
                    listFile.clear();
                    listFile.addAll(lFile);

                    // Each accepted update builds a new adapter with fresh fragments, so the tabs
                    // are recreated from the current listFile.
                    setupViewPager(viewPager);

                    if (playerIsResult){
                        playerIsResult = false;
                        Log.d(TAG, "Ubdate base onActivityResult");
                    }

                }
            }
        });

        // Touch and click on the downloads area leads to the same menu as the Menu and blue remote
        // keys.
        layoutManageDownloads.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                ShowMainMenu();
            }
        });

        // Only a fresh start clears and resyncs; after recreation the observer redelivers the list
        // that mFileViewModel already holds.
        if (savedInstanceState == null) {
            clearBase();
            refreshBase();
        }

        // Alpha 200 over a near-black color, handed to ColorTransformation for the wallpaper
        // image.
        loadWallpaper(Color.argb(200,0,0,10));
    }

    @Override
    public void onFileSelected(int selectedFile) {
        mSelectedFile = selectedFile;
    }

    /**
     * Pages are always added in the same order: files at 0, parts or seasons at 1, recommendations
     * at 2; onKeyDown's DPAD_DOWN branch depends on these indices. All three fragments share one
     * bundle carrying only videoName.
     */
    private void setupViewPager(ExtendedViewPager viewPager) {
        ViewPagerAdapter adapter = new ViewPagerAdapter(getSupportFragmentManager());
        Bundle bundle = new Bundle();
        bundle.putString("videoName", videoName);

        if (!series) {
            adapter.addFragment(new FilesTabFragment(), "Эпизоды", bundle);
            adapter.addFragment(new PartsTabFragment(), "Части", bundle);
        } else {
            adapter.addFragment(new FilesTabFragment(), "Серии", bundle);
            adapter.addFragment(new SeasonsTabFragment(), "Сезоны", bundle);
        }

        adapter.addFragment(new RecomendationsTabFragment(), "Рекомендовано", bundle);
        viewPager.setAdapter(adapter);
        viewPager.disableKeyPress(true);
    }

    public void loadWallpaper(int color){
        // The Item is looked up synchronously; if it or its wallpaper is missing, ivWallpaper
        // keeps whatever it showed before.
        Item item = mItemViewModel.getItemById(videoId);
        if (item != null && item.assets.wallpaper != null){
            Picasso.get()
                    .load(item.assets.wallpaper)
                    .transform(new ColorTransformation(color))
                    .into(ivWallpaper);
        }
    }

    /**
     * Called before refreshBase on the same path in both onCreate and onRestart, so the stored
     * files are emptied before the sync for groupId and videoId starts.
     */
    public void clearBase(){
        mFileViewModel.clearFiles();
    }

    public void refreshBase(){
        Log.d(TAG, "on Event: refreshBase");
        mFileViewModel.SyncBase(groupId, videoId);
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        Log.d(TAG, "on Event: onSaveInstanceState");
        // Restored by onRestoreInstanceState, which Android calls after onStart only when saved
        // state exists; getInt there returns 0 if the key is absent.
        outState.putInt("selected_file",mSelectedFile);
    }

    @Override
    protected void onRestoreInstanceState(Bundle savedInstanceState) {
        super.onRestoreInstanceState(savedInstanceState);
        Log.d(TAG, "on Event: onRestoreInstanceState");
        mSelectedFile = savedInstanceState.getInt("selected_file");
    }

    @Override
    protected void onRestart() {
        super.onRestart();
        // Another files screen may have loaded its film into the shared files and tables meanwhile.
        if (!mFileViewModel.holds(groupId, videoId)) {
            clearBase();
            refreshBase();
        }
    }

    @Override
    protected void onStart() {
        super.onStart();
        // Reapplied on every start, because the flags do not persist once another activity has
        // taken the screen.
        hideSystemUI();
    }

    @Override
    protected void onResume() {
        super.onResume();
        Log.d(TAG, "on Event: onResume");
    }

    @Override
    protected void onPause() {
        super.onPause();
        Log.d(TAG, "on Event: onPause");
    }

    @Override
    protected void onStop() {
        super.onStop();
        Log.d(TAG, "on Event: onStop");

    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        Log.d(TAG, "on Event: onDestroy");
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        Log.d(TAG, "onKeyDown keyCode: " + keyCode);
        rvFiles = findViewById(R.id.rvFiles);
        rvParts = (RecyclerView) findViewById(R.id.rvParts);
        rvSeasons = (RecyclerView) findViewById(R.id.rvSeasons);
        rvRecomendations = (RecyclerView) findViewById(R.id.rvRecomendations);
        // None of these three branches returns, so after a back press the later checks still run,
        // none match, and the method ends with false.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            super.onBackPressed();
        }
        if (keyCode == KeyEvent.KEYCODE_MENU) {
            ShowMainMenu();
        }
        if (keyCode == KeyEvent.KEYCODE_PROG_BLUE) {
            ShowMainMenu();
        }

        if (keyCode == KeyEvent.KEYCODE_DPAD_LEFT){
            Log.d(TAG, "KEYCODE_DPAD_LEFT");
            // tabScroll is true while D-pad focus is on the tab strip. Left and right then switch
            // pages instead of moving through the grid. From page 0 the pager is sent to
            // getChildCount(), and setCurrentItem clamps an index past the end to the last page.
            if(tabScroll){
                // Existing comment covers page switching; after the switch, focus is put back on
                // the tab strip so the next left or right also switches pages.
                if (viewPager.getCurrentItem() > 0){
                    viewPager.setCurrentItem(viewPager.getCurrentItem()-1);
                } else {
                    viewPager.setCurrentItem(viewPager.getChildCount());
                }
                tabLayout.requestFocus();
                return true;
            }
            // Moves the selection one card back, wrapping from the first card, or from any
            // out-of-range selection such as -1, to the last. With 5 cards: 3 becomes 2, and 0
            // becomes 4.
            if(rvFiles != null && rvFiles.hasFocus()) {
                FileAdapter rvAdapter = (FileAdapter) rvFiles.getAdapter();
                int pos = rvAdapter.getSelectedId();
                if (pos > 0 && pos < rvAdapter.getItemCount()){
                    pos--;
                }
                else {
                    pos = rvAdapter.getItemCount()-1;
                }
                rvAdapter.setSelectedCard(pos);
                rvFiles.getLayoutManager().scrollToPosition(pos);
                return true;
            }
            // Same wrap rule as the files grid, applied to the parts grid.
            if(rvParts != null && rvParts.hasFocus()) {
                PartAdapter rvAdapter = (PartAdapter) rvParts.getAdapter();
                int pos = rvAdapter.getSelectedId();
                if (pos > 0 && pos < rvAdapter.getItemCount()){
                    pos--;
                }
                else {
                    pos = rvAdapter.getItemCount()-1;
                }
                rvAdapter.setSelectedCard(pos);
                rvParts.getLayoutManager().scrollToPosition(pos);
                return true;
            }
            // Same wrap rule as the files grid, applied to the seasons grid.
            if(rvSeasons != null && rvSeasons.hasFocus()) {
                SeasonAdapter rvAdapter = (SeasonAdapter) rvSeasons.getAdapter();
                int pos = rvAdapter.getSelectedId();
                if (pos > 0 && pos < rvAdapter.getItemCount()){
                    pos--;
                }
                else {
                    pos = rvAdapter.getItemCount()-1;
                }
                rvAdapter.setSelectedCard(pos);
                rvSeasons.getLayoutManager().scrollToPosition(pos);
                return true;
            }
            // Same wrap rule as the files grid, applied to the recommendations grid.
            if(rvRecomendations != null && rvRecomendations.hasFocus()) {
                RecomendationAdapter rvAdapter = (RecomendationAdapter) rvRecomendations.getAdapter();
                int pos = rvAdapter.getSelectedId();
                if (pos > 0 && pos < rvAdapter.getItemCount()){
                    pos--;
                }
                else {
                    pos = rvAdapter.getItemCount()-1;
                }
                rvAdapter.setSelectedCard(pos);
                rvRecomendations.getLayoutManager().scrollToPosition(pos);
                return true;
            }
        }

        if (keyCode == KeyEvent.KEYCODE_DPAD_RIGHT){
            Log.d(TAG, "KEYCODE_DPAD_RIGHT");
            if(tabScroll){
                Log.d(TAG, "tabLayout.hasFocus()");
                // Moves forward while the current index is below getChildCount(), otherwise
                // returns to page 0; focus then returns to the tab strip.
                if (viewPager.getCurrentItem() < viewPager.getChildCount()){
                    viewPager.setCurrentItem(viewPager.getCurrentItem()+1);

                } else {
                    viewPager.setCurrentItem(0);
                }
                tabLayout.requestFocus();
                return true;
            }
            // Moves one card forward, wrapping to 0 from the last card or from any out-of-range
            // selection. With 5 cards: 2 becomes 3, 4 becomes 0, and -1 becomes 0.
            if(rvFiles != null && rvFiles.hasFocus()) {
                FileAdapter rvAdapter = (FileAdapter) rvFiles.getAdapter();
                int pos = rvAdapter.getSelectedId();
                if (pos >= 0 && pos < rvAdapter.getItemCount()-1){
                    pos++;
                }
                else {
                    pos = 0;
                }
                rvAdapter.setSelectedCard(pos);
                rvFiles.getLayoutManager().scrollToPosition(pos);
                return true;
            }
            if(rvParts != null && rvParts.hasFocus()) {
                PartAdapter rvAdapter = (PartAdapter) rvParts.getAdapter();
                int pos = rvAdapter.getSelectedId();
                if (pos >= 0 && pos < rvAdapter.getItemCount()-1){
                    pos++;
                }
                else {
                    pos = 0;
                }
                rvAdapter.setSelectedCard(pos);
                rvParts.getLayoutManager().scrollToPosition(pos);
                return true;
            }
            if(rvSeasons != null && rvSeasons.hasFocus()) {
                SeasonAdapter rvAdapter = (SeasonAdapter) rvSeasons.getAdapter();
                int pos = rvAdapter.getSelectedId();
                if (pos >= 0 && pos < rvAdapter.getItemCount()-1){
                    pos++;
                }
                else {
                    pos = 0;
                }
                rvAdapter.setSelectedCard(pos);
                rvSeasons.getLayoutManager().scrollToPosition(pos);
                return true;
            }
            if(rvRecomendations != null && rvRecomendations.hasFocus()) {
                RecomendationAdapter rvAdapter = (RecomendationAdapter) rvRecomendations.getAdapter();
                int pos = rvAdapter.getSelectedId();
                if (pos >= 0 && pos < rvAdapter.getItemCount()-1){
                    pos++;
                }
                else {
                    pos = 0;
                }
                rvAdapter.setSelectedCard(pos);
                rvRecomendations.getLayoutManager().scrollToPosition(pos);
                return true;
            }
        }

        // Up moves one row only while a grid has focus. With 4 columns, selection 6 goes to 2.
        // Selection 2 gives -2, so the card is deselected with -1, the tab strip takes focus and
        // tabScroll is set, making left and right switch pages from then on.
        if (keyCode == KeyEvent.KEYCODE_DPAD_UP && !tabScroll){
            if( rvFiles != null && rvFiles.hasFocus()) {
                FileAdapter rvAdapter = (FileAdapter) rvFiles.getAdapter();
                int pos = rvAdapter.getSelectedId()-countcolfiles;
                if (pos < 0){
                    rvAdapter.setSelectedCard(-1);
                    tabLayout.requestFocus();
                    tabScroll = true;
                }
                else {
                    rvAdapter.setSelectedCard(pos);
                    rvFiles.getLayoutManager().scrollToPosition(pos);
                }
                return true;
            }
            if( rvParts != null && rvParts.hasFocus()) {
                PartAdapter rvAdapter = (PartAdapter) rvParts.getAdapter();
                // Parts, seasons and recommendations step by countcolvideo, not countcolfiles.
                int pos = rvAdapter.getSelectedId()-countcolvideo;
                if (pos < 0){
                    rvAdapter.setSelectedCard(-1);
                    tabLayout.requestFocus();
                    tabScroll = true;
                }
                else {
                    rvAdapter.setSelectedCard(pos);
                    rvParts.getLayoutManager().scrollToPosition(pos);
                }
                return true;
            }
            if( rvSeasons != null && rvSeasons.hasFocus()) {
                SeasonAdapter rvAdapter = (SeasonAdapter) rvSeasons.getAdapter();
                int pos = rvAdapter.getSelectedId()-countcolvideo;
                if (pos < 0){
                    rvAdapter.setSelectedCard(-1);
                    tabLayout.requestFocus();
                    tabScroll = true;
                }
                else {
                    rvAdapter.setSelectedCard(pos);
                    rvSeasons.getLayoutManager().scrollToPosition(pos);
                }
                return true;
            }
            if( rvRecomendations != null && rvRecomendations.hasFocus()) {
                RecomendationAdapter rvAdapter = (RecomendationAdapter) rvRecomendations.getAdapter();
                int pos = rvAdapter.getSelectedId()-countcolvideo;
                if (pos < 0){
                    rvAdapter.setSelectedCard(-1);
                    tabLayout.requestFocus();
                    tabScroll = true;
                }
                else {
                    rvAdapter.setSelectedCard(pos);
                    rvRecomendations.getLayoutManager().scrollToPosition(pos);
                }
                return true;
            }
        }
        if (keyCode == KeyEvent.KEYCODE_DPAD_DOWN){
            // Leaving the tab strip clears tabScroll and selects card 0 of the current page's
            // grid; on page 1 the series flag picks seasons or parts, mirroring the page order
            // built in setupViewPager.
            if (tabScroll){
                Log.d(TAG, "SCROLL");
                tabScroll = false;
                if (viewPager.getCurrentItem() == 0){
                    FileAdapter rvAdapter = (FileAdapter) rvFiles.getAdapter();
                    rvAdapter.setSelectedCard(0);
                }
                if (viewPager.getCurrentItem() == 1){
                    if(!series) {
                        PartAdapter rvAdapter = (PartAdapter) rvParts.getAdapter();
                        rvAdapter.setSelectedCard(0);
                    }else{
                        SeasonAdapter rvAdapter = (SeasonAdapter) rvSeasons.getAdapter();
                        rvAdapter.setSelectedCard(0);
                    }
                }
                if (viewPager.getCurrentItem() == 2){
                    RecomendationAdapter rvAdapter = (RecomendationAdapter) rvRecomendations.getAdapter();
                    rvAdapter.setSelectedCard(0);
                }
                return true;
            }
            // Moves one row down, clamped to the last card, and wraps from the last card to 0.
            // With 10 cards and 4 columns: 5 goes to 9, 7 gives 11 and is clamped to 9, and 9 goes
            // to 0.
            if( rvFiles != null && rvFiles.hasFocus()) {
                FileAdapter rvAdapter = (FileAdapter) rvFiles.getAdapter();
                int sel = rvAdapter.getSelectedId();
                int pos = 0;
                if (sel != rvAdapter.getItemCount()-1){
                    pos = sel+countcolfiles;
                }
                if (pos > rvAdapter.getItemCount()-1){
                    pos = rvAdapter.getItemCount()-1;
                }
                rvAdapter.setSelectedCard(pos);
                rvFiles.getLayoutManager().scrollToPosition(pos);
                return true;
            }
            if( rvParts != null && rvParts.hasFocus()) {
                PartAdapter rvAdapter = (PartAdapter) rvParts.getAdapter();
                int sel = rvAdapter.getSelectedId();
                int pos = 0;
                if (sel != rvAdapter.getItemCount()-1){
                    pos = sel+countcolvideo;
                }
                if (pos > rvAdapter.getItemCount()-1){
                    pos = rvAdapter.getItemCount()-1;
                }
                rvAdapter.setSelectedCard(pos);
                rvParts.getLayoutManager().scrollToPosition(pos);
                return true;
            }
            if( rvSeasons != null && rvSeasons.hasFocus()) {
                SeasonAdapter rvAdapter = (SeasonAdapter) rvSeasons.getAdapter();
                int sel = rvAdapter.getSelectedId();
                int pos = 0;
                if (sel != rvAdapter.getItemCount()-1){
                    pos = sel+countcolvideo;
                }
                if (pos > rvAdapter.getItemCount()-1){
                    pos = rvAdapter.getItemCount()-1;
                }
                rvAdapter.setSelectedCard(pos);
                rvSeasons.getLayoutManager().scrollToPosition(pos);
                return true;
            }
            if( rvRecomendations != null && rvRecomendations.hasFocus()) {
                RecomendationAdapter rvAdapter = (RecomendationAdapter) rvRecomendations.getAdapter();
                int sel = rvAdapter.getSelectedId();
                int pos = 0;
                if (sel != rvAdapter.getItemCount()-1){
                    pos = sel+countcolvideo;
                }
                if (pos > rvAdapter.getItemCount()-1){
                    pos = rvAdapter.getItemCount()-1;
                }
                rvAdapter.setSelectedCard(pos);
                rvRecomendations.getLayoutManager().scrollToPosition(pos);
                return true;
            }
        }

        return false;
    }

    public void displayErrorPopup(String errorMessage) {
        try {
            // Any exception while building or showing the dialog is caught and only printed.
            AlertDialog.Builder dlgAlert  = new AlertDialog.Builder(this, R.style.Theme_AppCompat_DayNight_Dialog_Alert);
            dlgAlert.setMessage(errorMessage);
            dlgAlert.setTitle(getString(R.string.error));

            dlgAlert.show();


        } catch (Exception e){
            e.printStackTrace();
        }
    }

    /**
     * Clears the layoutVideoInfo background of the card losing focus and tints the one gaining it;
     * either view may be null, and each non-null view must contain a layoutVideoInfo child.
     */
    public void ShowState(View newview, View oldview){
        Log.d(TAG, "ShowState1");
        if (touchDevice) return;
        if(oldview != null){
            Log.d(TAG, "ShowState2");
            ConstraintLayout itemLayout = oldview.findViewById(R.id.layoutVideoInfo);
            itemLayout.setBackgroundColor(Color.TRANSPARENT);
        }
        if(newview != null){
            Log.d(TAG, "ShowState3");
            ConstraintLayout itemLayout = newview.findViewById(R.id.layoutVideoInfo);
            itemLayout.setBackgroundColor(getResources().getColor(R.color.colorMoviesBackground));
        }
    }

    /**
     * The newly focused title turns white and bold and scrolls as a marquee, which TextView runs
     * only while the view is selected; the old title returns to black, normal weight and no
     * ellipsizing.
     */
    public void ChangeColor(View newview, View oldview){
        if (touchDevice) return;
        if(oldview != null){
            TextView header = oldview.findViewById(R.id.tvFileName);
            header.setTextColor(getResources().getColor(R.color.colorBlack));
            header.setTypeface(null, Typeface.NORMAL);
            header.setEllipsize(null);
            header.setSelected(false);
        }
        if(newview != null){
            TextView header = newview.findViewById(R.id.tvFileName);
            header.setTextColor(getResources().getColor(R.color.colorWhite));
            header.setTypeface(null, Typeface.BOLD);
            header.setEllipsize(TextUtils.TruncateAt.MARQUEE);
            header.setSelected(true);
        }
    }

    /**
     * True while D-pad focus is on the tab strip: set when up leaves a grid's first row, cleared
     * by down.
     */
    boolean tabScroll = false;
    boolean playerIsResult = false;
    @Override
    protected void onActivityResult(
            int requestCode,
            int resultCode,
            @Nullable Intent data
    ) {
        Log.d(TAG, "on Event: onActivityResult1");
        Log.d(TAG, "RESULT_CODE.");
        Log.d(TAG, "RESULT_CODE."+resultCode);
        Log.d(TAG, "on Event: onActivityResult2");
        if (requestCode == REQUEST_CODE_EXTERNAL) {
            Log.d(TAG, "RESULT_CODE."+resultCode);
            if (resultCode == RESULT_OK) {
                if (data != null) {
                    List<File> listFiles = listFile;
                    Uri vid = data.getData();
                    // The decode mode returned by the external player is stored as text under
                    // decoder_vc, the key LoadPreferences parses back with Byte.valueOf.
                    byte decode = data.getByteExtra("decode_mode", decodeMode);
                    int position = data.getIntExtra("position", 0);
                    int duration = data.getIntExtra("duration", 0);
                    String by = data.getStringExtra("end_by");

                    int int_position = position  / 1000;
                    int int_duration = duration / 1000;

                    Log.d(TAG, "Ok - " + vid +
                        " last-position:" + int_position + "s duration:" + int_duration + "s end-by:" + by + " DECODE MODE" + decode);
                    SavePreferences("decoder_vc", String.valueOf(decode));

                    // Scans forward from the selected file. Each file whose encoded URL differs
                    // from the returned URI is stored as fully watched; the first match gets the
                    // returned position and end reason, then the group total is updated. If
                    // nothing matches, every file from mSelectedFile on ends up at full length and
                    // the total is left unchanged.
                    int filePos = mSelectedFile;
                    int filesCount = listFiles.size();

                    Log.d(TAG, "Position: " + filePos + " filesCount: " + filesCount);
                    // Files before the returned one count as fully watched
                    for (int i = filePos; i < filesCount; i++) {
                        File file = listFiles.get(i);
                        if (vid != null) {
                            // file.file goes through getEncodeUTF before parsing, the same
                            // encoding fileDownload applies to its URLs, so a match needs the
                            // returned URI in that encoded form.
                            if (vid.equals(Uri.parse(getEncodeUTF(file.file)))) {
                                Log.d(TAG, "Последний:");
                                checkFileOption(file, int_position, file.duration, by);
                                setVideoOptions();
                                return;
                            } else {
                                checkFileOption(file, file.duration, file.duration, "playback_completion");
                            }
                        }
                    }
                } else {
                    Log.d(TAG, "DATA NULL");
                }
            } else {
                Log.d(TAG, "Canceled.");
            }
        }
        else if (requestCode == REQUEST_CODE_INTERNAL) {
            Log.d(TAG, "RESULT_CODE."+resultCode);
            if (resultCode == RESULT_OK) {
                if (data != null) {
                    List<File> listFiles = listFile;
                    Uri vid = data.getData();
                    int position = data.getIntExtra("position", 0);
                    int duration = data.getIntExtra("duration", 0);
                    String by = data.getStringExtra("end_by");

                    int int_position = position  / 1000;
                    int int_duration = duration / 1000;

                    Log.d(TAG, "Ok - " + vid +
                            " last-position:" + int_position + "s duration:" + int_duration + "s end-by:" + by);

                    int filePos = mSelectedFile;
                    int filesCount = listFiles.size();

                    // Same forward scan as the external branch, without decode-mode handling.
                    for (int i = filePos; i < filesCount; i++) {
                        File file = listFiles.get(i);
                        if (vid != null) {
                            if (vid.equals(Uri.parse(getEncodeUTF(file.file)))) {
                                Log.d(TAG, "Последний:");
                                checkFileOption(file, int_position, file.duration, by);
                                setVideoOptions();
                                return;
                            } else {
                                checkFileOption(file, file.duration, file.duration, "playback_completion");
                            }
                        }
                    }
                } else {
                    Log.d(TAG, "DATA NULL");
                }
            } else {
                Log.d(TAG, "Canceled.");
            }
        }
        else{
            // Results for any other request code go to the default handling.
            super.onActivityResult(requestCode, resultCode, data);
        }
    }

    /**
     * Records how far a file was watched. A "playback_completion" end always stores the full
     * length. Otherwise the remaining share is computed in integer percent, and under
     * timeEndPercent also counts as fully watched. With total 1200 and current 1150, (50*100)/1200
     * = 4, so 1200 is stored. With current 1000 the share is 16, so 1000 is stored. A current time
     * past the total gives a negative share and also stores the total. A total of 0 records
     * nothing, which avoids division by zero.
     */
    public void checkFileOption(File file, long curTime, long totalTime, String endBy){
        Log.d(TAG, "checkFileOptionSTART");
        Log.d(TAG,"curTime-"+curTime);
        Log.d(TAG,"totalTime-"+totalTime);
        Log.d(TAG,"idToStream"+file.id);

        if (endBy != null && endBy.equals("playback_completion")){
            setReviewedOptions(file, (int) totalTime);
        }
        else {
            long section = 0;
            if(totalTime != 0){
                section =  ((totalTime - curTime) * 100 / totalTime);
                if (section < timeEndPercent) {
                    setReviewedOptions(file, (int) totalTime);
                } else {
                    setReviewedOptions(file, (int) curTime);
                }
            }
        }
    }

    /**
     * The local store is updated first; the server call is then queued with Retrofit's enqueue,
     * its response is only logged and a failure is ignored, so the local position stands either
     * way.
     */
    public void setReviewedOptions(File file, final int lastTimePosition){
        setFileOptions(file, lastTimePosition);

        middlewareApi.setReviewedPosition(file.id, lastTimePosition).enqueue(new Callback<ResponseBody>() {
            @Override
            public void onResponse(Call<ResponseBody> call, Response<ResponseBody> response) {
                Log.d(TAG, "on Event: RESPONSE:" + response);
                response.isSuccessful();
            }

            @Override
            public void onFailure(Call<ResponseBody> call, Throwable t) {
            }
        });
    }


    /**
     * Mutates the object passed in, which in onActivityResult is the same File held in listFile,
     * so setVideoOptions sees the new position without waiting for the observer.
     */
    public void setFileOptions(File file, final int lastTimePosition){
        file.position = lastTimePosition;
        mFileViewModel.updateFile(file);
    }

    /**
     * Sums the positions of every file in listFile into the group entry: positions 1200, 1200 and
     * 300 store 2700. Nothing is written when the Item for videoId is not found.
     */
    public void setVideoOptions(){
        int last_videotime = 0;
        for (File file : listFile){
            last_videotime += file.position;
        }

        Item item = mItemViewModel.getItemById(videoId);
        if (item != null) {
            item.fileGroups.get(groupId).position = last_videotime;
            mItemViewModel.updateItem(item);
        }
    }

    /**
     * Passes DOWNLOAD_ALL so the choice dialog appears whenever there is more than one file.
     */
    private void ShowMainMenu() {
        DownloadMenu(DOWNLOAD_ALL);
    }

    /**
     * Checks run in order: an empty list shows a warning; a missing permission starts a request
     * and returns, and a grant reaches this method again through ShowMainMenu; a single file or
     * DOWNLOAD_CURRENT skips the dialog. Dialog item 0 downloads the selected file and item 1
     * downloads all.
     */
    private void DownloadMenu(int option) {
        if(listFile.size() == 0){
            toast.Warning("Нет файлов для загрузки" , Gravity.TOP | Gravity.CENTER, Toast.LENGTH_SHORT);
            return;
        }
        if (!checkPermissions()) return;
        if (listFile.size()== 1 || option == DOWNLOAD_CURRENT) prepareDownload(DOWNLOAD_CURRENT);
        else {
            final String[] menu;

            menu = new String[]{
                    "Загрузить текущий",
                    "Загрузить все"
            };

            AlertDialog.Builder adb = new AlertDialog.Builder(new ContextThemeWrapper(this, R.style.Theme_AppCompat_DayNight_Dialog_Alert));
            adb.setTitle("Меню");
            adb.setIcon(R.mipmap.ic_launcher);
            adb.setItems(menu, (di, i) -> {
                switch (i) {
                    case 0:
                        prepareDownload(DOWNLOAD_CURRENT);
                        break;
                    case 1:
                        prepareDownload(DOWNLOAD_ALL);
                        break;
                }
            });
            adb.setCancelable(true);
            adb.create().show();
        }
    }
    /**
     * Uses the same directory for every file. The success toast appears only when no file failed;
     * each failure already shows its own warning from fileDownload, and a file already present
     * counts as success.
     */
    private void prepareDownload(int option) {
        java.io.File downloadDir = getDownloadDir();
        if (downloadDir == null) {
            toast.Warning("Проблема с доступом к каталогу загрузки", Gravity.TOP | Gravity.CENTER, Toast.LENGTH_SHORT);
            return;
        }
        Log.d(TAG, "DOWNLOADDIR:"+downloadDir.getAbsolutePath()+" | "+ mSelectedFile);
        switch (option) {
            case  DOWNLOAD_CURRENT:{
                File file = listFile.get(mSelectedFile);
                if (fileDownload(videoName, file.name, file.file, downloadDir)){
                    toast.Info("Видео добавлено в загрузку", Gravity.TOP | Gravity.CENTER, Toast.LENGTH_SHORT);
                }
            }
                break;
            case  DOWNLOAD_ALL:
                int errors = 0;
                for (int i = 0; i < listFile.size(); i++) {
                    File file = listFile.get(i);
                    if (!fileDownload(videoName, file.name, file.file, downloadDir)){
                        errors++;
                    }
                }
                if (errors == 0){
                    toast.Info("Видео добавлены в загрузку", Gravity.TOP | Gravity.CENTER, Toast.LENGTH_SHORT);
                }
                break;
        }
    }

    /**
     * The Adrenaline folder under the public Downloads directory; an existing folder is returned
     * as is, a missing one is created, and null is returned only when creation fails.
     */
    private java.io.File getDownloadDir(){
        String movieDestinationDir = Environment.getExternalStoragePublicDirectory (Environment.DIRECTORY_DOWNLOADS).toString() +
                java.io.File.separator + "Adrenaline";

        java.io.File downloadDir = new java.io.File(movieDestinationDir);
        if (!downloadDir.exists() && !downloadDir.mkdirs()) {
            toast.Warning("Ошибка создания директории для загрузок" + "\n" + downloadDir.getAbsolutePath(), Gravity.TOP | Gravity.CENTER, Toast.LENGTH_SHORT);
            Log.d(TAG, "Ошибка создания директории для загрузок" + "\n" + downloadDir.getAbsolutePath());
            return null;
        }

        return downloadDir;
    }

    /**
     * If videoName equals the file's name, the file is named after the URL's last segment, which
     * getLastPathSegment decodes; otherwise it is prefixed with the video name. Colons become
     * underscores and spaces are removed only in the file name, not the title: Film: One and ep
     * 1.mp4 give title Film: One - ep 1.mp4 and file Film_One-ep1.mp4.
     */
    private boolean fileDownload(String videoName, String fileName, String fileUrl, java.io.File downloadDir){
        Boolean returnValue = true;
        fileUrl = getEncodeUTF(fileUrl);
        Uri downloadUri = Uri.parse(fileUrl);


        String MovieName;
        if (videoName.equals(fileName)) {
            MovieName = downloadUri.getLastPathSegment();
        } else {
            MovieName =  videoName + " - " + downloadUri.getLastPathSegment();
        }
        String title = MovieName;

        MovieName = MovieName.replace(":", "_").replace(" ","");

        Log.d(TAG, "downloadDir: "+ downloadDir.getAbsolutePath());
        Log.d(TAG, "MovieName: "+ MovieName);

        java.io.File file = new java.io.File(downloadDir.getAbsolutePath() + java.io.File.separator + MovieName);
        // An existing target returns true without queuing, so repeated requests do not start a
        // second download of the same file.
        if (file.exists()) {
            return true;
        }

        Uri saveUri = Uri.parse("file://" + file.getAbsolutePath());
        Log.d(TAG, "downloadUri"+downloadUri.toString());
        Log.d(TAG, "saveUri"+saveUri.toString());

        try {
            DownloadManager downloadManager = (DownloadManager) getSystemService(Context.DOWNLOAD_SERVICE);
            DownloadManager.Request request = new DownloadManager.Request(downloadUri);
            request.setNotificationVisibility(DownloadManager.Request.VISIBILITY_VISIBLE_NOTIFY_COMPLETED);
            request.setTitle(title)
                    .setDescription("Adrenalin видео")
                    .setVisibleInDownloadsUi(true)
                    .setDestinationUri(saveUri);
            downloadManager.enqueue(request);

        } catch (Exception e) {
            returnValue = false;
            toast.Warning("Ошибка добавления загрузки: " + MovieName , Gravity.TOP | Gravity.CENTER, Toast.LENGTH_SHORT);
            e.printStackTrace();
        }
        return returnValue;
    }

    /**
     * Resolves path against the external storage root; returns true when the folder already exists
     * or is created, false with a warning when mkdirs fails.
     */
    public boolean createDirIfNotExists(String path) {
        boolean ret = true;
        java.io.File file = new java.io.File(Environment.getExternalStorageDirectory(), path);
        if (!file.exists()) {
            if (!file.mkdirs()) {
                toast.Warning("Ошибка создания директории для загрузок" + "\n" + file.getAbsolutePath(), Gravity.TOP | Gravity.CENTER, Toast.LENGTH_SHORT);
                ret = false;
            }
        }
        return ret;
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        switch (requestCode) {
            case REQUEST_CODE_PERMISSION_ALL: {
                if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                    ShowMainMenu();
                } else {
                    toast.Message("Вы не дали разрешение на доступ к памяти", Gravity.TOP | Gravity.CENTER, Toast.LENGTH_SHORT);
                }
                return;
            }
        }
    }

    /**
     * Runtime checks apply only from API 23 up to but not including API 30; other versions return
     * true without checking. False means a request was just started and the caller must stop.
     */
    private boolean checkPermissions() {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M && Build.VERSION.SDK_INT < Build.VERSION_CODES.R && !hasPermissions(this, PERMISSIONS)) {
            // запрашиваем разрешение
            ActivityCompat.requestPermissions(this, PERMISSIONS,
                    REQUEST_CODE_PERMISSION_ALL);
            return false;
        }
        return true;
    }

    /**
     * Returns true for a null context or array and for an empty array; otherwise false at the
     * first permission not granted.
     */
    private static boolean hasPermissions(Context context, String... permissions) {
        if (context != null && permissions != null) {
            for (String permission : permissions) {
                if (ContextCompat.checkSelfPermission(context, permission) != PackageManager.PERMISSION_GRANTED) {
                    return false;
                }
            }
        }
        return true;
    }

    /**
     * Stored under touchDevice in the default preferences, false when never set.
     */
    public Boolean isTouchDevice(){
        boolean touchDevice;
        SharedPreferences preferences = PreferenceManager.getDefaultSharedPreferences(this);
        touchDevice = preferences.getBoolean("touchDevice", false);
        return touchDevice;
    }

    public static String getEncodeUTF(String txt){
        try {
            txt = java.net.URLEncoder.encode(txt,"UTF-8");
            txt = txt.replace("%2F", "/");
            txt = txt.replace("%28", "(");
            txt = txt.replace("%29", ")");
            txt = txt.replace("%3A", ":");
            txt = txt.replace("+", "%20");
            return txt;
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
            // txt is still the unmodified input here, because the failed encode never assigned to
            // it.
            return txt;
        }
    }

    /**
     * The player defaults to videoview; the decoder value is read only for mxplayer and must be a
     * numeric string, since Byte.valueOf throws otherwise. storageDownloads stays null when unset.
     */
    private void LoadPreferences() {
        SharedPreferences sp = PreferenceManager.getDefaultSharedPreferences(this);
        selectedPlayer = sp.getString("player_vc", "videoview");
        if(selectedPlayer.equals("mxplayer")) {
            decodeMode = Byte.valueOf(sp.getString("decoder_vc", "2"));
        }
        storageDownloads  = sp.getString("storage_downloads", null);
    }

    private void SavePreferences(String key, String value) {
        SharedPreferences sp = PreferenceManager.getDefaultSharedPreferences(this);
        // apply writes asynchronously, so the value is visible to readers of the same preferences
        // at once even if the disk write has not finished.
        sp.edit().putString(key, value).apply();
    }

    /**
     * The column count is stored as a dp dimension; getDimension returns pixels, so dividing by
     * density gives the number back. 4dp at density 2.0 reads as 8px and returns 4; a value that
     * lands just below a whole number is truncated down.
     */
    public int getCountColumns(int countId) {
        float columnCount = getResources().getDimension(countId);
        return (int) (columnCount / getResources().getDisplayMetrics().density);
    }

    private void hideSystemUI() {
        View decorView = getWindow().getDecorView();
        // Set the IMMERSIVE flag.
        // Set the content to appear under the system bars so that the content
        // doesn't resize when the system bars hide and show.
        int uiOptions = View.SYSTEM_UI_FLAG_LAYOUT_STABLE
                | View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN
                | View.SYSTEM_UI_FLAG_FULLSCREEN
                | View.SYSTEM_UI_FLAG_IMMERSIVE
                | View.SYSTEM_UI_FLAG_IMMERSIVE_STICKY;
        // With IMMERSIVE_STICKY, a swipe shows the bars only briefly and they hide again without
        // the app reacting.
        decorView.setSystemUiVisibility(uiOptions);
    }

    private void showSystemUI() {
        View decorView = getWindow().getDecorView();
        // setSystemUiVisibility replaces the whole flag set, so this clears the fullscreen and
        // immersive flags and keeps only the stable layout flags.
        decorView.setSystemUiVisibility(
                View.SYSTEM_UI_FLAG_LAYOUT_STABLE
                        | View.SYSTEM_UI_FLAG_LAYOUT_HIDE_NAVIGATION
                        | View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN);
    }

}
