/*
 * Runs the landscape home screen: four tiles and two info panels open other activities, while the
 * clock, weather, balance and network icons stay current. Between onStart and onStop a broadcast
 * receiver checks connectivity on a worker thread and posts results through handlers built with
 * the activity. The connectivity result either sets local mode or triggers a middleware probe that
 * fetches video categories. A reachable middleware selects network mode; anything else selects
 * local mode, which hides the TV tile. The mode lives in a static field that the Movies tile
 * reads, and onResume restarts the clock and refreshes weather and balance.
 */
package ru.pelverel.adrenalin.activity;

import static android.Manifest.permission.READ_EXTERNAL_STORAGE;
import static android.Manifest.permission.WRITE_EXTERNAL_STORAGE;

import android.app.AlertDialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.SharedPreferences;
import android.content.pm.ActivityInfo;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.res.Configuration;
import android.graphics.Typeface;
import android.net.ConnectivityManager;
import android.net.wifi.WifiManager;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.preference.PreferenceManager;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.activity.OnBackPressedCallback;
import androidx.annotation.NonNull;
import androidx.appcompat.app.AppCompatActivity;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.core.app.ActivityCompat;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

import org.json.JSONObject;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

import ru.pelverel.adrenalin.AdrenalineApplication;
import ru.pelverel.adrenalin.R;
import ru.pelverel.adrenalin.api.AppApi;
import ru.pelverel.adrenalin.api.BillingApi;
import ru.pelverel.adrenalin.api.MiddlewareApi;
import ru.pelverel.adrenalin.models.MainButton;
import ru.pelverel.adrenalin.models.billing.BillingUserInfo;
import ru.pelverel.adrenalin.models.billing.IpService;
import ru.pelverel.adrenalin.models.videoclub.category.Categories;
import ru.pelverel.adrenalin.utils.Launcher;
import ru.pelverel.adrenalin.utils.NetworkUtil;
import ru.pelverel.adrenalin.utils.ToastNotification;
import ru.pelverel.adrenalin.utils.UpdateApp;
import ru.pelverel.adrenalin.utils.Weather;

public class MainActivity extends AppCompatActivity implements View.OnClickListener, View.OnTouchListener {

    /**
     * Built from the runtime class, so a subclass would log under its own name.
     */
    private final String TAG = getClass().getName();
    /**
     * Time of the last back press in milliseconds, shared by every instance because it is static;
     * it starts at 0, so the first press after launch never exits.
     */
    private static long back_pressed;
    AdrenalineApplication app = null;
    MiddlewareApi middlewareApi = null;
    BillingApi billingApi = null;
    AppApi appApi = null;
    protected ToastNotification toast = null;
    List<MainButton> lMainButton;
    Handler handlerCheckESmartIsAvailable = new Handler();
    Handler handlerCheckNetworkStatus = new Handler();
    Handler handlerShowTime = new Handler();
    Handler handlerWeather = new Handler();

    ConstraintLayout activityMain;
    ProgressBar pbLoad;
    ConstraintLayout bTV, bMovies, bMessages, bSettings;
    TextView tvTemperature, separatorWeatherTime;
    TextView iconWeather;
    TextView tvTime, tvDate, tvDayOfWeek;
    TextView tvBalanceValue, tvUidText, tvUidValue;
    TextView tvVersion;
    TextView tvCountMessages;
    ImageView iconWiFi, iconMobile, iconEthernet;
    ImageView iconNetwork;
    View last_itemview_selected = null;

    BroadcastReceiver networkChangeReceiver = null;
    Runnable runnableCheckESmartIsAvailable;
    Runnable runnableShowTime;
    ConstraintLayout layoutTalkMe;
    ConstraintLayout layoutInfoBalance;
    Typeface weatherFont;
    Typeface balanceFont;
    private UpdateApp updateApp = null;

    /**
     * Mode values compared against MODE_CURRENT; 0 is used as "no mode yet", so the first real
     * mode is always applied.
     */
    private static final int MODE_LOCAL = 1;
    private static final int MODE_NETWORK = 2;
    /**
     * Static, so it outlives a recreated activity; onCreate resets it to 0 before any probe result
     * arrives.
     */
    private static int MODE_CURRENT;

    /**
     * Keys in the default SharedPreferences that this class writes through the SavePreferences
     * overloads.
     */
    private static final String APP_PREFERENCES_TOUCH_DEVICE = "touchDevice";
    private static final String APP_PREFERENCES_FIRST_START = "AppFirstStart";
    private static final String APP_PREFERENCES_PARENT_CONTROL_PASSWD = "parentcontrol_masterpassword";

