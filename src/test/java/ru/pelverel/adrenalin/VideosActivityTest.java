/*
 * Exercises the categories screen and the videos grid it opens, under Robolectric against the
 * StubServer. open starts the categories screen, clicks the category with a given id and starts
 * the screen that click asked for, so each grid is reached the way the app reaches it. Every
 * activity goes through start, which keeps its controller in started so tearDown can destroy it,
 * and destroy removes it again. Assertions read the grid through its adapter with names and cell,
 * and dialogs through ShadowDialog, polling with waitFor because loading is asynchronous.
 */
package ru.pelverel.adrenalin;

import static ru.pelverel.adrenalin.MainActivityTest.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.os.Looper;
import android.view.KeyEvent;
import android.view.View;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ListAdapter;
import android.widget.TextView;
import android.widget.ToggleButton;

import androidx.appcompat.app.AlertDialog;
import androidx.lifecycle.ViewModelProvider;

import com.squareup.picasso.PicassoProvider;

import org.apmem.tools.layouts.FlowLayout;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import ru.pelverel.adrenalin.activity.VideoCategoriesActivity;
import ru.pelverel.adrenalin.activity.VideosActivity;
import ru.pelverel.adrenalin.models.videoclub.category.Category;
import ru.pelverel.adrenalin.models.videoclub.genres.GenreViewModel;
import ru.pelverel.adrenalin.models.videoclub.videos.Item;
import ru.pelverel.adrenalin.stub.StubServer;

@RunWith(RobolectricTestRunner.class)
public class VideosActivityTest {
    private final StubServer stub = StubServer.get();
    private final Application app = RuntimeEnvironment.getApplication();
    // Category "Фильмы" (id 1) in stubs/data.json, newest update first.
    private static final List<String> FILMS = Arrays.asList("Изумруд", "Епсилон", "Дельта 2", "Дельта", "Гамма", "Альфа");

    /**
     * Controllers of live activities in start order; only activities started through start are
     * tracked.
     */
    private final List<ActivityController<?>> started = new ArrayList<>();

    @Before
    public void setUp() {
        stub.reset();
        stub.pointApp(app);
        Robolectric.setupContentProvider(PicassoProvider.class, "ru.pelverel.adrenalin.com.squareup.picasso");
    }

    // The item store is a static database: screens left alive would keep observing it in later tests.
    @After
    public void tearDown() {
        while (!started.isEmpty()) destroy(started.get(0).get());
    }

    private <T extends Activity> T start(Class<T> cls, Intent intent) {
        ActivityController<T> c = Robolectric.buildActivity(cls, intent).setup();
        started.add(c);
        return c.get();
    }

    private void destroy(Activity a) {
        // Iterates over a copy because matching controllers are removed from started inside the
        // loop.
        for (ActivityController<?> c : new ArrayList<>(started))
            if (c.get() == a) {
                // Takes the activity through pause and stop before destroy, as the system would.
                c.pause().stop().destroy();
                started.remove(c);
            }
    }

    /** Opens the categories screen as MainActivity does, waits for its grid. */
    private VideoCategoriesActivity categories() throws InterruptedException {
        VideoCategoriesActivity c = start(VideoCategoriesActivity.class, new Intent(app, VideoCategoriesActivity.class));
        GridView gv = c.findViewById(R.id.gvCategories);
        // Waits until the grid has an adapter, which is taken as the categories having loaded.
        waitFor(() -> gv.getAdapter() != null);
        return c;
    }

    /** Picks the category with this id and opens the screen it starts. */
    private VideosActivity open(int categoryId) throws InterruptedException {
        VideoCategoriesActivity c = categories();
        GridView gv = c.findViewById(R.id.gvCategories);
        for (int i = 0; i < gv.getCount(); i++)
            if (((Category) gv.getItemAtPosition(i)).id == categoryId) gv.performItemClick(null, i, i);
        // Under Robolectric the click only records the intent; the screen is then built from it
        // here.
        Intent videos = shadowOf(c).getNextStartedActivity();
        return start(VideosActivity.class, videos);
    }

