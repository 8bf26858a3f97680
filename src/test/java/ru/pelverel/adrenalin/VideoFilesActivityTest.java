/*
 * Robolectric tests for the screen that opens when the info screen's watch button is pressed. It
 * shows files with sizes and watched progress, plus tabs for parts, seasons and recommendations
 * whose cards open that film's info. The helpers drive the real flow: open VideoInfoActivity,
 * press watch, answer the quality dialog if asked, build VideoFilesActivity from the intent it
 * started, and wait for the files grid to fill. Cards are read by binding a holder per adapter
 * position. The stub server is reset and Picasso's provider registered before each test.
 */
package ru.pelverel.adrenalin;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;
import static ru.pelverel.adrenalin.VideoInfoActivityTest.info;
import static ru.pelverel.adrenalin.VideoInfoActivityTest.waitFor;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.view.View;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.lifecycle.LifecycleRegistry;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import com.google.android.material.tabs.TabLayout;
import com.squareup.picasso.PicassoProvider;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.concurrent.Executors;

import ru.pelverel.adrenalin.activity.VideoFilesActivity;
import ru.pelverel.adrenalin.activity.VideoInfoActivity;
import ru.pelverel.adrenalin.stub.StubServer;

@RunWith(RobolectricTestRunner.class)
public class VideoFilesActivityTest {

    @Before
    public void setUp() {
        StubServer.get().reset();
        StubServer.get().pointApp(RuntimeEnvironment.getApplication());
        Robolectric.setupContentProvider(PicassoProvider.class, "ru.pelverel.adrenalin.com.squareup.picasso");
    }

    /** Presses the info screen's watch button, picking this quality row when it asks. */
    private static ActivityController<VideoFilesActivity> watching(int videoId, int pick) throws InterruptedException {
        VideoInfoActivity info = info(videoId);
        info.findViewById(R.id.bVideoLook).performClick();
        // A negative pick means no quality dialog is expected; otherwise the row is clicked with
        // position and id both set to pick.
        if (pick >= 0) ((AlertDialog) ShadowDialog.getLatestDialog()).getListView().performItemClick(null, pick, pick);
        Intent files = shadowOf(info).getNextStartedActivity();
        assertEquals(VideoFilesActivity.class.getName(), files.getComponent().getClassName());
        // The controller is returned so tests can drive the screen's lifecycle, as the parts test
        // does.
        ActivityController<VideoFilesActivity> a = Robolectric.buildActivity(VideoFilesActivity.class, files).setup();
        // Files arrive asynchronously, so the helper returns only once the grid has at least one
        // card.
        waitFor(() -> !cards(a.get(), R.id.rvFiles).isEmpty());
        return a;
    }

    private static VideoFilesActivity watch(int videoId, int pick) throws InterruptedException {
        return watching(videoId, pick).get();
    }

    /** Binds every card of a tab's grid. */
    @SuppressWarnings("unchecked")
    private static List<View> cards(Activity a, int gridId) {
        List<View> out = new ArrayList<>();
        RecyclerView rv = a.findViewById(gridId);
        // A grid not yet inflated, or one without an adapter, yields an empty list, which lets
        // waitFor keep polling.
        RecyclerView.Adapter adapter = rv == null ? null : rv.getAdapter();
        for (int i = 0; adapter != null && i < adapter.getItemCount(); i++) {
            // View type 0 is used for every position, so this reads single-type adapters only;
            // each card is bound fresh regardless of what the grid laid out.
            RecyclerView.ViewHolder h = adapter.createViewHolder(rv, 0);
            adapter.bindViewHolder(h, i);
            out.add(h.itemView);
        }
        return out;
    }

    private static List<String> texts(List<View> cards, int id) {
        List<String> out = new ArrayList<>();
        for (View c : cards) out.add(((TextView) c.findViewById(id)).getText().toString());
        return out;
    }

    @Test
    public void watchOpensTheOnlyGroupOrThePickedQuality() throws Exception {
        // Film 4 has a single quality group, so no dialog appears.
        VideoFilesActivity only = watch(4, -1);
        waitFor(() -> texts(cards(only, R.id.rvFiles), R.id.tvFileSize).equals(Arrays.asList("652.3 МБ")));

        VideoInfoActivity info = info(1);
        info.findViewById(R.id.bVideoLook).performClick();
        ListView qualities = ((AlertDialog) ShadowDialog.getLatestDialog()).getListView();
        assertEquals(2, qualities.getCount());
        assertEquals("SD", qualities.getItemAtPosition(0));
        assertEquals("HD 1080p", qualities.getItemAtPosition(1));
        // Row 1, HD 1080p, opens that group's file, 1.5 ГБ, instead of the SD one.
        qualities.performItemClick(null, 1, 1);
        VideoFilesActivity hd = Robolectric.buildActivity(VideoFilesActivity.class, shadowOf(info).getNextStartedActivity()).setup().get();
        waitFor(() -> texts(cards(hd, R.id.rvFiles), R.id.tvFileSize).equals(Arrays.asList("1.5 ГБ")));
    }

    @Test
    public void filesTabShowsSizesAndWatchedProgress() throws Exception {
        VideoFilesActivity a = watch(3, -1); // file 301: 600 s of 2700 watched
        waitFor(() -> texts(cards(a, R.id.rvFiles), R.id.tvFileName).equals(Arrays.asList("Серия 1", "Серия 2")));
        List<View> files = cards(a, R.id.rvFiles);
        assertEquals(Arrays.asList("772.5 МБ", "772.5 МБ"), texts(files, R.id.tvFileSize));
        // 600 of 2700 seconds is about 22.2 %, shown as 22; the unwatched second episode shows 0.
        assertEquals(22, ((ProgressBar) files.get(0).findViewById(R.id.pbFileProgress)).getProgress());
        assertEquals(0, ((ProgressBar) files.get(1).findViewById(R.id.pbFileProgress)).getProgress());
    }

