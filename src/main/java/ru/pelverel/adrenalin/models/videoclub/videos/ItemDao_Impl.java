/*
 * Stores and loads Item records in the SQLite table item through Room. Each Item's nested assets,
 * rating and statistic objects are flattened into their own columns, and fileGroups becomes one
 * text column through FileGroupsConverter. The constructor builds four reusable statements:
 * insert, delete by recordnum, update by recordnum and delete all. The write methods each run one
 * of these inside their own transaction. The read methods share one row-to-Item mapping: getAll
 * wraps it in LiveData that re-queries whenever the item table changes, while getById and
 * getByName run once and return the first matching row or null. Writers and readers must agree on
 * the sixteen column names and on the 1/0 encoding of favorite.
 */
package ru.pelverel.adrenalin.models.videoclub.videos;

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

import ru.pelverel.adrenalin.models.videoclub.video.Assets;

/**
 * Implements ItemDao against a single RoomDatabase. Every write goes through a statement object
 * built once in the constructor, while each query method builds its own RoomSQLiteQuery per call.
 */
@SuppressWarnings({"unchecked", "deprecation"})
public final class ItemDao_Impl implements ItemDao {
  // Database that owns the connection and the transactions; every method begins and ends its
  // transactions on it, and all four statement objects below are bound to it.
  private final RoomDatabase __db;

  // Holds the INSERT statement and rebinds it for each Item; both insert overloads go through it.
  private final EntityInsertionAdapter<Item> __insertionAdapterOfItem;

  // Deletes by recordnum alone, so of the passed Item only its key matters.
  private final EntityDeletionOrUpdateAdapter<Item> __deletionAdapterOfItem;

  // Rewrites all sixteen columns of the row whose recordnum matches the passed Item.
  private final EntityDeletionOrUpdateAdapter<Item> __updateAdapterOfItem;

  // Shared DELETE statement with no parameters; deleteAll must release every copy it acquires so
  // the next call can reuse it.
  private final SharedSQLiteStatement __preparedStmtOfDeleteAll;

  // Converts between the fileGroups field and its text column. The same instance serves both bind
  // methods when writing and every query when reading, so one encoding is used throughout.
  private final Item.FileGroupsConverter __fileGroupsConverter = new Item.FileGroupsConverter();

