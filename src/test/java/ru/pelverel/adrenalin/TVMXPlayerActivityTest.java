/*
 * Robolectric tests for the TV screen that hands playback to MX Player: clicking a channel or
 * guide row either shows a "not installed" toast or starts MX Player's ActivityScreen with the
 * stream URI, title, saved decoder and the whole channel list. The player's result updates the
 * stored channel and decoder. Search, category filtering and the yellow favourite key behave as on
 * the plain TV screen. The stub server and most helpers (start, click, list, live, archive,
 * starred, key and others) are shared from TVActivityTest through the static imports, and setUp
 * resets the stub before every test.
 */
package ru.pelverel.adrenalin;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;
import static ru.pelverel.adrenalin.MainActivityTest.waitFor;
import static ru.pelverel.adrenalin.TVActivityTest.*;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.net.Uri;
import android.os.Parcelable;
import android.preference.PreferenceManager;
import android.view.KeyEvent;
import android.widget.EditText;
import android.widget.ListView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import ru.pelverel.adrenalin.activity.TVMXPlayerActivity;

@RunWith(RobolectricTestRunner.class)
public class TVMXPlayerActivityTest {
    final Application app = RuntimeEnvironment.getApplication();

    @Before
    public void setUp() {
        stub.reset();
        stub.pointApp(app);
        // Picasso obtains its context through this provider, so screens that load channel images
        // need it registered under the app's authority.
        Robolectric.setupContentProvider(com.squareup.picasso.PicassoProvider.class, "ru.pelverel.adrenalin.com.squareup.picasso");
    }

    void installMXPlayer() {
        // Registering the package makes the package manager report MX Player as installed; until
        // this is called the screen takes the not-installed path.
        shadowOf(app.getPackageManager()).addPackage("com.mxtech.videoplayer.ad");
    }

    static Intent started(Activity a) {
        // Takes the next queued started intent, or null when nothing was started since the last
        // call.
        return shadowOf(a).getNextStartedActivity();
    }

    @Test
    public void channelStartsMXPlayerWithLiveUrlTitleSavedDecoderAndPlaylistOrWarnsWhenAbsent() throws Exception {
        // Stored as the string "1", while MX Player receives it as the byte extra decode_mode.
        PreferenceManager.getDefaultSharedPreferences(app).edit().putString("decoder_tv", "1").commit();
        TVMXPlayerActivity a = start(TVMXPlayerActivity.class);
        // Without MX Player, a click only shows the toast and starts nothing.
        click(list(a, R.id.lvChannels), 1);
        assertEquals("На вашем устройстве не обнаружен MX Player", toastText());
        assertNull(started(a));

        installMXPlayer();
        click(list(a, R.id.lvChannels), 1);
        Intent mx = started(a);
        assertEquals("com.mxtech.videoplayer.ad.ActivityScreen", mx.getComponent().getClassName());
        assertEquals(Uri.parse(live("news24")), mx.getData());
        assertEquals("Новости 24", mx.getStringExtra("title"));
        assertEquals((byte) 1, mx.getByteExtra("decode_mode", (byte) 0));
        // The playlist holds all five channels in list order, with names in a parallel array, so
        // index 4 is the last channel, Спорт.
        Parcelable[] playlist = mx.getParcelableArrayExtra("video_list");
        assertEquals(5, playlist.length);
        assertEquals(Uri.parse(live("sport")), playlist[4]);
        assertArrayEquals(new String[]{"Первый тестовый", "Новости 24", "Детский", "Кино HD", "Спорт"},
                mx.getStringArrayExtra("video_list.name"));
    }

    @Test
    public void guideProgrammeStartsMXPlayerWithArchiveUrl() throws Exception {
        installMXPlayer();
        TVMXPlayerActivity a = start(TVMXPlayerActivity.class);
        // Position 2 is Детский, so the guide row launches that channel's archive URI.
        openGuide(a, 2);
        click(list(a, R.id.lvTVGuide), 1);
        assertEquals(Uri.parse(archive("kids")), started(a).getData());
    }

