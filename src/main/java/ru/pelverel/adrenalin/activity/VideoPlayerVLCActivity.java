/*
 * Plays a playlist of video URIs with LibVLC in a full-screen landscape window, starting at a
 * chosen item and resume offset taken from the launching intent. onCreate reads the intent, binds
 * the views, builds the Handler runnables and input listeners, then creates the player and opens
 * the current item; onStart attaches the SurfaceView as video output. Touch gestures, D-pad and
 * media keys, and picture-in-picture broadcast buttons all call the same play, pause, seek and
 * next/previous methods. These share indexInPlaylist, lastTime and the seekbar progress as their
 * working state. When the playlist ends, Back is pressed, or the activity stops while in
 * picture-in-picture, sendResult hands the current URI, position, duration and an end marker back
 * to the caller before finish.
 */
package ru.pelverel.adrenalin.activity;

import android.annotation.SuppressLint;
import android.app.AppOpsManager;
import android.app.PendingIntent;
import android.app.PictureInPictureParams;
import android.app.RemoteAction;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.SharedPreferences;
import android.content.pm.ActivityInfo;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.content.res.Configuration;
import android.graphics.drawable.Icon;
import android.media.AudioManager;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Parcelable;
import android.preference.PreferenceManager;
import android.util.DisplayMetrics;
import android.util.Log;
import android.util.Rational;
import android.view.GestureDetector;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.SurfaceHolder;
import android.view.SurfaceView;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.SeekBar;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.constraintlayout.widget.ConstraintLayout;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Locale;

import org.videolan.libvlc.IVLCVout;
import org.videolan.libvlc.LibVLC;
import org.videolan.libvlc.Media;
import org.videolan.libvlc.MediaPlayer;

import ru.pelverel.adrenalin.R;
import ru.pelverel.adrenalin.utils.ToastNotification;

public class VideoPlayerVLCActivity extends AppCompatActivity implements IVLCVout.Callback {
    private final String TAG = getClass().getName();
    /**
     * Created in onCreate with the application context; used here only to warn when entering
     * picture-in-picture throws.
     */
    protected ToastNotification toast = null;
    /**
     * Loaded from default shared preferences under the "pip" key. When false, leaving the app
     * never enters picture-in-picture by itself; it is reset to false and saved when entering
     * throws.
     */
    private Boolean pipEnable = false;
    private static final String APP_PREFERENCES_PICTURE_IN_PICTURE = "pip";
    /**
     * Set once in onCreate from the URI count; bounds the next step and decides whether the Next
     * button and the PiP Next action appear.
     */
    private int PLAYLIST_SIZE = 0;

    /**
     * Raw "video_list" extra, copied element by element into uris; each element must be a Uri, or
     * System.arraycopy throws ArrayStoreException.
     */
    Parcelable[] ps = null;
    Uri[] uris = null;
    /**
     * Optional titles from "video_list.name", indexed in step with uris. When the extra is absent
     * the title view keeps its layout text.
     */
    String[] names = null;
    /**
     * Index of the item now loaded; starts at the "selected" extra and moves only through
     * playerPlayNextMedia and playerPlayPreviousMedia.
     */
    int indexInPlaylist = 0;
    /**
     * Null while playback is merely interrupted; "playback_completion" once the last item ends or
     * Back is pressed near the end. Any non-null value makes sendResult report position and
     * duration as 0.
     */
    String end_by = null;
    int previousKeyCode = -1;

    private SurfaceHolder mSurfaceHolder;
    private SurfaceView mSurfaceView;
    private MediaPlayer mMediaPlayer;
    private LibVLC mLibVLC;

    /**
     * Milliseconds the control overlay stays up before runnableOverlay hides it.
     */
    final long delayMillisShowOverlay = 5000;
    /**
     * Milliseconds moved per key-held seek tick and per double tap on a screen edge.
     */
    final int timeStepRewind = 10000;
    /**
     * Milliseconds between seekbar refreshes and between ticks while a seek key is held.
     */
    final int delayMillisUpdateSeekbar = 500;
    /**
     * Signed offset collected from edge double taps, applied in one seek by runnableHideTime and
     * then zeroed. Example: three right-edge double taps within a second each make it 10000
     * larger, ending at 30000 and showing "30 c".
     */
    int timeStepRewindTemporary = 0;
    /**
     * Largest remaining share of the media, in percent, that still counts as watched to the end;
     * read by isPlaybackCompleted.
     */
    final int timeEndPercent = 5;
    /**
     * Mirrors whether ShowOverlay or HideOverlay ran last; a plain single tap uses it to toggle
     * the controls.
     */
    boolean isOverlayShown = false;

    /**
     * Resume position in milliseconds. It starts from the intent's seconds, is overwritten in
     * onPause, zeroed on every item change and at EndReached, and is applied at the player's
     * Opening event.
     */
    private Integer lastTime;

    /**
     * Each Handler below is made in runnableInitialization on the UI thread. The date, seekbar,
     * rewind and fast-forward runnables repost themselves, so they keep running until
     * removeCallbacks is called on them.
     */
    private Handler handlerOverlay;
    private Runnable runnableOverlay;

    private Handler handlerSeekbar;
    private Runnable runnableSeekbar;

    private Handler handlerFF;
    private Runnable runnableFF;

    private Handler handlerREW;
    private Runnable runnableREW;

    private Handler handlerDateTime;
    private Runnable runnableDateTime;

    private Handler handlerHideTime;
    private Runnable runnableHideTime;

    private Handler handlerHideVolume;
    private Runnable runnableHideVolume;

    private Handler handlerHideBrightness;
    private Runnable runnableHideBrightness;

    private ProgressBar pbLoad;
    private ConstraintLayout playerOverlayMedia;
    private ImageView playerButtonPlayPause;
    private ImageView playerButtonPrevious;
    private ImageView playerButtonNext;
    private SeekBar playerSeekbar;
    private TextView playerPosition;
    private TextView playerDuration;

    private ConstraintLayout playerOverlayInfo;
    private ImageView playerButtonPiP;
    private TextView playerMediaName;
    private TextView playerDateTime;

    private ConstraintLayout playerOverlayRewind;
    private TextView playerTimeRewind;

    private ConstraintLayout playerOverlayForward;
    private TextView playerTimeFastForward;

    private ConstraintLayout playerOverlayVolume;
    private TextView tvVolume;
    private ProgressBar pbVolume;
    private ImageView ivVolume;

    private ConstraintLayout playerOverlayBrightness;
    private TextView tvBrightness;
    private ProgressBar pbBrightness;


    /**
     * Filled once in onCreate after the orientation request; screenWidth and screenHeight size the
     * touch zones and the swipe step length and are not refreshed later.
     */
    DisplayMetrics displayMetrics = new DisplayMetrics();
    int screenHeight, screenWidth;

    /**
     * Volume is read and changed only on STREAM_MUSIC; maximumVolume is read once and sets the
     * number of swipe steps.
     */
    AudioManager audioManager = null;
    int currentVolume, maximumVolume;
    /**
     * Last brightness shown in the brightness overlay, in the 0 to 1 window range.
     */
    float currentBrightness = 0.5f;

    /**
     * The four request codes differ so that each PendingIntent stays separate: PendingIntent
     * matching ignores extras, so equal request codes with the same action would share one
     * PendingIntent and its control type.
     */
    private static final String EXTRA_CONTROL_TYPE = "control_type";
    private static final String ACTION_MEDIA_CONTROL = "media_control";
    private static final int REQUEST_PLAY = 1;
    private static final int REQUEST_PAUSE = 2;
    private static final int REQUEST_PREVIOUS = 3;
    private static final int REQUEST_NEXT = 4;
    private static final int CONTROL_TYPE_PLAY = 1;
    private static final int CONTROL_TYPE_PAUSE = 2;
    private static final int CONTROL_TYPE_PREVIOUS = 3;
    private static final int CONTROL_TYPE_NEXT = 4;
    /**
     * Registered on entering picture-in-picture and unregistered and cleared on leaving it.
     */
    private BroadcastReceiver mReceiver;