    static List<String> names(VideosActivity v) {
        List<String> out = new ArrayList<>();
        ListAdapter a = ((GridView) v.findViewById(R.id.gvMain)).getAdapter();
        // An empty list while the grid has no adapter yet, so waiting on a list of names never
        // fails early.
        for (int i = 0; a != null && i < a.getCount(); i++) out.add(((Item) a.getItem(i)).name);
        return out;
    }

    static View cell(VideosActivity v, int position, int id) {
        GridView gv = v.findViewById(R.id.gvMain);
        // Builds a fresh cell for the position with no view to reuse, so it shows the adapter's
        // current data even if nothing is laid out.
        return gv.getAdapter().getView(position, null, gv).findViewById(id);
    }

    static void pick(int row) {
        ((AlertDialog) ShadowDialog.getLatestDialog()).getListView().performItemClick(null, row, row);
    }

    @Test
    public void categoriesLoadAndPickingOneShowsItsFilms() throws Exception {
        VideoCategoriesActivity c = categories();
        GridView gv = c.findViewById(R.id.gvCategories);
        // Seven categories come back; the one at position 3 is Фильмы with id 1.
        assertEquals(7, gv.getCount());
        TextView name = gv.getAdapter().getView(3, null, gv).findViewById(R.id.tvCategoryName);
        assertEquals("Фильмы", name.getText().toString());
        gv.performItemClick(null, 3, 3);
        Intent intent = shadowOf(c).getNextStartedActivity();
        assertEquals(1, intent.getIntExtra("category_id", -1));
        assertEquals("Фильмы", intent.getStringExtra("category_name"));

        VideosActivity v = start(VideosActivity.class, intent);
        waitFor(() -> names(v).equals(FILMS));
        assertEquals("Категория \"Фильмы\"", ((TextView) v.findViewById(R.id.tvCategoryName)).getText().toString());
        // Альфа: kinopoisk 8.9, an HD group, favourite; Гамма: SD only, not favourite.
        assertEquals("8.9", ((TextView) cell(v, 5, R.id.tvKinopoisk)).getText().toString().replace(',', '.'));
        // Position 5 is Альфа and 4 is Гамма, the last two of FILMS.
        assertEquals(View.VISIBLE, cell(v, 5, R.id.layoutHD).getVisibility());
        assertEquals(View.VISIBLE, cell(v, 5, R.id.LayoutFavorite).getVisibility());
        assertEquals(View.GONE, cell(v, 4, R.id.layoutHD).getVisibility());
        assertEquals(View.GONE, cell(v, 4, R.id.LayoutFavorite).getVisibility());
    }

    @Test
    public void favouritesAndNotFinishedListsAndClean() throws Exception {
        // Ids 9999 and 10000 open the favourites and not-finished lists, both of which hide the
        // search control.
        VideosActivity fav = open(9999);
        waitFor(() -> names(fav).equals(Arrays.asList("Альфа", "Дельта 2")));
        assertEquals(View.GONE, fav.findViewById(R.id.layoutFind).getVisibility());

        VideosActivity notFinished = open(10000);
        waitFor(() -> names(notFinished).equals(Arrays.asList("Бета. Сезон 2")));
        // Clicking browse closes the screen, and reopening the list shows it empty, so the click
        // cleared it on the server.
        notFinished.findViewById(R.id.layoutBrowse).performClick();
        waitFor(notFinished::isFinishing);
        // Destroyed now, not in tearDown, so only the reopened screen observes the item store.
        destroy(notFinished);

        VideosActivity again = open(10000);
        // An empty list gives the toast Нет видео besides an empty grid.
        waitFor(() -> ShadowToast.getLatestToast() != null && "Нет видео".equals(
                ((TextView) ShadowToast.getLatestToast().getView().findViewById(R.id.tvToastMsg)).getText().toString()));
        assertEquals(0, names(again).size());
    }

