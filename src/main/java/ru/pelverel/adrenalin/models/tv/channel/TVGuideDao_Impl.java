/*
 * Implements TVGuideDao over a RoomDatabase: each write method runs a prepared INSERT, DELETE or
 * UPDATE inside its own transaction, and the read methods map cursor columns back onto TVGuide
 * fields. Adapters and the shared delete statement are built once in the constructor and reused by
 * every call. getAll returns LiveData driven by Room's invalidation tracker, so it is re-run after
 * any write to tvguide.
 */
package ru.pelverel.adrenalin.models.tv.channel;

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

  // Binds a TVGuide into INSERT OR REPLACE; shared by the single and the list insert.
  private final EntityInsertionAdapter<TVGuide> __insertionAdapterOfTVGuide;

  private final EntityDeletionOrUpdateAdapter<TVGuide> __deletionAdapterOfTVGuide;

  private final EntityDeletionOrUpdateAdapter<TVGuide> __updateAdapterOfTVGuide;

  // Reusable compiled DELETE FROM tvguide; it must be released after each acquire.
  private final SharedSQLiteStatement __preparedStmtOfDeleteAll;

  public TVGuideDao_Impl(RoomDatabase __db) {
    this.__db = __db;
    this.__insertionAdapterOfTVGuide = new EntityInsertionAdapter<TVGuide>(__db) {
      @Override
      protected String createQuery() {
        // nullif turns an id of 0 into NULL, so SQLite assigns a new rowid; for example, a guide
        // entry with id 0 gets a fresh key, while one with id 5 replaces row 5.
        return "INSERT OR REPLACE INTO `tvguide` (`id`,`title`,`start`,`end`) VALUES (nullif(?, 0),?,?,?)";
      }

      @Override
      protected void bind(SupportSQLiteStatement stmt, TVGuide value) {
        // The placeholders are numbered from 1 in the order of the column list: id, title, start,
        // end.
        stmt.bindLong(1, value.id);
        // A null string is bound as SQL NULL because bindString does not accept null.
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
      protected String createQuery() {
        return "DELETE FROM `tvguide` WHERE `id` = ?";
      }

      @Override
      protected void bind(SupportSQLiteStatement stmt, TVGuide value) {
        // Only the key is bound, so the other fields of the passed object play no part in which
        // row is deleted.
        stmt.bindLong(1, value.id);
      }
    };
    this.__updateAdapterOfTVGuide = new EntityDeletionOrUpdateAdapter<TVGuide>(__db) {
      @Override
      protected String createQuery() {
        // With no row matching the WHERE id, nothing changes and no error is raised.
        return "UPDATE OR ABORT `tvguide` SET `id` = ?,`title` = ?,`start` = ?,`end` = ? WHERE `id` = ?";
      }

      @Override
      protected void bind(SupportSQLiteStatement stmt, TVGuide value) {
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
        // Binding the same id to the WHERE clause keeps the row's key unchanged.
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
  public void insert(final TVGuide tvGuide) {
    // Rejects calls made from inside a suspending transaction before any work starts.
    __db.assertNotSuspendingTransaction();
    __db.beginTransaction();
    try {
      __insertionAdapterOfTVGuide.insert(tvGuide);
      // Without this mark, endTransaction rolls the insert back.
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }

  @Override
  public void insert(final List<TVGuide> tvGuide) {
    __db.assertNotSuspendingTransaction();
    __db.beginTransaction();
    try {
      // All rows of the list are written in one transaction, so a failure part way leaves none of
      // them stored.
      __insertionAdapterOfTVGuide.insert(tvGuide);
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }

  @Override
  public void delete(final TVGuide tvGuide) {
    __db.assertNotSuspendingTransaction();
    __db.beginTransaction();
    try {
      __deletionAdapterOfTVGuide.handle(tvGuide);
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }

  @Override
  public void update(final TVGuide tvGuide) {
    __db.assertNotSuspendingTransaction();
    __db.beginTransaction();
    try {
      __updateAdapterOfTVGuide.handle(tvGuide);
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }

  @Override
  public void deleteAll() {
    __db.assertNotSuspendingTransaction();
    // The statement is acquired before the transaction and released in the outer finally, so it
    // returns to the pool even if the delete throws.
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
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 0);
    // The query runs only while the LiveData is observed, and it runs again after each
    // invalidation of the tvguide table; false means it runs outside a transaction.
    return __db.getInvalidationTracker().createLiveData(new String[]{"tvguide"}, false, new Callable<List<TVGuide>>() {
      @Override
      public List<TVGuide> call() throws Exception {
        final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
        try {
          final int _cursorIndexOfId = CursorUtil.getColumnIndexOrThrow(_cursor, "id");
          final int _cursorIndexOfTitle = CursorUtil.getColumnIndexOrThrow(_cursor, "title");
          final int _cursorIndexOfStart = CursorUtil.getColumnIndexOrThrow(_cursor, "start");
          final int _cursorIndexOfEnd = CursorUtil.getColumnIndexOrThrow(_cursor, "end");
          // Sizing the list to the row count avoids regrowth while reading.
          final List<TVGuide> _result = new ArrayList<TVGuide>(_cursor.getCount());
          while(_cursor.moveToNext()) {
            final TVGuide _item;
            _item = new TVGuide();
            // id is read directly; the column is the integer primary key and holds no NULL.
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
        _statement.release();
      }
    });
  }

  @Override
  public TVGuide getById(final long id) {
    final String _sql = "SELECT * FROM tvguide WHERE id = ?";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
    int _argIndex = 1;
    _statement.bindLong(_argIndex, id);
    __db.assertNotSuspendingTransaction();
    final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
    try {
      final int _cursorIndexOfId = CursorUtil.getColumnIndexOrThrow(_cursor, "id");
      final int _cursorIndexOfTitle = CursorUtil.getColumnIndexOrThrow(_cursor, "title");
      final int _cursorIndexOfStart = CursorUtil.getColumnIndexOrThrow(_cursor, "start");
      final int _cursorIndexOfEnd = CursorUtil.getColumnIndexOrThrow(_cursor, "end");
      final TVGuide _result;
      // Only the first row is read; the id is the primary key, so at most one row can match.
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
      // The query is released after the cursor closes, on success and on failure.
      _statement.release();
    }
  }

  // Returns an empty list because every column is a long or a String, so no type converters are
  // needed.
  public static List<Class<?>> getRequiredConverters() {
    return Collections.emptyList();
  }
}