    /**
     * Passed to Media.setHWDecoderEnabled for each item opened.
     */
    boolean enableHardwareAcceleration = true;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // Startup order below matters: the intent data and preferences are read before the views,
        // handlers and player are built, and the player must exist before the first item is
        // opened.
        super.onCreate(savedInstanceState);
        Log.d(TAG, "onEvent: onCreate");
        // Landscape is requested before the layout is set, so the metrics read below are taken
        // after the request.
        setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);
        setContentView(R.layout.activity_video_player_vlc);
        toast = new ToastNotification(getApplicationContext());

        getWindowManager().getDefaultDisplay().getMetrics(displayMetrics);
        screenHeight = displayMetrics.heightPixels;
        screenWidth = displayMetrics.widthPixels;

        audioManager = (AudioManager) getSystemService(Context.AUDIO_SERVICE);
        currentVolume = audioManager.getStreamVolume(AudioManager.STREAM_MUSIC);
        maximumVolume = audioManager.getStreamMaxVolume(AudioManager.STREAM_MUSIC);

        // The builder exists only on Android 8.0 and later; every use of PIPBuilder sits behind
        // the same SDK check, so it stays null on older releases.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            PIPBuilder = new PictureInPictureParams.Builder();
        }

        // The "video_list" extra is required: if it is missing, ps is null and ps.length throws.
        ps = getIntent().getParcelableArrayExtra("video_list");
        uris = new Uri[ps.length];
        System.arraycopy(ps, 0, uris, 0, ps.length);

        PLAYLIST_SIZE = uris.length;

        names = getIntent().getStringArrayExtra("video_list.name");
        // The incoming position is in seconds and is turned into milliseconds; for example 90
        // becomes 90000.
        lastTime = getIntent().getIntExtra("position", 0)*1000;
        // Must be a valid index into uris, because playerOpenMedia indexes the array without a
        // range check.
        indexInPlaylist = getIntent().getIntExtra("selected", 0);

        // Runs before the listeners exist, so pipEnable is set before any leave hint can arrive.
        LoadPreferences();

        // guiInitialization must come first because every later step touches the views;
        // runnableInitialization must precede actionInitialization and playerOpenMedia, whose code
        // calls ShowOverlay and posts to those handlers.
        guiInitialization();
        runnableInitialization();
        actionInitialization();
        createPlayer();
        playerOpenMedia();
    }

    @Override
    protected void onStart() {
        Log.d(TAG, "onEvent: onStart");

        // Re-applied on every start because the system can show the bars again while the activity
        // is in the background.
        hideSystemUI();

        // mMediaPlayer is created in onCreate and nulled only in releasePlayer, so this attaches
        // the surface and resumes playback each time the activity becomes visible again.
        if (mMediaPlayer != null) {
            setUpVideoView();
            playerPlay();
        }
        super.onStart();
    }

    @Override
    public void onUserLeaveHint ()
    {
        Log.d(TAG, "onEvent: onUserLeaveHint");
        // Entering picture-in-picture on a Home press needs the preference on, the system feature
        // present and the per-app operation allowed.
        if (iWantToBeInPipModeNow())
            enterPipMode();
    }

    @Override
    public void onPictureInPictureModeChanged (boolean isInPictureInPictureMode, Configuration newConfig)
    {
        Log.d(TAG, "onEvent: onPictureInPictureModeChanged");

        // Entering picture-in-picture hides the overlays and listens for the window's control
        // buttons; leaving it shows the controls again and drops the receiver.
        if (isInPictureInPictureMode) {
            HideOverlay();
            HideOverlayVolume();
            // Maps each control broadcast to the same methods the on-screen buttons use. Play and
            // Pause rebuild the actions first from the new state; Previous and Next rebuild after
            // the switch, because the action list depends on the updated indexInPlaylist.
            mReceiver = new BroadcastReceiver() {
                @Override
                public void onReceive(Context context, Intent intent) {
                    Log.d(TAG, "onReceive");
                    if (intent == null || !ACTION_MEDIA_CONTROL.equals(intent.getAction())) {
                        return;
                    }
                    // A missing extra gives 0, which matches no case, so the broadcast is ignored.
                    int controlType = intent.getIntExtra(EXTRA_CONTROL_TYPE, 0);
                    Log.d(TAG, "controlType"+controlType);
                    switch (controlType) {
                        case CONTROL_TYPE_PLAY:
                            updatePictureInPictureActions(true);
                            playerPlay();
                            break;
                        case CONTROL_TYPE_PAUSE:
                            updatePictureInPictureActions(false);
                            playerPause();
                            break;
                        case CONTROL_TYPE_PREVIOUS:
                            playerPlayPreviousMedia();
                            updatePictureInPictureActions(true);
                            break;
                        case CONTROL_TYPE_NEXT:
                            playerPlayNextMedia();
                            updatePictureInPictureActions(true);
                            break;
                    }
                }
            };
            // Only ACTION_MEDIA_CONTROL broadcasts reach it; the PendingIntents built in
            // updatePictureInPictureActions send that action.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O)
                registerReceiver(mReceiver, new IntentFilter(ACTION_MEDIA_CONTROL), Context.RECEIVER_EXPORTED);
        } else {
            // Shown with the timeout so the controls fade again five seconds after returning to
            // full screen.
            ShowOverlay(true);
            unregisterReceiver(mReceiver);
            mReceiver = null;
        }

        // The two-argument overload of this callback exists only from Android 8.0.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O)
            super.onPictureInPictureModeChanged(isInPictureInPictureMode, newConfig); 
    }

    @Override
    protected void onPause() {
        Log.d(TAG, "onEvent: onPause");

        // Saved in milliseconds; it takes effect at the next Opening event, when the player seeks
        // to it.
        lastTime = (int) mMediaPlayer.getTime();
        super.onPause();
    }

    @Override
    protected void onStop() {
        Log.d(TAG, "onEvent: onStop");
        // Playback pauses whenever the activity stops.
        playerPause();

        // Stopping while still in picture-in-picture means the small window is no longer visible,
        // so the position is reported and the activity closes instead of staying paused in the
        // background.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N)
            if (isInPictureInPictureMode()) {
                sendResult();
                finish();
            }
        super.onStop();
    }

    @Override
    protected void onDestroy() {
        Log.d(TAG, "onEvent: onDestroy");
        // The player is released before the repeating runnables are cancelled; those that check
        // mMediaPlayer do nothing once it is null.
        releasePlayer();
        handlerDateTime.removeCallbacks(runnableDateTime);
        handlerSeekbar.removeCallbacks(runnableSeekbar);
        handlerREW.removeCallbacks(runnableREW);
        handlerFF.removeCallbacks(runnableFF);

        super.onDestroy();
    }

    /**
     * Binds every view field from the layout; all other methods assume these references are set.
     */
    public void guiInitialization()
    {
        this.pbLoad = this.findViewById(R.id.pbLoad);
        this.mSurfaceView = findViewById(R.id.surfaceView);

        this.playerOverlayMedia = this.findViewById(R.id.player_overlay_media);
        this.playerButtonPlayPause = this.findViewById(R.id.player_button_play_pause);
        this.playerButtonPrevious = this.findViewById(R.id.player_button_previous);
        this.playerButtonNext = this.findViewById(R.id.player_button_next);
        this.playerSeekbar = this.findViewById(R.id.player_seekbar);
        this.playerPosition = this.findViewById(R.id.player_pos);
        this.playerDuration = this.findViewById(R.id.player_dur);

        this.playerOverlayInfo = this.findViewById(R.id.player_overlay_info);
        this.playerButtonPiP = this.findViewById(R.id.player_button_pip);
        this.playerMediaName = this.findViewById(R.id.player_media_name);
        this.playerDateTime = this.findViewById(R.id.player_date_time);

        this.playerOverlayRewind = this.findViewById(R.id.player_overlay_rewind);
        this.playerTimeRewind = this.findViewById(R.id.tvRewind);

        this.playerOverlayForward = this.findViewById(R.id.player_overlay_forward);
        this.playerTimeFastForward = this.findViewById(R.id.tvForward);

        this.playerOverlayVolume = this.findViewById(R.id.player_overlay_volume);
        this.tvVolume = this.findViewById(R.id.tvVolume);
        this.pbVolume = this.findViewById(R.id.pbVolume);
        this.ivVolume = this.findViewById(R.id.ivVolume);

        this.playerOverlayBrightness = this.findViewById(R.id.player_overlay_brightness);
        this.tvBrightness = this.findViewById(R.id.tvBrightness);
        this.pbBrightness = this.findViewById(R.id.pbBrightness);
    }

    private void runnableInitialization() {
        //Обработчик скрытия элементов управления воспроизведением
        // если в течении delayMillis не доставан фокус от них, то скрываем
        handlerOverlay = new Handler();
        // Posted with a five-second delay by ShowOverlay and cancelled by each new ShowOverlay, so
        // the controls hide only after a quiet period.
        runnableOverlay = () -> HideOverlay();

        // Обновление данных о текущей дате и времени
        handlerDateTime = new Handler();
        // Shows the full weekday name, then day.month.year and 24-hour time in the default locale,
        // and reposts itself every second; the post below starts the chain.
        runnableDateTime = () -> {
            String format = "EEEE, dd.MM.yyyy HH:mm";
            SimpleDateFormat sdf = new SimpleDateFormat(format, Locale.getDefault());
            Calendar c = Calendar.getInstance();
            playerDateTime.setText(sdf.format(c.getTime()));
            handlerDateTime.postDelayed(runnableDateTime, 1000);
        };
        handlerDateTime.post(runnableDateTime);

        // Перемотка назад
        handlerREW = new Handler();
        // Moves only the seekbar and the position label, not the player; onKeyUp seeks the player
        // once to the final progress. Example: progress 25000 steps to 15000, then 5000, then is
        // clamped to 0.
        runnableREW = () -> {
            if (mMediaPlayer != null) {
                int newPosition = playerSeekbar.getProgress() - timeStepRewind;
                if (playerSeekbar.getProgress() - timeStepRewind < 0)
                    newPosition = 0;
                playerSeekbar.setProgress(newPosition);
                showTimeMediaInOverlay(playerPosition, newPosition);
            }
            handlerREW.postDelayed(runnableREW, delayMillisUpdateSeekbar);
        };

        // Перемотка вперед
        handlerFF = new Handler();
        // Same as rewind in the other direction, clamped to the seekbar maximum, which is the
        // media length set when buffering completes.
        runnableFF = () -> {
            if (mMediaPlayer != null) {
                int newPosition = playerSeekbar.getProgress() + timeStepRewind;
                if (newPosition > playerSeekbar.getMax())
                    newPosition = playerSeekbar.getMax();
                playerSeekbar.setProgress(newPosition);
                showTimeMediaInOverlay(playerPosition, newPosition);
            }
            handlerFF.postDelayed(runnableFF, delayMillisUpdateSeekbar);
        };

        // Обновление данных перемотки при воспроизведении
        handlerSeekbar = new Handler();
        // Copies the player time into the seekbar and label every 500 ms. It is removed while the
        // user drags or holds a seek key so it cannot overwrite the chosen target.
        runnableSeekbar = () -> {
            if (mMediaPlayer != null) {
                long time = mMediaPlayer.getTime();
                showTimeMediaInOverlay(playerPosition, time);
                playerSeekbar.setProgress((int) time);
            }
            handlerSeekbar.postDelayed(runnableSeekbar, delayMillisUpdateSeekbar);
        };
        handlerSeekbar.post(runnableSeekbar);

        // Очистка индикатора перемотки
        handlerHideTime = new Handler();
        // Runs one second after the last edge tap: hides both seek indicators and seeks once by
        // the summed offset from the current time, e.g. two left double taps move back by 20000
        // ms.
        runnableHideTime = () -> {
            if (mMediaPlayer != null) {
                playerOverlayRewind.setVisibility(View.GONE);
                playerOverlayForward.setVisibility(View.GONE);
                mMediaPlayer.setTime(mMediaPlayer.getTime() + timeStepRewindTemporary);
                timeStepRewindTemporary = 0;
            }
        };

        // Очистка индикатора задержки по громкости
        handlerHideVolume = new Handler();
        // Posted 500 ms after each volume change, so the indicator stays up while changes keep
        // coming.
        runnableHideVolume = () -> {
            HideOverlayVolume();
        };

        // Очистка индикатора задержки по яркости экрана
        handlerHideBrightness = new Handler();
        // Same 500 ms delay pattern as the volume indicator.
        runnableHideBrightness = () -> {
            HideOverlayBrightness();
        };
    }

    private void actionInitialization()
    {
        Log.d(TAG, "actionInitialization");

        // Pausing shows the controls with no timeout, so they stay up while paused; resuming
        // brings back the five-second auto-hide.
        playerButtonPlayPause.setOnClickListener(v -> {
            if (mMediaPlayer.isPlaying()) {
                playerPause();
                ShowOverlay(false);
            } else {
                playerPlay();
                ShowOverlay(true);
            }
        });

        // The boolean result is ignored; at the first or last item the press does nothing.
        playerButtonPrevious.setOnClickListener(v -> playerPlayPreviousMedia());

        playerButtonNext.setOnClickListener(v -> playerPlayNextMedia());

        // Unlike the Home-press path, this skips the preference and support checks; on Android 8.0
        // and later a failure is caught in enterPipMode.
        playerButtonPiP.setOnClickListener(v -> {
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N)
                enterPipMode();
        });

        // Seekbar progress is in milliseconds, because its maximum is set to the media length.
        playerSeekbar.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            @Override
            public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
                // Only user drags refresh the label here; the runnables set the label themselves
                // when they change progress.
                if (fromUser) {
                    showTimeMediaInOverlay(playerPosition, progress);
                }
            }
            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {
                // Stops the auto-hide and the periodic refresh for the whole drag.
                Log.d(TAG, "onStartTrackingTouch");
                handlerOverlay.removeCallbacks(runnableOverlay);
                handlerSeekbar.removeCallbacks(runnableSeekbar);
            }
            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {
                Log.d(TAG, " onStopTrackingTouch "+seekBar.getProgress());
                // The player seeks once, on release, then the refresh and auto-hide timers start
                // again.
                mMediaPlayer.setTime(seekBar.getProgress());
                handlerSeekbar.postDelayed(runnableSeekbar, delayMillisUpdateSeekbar);
                handlerOverlay.postDelayed(runnableOverlay, delayMillisShowOverlay);
            }
        });

        // onTouch returns true for every event, so the surface consumes each touch sequence and
        // the GestureDetector sees it from down to up.
        mSurfaceView.setOnTouchListener(new View.OnTouchListener() {
            private GestureDetector gestureDetector = new GestureDetector(new GestureDetector.SimpleOnGestureListener(){
                @Override
                public boolean onSingleTapConfirmed(MotionEvent motionEvent) {
                    // After an edge double tap, further single taps while an indicator is still
                    // visible add another 10 s step in the same direction and restart its
                    // one-second timer. Otherwise a single tap toggles the controls.
                    if (playerOverlayRewind.getVisibility() == View.VISIBLE || playerOverlayForward.getVisibility() == View.VISIBLE)
                    {
                        ShowOverlay(true);
                        if (playerOverlayRewind.getVisibility() == View.VISIBLE) {
                            handlerHideTime.removeCallbacks(runnableHideTime);
                            timeStepRewindTemporary -= timeStepRewind;
                            playerTimeRewind.setText(String.format("%s c", Math.abs(timeStepRewindTemporary)/1000));
                            playerOverlayRewind.setVisibility(View.VISIBLE);
                            handlerHideTime.postDelayed(runnableHideTime, 1000);
                        }
                        if (playerOverlayForward.getVisibility() == View.VISIBLE) {
                            handlerHideTime.removeCallbacks(runnableHideTime);
                            timeStepRewindTemporary += timeStepRewind;
                            playerTimeFastForward.setText(String.format("%s c", Math.abs(timeStepRewindTemporary) / 1000));
                            playerOverlayForward.setVisibility(View.VISIBLE);
                            handlerHideTime.postDelayed(runnableHideTime, 1000);
                        }
                    }
                    else if (isOverlayShown)
                    {
                        HideOverlay();
                    }
                    else {
                        ShowOverlay(true);
                    }
                    return super.onSingleTapConfirmed(motionEvent);
                }

                @Override
                public boolean onDoubleTap(MotionEvent e) {
                    Log.d("TEST", "onDoubleTap");
                    // Double-tap zones split the width into quarters: with a width of 1920, x
                    // below 480 rewinds and x above 1440 fast-forwards by a further 10 s each, and
                    // anything between toggles play and pause. Only the centre case falls through
                    // to super.
                    if (e.getX() < screenWidth/4) {
                        // Двойное нажатие по левой четверти экрана
                        handlerHideTime.removeCallbacks(runnableHideTime);
                        timeStepRewindTemporary -= timeStepRewind;
                        playerTimeRewind.setText(String.format("%s c", Math.abs(timeStepRewindTemporary)/1000));
                        playerOverlayRewind.setVisibility(View.VISIBLE);
                        handlerHideTime.postDelayed(runnableHideTime, 1000);
                        return true;
                    } else if (e.getX() > (screenWidth-screenWidth/4)) {
                        // Двойное нажатие по правой четверти экрана
                        handlerHideTime.removeCallbacks(runnableHideTime);
                        timeStepRewindTemporary += timeStepRewind;
                        playerTimeFastForward.setText(String.format("%s c", Math.abs(timeStepRewindTemporary)/1000));
                        playerOverlayForward.setVisibility(View.VISIBLE);
                        handlerHideTime.postDelayed(runnableHideTime, 1000);
                        return true;
                    } else {
                        // Двойное нажатие по центру экрана
                        if (mMediaPlayer.isPlaying()) {
                            playerPause();
                            ShowOverlay(false);
                        } else {
                            playerPlay();
                            ShowOverlay(true);
                        }
                    }
                    return super.onDoubleTap(e);
                }

                // These fields live in the touch listener, so they carry over between scroll
                // events. Step holds the last step index reached, so the volume or brightness
                // changes once per step boundary crossed, not on every scroll event.
                float distanceStep = 0;
                int Step = 0;
                int tmpStep = 0;

                @Override
                public boolean onScroll(MotionEvent e1, MotionEvent e2, float distanceX, float distanceY) {
                    Log.d(TAG, "onScroll: "+ distanceX + " / " + distanceY);
                    // Volume zone is the right sixth of the width minus a 5-pixel edge; with a
                    // width of 1920 that is x from 1601 to 1914.
                    if (e1.getX() > (screenWidth-screenWidth/6) && e1.getX() < (screenWidth-5)) {
                        // Свайп по правой шестой части экрана экрана
                        distanceStep = (screenHeight / maximumVolume);
                        // Positive when the finger has moved up from where the gesture began,
                        // counted in whole steps.
                        tmpStep = (int) ((e1.getY() - e2.getY()) / distanceStep);
                        if (tmpStep != Step) {
                            Step = tmpStep;
                            // GestureDetector reports distanceY as previous minus current
                            // position, so a positive value means the latest movement went up.
                            if (distanceY > 0) {
                                // Flags of 0 keep the system volume panel hidden; the overlay
                                // below shows the level instead.
                                audioManager.adjustStreamVolume(AudioManager.STREAM_MUSIC, AudioManager.ADJUST_RAISE, 0);
                            } else {
                                audioManager.adjustStreamVolume(AudioManager.STREAM_MUSIC, AudioManager.ADJUST_LOWER, 0);
                            }
                        }
                        ShowOverlayVolume();
                        return true;
                    } else if (e1.getX() < screenWidth/6 && e1.getX() > 5) {
                        // Свайп по левой шестой части экрана экрана
                        distanceStep = (screenHeight / 10);
                        // Brightness zone is the left sixth of the width; its height is split into
                        // 10 steps of 0.1 each, e.g. 108 pixels for a height of 1080.
                        tmpStep = (int) ((e1.getY() - e2.getY()) / distanceStep);

                        if (tmpStep != Step) {
                            Step = tmpStep;
                            if (distanceY > 0) {
                                // getBrightness rounds to one decimal, so repeated ±0.1 steps do
                                // not drift. setBrightness ignores results outside 0–1, so steps
                                // past either end do nothing.
                                setBrightness((float) (getBrightness() + 0.1));
                            } else {
                                setBrightness((float) (getBrightness() - 0.1));
                            }
                        }
                        Log.d(TAG, "onScroll "+distanceStep+" / "+Step+" / "+tmpStep);
                        ShowOverlayBrightness();
                        return true;
                    }
                    // Scrolls in the middle of the screen are not handled here.
                    return super.onScroll(e1, e2, distanceX, distanceY);
                }
            });
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                Log.d("TEST", "Raw event: " + event.getAction() + ", (" + event.getRawX() + ", " + event.getRawY() + ")");
                // Every raw event is passed on so the detector can tell taps, double taps and
                // scrolls apart.
                gestureDetector.onTouchEvent(event);
                return true;
            }
        });
    }

    /**
     * Kept so the action buttons set in updatePictureInPictureActions and the aspect ratio set in
     * enterPipMode build into the same parameters.
     */
    private PictureInPictureParams.Builder PIPBuilder;

    /**
     * On Android 8.0 and later it asks for a 16:9 window and then sets the action buttons to match
     * the player state. On 7.x it uses the call without parameters, so no action buttons are
     * added.
     */
    public void enterPipMode() {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            @SuppressLint("RestrictedApi") PictureInPictureParams params;
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {

                // The window ratio is fixed at 16:9 whatever the video's own shape.
                Rational aspectRatio = new Rational(16, 9);
                params = PIPBuilder.setAspectRatio(aspectRatio).build();

                try {
                    this.enterPictureInPictureMode(params);
                    // Called after entry so the first set of buttons matches whether the player is
                    // running.
                    updatePictureInPictureActions(mMediaPlayer.isPlaying());
                } catch (Exception e) {
                    // Any failure turns the feature off for later launches as well, since the flag
                    // is saved to preferences.
                    pipEnable = false;
                    SavePreferences(APP_PREFERENCES_PICTURE_IN_PICTURE, false);
                    Log.d(TAG, "Device doesn't support picture-in-picture mode.");
                    toast.Warning("Ваше устройство не поддерживает режим картинка в картинке", Gravity.TOP | Gravity.CENTER_HORIZONTAL, ToastNotification.LENGTH_SHORT);
                }
            } else {
                this.enterPictureInPictureMode();
            }
        }
    }

    /**
     * All three conditions must hold; the first false one short-circuits the rest.
     */
    public Boolean iWantToBeInPipModeNow() {
        if (!pipEnable)  return false;
        if (!checkSupportPictureInPictureMode()) return false;
        if (!checkEnablePictureInPictureMode()) return false;
        return true;
    }

    /**
     * The feature flag can only be true from Android 7.0, where picture-in-picture was added.
     */
    public Boolean checkSupportPictureInPictureMode() {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            return getApplicationContext().getPackageManager().hasSystemFeature(PackageManager.FEATURE_PICTURE_IN_PICTURE);
        }
        return false;
    }

    /**
     * Checks whether picture-in-picture is allowed for this app in the app-operations service,
     * which the user can change in system settings. Any exception counts as not allowed.
     */
    public Boolean checkEnablePictureInPictureMode() {
        try {
            ApplicationInfo appInfo = this.getPackageManager().getApplicationInfo(this.getPackageName(), 0);
            AppOpsManager appOps = (AppOpsManager) getSystemService(Context.APP_OPS_SERVICE);
            if (appOps.checkOpNoThrow("android:picture_in_picture", appInfo.uid, appInfo.packageName) != AppOpsManager.MODE_ALLOWED) {
                return false;
            }
        } catch (Exception e) {
            return false;
        }
        return true;
    }

    // Обновление иконок
    public void updatePictureInPictureActions(boolean isPlaying) {

        // Builds the window's buttons from the argument, not from the player: Previous when not on
        // the first item, Pause or Play, and Next when a later item exists. Example: item 0 of 3
        // while playing gives Pause and Next.
        if (!checkSupportPictureInPictureMode()) return;

        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                final ArrayList<RemoteAction> actions = new ArrayList<RemoteAction>();

                Log.d(TAG, "state mVideoView "+mMediaPlayer.isPlaying() +" "+indexInPlaylist + "/" + PLAYLIST_SIZE);

                // Each PendingIntent broadcasts ACTION_MEDIA_CONTROL with its control type;
                // mReceiver turns it back into the matching player call.
                if (indexInPlaylist > 0) {
                    // Previous
                    actions.add(
                            new RemoteAction(
                                    Icon.createWithResource(this, R.drawable.ic_media_previous),
                                    "Previous",
                                    "Previous",
                                    PendingIntent
                                            .getBroadcast(this, REQUEST_PREVIOUS,
                                                    new Intent(ACTION_MEDIA_CONTROL).putExtra(EXTRA_CONTROL_TYPE, CONTROL_TYPE_PREVIOUS), PendingIntent.FLAG_IMMUTABLE))
                    );
                }
                if (isPlaying) {
                    Log.d(TAG, "Media is Play");

                    // Pause
                    actions.add(
                            new RemoteAction(
                                    Icon.createWithResource(this, R.drawable.ic_media_pause),
                                    "Pause",
                                    "Pause",
                                    PendingIntent.getBroadcast(this, REQUEST_PAUSE,
                                            new Intent(ACTION_MEDIA_CONTROL).putExtra(EXTRA_CONTROL_TYPE, CONTROL_TYPE_PAUSE), PendingIntent.FLAG_IMMUTABLE))
                    );
                } else {
                    Log.d(TAG, "Media is Pause");
                    // Play
                    actions.add(
                            new RemoteAction(
                                    Icon.createWithResource(this, R.drawable.ic_media_play),
                                    "Play",
                                    "Play",
                                    PendingIntent.getBroadcast(this, REQUEST_PLAY,
                                            new Intent(ACTION_MEDIA_CONTROL).putExtra(EXTRA_CONTROL_TYPE, CONTROL_TYPE_PLAY), PendingIntent.FLAG_IMMUTABLE))
                    );
                }
                // Mirrors the check in playerPlayNextMedia: with 3 items, Next shows for indices 0
                // and 1 only.
                if (indexInPlaylist + 1 < PLAYLIST_SIZE) {
                    // Next
                    actions.add(
                            new RemoteAction(
                                    Icon.createWithResource(this, R.drawable.ic_media_next),
                                    "Next",
                                    "Next",
                                    PendingIntent.getBroadcast(this, REQUEST_NEXT,
                                            new Intent(ACTION_MEDIA_CONTROL).putExtra(EXTRA_CONTROL_TYPE, CONTROL_TYPE_NEXT), PendingIntent.FLAG_IMMUTABLE))
                    );
                }
                // The actions are stored on the shared builder and pushed to the live window
                // straight away.
                PIPBuilder.setActions(actions);
                setPictureInPictureParams(PIPBuilder.build());
            }
        }
    }

    //******************************************************************************************************
    public void createPlayer() {
        // Reacts to player events: Opening applies the resume offset, Buffering drives the spinner
        // and learns the length, and EndReached moves on or closes the activity.
        MediaPlayer.EventListener mPlayerListener = new MediaPlayer.EventListener() {
            @Override
            public void onEvent(MediaPlayer.Event event) {
                switch (event.type) {
                    // Seeks to lastTime as soon as the item opens; any exception from the seek is
                    // swallowed so opening continues.
                    case MediaPlayer.Event.Opening:
                        Log.d(TAG, "onEvent: Opening");
                        int addTime = 0;
                        // Values of 0 or below start the item from the beginning.
                        if (lastTime > 0)
                            addTime = lastTime;
                        Log.d(TAG, "onEvent: Change start time: " + addTime);
                        try {
                            mMediaPlayer.setTime(addTime);
                        } catch (Exception e) {}
                        ShowOverlay(true);
                        break;
                    // At full buffering the length is known, so the duration label and seekbar
                    // maximum are set in milliseconds; this repeats each time buffering reaches
                    // 100 again.
                    case MediaPlayer.Event.Buffering:
                        if (event.getBuffering() >= 100.0f) {
                            Log.d(TAG, "onEvent: buffer success...");
                            pbLoad.setVisibility(ProgressBar.GONE);
                            try {
                                long duration = mMediaPlayer.getLength();
                                showTimeMediaInOverlay(playerDuration, duration);
                                playerSeekbar.setMax((int) duration);
                            } catch (Exception e){}
                        } else {
                            pbLoad.setVisibility(ProgressBar.VISIBLE);
                        }
                        break;
                    // Errors are only logged; the spinner keeps whatever state it had.
                    case MediaPlayer.Event.EncounteredError:
                        Log.d(TAG, "onEvent: EncounteredError");
                        break;
                    // lastTime is cleared first so the next item starts at 0; if no item follows,
                    // completion is reported and the activity closes.
                    case MediaPlayer.Event.EndReached:
                        Log.d(TAG, "onEvent: EndReached");
                        lastTime = 0;
                        if (!playerPlayNextMedia()) {
                            Log.d(TAG, "End PlayList");
                            end_by = "playback_completion";
                            sendResult();
                            finish();
                        }
                        break;
                }
            }
        };

        // These options are given to the LibVLC instance at creation, so they apply to every item
        // this player opens.
        ArrayList<String> options = new ArrayList<>();
        options.add("--aout=opensles");
        options.add("--http-reconnect");
        options.add("--live-caching=20000");
        options.add("--network-caching=20000");
        options.add("--file-caching=20000");
        options.add("--sout-mux-caching=20000");
        options.add("--codec=mediacodec,iomx,all");
        options.add("--clock-synchro=0");
        options.add("--avcodec-hw=any");
        options.add("--avcodec-threads=0");

        // One LibVLC instance and one MediaPlayer per activity, reused for each playlist item and
        // released in releasePlayer.
        mLibVLC = new LibVLC(this, options);
        mMediaPlayer = new MediaPlayer(mLibVLC);
        mMediaPlayer.setEventListener(mPlayerListener);
    }

    public void setUpVideoView() {
        // Keeps the screen awake while the surface is shown.
        mSurfaceHolder = mSurfaceView.getHolder();
        mSurfaceHolder.setKeepScreenOn(true);

        IVLCVout vlcVout = mMediaPlayer.getVLCVout();
        // Detaching before attaching lets onStart call this on every start without attaching the
        // views twice.
        vlcVout.detachViews();
        vlcVout.setVideoView(mSurfaceView);
        // Registers this activity so onNewLayout receives the video size.
        vlcVout.addCallback(this);
        vlcVout.attachViews();
    }

    private void releasePlayer() {
        // Stops playback and detaches the views before releasing the player, then releases LibVLC,
        // which the player was created from.
        mMediaPlayer.stop();
        mMediaPlayer.getVLCVout().detachViews();
        mMediaPlayer.release();
        mLibVLC.release();
        // Nulling the fields makes the runnables that check mMediaPlayer skip their work from here
        // on.
        mMediaPlayer = null;
        mLibVLC = null;
        mSurfaceHolder = null;
        mSurfaceView = null;
    }

    public void showTimeMediaInOverlay(TextView view, float msTime) {

        // Splits milliseconds into hours, minutes and seconds; hours do not wrap. Example: 3725000
        // ms gives 1, 2 and 5, shown as "01:02:05".
        int hour = (int)(msTime / (1000*60*60));
        int minute = (int)((msTime / (1000*60)) %60);
        int second = (int)((msTime/1000) %60);

        view.setText(String.format("%02d:%02d:%02d", hour, minute, second));
    }

    public void resetActivity() {
        // Runs before each item opens: shows the spinner until buffering completes and zeroes both
        // time labels.
        pbLoad.setVisibility(ProgressBar.VISIBLE);
        showTimeMediaInOverlay(playerPosition, 0);
        showTimeMediaInOverlay(playerDuration, 0);

        playerButtonPlayPause.requestFocus();
        // The pause icon is set because playerOpenMedia starts playback right away.
        playerButtonPlayPause.setImageResource(R.drawable.ic_media_pause);

        // INVISIBLE keeps the buttons' layout space; with a single item both Previous and Next are
        // hidden.
        if (indexInPlaylist == 0) {
            playerButtonPrevious.setEnabled(false);
            playerButtonPrevious.setVisibility((View.INVISIBLE));
        } else {
            playerButtonPrevious.setEnabled(true);
            playerButtonPrevious.setVisibility((View.VISIBLE));
        }

        if (indexInPlaylist == PLAYLIST_SIZE - 1) {
            playerButtonNext.setVisibility((View.INVISIBLE));
            playerButtonNext.setEnabled(false);
        } else {
            playerButtonNext.setEnabled(true);
            playerButtonNext.setVisibility((View.VISIBLE));
        }
    }

    public void playerOpenMedia() {
        resetActivity();
        // indexInPlaylist must already be in range; the next and previous methods check it before
        // calling here.
        Uri videoUrl = uris[indexInPlaylist];
        Log.d(TAG, "MEDIA: " + videoUrl);

        Media media = new Media(mLibVLC, videoUrl);

        // Per-item decoder options; hardware decoding follows enableHardwareAcceleration without
        // forcing it, and metadata is parsed in the background.
        media.addOption(":avcodec-hw=mpeg4"); //MPEG-4

        // enable hardware acceleration
        media.setHWDecoderEnabled(enableHardwareAcceleration, false);
        media.parseAsync();

        // Replacing the media on the same player reuses the attached surface and event listener.
        mMediaPlayer.setMedia(media);
        playerPlay();
        // Without titles the previous title text stays on screen.
        if (names != null) {
            playerMediaName.setText(names[indexInPlaylist]);
        }
    }

    private boolean playerPlayNextMedia() {
        Log.d(TAG, "playNextMedia");
        // The index is advanced first and rolled back if no item follows. Example: 3 items at
        // index 2 try 3, fail the check, and return to 2 with false.
        indexInPlaylist++;
        // A single-item playlist never advances, even from index 0.
        if (PLAYLIST_SIZE > 1 && indexInPlaylist < PLAYLIST_SIZE) {
            Log.d(TAG, "media in playlist not last");
            lastTime = 0;
            playerOpenMedia();
            return true;
        }
        Log.d(TAG, "media in playlist the last");
        indexInPlaylist--;
        return false;
    }

    private boolean playerPlayPreviousMedia() {
        Log.d(TAG, "playPreviousMedia");
        // Mirrors playerPlayNextMedia downward: from index 0 it tries -1, fails, and restores 0.
        indexInPlaylist--;
        if (uris.length > 1 && indexInPlaylist >= 0) {
            Log.d(TAG, "media in playlist not first");
            lastTime = 0;
            playerOpenMedia();
            return true;
        }
        Log.d(TAG, "media in playlist the first");
        indexInPlaylist++;
        return false;
    }

    private void playerPlay() {
        // The icon always shows the action the button will perform next: pause while playing, play
        // while paused.
        mMediaPlayer.play();
        playerButtonPlayPause.setImageResource(R.drawable.ic_media_pause);
    }

    private void playerPause() {
        mMediaPlayer.pause();
        playerButtonPlayPause.setImageResource(R.drawable.ic_media_play);
    }

    @Override
    public void onHardwareAccelerationError(IVLCVout vlcVout) {
        // Only logged; playback continues with whatever decoder LibVLC falls back to.
        Log.d(TAG, "onEvent: onHardwareAccelerationError");
    }

    public void sendResult() {
        Log.d(TAG, "onEvent: sendResult1");
        // Both stay 0 when end_by is set, so a completed item is reported with position and
        // duration 0.
        long currentTime = 0;
        long duration = 0;

        if (end_by == null) {
            currentTime = mMediaPlayer.getTime();
            duration = mMediaPlayer.getLength();
        }
        Intent resultIntent = new Intent();
        // The result carries the URI of the item that was current when the activity ended.
        resultIntent.setData(uris[indexInPlaylist]);
        resultIntent.putExtra("end_by", end_by);
        // Position and duration are sent in milliseconds, cast to int, whereas the incoming
        // "position" extra is read as seconds.
        resultIntent.putExtra("position", (int) currentTime);
        resultIntent.putExtra("duration", (int) duration);
        // RESULT_OK is set on every path; callers tell completion from interruption by the
        // "end_by" extra.
        setResult(RESULT_OK, resultIntent);
        Log.d(TAG, "onEvent: sendResult2");
    }

    @Override
    public boolean onKeyUp(int keyCode, KeyEvent event) {
        Log.d(TAG, "KEY UP code: "+keyCode);

        // Releasing a seek key stops the repeating tick, seeks the player once to the seekbar
        // position, and restarts the periodic refresh after 500 ms. Left and rewind behave the
        // same, as do right and fast-forward.
        if (keyCode == KeyEvent.KEYCODE_DPAD_LEFT) {
            Log.d(TAG, "UP REW");
            handlerREW.removeCallbacks(runnableREW);
            mMediaPlayer.setTime(playerSeekbar.getProgress());
            handlerSeekbar.postDelayed(runnableSeekbar, delayMillisUpdateSeekbar);
            return true;
        } else if (keyCode == KeyEvent.KEYCODE_DPAD_RIGHT) {
            Log.d(TAG, "UP FF");
            handlerFF.removeCallbacks(runnableFF);
            mMediaPlayer.setTime(playerSeekbar.getProgress());
            handlerSeekbar.postDelayed(runnableSeekbar, delayMillisUpdateSeekbar);
            return true;
        } else if (keyCode == KeyEvent.KEYCODE_MEDIA_REWIND) {
            Log.d(TAG, "UP REW");
            handlerREW.removeCallbacks(runnableREW);
            mMediaPlayer.setTime(playerSeekbar.getProgress());
            handlerSeekbar.postDelayed(runnableSeekbar, delayMillisUpdateSeekbar);
            return true;
        } else if (keyCode == KeyEvent.KEYCODE_MEDIA_FAST_FORWARD) {
            Log.d(TAG, "UP FF");
            handlerFF.removeCallbacks(runnableFF);
            mMediaPlayer.setTime(playerSeekbar.getProgress());
            handlerSeekbar.postDelayed(runnableSeekbar, delayMillisUpdateSeekbar);
            return true;
        }
        return false;
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        Log.d(TAG, "KEY DOWN code: "+keyCode + " previousKeyCode: "+previousKeyCode);

        Boolean pressOverlay = true;
        // Back is consumed here, so the default back handling never runs; the result is set before
        // finish so the caller receives it.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            Log.d(TAG, "KEY UP code: KEYCODE_BACK");
            mMediaPlayer.pause();
            // Back reports completion only when at most timeEndPercent (5%) of the media is left.
            end_by = isPlaybackCompleted();
            sendResult();
            finish();
            return true;
        } else if (keyCode == KeyEvent.KEYCODE_VOLUME_UP) {
            // The system panel is suppressed and the overlay shows the new level instead.
            audioManager.adjustStreamVolume(AudioManager.STREAM_MUSIC, AudioManager.ADJUST_RAISE, 0);
            ShowOverlayVolume();
            return true;
        } else if (keyCode == KeyEvent.KEYCODE_VOLUME_DOWN) {
            audioManager.adjustStreamVolume(AudioManager.STREAM_MUSIC, AudioManager.ADJUST_LOWER, 0);
            ShowOverlayVolume();
            return true;
        } else if (keyCode == KeyEvent.KEYCODE_DPAD_CENTER) {
            // DPAD_CENTER only brings up the controls with the usual timeout; the focused button
            // handles the press itself.
            ShowOverlay(pressOverlay);
            return true;
        } else if (keyCode == KeyEvent.KEYCODE_MEDIA_PLAY) {
            // Play and pause keys act only when the state would change, so the icon stays in step
            // with the player.
            if (!mMediaPlayer.isPlaying()) {
                playerPlay();
            }
            return true;
        } else if (keyCode == KeyEvent.KEYCODE_MEDIA_PAUSE) {
            if (mMediaPlayer.isPlaying()) {
                playerPause();
            }
            return true;
        } else if (keyCode == KeyEvent.KEYCODE_MEDIA_PREVIOUS) {
            // Results ignored: at either end of the playlist these keys do nothing.
            playerPlayPreviousMedia();
            return true;
        } else if (keyCode == KeyEvent.KEYCODE_MEDIA_NEXT) {
            playerPlayNextMedia();
            return true;
        } else if (keyCode == KeyEvent.KEYCODE_MEDIA_REWIND) {
            ShowOverlay(pressOverlay);
            // Each held seek key stops the seekbar refresh, so the ticking runnable is the only
            // one moving the bar until onKeyUp. Focus moves to the Previous or Next button to show
            // the direction.
            handlerSeekbar.removeCallbacks(runnableSeekbar);
            // The first step is applied at once on key down; the repeats of a held key start no
            // other chain. The runnable then keeps reposting itself until onKeyUp removes it.
            if (event.getRepeatCount() == 0) runnableREW.run();
            playerButtonPrevious.requestFocus();
            return true;
        } else if (keyCode == KeyEvent.KEYCODE_MEDIA_FAST_FORWARD) {
            ShowOverlay(pressOverlay);
            handlerSeekbar.removeCallbacks(runnableSeekbar);
            if (event.getRepeatCount() == 0) runnableFF.run();
            playerButtonNext.requestFocus();
            return true;
        } else if (keyCode == KeyEvent.KEYCODE_DPAD_LEFT) {
            ShowOverlay(pressOverlay);
            handlerSeekbar.removeCallbacks(runnableSeekbar);
            if (event.getRepeatCount() == 0) runnableREW.run();
            playerButtonPrevious.requestFocus();
            return true;
        } else if (keyCode == KeyEvent.KEYCODE_DPAD_RIGHT) {
            ShowOverlay(pressOverlay);
            handlerSeekbar.removeCallbacks(runnableSeekbar);
            if (event.getRepeatCount() == 0) runnableFF.run();
            playerButtonNext.requestFocus();
            return true;
        } else if (keyCode == KeyEvent.KEYCODE_1) {
            // Digit keys 1 to 9 jump to that tenth of the media, e.g. 3 goes to 30 percent.
            ChangeSeekTo(10);
            return true;
        } else if (keyCode == KeyEvent.KEYCODE_2) {
            ChangeSeekTo(20);
            return true;
        } else if (keyCode == KeyEvent.KEYCODE_3) {
            ChangeSeekTo(30);
            return true;
        } else if (keyCode == KeyEvent.KEYCODE_4) {
            ChangeSeekTo(40);
            return true;
        } else if (keyCode == KeyEvent.KEYCODE_5) {
            ChangeSeekTo(50);
            return true;
        } else if (keyCode == KeyEvent.KEYCODE_6) {
            ChangeSeekTo(60);
            return true;
        } else if (keyCode == KeyEvent.KEYCODE_7) {
            ChangeSeekTo(70);
            return true;
        } else if (keyCode == KeyEvent.KEYCODE_8) {
            ChangeSeekTo(80);
            return true;
        } else if (keyCode == KeyEvent.KEYCODE_9) {
            ChangeSeekTo(90);
            return true;

        }
        // Keys not handled here return false so the system can process them.
        return false;
    }

    public String isPlaybackCompleted() {
        // Returns "playback_completion" when at most timeEndPercent of the media is left,
        // otherwise null.
        long currentTime = mMediaPlayer.getTime();
        long duration = mMediaPlayer.getLength();
        // An unknown or zero length never counts as completed.
        if(duration > 0) {
            // Remaining percent, with integer division. Example: length 600000 at 575000 gives 100
            // - 95 = 5, which counts; at 560000 it gives 100 - 93 = 7, which does not.
            int progress = (int) (100 - ((currentTime * 100) / duration));
            Log.d(TAG, "progress" + progress);
            if(progress <= timeEndPercent) {
                return "playback_completion";
            }
        }
        return null;
    }

    public void ShowOverlay(Boolean isTimeOut) {
        // Does nothing in picture-in-picture, where the window is too small for the controls.
        if ( Build.VERSION.SDK_INT >= Build.VERSION_CODES.N ) {
            if (isInPictureInPictureMode())
                return;
        }
        Log.d(TAG, "ShowOverlay");
        this.isOverlayShown = true;


        // Any pending hide is cancelled first so an older timer cannot hide the controls just
        // shown.
        handlerOverlay.removeCallbacks(runnableOverlay);

        playerOverlayInfo.setVisibility(ConstraintLayout.VISIBLE);

        playerOverlayMedia.setVisibility(ConstraintLayout.VISIBLE);
        // Focus goes to play/pause so D-pad input starts from there.
        playerButtonPlayPause.requestFocus();
        // With false the controls stay until a tap or another call hides them.
        if (isTimeOut)
            handlerOverlay.postDelayed(runnableOverlay, delayMillisShowOverlay);
    }

    public void HideOverlay() {
        Log.d(TAG, "HideOverlay");

        playerOverlayInfo.setVisibility(ConstraintLayout.GONE);

        playerOverlayMedia.setVisibility(ConstraintLayout.GONE);
        this.isOverlayShown = false;
    }

    public void ShowOverlayVolume() {
        handlerHideVolume.removeCallbacks(runnableHideVolume);
        // Read after the change, so the overlay shows the level the system actually applied.
        currentVolume = audioManager.getStreamVolume(AudioManager.STREAM_MUSIC);
        pbVolume.setMax(maximumVolume);
        pbVolume.setProgress(currentVolume);
        tvVolume.setText(String.format("%s", currentVolume));
        // The icon switches to muted only at exactly 0.
        if (currentVolume == 0)
            ivVolume.setImageResource(R.drawable.ic_volume_off);
        else
            ivVolume.setImageResource(R.drawable.ic_volume_up);
        playerOverlayVolume.setVisibility(ConstraintLayout.VISIBLE);
        // Each call restarts the 500 ms hide timer.
        handlerHideVolume.postDelayed(runnableHideVolume, 500);
    }

    public void HideOverlayVolume() {
        playerOverlayVolume.setVisibility(ConstraintLayout.GONE);
    }

    public void ShowOverlayBrightness() {
        handlerHideBrightness.removeCallbacks(runnableHideBrightness);
        currentBrightness = getBrightness();
        // Brightness is shown as 0 to 10, e.g. 0.7 shows as 7.
        pbBrightness.setMax(10);
        pbBrightness.setProgress((int) (currentBrightness*10.0f));
        tvBrightness.setText(String.format("%s", (int) (currentBrightness*10.0f)));

        playerOverlayBrightness.setVisibility(ConstraintLayout.VISIBLE);
        handlerHideBrightness.postDelayed(runnableHideBrightness, 500);
    }

    public void HideOverlayBrightness() {
        playerOverlayBrightness.setVisibility(ConstraintLayout.GONE);
    }

    public void ChangeSeekTo(int percent) {
        // Ignored before the player exists or after release.
        if (mMediaPlayer == null)
            return;
        // Only 1 to 99 percent are accepted; the callers pass 10 to 90.
        if (percent <= 0 || percent >= 100)
            return;
        long duration = mMediaPlayer.getLength();
        // Dividing first keeps the arithmetic in whole milliseconds: a length of 600000 at 30
        // percent gives 6000 times 30, which is 180000.
        long newPositionInMs = (duration/100)*percent;
        mMediaPlayer.setTime(newPositionInMs);
    }

    private void hideSystemUI() {
        // Sticky immersive mode: both bars stay hidden, and a swipe from the edge shows them only
        // briefly.
        int flags = View.SYSTEM_UI_FLAG_LAYOUT_STABLE
                | View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN
                | View.SYSTEM_UI_FLAG_HIDE_NAVIGATION
                | View.SYSTEM_UI_FLAG_FULLSCREEN
                | View.SYSTEM_UI_FLAG_IMMERSIVE
                | View.SYSTEM_UI_FLAG_IMMERSIVE_STICKY;
        getWindow().getDecorView().setSystemUiVisibility(flags);
    }

    private void showSystemUI() {
        int flags = View.SYSTEM_UI_FLAG_LAYOUT_STABLE
                | View.SYSTEM_UI_FLAG_LAYOUT_HIDE_NAVIGATION
                | View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN;
        getWindow().getDecorView().setSystemUiVisibility(flags);
    }

    public float getBrightness() {
        // Reads this window's own brightness override, not the system setting.
        WindowManager.LayoutParams lp = getWindow().getAttributes();
        float brightness = lp.screenBrightness;
        // -1 means the window follows the system brightness, which this code treats as the 0.5
        // midpoint.
        if (lp.screenBrightness == -1) {
            brightness = 0.5f;
        }
        // round to one decimal place
        brightness = (float) (Math.round((double) brightness * 10.0) / 10.0);
        Log.d(TAG, "getBrightness "+brightness);
        return brightness;
    }

    public void setBrightness(float mBackLightValue) {
        // The value changes only this window's brightness, not the system setting.
        if (!(mBackLightValue >= 0 && mBackLightValue <= 1.0f))
            return;
        WindowManager.LayoutParams lp = getWindow().getAttributes();
        lp.screenBrightness = mBackLightValue;
        getWindow().setAttributes(lp);
        Log.d(TAG, "setBrightness "+mBackLightValue);
    }

    private void LoadPreferences(){
        SharedPreferences mSettings = PreferenceManager.getDefaultSharedPreferences(this);
        // Defaults to false, so automatic picture-in-picture stays off until the preference is
        // turned on.
        pipEnable = mSettings.getBoolean(APP_PREFERENCES_PICTURE_IN_PICTURE, false);
    }

    private void SavePreferences(String varName, Boolean varValue) {
        SharedPreferences mSettings = PreferenceManager.getDefaultSharedPreferences(this);
        SharedPreferences.Editor editor = mSettings.edit();
        editor.putBoolean(varName, varValue);
        // Used here only to store false for the picture-in-picture flag after a failed entry.
        editor.apply(); // apply changes asynchronously
    }

    //******************************************************************************************************
    int currentRatio = 0;

    @Override
    public void onNewLayout(IVLCVout vlcVout, int width, int height, int visibleWidth, int visibleHeight, int sarNum, int sarDen) {
        // A zero width or height is ignored.
        if (width * height == 0)
            return;

        // store video size and fit the surface to it
        mVideoWidth = width;
        mVideoHeight = height;
        // setSize stores the size again and does the fitting.
        setSize(mVideoWidth, mVideoHeight);
    }

    /**
     * Last video size reported by LibVLC, in pixels.
     */
    private int mVideoWidth = 0;
    private int mVideoHeight = 0;

    private void setSize(int width, int height) {
        // Fits the surface to the window while keeping the video's aspect ratio, and sets the
        // surface buffer to the video's own size.
        Log.d(TAG, "setSize in: "+width+"/"+height);
        mVideoWidth = width;
        mVideoHeight = height;
        // A product of 1 or less means there is no usable size yet.
        if (mVideoWidth * mVideoHeight <= 1)
            return;

        // The surface exists only between setUpVideoView and releasePlayer.
        if (mSurfaceHolder == null || mSurfaceView == null)
            return;

        // get screen size
        int w = getWindow().getDecorView().getWidth();
        // Window size, not display size, so the result fits the area the activity actually has.
        int h = getWindow().getDecorView().getHeight();

        boolean isPortrait = getResources().getConfiguration().orientation == Configuration.ORIENTATION_PORTRAIT;

        // Swaps the sides when the window size does not yet match the reported orientation, so
        // width is the long side in landscape.
        if (w > h && isPortrait || w < h && !isPortrait) {
            int i = w;
            w = h;
            h = i;
        }

        // Letterbox or pillarbox: a 640x480 video in a 1920x1080 window gives 1440x1080, and a
        // 1920x800 video gives 1920x800.
        float videoAR = (float) mVideoWidth / (float) mVideoHeight;
        float screenAR = (float) w / (float) h;
        if (screenAR < videoAR)
            h = (int) (w / videoAR);
        else
            w = (int) (h * videoAR);

        // force surface buffer size
        mSurfaceHolder.setFixedSize(mVideoWidth, mVideoHeight);

        // set display size
        ViewGroup.LayoutParams lp = mSurfaceView.getLayoutParams();

        // currentRatio 0 uses the fitted size; 1 stretches the surface to the whole window; any
        // other value leaves the layout size unchanged.
        if (currentRatio == 0){
            lp.width = w;
            lp.height = h;
        } else if (currentRatio == 1){
            lp.width = getWindow().getDecorView().getWidth();
            lp.height = getWindow().getDecorView().getHeight();
        }

        Log.d(TAG, "setSize out: "+lp.width+"/"+lp.height);


        // Applying the layout parameters triggers a new layout with the computed size.
        mSurfaceView.setLayoutParams(lp);

        // Asks for a redraw at the new size.
        mSurfaceView.invalidate();
        Log.d(TAG, "getSizeEND");
    }

    /**
     * Required by IVLCVout.Callback; surface creation needs no extra work here.
     */
    @Override
    public void onSurfacesCreated(IVLCVout vlcVout) {
    }

    /**
     * Required by IVLCVout.Callback; the surface is detached in releasePlayer instead.
     */
    @Override
    public void onSurfacesDestroyed(IVLCVout vlcVout) {
    }

    private void FormatMenu() {
    }
}
