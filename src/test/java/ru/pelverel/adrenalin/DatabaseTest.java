/*
 * Runs TVChannelViewModel against the stub server under Robolectric, checking that a channel sync
 * lands in Room and reads back through LiveData with its converted fields intact. A favourite
 * change written with updateChannel must then come back through the same LiveData. Results arrive
 * asynchronously, so the test polls while draining the main looper.
 */
package ru.pelverel.adrenalin;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.os.Looper;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.List;
import java.util.concurrent.Executors;
import java.util.concurrent.atomic.AtomicReference;
import java.util.function.Supplier;

import ru.pelverel.adrenalin.models.tv.channels.TVChannel;
import ru.pelverel.adrenalin.models.tv.channels.TVChannelViewModel;
import ru.pelverel.adrenalin.stub.StubServer;

@RunWith(RobolectricTestRunner.class)
public class DatabaseTest {

    /**
     * Polls at most 100 times with 50 ms sleeps, about five seconds. Each round idles the main
     * looper so Retrofit callbacks and LiveData dispatches run.
     */
    private static TVChannel waitForChannel(Supplier<TVChannel> found) throws InterruptedException {
        for (int i = 0; i < 100 && found.get() == null; i++) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(50);
        }
        assertNotNull("timed out", found.get());
        return found.get();
    }

    // As TVActivity: the view model syncs GET /api/tv/channels into tvchannels and shows the table's
    // LiveData; a favourite toggle is written back with updateChannel.
    @Test
    public void channelsAreStoredAndReadBackThroughTheRepository() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        // The database outlives a test: start from empty tables.
        Executors.newSingleThreadExecutor().submit(AdrenalinDatabase.getDatabase(app)::clearAllTables).get();
        StubServer stub = StubServer.get();
        stub.reset();
        stub.pointApp(app);
        TVChannelViewModel model = new TVChannelViewModel(app);
        AtomicReference<List<TVChannel>> rows = new AtomicReference<>();
        // observeForever keeps the LiveData active without a lifecycle, which is what makes Room
        // run the query.
        model.getAllChannels().observeForever(rows::set);
        // Looks up id 1 in the latest emitted list, giving null until that list exists and
        // contains it.
        Supplier<TVChannel> first = () -> rows.get() == null ? null
                : rows.get().stream().filter(c -> c.id == 1).findFirst().orElse(null);

        model.SyncBase();
        TVChannel channel = waitForChannel(first);
        assertEquals(5, rows.get().size());
        assertEquals("first", channel.alias);
        assertTrue(channel.favorite);
        assertEquals("Общие", channel.category.name);
        // The guide went through TvGuideConverter and still finds the programme on air.
        assertEquals(3, channel.tvGuide.size());
        // getCurrentGuide is non-null only if the stored guide entries still parse after the round
        // trip.
        assertNotNull(channel.getCurrentGuide());

        channel.favorite = false;
        model.updateChannel(channel);
        // Waits for a re-query whose row 1 shows favorite false, since the old object was already
        // changed in memory.
        channel = waitForChannel(() -> first.get() != null && !first.get().favorite ? first.get() : null);
        assertFalse(channel.favorite);
        // The alias and guide surviving shows that the update wrote every column back, not just
        // favorite.
        assertEquals("first", channel.alias);
        assertEquals(3, channel.tvGuide.size());
    }
}
