/*
 * Drives the downloads screen under Robolectric against the stub server. Files are faked in the
 * public Downloads/Adrenaline folder by creating sized files. Each test opens the screen by intent
 * or through the main menu, waits for loading to end, then inspects the grid, the dialogs, the
 * toasts and the DownloadManager shadow. Download starts, local listing with sizes, the
 * empty-folder message, playback through the VLC player and confirmed deletion of one or all files
 * are covered in turn. Helpers shared with VideoPlayerTest supply waiting, starting the player and
 * reading text.
 */
package ru.pelverel.adrenalin;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;
import static ru.pelverel.adrenalin.VideoPlayerTest.play;
import static ru.pelverel.adrenalin.VideoPlayerTest.text;
import static ru.pelverel.adrenalin.VideoPlayerTest.waitFor;

import android.app.AlertDialog;
import android.app.Application;
import android.app.DownloadManager;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.os.Environment;
import android.os.Looper;
import android.view.View;
import android.widget.GridView;
import android.widget.ListAdapter;
import android.widget.TextView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowDownloadManager;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.RandomAccessFile;
import java.util.Arrays;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Map;

import ru.pelverel.adrenalin.activity.DownloadVideoFilesActivity;
import ru.pelverel.adrenalin.activity.MainActivity;
import ru.pelverel.adrenalin.activity.VideoFilesActivity;
import ru.pelverel.adrenalin.activity.VideoPlayerVLCActivity;
import ru.pelverel.adrenalin.stub.StubServer;

@RunWith(RobolectricTestRunner.class)
public class DownloadVideoFilesActivityTest {
    /**
     * Shared singleton, reset in setUp so no test inherits another's state.
     */
    private final StubServer stub = StubServer.get();
    private final Application app = RuntimeEnvironment.getApplication();
    /**
     * The folder the screen lists and the folder downloads are sent to.
     */
    private File dir;

