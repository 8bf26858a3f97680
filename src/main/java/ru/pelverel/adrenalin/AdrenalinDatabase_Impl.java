/*
 * Implements the database for Room by describing every table once in TABLES and reusing that text
 * to create, drop, validate, clear and track the tables. Room first calls createOpenHelper, whose
 * delegate creates the tables on a fresh file, checks the stored hash and the column layout on
 * later opens, and sets mDatabase once the file is open. createInvalidationTracker registers the
 * same table names. DAO objects are built on first request and shared by every caller afterwards.
 */
package ru.pelverel.adrenalin;

import androidx.room.DatabaseConfiguration;
import androidx.room.InvalidationTracker;
import androidx.room.RoomDatabase;
import androidx.room.RoomMasterTable;
import androidx.room.RoomOpenHelper;
import androidx.room.migration.AutoMigrationSpec;
import androidx.room.migration.Migration;
import androidx.room.util.DBUtil;
import androidx.room.util.TableInfo;
import androidx.sqlite.db.SupportSQLiteDatabase;
import androidx.sqlite.db.SupportSQLiteOpenHelper;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

import ru.pelverel.adrenalin.models.tv.channels.TVChannelDao;
import ru.pelverel.adrenalin.models.tv.channels.TVChannelDao_Impl;
import ru.pelverel.adrenalin.models.tv.channels.TVGuideDao;
import ru.pelverel.adrenalin.models.tv.channels.TVGuideDao_Impl;
import ru.pelverel.adrenalin.models.videoclub.video.FilmDao;
import ru.pelverel.adrenalin.models.videoclub.video.FilmDao_Impl;
import ru.pelverel.adrenalin.models.videoclub.video.PartDao;
import ru.pelverel.adrenalin.models.videoclub.video.PartDao_Impl;
import ru.pelverel.adrenalin.models.videoclub.video.RecomendationDao;
import ru.pelverel.adrenalin.models.videoclub.video.RecomendationDao_Impl;
import ru.pelverel.adrenalin.models.videoclub.video.SeasonDao;
import ru.pelverel.adrenalin.models.videoclub.video.SeasonDao_Impl;
import ru.pelverel.adrenalin.models.videoclub.videos.ItemDao;
import ru.pelverel.adrenalin.models.videoclub.videos.ItemDao_Impl;

/**
 * Room finds this class by name. The tables and columns are those the *Dao_Impl SQL reads and
 * writes; each definition below both creates its table and validates it.
 */
@SuppressWarnings({"unchecked", "deprecation"})
public final class AdrenalinDatabase_Impl extends AdrenalinDatabase {
  // Written into room_master_table when the tables are created and compared with the stored value
  // on each open; a mismatch at an unchanged version stops the open, so any change to TABLES needs
  // a new value here.
  private static final String IDENTITY_HASH = "6f1c2b0e8d4a4f7e9a3b5c1d2e0f4a61";

  // film, part, season and recomendation share one layout.
  private static final String VIDEO_COLUMNS = "`recordnum` INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL, `id` INTEGER, `name` TEXT, `originalName` TEXT, `description` TEXT, `comment` TEXT, `ageRestrictions` INTEGER, `kinopoiskId` INTEGER, `categories` TEXT, `countries` TEXT, `genres` TEXT, `fileGroups` TEXT, `persons` TEXT, `favorite` INTEGER, `updatedAt` TEXT, `year` TEXT, `poster` TEXT, `posterShort` TEXT, `wallpaper` TEXT, `kinopoisk` REAL, `imdb` REAL, `statisticmonth` INTEGER, `statistictotal` INTEGER";

