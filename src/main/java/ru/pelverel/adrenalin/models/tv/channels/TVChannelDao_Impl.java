/*
 * Maps TVChannel objects to rows of tvchannels and back with Room. Every write runs inside its own
 * transaction, getAll returns LiveData that re-queries whenever the table changes, and the
 * single-row lookups run synchronously through one shared cursor helper. All writes bind the
 * seventeen columns through one helper, so insert and update stay in column order. Reads rebuild
 * an entity column by column, by column name. Apart from the adapters, the only state is the two
 * converter fields, and both are used in both directions.
 */
package ru.pelverel.adrenalin.models.tv.channels;

import android.database.Cursor;

import androidx.lifecycle.LiveData;
import androidx.room.EntityDeletionOrUpdateAdapter;
import androidx.room.EntityInsertionAdapter;
import androidx.room.RoomDatabase;
import androidx.room.RoomSQLiteQuery;
import androidx.room.SharedSQLiteStatement;
import androidx.room.util.CursorUtil;
import androidx.room.util.DBUtil;
import androidx.sqlite.db.SupportSQLiteStatement;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.concurrent.Callable;

/**
 * Room implementation of TVChannelDao for the tvchannels table, keyed by id. category and tvGuide
 * are stored as JSON text through TVChannel's converters; the Boolean fields as 1, 0 or NULL.
 */
@SuppressWarnings({"unchecked", "deprecation"})
public final class TVChannelDao_Impl implements TVChannelDao {
  // Opens the transaction around every write, and its invalidation tracker drives the LiveData of
  // getAll.
  private final RoomDatabase __db;

  private final EntityInsertionAdapter<TVChannel> __insertionAdapterOfTVChannel;

  private final EntityInsertionAdapter<TVChannel> __insertionAdapterOfTVChannel_1;

  // Matches on the primary key only, so the other fields of the passed channel are ignored.
  private final EntityDeletionOrUpdateAdapter<TVChannel> __deletionAdapterOfTVChannel;

  // Binds the seventeen columns plus the id again as the WHERE parameter. A channel whose id has
  // no row changes nothing.
  private final EntityDeletionOrUpdateAdapter<TVChannel> __updateAdapterOfTVChannel;

  // Reuses one compiled DELETE statement, which deleteAll must acquire and release around each
  // use.
  private final SharedSQLiteStatement __preparedStmtOfDeleteAll;

  // Writes with fromTVCategory and reads with toTVCategory, so the two directions must stay in
  // step or stored rows stop reading back.
  private final TVChannel.TVCategoryConverter __tVCategoryConverter = new TVChannel.TVCategoryConverter();

  private final TVChannel.TvGuideConverter __tvGuideConverter = new TVChannel.TvGuideConverter();

  public TVChannelDao_Impl(RoomDatabase __db) {
    this.__db = __db;
    // insert(TVChannel) replaces the row with the same id.
    this.__insertionAdapterOfTVChannel = new EntityInsertionAdapter<TVChannel>(__db) {
      @Override
      public String createQuery() {
        return "INSERT OR REPLACE INTO `tvchannels` (`id`,`alias`,`name`,`description`,`number`,`logoShort`,`logo`,`hd`,`favorite`,`updatedAt`,`flussonicBaseUrl`,`stream`,`timeZone`,`category`,`ageRestrictions`,`isFlussonic`,`tvGuide`) VALUES (?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?)";
      }

      @Override
      public void bind(SupportSQLiteStatement stmt, TVChannel value) {
        __bindTVChannel(stmt, value);
      }
    };
    // insert(List) keeps Room's default ABORT: a duplicate id fails the whole list.
    this.__insertionAdapterOfTVChannel_1 = new EntityInsertionAdapter<TVChannel>(__db) {
      @Override
      public String createQuery() {
        return "INSERT OR ABORT INTO `tvchannels` (`id`,`alias`,`name`,`description`,`number`,`logoShort`,`logo`,`hd`,`favorite`,`updatedAt`,`flussonicBaseUrl`,`stream`,`timeZone`,`category`,`ageRestrictions`,`isFlussonic`,`tvGuide`) VALUES (?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?)";
      }

      @Override
      public void bind(SupportSQLiteStatement stmt, TVChannel value) {
        __bindTVChannel(stmt, value);
      }
    };
    this.__deletionAdapterOfTVChannel = new EntityDeletionOrUpdateAdapter<TVChannel>(__db) {
      @Override
      public String createQuery() {
        return "DELETE FROM `tvchannels` WHERE `id` = ?";
      }

      @Override
      public void bind(SupportSQLiteStatement stmt, TVChannel value) {
        // Only the id is bound; this is the single parameter of the DELETE.
        stmt.bindLong(1, value.id);
      }
    };
    this.__updateAdapterOfTVChannel = new EntityDeletionOrUpdateAdapter<TVChannel>(__db) {
      @Override
      public String createQuery() {
        return "UPDATE OR ABORT `tvchannels` SET `id` = ?,`alias` = ?,`name` = ?,`description` = ?,`number` = ?,`logoShort` = ?,`logo` = ?,`hd` = ?,`favorite` = ?,`updatedAt` = ?,`flussonicBaseUrl` = ?,`stream` = ?,`timeZone` = ?,`category` = ?,`ageRestrictions` = ?,`isFlussonic` = ?,`tvGuide` = ? WHERE `id` = ?";
      }

      @Override
      public void bind(SupportSQLiteStatement stmt, TVChannel value) {
        __bindTVChannel(stmt, value);
        // Parameter 18 is the WHERE id. It takes the same value as parameter 1, so an update never
        // moves a row to another id.
        stmt.bindLong(18, value.id);
      }
    };
    this.__preparedStmtOfDeleteAll = new SharedSQLiteStatement(__db) {
      @Override
      public String createQuery() {
        final String _query = "DELETE FROM tvchannels";
        return _query;
      }
    };
  }

