/*
 * Exercises the settings screen: its two headers, the general and player preference screens, and
 * how choices there reach preferences, summaries and the main screen. openHeader builds
 * SettingsActivity, clicks a header and returns the PreferenceFragment it shows. click and pick
 * then work on that fragment's rows and the list dialogs they open, running the main looper after
 * each step so fragment transactions and dialogs have settled. Some tests start from the Intent
 * sent by the main screen's Settings button, so the settings screen sees what the main screen
 * passes. Installed packages, system features and storage are shaped through Robolectric shadows
 * before the fragment is opened, and its rows' enabled state reflects them.
 */
package ru.pelverel.adrenalin;

import static ru.pelverel.adrenalin.MainActivityTest.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.AlertDialog;
import android.app.Application;
import android.app.Fragment;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.os.Environment;
import android.os.Looper;
import android.preference.ListPreference;
import android.preference.PreferenceFragment;
import android.preference.PreferenceManager;
import android.util.DisplayMetrics;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.TextView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.io.File;

import ru.pelverel.adrenalin.activity.MainActivity;
import ru.pelverel.adrenalin.activity.SettingsActivity;
import ru.pelverel.adrenalin.activity.TVActivity;
import ru.pelverel.adrenalin.stub.StubServer;

@RunWith(RobolectricTestRunner.class)
public class SettingsActivityTest {
    private Application app;
    private SharedPreferences prefs;

    @Before
    public void setUp() {
        app = RuntimeEnvironment.getApplication();
        StubServer.get().reset();
        StubServer.get().pointApp(app);
        prefs = PreferenceManager.getDefaultSharedPreferences(app);
    }