    @Test
    public void partsAndRecommendationsOpenTheirInfo() throws Exception {
        VideoFilesActivity parts = watch(5, -1);
        waitFor(() -> texts(cards(parts, R.id.rvParts), R.id.tvFilmName).equals(Arrays.asList("Дельта 2")));
        cards(parts, R.id.rvParts).get(0).performClick();
        // The part card of film 5 opens the info screen for film 6.
        assertEquals(6, shadowOf(parts).getNextStartedActivity().getIntExtra("video_id", -1));

        VideoFilesActivity recs = watch(1, 0);
        ((ViewPager) recs.findViewById(R.id.viewpager)).setCurrentItem(2);
        waitFor(() -> texts(cards(recs, R.id.rvRecomendations), R.id.tvFilmName).equals(Arrays.asList("Гамма", "Епсилон")));
        cards(recs, R.id.rvRecomendations).get(1).performClick();
        // The second recommendation, Епсилон, opens film 7.
        assertEquals(7, shadowOf(recs).getNextStartedActivity().getIntExtra("video_id", -1));
    }

    @Test
    public void filmWithSeasonsShowsTheSeasonsTabWhoseSeasonOpensItsInfo() throws Exception {
        // As on a first visit: the stored film row is another film's, so the info screen shows the fetched one.
        Executors.newSingleThreadExecutor().submit(AdrenalinDatabase.getDatabase(RuntimeEnvironment.getApplication()).FilmDao()::deleteAll).get();
        VideoFilesActivity a = watch(2, -1);
        TabLayout tabs = a.findViewById(R.id.tablayout);
        List<String> titles = new ArrayList<>();
        for (int i = 0; i < tabs.getTabCount(); i++) titles.add(tabs.getTabAt(i).getText().toString());
        // A film with seasons gets the seasons tab between files and recommendations.
        assertEquals(Arrays.asList("Серии", "Сезоны", "Рекомендовано"), titles);
        ((ViewPager) a.findViewById(R.id.viewpager)).setCurrentItem(1);
        waitFor(() -> texts(cards(a, R.id.rvSeasons), R.id.tvFilmName).equals(Arrays.asList("Бета. Сезон 2")));
        cards(a, R.id.rvSeasons).get(0).performClick();
        // The one season card opens film 3.
        assertEquals(3, shadowOf(a).getNextStartedActivity().getIntExtra("video_id", -1));
    }

    @Test
    public void filesScreenShowsItsOwnFilmAgainAfterThePartsFilesScreenCloses() throws Exception {
        ActivityController<VideoFilesActivity> delta = watching(5, -1);
        VideoFilesActivity a = delta.get();
        waitFor(() -> texts(cards(a, R.id.rvParts), R.id.tvFilmName).equals(Arrays.asList("Дельта 2")));
        cards(a, R.id.rvParts).get(0).performClick();
        // Stopping without destroying mimics the parts screen covering this one while it stays
        // alive.
        delta.pause().stop();
        // The parts screen for film 6 shows its own file, then closes completely.
        ActivityController<VideoFilesActivity> part = watching(shadowOf(a).getNextStartedActivity().getIntExtra("video_id", -1), -1);
        waitFor(() -> texts(cards(part.get(), R.id.rvFiles), R.id.tvFileName).equals(Arrays.asList("Дельта 2")));
        part.pause().stop().destroy();

        // Back on film 5, both its file and its part must reappear, not film 6's data left from
        // the other screen.
        delta.restart().resume();
        waitFor(() -> texts(cards(a, R.id.rvFiles), R.id.tvFileName).equals(Arrays.asList("Дельта"))
                && texts(cards(a, R.id.rvParts), R.id.tvFilmName).equals(Arrays.asList("Дельта 2")));
        cards(a, R.id.rvFiles).get(0).performClick();
        Intent player = shadowOf(a).getNextStartedActivityForResult().intent;
        // The player is started for a result; the URI at the selected index of video_list must be
        // film 5's file 501.
        assertEquals(Uri.parse(StubServer.get().url() + "media/501.mp4"), player.getParcelableArrayExtra("video_list")[player.getIntExtra("selected", -1)]);
    }

    @Test
    public void fileNotYetProbedShowsOnTheFilesTab() throws Exception {
        VideoFilesActivity a = watch(12, -1); // file 1201: duration 0
        // A file with zero duration is still listed.
        assertEquals(Arrays.asList("Луна"), texts(cards(a, R.id.rvFiles), R.id.tvFileName));
    }

    @Test
    public void tabsObserveThroughTheirViewSoAViewMadeAgainAddsNoObserver() throws Exception {
        VideoFilesActivity a = watch(5, -1);
        FragmentManager fm = a.getSupportFragmentManager();
        for (Fragment f : fm.getFragments()) {
            int observers = ((LifecycleRegistry) f.getLifecycle()).getObserverCount();
            // Detaching destroys the fragment's view and attaching builds a new one; an observer
            // bound to the fragment itself would add one each time, while one bound to the view
            // lifecycle leaves this count unchanged.
            fm.beginTransaction().detach(f).commitNow();
            fm.beginTransaction().attach(f).commitNow();
            assertEquals(f.getClass().getSimpleName(), observers, ((LifecycleRegistry) f.getLifecycle()).getObserverCount());
        }
    }
}
