/*
 * Shows TV channels in landscape and lets the user filter them by category, by favourites or by a
 * name search, browse a channel's programme guide, and pass playback to an external player app
 * through an intent that carries a playlist. Three ViewModels supply channels, guide entries and
 * categories. Their LiveData observers copy the data into listAllChannel, listChannel, listTVGuide
 * and listTVCategory, and the two adapters read listChannel and listTVGuide. Handlers drive a
 * clock, a minute-by-minute channel sync, a delayed guide sync and channel entry by digits from a
 * remote. When the player finishes, onActivityResult stores the decoder mode it reports and moves
 * the selection to the channel it was playing.
 */
package ru.pelverel.adrenalin.activity;

import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.ActivityInfo;
import android.content.res.Configuration;
import android.media.AudioManager;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.preference.PreferenceManager;
import android.speech.RecognizerIntent;
import android.util.Log;
import android.view.ContextThemeWrapper;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageButton;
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

import org.acra.ACRA;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

import ru.pelverel.adrenalin.AdrenalineApplication;
import ru.pelverel.adrenalin.R;
import ru.pelverel.adrenalin.adapters.ChannelsAdapter;
import ru.pelverel.adrenalin.adapters.TVGuideAdapter;
import ru.pelverel.adrenalin.api.MiddlewareApi;
import ru.pelverel.adrenalin.models.ResponseBody;
import ru.pelverel.adrenalin.models.tv.categories.TVCategory;
import ru.pelverel.adrenalin.models.tv.categories.TVCategoryViewModel;
import ru.pelverel.adrenalin.models.tv.channels.TVChannel;
import ru.pelverel.adrenalin.models.tv.channels.TVChannelViewModel;
import ru.pelverel.adrenalin.models.tv.channels.TVGuide;
import ru.pelverel.adrenalin.models.tv.channels.TVGuideViewModel;
import ru.pelverel.adrenalin.utils.MXPackageUtil;
import ru.pelverel.adrenalin.utils.ToastNotification;

public class TVMXPlayerActivity extends AppCompatActivity {

    /**
     * Built from the runtime class, so a subclass logs under its own name.
     */
    private final String TAG = getClass().getName();
    protected ToastNotification toast = null;

    /**
     * Preference keys. The decoder mode is stored as a string, because onActivityResult writes it
     * through the String overload of SavePreferences.
     */
    private static final String APP_PREFERENCES_TVCHANNEL_LASTVIEWED = "tvchannel_lastviewed";
    private static final String APP_PREFERENCES_DISABLE_AGE_RESTRICTIONS= "disable_age_restrictions";

    private static final String APP_PREFERENCES_DECODER_TV= "decoder_tv";


    /**
     * Used as the value of decodeMode when no decoder preference is stored yet.
     */
    private static final byte DECODER_SW = 2;


    private TextView tvCategoryName;

    private ListView lvTVGuide;

    private ConstraintLayout layoutAddDelTVFavorite;
    private ConstraintLayout layoutTVGuide;

    private TextView tvDateTime;

    private ListView lvChannels;

    private ConstraintLayout layoutDialogFind;

    private ImageButton ibDialogFindMicr;
    private ConstraintLayout layoutTVReturn;
    private ConstraintLayout layoutTVFind;
    private ConstraintLayout layoutTVCategory;
    private EditText etDialogFindText;
    private Button bDialogFindSearch;
    private Button bDialogFindClear;
    private Button bDialogFindClose;


    private TextView tvNumber;

    /**
     * Each Handler below is created on the main thread in runnableInitialization, so its runnables
     * may touch views directly.
     */
    private Handler handlerNumber;
    private Runnable runnableNumber;

    private Handler handlerDateTime;
    private Runnable runnableDateTime;
    private Handler handlerSyncChannel;
    private Runnable runnableSyncChannel;

    private Handler handlerTVGuide;
    private Runnable runnableTVGuide;


    MiddlewareApi middlewareApi = null;

    /**
     * Request codes that let onActivityResult tell a speech-recognition result from a result
     * returned by the player.
     */
    final int VOICE_CODE = 100;
    final int REQUEST_CODE = 28673; //MX Player

    boolean disableAgeRestrictions = false;
    /**
     * While true, database updates do not replace the visible list, and Back closes the search
     * panel first.
     */
    boolean showDialogFind = false;
    /**
     * False while the guide list is on screen. Back uses it to return to the channel list before
     * it leaves the activity.
     */
    boolean showChannels = true;

    /**
     * Filter mode read by refreshInterfaceChannel: a negative value shows all channels, 0 shows
     * favourites, and a positive value shows only channels whose category.id equals it.
     */
    int categoryId = -1;
    /**
     * Number (not position) of the last channel played, loaded from preferences and turned into a
     * position on the first channel refresh.
     */
    int channelNum = 0; //последний просматриваемый телеканал

    /**
     * Positions in listChannel. currentChannel is the channel last played or checked.
     * selectedChannel follows focus and long presses and is used by the guide, the menu and the
     * favourite toggle.
     */
    int currentChannel = 0;
    int selectedChannel = 0;

    int currentTVGuide = 0;
    int selectedTVGuide = 0;


    /**
     * Makes the first non-empty channel list restore the last viewed channel and show the channel
     * list only once.
     */
    public Boolean firstRun = true;
    public Boolean favorite = false;

    private ProgressBar pbLoad = null;