  // Creates all statement objects up front. The SQL text each returns from createQuery is compiled
  // only when that statement is first acquired.
  public ItemDao_Impl(RoomDatabase __db) {
    this.__db = __db;
    this.__insertionAdapterOfItem = new EntityInsertionAdapter<Item>(__db) {
      @Override
      protected String createQuery() {
        // nullif(?, 0) turns a recordnum of 0 into NULL before it reaches the table, while any
        // other value is stored as given. Example: recordnum 0 is stored as NULL, recordnum 5 as
        // 5. OR ABORT makes a constraint conflict throw and back out this statement.
        return "INSERT OR ABORT INTO `item` (`recordnum`,`id`,`name`,`ageRestrictions`,`kinopoiskId`,`fileGroups`,`favorite`,`updatedAt`,`year`,`poster`,`posterShort`,`wallpaper`,`kinopoisk`,`imdb`,`statisticmonth`,`statistictotal`) VALUES (nullif(?, 0),?,?,?,?,?,?,?,?,?,?,?,?,?,?,?)";
      }

      @Override
      protected void bind(SupportSQLiteStatement stmt, Item value) {
        // Parameter positions must match the column list in createQuery: 1 is recordnum, 6 is
        // fileGroups, 10 to 12 are the assets columns, 13 and 14 the rating columns, 15 and 16 the
        // statistic columns. Null wrapper fields go through bindNull instead of the typed bind
        // calls.
        stmt.bindLong(1, value.recordnum);
        if (value.id == null) {
          stmt.bindNull(2);
        } else {
          stmt.bindLong(2, value.id);
        }
        if (value.name == null) {
          stmt.bindNull(3);
        } else {
          stmt.bindString(3, value.name);
        }
        if (value.ageRestrictions == null) {
          stmt.bindNull(4);
        } else {
          stmt.bindLong(4, value.ageRestrictions);
        }
        if (value.kinopoiskId == null) {
          stmt.bindNull(5);
        } else {
          stmt.bindLong(5, value.kinopoiskId);
        }
        final String _tmp;
        // The converter decides the text form of fileGroups; if it yields null, the column gets
        // NULL.
        _tmp = __fileGroupsConverter.fromFileGroup(value.fileGroups);
        if (_tmp == null) {
          stmt.bindNull(6);
        } else {
          stmt.bindString(6, _tmp);
        }
        final Integer _tmp_1;
        // favorite is stored as 1 for true, 0 for false and NULL when unset. The readers map any
        // nonzero value back to true.
        if (value.favorite == null) {
          _tmp_1 = null;
        } else {
          _tmp_1 = value.favorite ? 1 : 0;
        }
        if (_tmp_1 == null) {
          stmt.bindNull(7);
        } else {
          stmt.bindLong(7, _tmp_1);
        }
        if (value.updatedAt == null) {
          stmt.bindNull(8);
        } else {
          stmt.bindString(8, value.updatedAt);
        }
        if (value.year == null) {
          stmt.bindNull(9);
        } else {
          stmt.bindString(9, value.year);
        }

        // A missing assets object writes NULL to all three of its columns, which is the same as an
        // Assets whose three fields are all null. The readers rebuild assets as null in that case,
        // so an Assets with all fields null reads back as null.
        if (value.assets != null) {
          if (value.assets.poster == null) {
            stmt.bindNull(10);
          } else {
            stmt.bindString(10, value.assets.poster);
          }
          if (value.assets.posterShort == null) {
            stmt.bindNull(11);
          } else {
            stmt.bindString(11, value.assets.posterShort);
          }
          if (value.assets.wallpaper == null) {
            stmt.bindNull(12);
          } else {
            stmt.bindString(12, value.assets.wallpaper);
          }
        } else {
            stmt.bindNull(10);
            stmt.bindNull(11);
            stmt.bindNull(12);
        }
        // Ratings are bound with bindDouble; the readers load these two columns back with
        // getFloat.
        if (value.rating != null) {
          if (value.rating.kinopoisk == null) {
            stmt.bindNull(13);
          } else {
            stmt.bindDouble(13, value.rating.kinopoisk);
          }
          if (value.rating.imdb == null) {
            stmt.bindNull(14);
          } else {
            stmt.bindDouble(14, value.rating.imdb);
          }
        } else {
          stmt.bindNull(13);
          stmt.bindNull(14);
        }
        // A missing statistic object, or one whose month and total are both null, leaves both
        // statistic columns NULL.
        if (value.statistic != null) {
          if (value.statistic.month == null) {
            stmt.bindNull(15);
          } else {
            stmt.bindLong(15, value.statistic.month);
          }
          if (value.statistic.total == null) {
            stmt.bindNull(16);
          } else {
            stmt.bindLong(16, value.statistic.total);
          }
        } else {
          stmt.bindNull(15);
          stmt.bindNull(16);
        }
      }
    };
    this.__deletionAdapterOfItem = new EntityDeletionOrUpdateAdapter<Item>(__db) {
      @Override
      protected String createQuery() {
        // Matches on the key column only; other columns of the passed Item are ignored.
        return "DELETE FROM `item` WHERE `recordnum` = ?";
      }

      @Override
      protected void bind(SupportSQLiteStatement stmt, Item value) {
        // If no row has this recordnum, the delete affects nothing and raises no error.
        stmt.bindLong(1, value.recordnum);
      }
    };
    this.__updateAdapterOfItem = new EntityDeletionOrUpdateAdapter<Item>(__db) {
      @Override
      protected String createQuery() {
        // recordnum appears both in SET (parameter 1) and in WHERE (parameter 17), so the update
        // rewrites the row in place under the same key. OR ABORT makes a constraint conflict
        // throw.
        return "UPDATE OR ABORT `item` SET `recordnum` = ?,`id` = ?,`name` = ?,`ageRestrictions` = ?,`kinopoiskId` = ?,`fileGroups` = ?,`favorite` = ?,`updatedAt` = ?,`year` = ?,`poster` = ?,`posterShort` = ?,`wallpaper` = ?,`kinopoisk` = ?,`imdb` = ?,`statisticmonth` = ?,`statistictotal` = ? WHERE `recordnum` = ?";
      }

      @Override
      protected void bind(SupportSQLiteStatement stmt, Item value) {
        // Parameters 1 to 16 follow the same order, null handling and encodings as the insert
        // binding. A change to one bind method has to be mirrored in the other and in the readers.
        stmt.bindLong(1, value.recordnum);
        if (value.id == null) {
          stmt.bindNull(2);
        } else {
          stmt.bindLong(2, value.id);
        }
        if (value.name == null) {
          stmt.bindNull(3);
        } else {
          stmt.bindString(3, value.name);
        }
        if (value.ageRestrictions == null) {
          stmt.bindNull(4);
        } else {
          stmt.bindLong(4, value.ageRestrictions);
        }
        if (value.kinopoiskId == null) {
          stmt.bindNull(5);
        } else {
          stmt.bindLong(5, value.kinopoiskId);
        }
        final String _tmp;
        _tmp = __fileGroupsConverter.fromFileGroup(value.fileGroups);
        if (_tmp == null) {
          stmt.bindNull(6);
        } else {
          stmt.bindString(6, _tmp);
        }
        final Integer _tmp_1;
        if (value.favorite == null) {
          _tmp_1 = null;
        } else {
          _tmp_1 = value.favorite ? 1 : 0;
        }
        if (_tmp_1 == null) {
          stmt.bindNull(7);
        } else {
          stmt.bindLong(7, _tmp_1);
        }
        if (value.updatedAt == null) {
          stmt.bindNull(8);
        } else {
          stmt.bindString(8, value.updatedAt);
        }
        if (value.year == null) {
          stmt.bindNull(9);
        } else {
          stmt.bindString(9, value.year);
        }

        if (value.assets != null) {
          if (value.assets.poster == null) {
            stmt.bindNull(10);
          } else {
            stmt.bindString(10, value.assets.poster);
          }
          if (value.assets.posterShort == null) {
            stmt.bindNull(11);
          } else {
            stmt.bindString(11, value.assets.posterShort);
          }
          if (value.assets.wallpaper == null) {
            stmt.bindNull(12);
          } else {
            stmt.bindString(12, value.assets.wallpaper);
          }
        } else {
            stmt.bindNull(10);
            stmt.bindNull(11);
            stmt.bindNull(12);
        }
        if (value.rating != null) {
          if (value.rating.kinopoisk == null) {
            stmt.bindNull(13);
          } else {
            stmt.bindDouble(13, value.rating.kinopoisk);
          }
          if (value.rating.imdb == null) {
            stmt.bindNull(14);
          } else {
            stmt.bindDouble(14, value.rating.imdb);
          }
        } else {
          stmt.bindNull(13);
          stmt.bindNull(14);
        }
        if (value.statistic != null) {
          if (value.statistic.month == null) {
            stmt.bindNull(15);
          } else {
            stmt.bindLong(15, value.statistic.month);
          }
          if (value.statistic.total == null) {
            stmt.bindNull(16);
          } else {
            stmt.bindLong(16, value.statistic.total);
          }
        } else {
          stmt.bindNull(15);
          stmt.bindNull(16);
        }
        // The WHERE parameter: the Item's recordnum selects the row. If no row has it, nothing is
        // changed and no error is raised.
        stmt.bindLong(17, value.recordnum);
      }
    };
    this.__preparedStmtOfDeleteAll = new SharedSQLiteStatement(__db) {
      @Override
      public String createQuery() {
        // No WHERE clause, so every row of item is removed. The table change also reaches getAll
        // observers through the invalidation tracker.
        final String _query = "DELETE FROM item";
        return _query;
      }
    };
  }