    @Test
    public void anotherSortKeyReordersTheGrid() throws Exception {
        VideosActivity v = open(1);
        waitFor(() -> names(v).equals(FILMS));
        v.findViewById(R.id.layoutSort).performClick();
        pick(2); // По рейтингу, descending: by kinopoisk score
        // The grid reorders asynchronously, so the new order is polled; Альфа, with 8.9, now
        // leads.
        waitFor(() -> names(v).equals(Arrays.asList("Альфа", "Гамма", "Дельта", "Дельта 2", "Епсилон", "Изумруд")));
        assertEquals("Сортировка \"По рейтингу ↓\"", ((TextView) v.findViewById(R.id.tvSortText)).getText().toString());
    }

    @Test
    public void searchByTextAndGenreEmptySearchAndReset() throws Exception {
        VideosActivity v = open(0);
        waitFor(() -> names(v).size() == 12);
        // Asking the provider for this activity gives the same GenreViewModel instance the screen
        // uses, so the test can wait on its genres.
        GenreViewModel genres = new ViewModelProvider(v).get(GenreViewModel.class);
        // The dialog is opened only after the genres load, when it can show a toggle for each: 5
        // here.
        waitFor(() -> genres.getAllGenres().getValue() != null);
        v.findViewById(R.id.layoutFind).performClick();
        FlowLayout toggles = v.findViewById(R.id.LayoutDialogFindGenre);
        assertEquals(5, toggles.getChildCount());

        v.findViewById(R.id.bDialogFindSearch).performClick(); // empty text, no genre
        // With nothing to match, the search still reloads; the hidden load bar marks its end and
        // all 12 films remain.
        waitFor(() -> v.findViewById(R.id.pbLoad).getVisibility() == View.GONE);
        assertEquals(12, names(v).size());

        v.findViewById(R.id.layoutFind).performClick();
        ((ToggleButton) toggles.findViewById(3)).setChecked(true); // Боевик
        // The toggle is found by view id 3; with it checked, only the three films of that genre
        // remain, in the grid's order.
        v.findViewById(R.id.bDialogFindSearch).performClick();
        waitFor(() -> names(v).equals(Arrays.asList("Дельта 2", "Дельта", "Альфа")));
        ((EditText) v.findViewById(R.id.etDialogFindText)).setText("дельта");
        // Text and genre apply together: "дельта" keeps only the two Дельта films of that genre.
        v.findViewById(R.id.bDialogFindSearch).performClick();
        waitFor(() -> names(v).equals(Arrays.asList("Дельта 2", "Дельта")));

        v.findViewById(R.id.layoutResetFiltr).performClick();
        waitFor(() -> names(v).size() == 12);
        // Reset also unchecks the genre toggle, not only reloads all 12.
        assertFalse(((ToggleButton) toggles.findViewById(3)).isChecked());
    }

    @Test
    public void nextPageShowsTheRest() throws Exception {
        VideosActivity v = open(0);
        waitFor(() -> names(v).size() == 12);
        // The stand-in holds 12 films, so the page of 100 shrinks to 8; reset re-asks page 1.
        Field limit = VideosActivity.class.getDeclaredField("limitCountVideos");
        limit.setAccessible(true);
        // With 12 films, a page size of 8 leaves 4 for the second page: 12 − 8 = 4.
        limit.setInt(v, 8);
        v.findViewById(R.id.layoutResetFiltr).performClick();
        waitFor(() -> names(v).size() == 8);
        // Key down at the grid asks for the next page; the grid then holds just the last four
        // films, not all twelve.
        v.onKeyDown(KeyEvent.KEYCODE_DPAD_DOWN, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_DPAD_DOWN));
        waitFor(() -> names(v).equals(Arrays.asList("Гамма", "Бета. Сезон 2", "Бета. Сезон 1", "Альфа")));
    }

    @Test
    public void pickingAFilmOpensItsInfo() throws Exception {
        VideosActivity v = open(1);
        waitFor(() -> names(v).equals(FILMS));
        GridView gv = v.findViewById(R.id.gvMain);
        // Position 2 is Дельта 2, whose info screen gets video_id 6.
        gv.performItemClick(gv.getAdapter().getView(2, null, gv), 2, 2);
        Intent info = shadowOf(v).getNextStartedActivity();
        assertEquals(".activity.VideoInfoActivity", info.getComponent().getShortClassName());
        assertEquals(6, info.getIntExtra("video_id", -1));
    }
}
