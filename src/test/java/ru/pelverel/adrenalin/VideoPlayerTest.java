/*
 * Checks the film's files tab together with the players it launches, under Robolectric against the
 * StubServer. filesTab stores the player and decoder preferences and opens the tab for film 3;
 * clicking a card bound through card starts the chosen player for a result, which play brings up
 * and key drives. The player's result intent is fed back with receiveResult, and the saved
 * position is then read both from the server's JSON, through serverPosition, and from the card's
 * progress bar. The libvlc MediaPlayer used here reports an hour for every media and moves its
 * time only on seeks.
 */
package ru.pelverel.adrenalin;

import static android.app.Activity.RESULT_OK;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.net.Uri;
import android.os.Looper;
import android.os.Parcelable;
import android.preference.PreferenceManager;
import android.view.KeyEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.SeekBar;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity.IntentForResult;
import org.robolectric.shadows.ShadowToast;

import java.io.InputStreamReader;
import java.lang.reflect.Field;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.time.Duration;
import java.util.function.BooleanSupplier;

import org.videolan.libvlc.LibVLC;
import org.videolan.libvlc.MediaPlayer;

import ru.pelverel.adrenalin.activity.VideoFilesActivity;
import ru.pelverel.adrenalin.activity.VideoPlayerActivity;
import ru.pelverel.adrenalin.activity.VideoPlayerVLCActivity;
import ru.pelverel.adrenalin.stub.StubServer;

/** Film 3 of the stand-in data: episodes 301 (600 of 2700 s watched) and 302; the stand-in player's media last an hour. */
@RunWith(RobolectricTestRunner.class)
public class VideoPlayerTest {
    private final StubServer stub = StubServer.get();
    private final Application app = RuntimeEnvironment.getApplication();

    @Before
    public void setUp() {
        stub.reset();
        stub.pointApp(app);
        Robolectric.setupContentProvider(com.squareup.picasso.PicassoProvider.class, "ru.pelverel.adrenalin.com.squareup.picasso");
    }

