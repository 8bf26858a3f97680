/*
 * Drives the film info screen under Robolectric against the StubServer, which every test resets
 * and points the application at before anything loads. Each test opens the screen through info,
 * which waits for the watch button, then reads the shown fields or clicks a control and polls with
 * waitFor until the screen changes. Changes meant to reach the server are checked by reading the
 * film back through the app's own middleware API, not from the views.
 */
package ru.pelverel.adrenalin;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.squareup.picasso.PicassoProvider;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.IOException;
import java.time.Duration;
import java.util.function.BooleanSupplier;

import ru.pelverel.adrenalin.activity.VideoInfoActivity;
import ru.pelverel.adrenalin.models.videoclub.video.Film;
import ru.pelverel.adrenalin.stub.StubServer;

@RunWith(RobolectricTestRunner.class)
public class VideoInfoActivityTest {
    private final StubServer stub = StubServer.get();
    private final Application app = RuntimeEnvironment.getApplication();

    @Before
    public void setUp() {
        stub.reset();
        stub.pointApp(app);
        // Registers Picasso's provider under the app's authority so Picasso can start in this
        // process; the poster check in showsTheFilm depends on it.
        Robolectric.setupContentProvider(PicassoProvider.class, "ru.pelverel.adrenalin.com.squareup.picasso");
    }

    /** Runs posted work, moving the clock on for Picasso's delayed batches, until done or 5 s. */
    static void waitFor(BooleanSupplier done) throws InterruptedException {
        // Each pass moves the main looper's clock on 100 ms and sleeps 50 ms of real time so
        // network threads can answer: at most 100 passes, so about 5 s of real time and 10 s of
        // looper time.
        for (int i = 0; i < 100 && !done.getAsBoolean(); i++) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
            Thread.sleep(50);
        }
        // Checks once more after the loop, so a condition met on the last pass still passes.
        assertTrue("timed out", done.getAsBoolean());
    }

    /** Opens the film's info as the videos grid does and waits until the film shows. */
    static VideoInfoActivity info(int videoId) throws InterruptedException {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), VideoInfoActivity.class).putExtra("video_id", videoId);
        VideoInfoActivity a = Robolectric.buildActivity(VideoInfoActivity.class, intent).setup().get();
        // A visible watch button is what marks the film as shown; callers rely on this before
        // reading any field.
        waitFor(() -> a.findViewById(R.id.bVideoLook).getVisibility() == View.VISIBLE);
        return a;
    }

    static String text(Activity a, int id) {
        return ((TextView) a.findViewById(id)).getText().toString();
    }

    private static Film onServer(int videoId) throws IOException {
        // Calls the API synchronously on the test thread, so the result is what the server now
        // holds rather than what the screen shows.
        return AdrenalineApplication.getMiddlewareApi().getVideoInfo(videoId).execute().body().film;
    }

    @Test
    public void showsTheFilm() throws Exception {
        VideoInfoActivity a = info(3); // HD 720p, 600 s of 5400 watched, not a favourite
        assertEquals("Бета. Сезон 2", text(a, R.id.tvVideoHead));
        assertEquals("Категория: Сериалы\nЖанр: Драма, Детектив\nГод: 2021\nСтрана: Россия\n"
                + "Рейтинг kinopoisk: 8.3 IMDb: 5.9 \nВ ролях: Актёр 3", text(a, R.id.tvVideoNote1));
        assertEquals("Описание фильма «Бета. Сезон 2».", text(a, R.id.tvVideoNote3));
        assertEquals("8.3", text(a, R.id.tvKinopoisk));
        assertEquals("5.9", text(a, R.id.tvIMDb));
        assertEquals(View.VISIBLE, a.findViewById(R.id.layoutHD).getVisibility());
        assertEquals(View.GONE, a.findViewById(R.id.layoutTheeD).getVisibility());
        assertEquals(View.GONE, a.findViewById(R.id.layoutFavorite).getVisibility());
        // 600 of 5400 s is 11.1 %, which the bar shows as 11.
        assertEquals(11, ((ProgressBar) a.findViewById(R.id.pbPositionVideo)).getProgress());
        assertEquals("Продолжить просмотр", text(a, R.id.bVideoLook));
        // The poster arrives through Picasso later than the text, so it is waited for on its own.
        waitFor(() -> ((ImageView) a.findViewById(R.id.ivVideoImage)).getDrawable() != null);
    }

    @Test
    public void favouriteAddAndRemoveReachTheServer() throws Exception {
        VideoInfoActivity a = info(4); // not a favourite
        View mark = a.findViewById(R.id.layoutFavorite);
        assertEquals(View.GONE, mark.getVisibility());
        a.findViewById(R.id.layoutManageFavorites).performClick();
        // The click's request is asynchronous, so the mark is polled for before the server is read
        // back.
        waitFor(() -> mark.getVisibility() == View.VISIBLE);
        assertTrue(onServer(4).favorite);
        a.findViewById(R.id.layoutManageFavorites).performClick();
        waitFor(() -> mark.getVisibility() == View.GONE);
        assertFalse(onServer(4).favorite);
    }

    @Test
    public void removeFromNotFinishedReachesTheServer() throws Exception {
        VideoInfoActivity a = info(3);
        View browse = a.findViewById(R.id.layoutBrowseMenu);
        assertEquals(View.VISIBLE, browse.getVisibility());
        browse.performClick();
        waitFor(() -> browse.getVisibility() == View.GONE);
        assertEquals("Смотреть", text(a, R.id.bVideoLook));
        // After removal the server holds 0 as the first group's position.
        assertEquals(0, (int) onServer(3).fileGroups.get(0).position);
    }

    @Test
    public void filmWithAPositionButNoDurationShows() throws Exception {
        // Saves 60 s on file 1201, whose duration is 0, so the bar has no length to measure
        // against: it shows 0 while the button still offers to continue.
        AdrenalineApplication.getMiddlewareApi().setReviewedPosition(1201, 60).execute(); // file of duration 0
        VideoInfoActivity a = info(12);
        assertEquals(0, ((ProgressBar) a.findViewById(R.id.pbPositionVideo)).getProgress());
        assertEquals("Продолжить просмотр", text(a, R.id.bVideoLook));
    }
}
