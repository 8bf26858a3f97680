/*
 * Tests the TV screens against the channel list, guide and favourites served by the StubServer.
 * start builds an activity and waits until all five channels are listed. Helpers then drive it by
 * list clicks, direct onKeyDown calls, dialog picks and touches. They read back the VideoView's
 * URI, the remembered channel in preferences, and the list adapters. Timed behaviour is checked by
 * advancing the main looper's clock with idleFor, while server answers are awaited with waitFor.
 * Several helpers are static so other test classes can reuse them.
 */
package ru.pelverel.adrenalin;

import static ru.pelverel.adrenalin.MainActivityTest.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.media.AudioManager;
import android.os.Looper;
import android.os.SystemClock;
import android.preference.PreferenceManager;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.VideoView;

import androidx.appcompat.app.AlertDialog;
import androidx.lifecycle.ViewModelProvider;
import androidx.lifecycle.ViewModelStoreOwner;
import androidx.recyclerview.widget.RecyclerView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.util.ReflectionHelpers;

import java.time.Duration;
import java.time.LocalDateTime;
import java.time.ZoneId;
import java.time.temporal.ChronoUnit;
import java.util.Arrays;

import ru.pelverel.adrenalin.activity.TVActivity;
import ru.pelverel.adrenalin.activity.TVVLCActivity;
import ru.pelverel.adrenalin.adapters.ChannelAdapter;
import ru.pelverel.adrenalin.models.tv.categories.TVCategoryViewModel;
import ru.pelverel.adrenalin.models.tv.channels.TVChannel;
import ru.pelverel.adrenalin.stub.StubServer;

@RunWith(RobolectricTestRunner.class)
public class TVActivityTest {
    static final StubServer stub = StubServer.get();
    final Application app = RuntimeEnvironment.getApplication();

    @Before
    public void setUp() {
        stub.reset();
        stub.pointApp(app);
        // Picasso takes its application context from this provider. Registering it under the app's
        // authority lets the channel list load images under Robolectric.
        Robolectric.setupContentProvider(com.squareup.picasso.PicassoProvider.class, "ru.pelverel.adrenalin.com.squareup.picasso");
    }

    static void idleFor(long ms) {
        // Advances the looper's clock by ms and runs every task due within that span, so delayed
        // posts fire without real waiting.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(ms));
    }

    /** Starts the screen as MainActivity does and waits for the channel list. */
    static <T extends Activity> T start(Class<T> cls) throws InterruptedException {
        // Uses an explicit Intent to the class, as MainActivity sends it.
        T a = Robolectric.buildActivity(cls, new Intent(RuntimeEnvironment.getApplication(), cls)).setup().get();
        // Five is the full channel list the StubServer serves; a smaller count means loading has
        // not finished.
        waitFor(() -> count(a, R.id.lvChannels) == 5);
        return a;
    }

    static int count(Activity a, int list) {
        return ((ListView) a.findViewById(list)).getAdapter().getCount();
    }

    static ListView list(Activity a, int id) {
        return a.findViewById(id);
    }

    static String uri(Activity a) {
        // Returns the URI last handed to the VideoView; live and archive build the values tests
        // compare against.
        return shadowOf((VideoView) a.findViewById(R.id.videoView)).getVideoURIString();
    }

    static String live(String alias) {
        // Builds a live stream address from a channel alias. For example, kids gives the base URL
        // followed by tv/kids/index.m3u8.
        return stub.url() + "tv/" + alias + "/index.m3u8";
    }

    int lastViewed() {
        // Returns 0 when nothing was saved. The tests show it holds the channel number, which is
        // one more than the channel's list position.
        return PreferenceManager.getDefaultSharedPreferences(app).getInt("tvchannel_lastviewed", 0);
    }

    static void key(Activity a, int code) {
        // Calls onKeyDown directly, without key dispatch or focus, so the activity's own key
        // handling is what gets tested.
        a.onKeyDown(code, new KeyEvent(KeyEvent.ACTION_DOWN, code));
    }

    static void click(ListView lv, int pos) {
        // Fires the list's item click listener for pos, with pos also passed as the row id.
        lv.performItemClick(null, pos, pos);
    }

    /** Picks an item of the dialog the screen just opened. */
    static void pick(int item) {
        ((AlertDialog) ShadowDialog.getLatestDialog()).getListView().performItemClick(null, item, item);
    }

    static String text(Activity a, int id) {
        return ((TextView) a.findViewById(id)).getText().toString();
    }