  @Override
  public void insert(final Item video) {
    // Room's check that this blocking call is not made from inside a suspending transaction.
    __db.assertNotSuspendingTransaction();
    // If the insert throws, setTransactionSuccessful is skipped and endTransaction rolls the
    // insert back.
    __db.beginTransaction();
    try {
      __insertionAdapterOfItem.insert(video);
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }

  @Override
  public void insert(final List<Item> video) {
    __db.assertNotSuspendingTransaction();
    __db.beginTransaction();
    try {
      // All items go in within one transaction. With three items where the second breaks a
      // constraint, INSERT OR ABORT throws and none of the three remain. An empty list commits an
      // empty transaction.
      __insertionAdapterOfItem.insert(video);
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }

  @Override
  public void delete(final Item video) {
    __db.assertNotSuspendingTransaction();
    __db.beginTransaction();
    try {
      // handle runs the DELETE once for this item and reports how many rows went; the count is not
      // used here.
      __deletionAdapterOfItem.handle(video);
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }

  @Override
  public void update(final Item video) {
    __db.assertNotSuspendingTransaction();
    __db.beginTransaction();
    try {
      // The update runs inside its own transaction, so a conflict that aborts it leaves the row as
      // it was.
      __updateAdapterOfItem.handle(video);
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }

  @Override
  public void deleteAll() {
    __db.assertNotSuspendingTransaction();
    // The statement is acquired before the transaction and released in the outer finally. This
    // returns it to the shared slot even when the delete or the commit throws.
    final SupportSQLiteStatement _stmt = __preparedStmtOfDeleteAll.acquire();
    try {
      __db.beginTransaction();
      try {
        // Runs the DELETE without parameters; the count of deleted rows is discarded, so an empty
        // table is not an error.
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
  public LiveData<List<Item>> getAll() {
    // Rows come back in ascending recordnum order.
    final String _sql = "SELECT * FROM item ORDER BY recordnum";
    // Built once for each getAll call, with no parameters. Every re-query the LiveData makes
    // reuses it, and it is released only in finalize below.
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 0);
    // The tracker watches the item table. Each change to it makes active observers re-run call and
    // receive a fresh list. The false argument means the query is not wrapped in a transaction.
    return __db.getInvalidationTracker().createLiveData(new String[]{"item"}, false, new Callable<List<Item>>() {
      @Override
      public List<Item> call() throws Exception {
        // false means the cursor is not copied into memory first; null means no cancellation
        // signal.
        final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
        try {
          // Each lookup throws if the result lacks that column, so a renamed column fails here
          // instead of reading wrong data. The statistic fields use the prefixed names
          // statisticmonth and statistictotal.
          final int _cursorIndexOfRecordnum = CursorUtil.getColumnIndexOrThrow(_cursor, "recordnum");
          final int _cursorIndexOfId = CursorUtil.getColumnIndexOrThrow(_cursor, "id");
          final int _cursorIndexOfName = CursorUtil.getColumnIndexOrThrow(_cursor, "name");
          final int _cursorIndexOfAgeRestrictions = CursorUtil.getColumnIndexOrThrow(_cursor, "ageRestrictions");
          final int _cursorIndexOfKinopoiskId = CursorUtil.getColumnIndexOrThrow(_cursor, "kinopoiskId");
          final int _cursorIndexOfFileGroups = CursorUtil.getColumnIndexOrThrow(_cursor, "fileGroups");
          final int _cursorIndexOfFavorite = CursorUtil.getColumnIndexOrThrow(_cursor, "favorite");
          final int _cursorIndexOfUpdatedAt = CursorUtil.getColumnIndexOrThrow(_cursor, "updatedAt");
          final int _cursorIndexOfYear = CursorUtil.getColumnIndexOrThrow(_cursor, "year");
          final int _cursorIndexOfPoster = CursorUtil.getColumnIndexOrThrow(_cursor, "poster");
          final int _cursorIndexOfPosterShort = CursorUtil.getColumnIndexOrThrow(_cursor, "posterShort");
          final int _cursorIndexOfWallpaper = CursorUtil.getColumnIndexOrThrow(_cursor, "wallpaper");
          final int _cursorIndexOfKinopoisk = CursorUtil.getColumnIndexOrThrow(_cursor, "kinopoisk");
          final int _cursorIndexOfImdb = CursorUtil.getColumnIndexOrThrow(_cursor, "imdb");
          final int _cursorIndexOfMonth = CursorUtil.getColumnIndexOrThrow(_cursor, "statisticmonth");
          final int _cursorIndexOfTotal = CursorUtil.getColumnIndexOrThrow(_cursor, "statistictotal");
          // Presized to the row count. An empty table yields an empty list, never null.
          final List<Item> _result = new ArrayList<Item>(_cursor.getCount());
          while(_cursor.moveToNext()) {
            final Item _item;
            _item = new Item();
            // recordnum is read without a null check and goes into a primitive long.
            _item.recordnum = _cursor.getLong(_cursorIndexOfRecordnum);
            if (_cursor.isNull(_cursorIndexOfId)) {
              _item.id = null;
            } else {
              _item.id = _cursor.getInt(_cursorIndexOfId);
            }
            if (_cursor.isNull(_cursorIndexOfName)) {
              _item.name = null;
            } else {
              _item.name = _cursor.getString(_cursorIndexOfName);
            }
            if (_cursor.isNull(_cursorIndexOfAgeRestrictions)) {
              _item.ageRestrictions = null;
            } else {
              _item.ageRestrictions = _cursor.getInt(_cursorIndexOfAgeRestrictions);
            }
            if (_cursor.isNull(_cursorIndexOfKinopoiskId)) {
              _item.kinopoiskId = null;
            } else {
              _item.kinopoiskId = _cursor.getInt(_cursorIndexOfKinopoiskId);
            }
            final String _tmp;
            if (_cursor.isNull(_cursorIndexOfFileGroups)) {
              _tmp = null;
            } else {
              _tmp = _cursor.getString(_cursorIndexOfFileGroups);
            }
            // The converter receives null when the column is NULL and decides what fileGroups
            // becomes.
            _item.fileGroups = __fileGroupsConverter.toFileGroup(_tmp);
            final Integer _tmp_1;
            if (_cursor.isNull(_cursorIndexOfFavorite)) {
              _tmp_1 = null;
            } else {
              _tmp_1 = _cursor.getInt(_cursorIndexOfFavorite);
            }
            // Example: stored 1 gives true, 0 gives false, NULL gives null; any other nonzero
            // integer such as 2 also gives true.
            _item.favorite = _tmp_1 == null ? null : _tmp_1 != 0;
            if (_cursor.isNull(_cursorIndexOfUpdatedAt)) {
              _item.updatedAt = null;
            } else {
              _item.updatedAt = _cursor.getString(_cursorIndexOfUpdatedAt);
            }
            if (_cursor.isNull(_cursorIndexOfYear)) {
              _item.year = null;
            } else {
              _item.year = _cursor.getString(_cursorIndexOfYear);
            }

            // An embedded object is rebuilt only when at least one of its columns holds a value.
            // Example: poster NULL, posterShort set and wallpaper NULL gives an Assets with only
            // posterShort filled in; all three NULL gives assets set to null.
            if (_cursor.isNull(_cursorIndexOfPoster) && _cursor.isNull(_cursorIndexOfPosterShort) && _cursor.isNull(_cursorIndexOfWallpaper)) {
                _item.assets = null;
            } else {
                _item.assets = new Assets();
                if (_cursor.isNull(_cursorIndexOfPoster)) {
                    _item.assets.poster = null;
                } else {
                    _item.assets.poster = _cursor.getString(_cursorIndexOfPoster);
                }
                if (_cursor.isNull(_cursorIndexOfPosterShort)) {
                    _item.assets.posterShort = null;
                } else {
                    _item.assets.posterShort = _cursor.getString(_cursorIndexOfPosterShort);
                }
                if (_cursor.isNull(_cursorIndexOfWallpaper)) {
                    _item.assets.wallpaper = null;
                } else {
                    _item.assets.wallpaper = _cursor.getString(_cursorIndexOfWallpaper);
                }
            }
            // The same rule applies to rating: both columns NULL gives rating null, otherwise a
            // Rating with the non-null values read as floats.
            if (_cursor.isNull(_cursorIndexOfKinopoisk) && _cursor.isNull(_cursorIndexOfImdb)) {
                _item.rating = null;
            } else {
                _item.rating = new Rating();
                if (_cursor.isNull(_cursorIndexOfKinopoisk)) {
                    _item.rating.kinopoisk = null;
                } else {
                    _item.rating.kinopoisk = _cursor.getFloat(_cursorIndexOfKinopoisk);
                }
                if (_cursor.isNull(_cursorIndexOfImdb)) {
                    _item.rating.imdb = null;
                } else {
                    _item.rating.imdb = _cursor.getFloat(_cursorIndexOfImdb);
                }
            }
            // The same rule applies to statistic: month and total are read as int, although the
            // writers bind them with bindLong.
            if (_cursor.isNull(_cursorIndexOfMonth) && _cursor.isNull(_cursorIndexOfTotal)) {
                _item.statistic = null;
            } else {
                _item.statistic = new Statistic();
                if (_cursor.isNull(_cursorIndexOfMonth)) {
                    _item.statistic.month = null;
                } else {
                    _item.statistic.month = _cursor.getInt(_cursorIndexOfMonth);
                }
                if (_cursor.isNull(_cursorIndexOfTotal)) {
                    _item.statistic.total = null;
                } else {
                    _item.statistic.total = _cursor.getInt(_cursorIndexOfTotal);
                }
            }
            _result.add(_item);
          }
          return _result;
        } finally {
          // Closed on every path, including when a column lookup throws.
          _cursor.close();
        }
      }

      @Override
      protected void finalize() {
        // Releases the shared query only when this callable is garbage-collected, because the
        // LiveData may re-run it any number of times before then.
        _statement.release();
      }
    });
  }

    @Override
    public Item getById(long id) {
        // Filters on the id column, not on the recordnum key. If several rows share an id, only
        // the first row returned is used, and without ORDER BY SQLite decides which row that is.
        final String _sql = "SELECT * FROM item WHERE id = ?";
        final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
        int _argIndex = 1;
        // The long argument is bound as it is, while the id column is read back with getInt.
        _statement.bindLong(_argIndex, id);
        // Runs on the caller's thread and blocks it until the row is read; unlike getAll, there is
        // no LiveData here.
        __db.assertNotSuspendingTransaction();
        final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
        try {
            final int _cursorIndexOfRecordnum = CursorUtil.getColumnIndexOrThrow(_cursor, "recordnum");
            final int _cursorIndexOfId = CursorUtil.getColumnIndexOrThrow(_cursor, "id");
            final int _cursorIndexOfName = CursorUtil.getColumnIndexOrThrow(_cursor, "name");
            final int _cursorIndexOfAgeRestrictions = CursorUtil.getColumnIndexOrThrow(_cursor, "ageRestrictions");
            final int _cursorIndexOfKinopoiskId = CursorUtil.getColumnIndexOrThrow(_cursor, "kinopoiskId");
            final int _cursorIndexOfFileGroups = CursorUtil.getColumnIndexOrThrow(_cursor, "fileGroups");
            final int _cursorIndexOfFavorite = CursorUtil.getColumnIndexOrThrow(_cursor, "favorite");
            final int _cursorIndexOfUpdatedAt = CursorUtil.getColumnIndexOrThrow(_cursor, "updatedAt");
            final int _cursorIndexOfYear = CursorUtil.getColumnIndexOrThrow(_cursor, "year");
            final int _cursorIndexOfPoster = CursorUtil.getColumnIndexOrThrow(_cursor, "poster");
            final int _cursorIndexOfPosterShort = CursorUtil.getColumnIndexOrThrow(_cursor, "posterShort");
            final int _cursorIndexOfWallpaper = CursorUtil.getColumnIndexOrThrow(_cursor, "wallpaper");
            final int _cursorIndexOfKinopoisk = CursorUtil.getColumnIndexOrThrow(_cursor, "kinopoisk");
            final int _cursorIndexOfImdb = CursorUtil.getColumnIndexOrThrow(_cursor, "imdb");
            final int _cursorIndexOfMonth = CursorUtil.getColumnIndexOrThrow(_cursor, "statisticmonth");
            final int _cursorIndexOfTotal = CursorUtil.getColumnIndexOrThrow(_cursor, "statistictotal");
            final Item _result;
            // moveToFirst is false for an empty result, and the method then returns null.
            if(_cursor.moveToFirst()) {
                final Item _item;
                _item = new Item();
                // The row mapping below repeats the one in getAll, with the same null rules for
                // embedded objects. A change to the columns or encodings has to be made in all
                // three copies.
                _item.recordnum = _cursor.getLong(_cursorIndexOfRecordnum);
                if (_cursor.isNull(_cursorIndexOfId)) {
                    _item.id = null;
                } else {
                    _item.id = _cursor.getInt(_cursorIndexOfId);
                }
                if (_cursor.isNull(_cursorIndexOfName)) {
                    _item.name = null;
                } else {
                    _item.name = _cursor.getString(_cursorIndexOfName);
                }
                if (_cursor.isNull(_cursorIndexOfAgeRestrictions)) {
                    _item.ageRestrictions = null;
                } else {
                    _item.ageRestrictions = _cursor.getInt(_cursorIndexOfAgeRestrictions);
                }
                if (_cursor.isNull(_cursorIndexOfKinopoiskId)) {
                    _item.kinopoiskId = null;
                } else {
                    _item.kinopoiskId = _cursor.getInt(_cursorIndexOfKinopoiskId);
                }
                final String _tmp;
                if (_cursor.isNull(_cursorIndexOfFileGroups)) {
                    _tmp = null;
                } else {
                    _tmp = _cursor.getString(_cursorIndexOfFileGroups);
                }
                _item.fileGroups = __fileGroupsConverter.toFileGroup(_tmp);
                final Integer _tmp_1;
                if (_cursor.isNull(_cursorIndexOfFavorite)) {
                    _tmp_1 = null;
                } else {
                    _tmp_1 = _cursor.getInt(_cursorIndexOfFavorite);
                }
                _item.favorite = _tmp_1 == null ? null : _tmp_1 != 0;
                if (_cursor.isNull(_cursorIndexOfUpdatedAt)) {
                    _item.updatedAt = null;
                } else {
                    _item.updatedAt = _cursor.getString(_cursorIndexOfUpdatedAt);
                }
                if (_cursor.isNull(_cursorIndexOfYear)) {
                    _item.year = null;
                } else {
                    _item.year = _cursor.getString(_cursorIndexOfYear);
                }

                if (_cursor.isNull(_cursorIndexOfPoster) && _cursor.isNull(_cursorIndexOfPosterShort) && _cursor.isNull(_cursorIndexOfWallpaper)) {
                    _item.assets = null;
                } else {
                    _item.assets = new Assets();
                    if (_cursor.isNull(_cursorIndexOfPoster)) {
                        _item.assets.poster = null;
                    } else {
                        _item.assets.poster = _cursor.getString(_cursorIndexOfPoster);
                    }
                    if (_cursor.isNull(_cursorIndexOfPosterShort)) {
                        _item.assets.posterShort = null;
                    } else {
                        _item.assets.posterShort = _cursor.getString(_cursorIndexOfPosterShort);
                    }
                    if (_cursor.isNull(_cursorIndexOfWallpaper)) {
                        _item.assets.wallpaper = null;
                    } else {
                        _item.assets.wallpaper = _cursor.getString(_cursorIndexOfWallpaper);
                    }
                }
                if (_cursor.isNull(_cursorIndexOfKinopoisk) && _cursor.isNull(_cursorIndexOfImdb)) {
                    _item.rating = null;
                } else {
                    _item.rating = new Rating();
                    if (_cursor.isNull(_cursorIndexOfKinopoisk)) {
                        _item.rating.kinopoisk = null;
                    } else {
                        _item.rating.kinopoisk = _cursor.getFloat(_cursorIndexOfKinopoisk);
                    }
                    if (_cursor.isNull(_cursorIndexOfImdb)) {
                        _item.rating.imdb = null;
                    } else {
                        _item.rating.imdb = _cursor.getFloat(_cursorIndexOfImdb);
                    }
                }
                if (_cursor.isNull(_cursorIndexOfMonth) && _cursor.isNull(_cursorIndexOfTotal)) {
                    _item.statistic = null;
                } else {
                    _item.statistic = new Statistic();
                    if (_cursor.isNull(_cursorIndexOfMonth)) {
                        _item.statistic.month = null;
                    } else {
                        _item.statistic.month = _cursor.getInt(_cursorIndexOfMonth);
                    }
                    if (_cursor.isNull(_cursorIndexOfTotal)) {
                        _item.statistic.total = null;
                    } else {
                        _item.statistic.total = _cursor.getInt(_cursorIndexOfTotal);
                    }
                }
                _result = _item;
            } else {
                _result = null;
            }
            return _result;
        } finally {
            _cursor.close();
            // Unlike getAll, this query is used only once, so it is released right after the
            // cursor closes.
            _statement.release();
        }
    }

    @Override
    public Item getByName(String name) {
        // Exact, case-sensitive text match on name under SQLite's default collation; only the
        // first matching row is mapped.
        final String _sql = "SELECT * FROM item WHERE name = ?";
        final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
        int _argIndex = 1;
        // A null name is bound as NULL. In SQL, name = NULL is never true, so such a call finds no
        // row and returns null.
        if (name == null) {
            _statement.bindNull(_argIndex);
        } else {
            _statement.bindString(_argIndex, name);
        }
        __db.assertNotSuspendingTransaction();
        final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
        try {
            final int _cursorIndexOfRecordnum = CursorUtil.getColumnIndexOrThrow(_cursor, "recordnum");
            final int _cursorIndexOfId = CursorUtil.getColumnIndexOrThrow(_cursor, "id");
            final int _cursorIndexOfName = CursorUtil.getColumnIndexOrThrow(_cursor, "name");
            final int _cursorIndexOfAgeRestrictions = CursorUtil.getColumnIndexOrThrow(_cursor, "ageRestrictions");
            final int _cursorIndexOfKinopoiskId = CursorUtil.getColumnIndexOrThrow(_cursor, "kinopoiskId");
            final int _cursorIndexOfFileGroups = CursorUtil.getColumnIndexOrThrow(_cursor, "fileGroups");
            final int _cursorIndexOfFavorite = CursorUtil.getColumnIndexOrThrow(_cursor, "favorite");
            final int _cursorIndexOfUpdatedAt = CursorUtil.getColumnIndexOrThrow(_cursor, "updatedAt");
            final int _cursorIndexOfYear = CursorUtil.getColumnIndexOrThrow(_cursor, "year");
            final int _cursorIndexOfPoster = CursorUtil.getColumnIndexOrThrow(_cursor, "poster");
            final int _cursorIndexOfPosterShort = CursorUtil.getColumnIndexOrThrow(_cursor, "posterShort");
            final int _cursorIndexOfWallpaper = CursorUtil.getColumnIndexOrThrow(_cursor, "wallpaper");
            final int _cursorIndexOfKinopoisk = CursorUtil.getColumnIndexOrThrow(_cursor, "kinopoisk");
            final int _cursorIndexOfImdb = CursorUtil.getColumnIndexOrThrow(_cursor, "imdb");
            final int _cursorIndexOfMonth = CursorUtil.getColumnIndexOrThrow(_cursor, "statisticmonth");
            final int _cursorIndexOfTotal = CursorUtil.getColumnIndexOrThrow(_cursor, "statistictotal");
            final Item _result;
            // With no match the method returns null; with several matches the rows after the first
            // are ignored.
            if(_cursor.moveToFirst()) {
                final Item _item;
                _item = new Item();
                _item.recordnum = _cursor.getLong(_cursorIndexOfRecordnum);
                if (_cursor.isNull(_cursorIndexOfId)) {
                    _item.id = null;
                } else {
                    _item.id = _cursor.getInt(_cursorIndexOfId);
                }
                if (_cursor.isNull(_cursorIndexOfName)) {
                    _item.name = null;
                } else {
                    _item.name = _cursor.getString(_cursorIndexOfName);
                }
                if (_cursor.isNull(_cursorIndexOfAgeRestrictions)) {
                    _item.ageRestrictions = null;
                } else {
                    _item.ageRestrictions = _cursor.getInt(_cursorIndexOfAgeRestrictions);
                }
                if (_cursor.isNull(_cursorIndexOfKinopoiskId)) {
                    _item.kinopoiskId = null;
                } else {
                    _item.kinopoiskId = _cursor.getInt(_cursorIndexOfKinopoiskId);
                }
                final String _tmp;
                if (_cursor.isNull(_cursorIndexOfFileGroups)) {
                    _tmp = null;
                } else {
                    _tmp = _cursor.getString(_cursorIndexOfFileGroups);
                }
                // fileGroups goes through the same converter instance that the writers use, so
                // text written by fromFileGroup is read by toFileGroup.
                _item.fileGroups = __fileGroupsConverter.toFileGroup(_tmp);
                final Integer _tmp_1;
                if (_cursor.isNull(_cursorIndexOfFavorite)) {
                    _tmp_1 = null;
                } else {
                    _tmp_1 = _cursor.getInt(_cursorIndexOfFavorite);
                }
                _item.favorite = _tmp_1 == null ? null : _tmp_1 != 0;
                if (_cursor.isNull(_cursorIndexOfUpdatedAt)) {
                    _item.updatedAt = null;
                } else {
                    _item.updatedAt = _cursor.getString(_cursorIndexOfUpdatedAt);
                }
                if (_cursor.isNull(_cursorIndexOfYear)) {
                    _item.year = null;
                } else {
                    _item.year = _cursor.getString(_cursorIndexOfYear);
                }

                if (_cursor.isNull(_cursorIndexOfPoster) && _cursor.isNull(_cursorIndexOfPosterShort) && _cursor.isNull(_cursorIndexOfWallpaper)) {
                    _item.assets = null;
                } else {
                    _item.assets = new Assets();
                    if (_cursor.isNull(_cursorIndexOfPoster)) {
                        _item.assets.poster = null;
                    } else {
                        _item.assets.poster = _cursor.getString(_cursorIndexOfPoster);
                    }
                    if (_cursor.isNull(_cursorIndexOfPosterShort)) {
                        _item.assets.posterShort = null;
                    } else {
                        _item.assets.posterShort = _cursor.getString(_cursorIndexOfPosterShort);
                    }
                    if (_cursor.isNull(_cursorIndexOfWallpaper)) {
                        _item.assets.wallpaper = null;
                    } else {
                        _item.assets.wallpaper = _cursor.getString(_cursorIndexOfWallpaper);
                    }
                }
                if (_cursor.isNull(_cursorIndexOfKinopoisk) && _cursor.isNull(_cursorIndexOfImdb)) {
                    _item.rating = null;
                } else {
                    _item.rating = new Rating();
                    if (_cursor.isNull(_cursorIndexOfKinopoisk)) {
                        _item.rating.kinopoisk = null;
                    } else {
                        _item.rating.kinopoisk = _cursor.getFloat(_cursorIndexOfKinopoisk);
                    }
                    if (_cursor.isNull(_cursorIndexOfImdb)) {
                        _item.rating.imdb = null;
                    } else {
                        _item.rating.imdb = _cursor.getFloat(_cursorIndexOfImdb);
                    }
                }
                if (_cursor.isNull(_cursorIndexOfMonth) && _cursor.isNull(_cursorIndexOfTotal)) {
                    _item.statistic = null;
                } else {
                    _item.statistic = new Statistic();
                    if (_cursor.isNull(_cursorIndexOfMonth)) {
                        _item.statistic.month = null;
                    } else {
                        _item.statistic.month = _cursor.getInt(_cursorIndexOfMonth);
                    }
                    if (_cursor.isNull(_cursorIndexOfTotal)) {
                        _item.statistic.total = null;
                    } else {
                        _item.statistic.total = _cursor.getInt(_cursorIndexOfTotal);
                    }
                }
                _result = _item;
            } else {
                _result = null;
            }
            return _result;
        } finally {
            _cursor.close();
            // The cursor closes first and the query is released after it, even when the mapping
            // throws.
            _statement.release();
        }
    }

  // Returns an empty list, so no type converter instance has to be supplied when the database is
  // built; FileGroupsConverter is constructed directly in a field of this class.
  public static List<Class<?>> getRequiredConverters() {
    return Collections.emptyList();
  }
}