  // Each row is a table name and its column definitions, in the form onValidateSchema parses:
  // definitions separated by ", ", each starting with the backquoted name, the type as the second
  // word, and NOT NULL only at the end. For example "`hd` INTEGER" reads as column hd, type
  // INTEGER, nullable, not in the key; a ", " inside one definition would split it in two. Row
  // order is the order of creating, dropping, clearing and tracking.
  private static final String[][] TABLES = {
      {"tvchannels", "`id` INTEGER PRIMARY KEY NOT NULL, `alias` TEXT, `name` TEXT, `description` TEXT, `number` INTEGER, `logoShort` TEXT, `logo` TEXT, `hd` INTEGER, `favorite` INTEGER, `updatedAt` TEXT, `flussonicBaseUrl` TEXT, `stream` TEXT, `timeZone` TEXT, `category` TEXT, `ageRestrictions` INTEGER, `isFlussonic` INTEGER, `tvGuide` TEXT"},
      {"tvguide", "`id` INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL, `title` TEXT, `start` TEXT, `end` TEXT"},
      {"film", VIDEO_COLUMNS},
      {"part", VIDEO_COLUMNS},
      {"season", VIDEO_COLUMNS},
      {"recomendation", VIDEO_COLUMNS},
      {"item", "`recordnum` INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL, `id` INTEGER, `name` TEXT, `ageRestrictions` INTEGER, `kinopoiskId` INTEGER, `fileGroups` TEXT, `favorite` INTEGER, `updatedAt` TEXT, `year` TEXT, `poster` TEXT, `posterShort` TEXT, `wallpaper` TEXT, `kinopoisk` REAL, `imdb` REAL, `statisticmonth` INTEGER, `statistictotal` INTEGER"}
  };

  // One lazily built DAO per getter; volatile because the getters read these without the lock and
  // take it only to build the first one.
  private volatile TVChannelDao _tVChannelDao;

  private volatile TVGuideDao _tVGuideDao;

  private volatile FilmDao _filmDao;

  private volatile PartDao _partDao;

  private volatile SeasonDao _seasonDao;

  private volatile RecomendationDao _recomendationDao;

  private volatile ItemDao _itemDao;