    static String toastText() {
        return ((TextView) ShadowToast.getLatestToast().getView().findViewById(R.id.tvToastMsg)).getText().toString();
    }

    static boolean starred(Activity a, int pos) {
        ListView lv = list(a, R.id.lvChannels);
        // Builds a fresh row view for pos from the adapter, without recycling, and treats a set
        // favourite image as a star.
        return ((ImageView) lv.getAdapter().getView(pos, null, lv).findViewById(R.id.imgFavorite)).getDrawable() != null;
    }

    static boolean favoriteOnServer(int id) throws Exception {
        // Reads the favourite flag straight from the server with a synchronous call, independent
        // of what the screen shows.
        return AdrenalineApplication.getMiddlewareApi().getTVChannel(id).execute().body().channel.favorite;
    }

    static void waitForCategories(Activity a) throws InterruptedException {
        // Uses the activity as the ViewModelStoreOwner, so it gets the same TVCategoryViewModel
        // instance the screen uses. It then waits until the categories have loaded.
        TVCategoryViewModel model = new ViewModelProvider((ViewModelStoreOwner) a).get(TVCategoryViewModel.class);
        waitFor(() -> model.getAllCategories().getValue() != null);
    }

    /** Highlights a channel by long press and opens its guide from the menu. */
    static void openGuide(Activity a, int pos) throws InterruptedException {
        ListView lv = list(a, R.id.lvChannels);
        // Calls the long-click listener directly to highlight pos and open the channel menu; item
        // 3 of that menu opens the guide.
        lv.getOnItemLongClickListener().onItemLongClick(lv, null, pos, pos);
        pick(3);
        // The 500 ms advance lets delayed work after the pick run. Polling then continues until
        // the guide holds seven programmes.
        idleFor(500);
        waitFor(() -> count(a, R.id.lvTVGuide) == 7);
    }

    /** Archive of the stand-in's programme that started two hours before the current hour. */
    static String archive(String alias) {
        // Takes the start of the current hour minus two hours, in epoch seconds of the default
        // time zone. At 14:37 local time this is 12:00, and the URL carries that start followed by
        // 3600.
        long start = LocalDateTime.now().truncatedTo(ChronoUnit.HOURS).minusHours(2).atZone(ZoneId.systemDefault()).toEpochSecond();
        return stub.url() + "tv/" + alias + "/index-" + start + "-3600.m3u8";
    }

    @Test
    public void defaultScreenLoadsChannelsAndPlaysLastViewedLive() throws Exception {
        // Saved channel 3 makes TVVLCActivity start on kids, playing live, with the overlay shown.
        PreferenceManager.getDefaultSharedPreferences(app).edit().putInt("tvchannel_lastviewed", 3).commit();
        TVVLCActivity a = start(TVVLCActivity.class);
        waitFor(() -> live("kids").equals(uri(a)));
        assertEquals(View.VISIBLE, a.findViewById(R.id.overlay).getVisibility());
    }

    @Test
    public void pickNumberKeysAndPreviousNextWrap() throws Exception {
        TVActivity a = start(TVActivity.class);
        // Position 1 is channel 2, news24, so the saved number becomes 2.
        click(list(a, R.id.lvChannels), 1);
        assertEquals(live("news24"), uri(a));
        assertEquals(2, lastViewed());

        // The digit entry takes effect within the 1.5 s the looper is advanced, switching to
        // channel 4, cinema.
        key(a, KeyEvent.KEYCODE_4);
        idleFor(1500);
        assertEquals(live("cinema"), uri(a));
        assertEquals(4, lastViewed());

        // From channel 4, next gives 5 and then wraps to 1, first. Previous then wraps back to 5,
        // sport, which is saved.
        key(a, KeyEvent.KEYCODE_MEDIA_NEXT);
        key(a, KeyEvent.KEYCODE_MEDIA_NEXT);
        assertEquals(live("first"), uri(a));
        key(a, KeyEvent.KEYCODE_MEDIA_PREVIOUS);
        assertEquals(live("sport"), uri(a));
        assertEquals(5, lastViewed());
    }

    @Test
    public void guideOfHighlightedChannelPlaysArchive() throws Exception {
        TVActivity a = start(TVActivity.class);
        // Position 2 is kids. Row 1 of its guide is the programme that started two hours before
        // the current hour, and clicking it plays that programme's archive.
        openGuide(a, 2);
        assertEquals(View.VISIBLE, a.findViewById(R.id.lvTVGuide).getVisibility());
        click(list(a, R.id.lvTVGuide), 1);
        assertEquals(archive("kids"), uri(a));
    }

