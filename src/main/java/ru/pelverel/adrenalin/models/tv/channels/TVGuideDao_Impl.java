/*
 * Implements TVGuideDao against a RoomDatabase by mapping each TVGuide field to a column of table
 * tvguide. Writes go through prebuilt adapters or a shared statement, each inside its own
 * transaction that commits only if no exception escapes before setTransactionSuccessful. Reads
 * bind parameters into pooled RoomSQLiteQuery objects, walk the cursor by column name and build
 * fresh TVGuide objects; getAll wraps that read in LiveData so it reruns whenever the table
 * changes.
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

@SuppressWarnings({"unchecked", "deprecation"})
public final class TVGuideDao_Impl implements TVGuideDao {
  private final RoomDatabase __db;

  // Builds and binds the INSERT OR REPLACE statement used by both insert overloads.
  private final EntityInsertionAdapter<TVGuide> __insertionAdapterOfTVGuide;

  private final EntityDeletionOrUpdateAdapter<TVGuide> __deletionAdapterOfTVGuide;

  private final EntityDeletionOrUpdateAdapter<TVGuide> __updateAdapterOfTVGuide;

  // Reused DELETE statement, acquired and released around each deleteAll call.
  private final SharedSQLiteStatement __preparedStmtOfDeleteAll;

  public TVGuideDao_Impl(RoomDatabase __db) {
    this.__db = __db;
    this.__insertionAdapterOfTVGuide = new EntityInsertionAdapter<TVGuide>(__db) {
      @Override
      public String createQuery() {
        // nullif turns an id of 0, the default for a new TVGuide, into NULL so SQLite picks a
        // fresh key; any other id replaces the row with that id. E.g. id 0 inserts a new row, id
        // 42 overwrites row 42.
        return "INSERT OR REPLACE INTO `tvguide` (`id`,`title`,`start`,`end`) VALUES (nullif(?, 0),?,?,?)";
      }

      @Override
      public void bind(SupportSQLiteStatement stmt, TVGuide value) {
        stmt.bindLong(1, value.id);
        // Null text is bound with bindNull instead of bindString, which takes only non-null
        // values.
        if (value.title == null) {
          stmt.bindNull(2);
        } else {
          stmt.bindString(2, value.title);
        }
        if (value.start == null) {
          stmt.bindNull(3);
        } else {
          stmt.bindString(3, value.start);
        }
        if (value.end == null) {
          stmt.bindNull(4);
        } else {
          stmt.bindString(4, value.end);
        }
      }
    };
    this.__deletionAdapterOfTVGuide = new EntityDeletionOrUpdateAdapter<TVGuide>(__db) {
      @Override
      public String createQuery() {
        // Deletes by primary key only; the other fields of the passed object play no part.
        return "DELETE FROM `tvguide` WHERE `id` = ?";
      }

      @Override
      public void bind(SupportSQLiteStatement stmt, TVGuide value) {
        stmt.bindLong(1, value.id);
      }
    };
    this.__updateAdapterOfTVGuide = new EntityDeletionOrUpdateAdapter<TVGuide>(__db) {
      @Override
      public String createQuery() {
        // The id is bound twice, as the new value and at index 5 for the WHERE clause, so an
        // update never moves a row to another key; OR ABORT makes a constraint clash fail the
        // statement.
        return "UPDATE OR ABORT `tvguide` SET `id` = ?,`title` = ?,`start` = ?,`end` = ? WHERE `id` = ?";
      }

      @Override
      public void bind(SupportSQLiteStatement stmt, TVGuide value) {
        stmt.bindLong(1, value.id);
        if (value.title == null) {
          stmt.bindNull(2);
        } else {
          stmt.bindString(2, value.title);
        }
        if (value.start == null) {
          stmt.bindNull(3);
        } else {
          stmt.bindString(3, value.start);
        }
        if (value.end == null) {
          stmt.bindNull(4);
        } else {
          stmt.bindString(4, value.end);
        }
        stmt.bindLong(5, value.id);
      }
    };
    this.__preparedStmtOfDeleteAll = new SharedSQLiteStatement(__db) {
      @Override
      public String createQuery() {
        final String _query = "DELETE FROM tvguide";
        return _query;
      }
    };
  }

  @Override
  public void insert(final TVGuide item) {
    // Throws when the thread is inside a suspending transaction, which blocking DAO calls must not
    // join.
    __db.assertNotSuspendingTransaction();
    __db.beginTransaction();
    try {
      // If this throws, the transaction ends without being marked successful and rolls back.
      __insertionAdapterOfTVGuide.insert(item);
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }

  @Override
  public void insert(final List<TVGuide> tvGuides) {
    __db.assertNotSuspendingTransaction();
    __db.beginTransaction();
    try {
      // Each item is bound and executed in turn within the one transaction, so a failure rolls
      // back the whole list; it uses the same REPLACE adapter as the single insert.
      __insertionAdapterOfTVGuide.insert(tvGuides);
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }

  @Override
  public void delete(final TVGuide item) {
    __db.assertNotSuspendingTransaction();
    __db.beginTransaction();
    try {
      // Binds the id and executes the DELETE; a missing row is not an error.
      __deletionAdapterOfTVGuide.handle(item);
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }

  @Override
  public void update(final TVGuide item) {
    __db.assertNotSuspendingTransaction();
    __db.beginTransaction();
    try {
      __updateAdapterOfTVGuide.handle(item);
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }

  @Override
  public void deleteAll() {
    __db.assertNotSuspendingTransaction();
    // Released in the outer finally so the statement goes back to its shared slot even if the
    // delete or the transaction fails.
    final SupportSQLiteStatement _stmt = __preparedStmtOfDeleteAll.acquire();
    try {
      __db.beginTransaction();
      try {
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
  public LiveData<List<TVGuide>> getAll() {
    final String _sql = "SELECT * FROM tvguide";
    // No arguments to bind; the query object is kept for the lifetime of the LiveData.
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 0);
    // The LiveData reruns the callable whenever a write invalidates tvguide; false means the query
    // does not run inside a transaction.
    return __db.getInvalidationTracker().createLiveData(new String[]{"tvguide"}, false, new Callable<List<TVGuide>>() {
      @Override
      public List<TVGuide> call() throws Exception {
        final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
        try {
          // Column positions are looked up by name so they do not depend on column order in SELECT
          // *.
          final int _cursorIndexOfId = CursorUtil.getColumnIndexOrThrow(_cursor, "id");
          final int _cursorIndexOfTitle = CursorUtil.getColumnIndexOrThrow(_cursor, "title");
          final int _cursorIndexOfStart = CursorUtil.getColumnIndexOrThrow(_cursor, "start");
          final int _cursorIndexOfEnd = CursorUtil.getColumnIndexOrThrow(_cursor, "end");
          // Pre-sized to the row count so the list does not grow while rows are copied.
          final List<TVGuide> _result = new ArrayList<TVGuide>(_cursor.getCount());
          while (_cursor.moveToNext()) {
            final TVGuide _item;
            _item = new TVGuide();
            _item.id = _cursor.getLong(_cursorIndexOfId);
            if (_cursor.isNull(_cursorIndexOfTitle)) {
              _item.title = null;
            } else {
              _item.title = _cursor.getString(_cursorIndexOfTitle);
            }
            if (_cursor.isNull(_cursorIndexOfStart)) {
              _item.start = null;
            } else {
              _item.start = _cursor.getString(_cursorIndexOfStart);
            }
            if (_cursor.isNull(_cursorIndexOfEnd)) {
              _item.end = null;
            } else {
              _item.end = _cursor.getString(_cursorIndexOfEnd);
            }
            _result.add(_item);
          }
          return _result;
        } finally {
          _cursor.close();
        }
      }

      @Override
      protected void finalize() {
        // Every rerun reuses the pooled statement, so it is released only when the callable is
        // collected.
        _statement.release();
      }
    });
  }

  @Override
  public TVGuide getById(final long Id) {
    final String _sql = "SELECT * FROM tvguide WHERE id = ?";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
    int _argIndex = 1;
    _statement.bindLong(_argIndex, Id);
    __db.assertNotSuspendingTransaction();
    final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
    try {
      final int _cursorIndexOfId = CursorUtil.getColumnIndexOrThrow(_cursor, "id");
      final int _cursorIndexOfTitle = CursorUtil.getColumnIndexOrThrow(_cursor, "title");
      final int _cursorIndexOfStart = CursorUtil.getColumnIndexOrThrow(_cursor, "start");
      final int _cursorIndexOfEnd = CursorUtil.getColumnIndexOrThrow(_cursor, "end");
      final TVGuide _result;
      // Only the first matching row is read; with no row the method returns null.
      if(_cursor.moveToFirst()) {
        _result = new TVGuide();
        _result.id = _cursor.getLong(_cursorIndexOfId);
        if (_cursor.isNull(_cursorIndexOfTitle)) {
          _result.title = null;
        } else {
          _result.title = _cursor.getString(_cursorIndexOfTitle);
        }
        if (_cursor.isNull(_cursorIndexOfStart)) {
          _result.start = null;
        } else {
          _result.start = _cursor.getString(_cursorIndexOfStart);
        }
        if (_cursor.isNull(_cursorIndexOfEnd)) {
          _result.end = null;
        } else {
          _result.end = _cursor.getString(_cursorIndexOfEnd);
        }
      } else {
        _result = null;
      }
      return _result;
    } finally {
      _cursor.close();
      // Closes the cursor and returns the statement to the pool whether or not mapping succeeds.
      _statement.release();
    }
  }

  // This DAO needs no type converters, so the list is empty.
  public static List<Class<?>> getRequiredConverters() {
    return Collections.emptyList();
  }
}