    /**
     * The channel and programme last chosen. StartMXPlayer builds its URIs from them, so they must
     * be set before it runs.
     */
    TVChannel mTVChannel = null;
    TVGuide mTVGuide = null;



    /**
     * listAllChannel holds the full unfiltered set, which searches and category changes start
     * from. listChannel is the filtered view that the adapter shows and that list positions index
     * into.
     */
    List<TVChannel> listAllChannel = new ArrayList<>();
    List<TVChannel> listChannel = new ArrayList<>();
    List<TVGuide> listTVGuide = new ArrayList<>();
    List<TVCategory> listTVCategory = new ArrayList<>();

    TVChannelViewModel mTVChannelViewModel;
    TVGuideViewModel mTVGuideViewModel;
    TVCategoryViewModel mTVCategoryViewModel;

    /**
     * Sent to the player with each launch and replaced by the value the player returns.
     */
    public byte decodeMode = DECODER_SW;


    private ChannelsAdapter channelsAdapter;
    private TVGuideAdapter tvguideAdapter;
    int currentVolume;
    int maximumVolume;
    AudioManager audioManager = null;

    /**
     * Digits typed so far. pressNumber appends to it and runnableNumber consumes it and clears it.
     */
    private String channelCode = "";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);
        setContentView(R.layout.activity_tv_mxplayer);

        middlewareApi = AdrenalineApplication.getMiddlewareApi();
        toast = new ToastNotification(getApplicationContext());

        audioManager = (AudioManager) getSystemService(Context.AUDIO_SERVICE);
        currentVolume = audioManager.getStreamVolume(AudioManager.STREAM_MUSIC);
        maximumVolume = audioManager.getStreamMaxVolume(AudioManager.STREAM_MUSIC);

        guiInitialization();
        LoadPreferences();
        actionInitialization();
        runnableInitialization();
        viewModelProviderInitialization();
    }

    /**
     * The adapters keep references to listChannel and listTVGuide, so those lists must be cleared
     * and refilled in place, never reassigned, or the views stop showing updates.
     */
    public void guiInitialization() {
        pbLoad = findViewById(R.id.pbLoad);

        layoutDialogFind = findViewById(R.id.layoutDialogFind);
        layoutDialogFind.setVisibility(View.GONE);
        ibDialogFindMicr = findViewById(R.id.ibDialogFindMicr);
        etDialogFindText = findViewById(R.id.etDialogFindText);
        bDialogFindSearch = findViewById(R.id.bDialogFindSearch);
        bDialogFindClear = findViewById(R.id.bDialogFindClear);
        bDialogFindClose = findViewById(R.id.bDialogFindClose);


        tvNumber = findViewById(R.id.tvNumber);
        tvDateTime = findViewById(R.id.tvDateTime);
        tvCategoryName = findViewById(R.id.tvCurrentTVCategoryName);


        lvChannels = findViewById(R.id.lvChannels);
        lvChannels.setVerticalScrollbarPosition(View.SCROLLBAR_POSITION_LEFT); //размещение на левой стороне


        lvTVGuide = findViewById(R.id.lvTVGuide);
        lvTVGuide.setVerticalScrollbarPosition(View.SCROLLBAR_POSITION_LEFT); //размещение на левой стороне
        lvTVGuide.setVisibility(View.GONE);
        layoutTVReturn = findViewById(R.id.layoutTVReturn);
        layoutTVFind = findViewById(R.id.layoutTVFind);
        layoutTVCategory = findViewById(R.id.layoutTVCategory);
        layoutTVGuide = findViewById(R.id.layoutTVGuide);
        layoutAddDelTVFavorite = findViewById(R.id.layoutAddDellTVFavorite);

        channelsAdapter = new ChannelsAdapter(getApplicationContext(), listChannel);
        lvChannels.setAdapter(channelsAdapter);

        tvguideAdapter= new TVGuideAdapter(getApplicationContext(), listTVGuide);
        lvTVGuide.setAdapter(tvguideAdapter);
    }

    @Override
    protected void onStart() {
        super.onStart();
        hideSystemUI();
    }

    @Override
    protected void onResume() {
        super.onResume();
    }

    @Override
    protected void onStop() {
        showSystemUI();
        super.onStop();
    }

    @Override
    protected void onDestroy() {
        Log.d(TAG, "onEvent: onDestroy");
        handlerSyncChannel.removeCallbacks(runnableSyncChannel);
        handlerDateTime.removeCallbacks(runnableDateTime);
        super.onDestroy();
    }

    /**
     * Wires clicks, long presses and focus changes to the actions. The remote keys in onKeyDown
     * reach the same actions.
     */
    public void actionInitialization() {

        layoutTVReturn.setOnClickListener(view -> onReturn());


        //поиск телеканала или передачи
        layoutTVFind.setOnClickListener(view -> HideShowDialogFind());
        //категория телеканала
        layoutTVCategory.setOnClickListener(view -> ShowMenuTVCategory());

        layoutAddDelTVFavorite.setOnClickListener(view -> setFavoriteOptions());

        layoutTVGuide.setOnClickListener(view -> ShowTVGuide());


        // A tap plays the channel live: it records the position as both selected and current,
        // saves the channel number for the next start, and schedules a guide sync before launching
        // the player.
        lvChannels.setOnItemClickListener((parent, itemClicked, position, id) -> {
            selectedChannel = position;
            currentChannel = selectedChannel;
            mTVChannel = listChannel.get(position);
            SavePreferences(APP_PREFERENCES_TVCHANNEL_LASTVIEWED, mTVChannel.number);


            startRefreshTVGuideDelay();
            StartMXPlayer(true);
        });

        // A long press changes only the selection, so the menu acts on this channel without
        // changing the one marked as playing.
        lvChannels.setOnItemLongClickListener((parent, view, position, id) -> {
            selectedChannel = position;

            ShowMenuMain();
            return true;
        });

        // Fires as D-pad focus moves. Each move restarts the 500 ms guide delay, so only the
        // channel where focus stops is synced.
        lvChannels.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> adapterView, View view, int position, long l) {
                Log.d(TAG, "lvChannels setOnItemSelectedListener "+selectedChannel);
                selectedChannel = position;
                startRefreshTVGuideDelay();
            }

            @Override
            public void onNothingSelected(AdapterView<?> adapterView) {

            }
        });

        // Plays the archive of the chosen programme for mTVChannel, which ShowTVGuide set to the
        // channel whose guide is showing.
        lvTVGuide.setOnItemClickListener((parent, itemClicked, position, id) -> {
            selectedTVGuide = position;
            currentTVGuide = selectedTVGuide;
            mTVGuide = listTVGuide.get(position);

            StartMXPlayer(false);
        });

        ibDialogFindMicr.setOnClickListener(v -> startVoiceRecord());
        bDialogFindSearch.setOnClickListener(v -> FindText());
        bDialogFindClear.setOnClickListener(v -> ResetFind());
        bDialogFindClose.setOnClickListener(v -> HideShowDialogFind());
    }

    /**
     * Sets up the four Handler/Runnable pairs. Only the sync and the clock are started here; the
     * number and guide runnables wait for pressNumber and startRefreshTVGuideDelay.
     */
    private void runnableInitialization() {
        handlerSyncChannel = new Handler();
        // Resyncs the channel database every 60 seconds by reposting itself.
        runnableSyncChannel = () -> {
            mTVChannelViewModel.SyncBase();
            handlerSyncChannel.postDelayed(runnableSyncChannel, 60000);
        };
        // post, not a direct call, so the first sync runs after onCreate returns, by which time
        // viewModelProviderInitialization has assigned mTVChannelViewModel.
        handlerSyncChannel.post(runnableSyncChannel);


        handlerNumber = new Handler();
        // Runs 1.5 s after the last digit. It looks the typed number up in the filtered
        // listChannel by channel number, not by position. For example, pressing 1 then 2 within
        // that time gives "12", and the channel numbered 12 is checked and scrolled to, but not
        // played.
        runnableNumber = () -> {
            tvNumber.setText("");
            tvNumber.setVisibility(View.GONE);

            try {

                // channelCode is never empty here, because pressNumber appends before posting. Too
                // many digits for an int throw NumberFormatException and show the warning toast.
                final int number = Integer.parseInt(channelCode);

                for (TVChannel channel : listChannel) {
                    if (channel.number == number) {
                        mTVChannel = channel;

                        selectedChannel = listChannel.indexOf(mTVChannel);
                        currentChannel = selectedChannel;

                        lvChannels.setItemChecked(currentChannel, true);
                        lvChannels.setSelection(currentChannel);

                        SavePreferences(APP_PREFERENCES_TVCHANNEL_LASTVIEWED, mTVChannel.number);
                        return;
                    }
                }
                toast.Info("Телеканал не найден", Gravity.TOP | Gravity.CENTER_HORIZONTAL, Toast.LENGTH_SHORT);
            } catch (NumberFormatException e) {
                toast.Warning("Не верный номер телеканала", Gravity.TOP | Gravity.CENTER_HORIZONTAL, Toast.LENGTH_SHORT);
            } finally {
                // Runs on every path, including the early return after a match, so the next digit
                // starts a new number.
                channelCode = "";
            }
        };


        handlerDateTime = new Handler();
        runnableDateTime = () -> {
            // Redraws the date and time in the default locale, for example a full weekday name
            // followed by 05.03.2024 18:40.
            final SimpleDateFormat sdf = new SimpleDateFormat("EEEE, dd.MM.yyyy HH:mm", Locale.getDefault());
            tvDateTime.setText(sdf.format(Calendar.getInstance().getTime()));
            // Reschedules itself every second to keep the clock current, until onDestroy removes it.
            handlerDateTime.postDelayed(runnableDateTime, 1000);
        };
        handlerDateTime.post(runnableDateTime);

        handlerTVGuide = new Handler();
        // A one-shot runnable with no repost. startRefreshTVGuideDelay schedules it and it syncs
        // the guide for the channel at selectedChannel. Until a channel has been chosen it keeps
        // the guide list hidden instead.
        runnableTVGuide = () -> {
            if (mTVChannel!=null) {
                Log.d(TAG, "onEvent: SyncTVGuide");
                if (listChannel.get(selectedChannel)!=null) {
                    mTVGuideViewModel.SyncBase(listChannel.get(selectedChannel).id);
                }
            } else {
                lvTVGuide.setVisibility(View.GONE);
            }

        };

    }

    /**
     * Observers are bound to this activity's lifecycle, so they deliver on the main thread and
     * stop after destruction.
     */
    public void viewModelProviderInitialization() {
        mTVChannelViewModel = ViewModelProviders.of(this).get(TVChannelViewModel.class);
        mTVChannelViewModel.getAllChannels().observe(this, lTVChannel -> refreshInterfaceChannel(lTVChannel, false));

        mTVGuideViewModel = ViewModelProviders.of(this).get(TVGuideViewModel.class);
        mTVGuideViewModel.getAllGuide().observe(this, this::refreshInterfaceTVGuide);

        mTVCategoryViewModel = ViewModelProviders.of(this).get(TVCategoryViewModel.class);
        mTVCategoryViewModel.getAllCategories().observe(this, this::refreshInterfaceTVCategory);

    }


    /**
     * Ignores a null or empty list. fromFind lets ResetFind restore the list while the search
     * panel is open. The filter for categoryId is applied to whatever list is passed in, so search
     * results are filtered again here.
     */
    public void refreshInterfaceChannel(List<TVChannel> lChannel, boolean fromFind) {
        Log.d(TAG, "onEvent: refreshInterfaceChannels1");
        List<TVChannel> resultList = null;
        if (lChannel == null) return;
        if (!lChannel.isEmpty()) {

            // listAllChannel takes each list from the database, and otherwise keeps the fullest
            // list seen. A smaller list, such as search results passed in by FindText, never
            // replaces it, so ResetFind and the category menu can go back to every channel.
            if (lChannel.size()>=listAllChannel.size() || lChannel == mTVChannelViewModel.getAllChannels().getValue()) {
                listAllChannel = lChannel;
            }

            // Database updates that arrive while the search panel is open still refresh
            // listAllChannel above, but leave the visible list alone.
            if (showDialogFind&& !fromFind) return;

            if (categoryId == 0) {
                resultList = getListChannelFavorite(lChannel);
            } else if (categoryId > 0) {
                resultList = getListChannelInCategory(lChannel);
            } else {
                resultList = lChannel;
            }

            listChannel.clear();
            listChannel.addAll(resultList);
            channelsAdapter.notifyDataSetChanged();

            // getIdLastViewed turns the saved channel number into a position, which is then used
            // directly as an index into listChannel.
            if (firstRun) {
                firstRun = false;
                currentChannel = mTVChannelViewModel.getIdLastViewed(channelNum);
                selectedChannel = currentChannel;
                lvChannels.setItemChecked(currentChannel, true);
                mTVChannel = listChannel.get(selectedChannel);

                ShowChannels();
            }
            pbLoad.setVisibility(View.GONE);



            Log.d(TAG, "onEvent: refreshInterfaceChannels2");
        }
    }


    /**
     * Keeps channels flagged favorite, in their original order.
     */
    public List<TVChannel> getListChannelFavorite(List<TVChannel> lChannel) {
        List<TVChannel> resultList = new ArrayList<>();
        for (int i = 0; i < lChannel.size(); i++) {
            if (lChannel.get(i).favorite)
                resultList.add(lChannel.get(i));
        }
        return resultList;
    }


    /**
     * Case-insensitive substring match: lastIndexOf returns -1 only when the text does not occur
     * anywhere. For example, "news" matches "World News 24".
     */
    public List<TVChannel> getChannelByName(List<TVChannel> lChannel, String nameChannel) {
        List<TVChannel> resultList = new ArrayList<>();
        for (int i = 0; i < lChannel.size(); i++) {
            Log.d(TAG, "Channel name "+lChannel.get(i).name +" name|"+nameChannel+"|");
                if (lChannel.get(i).name.toLowerCase().lastIndexOf(nameChannel.toLowerCase())!=-1) {
                    Log.d(TAG, "Channel name EQUALS"+nameChannel);

                resultList.add(lChannel.get(i));
            }
        }
        return resultList;
    }

    /**
     * Keeps channels whose category id equals categoryId.
     */
    public List<TVChannel> getListChannelInCategory(List<TVChannel> lChannel) {
        List<TVChannel> resultList = new ArrayList<>();
        for (int i = 0; i < lChannel.size(); i++) {
            if (lChannel.get(i).category.id == categoryId)
                resultList.add(lChannel.get(i));
        }
        return resultList;
    }


    /**
     * Live URIs take the form base/alias/index.m3u8. Archive URIs add the programme start as Unix
     * time and its duration, as in base/alias/index-1700000000-3600.m3u8. onActivityResult
     * compares the player's returned URI with the live form, so both must be built by this method.
     */
    public Uri getChannelUri(TVChannel tvChannel, TVGuide tvGuide) {

        String uri;
        if (tvGuide ==null) {
            uri = getEncodeUTF(String.format("%s/%s/index.m3u8", tvChannel.flussonicBaseUrl, tvChannel.alias));
        } else {
            uri = getEncodeUTF(String.format("%s/%s/index-%s-%s.m3u8", tvChannel.flussonicBaseUrl, tvChannel.alias, tvGuide.getStartAsUnixTime(), tvGuide.getDuration()));
        }
        Log.d(TAG, "URI: " + uri);
        return Uri.parse(uri);
    }

    /**
     * Does nothing without a valid selection. The guide list shows whatever the last sync
     * delivered; ShowMenuMain schedules a sync before it calls this method.
     */
    public void ShowTVGuide() {
        if (listChannel.isEmpty()) return;
        if (listChannel.size()<=selectedChannel) return;
        showChannels = false;
        mTVChannel = listChannel.get(selectedChannel);

        // Scrolls the guide to the programme airing now, worked out from listTVGuide as it
        // currently is.
        currentTVGuide = getIdCurrentTVGuide();

        lvChannels.setVisibility(View.GONE);
        lvTVGuide.setVisibility(View.VISIBLE);
        lvTVGuide.requestFocus();
        lvTVGuide.requestFocusFromTouch();
        lvTVGuide.setSelection(currentTVGuide);
    }

    /**
     * Returns focus to the channel list and scrolls it to the channel last played or checked.
     */
    public void ShowChannels() {
        showChannels = true;
        lvTVGuide.setVisibility(View.GONE);
        lvChannels.setVisibility(View.VISIBLE);
        lvChannels.requestFocus();
        lvChannels.requestFocusFromTouch();
        lvChannels.setSelection(currentChannel);

    }



    /**
     * Toggles the search panel. On a television-type device the microphone button is hidden;
     * there, a voice result fills the field and the user presses Search.
     */
    public void HideShowDialogFind() {
        showDialogFind = !showDialogFind;
        if (showDialogFind) {
            if (checkIsTelevision()) {
                ibDialogFindMicr.setVisibility(View.GONE);
            }
            layoutDialogFind.setVisibility(View.VISIBLE);
            etDialogFindText.requestFocus();
        } else {
            layoutDialogFind.setVisibility(View.GONE);
        }
    }

    /**
     * Debounces guide syncs. For example, scrolling past five channels within 500 ms produces one
     * sync, for the last of them.
     */
    public void startRefreshTVGuideDelay() {
        handlerTVGuide.removeCallbacks(runnableTVGuide);
        handlerTVGuide.postDelayed(runnableTVGuide, 500);
    }

    /**
     * Consumes press and release so touches on the background do nothing else. Other actions are
     * passed on as unhandled.
     */
    @Override
    public boolean onTouchEvent(MotionEvent event) {

        if (event.getAction() == MotionEvent.ACTION_DOWN) {
            Log.d(TAG, "OnTouch DOWN1");
            return true;
        } else if (event.getAction() == MotionEvent.ACTION_UP) { // Release finger
            Log.d(TAG, "OnTouch UP1");
            return true;
        }
        return false;
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        Log.d(TAG, "onKeyDown");
        Log.d(TAG, "KEY NUM - " + keyCode);
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            if (showDialogFind) {
                HideShowDialogFind();
            } else if (!showChannels) {
                ShowChannels();
            } else {
                super.onBackPressed();
            }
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
            ShowTVGuide();
            return true;
        } else if (keyCode == KeyEvent.KEYCODE_VOLUME_UP) {
            // A flags value of 0 changes the media volume without showing the system volume panel.
            audioManager.adjustStreamVolume(AudioManager.STREAM_MUSIC, AudioManager.ADJUST_RAISE, 0);
            return true;
        } else if (keyCode == KeyEvent.KEYCODE_VOLUME_DOWN) {
            audioManager.adjustStreamVolume(AudioManager.STREAM_MUSIC, AudioManager.ADJUST_LOWER, 0);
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
        }
        return super.onKeyDown(keyCode, event);
    }

    /**
     * Each digit cancels the pending lookup and schedules it again 1.5 s later, so a number can be
     * typed digit by digit.
     */
    private void pressNumber(int number) {
        tvNumber.setVisibility(View.VISIBLE);
        handlerNumber.removeCallbacks(runnableNumber);
        channelCode += Integer.toString(number);
        tvNumber.setText(channelCode);
        handlerNumber.postDelayed(runnableNumber, 1500);
    }

    /**
     * Sticky immersive mode: swiping the bars in shows them briefly, and they hide again without
     * any code here.
     */
    private void hideSystemUI() {
        getWindow().getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_IMMERSIVE
                | View.SYSTEM_UI_FLAG_LAYOUT_STABLE
                | View.SYSTEM_UI_FLAG_IMMERSIVE_STICKY
                | View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN
                | View.SYSTEM_UI_FLAG_HIDE_NAVIGATION
                | View.SYSTEM_UI_FLAG_FULLSCREEN);
    }

    private void showSystemUI() {
        getWindow().getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_LAYOUT_STABLE
                | View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN
                | View.SYSTEM_UI_FLAG_LAYOUT_HIDE_NAVIGATION);
    }

    public static String getEncodeUTF(String txt) {
        try {
            txt = URLEncoder.encode(txt, "UTF-8");
            txt = txt.replace("%2F", "/");
            txt = txt.replace("%28", "(");
            txt = txt.replace("%29", ")");
            txt = txt.replace("%3A", ":");
            //поменяли пробелы на 20
            txt = txt.replace("+", "%20");
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
        }
        return txt;
    }


    /**
     * Menu positions 0 to 3 map to find, category, favourite toggle and guide. The favourite label
     * follows the selected channel's current flag.
     */
    private void ShowMenuMain() {

        if (listChannel.isEmpty()) return;
        if (listChannel.size()<=selectedChannel) return;

        String[] menuItem = new String[4];
        menuItem[0] = getString(R.string.btn_find);
        menuItem[1] = getString(R.string.btn_category);
        if (listChannel.get(selectedChannel)!=null) {
            menuItem[2] = getString(listChannel.get(selectedChannel).favorite ? R.string.txt_removefromfavorites : R.string.txt_addtofavorites);
        }
        menuItem[3] = getString(R.string.btn_tvguide);

        AlertDialog.Builder builder = new AlertDialog.Builder(new ContextThemeWrapper(this, R.style.Theme_AppCompat_DayNight_Dialog_Alert));
        builder.setIcon(R.mipmap.ic_launcher);
        builder.setTitle("Меню");
        builder.setItems(menuItem, (dialog, item) -> {
            switch (item) {
                case 0:
                    HideShowDialogFind();
                    break;
                case 1:
                    ShowMenuTVCategory();
                    break;
                case 2:
                    setFavoriteOptions();
                    break;
                case 3:
                    startRefreshTVGuideDelay();
                    ShowTVGuide();
                    break;
            }
        });
        builder.setCancelable(true);
        AlertDialog alert = builder.create();
        alert.show();
    }

    /**
     * The decoder preference is read as a string and parsed to a byte. When it is missing, the
     * default is DECODER_SW written as text.
     */
    private void LoadPreferences(){
        SharedPreferences  sp= PreferenceManager.getDefaultSharedPreferences(this);
        channelNum = sp.getInt(APP_PREFERENCES_TVCHANNEL_LASTVIEWED, 0);
        disableAgeRestrictions = sp.getBoolean(APP_PREFERENCES_DISABLE_AGE_RESTRICTIONS, false);
        decodeMode = Byte.valueOf(sp.getString(APP_PREFERENCES_DECODER_TV, String.valueOf(DECODER_SW)));
    }

    /**
     * apply() writes in the background, so a value saved just before a crash may be lost.
     */
    private void SavePreferences(String key, int value) {
        SharedPreferences  sp= PreferenceManager.getDefaultSharedPreferences(this);
        SharedPreferences.Editor edit_ref = sp.edit();
        edit_ref.putInt(key, value).apply();
    }

    private void SavePreferences(String key, String value) {
        SharedPreferences  sp= PreferenceManager.getDefaultSharedPreferences(this);
        SharedPreferences.Editor edit_ref = sp.edit();
        edit_ref.putString(key, value).apply();
    }

    /**
     * Leaves the activity in the same way Back does when the channel list is showing.
     */
    public void onReturn() {
        super.onBackPressed();
    }


    /**
     * Lists the categories in the order of listTVCategory. The chosen entry's id becomes
     * categoryId, and the full listAllChannel is filtered again, which also drops any search
     * result.
     */
    public void ShowMenuTVCategory() {
        int i = 0;
        String[] menuItem = new String[listTVCategory.size()];
        for (final TVCategory category : listTVCategory) {
            menuItem[i] = category.name;
            i++;
        }

        AlertDialog.Builder builder = new AlertDialog.Builder(new ContextThemeWrapper(this, R.style.Theme_AppCompat_DayNight_Dialog_Alert));
        builder.setIcon(R.mipmap.ic_launcher);
        builder.setTitle(R.string.categories);
        builder.setItems(menuItem, (dialog, item) -> {
            if (item == -1) {
                tvCategoryName.setText(R.string.alltvchannels);
            } else if (item == 0) {
                tvCategoryName.setText(R.string.favorite);
            } else {
                // The header shows the category's name. Position 0 is labelled as favourites.
                tvCategoryName.setText(String.format("%s: %s", getString(R.string.category), listTVCategory.get(item).name));
            }
            categoryId = listTVCategory.get(item).id;
            refreshInterfaceChannel(listAllChannel, false);
        });
        builder.setCancelable(true);

        AlertDialog alert = builder.create();
        alert.show();

    }

    /**
     * Asks the server to add or remove the selected channel, depending on its current flag. The
     * channel is captured before the call, so the callback updates it even if the selection moves
     * meanwhile. A failure, or an unsuccessful response, only hides the progress bar and leaves
     * the flag as it was.
     */
    public void setFavoriteOptions() {
        if (listChannel.isEmpty()) return;
        if (listChannel.size()<=selectedChannel) return;
        final TVChannel channel = listChannel.get(selectedChannel);

        Call<ResponseBody> call;
        if (!channel.favorite) {
            pbLoad.setVisibility(View.VISIBLE);
            call = middlewareApi.setTVChannelFavoriteAdd(channel.id);
            call.enqueue(new Callback<ResponseBody>() {
                @Override
                public void onResponse(Call<ResponseBody> call, Response<ResponseBody> response) {
                    Log.d(TAG, "on Event: RESPONSE:" + response);
                    if (response.isSuccessful()) {
                        setChannelOptions(channel);
                        toast.Info("Телеканал " + channel.name + " добавлен в избранное", Gravity.TOP | Gravity.CENTER_HORIZONTAL, Toast.LENGTH_SHORT);
                    }

                    pbLoad.setVisibility(View.GONE);
                }

                @Override
                public void onFailure(Call<ResponseBody> call, Throwable t) {
                    pbLoad.setVisibility(View.GONE);
                }
            });

        } else {
            pbLoad.setVisibility(View.VISIBLE);
            call = middlewareApi.setTVChannelFavoriteRemove(channel.id);
            call.enqueue(new Callback<ResponseBody>() {
                @Override
                public void onResponse(Call<ResponseBody> call, Response<ResponseBody> response) {
                    Log.d(TAG, "on Event: RESPONSE:" + response);
                    if (response.isSuccessful()) {
                        setChannelOptions(channel);
                        toast.Info("Телеканал " + channel.name + " убран из избранного", Gravity.TOP | Gravity.CENTER_HORIZONTAL, Toast.LENGTH_SHORT);
                    }
                    pbLoad.setVisibility(View.GONE);
                }

                @Override
                public void onFailure(Call<ResponseBody> call, Throwable t) {
                    pbLoad.setVisibility(View.GONE);
                }
            });

        }
        lvChannels.requestFocus();
        lvChannels.requestFocusFromTouch();
    }

    /**
     * Flips the flag instead of setting it, so call it once per confirmed server change.
     * updateChannel stores the change, and the channels observer then redraws the list.
     */
    public void setChannelOptions(TVChannel channel) {
        Log.d(TAG, "setVideoOptions");
        if (channel!=null) {
            channel.favorite =!channel.favorite;

            mTVChannelViewModel.updateChannel(channel);
        }
    }


    /**
     * Replaces the guide entries in place so the adapter, which holds this list, sees them.
     */
    public void refreshInterfaceTVGuide(List<TVGuide> lTVGuide) {
        Log.d(TAG, "onEvent: refreshInterfaceTVGuide1");
        listTVGuide.clear();
        listTVGuide.addAll(lTVGuide);
        tvguideAdapter.notifyDataSetChanged();

        Log.d(TAG, "onEvent: refreshInterfaceTVGuide2");
    }

    /**
     * Kept only as data for ShowMenuTVCategory, which builds its dialog from it each time.
     */
    public void refreshInterfaceTVCategory(List<TVCategory> lTVCategory) {
        Log.d(TAG, "onEvent: refreshInterfaceTVCategories1");

        listTVCategory.clear();
        listTVCategory.addAll(lTVCategory);

        Log.d(TAG, "onEvent: refreshInterfaceTVCategories2");
    }

    /**
     * Starts free-form speech recognition in the default locale. Without a recognizer app a
     * warning toast is shown instead.
     */
    public void startVoiceRecord() {
        Log.d(TAG, "VOICE START");
        final Intent intentVoice = new Intent(RecognizerIntent.ACTION_RECOGNIZE_SPEECH);
        intentVoice.putExtra(RecognizerIntent.EXTRA_LANGUAGE_MODEL, RecognizerIntent.LANGUAGE_MODEL_FREE_FORM);
        intentVoice.putExtra(RecognizerIntent.EXTRA_LANGUAGE, Locale.getDefault().toString());
        intentVoice.putExtra(RecognizerIntent.EXTRA_PROMPT, "Произнесите наименование телеканала и нажмете кнопку назад");

        try {
            startActivityForResult(intentVoice, VOICE_CODE);
        } catch (ActivityNotFoundException e) {
            toast.Warning("На вашем устройстве не обнаружено распознавание речи", Gravity.TOP | Gravity.CENTER_HORIZONTAL, Toast.LENGTH_LONG);
        }

    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent intent) {

        super.onActivityResult(requestCode, resultCode, intent);
        Log.d(TAG, "onActivityResult");
        Log.d(TAG, "requestCode " + requestCode);

        Uri channelUri = null;
        if (requestCode == VOICE_CODE) {
            if (resultCode == RESULT_OK && null != intent) {
                Log.d(TAG, "VOICE DATA");

                final ArrayList<String> result = intent.getStringArrayListExtra(RecognizerIntent.EXTRA_RESULTS);
                if (result != null) {
                    Log.d(TAG, "VOICE RESULT NOT NULL");

                    if (result.size() > 0) {
                        Log.d(TAG, "VOICE SIZE " + result.size());
                        etDialogFindText.setText(result.get(0));

                        if (!checkIsTelevision()) FindText();
                    }
                }
            }
        } else if (requestCode == REQUEST_CODE) {
            if (resultCode == RESULT_OK && null != intent) {
                channelUri = intent.getData();
                byte extra = intent.getByteExtra("decode_mode", decodeMode);
                final String endBy = intent.getStringExtra("end_by");
                Log.d(TAG, "DECODE MODE" + extra);
                Log.d(TAG, "Ok - " + channelUri + " end-by:" + endBy);
                SavePreferences(APP_PREFERENCES_DECODER_TV, String.valueOf(extra));
                decodeMode = extra;
                if (listChannel!=null) {
                    for (int i = 0; i < listChannel.size(); i++) {
                        final TVChannel channel = listChannel.get(i);
                        if (channelUri.equals(getChannelUri(channel, null))) {
                            selectedChannel = i;
                            currentChannel = selectedChannel;
                            SavePreferences(APP_PREFERENCES_TVCHANNEL_LASTVIEWED, channel.number);
                            lvChannels.setSelection(currentChannel);
                            return;
                        }
                    }
                }

            }else{
                Log.d(TAG, "DATA NULL");
            }
        }
        super.onActivityResult(requestCode, resultCode, intent);
    }

    /**
     * Searches the full channel list, so a second search is not limited to the results of the
     * first. An empty field or no match only shows a toast, and the list stays as it was.
     */
    public void FindText() {
        if (!etDialogFindText.getText().toString().isEmpty()) {
            String text = etDialogFindText.getText().toString();
            HideShowDialogFind();
            // Searches listAllChannel, not the filtered list. The matches are narrowed to the
            // active category here, as refreshInterfaceChannel shows them.
            List<TVChannel> channels = getChannelByName(listAllChannel, text);
            if (categoryId >= 0) {
                channels = categoryId == 0 ? getListChannelFavorite(channels) : getListChannelInCategory(channels);
            }
            if (channels.size()>0) {
                refreshInterfaceChannel(channels, false);
            } else {
                toast.Info("Не найдены телеканалы по запросу '"+text+"'", Gravity.TOP | Gravity.CENTER_HORIZONTAL, Toast.LENGTH_LONG);
            }
        } else {
            toast.Info("Не указано наименование канала", Gravity.TOP | Gravity.CENTER_HORIZONTAL, Toast.LENGTH_SHORT);
        }
    }

    /**
     * Passes fromFind as true so the full list, filtered by the current category, comes back even
     * though the panel stays open.
     */
    private void ResetFind() {
        etDialogFindText.setText("");

        refreshInterfaceChannel(listAllChannel, true);
    }

    /**
     * True when the UI-mode type bits mark the device as a television.
     */
    private boolean checkIsTelevision(){
        int uiMode = getResources().getConfiguration().uiMode;
        return (uiMode & Configuration.UI_MODE_TYPE_MASK) == Configuration.UI_MODE_TYPE_TELEVISION;
    }

    /**
     * Gives up with a toast when MXPackageUtil finds no player package. The intent names the
     * player's activity and carries decode_mode, title, a playlist of URIs with matching names in
     * video_list and video_list.name, and return_result, which makes the player return the data
     * that onActivityResult reads.
     */
    public void StartMXPlayer(boolean online) {


        MXPackageUtil.MXPackageInfo mx = MXPackageUtil.getMXPackageInfo(getApplicationContext());
        if (mx == null) {
            toast.Warning("На вашем устройстве не обнаружен MX Player", Gravity.TOP | Gravity.CENTER_HORIZONTAL, Toast.LENGTH_LONG);
            return;
        }

        Log.d(TAG, "DECODE MODE2" + decodeMode);
        final Intent intentMXPlayer = new Intent(Intent.ACTION_VIEW);
        intentMXPlayer.setPackage(mx.packageName);
        intentMXPlayer.setClassName(mx.packageName, mx.activityName);


        intentMXPlayer.putExtra("decode_mode", decodeMode);

        final Uri[] playlist;
        final String[] playlistNames;

        int i = 0;
        // Live mode puts every channel in the filtered list into the playlist and opens at
        // mTVChannel. Archive mode lists every programme in the guide for mTVChannel and opens at
        // mTVGuide.
        if (online) {
            playlist = new Uri[listChannel.size()];
            playlistNames = new String[listChannel.size()];
            intentMXPlayer.setData(getChannelUri(mTVChannel, null));
            intentMXPlayer.putExtra("title", mTVChannel.name);
            for (TVChannel channel : listChannel) {
                playlist[i] = getChannelUri(channel, null);
                // The names array runs parallel to the playlist, so a channel without a name
                // leaves its slot null to keep the indices aligned.
                if (channel.name!=null)
                    playlistNames[i] = channel.name;
                i++;
            }

            intentMXPlayer.putExtra("video_list", playlist);
            intentMXPlayer.putExtra("video_list.name", playlistNames);

        } else {
            Log.d(TAG, "Channel " + mTVChannel.name);
            playlist = new Uri[listTVGuide.size()];
            playlistNames = new String[listTVGuide.size()];
            intentMXPlayer.setData(getChannelUri(mTVChannel, mTVGuide));
            intentMXPlayer.putExtra("title", mTVChannel.name + " / " + mTVGuide.title);
            for (TVGuide guide : listTVGuide) {
                playlist[i] = getChannelUri(mTVChannel, guide);

                if (mTVChannel.name!=null)
                    playlistNames[i] = mTVChannel.name + " / " + guide.title;
                i++;
            }
            intentMXPlayer.putExtra("video_list", playlist);
            intentMXPlayer.putExtra("video_list.name", playlistNames);
        }

        intentMXPlayer.putExtra("return_result", true);

        try {
            startActivityForResult(intentMXPlayer, REQUEST_CODE);
        } catch (ActivityNotFoundException e) {
            toast.Warning("Проблема с запуском MX Player", Gravity.TOP | Gravity.CENTER_HORIZONTAL, Toast.LENGTH_LONG);
            // A failed launch is reported to ACRA without crashing, with a custom tag naming the
            // player.
            ACRA.getErrorReporter().putCustomData("MXPlayer", "error start");
            ACRA.getErrorReporter().handleSilentException(e);
        }


    }

    /**
     * Returns the position of the first programme whose end is after now, which is the one airing
     * if the guide is in time order. For example, with programmes ending at 10:00, 11:00 and 12:00
     * and the time 10:30, it returns 1. An empty guide, or one that has fully ended, gives 0.
     */
    public int getIdCurrentTVGuide() {
        final long startTime = System.currentTimeMillis();
        final Calendar currentDate = Calendar.getInstance();

        int id = 0;
        for (TVGuide item : listTVGuide) {
            if (item.getEndAsDate().after(currentDate)) {
                id = listTVGuide.indexOf(item);
                break;
            }
        }
        long timeMili = System.currentTimeMillis() - startTime;
        Log.d(TAG, "onEvent: getIdCurrentTVGuide " + id + " " + timeMili + "ms");
        return id;
    }

}