    @Test
    public void searchListsHitsEmptyTextWarnsClearRestores() throws Exception {
        TVActivity a = start(TVActivity.class);
        a.findViewById(R.id.layoutTVFind).performClick();
        assertEquals(View.VISIBLE, a.findViewById(R.id.layoutDialogFind).getVisibility());
        ((EditText) a.findViewById(R.id.etDialogFindText)).setText("ново");
        a.findViewById(R.id.bDialogFindSearch).performClick();
        assertEquals(1, count(a, R.id.lvChannels));
        assertEquals(View.GONE, a.findViewById(R.id.layoutDialogFind).getVisibility());

        a.findViewById(R.id.layoutTVFind).performClick();
        ((EditText) a.findViewById(R.id.etDialogFindText)).setText("");
        a.findViewById(R.id.bDialogFindSearch).performClick();
        assertEquals("Не указано наименование канала", toastText());
        assertEquals(1, count(a, R.id.lvChannels));

        // Clear brings back all five channels.
        a.findViewById(R.id.bDialogFindClear).performClick();
        assertEquals(5, count(a, R.id.lvChannels));
    }

    @Test
    public void categoryMenuListsOnlyItsChannels() throws Exception {
        TVActivity a = start(TVActivity.class);
        // Selects position 4 first, so the remembered position lies past the list the category
        // leaves.
        click(list(a, R.id.lvChannels), 4);
        waitForCategories(a);
        // Item 3 of the category dialog leaves a single channel, and the label names the category.
        a.findViewById(R.id.layoutTVCategory).performClick();
        pick(3);
        assertEquals(1, count(a, R.id.lvChannels));
        assertEquals("Категория: Детские", text(a, R.id.tvCurrentTVCategoryName));
        // The remembered position 4 is past the one-channel list. A tap puts the window in touch
        // mode, where the list has no selected row.
        ReflectionHelpers.callInstanceMethod(a.getWindow().getDecorView().getViewRootImpl(), "ensureTouchMode", ReflectionHelpers.ClassParameter.from(boolean.class, true));
        // Toggling a favourite and pressing next must still work with no selected row. Next wraps
        // within the one-channel list to kids.
        a.findViewById(R.id.layoutAddDellTVFavorite).performClick();
        key(a, KeyEvent.KEYCODE_MEDIA_NEXT);
        assertEquals(live("kids"), uri(a));
    }

    @Test
    public void searchWithOnlyOtherCategoryHitsWarnsAndKeepsTheList() throws Exception {
        TVActivity a = start(TVActivity.class);
        waitForCategories(a);
        a.findViewById(R.id.layoutTVCategory).performClick();
        pick(3);
        // The text matches only a channel outside the chosen category, so the screen warns and
        // keeps its one-channel list.
        a.findViewById(R.id.layoutTVFind).performClick();
        ((EditText) a.findViewById(R.id.etDialogFindText)).setText("спорт");
        a.findViewById(R.id.bDialogFindSearch).performClick();
        assertEquals("Не найдены телеканалы по запросу 'спорт'", toastText());
        assertEquals(1, count(a, R.id.lvChannels));
    }

    @Test
    public void microphoneWithoutSpeechRecognizerWarns() throws Exception {
        TVActivity a = start(TVActivity.class);
        // With checkActivities on, starting an Intent that no activity resolves throws
        // ActivityNotFoundException, as on a device without speech recognition. The screen answers
        // with a toast.
        shadowOf(a.getApplication()).checkActivities(true);
        a.findViewById(R.id.ibDialogFindMicr).performClick();
        assertEquals("На вашем устройстве не обнаружено распознавание речи", toastText());
    }

    /** The clock view is left alone once the screen is destroyed. */
    static void clockStopsAtDestroy(Class<? extends Activity> cls) {
        ActivityController<? extends Activity> c = Robolectric.buildActivity(cls).setup();
        // Keeps a reference to the clock view, so it can still be checked after the activity is
        // gone.
        TextView clock = c.get().findViewById(R.id.tvDateTime);
        c.pause().stop().destroy();
        // Blanks the view, so any tick running after destroy would show up in its text within 2 s
        // of looper time.
        clock.setText("");
        idleFor(2000);
        assertEquals("", clock.getText().toString());
    }