    @Before
    public void setUp() {
        stub.reset();
        stub.pointApp(app);
        // Registers Picasso's provider under its authority so Picasso can initialise when image
        // views load under Robolectric.
        Robolectric.setupContentProvider(com.squareup.picasso.PicassoProvider.class, "ru.pelverel.adrenalin.com.squareup.picasso");
        dir = new File(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DOWNLOADS), "Adrenaline");
        // Creates the folder so download can write into it; an existing folder is left as is.
        dir.mkdirs();
    }

    /**
     * setLength makes a file of exactly that many bytes without writing content, so the shown size
     * can be predicted.
     */
    private File download(String name, long size) throws Exception {
        File f = new File(dir, name);
        try (RandomAccessFile r = new RandomAccessFile(f, "rw")) {
            r.setLength(size);
        }
        return f;
    }

    /**
     * Runs whatever is queued on the main looper, such as click handlers, list refreshes and
     * toasts.
     */
    private static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    /**
     * Takes the newest dialog as the appcompat menu and clicks its row at that index.
     */
    private static void pickMenuItem(int index) {
        androidx.appcompat.app.AlertDialog menu = (androidx.appcompat.app.AlertDialog) ShadowDialog.getLatestDialog();
        menu.getListView().performItemClick(null, index, index);
    }

    /**
     * setup drives the activity to resumed. The gone progress view marks the end of the file scan.
     */
    private DownloadVideoFilesActivity downloads(Intent intent) throws InterruptedException {
        DownloadVideoFilesActivity a = Robolectric.buildActivity(DownloadVideoFilesActivity.class, intent).setup().get();
        waitFor(() -> a.findViewById(R.id.pLoadFilesInfo).getVisibility() == View.GONE);
        return a;
    }

    /** Name → size as the grid shows them. */
    private static Map<String, String> shown(DownloadVideoFilesActivity a) {
        GridView grid = a.findViewById(R.id.gvFiles);
        Map<String, String> shown = new HashMap<>();
        for (int i = 0; i < grid.getAdapter().getCount(); i++) {
            View card = grid.getAdapter().getView(i, null, grid);
            shown.put(((TextView) card.findViewById(R.id.tvFileName)).getText().toString(),
                    ((TextView) card.findViewById(R.id.tvFileSize)).getText().toString());
        }
        return shown;
    }

    /**
     * Looks a file up by name, since the grid order is not assumed; an absent name fails with that
     * name.
     */
    private static int position(DownloadVideoFilesActivity a, String name) {
        ListAdapter adapter = ((GridView) a.findViewById(R.id.gvFiles)).getAdapter();
        for (int i = 0; i < adapter.getCount(); i++)
            if (((ru.pelverel.adrenalin.models.videoclub.video.File) adapter.getItem(i)).name.equals(name)) return i;
        throw new AssertionError(name);
    }

    @Test
    public void filesTabDownloadsCurrentAndAllIntoDownloadsAdrenaline() throws Exception {
        VideoFilesActivity files = VideoPlayerTest.filesTab(app, "libvlc");
        files.findViewById(R.id.layoutManageDownloads).performClick();
        // The first menu row queues the current file and the second queues all files, which is why
        // three requests are counted below.
        pickMenuItem(0);
        files.findViewById(R.id.layoutManageDownloads).performClick();
        pickMenuItem(1);

        ShadowDownloadManager dm = shadowOf((DownloadManager) app.getSystemService(Context.DOWNLOAD_SERVICE));
        assertEquals(3, dm.getRequestCount());
        // One request from the first row, then one per file from the second, so 301 appears twice.
        String[] urls = {"media/301.mp4", "media/301.mp4", "media/302.mp4"};
        for (int i = 0; i < 3; i++) {
            DownloadManager.Request request = dm.getRequest(i);
            assertEquals(Uri.parse(stub.url() + urls[i]), shadowOf(request).getUri());
            // Only the parent folder is checked; the file names are not asserted.
            assertEquals(dir, new File(shadowOf(request).getDestination().getPath()).getParentFile());
        }
    }

    @Test
    public void moviesInLocalModeListsDownloadedFilesWithSizes() throws Exception {
        // 2048 bytes should read "2,0 КБ" and 3145728 bytes "3,0 МБ".
        download("Альфа.mp4", 2048);
        download("Бета.mp4", 3 * 1024 * 1024);
        // With the stub down, the Movies button starts the downloads screen, which the next
        // started intent then launches.
        stub.setDown(true);
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        main.findViewById(R.id.bMovies).performClick();
        DownloadVideoFilesActivity a = downloads(shadowOf(main).getNextStartedActivity());

        Map<String, String> shown = shown(a);
        assertEquals(2, shown.size());
        // The character class accepts either decimal separator, since the format follows the
        // default locale.
        assertTrue(shown.get("Альфа.mp4").matches("2[.,]0 КБ"));
        assertTrue(shown.get("Бета.mp4").matches("3[.,]0 МБ"));
    }

    @Test
    public void emptyFolderShowsItsMessage() throws Exception {
        DownloadVideoFilesActivity a = downloads(new Intent(app, DownloadVideoFilesActivity.class));
        // An empty folder leaves the grid without an adapter and shows the message in the custom
        // toast layout.
        assertNull(((GridView) a.findViewById(R.id.gvFiles)).getAdapter());
        assertEquals(app.getString(R.string.no_data_to_display),
                ((TextView) ShadowToast.getLatestToast().getView().findViewById(R.id.tvToastMsg)).getText().toString());
    }

    @Test
    public void pickedFilePlaysInThePlayerOfPlayerVc() throws Exception {
        File film = download("film.mp4", 1024);
        DownloadVideoFilesActivity a = downloads(new Intent(app, DownloadVideoFilesActivity.class));
        GridView grid = a.findViewById(R.id.gvFiles);
        // The only file is at position 0; the click starts the player for a result.
        grid.performItemClick(null, 0, 0);

        Intent started = shadowOf(a).getNextStartedActivityForResult().intent;
        assertEquals(VideoPlayerVLCActivity.class.getName(), started.getComponent().getClassName());
        VideoPlayerVLCActivity player = play(VideoPlayerVLCActivity.class, started);
        assertEquals("film.mp4", text(player, R.id.player_media_name));
        // Back closes the player, which returns the played file's URI as its result data.
        VideoPlayerTest.key(player, android.view.KeyEvent.KEYCODE_BACK);
        assertEquals(Uri.fromFile(film), shadowOf(player).getResultIntent().getData());
    }

    @Test
    public void deleteOneAndDeleteAllAfterConfirmationRefreshTheList() throws Exception {
        File one = download("one.mp4", 10), two = download("two.mp4", 10), three = download("three.mp4", 10);
        DownloadVideoFilesActivity a = downloads(new Intent(app, DownloadVideoFilesActivity.class));
        GridView grid = a.findViewById(R.id.gvFiles);
        int index = position(a, "two.mp4");

        // The long click opens a confirmation dialog. Its positive button keeps the file, as the
        // check after idling shows.
        grid.getOnItemLongClickListener().onItemLongClick(grid, null, index, index);
        ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick(); // "Нет"
        idle();
        assertTrue(two.exists());
        grid.getOnItemLongClickListener().onItemLongClick(grid, null, index, index);
        AlertDialog confirm = ShadowAlertDialog.getLatestAlertDialog();
        // The negative button is the one that deletes, and it removes only the chosen file.
        confirm.getButton(DialogInterface.BUTTON_NEGATIVE).performClick(); // "Да"
        idle();
        assertFalse(two.exists());
        assertTrue(one.exists() && three.exists());
        // The list is rebuilt after a deletion, so the test waits for the new adapter before
        // reading cards.
        waitFor(() -> grid.getAdapter() != null);
        assertEquals(new HashSet<>(Arrays.asList("one.mp4", "three.mp4")), shown(a).keySet());

        a.findViewById(R.id.layoutManageFiles).performClick();
        // The second menu row asks to delete all, and must open a new dialog rather than reuse the
        // earlier one.
        pickMenuItem(1);
        assertTrue(ShadowAlertDialog.getLatestAlertDialog() != confirm);
        // Counting toasts first lets the check below read the toast shown after the deletion.
        int toasts = shadowOf(app).getShownToasts().size();
        ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
        idle();
        // Confirming empties the folder, and the success toast follows.
        assertEquals(0, dir.listFiles().length);
        assertEquals("Видео удалены", ((TextView) shadowOf(app).getShownToasts().get(toasts).getView()
                .findViewById(R.id.tvToastMsg)).getText().toString());
    }
}