  // Binds parameters 1 to 17 in the column order of the statements above.
  private void __bindTVChannel(SupportSQLiteStatement stmt, TVChannel value) {
    // Any change here must follow the column list of both INSERT statements and the UPDATE, which
    // all share this order.
    stmt.bindLong(1, value.id);
    __bindString(stmt, 2, value.alias);
    __bindString(stmt, 3, value.name);
    __bindString(stmt, 4, value.description);
    __bindInteger(stmt, 5, value.number);
    __bindString(stmt, 6, value.logoShort);
    __bindString(stmt, 7, value.logo);
    // Stores null as NULL, true as 1 and false as 0. The read side turns any non-zero value back
    // into true.
    __bindInteger(stmt, 8, value.hd == null ? null : (value.hd ? 1 : 0));
    __bindInteger(stmt, 9, value.favorite == null ? null : (value.favorite ? 1 : 0));
    __bindString(stmt, 10, value.updatedAt);
    __bindString(stmt, 11, value.flussonicBaseUrl);
    __bindString(stmt, 12, value.stream);
    __bindString(stmt, 13, value.timeZone);
    // The category is stored as text produced by the converter and parsed back by the same
    // converter when read.
    __bindString(stmt, 14, __tVCategoryConverter.fromTVCategory(value.category));
    __bindInteger(stmt, 15, value.ageRestrictions);
    __bindInteger(stmt, 16, value.isFlussonic == null ? null : (value.isFlussonic ? 1 : 0));
    __bindString(stmt, 17, __tvGuideConverter.fromTVGuide(value.tvGuide));
  }

  // SQL NULL has to be bound with bindNull, so a null string never reaches bindString.
  private static void __bindString(SupportSQLiteStatement stmt, int index, String value) {
    if (value == null) {
      stmt.bindNull(index);
    } else {
      stmt.bindString(index, value);
    }
  }

  // The Integer is widened to long for bindLong. A null becomes SQL NULL rather than 0.
  private static void __bindInteger(SupportSQLiteStatement stmt, int index, Integer value) {
    if (value == null) {
      stmt.bindNull(index);
    } else {
      stmt.bindLong(index, value);
    }
  }