  @Override
  protected SupportSQLiteOpenHelper createOpenHelper(DatabaseConfiguration configuration) {
    // The delegate's version 1 must equal the @Database version; the two IDENTITY_HASH arguments
    // are the current and legacy hashes that RoomOpenHelper accepts from room_master_table.
    final SupportSQLiteOpenHelper.Callback _openCallback = new RoomOpenHelper(configuration, new RoomOpenHelper.Delegate(1) {
      @Override
      public void createAllTables(SupportSQLiteDatabase _db) {
        // IF NOT EXISTS keeps this from failing on a table already present; each table gets only
        // the columns of its TABLES row, with no indices or foreign keys, which is what
        // onValidateSchema expects.
        for (String[] _table : TABLES) {
          _db.execSQL("CREATE TABLE IF NOT EXISTS `" + _table[0] + "` (" + _table[1] + ")");
        }
        // The hash row written here is what RoomOpenHelper compares with IDENTITY_HASH on every
        // later open.
        _db.execSQL(RoomMasterTable.CREATE_QUERY);
        _db.execSQL("INSERT OR REPLACE INTO room_master_table (id,identity_hash) VALUES(42, '" + IDENTITY_HASH + "')");
      }

      @Override
      public void dropAllTables(SupportSQLiteDatabase _db) {
        for (String[] _table : TABLES) {
          _db.execSQL("DROP TABLE IF EXISTS `" + _table[0] + "`");
        }
        // Reached when Room discards the schema, as with the destructive fallback on a version
        // change; mCallbacks holds the callbacks added to the builder and is null when there are
        // none.
        if (mCallbacks != null) {
          for (RoomDatabase.Callback _callback : mCallbacks) {
            _callback.onDestructiveMigration(_db);
          }
        }
      }

      @Override
      public void onCreate(SupportSQLiteDatabase _db) {
        if (mCallbacks != null) {
          for (RoomDatabase.Callback _callback : mCallbacks) {
            _callback.onCreate(_db);
          }
        }
      }

      @Override
      public void onOpen(SupportSQLiteDatabase _db) {
        // Sets mDatabase and starts invalidation tracking before the builder's callbacks run, so a
        // callback that queries already has both in place.
        mDatabase = _db;
        internalInitInvalidationTracker(_db);
        if (mCallbacks != null) {
          for (RoomDatabase.Callback _callback : mCallbacks) {
            _callback.onOpen(_db);
          }
        }
      }

      @Override
      public void onPreMigrate(SupportSQLiteDatabase _db) {
        DBUtil.dropFtsSyncTriggers(_db);
      }

      @Override
      public void onPostMigrate(SupportSQLiteDatabase _db) {
      }

      @Override
      public RoomOpenHelper.ValidationResult onValidateSchema(SupportSQLiteDatabase _db) {
        // Rebuilds the expected TableInfo of each table from its TABLES text and compares it with
        // what SQLite reports for the file; the first table that differs ends the check. Example:
        // "`recordnum` INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL" gives name recordnum, type
        // INTEGER, not null, key position 1, while "`poster` TEXT" gives a nullable TEXT column at
        // position 0.
        for (String[] _table : TABLES) {
          final HashMap<String, TableInfo.Column> _columns = new HashMap<String, TableInfo.Column>();
          for (String _definition : _table[1].split(", ")) {
            final String _name = _definition.substring(1, _definition.indexOf('`', 1));
            final String _type = _definition.split(" ")[1];
            _columns.put(_name, new TableInfo.Column(_name, _type, _definition.endsWith("NOT NULL"), _definition.contains("PRIMARY KEY") ? 1 : 0, null, TableInfo.CREATED_FROM_ENTITY));
          }
          final TableInfo _info = new TableInfo(_table[0], _columns, new HashSet<TableInfo.ForeignKey>(0), new HashSet<TableInfo.Index>(0));
          final TableInfo _existing = TableInfo.read(_db, _table[0]);
          if (!_info.equals(_existing)) {
            // The message names the table and prints the expected and found layouts;
            // RoomOpenHelper fails the open with it.
            return new RoomOpenHelper.ValidationResult(false, _table[0] + "\n"
                    + " Expected:\n" + _info + "\n"
                    + " Found:\n" + _existing);
          }
        }
        return new RoomOpenHelper.ValidationResult(true, null);
      }
    }, IDENTITY_HASH, IDENTITY_HASH);
    // The file name and open callback go to whatever helper factory the configuration holds, so
    // the delegate above runs when that helper creates or opens the file.
    final SupportSQLiteOpenHelper.Configuration _sqliteConfig = SupportSQLiteOpenHelper.Configuration.builder(configuration.context).name(configuration.name).callback(_openCallback).build();
    final SupportSQLiteOpenHelper _helper = configuration.sqliteOpenHelperFactory.create(_sqliteConfig);
    return _helper;
  }

  @Override
  protected InvalidationTracker createInvalidationTracker() {
    // Every table in TABLES is tracked, with no FTS shadow tables or views, so observers of DAO
    // queries hear of writes to any of these names; a table left out of TABLES would never notify.
    final HashMap<String, String> _shadowTablesMap = new HashMap<String, String>(0);
    final HashMap<String, Set<String>> _viewTables = new HashMap<String, Set<String>>(0);
    final String[] _tableNames = new String[TABLES.length];
    for (int _i = 0; _i < TABLES.length; _i++) {
      _tableNames[_i] = TABLES[_i][0];
    }
    return new InvalidationTracker(this, _shadowTablesMap, _viewTables, _tableNames);
  }

  @Override
  public void clearAllTables() {
    // Throws on the main thread. All tables are emptied in one transaction, so if a delete fails
    // endTransaction rolls back and nothing is left half cleared.
    super.assertNotMainThread();
    final SupportSQLiteDatabase _db = super.getOpenHelper().getWritableDatabase();
    try {
      super.beginTransaction();
      for (String[] _table : TABLES) {
        _db.execSQL("DELETE FROM `" + _table[0] + "`");
      }
      super.setTransactionSuccessful();
    } finally {
      super.endTransaction();
      // Runs even after a failed delete: the checkpoint moves WAL pages into the main file, and
      // VACUUM, which SQLite refuses inside a transaction, shrinks it only when no outer
      // transaction is still open.
      _db.query("PRAGMA wal_checkpoint(FULL)").close();
      if (!_db.inTransaction()) {
        _db.execSQL("VACUUM");
      }
    }
  }

