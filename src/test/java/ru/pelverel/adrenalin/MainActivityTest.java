/*
 * Drives the main screen through Robolectric against the StubServer and checks what it shows and
 * which screens its controls start. Each test builds a fresh MainActivity after setUp has reset
 * the StubServer and pointed the application at it. Tests then switch between network and local
 * mode by calling setDown and sending a connectivity broadcast. Asynchronous results are awaited
 * with waitFor, which keeps running the main looper. The static helpers here are also called from
 * the other test classes in this package.
 */
package ru.pelverel.adrenalin;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.app.Application;
import android.content.Intent;
import android.content.pm.ResolveInfo;
import android.net.ConnectivityManager;
import android.os.Looper;
import android.preference.PreferenceManager;
import android.view.View;
import android.widget.TextView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

import java.text.SimpleDateFormat;
import java.time.Duration;
import java.util.Date;
import java.util.function.BooleanSupplier;

import ru.pelverel.adrenalin.activity.MainActivity;
import ru.pelverel.adrenalin.models.billing.BillingUserInfo;
import ru.pelverel.adrenalin.models.billing.IpService;
import ru.pelverel.adrenalin.stub.StubServer;
import ru.pelverel.adrenalin.utils.Weather;

@RunWith(RobolectricTestRunner.class)
public class MainActivityTest {
    /**
     * Obtained through StubServer.get(). setUp resets it before every test, so settings such as
     * setDown from an earlier test do not carry over.
     */
    private final StubServer stub = StubServer.get();
    private final Application app = RuntimeEnvironment.getApplication();

    @Before
    public void setUp() {
        stub.reset();
        // Runs before any activity is built in a test, so every request the screen makes goes to
        // the StubServer.
        stub.pointApp(app);
        stub.setVersion(30268, "3.2.68"); // no update dialog over the main screen
    }

