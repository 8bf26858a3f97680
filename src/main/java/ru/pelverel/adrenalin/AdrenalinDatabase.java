/*
 * Declares the Room database of seven cached tables and hands out one shared instance of it.
 * Callers get the instance through getDatabase and then reach each table through its DAO getter,
 * which AdrenalinDatabase_Impl implements; the annotations name the same entities and the
 * TVChannel converter.
 */
package ru.pelverel.adrenalin;

import android.app.Application;

import androidx.room.Database;
import androidx.room.Room;
import androidx.room.RoomDatabase;
import androidx.room.TypeConverters;

import ru.pelverel.adrenalin.models.tv.channels.TVChannel;
import ru.pelverel.adrenalin.models.tv.channels.TVChannelDao;
import ru.pelverel.adrenalin.models.tv.channels.TVGuide;
import ru.pelverel.adrenalin.models.tv.channels.TVGuideDao;
import ru.pelverel.adrenalin.models.videoclub.video.Film;
import ru.pelverel.adrenalin.models.videoclub.video.FilmDao;
import ru.pelverel.adrenalin.models.videoclub.video.Part;
import ru.pelverel.adrenalin.models.videoclub.video.PartDao;
import ru.pelverel.adrenalin.models.videoclub.video.Recomendation;
import ru.pelverel.adrenalin.models.videoclub.video.RecomendationDao;
import ru.pelverel.adrenalin.models.videoclub.video.Season;
import ru.pelverel.adrenalin.models.videoclub.video.SeasonDao;
import ru.pelverel.adrenalin.models.videoclub.videos.Item;
import ru.pelverel.adrenalin.models.videoclub.videos.ItemDao;

/**
 * The app's local cache. Room's processor does not run: AdrenalinDatabase_Impl holds the schema.
 * A new table needs its entity here, a getter named like its DAO, and in AdrenalinDatabase_Impl
 * its columns in TABLES, its getter, and a new IDENTITY_HASH with the version raised by one.
 */
@Database(entities = {TVChannel.class, TVGuide.class, Film.class, Part.class, Season.class,
        Recomendation.class, Item.class}, version = 1, exportSchema = false)
@TypeConverters({TVChannel.TvGuideConverter.class})
public abstract class AdrenalinDatabase extends RoomDatabase {

    // Each abstract getter is overridden in AdrenalinDatabase_Impl, which builds the matching
    // *Dao_Impl on the first call and returns that same object on every later call.
    public abstract TVChannelDao TVChannelDao();

    public abstract TVGuideDao TVGuideDao();

    public abstract FilmDao FilmDao();

    public abstract PartDao PartDao();

    public abstract SeasonDao SeasonDao();

    public abstract RecomendationDao RecomendationDao();

    public abstract ItemDao ItemDao();

    // Volatile so that a thread reading it outside the lock in getDatabase sees a fully built
    // database, never a half-published reference.
    private static volatile AdrenalinDatabase INSTANCE;

    // One instance per process. The tables only cache server data, so a schema change rebuilds them.
    public static AdrenalinDatabase getDatabase(final Application application) {
        // Checked twice: the unlocked test keeps later calls cheap, and the locked test stops two
        // threads that both saw null from each building its own database.
        if (INSTANCE == null) {
            synchronized (AdrenalinDatabase.class) {
                if (INSTANCE == null) {
                    // The name picks the database file, so renaming it starts from an empty file
                    // and leaves the old one on disk; the Application context keeps the instance
                    // from holding an activity.
                    INSTANCE = Room.databaseBuilder(application, AdrenalinDatabase.class, "adrenalin_database")
                            .fallbackToDestructiveMigration()
                            .build();
                }
            }
        }
        return INSTANCE;
    }
}