  @Override
  protected Map<Class<?>, List<Class<?>>> getRequiredTypeConverters() {
    // Lists, for each DAO, the converter classes its implementation reports needing, so Room can
    // check them against those supplied to the builder.
    final HashMap<Class<?>, List<Class<?>>> _typeConvertersMap = new HashMap<Class<?>, List<Class<?>>>();
    _typeConvertersMap.put(TVChannelDao.class, TVChannelDao_Impl.getRequiredConverters());
    _typeConvertersMap.put(TVGuideDao.class, TVGuideDao_Impl.getRequiredConverters());
    _typeConvertersMap.put(FilmDao.class, FilmDao_Impl.getRequiredConverters());
    _typeConvertersMap.put(PartDao.class, PartDao_Impl.getRequiredConverters());
    _typeConvertersMap.put(SeasonDao.class, SeasonDao_Impl.getRequiredConverters());
    _typeConvertersMap.put(RecomendationDao.class, RecomendationDao_Impl.getRequiredConverters());
    _typeConvertersMap.put(ItemDao.class, ItemDao_Impl.getRequiredConverters());
    return _typeConvertersMap;
  }

  @Override
  public Set<Class<? extends AutoMigrationSpec>> getRequiredAutoMigrationSpecs() {
    final HashSet<Class<? extends AutoMigrationSpec>> _autoMigrationSpecsSet = new HashSet<Class<? extends AutoMigrationSpec>>();
    return _autoMigrationSpecsSet;
  }

  @Override
  public List<Migration> getAutoMigrations(final Map<Class<? extends AutoMigrationSpec>, AutoMigrationSpec> autoMigrationSpecs) {
    final List<Migration> _autoMigrations = new ArrayList<Migration>();
    return _autoMigrations;
  }

  @Override
  public TVChannelDao TVChannelDao() {
    // Every DAO getter follows this pattern: the unlocked read serves the usual case, and the
    // locked re-check ensures only one DAO object is built per database.
    if (_tVChannelDao != null) {
      return _tVChannelDao;
    } else {
      synchronized(this) {
        if(_tVChannelDao == null) {
          _tVChannelDao = new TVChannelDao_Impl(this);
        }
        return _tVChannelDao;
      }
    }
  }

  @Override
  public TVGuideDao TVGuideDao() {
    if (_tVGuideDao != null) {
      return _tVGuideDao;
    } else {
      synchronized(this) {
        if(_tVGuideDao == null) {
          _tVGuideDao = new TVGuideDao_Impl(this);
        }
        return _tVGuideDao;
      }
    }
  }

  @Override
  public FilmDao FilmDao() {
    if (_filmDao != null) {
      return _filmDao;
    } else {
      synchronized(this) {
        if(_filmDao == null) {
          _filmDao = new FilmDao_Impl(this);
        }
        return _filmDao;
      }
    }
  }

  @Override
  public PartDao PartDao() {
    if (_partDao != null) {
      return _partDao;
    } else {
      synchronized(this) {
        if(_partDao == null) {
          _partDao = new PartDao_Impl(this);
        }
        return _partDao;
      }
    }
  }

  @Override
  public SeasonDao SeasonDao() {
    if (_seasonDao != null) {
      return _seasonDao;
    } else {
      synchronized(this) {
        if(_seasonDao == null) {
          _seasonDao = new SeasonDao_Impl(this);
        }
        return _seasonDao;
      }
    }
  }

  @Override
  public RecomendationDao RecomendationDao() {
    if (_recomendationDao != null) {
      return _recomendationDao;
    } else {
      synchronized(this) {
        if(_recomendationDao == null) {
          _recomendationDao = new RecomendationDao_Impl(this);
        }
        return _recomendationDao;
      }
    }
  }

  @Override
  public ItemDao ItemDao() {
    if (_itemDao != null) {
      return _itemDao;
    } else {
      synchronized(this) {
        if(_itemDao == null) {
          _itemDao = new ItemDao_Impl(this);
        }
        return _itemDao;
      }
    }
  }
}
