/*
 * Runs a full-screen landscape player for TV channel streams, with an overlay that lists either
 * the channels or the programme guide, plus menus for categories, search and favourites. Three
 * view models feed channel, guide and category lists into in-place lists that back the adapters;
 * picking a channel or guide entry builds an HLS URL and hands it to the video view. Touch
 * gestures, remote keys and buffered digit entry all steer the same shared state: listAllChannel
 * (everything known) versus listChannel (what is shown), the playing and highlighted positions,
 * categoryId, and the showOverlay and showDialogFind flags. Handlers with debounced runnables
 * drive the clock, background sync, guide refresh, number entry and the auto-hiding of the
 * overlays.
 */
package ru.pelverel.adrenalin.activity;

import android.app.AppOpsManager;
import android.app.PictureInPictureParams;
import android.app.RemoteAction;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.ActivityInfo;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.content.res.Configuration;
import android.media.AudioManager;
import android.media.MediaPlayer;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.preference.PreferenceManager;
import android.speech.RecognizerIntent;
import android.util.DisplayMetrics;
import android.util.Log;
import android.util.Rational;
import android.view.ContextThemeWrapper;
import android.view.GestureDetector;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.WindowManager;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.app.AppCompatActivity;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.lifecycle.ViewModelProviders;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;
import java.util.Locale;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

import ru.pelverel.adrenalin.AdrenalineApplication;
import ru.pelverel.adrenalin.R;
import ru.pelverel.adrenalin.adapters.ChannelsAdapter;
import ru.pelverel.adrenalin.adapters.TVGuideAdapter;
import ru.pelverel.adrenalin.api.MiddlewareApi;
import ru.pelverel.adrenalin.components.ScalableVideoView;
import ru.pelverel.adrenalin.models.ResponseBody;
import ru.pelverel.adrenalin.models.tv.categories.TVCategory;
import ru.pelverel.adrenalin.models.tv.categories.TVCategoryViewModel;
import ru.pelverel.adrenalin.models.tv.channels.TVChannel;
import ru.pelverel.adrenalin.models.tv.channels.TVChannelViewModel;
import ru.pelverel.adrenalin.models.tv.channels.TVGuide;
import ru.pelverel.adrenalin.models.tv.channels.TVGuideViewModel;
import ru.pelverel.adrenalin.utils.ToastNotification;

@SuppressWarnings("deprecation")
public class TVActivity extends AppCompatActivity {