  @Override
  public void insert(final TVChannel item) {
    // Room's beginTransaction refuses the main thread unless the database allows main-thread
    // queries, so callers write from a worker thread.
    __db.assertNotSuspendingTransaction();
    __db.beginTransaction();
    try {
      __insertionAdapterOfTVChannel.insert(item);
      // Only a transaction marked successful commits. If the insert throws, endTransaction in the
      // finally block rolls it back.
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }

  @Override
  public void insert(final List<TVChannel> tvChannels) {
    __db.assertNotSuspendingTransaction();
    __db.beginTransaction();
    try {
      // The whole list shares one transaction. Ids already in the table conflict as well, and the
      // exception leaves none of the list stored.
      __insertionAdapterOfTVChannel_1.insert(tvChannels);
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }

  @Override
  public void delete(final TVChannel item) {
    __db.assertNotSuspendingTransaction();
    __db.beginTransaction();
    try {
      // A channel whose id is not stored leaves the table unchanged.
      __deletionAdapterOfTVChannel.handle(item);
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }

  @Override
  public void update(final TVChannel item) {
    __db.assertNotSuspendingTransaction();
    __db.beginTransaction();
    try {
      __updateAdapterOfTVChannel.handle(item);
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }

  @Override
  public void deleteAll() {
    __db.assertNotSuspendingTransaction();
    // The outer finally returns the statement to the shared slot even when the transaction fails.
    final SupportSQLiteStatement _stmt = __preparedStmtOfDeleteAll.acquire();
    try {
      __db.beginTransaction();
      try {
        // Once committed, the change to tvchannels invalidates the table, so observers of getAll
        // receive an empty list.
        _stmt.executeUpdateDelete();
        __db.setTransactionSuccessful();
      } finally {
        __db.endTransaction();
      }
    } finally {
      __preparedStmtOfDeleteAll.release(_stmt);
    }
  }

  @Override
  public LiveData<List<TVChannel>> getAll() {
    final String _sql = "SELECT * FROM tvchannels";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 0);
    // Passing false means the callable runs outside a transaction. Room runs it on its query
    // executor when an observer becomes active and again after every committed write to
    // tvchannels, then hands the list to observers on the main thread.
    return __db.getInvalidationTracker().createLiveData(new String[]{"tvchannels"}, false, new Callable<List<TVChannel>>() {
      @Override
      public List<TVChannel> call() throws Exception {
        final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
        try {
          // Presizes the list to the row count; an empty table gives an empty list, never null.
          final List<TVChannel> _result = new ArrayList<TVChannel>(_cursor.getCount());
          while (_cursor.moveToNext()) {
            _result.add(__entityCursorConverter_TVChannel(_cursor));
          }
          return _result;
        } finally {
          _cursor.close();
        }
      }

      // The statement is reused on every re-query, so it is returned to the pool only when the
      // callable itself is collected.
      @Override
      protected void finalize() {
        _statement.release();
      }
    });
  }

  @Override
  public TVChannel getById(final long Id) {
    // Runs synchronously on the calling thread, which Room does not allow to be the main thread
    // unless main-thread queries are enabled.
    final String _sql = "SELECT * FROM tvchannels WHERE id = ?";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
    _statement.bindLong(1, Id);
    return __queryOne(_statement);
  }

  @Override
  public TVChannel getByNum(final long number) {
    // With no ORDER BY, when several channels share a number the row returned is whichever SQLite
    // yields first.
    final String _sql = "SELECT * FROM tvchannels WHERE number = ?";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
    _statement.bindLong(1, number);
    return __queryOne(_statement);
  }

  @Override
  public TVChannel getByName(final String name) {
    final String _sql = "SELECT * FROM tvchannels WHERE name = ?";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
    // A null name binds NULL, and "name = NULL" is never true in SQL, so getByName(null) always
    // returns null.
    if (name == null) {
      _statement.bindNull(1);
    } else {
      _statement.bindString(1, name);
    }
    return __queryOne(_statement);
  }

  // The first row of the query, or null when none matches.
  private TVChannel __queryOne(final RoomSQLiteQuery _statement) {
    // Releases the statement in its finally block, so callers must not touch it after this
    // returns.
    __db.assertNotSuspendingTransaction();
    final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
    try {
      final TVChannel _result;
      // An empty result makes moveToFirst false, which gives null; any rows after the first are
      // ignored.
      if(_cursor.moveToFirst()) {
        _result = __entityCursorConverter_TVChannel(_cursor);
      } else {
        _result = null;
      }
      return _result;
    } finally {
      _cursor.close();
      _statement.release();
    }
  }

  private TVChannel __entityCursorConverter_TVChannel(Cursor cursor) {
    final TVChannel _entity = new TVChannel();
    // getColumnIndexOrThrow throws when a column is missing, so renaming a column breaks every
    // read until this code follows it.
    _entity.id = cursor.getInt(CursorUtil.getColumnIndexOrThrow(cursor, "id"));
    _entity.alias = __getString(cursor, "alias");
    _entity.name = __getString(cursor, "name");
    _entity.description = __getString(cursor, "description");
    _entity.number = __getInteger(cursor, "number");
    _entity.logoShort = __getString(cursor, "logoShort");
    _entity.logo = __getString(cursor, "logo");
    final Integer _tmpHd = __getInteger(cursor, "hd");
    // NULL stays null, 0 becomes false and any other value true; for example 1 and 2 both read as
    // true.
    _entity.hd = _tmpHd == null ? null : _tmpHd != 0;
    final Integer _tmpFavorite = __getInteger(cursor, "favorite");
    _entity.favorite = _tmpFavorite == null ? null : _tmpFavorite != 0;
    _entity.updatedAt = __getString(cursor, "updatedAt");
    _entity.flussonicBaseUrl = __getString(cursor, "flussonicBaseUrl");
    _entity.stream = __getString(cursor, "stream");
    _entity.timeZone = __getString(cursor, "timeZone");
    _entity.category = __tVCategoryConverter.toTVCategory(__getString(cursor, "category"));
    _entity.ageRestrictions = __getInteger(cursor, "ageRestrictions");
    final Integer _tmpIsFlussonic = __getInteger(cursor, "isFlussonic");
    _entity.isFlussonic = _tmpIsFlussonic == null ? null : _tmpIsFlussonic != 0;
    _entity.tvGuide = __tvGuideConverter.toTVGuide(__getString(cursor, "tvGuide"));
    return _entity;
  }

  private static String __getString(Cursor cursor, String column) {
    final int _index = CursorUtil.getColumnIndexOrThrow(cursor, column);
    // Checking isNull first matters: getInt on a NULL cell returns 0, so without the check a
    // missing number would read back as 0 instead of null.
    return cursor.isNull(_index) ? null : cursor.getString(_index);
  }

  private static Integer __getInteger(Cursor cursor, String column) {
    final int _index = CursorUtil.getColumnIndexOrThrow(cursor, column);
    return cursor.isNull(_index) ? null : cursor.getInt(_index);
  }

  // Empty: this class makes its own converter instances.
  public static List<Class<?>> getRequiredConverters() {
    return Collections.emptyList();
  }
}