    /**
     * Same polling as in the info tests but with 50 ms of looper time per pass: up to 100 passes,
     * about 5 s of both real and looper time.
     */
    static void waitFor(BooleanSupplier done) throws InterruptedException {
        for (int i = 0; i < 100 && !done.getAsBoolean(); i++) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
            Thread.sleep(50);
        }
        assertTrue("timed out", done.getAsBoolean());
    }

    /** The files tab's card at index, bound afresh (null while the tab has fewer files). */
    @SuppressWarnings("unchecked")
    static View card(Activity a, int index) {
        RecyclerView rv = a.findViewById(R.id.rvFiles);
        RecyclerView.Adapter adapter = rv == null ? null : rv.getAdapter();
        if (adapter == null || adapter.getItemCount() <= index) return null;
        // A new holder of view type 0 is bound on every call, so the card reflects the adapter's
        // current data; it is never attached to the list, yet clicking it runs whatever listener
        // the bind set.
        RecyclerView.ViewHolder holder = adapter.createViewHolder(rv, 0);
        adapter.bindViewHolder(holder, index);
        return holder.itemView;
    }

    /** Opens the files tab of film 3 as VideoInfoActivity does. */
    static VideoFilesActivity filesTab(Application app, String player) throws InterruptedException {
        // commit writes synchronously, so the activity sees the chosen player and decoder "1" when
        // it reads them during setup.
        PreferenceManager.getDefaultSharedPreferences(app).edit().putString("player_vc", player).putString("decoder_vc", "1").commit();
        Intent intent = new Intent(app, VideoFilesActivity.class).putExtra("video_id", 3).putExtra("group_id", 0)
                .putExtra("video_name", "Бета. Сезон 2").putExtra("series", true);
        VideoFilesActivity a = Robolectric.buildActivity(VideoFilesActivity.class, intent).setup().get();
        // A second card means both episodes, 301 and 302, have loaded.
        waitFor(() -> card(a, 1) != null);
        return a;
    }

    static <T extends Activity> T play(Class<T> cls, Intent intent) {
        T player = Robolectric.buildActivity(cls, intent).setup().get();
        // Half a second of looper time delivers the Opening and Buffering events the player's
        // MediaPlayer posts once playback starts.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(500));
        return player;
    }

    static void key(Activity a, int code) {
        a.onKeyDown(code, new KeyEvent(KeyEvent.ACTION_DOWN, code));
        a.onKeyUp(code, new KeyEvent(KeyEvent.ACTION_UP, code));
        // Idling after the key pair lets the player's posted updates, such as the position text,
        // land before any check.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(500));
    }

    static String text(Activity a, int id) {
        return ((TextView) a.findViewById(id)).getText().toString();
    }

    private Uri media(int file) {
        return Uri.parse(stub.url() + "media/" + file + ".mp4");
    }

    private int serverPosition(int index) {
        // Reads the film straight from the server over HTTP, bypassing the app, so the check sees
        // what was stored.
        try (InputStreamReader r = new InputStreamReader(new URL(stub.url() + "api/film/view/3").openStream(), StandardCharsets.UTF_8)) {
            JsonObject film = JsonParser.parseReader(r).getAsJsonObject().getAsJsonObject("film");
            return film.getAsJsonArray("fileGroups").get(0).getAsJsonObject().getAsJsonArray("files").get(index).getAsJsonObject().get("position").getAsInt();
        } catch (Exception e) {
            // Any failure, a missing index included, becomes an AssertionError, which escapes
            // waitFor's condition and fails the test at once rather than after the timeout.
            throw new AssertionError(e);
        }
    }

    private static int shownProgress(Activity a, int index) {
        View card = card(a, index);
        // -1 while the card is not there yet, which never matches a progress a test waits for.
        return card == null ? -1 : ((ProgressBar) card.findViewById(R.id.pbFileProgress)).getProgress();
    }

    @Test
    public void libvlcOpensPickedFileAtSavedPositionControlsWorkBackReturnsPosition() throws Exception {
        VideoFilesActivity files = filesTab(app, "libvlc");
        card(files, 0).performClick();
        // The click must start the player for a result, with the internal request code, so that
        // its position comes back to the tab.
        IntentForResult started = shadowOf(files).getNextStartedActivityForResult();
        assertEquals(VideoFilesActivity.REQUEST_CODE_INTERNAL, started.requestCode);
        VideoPlayerVLCActivity player = play(VideoPlayerVLCActivity.class, started.intent);
        assertEquals("Серия 1", text(player, R.id.player_media_name));
        // The 600 s saved on episode 301 shows as 00:10:00; the length 01:00:00 is the hour every
        // media reports here.
        assertEquals("00:10:00", text(player, R.id.player_pos));
        assertEquals("01:00:00", text(player, R.id.player_dur));

        ImageView playPause = player.findViewById(R.id.player_button_play_pause);
        playPause.performClick();
        assertEquals(R.drawable.ic_media_play, shadowOf(playPause.getDrawable()).getCreatedFromResId());
        playPause.performClick();
        assertEquals(R.drawable.ic_media_pause, shadowOf(playPause.getDrawable()).getCreatedFromResId());
        player.findViewById(R.id.player_button_next).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("Серия 2", text(player, R.id.player_media_name));
        player.findViewById(R.id.player_button_previous).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("Серия 1", text(player, R.id.player_media_name));
        key(player, KeyEvent.KEYCODE_3);
        // Digit 3 jumps to 30 % of the hour: 0.3 × 3600 s = 1080 s, shown as 00:18:00.
        assertEquals("00:18:00", text(player, R.id.player_pos));

        key(player, KeyEvent.KEYCODE_BACK);
        assertTrue(player.isFinishing());
        assertEquals(RESULT_OK, shadowOf(player).getResultCode());
        Intent result = shadowOf(player).getResultIntent();
        assertEquals(media(301), result.getData());
        // The result gives position and duration in ms: 1080 s is 1080000 and the hour is 3600000.
        assertEquals(1080000, result.getIntExtra("position", 0));
        assertEquals(3600000, result.getIntExtra("duration", 0));
    }

    @Test
    public void returnedPositionIsSavedOnTabAndServerAndNinetyFivePercentIsFinished() throws Exception {
        VideoFilesActivity files = filesTab(app, "libvlc");
        card(files, 0).performClick();
        IntentForResult started = shadowOf(files).getNextStartedActivityForResult();
        VideoPlayerVLCActivity player = play(VideoPlayerVLCActivity.class, started.intent);
        key(player, KeyEvent.KEYCODE_5);
        key(player, KeyEvent.KEYCODE_BACK);
        shadowOf(files).receiveResult(started.intent, shadowOf(player).getResultCode(), shadowOf(player).getResultIntent());
        // Digit 5 gave 1800 s of the hour; the server stores 1800, and the card shows 1800 of
        // episode 301's 2700 s, 66.7 %, as 66.
        waitFor(() -> serverPosition(0) == 1800 && shownProgress(files, 0) == 66);

        // Back with 4 % of the media left: the episode counts as watched to its end.
        card(files, 0).performClick();
        started = shadowOf(files).getNextStartedActivityForResult();
        player = play(VideoPlayerVLCActivity.class, started.intent);
        ((SeekBar) player.findViewById(R.id.player_seekbar)).setProgress(3456000);
        key(player, KeyEvent.KEYCODE_DPAD_RIGHT);
        key(player, KeyEvent.KEYCODE_BACK);
        assertEquals("playback_completion", shadowOf(player).getResultIntent().getStringExtra("end_by"));
        shadowOf(files).receiveResult(started.intent, RESULT_OK, shadowOf(player).getResultIntent());
        // A finished episode is stored as its full 2700 s and shown as 100.
        waitFor(() -> serverPosition(0) == 2700 && shownProgress(files, 0) == 100);
    }

    @Test
    public void nativePlayerTakesTheSameExtrasAndGivesTheSameResult() throws Exception {
        VideoFilesActivity files = filesTab(app, "native");
        card(files, 1).performClick();
        IntentForResult started = shadowOf(files).getNextStartedActivityForResult();
        // With player "native" the tab starts VideoPlayerActivity instead, with the same extras as
        // for libvlc.
        assertEquals(VideoPlayerActivity.class.getName(), started.intent.getComponent().getClassName());
        VideoPlayerActivity player = play(VideoPlayerActivity.class, started.intent);
        assertEquals("Серия 2", text(player, R.id.player_media_name));
        key(player, KeyEvent.KEYCODE_BACK);
        assertEquals(media(302), shadowOf(player).getResultIntent().getData());
        assertEquals(3600000, shadowOf(player).getResultIntent().getIntExtra("duration", 0));
    }

    @Test
    public void mxPlayerGetsFileTitlePositionPlaylistDecoderAndItsResultIsSaved() throws Exception {
        VideoFilesActivity files = filesTab(app, "mxplayer");
        card(files, 0).performClick();
        // No MX Player package is installed yet, so nothing is started and a toast in the app's
        // own layout says so.
        assertNull(shadowOf(files).getNextStartedActivityForResult());
        assertEquals("На вашем устройстве не обнаружен MX Player",
                ((TextView) ShadowToast.getLatestToast().getView().findViewById(R.id.tvToastMsg)).getText().toString());

        PackageInfo mx = new PackageInfo();
        mx.packageName = "com.mxtech.videoplayer.ad";
        mx.applicationInfo = new ApplicationInfo();
        mx.applicationInfo.packageName = mx.packageName;
        // Registers a package under MX Player's name with the shadow package manager, which is
        // enough for the tab to find it on the next click.
        shadowOf(app.getPackageManager()).installPackage(mx);
        card(files, 0).performClick();
        IntentForResult started = shadowOf(files).getNextStartedActivityForResult();
        assertEquals(VideoFilesActivity.REQUEST_CODE_EXTERNAL, started.requestCode);
        Intent mxIntent = started.intent;
        assertEquals("com.mxtech.videoplayer.ad.ActivityScreen", mxIntent.getComponent().getClassName());
        assertEquals(media(301), mxIntent.getData());
        assertEquals("Серия 1", mxIntent.getStringExtra("title"));
        assertEquals(600000, mxIntent.getIntExtra("position", 0));
        // The playlist carries every episode's URI in order, so its second entry is 302.
        assertEquals(media(302), mxIntent.getParcelableArrayExtra("video_list")[1]);
        // decode_mode comes from the decoder preference "1" set in filesTab, passed as a byte.
        assertEquals(1, mxIntent.getByteExtra("decode_mode", (byte) 0));

        // MX Player returns 2600 of 2700 s: 95 % and more counts as finished.
        Intent result = new Intent().setData(media(301)).putExtra("position", 2600000).putExtra("duration", 2700000);
        shadowOf(files).receiveResult(mxIntent, RESULT_OK, result);
        // 2600 of 2700 s is 96.3 %, over the 95 % mark, so the stored position becomes the full
        // 2700 and the card shows 100.
        waitFor(() -> serverPosition(0) == 2700 && shownProgress(files, 0) == 100);
    }

    /** The film player on episode 301 from its start. */
    private ActivityController<VideoPlayerVLCActivity> vlc() {
        // Only a one-item playlist is given, with no title or position extras, so the player
        // starts from 0.
        Intent intent = new Intent(app, VideoPlayerVLCActivity.class).putExtra("video_list", new Parcelable[]{media(301)});
        ActivityController<VideoPlayerVLCActivity> c = Robolectric.buildActivity(VideoPlayerVLCActivity.class, intent).setup();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(500));
        return c;
    }

    @SuppressWarnings("unchecked")
    private static <T> T field(Object o, String name) throws ReflectiveOperationException {
        // getDeclaredField looks only at the object's own class, not its superclasses, so the
        // field must be declared in the activity class itself.
        Field f = o.getClass().getDeclaredField(name);
        f.setAccessible(true);
        return (T) f.get(o);
    }

    @Test
    public void destroyReleasesThePlayerAndStopsTheClock() throws Exception {
        ActivityController<VideoPlayerVLCActivity> c = vlc();
        MediaPlayer player = field(c.get(), "mMediaPlayer");
        LibVLC libVLC = field(c.get(), "mLibVLC");
        // The full pause, stop, destroy sequence is what the activity must answer by releasing
        // both libvlc objects.
        c.pause().stop().destroy();
        assertTrue(player.isReleased() && libVLC.isReleased());
        TextView clock = c.get().findViewById(R.id.player_date_time);
        clock.setText("");
        // After the clock text is cleared, two seconds of looper time would let any periodic
        // update still posted refill it; the empty text shows none is left.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
        assertEquals("", text(c.get(), R.id.player_date_time));
    }

    @Test
    public void heldRightKeyMovesTheThumbTenSecondsEachHalfSecond() throws Exception {
        VideoPlayerVLCActivity player = vlc().get();
        KeyEvent down = new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_DPAD_RIGHT);
        for (int repeat = 0; repeat < 5; repeat++) {
            // changeTimeRepeat gives repeat counts 0 to 4 with event time 0, as a held key would;
            // the 100 ms idles make the five presses span half a second.
            player.onKeyDown(KeyEvent.KEYCODE_DPAD_RIGHT, KeyEvent.changeTimeRepeat(down, 0, repeat));
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
        }
        // After half a second of holding, the thumb sits at 20000 ms, two ten-second steps from
        // the start.
        assertEquals(20000, ((SeekBar) player.findViewById(R.id.player_seekbar)).getProgress());
    }
}