    /**
     * Keys in the default shared preferences: whether picture-in-picture is allowed, the number
     * (not the list position) of the last channel played, and the age-restriction switch.
     */
    private static final String APP_PREFERENCES_PICTURE_IN_PICTURE = "pip";
    private static final String APP_PREFERENCES_TVCHANNEL_LASTVIEWED = "tvchannel_lastviewed";
    private static final String APP_PREFERENCES_DISABLE_AGE_RESTRICTIONS = "disable_age_restrictions";
    private final String TAG = getClass().getName();
    protected ToastNotification toast = null;
    TVChannelViewModel mTVChannelViewModel;
    TVGuideViewModel mTVGuideViewModel;
    TVCategoryViewModel mTVCategoryViewModel;
    MiddlewareApi middlewareApi = null;
    private ChannelsAdapter channelsAdapter;
    private ConstraintLayout layoutTVReturn;
    private ConstraintLayout layoutTVFind;
    private ConstraintLayout layoutTVCategory;
    private ConstraintLayout layoutTVGuide;
    private ConstraintLayout layoutAddDelTVFavorite;
    private ListView lvChannels;
    private ListView lvTVGuide;
    private TVGuideAdapter tvguideAdapter;
    private Handler handlerSyncChannel;
    private Runnable runnableSyncChannel;
    /**
     * Read from preferences in LoadPreferences, and set back to false (and saved) when entering
     * picture-in-picture throws.
     */
    private Boolean pipEnable = false;
    private Handler handlerNumber;
    private Runnable runnableNumber;
    private Handler handlerDateTime;
    private Runnable runnableDateTime;
    private Handler handlerTVGuide;
    private Runnable runnableTVGuide;
    private Handler handlerHideOverlay;
    private Runnable runnableHideOverlay;
    private Handler handlerHideVolume;
    private Runnable runnableHideVolume;
    private Handler handlerHideBrightness;
    private Runnable runnableHideBrightness;
    private ConstraintLayout Overlay;
    private TextView tvNumber;
    private TextView tvCategoryName;
    private TextView tvTVGuideName;
    private TextView tvDateTime;
    private ImageView ivTypePlay;
    private ConstraintLayout playerOverlayVolume;
    private ConstraintLayout playerOverlayBrightness;
    private TextView tvVolume;
    private TextView tvBrightness;
    private ProgressBar pbVolume;
    private ProgressBar pbBrightness;
    private ImageView ivVolume;
    private PictureInPictureParams.Builder PIPBuilder;
    final int VOICE_CODE = 100;
    boolean disableAgeRestrictions = false;
    boolean showDialogFind = false;
    private ConstraintLayout layoutDialogFind;
    private ImageButton ibDialogFindMicr;
    private EditText etDialogFindText;
    private Button bDialogFindSearch;
    private Button bDialogFindClear;
    private Button bDialogFindClose;
    boolean showOverlay = false;
    boolean showChannels = true;
    /**
     * -1 shows all channels, 0 only favourites, and a positive value the channels whose category
     * id equals it, as refreshInterfaceChannel applies it.
     */
    int categoryId = -1;
    /**
     * Channel number of the last channel viewed, loaded from preferences and turned into a list
     * position when the first channel list arrives.
     */
    int channelNum = 0;
    /**
     * Position in listChannel of the channel being played; selectedChannel can move ahead of it
     * while the user browses the list without playing.
     */
    int currentChannel = 0;
    int selectedChannel = 0;
    /**
     * Same pair of positions for listTVGuide: the entry being played from the archive, and the one
     * highlighted.
     */
    int currentTVGuide = 0;
    int selectedTVGuide = 0;
    /**
     * How long the overlay stays open after the last interaction before startHideOverlayDelay's
     * runnable toggles it.
     */
    int timeShowOverlayInMillis = 5000;
    /**
     * Stays true until the first non-empty channel list arrives; that arrival starts playback of
     * the last viewed channel and opens the overlay.
     */
    public Boolean firstRun = true;
    public Boolean favorite = false;
    /**
     * True while a live stream plays and false while an archive entry plays; set only by
     * playChannel and read by the clock runnable and getIdCurrentTVGuide.
     */
    public Boolean online = true;
    DisplayMetrics displayMetrics = new DisplayMetrics();
    /**
     * Captured once in onCreate; the gesture handler derives its edge zones and step sizes from
     * these values.
     */
    float screenHeight, screenWidth;
    AudioManager audioManager = null;
    int currentVolume;
    int maximumVolume;
    float currentBrightness = (float) 0.5;
    public ScalableVideoView mVideoView = null;
    private ProgressBar pbLoad = null;
    TVChannel mTVChannel = null;
    TVGuide mTVGuide = null;
    /**
     * Every channel known; search and category filters are applied to this list to build
     * listChannel.
     */
    List<TVChannel> listAllChannel = new ArrayList<>();
    /**
     * The very list object given to ChannelsAdapter; it is only cleared and refilled, never
     * reassigned, so the adapter keeps seeing it.
     */
    List<TVChannel> listChannel = new ArrayList<>();
    List<TVGuide> listTVGuide = new ArrayList<>();
    List<TVCategory> listTVCategory = new ArrayList<>();
    /**
     * Digits typed on the remote so far; runnableNumber reads it and then empties it.
     */
    private String channelCode = "";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        this.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);
        setContentView(R.layout.activity_tv);
        middlewareApi = AdrenalineApplication.getMiddlewareApi();
        toast = new ToastNotification(getApplicationContext());
        getWindowManager().getDefaultDisplay().getMetrics(displayMetrics);
        screenHeight = displayMetrics.heightPixels;
        screenWidth = displayMetrics.widthPixels;
        audioManager = (AudioManager) getSystemService(Context.AUDIO_SERVICE);
        currentVolume = audioManager.getStreamVolume(AudioManager.STREAM_MUSIC);
        maximumVolume = audioManager.getStreamMaxVolume(AudioManager.STREAM_MUSIC);
        // The builder exists only on Android O and later and stays null below that; enterPipMode
        // and updatePictureInPictureActions touch it only behind the same version check.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O)
            PIPBuilder = new PictureInPictureParams.Builder();
        // Views must exist before the listeners are attached. Preferences load before the view
        // models, so channelNum is ready for the first channel list. The sync runnable posted in
        // runnableInitialization reads mTVChannelViewModel, but it runs on a later pass of the
        // main looper, after viewModelProviderInitialization has set it.
        guiInitialization();
        LoadPreferences();
        actionInitialization();
        runnableInitialization();
        viewModelProviderInitialization();
        createPlayer();
    }

    public void guiInitialization() {
        pbLoad = findViewById(R.id.pbLoad);
        mVideoView = findViewById(R.id.videoView);
        //DIALOG FIND
        layoutDialogFind = findViewById(R.id.layoutDialogFind);
        // The search dialog and the overlay both start hidden; showDialogFind and showOverlay
        // start false to match.
        layoutDialogFind.setVisibility(View.GONE);
        ibDialogFindMicr = findViewById(R.id.ibDialogFindMicr);
        etDialogFindText = findViewById(R.id.etDialogFindText);
        bDialogFindSearch = findViewById(R.id.bDialogFindSearch);
        bDialogFindClear = findViewById(R.id.bDialogFindClear);
        bDialogFindClose = findViewById(R.id.bDialogFindClose);
        //OVERLAY
        tvNumber = findViewById(R.id.tvNumber);
        Overlay = findViewById(R.id.overlay);
        Overlay.setVisibility(View.GONE);
        tvDateTime = findViewById(R.id.tvDateTime);
        tvCategoryName = findViewById(R.id.tvCurrentTVCategoryName);
        ivTypePlay = findViewById(R.id.ivTypePlay);
        tvTVGuideName = findViewById(R.id.tvCurrentTVGuideName);
        lvChannels = findViewById(R.id.lvChannels);
        // Scrollbars sit on the left edge, away from the right-hand strip used for volume
        // gestures.
        lvChannels.setVerticalScrollbarPosition(View.SCROLLBAR_POSITION_LEFT);
        lvTVGuide = findViewById(R.id.lvTVGuide);
        lvTVGuide.setVerticalScrollbarPosition(View.SCROLLBAR_POSITION_LEFT);
        layoutTVReturn = findViewById(R.id.layoutTVReturn);
        layoutTVFind = findViewById(R.id.layoutTVFind);
        layoutTVCategory = findViewById(R.id.layoutTVCategory);
        layoutTVGuide = findViewById(R.id.layoutTVGuide);
        layoutAddDelTVFavorite = findViewById(R.id.layoutAddDellTVFavorite);
        //OVELRAY VOLUME
        playerOverlayVolume = findViewById(R.id.player_overlay_volume);
        tvVolume = findViewById(R.id.tvVolume);
        pbVolume = findViewById(R.id.pbVolume);
        ivVolume = findViewById(R.id.ivVolume);
        //OVELRAY BRIGHTNESS
        playerOverlayBrightness = findViewById(R.id.player_overlay_brightness);
        tvBrightness = findViewById(R.id.tvBrightness);
        pbBrightness = findViewById(R.id.pbBrightness);
        // The adapters hold listChannel and listTVGuide themselves, so later updates change those
        // lists in place and call notifyDataSetChanged.
        channelsAdapter = new ChannelsAdapter(getApplicationContext(), listChannel);
        lvChannels.setAdapter(channelsAdapter);
        tvguideAdapter = new TVGuideAdapter(getApplicationContext(), listTVGuide);
        lvTVGuide.setAdapter(tvguideAdapter);
    }

    @Override
    protected void onStart() {
        Log.d(TAG, "onEvent: " + "onStart");
        // System bars are hidden again each time the activity becomes visible, and playback of the
        // URI already set is resumed.
        hideSystemUI();
        if (mVideoView != null)
            mVideoView.start();
        super.onStart();
    }

    @Override
    public void onUserLeaveHint() {
        Log.d(TAG, "onEvent: " + "onUserLeaveHint");
        // Called when the user leaves the activity, for example with the home key; it moves to
        // picture-in-picture only if the preference is on and the device supports and permits it.
        if (iWantToBeInPipModeNow())
            enterPipMode();
    }

    @Override
    public void onPictureInPictureModeChanged(boolean isInPictureInPictureMode, Configuration newConfig) {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O)
            super.onPictureInPictureModeChanged(isInPictureInPictureMode, newConfig);
        Log.d(TAG, "onEvent: " + "onPictureInPictureModeChanged");
        // On entering picture-in-picture the overlay is closed so the small window shows only
        // video, and the window's action list is set to empty.
        if (isInPictureInPictureMode) {
            if (showOverlay)
                HideShowOverlay();
            updatePictureInPictureActions(true);
        }
    }

    @Override
    protected void onPause() {
        Log.d(TAG, "onEvent: " + "onPause");
        super.onPause();
    }

    @Override
    protected void onStop() {
        Log.d(TAG, "onEvent: " + "onStop");
        // Playback stops whenever the activity is no longer visible.
        mVideoView.stopPlayback();
        // When stopped in multi-window mode the activity finishes rather than staying in the
        // background.
        if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.N)
            if (isInMultiWindowMode())
                finish();
        super.onStop();
    }

    @Override
    protected void onDestroy() {
        Log.d(TAG, "onEvent: " + "onDestroy");
        // The clock loop and, through releasePlayer, the 60-second sync loop are removed here so
        // they do not keep running after destruction.
        handlerDateTime.removeCallbacks(runnableDateTime);
        releasePlayer();
        // HideShowOverlay returns early on a null video view, so a hide runnable still pending
        // after this point does nothing.
        mVideoView = null;
        super.onDestroy();
    }

    @Override
    public void onWindowFocusChanged(boolean hasFocus) {
        // Focus returns, for example, after a dialog closes; the bars are hidden again because the
        // system may have shown them.
        if (hasFocus)
            hideSystemUI();
        super.onWindowFocusChanged(hasFocus);
    }

    public void actionInitialization() {
        // onTouch hands every event to the gesture detector and returns true, so touches on the
        // video go only through the gesture callbacks below. The click and long-click listeners
        // set afterwards are not fed by touch.
        mVideoView.setOnTouchListener(new View.OnTouchListener() {
            private final GestureDetector gestureDetector = new GestureDetector(new GestureDetector.SimpleOnGestureListener() {
                // These fields live in the detector's listener, so they carry over from one scroll
                // gesture to the next; Step keeps the last step count reached.
                float distanceStep = 0;
                int Step = 0;
                int tmpStep = 0;

                // Only the gesture's starting x decides the zone. The right sixth of the screen
                // controls volume, the left sixth controls brightness, and each zone leaves a
                // 5-pixel margin at the screen edge. Scrolls starting anywhere else go to the
                // default handling.
                @Override
                public boolean onScroll(MotionEvent e1, MotionEvent e2, float distanceX, float distanceY) {
                    Log.d(TAG, "onEvent: " + "onScroll " + distanceX + " / " + distanceY);

                    /* Обработка регулировки звука, скроллом правой части экрана */
                    if (e1.getX() > screenWidth - screenWidth / 6 && e1.getX() < screenWidth - 5) {//SALE VOLUME 0..MaxVolume
                        // Full screen height spans the whole volume range. With a height of 1080
                        // and a maximum of 15, one step is 72 px. A finger moving 150 px up takes
                        // tmpStep from 0 to 1 and then to 2, giving two raises. distanceY is
                        // positive when the finger moves up, so it sets the direction of each
                        // one-notch change.
                        distanceStep = screenHeight / maximumVolume;
                        tmpStep = (int) ((e1.getY() - e2.getY()) / distanceStep);
                        if (tmpStep != Step) {
                            Step = tmpStep;
                            if (distanceY > 0)
                                audioManager.adjustStreamVolume(AudioManager.STREAM_MUSIC, AudioManager.ADJUST_RAISE, 0);
                            else
                                audioManager.adjustStreamVolume(AudioManager.STREAM_MUSIC, AudioManager.ADJUST_LOWER, 0);
                        }
                        ShowOverlayVolume();
                        return true;
                    }
                    //СКРОЛИНГ ЛЕВОЙ ЧАСТЬ ЭКРАНА  А=ПОДСВЕТКА
                    else if (e1.getX() < screenWidth / 6 && e1.getX() > 5) {
                        // The height is cut into 10 steps (108 px for a height of 1080), and each
                        // step changes brightness by 0.1. setBrightness ignores results below 0 or
                        // above 1, so scrolling past either end has no effect.
                        distanceStep = screenHeight / 10; //SALE BRIGHTNESS 0..10
                        tmpStep = (int) ((e1.getY() - e2.getY()) / distanceStep);
                        if (tmpStep != Step) {
                            Step = tmpStep;
                            if (distanceY > 0)
                                setBrightness((float) (getBrightness() + 0.1));
                            else
                                setBrightness((float) (getBrightness() - 0.1));
                        }
                        Log.d(TAG, "onScroll " + distanceStep + " / " + Step + " / " + tmpStep);
                        ShowOverlayBrightness();
                        return true;
                    } else
                        return super.onScroll(e1, e2, distanceX, distanceY);
                }


                // A confirmed single tap, one not followed by a second tap, toggles the overlay,
                // and a long press opens the main menu.
                @Override
                public boolean onSingleTapConfirmed(MotionEvent e) {
                    Log.d(TAG, "onEvent: " + "onSingleTapConfirmed");
                    HideShowOverlay();
                    return super.onSingleTapConfirmed(e);
                }

                @Override
                public void onLongPress(MotionEvent e) {
                    Log.d(TAG, "onEvent: " + "onLongPress");
                    ShowMenuMain();
                    super.onLongPress(e);
                }
            });

            @Override
            public boolean onTouch(View v, MotionEvent ev) {
                gestureDetector.onTouchEvent(ev);
                return true;
            }
        });
        // Reached by non-touch clicks on the focused video view, such as a remote's centre key,
        // since touches are consumed above.
        mVideoView.setOnClickListener(view -> {
            Log.d(TAG, "mVideoView.setOnClickListener");
            HideShowOverlay();
        });
        mVideoView.setOnLongClickListener(v -> {
            Log.d(TAG, "mVideoView.setOnLongClickListener");
            ShowMenuMain();
            return true;
        });
        // The overlay buttons mirror the coloured remote keys handled in onKeyDown.
        layoutTVReturn.setOnClickListener(view -> onReturn());
        layoutTVFind.setOnClickListener(view -> HideShowDialogFind());
        layoutTVCategory.setOnClickListener(view -> ShowMenuTVCategory());
        layoutAddDelTVFavorite.setOnClickListener(view -> setFavoriteOptions());
        // With the overlay open, the first call closes it, which also resets showChannels to true.
        // The flag is therefore cleared only afterwards, and the second call reopens the overlay
        // on the guide list.
        layoutTVGuide.setOnClickListener(view -> {
            HideShowOverlay();
            showChannels = false;
            HideShowOverlay();
        });
        // A tap makes the row both highlighted and playing, stores its number as last viewed,
        // plays it live, schedules the guide for it, and restarts the auto-hide timer.
        lvChannels.setOnItemClickListener((adapterView, view, pos, l) -> {
            selectedChannel = pos;
            currentChannel = pos;
            mTVChannel = listChannel.get(pos);
            SavePreferences(APP_PREFERENCES_TVCHANNEL_LASTVIEWED, mTVChannel.number);
            playChannel(true);
            startRefreshTVGuideDelay();
            startHideOverlayDelay();
        });
        // A long press only highlights the row, without playing it, so the main menu's favourite
        // option acts on that row.
        lvChannels.setOnItemLongClickListener((adapterView, view, pos, l) -> {
            selectedChannel = pos;
            ShowMenuMain();
            return true;
        });
        // Any change of scroll state restarts the 5-second timer, so the overlay stays open while
        // the user browses.
        lvChannels.setOnScrollListener(new AbsListView.OnScrollListener() {
            @Override
            public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {

            }

            @Override
            public void onScrollStateChanged(AbsListView view, int scrollState) {
                startHideOverlayDelay();//TIMER HIDE OVERLAY
            }
        });
        // Moving the highlight with the remote changes only selectedChannel, not the playing
        // channel. The guide of the highlighted channel is loaded after the 500 ms debounce.
        lvChannels.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                Log.d(TAG, "lvChannels setOnItemSelectedListener " + selectedChannel);
                selectedChannel = position;
                startRefreshTVGuideDelay();
                startHideOverlayDelay();
            }

            @Override
            public void onNothingSelected(AdapterView<?> parent) { }
        });
        // The bounds check guards against a highlight left past the end of a shorter filtered
        // list. The tapped entry is then played from the archive; currentChannel is left
        // unchanged.
        lvTVGuide.setOnItemClickListener((adapterView, view, pos, l) -> {
            if (listChannel.size() <= selectedChannel)
                return;
            selectedTVGuide = pos;
            currentTVGuide = pos;
            // The guide shown is the highlighted channel's, so its archive is played.
            mTVChannel = listChannel.get(selectedChannel);
            mTVGuide = listTVGuide.get(pos);
            playChannel(false);
        });
        lvTVGuide.setOnScrollListener(new AbsListView.OnScrollListener() {
            @Override
            public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {

            }

            @Override
            public void onScrollStateChanged(AbsListView view, int scrollState) {
                startHideOverlayDelay();//TIMER HIDE OVERLAY
            }
        });
        lvTVGuide.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                selectedTVGuide = position;
                startHideOverlayDelay();
            }
            @Override
            public void onNothingSelected(AdapterView<?> parent) { }
        });
        // Buttons of the search dialog: voice input, run the search, restore the full list, and
        // close.
        ibDialogFindMicr.setOnClickListener(view -> startVoiceRecord());
        bDialogFindSearch.setOnClickListener(view -> FindText());
        bDialogFindClear.setOnClickListener(view -> ResetFind());
        bDialogFindClose.setOnClickListener(view -> HideShowDialogFind());
    }

    private void runnableInitialization() {
        handlerSyncChannel = new Handler();
        // Syncs the channel store right away, then again every 60 seconds by reposting itself.
        // releasePlayer removes it.
        runnableSyncChannel = () -> {
            mTVChannelViewModel.SyncBase();
            handlerSyncChannel.postDelayed(runnableSyncChannel, 60000);//1 min
        };
        handlerSyncChannel.post(runnableSyncChannel);
        handlerNumber = new Handler();
        // Runs 1.5 s after the last digit. It looks the typed number up in listChannel, the shown
        // and possibly filtered list, so a channel outside the current category or search result
        // is not found. On a match it highlights, scrolls to, saves and plays that channel live.
        runnableNumber = () -> {
            tvNumber.setText("");
            tvNumber.setVisibility(View.GONE);
            int num = 0;
            try {
                num = Integer.parseInt(channelCode);
                for (TVChannel ch : listChannel) {
                    if (ch.number == num) {
                        mTVChannel = ch;
                        selectedChannel = currentChannel = listChannel.indexOf(ch);
                        lvChannels.setItemChecked(currentChannel, true);
                        lvChannels.setSelection(currentChannel);
                        SavePreferences(APP_PREFERENCES_TVCHANNEL_LASTVIEWED, ch.number);
                        playChannel(true);
                        return;
                    }
                }
                // Reached only when the loop finds no channel with that number.
                toast.Info("Телеканал не найден", Gravity.TOP | Gravity.CENTER_HORIZONTAL, Toast.LENGTH_SHORT);
            } catch (NumberFormatException e) {
                // The buffer holds only digits, so this is hit when the number exceeds the int
                // range, for example eleven nines.
                toast.Warning("Не верный номер телеканала", Gravity.TOP | Gravity.CENTER_HORIZONTAL, Toast.LENGTH_SHORT);
            } finally {
                // Runs on every path, including the early return after a match, so the next digit
                // starts a new number.
                channelCode = "";
            }
        };
        handlerDateTime = new Handler();
        // Ticks once a second. Besides the date and time it refreshes the live or archive icon
        // and, for archive playback, the title of the entry being played. onDestroy removes it.
        runnableDateTime = () -> {
            SimpleDateFormat sdf = new SimpleDateFormat("EEEE, dd.MM.yyyy HH:mm", Locale.getDefault());
            tvDateTime.setText(sdf.format(Calendar.getInstance().getTime()));
            if (online){
                ivTypePlay.setImageResource(R.drawable.ic_play_online);
                tvTVGuideName.setText("");
            }
            else{
                ivTypePlay.setImageResource(R.drawable.ic_play_timeshift);
                if(mTVGuide != null)
                    tvTVGuideName.setText(mTVGuide.title);
                else
                    tvTVGuideName.setText("");
            }
            handlerDateTime.postDelayed(runnableDateTime, 1000);
        };
        handlerDateTime.post(runnableDateTime);
        handlerTVGuide = new Handler();
        // Loads the guide of the highlighted channel, not of the playing one; when no channel has
        // been played yet, the guide list is hidden instead. startRefreshTVGuideDelay posts it
        // with a 500 ms delay.
        runnableTVGuide = () -> {
            if (mTVChannel != null) {
                Log.d(TAG, "onEvent: " + "SyncTVGuide");
                if(listChannel.get(selectedChannel) != null)
                    mTVGuideViewModel.SyncBase(listChannel.get(selectedChannel).id);
            } else
                lvTVGuide.setVisibility(View.GONE);
        };
        handlerHideOverlay = new Handler();
        // The auto-hide runnable calls the toggle, so it closes an overlay that is open when it
        // fires.
        runnableHideOverlay = this::HideShowOverlay;
        handlerHideVolume = new Handler();
        runnableHideVolume = this::HideOverlayVolume;
        handlerHideBrightness = new Handler();
        runnableHideBrightness = this::HideOverlayBrightness;
    }

    public void viewModelProviderInitialization() {
        // Each observer passes the new list to the matching refresh method; channel updates come
        // with reset false, so they respect the open search dialog.
        mTVChannelViewModel = ViewModelProviders.of(this).get(TVChannelViewModel.class);
        mTVChannelViewModel.getAllChannels().observe(this, lChannel -> refreshInterfaceChannel(lChannel, false));
        mTVGuideViewModel = ViewModelProviders.of(this).get(TVGuideViewModel.class);
        mTVGuideViewModel.getAllGuide().observe(this, this::refreshInterfaceTVGuide);
        mTVCategoryViewModel = ViewModelProviders.of(this).get(TVCategoryViewModel.class);
        mTVCategoryViewModel.getAllCategories().observe(this, this::refreshInterfaceTVCategory);
    }

    public void refreshInterfaceChannel(List<TVChannel> lChannel, boolean reset) {
        Log.d(TAG, "onEvent: refreshInterfaceChannels");
        // A null or empty list leaves both channel lists and the playback untouched.
        if (lChannel == null || lChannel.isEmpty())
            return;
        // The full list is replaced by each list from the database, and otherwise only by a list
        // at least as long, so a filtered list passed in here never shrinks it. For example, with
        // 120 channels held and a search returning 3, listAllChannel keeps all 120.
        if (lChannel.size() >= listAllChannel.size() || lChannel == mTVChannelViewModel.getAllChannels().getValue())
            listAllChannel = lChannel;
        // While the search dialog is open, only listAllChannel is updated, so the list on screen
        // does not change under the user. ResetFind passes reset true to get past this.
        if (showDialogFind && !reset)
            return;
        // The active category or the favourites filter is applied to every list shown, including
        // search results.
        if (categoryId == 0)//Favorites
            lChannel = getListChannelFavorite(lChannel);
        else if (categoryId > 0)//Other Category
            lChannel = getListChannelInCategory(lChannel);
        // Filled in place because channelsAdapter holds this list object.
        listChannel.clear();
        listChannel.addAll(lChannel);
        channelsAdapter.notifyDataSetChanged();
        // The view model turns the saved channel number into a value used directly as a position
        // in listChannel. That channel is then played live, and the toggle opens the overlay on a
        // fresh start.
        if (firstRun) {
            firstRun = false;
            currentChannel = mTVChannelViewModel.getIdLastViewed(channelNum);
            selectedChannel = currentChannel;
            lvChannels.setItemChecked(currentChannel, true);
            mTVChannel = listChannel.get(selectedChannel);
            playChannel(true);
            HideShowOverlay();
        }
    }

    /**
     * Keeps the input order and returns a new list; the input is not changed.
     */
    public List<TVChannel> getListChannelFavorite(List<TVChannel> lChannel) {
        List<TVChannel> channelList = new ArrayList<>();
        for (TVChannel channel : lChannel)
            if (channel.favorite)
                channelList.add(channel);
        return channelList;
    }

    /**
     * lastIndexOf returning anything but -1 means the lower-cased query occurs anywhere in the
     * lower-cased name. For example, "news" matches "World News 24".
     */
    public List<TVChannel> getChannelByName(List<TVChannel> lChannel, String nameChannel) {
        List<TVChannel> channelList = new ArrayList<>();
        for (TVChannel channel : lChannel)
            if (channel.name.toLowerCase().lastIndexOf(nameChannel.toLowerCase()) != -1)
                channelList.add(channel);
        return channelList;
    }

    /**
     * Compares each channel's category id with the current categoryId and returns the matches in a
     * new list.
     */
    public List<TVChannel> getListChannelInCategory(List<TVChannel> lChannels) {
        List<TVChannel> listChannels = new ArrayList<>();
        for (TVChannel channel : lChannels)
            if (channel.category.id == categoryId)
                listChannels.add(channel);
        return listChannels;
    }

    public void createPlayer() {
        // Once the stream is prepared, playback starts and the loading spinner hides.
        MediaPlayer.OnPreparedListener onPreparedListener = mp -> {
            mVideoView.start();
            pbLoad.setVisibility(View.GONE);
        };
        // Shows the player's what and extra codes in a toast. Returning true marks the error as
        // handled by this listener.
        MediaPlayer.OnErrorListener onErrorListener = (mp, what, extra) -> {
            toast.Warning("Ошибка воспроизведения!\nПоток недоступен\nКод ошибки: " + String.format("%s %s", what, extra), Gravity.TOP | Gravity.CENTER_HORIZONTAL, Toast.LENGTH_SHORT);
            Log.d(TAG, String.format("Error(%s%s)", what, extra));
            return true;
        };
        mVideoView.setOnPreparedListener(onPreparedListener);
        mVideoView.setOnErrorListener(onErrorListener);
    }

    /**
     * Also stops the periodic channel sync, so it must run only when the activity is done with
     * playback.
     */
    private void releasePlayer() {
        handlerSyncChannel.removeCallbacks(runnableSyncChannel);
        mVideoView.stopPlayback();
    }

    /**
     * live true plays the live stream. False plays the archive for mTVGuide. The resulting
     * online flag also drives the play-type icon and getIdCurrentTVGuide.
     */
    public void playChannel(boolean live) {
        Log.d(TAG, "onEvent: " + "playChannel");
        Uri uri = null;
        final String Msg = "Error Play URL Video: ";
        online = live;
        // The spinner stays visible until the prepared listener hides it.
        pbLoad.setVisibility(View.VISIBLE);
        try {
            if (online)
                uri = getChannelUri(mTVChannel, null);
            else
                uri = getChannelUri(mTVChannel, mTVGuide);
            mVideoView.setVideoURI(uri);
        } catch (Exception e) {
            Log.d(TAG, Msg + e.getMessage());
            toast.Warning("Error Play URL Video", Gravity.TOP | Gravity.CENTER_HORIZONTAL, Toast.LENGTH_SHORT);
            e.printStackTrace();
        }
    }

    public void playerPlayPreviousMedia() {
        if (listChannel.size() == 0)
            return;
        // Wraps around: with 5 channels, moving back from position 0 goes to 4. A position past
        // the end of a shorter filtered list also goes to the last channel.
        currentChannel = --selectedChannel;
        if (selectedChannel < 0 || selectedChannel >= listChannel.size()) {
            currentChannel = listChannel.size() - 1;
            selectedChannel = currentChannel;
        }
        // Moves the list highlight to the new position, saves the channel's number as last viewed
        // and plays it live.
        lvChannels.setSelection(selectedChannel);
        mTVChannel = listChannel.get(selectedChannel);
        SavePreferences(APP_PREFERENCES_TVCHANNEL_LASTVIEWED, mTVChannel.number);
        playChannel(true);
    }

    public void playerPlayNextMedia() {
        if (listChannel.size() == 0)
            return;
        currentChannel = ++selectedChannel;
        // Wraps around: with 5 channels, moving forward from position 4 goes to 0, as does a
        // position past the end of a shorter filtered list.
        if (selectedChannel >= listChannel.size()) {
            currentChannel = 0;
            selectedChannel = 0;
        }
        lvChannels.setSelection(selectedChannel);
        mTVChannel = listChannel.get(selectedChannel);
        SavePreferences(APP_PREFERENCES_TVCHANNEL_LASTVIEWED, mTVChannel.number);
        playChannel(true);
    }

    public Uri getChannelUri(TVChannel tvChannel, TVGuide tvGuide) {
        // Live streams use "<base>/<alias>/index.m3u8". Archive playback inserts the guide entry's
        // start as Unix time and its duration, so a start of 1000 and a duration of 3600 give
        // ".../index-1000-3600.m3u8". The whole string is then percent-encoded by getEncodeUTF.
        String uriString = "";
        if (tvGuide == null)
            uriString = String.format("%s/%s/index.m3u8", tvChannel.flussonicBaseUrl, tvChannel.alias);
        else {
            uriString = String.format("%s/%s/index-%s-%s.m3u8",
                    tvChannel.flussonicBaseUrl,
                    tvChannel.alias,
                    tvGuide.getStartAsUnixTime(),
                    tvGuide.getDuration());
        }
        uriString = getEncodeUTF(uriString);
        Log.d(TAG, "URI: " + uriString);
        return Uri.parse(uriString);
    }

    /**
     * Does nothing once the video view has been released, or while the search dialog is open;
     * callers that open the dialog close the overlay first for this reason.
     */
    public void HideShowOverlay() {
        if (mVideoView == null)
            return;
        if (showDialogFind)
            return;
        // showOverlay is flipped first, and the branch follows its new value.
        if (!(showOverlay ^= true)) {//HideOverlay
            // Closing resets showChannels, so the next opening shows channels unless a caller
            // clears the flag between the two calls.
            showChannels = true;
            Overlay.setVisibility(View.GONE);
            mVideoView.requestFocus();
            mVideoView.requestFocusFromTouch();
            stopHideOverlayDelay();
        } else {//ShowOverlay
            // The channel list scrolls to the playing channel; the guide scrolls to the entry from
            // getIdCurrentTVGuide, which is the airing one in live mode.
            Overlay.setVisibility(View.VISIBLE);
            if (showChannels) {
                lvTVGuide.setVisibility(View.GONE);
                lvChannels.setVisibility(View.VISIBLE);
                lvChannels.requestFocus();
                lvChannels.requestFocusFromTouch();
                lvChannels.setSelection(currentChannel);
            } else {
                currentTVGuide = getIdCurrentTVGuide();
                lvChannels.setVisibility(View.GONE);
                lvTVGuide.setVisibility(View.VISIBLE);
                lvTVGuide.requestFocus();
                lvTVGuide.requestFocusFromTouch();
                lvTVGuide.setSelection(currentTVGuide);
            }
            // Each opening starts the 5-second auto-hide timer.
            startHideOverlayDelay();
        }
    }

    public void HideShowDialogFind() {
        // The overlay must close before the flag flips, because HideShowOverlay does nothing once
        // showDialogFind is true.
        if (showOverlay)
            HideShowOverlay();
        if (!(showDialogFind ^= true)) {//HideDialogFind
            layoutDialogFind.setVisibility(View.GONE);
            Overlay.setEnabled(true);
            mVideoView.setEnabled(true);
            mVideoView.requestFocus();
        } else {//ShowDialogFind
            // The microphone button is hidden when the UI mode is television.
            if(checkIsTelevision())
                ibDialogFindMicr.setVisibility(View.GONE);
            layoutDialogFind.setVisibility(View.VISIBLE);
            // Disabling the video view also stops its touch listener from receiving events, so
            // gestures and taps cannot act behind the dialog.
            Overlay.setEnabled(false);
            mVideoView.setEnabled(false);
            etDialogFindText.requestFocus();
        }
    }

    /**
     * Any pending hide is removed before posting, so only one is ever queued and each call
     * restarts the full 5 seconds.
     */
    public void startHideOverlayDelay() {
        handlerHideOverlay.removeCallbacks(runnableHideOverlay);
        handlerHideOverlay.postDelayed(runnableHideOverlay, timeShowOverlayInMillis);
    }

    public void stopHideOverlayDelay() {
        handlerHideOverlay.removeCallbacks(runnableHideOverlay);
    }

    /**
     * A debounce: highlighting several channels in quick succession loads only the guide of the
     * last one, 500 ms after it.
     */
    public void startRefreshTVGuideDelay() {
        handlerTVGuide.removeCallbacks(runnableTVGuide);
        handlerTVGuide.postDelayed(runnableTVGuide, 500);
    }


    /**
     * Progress runs from 0 to the stream's maximum volume, and the icon switches to muted at 0.
     */
    public void ShowOverlayVolume() {
        handlerHideVolume.removeCallbacks(runnableHideVolume);

        currentVolume = audioManager.getStreamVolume(AudioManager.STREAM_MUSIC);
        pbVolume.setMax(maximumVolume);
        pbVolume.setProgress(currentVolume);
        tvVolume.setText(String.format("%s", currentVolume));

        if (currentVolume == 0)
            ivVolume.setImageResource(R.drawable.ic_volume_off);
        else ivVolume.setImageResource(R.drawable.ic_volume_up);
        playerOverlayVolume.setVisibility(View.VISIBLE);
        // Each change pushes the hide back, so the panel closes 500 ms after the last change.
        handlerHideVolume.postDelayed(runnableHideVolume, 500);
    }

    public void HideOverlayVolume() {
        playerOverlayVolume.setVisibility(View.GONE);
    }

    /**
     * Brightness is shown on a 0 to 10 scale, so 0.5 shows as 5. The panel hides 500 ms after the
     * last change.
     */
    public void ShowOverlayBrightness() {
        handlerHideBrightness.removeCallbacks(runnableHideBrightness);

        currentBrightness = getBrightness();
        pbBrightness.setMax(10);
        pbBrightness.setProgress((int) (currentBrightness * 10));
        tvBrightness.setText(String.format("%s", (int) (currentBrightness * 10)));
        playerOverlayBrightness.setVisibility(View.VISIBLE);
        handlerHideBrightness.postDelayed(runnableHideBrightness, 500);
    }

    public void HideOverlayBrightness() {
        playerOverlayBrightness.setVisibility(View.GONE);
    }

    /**
     * Back closes the search dialog first, then the overlay, and only then falls to the default.
     * F1 to F4 do the same as the red, green, yellow and blue keys. Blue clears showChannels and
     * toggles, so it opens the guide when the overlay is closed.
     */
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        Log.d(TAG, "onKeyDown");
        Log.d(TAG, "KEY NUM - " + keyCode);
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            if (showDialogFind)
                HideShowDialogFind();
            else if (showOverlay)
                HideShowOverlay();
            else
                super.onBackPressed();
            return true;
        } else if (keyCode == KeyEvent.KEYCODE_MENU) {
            ShowMenuMain();
            return true;
        } else if (keyCode == KeyEvent.KEYCODE_PROG_RED || keyCode == KeyEvent.KEYCODE_F1) {
            HideShowDialogFind();
            return true;
        } else if (keyCode == KeyEvent.KEYCODE_PROG_GREEN || keyCode == KeyEvent.KEYCODE_F2) {
            ShowMenuTVCategory();
            return true;
        } else if (keyCode == KeyEvent.KEYCODE_PROG_YELLOW || keyCode == KeyEvent.KEYCODE_F3) {
            setFavoriteOptions();
            return true;
        } else if (keyCode == KeyEvent.KEYCODE_PROG_BLUE || keyCode == KeyEvent.KEYCODE_F4) {
            showChannels = false;
            HideShowOverlay();
            return true;
        } else if (keyCode == KeyEvent.KEYCODE_VOLUME_UP) {
            audioManager.adjustStreamVolume(AudioManager.STREAM_MUSIC, AudioManager.ADJUST_RAISE, 0);
            ShowOverlayVolume();
            return true;
        } else if (keyCode == KeyEvent.KEYCODE_VOLUME_DOWN) {
            audioManager.adjustStreamVolume(AudioManager.STREAM_MUSIC, AudioManager.ADJUST_LOWER, 0);
            ShowOverlayVolume();
            return true;
        } else if (keyCode == KeyEvent.KEYCODE_1) {
            pressNumber(1);
            return true;
        } else if (keyCode == KeyEvent.KEYCODE_2) {
            pressNumber(2);
            return true;
        } else if (keyCode == KeyEvent.KEYCODE_3) {
            pressNumber(3);
            return true;
        } else if (keyCode == KeyEvent.KEYCODE_4) {
            pressNumber(4);
            return true;
        } else if (keyCode == KeyEvent.KEYCODE_5) {
            pressNumber(5);
            return true;
        } else if (keyCode == KeyEvent.KEYCODE_6) {
            pressNumber(6);
            return true;
        } else if (keyCode == KeyEvent.KEYCODE_7) {
            pressNumber(7);
            return true;
        } else if (keyCode == KeyEvent.KEYCODE_8) {
            pressNumber(8);
            return true;
        } else if (keyCode == KeyEvent.KEYCODE_9) {
            pressNumber(9);
            return true;
        } else if (keyCode == KeyEvent.KEYCODE_0) {
            pressNumber(0);
            return true;
        } else if (keyCode == KeyEvent.KEYCODE_DPAD_UP && !showDialogFind && !showOverlay) {
            // Up and down change channel only when neither the dialog nor the overlay is open;
            // otherwise they fall through, and the lists use them to move their highlight.
            playerPlayPreviousMedia();
            return true;
        } else if (keyCode == KeyEvent.KEYCODE_DPAD_DOWN && !showDialogFind && !showOverlay) {
            playerPlayNextMedia();
            return true;
        } else if (keyCode == KeyEvent.KEYCODE_MEDIA_PREVIOUS) {
            // The media previous and next keys change channel whether or not the overlay is open.
            playerPlayPreviousMedia();
            return true;
        } else if (keyCode == KeyEvent.KEYCODE_MEDIA_NEXT) {
            playerPlayNextMedia();
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }

    /**
     * Each digit is appended and restarts the 1.5-second wait, so pressing 1 and then 2 within
     * that time selects channel 12.
     */
    private void pressNumber(int num) {
        tvNumber.setVisibility(View.VISIBLE);
        handlerNumber.removeCallbacks(runnableNumber);
        channelCode += Integer.toString(num);
        tvNumber.setText(channelCode);
        handlerNumber.postDelayed(runnableNumber, 1500);
    }

    /**
     * The sticky immersive flags let bars appear on a swipe and hide again on their own; onStart
     * and onWindowFocusChanged call this again whenever the window returns.
     */
    private void hideSystemUI() {
        getWindow().getDecorView().setSystemUiVisibility(
                View.SYSTEM_UI_FLAG_IMMERSIVE
                        | View.SYSTEM_UI_FLAG_LAYOUT_STABLE  //Layout не изменится, системные бары при этом перекрывают часть окна
                        | View.SYSTEM_UI_FLAG_IMMERSIVE_STICKY  //системные бары появляются по свайпу лишь на время
                        | View.SYSTEM_UI_FLAG_HIDE_NAVIGATION // спрятать навигационные кнопки
                        | View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN //Layout стал такой же, будто на экране ничего кроме него нет
                        | View.SYSTEM_UI_FLAG_FULLSCREEN); // скрыть статус бар (работает недолго)
    }

    public static String getEncodeUTF(String txt) {
        try {
            txt = URLEncoder.encode(txt, "UTF-8");
            txt = txt.replace("%2F", "/");
            txt = txt.replace("%28", "(");
            txt = txt.replace("%29", ")");
            txt = txt.replace("%3A", ":");
            // URLEncoder writes spaces as '+' and a literal '+' as %2B, so this replacement
            // affects only former spaces.
            txt = txt.replace("+", "%20");
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
        }
        return txt;
    }

    /**
     * Show the menu window associated with this activity.
     */
    private void ShowMenuMain() {
        // The overlay is closed first, so option 3's toggle reopens it on the guide.
        if(showOverlay)
            HideShowOverlay();
        if (listChannel.isEmpty())
            return;
        // The menu is not shown when the highlight is past the end of a shorter filtered list.
        if(listChannel.size() <= selectedChannel)
            return;
        String[] options = new String[4];
        options[0] = getString(R.string.btn_find);
        options[1] = getString(R.string.btn_category);
        if (listChannel.get(selectedChannel) != null)
            options[2] = getString(listChannel.get(selectedChannel).favorite ? R.string.txt_removefromfavorites : R.string.txt_addtofavorites);
        options[3] = getString(R.string.btn_tvguide);
        AlertDialog.Builder builder = new AlertDialog.Builder(new ContextThemeWrapper(TVActivity.this, R.style.Theme_AppCompat_DayNight_Dialog_Alert));
        builder.setIcon(R.mipmap.ic_launcher);
        builder.setTitle("Меню");
        // which is the position of the tapped option in the options array, so the cases follow its
        // order.
        builder.setItems(options, (dialog, which) -> {
            switch (which) {
                case 0: {
                    HideShowDialogFind();
                    break;
                }
                case 1: {
                    ShowMenuTVCategory();
                    break;
                }
                case 2: {
                    setFavoriteOptions();
                    break;
                }
                case 3: {
                    // The guide of the highlighted channel is requested before the overlay opens
                    // on the guide list.
                    startRefreshTVGuideDelay();
                    showChannels = false;
                    HideShowOverlay();
                    break;
                }
            }
        });
        builder.setCancelable(true);
        AlertDialog dialog = builder.create();
        dialog.show();
    }

    public void ShowMenuAspectRatio() {
    }

    /**
     * With nothing saved, the last viewed number is 0 and both switches are off.
     */
    private void LoadPreferences() {
        SharedPreferences mySharedPreferences = PreferenceManager.getDefaultSharedPreferences(this);
        channelNum = mySharedPreferences.getInt(APP_PREFERENCES_TVCHANNEL_LASTVIEWED, 0);
        disableAgeRestrictions = mySharedPreferences.getBoolean(APP_PREFERENCES_DISABLE_AGE_RESTRICTIONS, false);
        pipEnable = mySharedPreferences.getBoolean(APP_PREFERENCES_PICTURE_IN_PICTURE, false);
    }

    /**
     * apply writes in the background, so the call returns at once.
     */
    private void SavePreferences(String key, int value) {
        SharedPreferences mySharedPreferences = PreferenceManager.getDefaultSharedPreferences(this);
        SharedPreferences.Editor editor = mySharedPreferences.edit();
        editor.putInt(key, value).apply();
    }

    private void SavePreferences(String key, boolean value) {
        SharedPreferences mySharedPreferences = PreferenceManager.getDefaultSharedPreferences(this);
        SharedPreferences.Editor editor = mySharedPreferences.edit();
        editor.putBoolean(key, value).apply();
    }

    /**
     * Leaves through the default back handling, without the dialog and overlay checks in
     * onKeyDown.
     */
    public void onReturn(){
        Log.d(TAG, "onEvent: " + "onReturn");
        super.onBackPressed();
    }

    public void ShowMenuTVCategory() {
        if(showOverlay)
            HideShowOverlay();
        // Menu rows follow the order of listTVCategory, so a tapped position indexes straight back
        // into it.
        final String[] items = new String[listTVCategory.size()];
        int index = 0;
        for (TVCategory cat : listTVCategory) {
            items[index] = cat.name;
            index++;
        }
        AlertDialog.Builder builder = new AlertDialog.Builder(new ContextThemeWrapper(TVActivity.this, R.style.Theme_AppCompat_DayNight_Dialog_Alert));
        builder.setIcon(R.mipmap.ic_launcher);
        builder.setTitle(R.string.categories);
        // item is the tapped row's position; position 0 is labelled as favourites, and the others
        // show the category name.
        builder.setItems(items, (dialog, item) -> {
            if (item == -1)
                tvCategoryName.setText(R.string.alltvchannels);
            else if (item == 0)
                tvCategoryName.setText(R.string.favorite);
            else
                tvCategoryName.setText(String.format("%s: %s", getString(R.string.category), listTVCategory.get(item).name));
            // categoryId takes the tapped category's own id; refreshInterfaceChannel treats 0 as
            // favourites and a positive id as a category.
            categoryId = listTVCategory.get(item).id;
            // Refilters from the full list, which also drops any search result, then toggles the
            // overlay, which the menu closed, so it opens.
            refreshInterfaceChannel(listAllChannel, false);
            HideShowOverlay();
        });
        builder.setCancelable(true);
        AlertDialog dialog = builder.create();
        dialog.show();
    }

    /**
     * Acts on the focused list row if there is one, otherwise on selectedChannel, and does nothing
     * when that is past the end of the list. The local favourite flag of the channel sent is
     * flipped only after the server replies with a 2xx status. On failure only the spinner is
     * hidden.
     */
    public void setFavoriteOptions() {
        // getSelectedItemPosition is -1 when no row holds the list's selection, as in touch mode;
        // selectedChannel is then used and bounds-checked.
        if (listChannel.isEmpty())
            return;
        if (lvChannels.getSelectedItemPosition() == -1 && listChannel.size() <= selectedChannel)
            return;
        startHideOverlayDelay();
        TVChannel channel;
        if (lvChannels.getSelectedItemPosition() == -1)
            channel = listChannel.get(selectedChannel);
        else
            channel = listChannel.get(lvChannels.getSelectedItemPosition());
        if (!channel.favorite) {//Добавим в избранное
            pbLoad.setVisibility(View.VISIBLE);
            Call<ResponseBody> call_AddFavorite = middlewareApi.setTVChannelFavoriteAdd(channel.id);
            final TVChannel finalChannel = channel;
            // Retrofit delivers these callbacks on the Android main thread, so they can update
            // views directly.
            call_AddFavorite.enqueue(new Callback<ResponseBody>() {

                @Override
                public void onResponse(Call<ResponseBody> call, Response<ResponseBody> response) {
                    Log.d(TAG, "on Event: RESPONSE:" + response);
                    if (response.isSuccessful()) {
                        // The local flag flips only here, so a failed or non-2xx reply leaves the
                        // channel as it was.
                        setChannelOptions(finalChannel);
                        toast.Info("Телеканал " + finalChannel.name + " добавлен в избранное", Gravity.TOP | Gravity.CENTER_HORIZONTAL, Toast.LENGTH_SHORT);
                    }
                    pbLoad.setVisibility(View.GONE);
                }

                @Override
                public void onFailure(Call<ResponseBody> call, Throwable throwable) {
                    pbLoad.setVisibility(View.GONE);
                }
            });
        } else {//Удалим из избранного
            pbLoad.setVisibility(View.VISIBLE);
            Call<ResponseBody> call_RemoveFavorite = middlewareApi.setTVChannelFavoriteRemove(channel.id);
            final TVChannel finalChannel = channel;
            call_RemoveFavorite.enqueue(new Callback<ResponseBody>() {

                @Override
                public void onResponse(Call<ResponseBody> call, Response<ResponseBody> response) {
                    Log.d(TAG, "on Event: RESPONSE:" + response);
                    if (response.isSuccessful()) {
                        setChannelOptions(finalChannel);
                        toast.Info("Телеканал " + finalChannel.name + " убран из избранного", Gravity.TOP | Gravity.CENTER_HORIZONTAL, Toast.LENGTH_SHORT);
                    }
                    pbLoad.setVisibility(View.GONE);
                }

                @Override
                public void onFailure(Call<ResponseBody> call, Throwable throwable) {
                    pbLoad.setVisibility(View.GONE);
                }
            });
        }
        // Keeps key focus in the channel list while the overlay is shown.
        if (Overlay.getVisibility() == View.VISIBLE) {
            lvChannels.requestFocus();
            lvChannels.requestFocusFromTouch();
        }
    }

    /**
     * Flips the favourite flag of the given channel and stores it through the view model.
     */
    public void setChannelOptions(TVChannel channel) {
        Log.d(TAG, "setVideoOptions");
        // A null channel is ignored. For a real one the flag flips and the view model stores it,
        // and the channel observer then shows the new state.
        if (channel != null) {
            channel.favorite = !channel.favorite;
            mTVChannelViewModel.updateChannel(channel);
        }
    }


    /**
     * Filled in place because tvguideAdapter holds this list; the scroll position is left as it
     * is.
     */
    public void refreshInterfaceTVGuide(List<TVGuide> lTVGuide) {
        Log.d(TAG, "onEvent: " + "refreshInterfaceTVGuide");
        listTVGuide.clear();
        listTVGuide.addAll(lTVGuide);
        tvguideAdapter.notifyDataSetChanged();
    }

    /**
     * Only kept for ShowMenuTVCategory; nothing on screen changes here.
     */
    public void refreshInterfaceTVCategory(List<TVCategory> lTVCategory) {
        Log.d(TAG, "refreshInterfaceTVCategory " + lTVCategory.size());
        listTVCategory.clear();
        listTVCategory.addAll(lTVCategory);
    }

    /**
     * Free-form recognition in the device's default locale; the result comes back to
     * onActivityResult with VOICE_CODE.
     */
    public void startVoiceRecord(){
        Log.d(TAG, "VOICE START");
        Intent intent = new Intent(RecognizerIntent.ACTION_RECOGNIZE_SPEECH);
        intent.putExtra(RecognizerIntent.EXTRA_LANGUAGE_MODEL,
                RecognizerIntent.LANGUAGE_MODEL_FREE_FORM);
        intent.putExtra(RecognizerIntent.EXTRA_LANGUAGE, Locale.getDefault().toString());
        intent.putExtra(RecognizerIntent.EXTRA_PROMPT, "Произнесите наименование телеканала и нажмете кнопку назад");
        try {
            // Devices without a speech recogniser throw here and get a warning toast instead.
            startActivityForResult(intent, VOICE_CODE);
        }
        catch (ActivityNotFoundException a) {
            toast.Warning("На вашем устройстве не обнаружено распознавание речи", Gravity.TOP | Gravity.CENTER_HORIZONTAL, Toast.LENGTH_LONG);
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        Log.d(TAG, "VOICE RESULT");
        if (requestCode == VOICE_CODE) {
            Log.d(TAG, "VOICE CODE 100");
            if (resultCode == RESULT_OK && data != null) {
                Log.d(TAG, "VOICE DATA");
                ArrayList<String> txt = data.getStringArrayListExtra(RecognizerIntent.EXTRA_RESULTS);
                if (txt != null) {
                    Log.d(TAG, "VOICE RESULT NOT NULL");
                    if (txt.size() > 0) {
                        Log.d(TAG, "VOICE SIZE " + txt.size());
                        // Only the first, most likely transcription is used. On non-TV devices the
                        // search runs at once; on a TV it waits for the search button.
                        etDialogFindText.setText(txt.get(0));
                        if(!checkIsTelevision())
                            FindText();
                    }
                }
            }
        }
    }

    /**
     * An empty field only produces a toast, and the dialog stays open.
     */
    public void FindText() {
        if (!etDialogFindText.getText().toString().isEmpty()) {
            String nameChannel = etDialogFindText.getText().toString();
            // The dialog closes first, because both refreshInterfaceChannel and HideShowOverlay
            // skip their work while showDialogFind is true.
            HideShowDialogFind();
            // The search covers the full list, narrowed to the active category as
            // refreshInterfaceChannel shows it. Matching is a case-insensitive substring test.
            List<TVChannel> listCh = getChannelByName(listAllChannel, nameChannel);
            // With categoryId at -1 all matches are kept.
            if (categoryId >= 0)
                listCh = categoryId == 0 ? getListChannelFavorite(listCh) : getListChannelInCategory(listCh);
            if (listCh.size() > 0) {
                // The matches replace listChannel and the overlay opens on them. A later list from
                // the channel view model replaces them again. When nothing matches, a toast names
                // the query and the dialog stays closed.
                refreshInterfaceChannel(listCh, false);
                HideShowOverlay();
            } else
                toast.Info("Не найдены телеканалы по запросу '" + nameChannel + "'", Gravity.TOP | Gravity.CENTER_HORIZONTAL, Toast.LENGTH_LONG);
        } else
            toast.Info("Не указано наименование канала", Gravity.TOP | Gravity.CENTER_HORIZONTAL, Toast.LENGTH_SHORT);
    }
    private void ResetFind(){
        etDialogFindText.setText("");
        // reset true gets past the open-dialog check, so the full list for the current category
        // shows while the dialog stays open.
        refreshInterfaceChannel(listAllChannel, true);
    }
    /**
     * True only when the configuration's UI mode type is television.
     */
    private boolean checkIsTelevision() {
        return ((getResources().getConfiguration().uiMode & Configuration.UI_MODE_TYPE_MASK) == Configuration.UI_MODE_TYPE_TELEVISION);
    }

    public float getBrightness() {
        float mBackLightValue = getWindow().getAttributes().screenBrightness;
        // -1 means the window has no brightness override and follows the system; it is read as the
        // middle value 0.5.
        mBackLightValue = mBackLightValue == -1 ? (float) 0.5 : mBackLightValue;
        // Rounds to tenths, so 0.73 becomes 0.7. Gestures therefore move in steps of 0.1 from a
        // rounded value.
        float result = (float) (Math.round(mBackLightValue * 10.0) / 10.0);
        Log.d(TAG, "getBrightness: " + result);
        return result;
    }

    public void setBrightness(float mBackLightValue) {
        // Values outside 0 to 1 are ignored, so from 1.0 a further raise does nothing.
        if (mBackLightValue < 0 || mBackLightValue > 1) return;
        // Brightness is set on this window only, not system-wide.
        WindowManager.LayoutParams lp = getWindow().getAttributes();
        lp.screenBrightness = mBackLightValue;
        getWindow().setAttributes(lp);
        Log.d(TAG, "setBrightness "+mBackLightValue);
    }

    /**
     * During archive playback it returns the entry chosen earlier. Live, it scans the guide and
     * returns the first entry whose end is after now, treating the list as ordered by time; with
     * no such entry it returns 0.
     */
    public int getIdCurrentTVGuide() {
        if (!online)
            return currentTVGuide;
        long start = System.currentTimeMillis();
        Calendar currentTime = Calendar.getInstance();
        int currentId = 0;
        for (TVGuide tvGuide : listTVGuide) {
            if (tvGuide.getEndAsDate().after(currentTime)) {
                currentId = listTVGuide.indexOf(tvGuide);
                break;
            }
        }
        long duration = System.currentTimeMillis() - start;
        Log.d(TAG, "onEvent: getIdCurrentTVGuide " + currentId +" " + duration + "ms");
        return currentId;
    }

    /**
     * On Android O and later it enters with a 16:9 ratio and pushes the action list; on N it uses
     * the call without parameters; below N it does nothing.
     */
    public void enterPipMode() {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                Rational aspectRatio = new Rational(16, 9);
                PictureInPictureParams params = PIPBuilder.setAspectRatio(aspectRatio).build();
                try {
                    enterPictureInPictureMode(params);
                    updatePictureInPictureActions(mVideoView.isPlaying());
                } catch (Exception e) {
                    // Any failure turns the preference off and saves it, so iWantToBeInPipModeNow
                    // refuses from then on.
                    pipEnable = false;
                    SavePreferences(APP_PREFERENCES_PICTURE_IN_PICTURE, false);
                    Log.d(TAG, "Device doesn't support picture-in-picture mode.");
                    toast.Warning("Ваше устройство не поддерживает режим картинка в картинке", Gravity.TOP | Gravity.CENTER_HORIZONTAL, Toast.LENGTH_SHORT);
                }
            } else {
                enterPictureInPictureMode();
            }
        }
    }

    /**
     * Below Android N it always reports false.
     */
    public Boolean checkSupportPictureInPictureMode() {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            PackageManager pm = getApplicationContext().getPackageManager();
            return pm.hasSystemFeature(PackageManager.FEATURE_PICTURE_IN_PICTURE);
        }
        return false;
    }

    //Android Settings to set this option!
    public Boolean checkEnablePictureInPictureMode() {
        // Checks with AppOpsManager whether this app's picture-in-picture operation is allowed,
        // which the user can change in system settings. Any exception counts as not allowed.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            try {
                ApplicationInfo info = getPackageManager().getApplicationInfo(getPackageName(), 0);
                return ((AppOpsManager) getSystemService(APP_OPS_SERVICE)).checkOpNoThrow(AppOpsManager.OPSTR_PICTURE_IN_PICTURE, info.uid, info.packageName) == AppOpsManager.MODE_ALLOWED;
            } catch (Exception e) {
                return false;
            }
        } else
            return false;
    }

    /**
     * All three must hold: the app preference, device support and the user's permission.
     */
    public Boolean iWantToBeInPipModeNow() {
        if(!pipEnable)
            return false;
        if (!checkSupportPictureInPictureMode())
            return false;
        //Android Settings to set this option!
        if (!checkEnablePictureInPictureMode())
            return false;
        return true;
    }

    /**
     * Sets an empty list of remote actions on the shared builder and applies it to the activity.
     */
    public void updatePictureInPictureActions(boolean isPlayingMovie) {
        if (!checkSupportPictureInPictureMode())
            return;
        if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.O) {
            final ArrayList<RemoteAction> actions = new ArrayList<>();
            PIPBuilder.setActions(actions);
            setPictureInPictureParams(PIPBuilder.build());
        }
    }
}