    @Test
    public void clockStopsWhenScreenIsDestroyed() {
        clockStopsAtDestroy(TVActivity.class);
    }

    @Test
    public void recycledChannelCardDropsTheFavouriteMark() {
        // Binding a favourite channel and then a plain one into the same holder imitates
        // recycling. The second bind must clear the star the first one set.
        TVChannel fav = new TVChannel(), plain = new TVChannel();
        fav.favorite = true;
        plain.favorite = false;
        RecyclerView.Adapter adapter = new ChannelAdapter(app, Arrays.asList(fav, plain));
        // View type 0 and a bare FrameLayout as parent are enough to inflate one card.
        RecyclerView.ViewHolder card = adapter.createViewHolder(new FrameLayout(app), 0);
        adapter.bindViewHolder(card, 0);
        adapter.bindViewHolder(card, 1);
        assertNull(((ImageView) card.itemView.findViewById(R.id.imgFavorite)).getDrawable());
    }

    @Test
    public void favouriteGoesToServerAndFlipsStar() throws Exception {
        TVActivity a = start(TVActivity.class);
        // One next from the start moves to list position 1, the channel with id 2 on the server.
        key(a, KeyEvent.KEYCODE_MEDIA_NEXT);
        boolean before = starred(a, 1);
        // The yellow key toggles the current channel's favourite. The star changes once the server
        // has answered, and a second press flips it back both on screen and on the server.
        key(a, KeyEvent.KEYCODE_PROG_YELLOW);
        waitFor(() -> starred(a, 1) != before);
        assertEquals(!before, favoriteOnServer(2));
        key(a, KeyEvent.KEYCODE_PROG_YELLOW);
        waitFor(() -> starred(a, 1) == before);
        assertEquals(before, favoriteOnServer(2));
    }

    @Test
    public void favouriteFlipsTheChannelSentWhenSelectionMovesOnBeforeTheAnswer() throws Exception {
        TVActivity a = start(TVActivity.class);
        key(a, KeyEvent.KEYCODE_MEDIA_NEXT);
        boolean sent = starred(a, 1), next = starred(a, 2);
        // Next is pressed before the answer arrives. The change must land on the channel that was
        // current at the press, position 1, and leave position 2 as it was.
        key(a, KeyEvent.KEYCODE_PROG_YELLOW);
        key(a, KeyEvent.KEYCODE_MEDIA_NEXT);
        waitFor(() -> starred(a, 1) != sent);
        assertEquals(next, starred(a, 2));
    }

    @Test
    public void overlayTogglesAndHidesVolumeAndBrightnessPanelsShowLevels() throws Exception {
        TVActivity a = start(TVActivity.class);
        View overlay = a.findViewById(R.id.overlay), video = a.findViewById(R.id.videoView);
        // A tap on the video toggles the overlay. Once shown, it hides by itself within 5 s of
        // looper time.
        video.performClick();
        assertEquals(View.GONE, overlay.getVisibility());
        video.performClick();
        assertEquals(View.VISIBLE, overlay.getVisibility());
        idleFor(5000);
        assertEquals(View.GONE, overlay.getVisibility());

        AudioManager audio = (AudioManager) a.getSystemService(Activity.AUDIO_SERVICE);
        // From volume 5, volume up shows the panel with 6, and the panel hides again within 500
        // ms.
        audio.setStreamVolume(AudioManager.STREAM_MUSIC, 5, 0);
        key(a, KeyEvent.KEYCODE_VOLUME_UP);
        assertEquals(View.VISIBLE, a.findViewById(R.id.player_overlay_volume).getVisibility());
        assertEquals("6", text(a, R.id.tvVolume));
        idleFor(500);
        assertEquals(View.GONE, a.findViewById(R.id.player_overlay_volume).getVisibility());

        // A drag up on the left edge raises brightness from the system default (shown as 5) by one step.
        long t = SystemClock.uptimeMillis();
        // The touch goes down at x 20, near the left edge, and moves up 200 px from y 300 to y 100
        // within 50 ms.
        video.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 20, 300, 0));
        video.dispatchTouchEvent(MotionEvent.obtain(t, t + 50, MotionEvent.ACTION_MOVE, 20, 100, 0));
        assertEquals(View.VISIBLE, a.findViewById(R.id.player_overlay_brightness).getVisibility());
        assertEquals("6", text(a, R.id.tvBrightness));
    }
}