    @Test
    public void mxPlayerResultSelectsThatChannelAndKeepsDecoder() throws Exception {
        installMXPlayer();
        TVMXPlayerActivity a = start(TVMXPlayerActivity.class);
        click(list(a, R.id.lvChannels), 0);
        Intent mx = started(a);
        // MX Player reports its last stream as cinema, the fourth channel; the screen must select
        // it and keep the returned decoder.
        shadowOf(a).receiveResult(mx, Activity.RESULT_OK,
                new Intent().setData(Uri.parse(live("cinema"))).putExtra("decode_mode", (byte) 1));
        // The stored value is 4 while the list position is 3, so the preference is not the
        // zero-based row index.
        assertEquals(4, PreferenceManager.getDefaultSharedPreferences(app).getInt("tvchannel_lastviewed", 0));
        assertEquals("1", PreferenceManager.getDefaultSharedPreferences(app).getString("decoder_tv", null));
        assertEquals(3, list(a, R.id.lvChannels).getSelectedItemPosition());
        click(list(a, R.id.lvChannels), 3);
        // The decoder from the result is reused on the next launch.
        assertEquals((byte) 1, started(a).getByteExtra("decode_mode", (byte) 0));
    }

    @Test
    public void searchCategoryAndFavouriteWorkAsOnTheTVScreen() throws Exception {
        TVMXPlayerActivity a = start(TVMXPlayerActivity.class);
        a.findViewById(R.id.layoutTVFind).performClick();
        ((EditText) a.findViewById(R.id.etDialogFindText)).setText("спорт");
        a.findViewById(R.id.bDialogFindSearch).performClick();
        // Only one channel matches the query; clearing and closing the dialog brings back all
        // five.
        assertEquals(1, count(a, R.id.lvChannels));
        a.findViewById(R.id.layoutTVFind).performClick();
        a.findViewById(R.id.bDialogFindClear).performClick();
        a.findViewById(R.id.bDialogFindClose).performClick();
        assertEquals(5, count(a, R.id.lvChannels));

        waitForCategories(a);
        a.findViewById(R.id.layoutTVCategory).performClick();
        // The fourth category entry leaves only Детский in the list.
        pick(3);
        ListView lv = list(a, R.id.lvChannels);
        assertEquals(1, count(a, R.id.lvChannels));
        assertEquals("Детский", ((ru.pelverel.adrenalin.models.tv.channels.TVChannel) lv.getAdapter().getItem(0)).name);

        boolean before = starred(a, 0);
        key(a, KeyEvent.KEYCODE_PROG_YELLOW);
        // The favourite change is confirmed asynchronously, so the row's star is polled rather
        // than read at once.
        waitFor(() -> starred(a, 0) != before);
        assertEquals(!before, favoriteOnServer(3));
    }

    @Test
    public void clockStopsWhenScreenIsDestroyed() {
        clockStopsAtDestroy(TVMXPlayerActivity.class);
    }

    @Test
    public void microphoneWithoutSpeechRecognizerWarns() throws Exception {
        TVMXPlayerActivity a = start(TVMXPlayerActivity.class);
        // With activity checking on, starting an intent nothing resolves throws, so the
        // speech-recognition request fails and the screen shows the toast.
        shadowOf(app).checkActivities(true);
        a.findViewById(R.id.ibDialogFindMicr).performClick();
        assertEquals("На вашем устройстве не обнаружено распознавание речи", toastText());
    }

    @Test
    public void favouriteFlipsTheChannelSentAndSkipsAPositionPastTheList() throws Exception {
        TVMXPlayerActivity a = start(TVMXPlayerActivity.class);
        boolean sent = starred(a, 0), next = starred(a, 1);
        // The key is pressed for row 0 and row 1 is clicked before the reply arrives; only row 0
        // may flip, and row 1 must keep its state.
        key(a, KeyEvent.KEYCODE_PROG_YELLOW);
        click(list(a, R.id.lvChannels), 1);
        waitFor(() -> starred(a, 0) != sent);
        assertEquals(next, starred(a, 1));

        // Selecting row 4 and then filtering to one channel leaves a stored position past the end
        // of the list.
        click(list(a, R.id.lvChannels), 4);
        waitForCategories(a);
        a.findViewById(R.id.layoutTVCategory).performClick();
        pick(3);
        // No assertion follows: the test passes if the key with that stale position throws
        // nothing.
        key(a, KeyEvent.KEYCODE_PROG_YELLOW);
    }
}