    /**
     * Polls done up to 100 times. Each round runs every task queued on the main looper and then
     * sleeps 50 ms, so a condition gets roughly five seconds to come true. The sleep gives
     * background work time to post its results back to the looper.
     */
    static void waitFor(BooleanSupplier done) throws InterruptedException {
        for (int i = 0; i < 100 && !done.getAsBoolean(); i++) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(50);
        }
        // Checks once more after the loop, so a condition that became true in the last round still
        // passes. Otherwise the test fails with the message timed out.
        assertTrue("timed out", done.getAsBoolean());
    }

    static String text(MainActivity a, int id) {
        return ((TextView) a.findViewById(id)).getText().toString();
    }

    static int visibility(MainActivity a, int id) {
        return a.findViewById(id).getVisibility();
    }

    /**
     * Reads the message from the custom toast layout through its tvToastMsg view. If no toast has
     * been shown, getLatestToast gives null and this throws.
     */
    static String toastText() {
        return ((TextView) ShadowToast.getLatestToast().getView().findViewById(R.id.tvToastMsg)).getText().toString();
    }

    /**
     * Takes the next Intent the activity started and removes it from the shadow's queue, so
     * consecutive calls report consecutive starts. The short class name is relative to the
     * package, for example .activity.SettingsActivity.
     */
    static String started(MainActivity a) {
        return shadowOf(a).getNextStartedActivity().getComponent().getShortClassName();
    }

    /**
     * Sets the server up or down, announces a connectivity change, and waits until the progress
     * bar is gone and the TV button has the expected visibility. That is how the screen shows it
     * has settled in network or local mode.
     */
    private void connectivityChanged(MainActivity a, boolean standInUp, int bTV) throws InterruptedException {
        stub.setDown(!standInUp);
        app.sendBroadcast(new Intent(ConnectivityManager.CONNECTIVITY_ACTION));
        waitFor(() -> visibility(a, R.id.pbLoad) == View.GONE && visibility(a, R.id.bTV) == bTV);
    }

    @Test
    public void launcherStartShowsClockDateWeekdayVersionAndWelcomeOnce() throws Exception {
        // Resolves the launcher entry from the manifest instead of naming MainActivity. If the
        // launcher activity is not MainActivity or a subclass of it, asSubclass throws
        // ClassCastException and the test fails.
        Intent launcher = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER).setPackage(app.getPackageName());
        ResolveInfo info = app.getPackageManager().resolveActivity(launcher, 0);
        Class<? extends MainActivity> cls = Class.forName(info.activityInfo.name).asSubclass(MainActivity.class);
        // Stored before the first start, so the later assertion shows that startup leaves an
        // existing master password unchanged.
        PreferenceManager.getDefaultSharedPreferences(app).edit().putString("parentcontrol_masterpassword", "4321").commit();
        ActivityController<? extends MainActivity> c = Robolectric.buildActivity(cls, launcher).setup();
        MainActivity a = c.get();
        assertEquals("4321", PreferenceManager.getDefaultSharedPreferences(app).getString("parentcontrol_masterpassword", null));

        Date now = new Date();
        assertTrue(text(a, R.id.tvTime).matches("\\d\\d:\\d\\d"));
        assertEquals(new SimpleDateFormat("dd.MM.yyyy").format(now), text(a, R.id.tvDate));
        assertEquals(new SimpleDateFormat("EEEE").format(now), text(a, R.id.tvDayOfWeek));
        assertEquals("Версия " + app.getPackageManager().getPackageInfo(app.getPackageName(), 0).versionName, text(a, R.id.tvVersion));
        // The first start of the app shows the welcome message in an AlertDialog.
        AlertDialog welcome = ShadowAlertDialog.getLatestAlertDialog();
        assertEquals(a.getString(R.string.welcome), shadowOf(welcome).getMessage().toString());

        // Clearing the recorded dialogs and then starting a second instance proves the welcome
        // appears only once: the second start opens no dialog.
        ShadowAlertDialog.reset();
        Robolectric.buildActivity(cls, launcher).setup();
        assertNull(ShadowAlertDialog.getLatestAlertDialog());
        printVisible(a.getWindow().getDecorView());

        // The clock stands while the screen is paused and runs again on resume.
        ((TextView) a.findViewById(R.id.tvTime)).setText("--");
        c.pause();
        // Two seconds of looper time would have overwritten the placeholder if the clock kept
        // updating while paused.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
        assertEquals("--", text(a, R.id.tvTime));
        // Resume writes the current time at once, without waiting for a later tick.
        c.resume();
        assertTrue(text(a, R.id.tvTime).matches("\\d\\d:\\d\\d"));
    }

    /** The README's start command shows the screen through this: each visible view with its text. */
    static void printVisible(View v) {
        // A view that is invisible or gone cuts off its whole subtree, so children of a hidden
        // layout are never printed even if they are visible themselves.
        if (v.getVisibility() != View.VISIBLE) return;
        // Views without an id are not printed, but their children are still walked.
        String id = v.getId() == View.NO_ID ? "" : v.getResources().getResourceEntryName(v.getId());
        if (!id.isEmpty()) System.out.println("[screen] " + v.getClass().getSimpleName() + " " + id
                + (v instanceof TextView ? ": " + ((TextView) v).getText() : ""));
        if (v instanceof android.view.ViewGroup)
            for (int i = 0; i < ((android.view.ViewGroup) v).getChildCount(); i++)
                printVisible(((android.view.ViewGroup) v).getChildAt(i));
    }

    @Test
    public void networkModeWithStandInUpLocalModeWhenDown() throws Exception {
        MainActivity a = Robolectric.buildActivity(MainActivity.class).setup().get();
        // Network mode: the balance panel and the network icon are shown along with the TV button.
        connectivityChanged(a, true, View.VISIBLE);
        assertEquals(View.VISIBLE, visibility(a, R.id.layoutInfoBalance));
        assertEquals(View.VISIBLE, visibility(a, R.id.iconNetwork));

        // Local mode: the TV button and the balance panel are hidden, and a toast reports the
        // missing network.
        connectivityChanged(a, false, View.GONE);
        assertEquals(View.GONE, visibility(a, R.id.layoutInfoBalance));
        assertEquals(a.getString(R.string.not_connected_network), toastText());
    }

    @Test
    public void balanceShowsCachedThenFetchedAndHidesEmptyUid() throws Exception {
        // Cached values from preferences are shown at start while the server is down. Balance 99
        // appears with the currency suffix, and uid 7 appears unchanged.
        PreferenceManager.getDefaultSharedPreferences(app).edit().putString("Balance", "99").putString("uid", "7").commit();
        stub.setDown(true);
        ActivityController<MainActivity> c = Robolectric.buildActivity(MainActivity.class).setup();
        MainActivity a = c.get();
        assertEquals("99 руб.", text(a, R.id.tvBalanceValue));
        assertEquals("7", text(a, R.id.tvUidValue));

        stub.setDown(false);
        // A pause and resume makes the screen fetch again. The fetched 152 and 10452 replace the
        // cached values on screen and are written back under the same preference keys.
        c.pause().resume();
        waitFor(() -> text(a, R.id.tvBalanceValue).equals("152 руб."));
        assertEquals("10452", text(a, R.id.tvUidValue));
        assertEquals("152", PreferenceManager.getDefaultSharedPreferences(app).getString("Balance", null));
        assertEquals("10452", PreferenceManager.getDefaultSharedPreferences(app).getString("uid", null));

        // A BillingUserInfo with only ipService set and no uid assigned makes renderBalance hide
        // both the uid label and its value.
        BillingUserInfo noUid = new BillingUserInfo();
        noUid.ipService = new IpService(false, true, 0, 5.0, false, 0.0, 100, "ip", null);
        a.renderBalance(noUid);
        assertEquals(View.GONE, visibility(a, R.id.tvUidText));
        assertEquals(View.GONE, visibility(a, R.id.tvUidValue));
    }

    @Test
    public void weatherOfTheCityShowsTemperatureAndGlyph() throws Exception {
        MainActivity a = Robolectric.buildActivity(MainActivity.class).setup().get();
        // Weather loads asynchronously, and the icon turns visible only once it arrives. The
        // StubServer's answer for the default city gives -12 and the snow glyph.
        waitFor(() -> visibility(a, R.id.iconWeather) == View.VISIBLE);
        assertEquals("-12 ℃", text(a, R.id.tvTemperature));
        assertEquals(a.getString(R.string.weather_snowy), text(a, R.id.iconWeather));
    }

    @Test
    public void weatherIconByConditionAndDaylight() {
        Weather w = new Weather();
        // hour is in milliseconds. The second and third arguments of getWeatherIcon form a time
        // window that either contains the current time or lies wholly after it.
        long now = System.currentTimeMillis(), hour = 3600_000;
        // With now inside the window, code 800 gives the sunny glyph. With the whole window an
        // hour ahead, the same code gives the night glyph.
        assertEquals(R.string.weather_sunny, w.getWeatherIcon(800, now - hour, now + hour));
        assertEquals(R.string.weather_clear_night, w.getWeatherIcon(800, now + hour, now + 2 * hour));
        // Each pair is a condition code and the string resource expected for it. All pairs are
        // checked with now inside the window.
        int[][] cases = {{211, R.string.weather_thunder}, {301, R.string.weather_drizzle}, {502, R.string.weather_rainy},
                {601, R.string.weather_snowy}, {741, R.string.weather_foggy}, {803, R.string.weather_cloudy}};
        for (int[] c : cases) assertEquals(c[1], w.getWeatherIcon(c[0], now - hour, now + hour));
    }

    @Test
    public void backOnceShowsHintTwiceCloses() {
        MainActivity a = Robolectric.buildActivity(MainActivity.class).setup().get();
        // The first back press only shows the hint toast. A second press right after it finishes
        // the activity.
        a.getOnBackPressedDispatcher().onBackPressed();
        assertFalse(a.isFinishing());
        assertEquals(a.getString(R.string.pressagaintoexit), toastText());
        a.getOnBackPressedDispatcher().onBackPressed();
        assertTrue(a.isFinishing());
    }

    @Test
    public void everyButtonAndPanelOpensItsScreen() throws Exception {
        MainActivity a = Robolectric.buildActivity(MainActivity.class).setup().get();
        // The TV button follows the player_tv preference, read at each click. With nothing set it
        // opens TVVLCActivity, mxplayer opens TVMXPlayerActivity, and videoview opens TVActivity.
        a.findViewById(R.id.bTV).performClick();
        assertEquals(".activity.TVVLCActivity", started(a));
        PreferenceManager.getDefaultSharedPreferences(app).edit().putString("player_tv", "mxplayer").commit();
        a.findViewById(R.id.bTV).performClick();
        assertEquals(".activity.TVMXPlayerActivity", started(a));
        PreferenceManager.getDefaultSharedPreferences(app).edit().putString("player_tv", "videoview").commit();
        a.findViewById(R.id.bTV).performClick();
        assertEquals(".activity.TVActivity", started(a));
        // Before any connectivity change, Movies opens DownloadVideoFilesActivity.
        a.findViewById(R.id.bMovies).performClick();
        assertEquals(".activity.DownloadVideoFilesActivity", started(a));
        a.findViewById(R.id.bSettings).performClick();
        assertEquals(".activity.SettingsActivity", started(a));
        a.findViewById(R.id.bMessages).performClick();
        assertEquals(".activity.MessagesActivity", started(a));
        a.findViewById(R.id.layoutTalkMe).performClick();
        assertEquals(".activity.TalkMeActivity", started(a));
        a.findViewById(R.id.layoutInfoBalance).performClick();
        assertEquals(".activity.PersonalAreaActivity", started(a));

        // Once connectivityChanged has brought network mode, the same Movies button opens
        // VideoCategoriesActivity instead.
        connectivityChanged(a, true, View.VISIBLE);
        a.findViewById(R.id.bMovies).performClick();
        assertEquals(".activity.VideoCategoriesActivity", started(a));
    }
}
