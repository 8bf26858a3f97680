package ru.pelverel.adrenalin;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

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
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.function.BooleanSupplier;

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

    @Before
    public void setUp() {
        stub.reset();
        stub.pointApp(app);
        Robolectric.setupContentProvider(PicassoProvider.class, "ru.pelverel.adrenalin.com.squareup.picasso");
    }

    static void waitFor(BooleanSupplier done) throws InterruptedException {
        for (int i = 0; i < 100 && !done.getAsBoolean(); i++) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(50);
        }
        assertTrue("timed out", done.getAsBoolean());
    }

    /** Opens the categories screen as MainActivity does, waits for its grid. */
    private VideoCategoriesActivity categories() throws InterruptedException {
        VideoCategoriesActivity c = Robolectric.buildActivity(VideoCategoriesActivity.class,
                new Intent(app, VideoCategoriesActivity.class)).setup().get();
        GridView gv = c.findViewById(R.id.gvCategories);
        waitFor(() -> gv.getAdapter() != null);
        return c;
    }

    /** Picks the category with this id and opens the screen it starts. */
    private VideosActivity open(int categoryId) throws InterruptedException {
        VideoCategoriesActivity c = categories();
        GridView gv = c.findViewById(R.id.gvCategories);
        for (int i = 0; i < gv.getCount(); i++)
            if (((Category) gv.getItemAtPosition(i)).id == categoryId) gv.performItemClick(null, i, i);
        Intent videos = shadowOf(c).getNextStartedActivity();
        return Robolectric.buildActivity(VideosActivity.class, videos).setup().get();
    }

    static List<String> names(VideosActivity v) {
        List<String> out = new ArrayList<>();
        ListAdapter a = ((GridView) v.findViewById(R.id.gvMain)).getAdapter();
        for (int i = 0; a != null && i < a.getCount(); i++) out.add(((Item) a.getItem(i)).name);
        return out;
    }

    static View cell(VideosActivity v, int position, int id) {
        GridView gv = v.findViewById(R.id.gvMain);
        return gv.getAdapter().getView(position, null, gv).findViewById(id);
    }

    static void pick(int row) {
        ((AlertDialog) ShadowDialog.getLatestDialog()).getListView().performItemClick(null, row, row);
    }

    @Test
    public void categoriesLoadAndPickingOneShowsItsFilms() throws Exception {
        VideoCategoriesActivity c = categories();
        GridView gv = c.findViewById(R.id.gvCategories);
        assertEquals(7, gv.getCount());
        TextView name = gv.getAdapter().getView(3, null, gv).findViewById(R.id.tvCategoryName);
        assertEquals("Фильмы", name.getText().toString());
        gv.performItemClick(null, 3, 3);
        Intent intent = shadowOf(c).getNextStartedActivity();
        assertEquals(1, intent.getIntExtra("category_id", -1));
        assertEquals("Фильмы", intent.getStringExtra("category_name"));

        VideosActivity v = Robolectric.buildActivity(VideosActivity.class, intent).setup().get();
        waitFor(() -> names(v).equals(FILMS));
        assertEquals("Категория \"Фильмы\"", ((TextView) v.findViewById(R.id.tvCategoryName)).getText().toString());
        // Альфа: kinopoisk 8.9, an HD group, favourite; Гамма: SD only, not favourite.
        assertEquals("8.9", ((TextView) cell(v, 5, R.id.tvKinopoisk)).getText().toString().replace(',', '.'));
        assertEquals(View.VISIBLE, cell(v, 5, R.id.layoutHD).getVisibility());
        assertEquals(View.VISIBLE, cell(v, 5, R.id.LayoutFavorite).getVisibility());
        assertEquals(View.GONE, cell(v, 4, R.id.layoutHD).getVisibility());
        assertEquals(View.GONE, cell(v, 4, R.id.LayoutFavorite).getVisibility());
    }

    @Test
    public void favouritesAndNotFinishedListsAndClean() throws Exception {
        VideosActivity fav = open(9999);
        waitFor(() -> names(fav).equals(Arrays.asList("Альфа", "Дельта 2")));
        assertEquals(View.GONE, fav.findViewById(R.id.layoutFind).getVisibility());

        VideosActivity notFinished = open(10000);
        waitFor(() -> names(notFinished).equals(Arrays.asList("Бета. Сезон 2")));
        notFinished.findViewById(R.id.layoutBrowse).performClick();
        waitFor(notFinished::isFinishing);

        VideosActivity again = open(10000);
        waitFor(() -> again.findViewById(R.id.pbLoad).getVisibility() == View.GONE);
        assertEquals(0, names(again).size());
    }

    @Test
    public void anotherSortKeyReordersTheGrid() throws Exception {
        VideosActivity v = open(1);
        waitFor(() -> names(v).equals(FILMS));
        v.findViewById(R.id.layoutSort).performClick();
        pick(2); // По рейтингу, descending: by kinopoisk score
        waitFor(() -> names(v).equals(Arrays.asList("Альфа", "Гамма", "Дельта", "Дельта 2", "Епсилон", "Изумруд")));
        assertEquals("Сортировка \"По рейтингу ↓\"", ((TextView) v.findViewById(R.id.tvSortText)).getText().toString());
    }

    @Test
    public void searchByTextAndGenreEmptySearchAndReset() throws Exception {
        VideosActivity v = open(0);
        waitFor(() -> names(v).size() == 12);
        GenreViewModel genres = new ViewModelProvider(v).get(GenreViewModel.class);
        waitFor(() -> genres.getAllGenres().getValue() != null);
        v.findViewById(R.id.layoutFind).performClick();
        FlowLayout toggles = v.findViewById(R.id.LayoutDialogFindGenre);
        assertEquals(5, toggles.getChildCount());

        v.findViewById(R.id.bDialogFindSearch).performClick(); // empty text, no genre
        waitFor(() -> v.findViewById(R.id.pbLoad).getVisibility() == View.GONE);
        assertEquals(12, names(v).size());

        v.findViewById(R.id.layoutFind).performClick();
        ((ToggleButton) toggles.findViewById(3)).setChecked(true); // Боевик
        v.findViewById(R.id.bDialogFindSearch).performClick();
        waitFor(() -> names(v).equals(Arrays.asList("Дельта 2", "Дельта", "Альфа")));
        ((EditText) v.findViewById(R.id.etDialogFindText)).setText("дельта");
        v.findViewById(R.id.bDialogFindSearch).performClick();
        waitFor(() -> names(v).equals(Arrays.asList("Дельта 2", "Дельта")));

        v.findViewById(R.id.layoutResetFiltr).performClick();
        waitFor(() -> names(v).size() == 12);
        assertTrue(!((ToggleButton) toggles.findViewById(3)).isChecked());
    }

    @Test
    public void pickingAFilmOpensItsInfo() throws Exception {
        VideosActivity v = open(1);
        waitFor(() -> names(v).equals(FILMS));
        GridView gv = v.findViewById(R.id.gvMain);
        gv.performItemClick(gv.getAdapter().getView(2, null, gv), 2, 2);
        Intent info = shadowOf(v).getNextStartedActivity();
        assertEquals(".activity.VideoInfoActivity", info.getComponent().getShortClassName());
        assertEquals(6, info.getIntExtra("video_id", -1));
    }
}