    private static void idle() {
        // Runs every task already queued on the main looper without advancing its clock.
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** Starts SettingsActivity with {@code intent}, clicks header {@code position}, returns the screen it shows. */
    private static PreferenceFragment openHeader(Intent intent, int position) {
        // Built with the given Intent, so callers can pass the one the main screen produced.
        SettingsActivity activity = Robolectric.buildActivity(SettingsActivity.class, intent).setup().get();
        ListView headers = activity.getListView();
        // Clicking a header replaces the content with that header's fragment. idle lets the
        // fragment transaction commit before the fragment manager is searched.
        headers.performItemClick(null, position, headers.getAdapter().getItemId(position));
        idle();
        // Returns the first PreferenceFragment found, and fails if the click opened none.
        for (Fragment f : activity.getFragmentManager().getFragments())
            if (f instanceof PreferenceFragment) return (PreferenceFragment) f;
        throw new AssertionError("no preference screen opened");
    }

    /** The Intent MainActivity's Settings button starts. */
    private static Intent settingsFrom(MainActivity main) {
        // Uses the Intent from a real button click, so anything MainActivity puts in it reaches
        // the settings screen.
        main.findViewById(R.id.bSettings).performClick();
        return shadowOf(main).getNextStartedActivity();
    }

    private PreferenceFragment openHeader(int position) {
        return openHeader(new Intent(app, SettingsActivity.class), position);
    }

    private static String text(Activity a, int id) {
        return ((TextView) a.findViewById(id)).getText().toString();
    }

    /** Clicks the preference row of {@code key} in the fragment's list. */
    private static void click(PreferenceFragment f, String key) {
        ListView list = f.getView().findViewById(android.R.id.list);
        ListAdapter adapter = list.getAdapter();
        for (int i = 0; i < adapter.getCount(); i++) {
            // Rows are matched by identity with the Preference object for key. A key that is
            // missing, or not shown as a row, ends in the AssertionError below.
            if (adapter.getItem(i) == f.findPreference(key)) {
                list.performItemClick(null, i, adapter.getItemId(i));
                idle();
                return;
            }
        }
        throw new AssertionError("no row " + key);
    }

    /** Opens the list preference {@code key} and picks the entry of {@code value} in its dialog. */
    private static void pick(PreferenceFragment f, String key, String value) {
        click(f, key);
        // The dialog row clicked is the value's index among the preference's entry values. For
        // example, picking Irkutsk clicks the row at Irkutsk's index among the city_list values.
        int index = ((ListPreference) f.findPreference(key)).findIndexOfValue(value);
        ((AlertDialog) ShadowDialog.getLatestDialog()).getListView().performItemClick(null, index, index);
        idle();
    }

    private static String message(AlertDialog dialog) {
        // Reads the dialog body from the platform message view.
        return ((TextView) dialog.findViewById(android.R.id.message)).getText().toString();
    }

    @Test
    public void headersListGeneralAndPlayerAndEachOpens() {
        SettingsActivity activity = Robolectric.buildActivity(SettingsActivity.class,
                new Intent(app, SettingsActivity.class)).setup().get();
        ListAdapter headers = activity.getListView().getAdapter();
        // Exactly two headers, general then player, and each one opens its own fragment class.
        assertEquals(2, headers.getCount());
        assertEquals(app.getString(R.string.pref_header_general),
                ((SettingsActivity.Header) headers.getItem(0)).getTitle(app.getResources()));
        assertEquals(app.getString(R.string.pref_header_player),
                ((SettingsActivity.Header) headers.getItem(1)).getTitle(app.getResources()));
        assertTrue(openHeader(0) instanceof SettingsActivity.GeneralPreferenceFragment);
        assertTrue(openHeader(1) instanceof SettingsActivity.PlayerPreferenceFragment);
    }

    @Test
    public void cityChoiceShowsInSummaryAndTheMainScreenAsksForIt() throws Exception {
        ActivityController<MainActivity> main = Robolectric.buildActivity(MainActivity.class).setup();
        // Waiting for the first temperature makes sure the default city's weather is on screen
        // before the city changes.
        waitFor(() -> text(main.get(), R.id.tvTemperature).equals("-12 ℃"));
        PreferenceFragment general = openHeader(settingsFrom(main.get()), 0);
        // The summary shows the entry label of the selected city, not its stored value.
        assertEquals("Усть-Илимск", general.findPreference("city_list").getSummary().toString());
        pick(general, "city_list", "Irkutsk");
        assertEquals("Иркутск", general.findPreference("city_list").getSummary().toString());
        // Pause and resume make the main screen ask for the weather again with the new city. The
        // StubServer answers that city with -5.
        main.pause().resume();
        waitFor(() -> text(main.get(), R.id.tvTemperature).equals("-5 ℃"));
    }

    @Test
    public void screenSizeShowsTheScreensFigures() {
        PreferenceFragment general = openHeader(0);
        // The screen_size row opens a dialog whose text begins with the resolution in pixels, read
        // from the same DisplayMetrics the test reads.
        click(general, "screen_size");
        DisplayMetrics m = new DisplayMetrics();
        general.getActivity().getWindowManager().getDefaultDisplay().getMetrics(m);
        String text = message((AlertDialog) ShadowDialog.getLatestDialog());
        assertTrue(text, text.startsWith("Разрешение: " + m.widthPixels + "x" + m.heightPixels + " px"));
        assertTrue(text, text.endsWith("Служебный параметр: 1"));
    }

    @Test
    public void playerChoicesSaveShowInSummaryAndTheTVButtonOpensThatScreen() {
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        PreferenceFragment player = openHeader(settingsFrom(main), 1);
        // Each pick stores the chosen value, and the summary shows its entry label; for example,
        // videoview is shown as VideoView.
        pick(player, "player_tv", "native");
        pick(player, "player_vc", "videoview");
        assertEquals("videoview", prefs.getString("player_vc", null));
        assertEquals("Системный плеер", player.findPreference("player_tv").getSummary().toString());
        assertEquals("VideoView", player.findPreference("player_vc").getSummary().toString());
        // With player_tv set to native, the main screen's TV button starts TVActivity.
        main.findViewById(R.id.bTV).performClick();
        assertEquals(TVActivity.class.getName(), shadowOf(main).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void mxPlayerAbsentKeepsOldChoiceAndOffersTheStore() {
        PreferenceFragment player = openHeader(1);
        // Without the package installed, the decoder choice for TV is disabled.
        assertFalse(player.findPreference("decoder_tv").isEnabled());
        // Choosing mxplayer while its package is missing does not store it. The old libvlc value
        // and its summary stay, and a dialog names the missing player.
        pick(player, "player_tv", "mxplayer");
        assertEquals("libvlc", prefs.getString("player_tv", null));
        assertEquals("VLC", player.findPreference("player_tv").getSummary().toString());
        AlertDialog offer = (AlertDialog) ShadowDialog.getLatestDialog();
        assertTrue(message(offer).contains("MX Player"));
        // The dialog's negative button starts a market details Intent for that package, which is
        // recorded on the application shadow.
        offer.getButton(AlertDialog.BUTTON_NEGATIVE).performClick();
        idle();
        Intent store = shadowOf(app).getNextStartedActivity();
        assertEquals("market://details?id=com.mxtech.videoplayer.ad", store.getDataString());
    }

    @Test
    public void decodersSaveWhereMxPlayerIsInstalled() {
        // Registering a package under this name makes the player count as installed, which enables
        // the decoder rows that the previous test found disabled.
        PackageInfo mx = new PackageInfo();
        mx.packageName = "com.mxtech.videoplayer.ad";
        mx.applicationInfo = new ApplicationInfo();
        mx.applicationInfo.packageName = mx.packageName;
        shadowOf(app.getPackageManager()).installPackage(mx);
        PreferenceFragment player = openHeader(1);
        pick(player, "decoder_tv", "1");
        pick(player, "decoder_vc", "4");
        // Decoder values are saved as strings that parse as bytes. The TV summary shows the entry
        // label of value 1.
        assertEquals(1, (byte) Byte.valueOf(prefs.getString("decoder_tv", null)));
        assertEquals(4, (byte) Byte.valueOf(prefs.getString("decoder_vc", null)));
        assertEquals("HW (аппаратный)", player.findPreference("decoder_tv").getSummary().toString());
    }

    @Test
    public void pipIsDisabledWhereTheDeviceLacksIt() {
        // The pip row's enabled state follows the picture-in-picture system feature as set when
        // the fragment is opened.
        shadowOf(app.getPackageManager()).setSystemFeature(PackageManager.FEATURE_PICTURE_IN_PICTURE, false);
        assertFalse(openHeader(1).findPreference("pip").isEnabled());
        shadowOf(app.getPackageManager()).setSystemFeature(PackageManager.FEATURE_PICTURE_IN_PICTURE, true);
        assertTrue(openHeader(1).findPreference("pip").isEnabled());
    }

    @Test
    public void downloadCodecsFetchesIntoDownloadsAndToastsWhere() throws Exception {
        // Mounted external storage and granted storage permissions let the download go ahead.
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
        shadowOf(app).grantPermissions(Manifest.permission.READ_EXTERNAL_STORAGE,
                Manifest.permission.WRITE_EXTERNAL_STORAGE);
        PreferenceFragment player = openHeader(1);
        click(player, "download_codec");
        // The archive is written into the public Downloads directory as mx_aio.zip, and the toast
        // names that absolute path.
        File file = new File(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DOWNLOADS), "mx_aio.zip");
        String expected = "Кодеки загружены в каталог: " + file.getAbsolutePath();
        // The download finishes asynchronously, so the test polls until the toast carrying the
        // path appears.
        waitFor(() -> ShadowToast.getLatestToast() != null && expected.equals(
                ((TextView) ShadowToast.getLatestToast().getView().findViewById(R.id.tvToastMsg)).getText().toString()));
        // A non-empty file shows that content was actually written, not just that the file was
        // created.
        assertTrue(file.length() > 0);
    }
}