    private static final String APP_PREFERENCES_UID = "uid";
    private static final String APP_PREFERENCES_BALANCE = "Balance";
    private static final String APP_PREFERENCES_USERAGENT = "UserAgent";
    private static final String APP_PREFERENCES_ESMART_URL = "ESmartServer";
    private static final String APP_PREFERENCES_BILLING_URL = "BillingServer";
    private static final String APP_PREFERENCES_TIMEOUT = "TimeOut";
    private static final String APP_PREFERENCES_CONNECTTIMEOUT = "ConnectTimeOut";
    private static final String APP_PREFERENCES_READTIMEOUT = "ReadTimeOut";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        Log.d(TAG, "onEvent: onCreate");
        super.onCreate(savedInstanceState);
        // The layout is shown in landscape only, whatever the device orientation.
        setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);

        setContentView(R.layout.activity_main);
        registerOnBackInvokedCallback();

        app = (AdrenalineApplication) getApplication();
        appApi = AdrenalineApplication.getAppApi();
        middlewareApi = AdrenalineApplication.getMiddlewareApi();
        billingApi = AdrenalineApplication.getBillingApi();

        toast = new ToastNotification(getApplicationContext());
        // Resetting here means the first changeModeOperation call after creation always rebuilds
        // the tiles and focus, even if a previous instance left a mode in the static field.
        MODE_CURRENT = 0;

        // Views must be looked up first, because the listeners and the probe runnable set up in
        // the next two calls reference these fields.
        guiInitialization();
        actionInitialization();
        // Must run before onStart registers the receiver, since the receiver's callbacks post this
        // runnable.
        runnableInitialization();

        showVersion();
        // Runs on every creation, so the touchDevice flag is reset to false each time the activity
        // is built.
        setGlobalPreference();

        // Only on a fresh launch; a recreation after a configuration change passes a non-null
        // bundle and skips the welcome check.
        if (savedInstanceState == null)
            checkFirstStart(this);

        // Kept in a field because onRequestPermissionsResult forwards every result to this object.
        updateApp = new UpdateApp(this);
        updateApp.checkForAppUpdate();
    }

    public void registerOnBackInvokedCallback(){
        getOnBackPressedDispatcher().addCallback(this, new OnBackPressedCallback(true) {
            @Override
            public void handleOnBackPressed() {
                Log.d(TAG, "onEvent: onBackPressed");
                // Example: a press at time t shows the toast and stores t; a press at t+1500
                // passes because t+2000 > t+1500 and finishes; a press at t+2500 instead shows the
                // toast again.
                if (back_pressed + 2000 > System.currentTimeMillis())
                { finish(); }
                else { toast.Info(getString(R.string.pressagaintoexit), Gravity.TOP | Gravity.CENTER, ToastNotification.LENGTH_SHORT); }
                // Updated on both branches, so every press opens a new two-second window measured
                // from itself.
                back_pressed = System.currentTimeMillis();
            }
        });
    }

    public void guiInitialization() {
        activityMain = (ConstraintLayout) findViewById(R.id.activityMain);
        pbLoad = (ProgressBar) findViewById(R.id.pbLoad);
        bTV = (ConstraintLayout) findViewById(R.id.bTV);
        bMovies = (ConstraintLayout) findViewById(R.id.bMovies);
        bMessages = (ConstraintLayout) findViewById(R.id.bMessages);
        bSettings = (ConstraintLayout) findViewById(R.id.bSettings);
        // Starts on the TV tile; onClick replaces it with whichever tile was clicked.
        last_itemview_selected = bTV;

        tvCountMessages = (TextView) findViewById(R.id.tvCountMessages);
        // The message counter starts hidden and nothing in this class shows it.
        tvCountMessages.setVisibility(View.GONE);

        separatorWeatherTime = (TextView) findViewById(R.id.SeparatorWeatherTime);
        tvTemperature = (TextView) findViewById(R.id.tvTemperature);
        iconWeather = (TextView) findViewById(R.id.iconWeather);
        // The weather icon is a text glyph: renderWeather sets a string resource whose characters
        // are drawn with this asset font.
        weatherFont = Typeface.createFromAsset(getAssets(), "fonts/weather.ttf");
        iconWeather.setTypeface(weatherFont);

        tvTime = (TextView) findViewById(R.id.tvTime);
        tvDate = (TextView) findViewById(R.id.tvDate);
        tvDayOfWeek = (TextView) findViewById(R.id.tvDayOfWeek);

        layoutTalkMe = (ConstraintLayout) findViewById(R.id.layoutTalkMe);

        layoutInfoBalance = (ConstraintLayout) findViewById(R.id.layoutInfoBalance);
        tvBalanceValue = (TextView) findViewById(R.id.tvBalanceValue);
        balanceFont = Typeface.createFromAsset(getAssets(), "fonts/pt-sans.ttf");
        tvBalanceValue.setTypeface(balanceFont);

        tvUidText = (TextView) findViewById(R.id.tvUidText);
        tvUidValue = (TextView) findViewById(R.id.tvUidValue);

        tvVersion = (TextView) findViewById(R.id.tvVersion);

        iconMobile = (ImageView) findViewById(R.id.iconMobile);
        iconEthernet = (ImageView) findViewById(R.id.iconEthernet);
        iconWiFi = (ImageView) findViewById(R.id.iconWiFi);
        iconNetwork = (ImageView) findViewById(R.id.iconNetwork);

        // All connection icons start hidden until refreshInfoNetwork picks which to show.
        iconWiFi.setVisibility(View.GONE);
        iconMobile.setVisibility(View.GONE);
        iconEthernet.setVisibility(View.GONE);
        iconNetwork.setVisibility(View.GONE);
    }

    public void actionInitialization() {
        // Clicks route to other screens; the touch listeners below only record that a touch screen
        // was used, and they return false so the click still fires.
        bTV.setOnClickListener(this);
        bMovies.setOnClickListener(this);
        bMessages.setOnClickListener(this);
        bSettings.setOnClickListener(this);

        bTV.setOnTouchListener(this);
        bMovies.setOnTouchListener(this);
        bMessages.setOnTouchListener(this);
        bSettings.setOnTouchListener(this);

        // The TalkMe panel and the balance panel open their screens directly, independent of the
        // current mode.
        layoutTalkMe.setOnClickListener(view -> {
            Intent intentTalkMe = new Intent(this, TalkMeActivity.class);
            startActivity(intentTalkMe);
        });

        layoutInfoBalance.setOnClickListener(view -> {
            Intent intentBalance = new Intent(this, PersonalAreaActivity.class);
            startActivity(intentBalance);
        });
    }

    public void runnableInitialization() {
        // Probes the middleware by requesting video categories. A successful HTTP response selects
        // network mode and shows the balance panel. An unsuccessful response selects local mode
        // with no retry, while a transport failure selects local mode and schedules another probe.
        runnableCheckESmartIsAvailable = () -> {
            middlewareApi.getVideoCategories().enqueue(new Callback<Categories>() {
                @Override
                public void onResponse(Call<Categories> call, Response<Categories> response) {
                    if (response.isSuccessful()) {
                        Log.d(TAG, "onEvent: checkESmartIsAvailable AVAILABLE");
                        changeModeOperation(MODE_NETWORK);
                        layoutInfoBalance.setVisibility(View.VISIBLE);
                    }
                    else {
                        changeModeOperation(MODE_LOCAL);
                        layoutInfoBalance.setVisibility(View.GONE);
                        Log.d(TAG, "onEvent: checkESmartIsAvailable NOT AVAILABLE");
                    }
                    // Every answer, successful or not, hides the progress bar that onResume
                    // showed.
                    hideProgressBarLoad();
                }

                @Override
                public void onFailure(Call<Categories> call, Throwable t) {
                    Log.d(TAG, "onEvent: checkESmartIsAvailable Failure");
                    hideProgressBarLoad();
                    changeModeOperation(MODE_LOCAL);
                    layoutInfoBalance.setVisibility(View.GONE);
                    // Retries every 1000 ms until a response arrives, a new probe replaces it, or
                    // onDestroy removes it.
                    handlerCheckESmartIsAvailable.postDelayed(runnableCheckESmartIsAvailable, 1000);
                }
            });
        };
    }

    @Override
    protected void onStart() {
        Log.d(TAG, "onEvent: onStart");
        // Re-applied on each start because the system can restore the bars while the activity is
        // in the background.
        hideSystemUI();
        // Paired with onStop: the receiver exists only while visible, and its callbacks are the
        // only place in this class that start the middleware probe.
        enableNetworkChangeReceiver();
        super.onStart();
    }

    @Override
    protected void onStop() {
        Log.d(TAG, "onEvent: onStop");
        disableNetworkChangeReceiver();
        super.onStop();
    }

    @Override
    protected void onResume() {
        Log.d(TAG, "onEvent: onResume");

        // The bar stays visible until the probe runnable receives any answer.
        showProgressBarLoad();
        showDateTime();
        // Weather and balance are fetched afresh on each resume, so returning from another screen
        // refreshes both.
        showWeather();
        showBalance();

        super.onResume();
    }

    @Override
    protected void onPause() {
        Log.d(TAG, "onEvent: onPause");
        // The clock stops while the screen is away; showDateTime in onResume starts it again.
        handlerShowTime.removeCallbacks(runnableShowTime);
        super.onPause();
    }

    @Override
    public void onDestroy() {
        Log.d(TAG, "onEvent: onDestroy");
        // Cancels a pending retry so the failure loop does not keep probing after the activity is
        // gone.
        handlerCheckESmartIsAvailable.removeCallbacks(runnableCheckESmartIsAvailable);
        super.onDestroy();
    }

    @Override
    public boolean onTouch(View v, MotionEvent event) {
        // Only the initial contact of a gesture is recorded; moves and releases are ignored.
        if(event.getAction() == MotionEvent.ACTION_DOWN) {
            Log.d(TAG, "onEvent: onTouchDown");
            SavePreferences(APP_PREFERENCES_TOUCH_DEVICE, true);
        }
        return false;
    }

    /**
     * Builds four tile descriptors with ids 0 to 3, each pairing a label string with an icon and a
     * selector drawable.
     */
    public void fillButtonList() {
        lMainButton = new ArrayList<>();
        lMainButton.add(new MainButton(0, R.string.button_tv, R.drawable.ic_tv, R.drawable.selector_tv));
        lMainButton.add(new MainButton(1, R.string.button_movies, R.drawable.ic_videoclub, R.drawable.selector_movies));
        lMainButton.add(new MainButton(2, R.string.button_messages, R.drawable.ic_messages, R.drawable.selector_messages));
        lMainButton.add(new MainButton(3, R.string.button_settings, R.drawable.ic_settings, R.drawable.selector_settings));
    }

    /**
     * Reads versionName from the package manager; if the package lookup fails, version stays null
     * and the label keeps its layout text.
     */
    private void showVersion() {
        PackageManager manager = this.getPackageManager();
        PackageInfo info;
        String version = null;
        try {
            info = manager.getPackageInfo(this.getPackageName(), 0);
            version = info.versionName;
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }

        if (version != null) {
            // The label is the localized version prefix, a space, then versionName.
            String text_version = getResources().getText(R.string.app_version) + " " + version;
            tvVersion.setText(text_version);
        }
    }

    private void showProgressBarLoad() { pbLoad.setVisibility(View.VISIBLE); }
    private void hideProgressBarLoad() {
        pbLoad.setVisibility(View.GONE);
    }

    /**
     * Repeated calls with the same mode do nothing, so the failure retry that requests local mode
     * every second shows the warning toast only once per change.
     */
    private void changeModeOperation(int mode) {
        if (MODE_CURRENT == mode) { return; }
        Log.d(TAG, "onEvent: changeModeOperation OLD " + MODE_CURRENT + " NEW " + mode);

        switch (mode) {
            case MODE_LOCAL:
                // Local mode hides only the TV tile; the Messages tile's visibility is not changed
                // by either mode.
                bTV.setVisibility(View.GONE);
                bMovies.setVisibility(View.VISIBLE);
                bSettings.setVisibility(View.VISIBLE);
                bMovies.requestFocus();
                // The warning toast appears on each switch into local mode, including the first
                // one after creation.
                showDialogNotConnect();
                break;
            case MODE_NETWORK:
                bTV.setVisibility(View.VISIBLE);
                bMovies.setVisibility(View.VISIBLE);
                bSettings.setVisibility(View.VISIBLE);
                bTV.requestFocus();
                break;
        }
        // Stored after the switch, so the guard above compares against the mode just applied.
        MODE_CURRENT = mode;
    }

    private void showDialogNotConnect() {
        toast.Warning(getString(R.string.not_connected_network), Gravity.TOP | Gravity.CENTER, ToastNotification.LENGTH_LONG);
    }

    @Override
    public void onClick(View v) {
        Log.d(TAG, "onEvent: onClick");

        final SharedPreferences settings = PreferenceManager.getDefaultSharedPreferences(this);
        last_itemview_selected = v;

        switch (v.getId()){
            case R.id.bTV:
                // Defaults to "libvlc" when unset. The three checks are independent, and a value
                // matching none of them starts no activity.
                String libPlayer = settings.getString("player_tv", "libvlc");
                if (libPlayer.equals("native") || libPlayer.equals("videoview")) {
                    Intent intentVideoview = new Intent(this, TVActivity.class);
                    startActivity(intentVideoview);
                }
                if (libPlayer.equals("mxplayer")) {
                    Intent intentMXPlayer = new Intent(this, TVMXPlayerActivity.class);
                    startActivity(intentMXPlayer);
                }
                if (libPlayer.equals("libvlc")) {
                    Intent intentVLCPlayer = new Intent(this, TVVLCActivity.class);
                    startActivity(intentVLCPlayer);
                }
                break;
            case R.id.bMovies:
                // Network mode opens the online categories; local mode, or no mode yet, opens the
                // downloaded files screen.
                if (MODE_CURRENT == MODE_NETWORK) {
                    Intent intentHorizontal = new Intent(this, VideoCategoriesActivity.class);
                    startActivity(intentHorizontal);
                } else {
                    Intent intentHorizontal = new Intent(this, DownloadVideoFilesActivity.class);
                    startActivity(intentHorizontal);
                }
                break;
            case R.id.bSettings:
                Intent intentSettings = new Intent(this, SettingsActivity.class);
                startActivity(intentSettings);

                break;
            case R.id.bMessages:
                Intent intentMessages = new Intent(this, MessagesActivity.class);
                startActivity(intentMessages);
                break;
        }
    }

    public void checkESmartIsAvailable() {
        // Removing before posting keeps at most one probe queued: a pending failure retry is
        // dropped when a new network event asks for a fresh probe.
        handlerCheckESmartIsAvailable.removeCallbacks(runnableCheckESmartIsAvailable);
        handlerCheckESmartIsAvailable.post(runnableCheckESmartIsAvailable);
    }

    public void getBalance() {
        // The thread only enqueues the call; the result arrives later through the Retrofit
        // callback.
        Thread th = new Thread() {
            @Override
            public void run() {
                billingApi.getInfo().enqueue(new Callback<BillingUserInfo>() {
                    @Override
                    public void onResponse(@NonNull Call<BillingUserInfo> call, @NonNull Response<BillingUserInfo> response) {
                        // A missing body leaves the cached balance from showBalance on screen.
                        if (response.body() != null) {
                            // The body is read on the callback thread but rendered through
                            // handlerWeather. That handler is created with the activity, so the
                            // views are touched on its thread.
                            handlerWeather.post(() -> renderBalance(response.body()));
                        }
                    }
                    @Override
                    public void onFailure(@NonNull Call<BillingUserInfo> call, @NonNull Throwable t) {
                        // Failures are only logged, so the cached values stay visible.
                        Log.d(TAG, "Error: An error occurred during networking");
                    }
                });
            }
        }; th.start();
    }

    /**
     * Converts cash and uid with intValue, so a fractional amount such as 150.75 would show as
     * 150; a missing field becomes an empty string.
     */
    public void renderBalance(BillingUserInfo data) {
        final IpService ipService = data.ipService;
        String stringBalance = "";
        String stringUid = "";

        if (ipService.cash != null) {
            stringBalance = Integer.toString(ipService.cash.intValue());
        }
        if (ipService.uid != null) {
            stringUid = Integer.toString(ipService.uid.intValue());
        }

        // When cash is missing the view shows only a space and the currency string.
        tvBalanceValue.setText(stringBalance + " " + getString(R.string.rub));
        tvUidValue.setText(stringUid);

        // The uid label and value are hidden together when there is no uid, so the label never
        // shows without a number.
        if (stringUid.isEmpty()) {
            tvUidText.setVisibility(View.GONE);
            tvUidValue.setVisibility(View.GONE);
        } else {
            tvUidText.setVisibility(View.VISIBLE);
            tvUidValue.setVisibility(View.VISIBLE);
        }

        // Cached so that showBalance can draw these values immediately on the next resume, before
        // the network answers.
        SavePreferences(APP_PREFERENCES_BALANCE, stringBalance);
        SavePreferences(APP_PREFERENCES_UID, stringUid);
    }

    public void showBalance() {
        SharedPreferences mSettings = PreferenceManager.getDefaultSharedPreferences(this);
        // "-" is shown until a first successful fetch has cached a balance.
        String strBalance = mSettings.getString(APP_PREFERENCES_BALANCE, "-");
        String strUid = mSettings.getString(APP_PREFERENCES_UID, "");

        tvBalanceValue.setText(strBalance + " " + getString(R.string.rub));
        tvUidValue.setText(strUid);

        // The cached values are drawn first and then replaced when the request succeeds.
        getBalance();
    }

    public void checkFirstStart(final Context ctx) {
        final SharedPreferences appPreferences = PreferenceManager.getDefaultSharedPreferences(ctx);
        // An absent key reads as true, so only the very first launch sees the dialog.
        final boolean isFirstStart = appPreferences.getBoolean(APP_PREFERENCES_FIRST_START, true);
        if (isFirstStart) {
            String msg = ctx.getString(R.string.welcome);
            // The flag is stored before the dialog is shown, so the welcome appears once even if
            // the dialog never reaches OK.
            appPreferences.edit().putBoolean(APP_PREFERENCES_FIRST_START, false).apply();

            AlertDialog.Builder alert = new AlertDialog.Builder(ctx);
            alert.setIcon(R.mipmap.ic_launcher)
                    .setTitle(R.string.app_name)
                    .setMessage(msg)
                    .setCancelable(false)
                    .setNegativeButton(android.R.string.ok,
                            (dialog, which) -> { });
            alert.create().show();
        }
    }

     public void setGlobalPreference() {
        // Copies application-level settings into the default preferences on every creation,
        // overwriting earlier values.
        SavePreferences(APP_PREFERENCES_USERAGENT, AdrenalineApplication.getUserAgent());
        SavePreferences(APP_PREFERENCES_ESMART_URL, AdrenalineApplication.getMiddlewareUrl());
        SavePreferences(APP_PREFERENCES_BILLING_URL, AdrenalineApplication.getBillingUrl());

        SavePreferences(APP_PREFERENCES_CONNECTTIMEOUT, AdrenalineApplication.getConnectTimeout());
        SavePreferences(APP_PREFERENCES_READTIMEOUT, AdrenalineApplication.getReadTimeout());
        // Reset here on every creation; onTouch sets it back to true on the next touch-down.
        SavePreferences(APP_PREFERENCES_TOUCH_DEVICE, false);
        // Stores the application setting for this key, with the string resource passed as its
        // fallback.
        SavePreferences(APP_PREFERENCES_PARENT_CONTROL_PASSWD, AdrenalineApplication.getSetting(APP_PREFERENCES_PARENT_CONTROL_PASSWD, R.string.parentcontrol_masterpassword));
    }

    public void showDateTime() {
        // Drop the previous ticker so repeated resumes don't stack them
        handlerShowTime.removeCallbacks(runnableShowTime);
        // A new runnable is built on each call; it reposts itself every 1000 ms, so a minute
        // change shows within about a second.
        runnableShowTime = new Runnable() {
            public void run() {
                Date date = new Date();
                // The formatters use the device's default locale, so EEEE gives the full localized
                // day name.
                SimpleDateFormat formatTime = new SimpleDateFormat("HH:mm");
                SimpleDateFormat formatDate = new SimpleDateFormat("dd.MM.yyyy");
                SimpleDateFormat formatDayOfWeek = new SimpleDateFormat("EEEE");

                String strTime = formatTime.format(date);
                String strDate = formatDate.format(date);
                String strDayOfWeek = formatDayOfWeek.format(date);

                tvTime.setText(strTime);
                tvDate.setText(strDate);
                tvDayOfWeek.setText(strDayOfWeek);

                handlerShowTime.postDelayed(runnableShowTime, 1000);
            }
        };
        // Running once immediately fills the clock at once instead of after the first delay.
        runnableShowTime.run();
    }

    private void showWeather() {
        final SharedPreferences settings = PreferenceManager.getDefaultSharedPreferences(this);
        // City name from the "city_list" setting, with a fixed default when the setting is absent.
        final String city = settings.getString("city_list", "Ust-Ilimsk");
        Log.d(TAG, "onEvent: Show Weather " + city);

        Thread th = new Thread() {
            @Override
            public void run() {
                Weather weather = new Weather();
                // Fetched on a worker thread; a null result posts nothing, so the previously
                // rendered weather stays.
                JSONObject json = weather.getJSON(city);

                if (json != null) {
                    handlerWeather.post(() -> renderWeather(weather, json));
                }
            }
        }; th.start();
    }

    private void renderWeather(Weather weather, JSONObject json) {
        Log.d(TAG, "onEvent: render Weather");
        // A null JSON object hides the icon, the temperature and their separator together.
        if (json == null) {
            iconWeather.setVisibility(View.GONE);
            tvTemperature.setVisibility(View.GONE);
            separatorWeatherTime.setVisibility(View.GONE);
        } else {
            try {
                // Reads the first entry of the "weather" array for the condition and the "main"
                // object for the temperature.
                JSONObject details = json.getJSONArray("weather").getJSONObject(0);
                JSONObject main = json.getJSONObject("main");
                Log.d(TAG, "ShowWeather: " + main);

                double doubleTemper = main.getDouble("temp");
                // The cast truncates toward zero: 21.8 becomes 21 and -3.7 becomes -3.
                int tempDegrees = (int) doubleTemper;
                String tempText = tempDegrees + " ℃";
                tvTemperature.setText(tempText);

                // Sunrise and sunset are multiplied by 1000, turning seconds into milliseconds
                // before they go to getWeatherIcon with the condition id.
                final long sunrise = json.getJSONObject("sys").getLong("sunrise") * 1000;
                final long sunset = json.getJSONObject("sys").getLong("sunset") * 1000;
                int id = details.getInt("id");
                int resourceId = weather.getWeatherIcon(id, sunrise, sunset);

                iconWeather.setText(getString(resourceId));
                iconWeather.setVisibility(View.VISIBLE);
                tvTemperature.setVisibility(View.VISIBLE);
                separatorWeatherTime.setVisibility(View.VISIBLE);
            } catch (Exception e) {
                e.printStackTrace();
                Log.e(TAG, "One or more fields not found in the JSON data");
            }
        }
    }

    private void CheckPermission() {
        // Runtime requests are needed only from API 23; earlier versions grant these permissions
        // at install.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            String[] mPermission = {READ_EXTERNAL_STORAGE, WRITE_EXTERNAL_STORAGE};
            if (!hasPermissions(this, mPermission)) {
                // Request code 1 identifies this request in onRequestPermissionsResult.
                ActivityCompat.requestPermissions(this, mPermission, 1);
            }
        }
    }

    /**
     * Returns true for a null context, a null array or an empty array; otherwise it stops at the
     * first permission not granted and returns false.
     */
    public static boolean hasPermissions(Context context, String[] permissions) {
        if (context != null && permissions != null) {
            for (String permission : permissions) {
                if (ActivityCompat.checkSelfPermission(context, permission) != PackageManager.PERMISSION_GRANTED) {
                    return false;
                }
            }
        }
        return true;
    }

    /**
     * Each overload writes one key with apply, which updates the in-memory preferences at once and
     * saves to disk asynchronously.
     */
    private void SavePreferences(String key, Boolean value) {
        SharedPreferences settings = PreferenceManager.getDefaultSharedPreferences(this);
        settings.edit().putBoolean(key, value).apply();
    }

    private void SavePreferences(String key, String value) {
        SharedPreferences settings = PreferenceManager.getDefaultSharedPreferences(this);
        settings.edit().putString(key, value).apply();
    }

    private void SavePreferences(String key, int value) {
        SharedPreferences settings = PreferenceManager.getDefaultSharedPreferences(this);
        settings.edit().putInt(key, value).apply();
    }

    public void displayErrorPopup(String title, String message) {
        // A null or empty title is replaced with the localized error string.
        if (title == null || title.isEmpty()) {
            title = getString(R.string.error);
        }

        // Any exception from building or showing the dialog is printed and swallowed.
        try {
            androidx.appcompat.app.AlertDialog.Builder builder = new androidx.appcompat.app.AlertDialog.Builder(this);
            builder.setTitle(title)
                    .setMessage(message)
                    .setIcon(R.mipmap.ic_launcher)
                    .setNegativeButton("Закрыть", new DialogInterface.OnClickListener() {
                        public void onClick(DialogInterface dialog, int id) {
                            dialog.cancel();
                        }
                    });
            androidx.appcompat.app.AlertDialog dialog = builder.create();
            dialog.show();
        } catch (Exception e) { e.printStackTrace(); }
    }

    public void checkDefaultLauncher() {
        final SharedPreferences settings = PreferenceManager.getDefaultSharedPreferences(getApplicationContext());
        Launcher launcher = new Launcher(getApplicationContext());
        // Records whether Launcher reports this package as the default home app under
        // "default_launcher".
        if (launcher.myAppIsDefaultLauncher()){
            Log.d(TAG, "This is Package is Launcher");
            settings.edit().putBoolean("default_launcher", true).apply();
        } else {
            Log.d(TAG, "This is Package is not Launcher");
            settings.edit().putBoolean("default_launcher", false).apply();
        }
    }

    public void enableNetworkChangeReceiver(){
        // A new receiver is created on each onStart, replacing the one that onStop unregistered.
        networkChangeReceiver = new BroadcastReceiver() {
            @Override
            public void onReceive(Context context, Intent intent) {
                Log.d(TAG, "onEvent: onReceive");
                // The checks run on a worker thread; every UI change is posted through
                // handlerCheckNetworkStatus.
                Thread th = new Thread() {
                    @Override
                    public void run() {
                        Boolean connect = NetworkUtil.isConnected(context);
                            Boolean access_online = NetworkUtil.isOnline();
                            // Both tests must pass: a network that is connected but fails isOnline
                            // is treated as disconnected and leads to local mode.
                            if (connect && access_online) {
                                int typeNetwork = NetworkUtil.getTypeNetworkConnection(context);
                                Log.d(TAG, "onEvent: onReceive1 " + typeNetwork + "/" + access_online);

                                // The two posts run in order, so the icons update before the probe
                                // is queued.
                                handlerCheckNetworkStatus.post(() -> refreshInfoNetwork(typeNetwork, access_online, true));
                                handlerCheckNetworkStatus.post(() -> checkESmartIsAvailable());
                            } else {
                                Log.d(TAG, "onEvent: onReceive2");
                                // TYPE_NOT_CONNECTED matches none of the three type checks in
                                // refreshInfoNetwork, so all type icons stay hidden.
                                handlerCheckNetworkStatus.post(() -> refreshInfoNetwork(NetworkUtil.TYPE_NOT_CONNECTED, false, false));
                                handlerCheckNetworkStatus.post(() -> changeModeOperation(MODE_LOCAL));
                            }
                    }
                }; th.start();
            }
        };

        // Listens for both Wi-Fi state changes and general connectivity changes, so either can
        // trigger a recheck.
        IntentFilter intentFilter = new IntentFilter();
        intentFilter.addAction(WifiManager.WIFI_STATE_CHANGED_ACTION);
        intentFilter.addAction(ConnectivityManager.CONNECTIVITY_ACTION);
        registerReceiver(networkChangeReceiver, intentFilter);
    }

    public void disableNetworkChangeReceiver() {
        // Expects the receiver registered in onStart; the two calls are paired across onStart and
        // onStop.
        unregisterReceiver(networkChangeReceiver);
    }

    public void refreshInfoNetwork(int typeConnect, boolean iconsInternet, boolean iconAdrenalin) {
        // All icons are reset first, so at most one connection-type icon is visible after a
        // change.
        iconWiFi.setVisibility(View.GONE);
        iconMobile.setVisibility(View.GONE);
        iconEthernet.setVisibility(View.GONE);
        iconNetwork.setVisibility(View.GONE);

        if (typeConnect == NetworkUtil.TYPE_WIFI) { iconWiFi.setVisibility(View.VISIBLE); }
        if (typeConnect == NetworkUtil.TYPE_MOBILE) { iconMobile.setVisibility(View.VISIBLE); }
        if (typeConnect == NetworkUtil.TYPE_ETHERNET) { iconEthernet.setVisibility(View.VISIBLE); }

        // The global network icon follows only the iconsInternet flag, independent of the
        // connection type.
        if (iconsInternet) { iconNetwork.setVisibility(View.VISIBLE); }
        else { iconNetwork.setVisibility(View.GONE); }
    }

    private void hideSystemUI() {
        View decor = getWindow().getDecorView();
        // Sticky immersive mode hides the status and navigation bars; a swipe shows them briefly
        // before they hide again.
        decor.setSystemUiVisibility(View.SYSTEM_UI_FLAG_LAYOUT_STABLE
                | View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN
                | View.SYSTEM_UI_FLAG_FULLSCREEN
                | View.SYSTEM_UI_FLAG_IMMERSIVE
                | View.SYSTEM_UI_FLAG_IMMERSIVE_STICKY);
    }

    private void showSystemUI() {
        View decor = getWindow().getDecorView();
        // Keeps the stable fullscreen layout flags but no longer hides the bars.
        decor.setSystemUiVisibility(View.SYSTEM_UI_FLAG_LAYOUT_STABLE
                | View.SYSTEM_UI_FLAG_LAYOUT_HIDE_NAVIGATION
                | View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN);
    }

    /**
     * Accepts either the user password or the master password; a match opens the video categories,
     * and anything else shows the error toast.
     */
    private void showDialogEnterPassword(String passwordParentControl, String masterpasswdParentControl) {
        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        builder.setIcon(R.mipmap.ic_launcher);
        builder.setTitle("Родительский контроль");

        LayoutInflater li=LayoutInflater.from(this);
        // Inflated with a null parent because the dialog supplies its own container through
        // setView.
        View promptsView = li.inflate(R.layout.dialog_password, null);
        EditText editText = promptsView.findViewById(R.id.tvDialogPassword);
        builder.setView(promptsView);

        builder.setPositiveButton("Ок",
                (dialog, id) -> {
                    String strAnswer = editText.getText().toString();
                    // The comparison is exact and case-sensitive, and an empty entry matches only
                    // an empty password.
                    if (passwordParentControl.equals(strAnswer) || masterpasswdParentControl.equals(strAnswer)) {
                        Intent intentHorizontal = new Intent(getApplicationContext(), VideoCategoriesActivity.class);
                        startActivity(intentHorizontal);
                    }
                    else {
                        toast.Warning(getString(R.string.password_error), Gravity.TOP | Gravity.CENTER, ToastNotification.LENGTH_LONG);
                    }
                });
        builder.setNegativeButton("Отмена",
                (dialog, id) -> { });
        builder.setCancelable(true);
        builder.create().show();
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        // The superclass call comes first so the standard permission result handling runs before
        // the update logic.
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // UpdateApp receives every permission result and acts only on its own request code.
        updateApp.onRequestPermissionsResult(requestCode, permissions, grantResults);
    }

    private boolean isTelevision() {
        // Masks uiMode down to its type bits and compares them with the television type.
        return (this.getResources().getConfiguration().uiMode & Configuration.UI_MODE_TYPE_MASK) == Configuration.UI_MODE_TYPE_TELEVISION;
    }
}
