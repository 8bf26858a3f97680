/*
 * Maps `Season` objects to rows of the `season` table and back, for the `SeasonDao` interface,
 * using Room's insert, update and delete adapters, a shared delete-all statement and hand-written
 * cursor reading. All of them share one `RoomDatabase`, and each write runs inside its own
 * transaction. On the way in, nested objects are spread over prefixed columns and list-like fields
 * are turned into strings by converters owned here. On the way out, those columns are read back by
 * name and the nested objects are rebuilt. `getAll` hands back a `LiveData` that reruns its query
 * whenever the `season` table changes, while `getById` queries once on the calling thread.
 */
package ru.pelverel.adrenalin.models.videoclub.video;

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
public final class SeasonDao_Impl implements SeasonDao {
  // The one database every adapter, statement and query in this class runs against; it also
  // supplies the transactions and the invalidation tracker.
  private final RoomDatabase __db;

  // Built once in the constructor, so its compiled INSERT statement is reused by both `insert`
  // overloads rather than prepared on every call.
  private final EntityInsertionAdapter<Season> __insertionAdapterOfSeason;

  // Deletes only by `recordnum`; the other fields of the passed `Season` play no part in which row
  // goes.
  private final EntityDeletionOrUpdateAdapter<Season> __deletionAdapterOfSeason;

  // Same adapter type as the deletion one, but bound to the full UPDATE statement, which needs
  // twenty-four parameters.
  private final EntityDeletionOrUpdateAdapter<Season> __updateAdapterOfSeason;

  // Shared statement for `deleteAll`: it is acquired and released around each use, so concurrent
  // callers never share one compiled statement at the same moment.
  private final SharedSQLiteStatement __preparedStmtOfDeleteAll;

  // The five converters below are plain fields used by both writers and both readers, so each pair
  // of from/to methods must round-trip the same string format.
  private final Season.CategoriesConverter __categoriesConverter = new Season.CategoriesConverter();

  private final Season.CountriesConverter __countriesConverter = new Season.CountriesConverter();

  private final Season.GenresConverter __genresConverter = new Season.GenresConverter();

  private final Season.FileGroupsConverter __fileGroupsConverter = new Season.FileGroupsConverter();

  private final Season.PersonsConverter __personsConverter = new Season.PersonsConverter();

  // All adapters are built eagerly here and never replaced, so every later call only binds values
  // and runs statements.
  public SeasonDao_Impl(RoomDatabase __db) {
    this.__db = __db;
    this.__insertionAdapterOfSeason = new EntityInsertionAdapter<Season>(__db) {
      @Override
      protected String createQuery() {
        // `nullif(?, 0)` turns a `recordnum` of 0 into NULL, so a `Season` that still holds the
        // default 0 lets SQLite assign a value when that column is an integer primary key. OR
        // ABORT makes a conflict, such as a duplicate key, throw instead of replacing the row.
        return "INSERT OR ABORT INTO `season` (`recordnum`,`id`,`name`,`originalName`,`description`,`comment`,`ageRestrictions`,`kinopoiskId`,`categories`,`countries`,`genres`,`fileGroups`,`persons`,`favorite`,`updatedAt`,`year`,`poster`,`posterShort`,`wallpaper`,`kinopoisk`,`imdb`,`statisticmonth`,`statistictotal`) VALUES (nullif(?, 0),?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?)";
      }

      @Override
      protected void bind(SupportSQLiteStatement stmt, Season value) {
        // Bound as a plain long with no null check, because `recordnum` is read back with
        // `getLong` and treated as always present; the `nullif` in the query is what handles 0.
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
        if (value.originalName == null) {
          stmt.bindNull(4);
        } else {
          stmt.bindString(4, value.originalName);
        }
        if (value.description == null) {
          stmt.bindNull(5);
        } else {
          stmt.bindString(5, value.description);
        }
        if (value.comment == null) {
          stmt.bindNull(6);
        } else {
          stmt.bindString(6, value.comment);
        }
        if (value.ageRestrictions == null) {
          stmt.bindNull(7);
        } else {
          stmt.bindLong(7, value.ageRestrictions);
        }
        if (value.kinopoiskId == null) {
          stmt.bindNull(8);
        } else {
          stmt.bindLong(8, value.kinopoiskId);
        }
        // Each converted field follows the same pattern: the converter turns the object into a
        // string, and a null result is bound as SQL NULL rather than as a string.
        final String _tmp;
        _tmp = __categoriesConverter.fromCategories(value.categories);
        if (_tmp == null) {
          stmt.bindNull(9);
        } else {
          stmt.bindString(9, _tmp);
        }
        final String _tmp_1;
        _tmp_1 = __countriesConverter.fromCountries(value.countries);
        if (_tmp_1 == null) {
          stmt.bindNull(10);
        } else {
          stmt.bindString(10, _tmp_1);
        }
        final String _tmp_2;
        _tmp_2 = __genresConverter.fromGenres(value.genres);
        if (_tmp_2 == null) {
          stmt.bindNull(11);
        } else {
          stmt.bindString(11, _tmp_2);
        }
        final String _tmp_3;
        _tmp_3 = __fileGroupsConverter.fromFileGroup(value.fileGroups);
        if (_tmp_3 == null) {
          stmt.bindNull(12);
        } else {
          stmt.bindString(12, _tmp_3);
        }
        final String _tmp_4;
        _tmp_4 = __personsConverter.fromPerson(value.persons);
        if (_tmp_4 == null) {
          stmt.bindNull(13);
        } else {
          stmt.bindString(13, _tmp_4);
        }
        final Integer _tmp_5;
        // The nullable Boolean becomes 1, 0 or NULL, so SQLite keeps three states; for example
        // `Boolean.FALSE` is stored as 0, not as NULL.
        _tmp_5 = value.favorite == null ? null : (value.favorite ? 1 : 0);
        if (_tmp_5 == null) {
          stmt.bindNull(14);
        } else {
          stmt.bindLong(14, _tmp_5);
        }
        if (value.updatedAt == null) {
          stmt.bindNull(15);
        } else {
          stmt.bindString(15, value.updatedAt);
        }
        if (value.year == null) {
          stmt.bindNull(16);
        } else {
          stmt.bindString(16, value.year);
        }
        // The nested `assets` object is spread over three columns; a null `assets` writes NULL to
        // all three, as the else branch does.
        if (value.assets != null) {
          if (value.assets.poster == null) {
            stmt.bindNull(17);
          } else {
            stmt.bindString(17, value.assets.poster);
          }
          if (value.assets.posterShort == null) {
            stmt.bindNull(18);
          } else {
            stmt.bindString(18, value.assets.posterShort);
          }
          if (value.assets.wallpaper == null) {
            stmt.bindNull(19);
          } else {
            stmt.bindString(19, value.assets.wallpaper);
          }
        } else {
          // These three NULLs must keep pace with the reader: a row with all three asset columns
          // NULL reads back with `assets` null, so an `Assets` whose fields are all null also
          // comes back as null.
          stmt.bindNull(17);
          stmt.bindNull(18);
          stmt.bindNull(19);
        }
        // Same flattening for `rating` into two columns; a null `rating` and a `Rating` with both
        // fields null give the same stored row.
        if (value.rating != null) {
          if (value.rating.kinopoisk == null) {
            stmt.bindNull(20);
          } else {
            // The Float is widened to double on write and narrowed with `getFloat` on read, so a
            // value such as 7.3f comes back as the same float.
            stmt.bindDouble(20, value.rating.kinopoisk);
          }
          if (value.rating.imdb == null) {
            stmt.bindNull(21);
          } else {
            stmt.bindDouble(21, value.rating.imdb);
          }
        } else {
          stmt.bindNull(20);
          stmt.bindNull(21);
        }
        // `statistic` goes into the `statisticmonth` and `statistictotal` columns, which carry the
        // prefix so that they stay apart from other columns.
        if (value.statistic != null) {
          if (value.statistic.month == null) {
            stmt.bindNull(22);
          } else {
            stmt.bindLong(22, value.statistic.month);
          }
          if (value.statistic.total == null) {
            stmt.bindNull(23);
          } else {
            stmt.bindLong(23, value.statistic.total);
          }
        } else {
          stmt.bindNull(22);
          stmt.bindNull(23);
        }
      }
    };
    this.__deletionAdapterOfSeason = new EntityDeletionOrUpdateAdapter<Season>(__db) {
      @Override
      protected String createQuery() {
        // Matches on `recordnum` alone; if no row has that value, the statement affects nothing
        // and no error is raised.
        return "DELETE FROM `season` WHERE `recordnum` = ?";
      }

      @Override
      protected void bind(SupportSQLiteStatement stmt, Season value) {
        // The only value bound, since the WHERE clause has a single parameter.
        stmt.bindLong(1, value.recordnum);
      }
    };
    this.__updateAdapterOfSeason = new EntityDeletionOrUpdateAdapter<Season>(__db) {
      @Override
      protected String createQuery() {
        // Rewrites every column of the row whose `recordnum` matches, including `recordnum`
        // itself, which is set to the value it already has.
        return "UPDATE OR ABORT `season` SET `recordnum` = ?,`id` = ?,`name` = ?,`originalName` = ?,`description` = ?,`comment` = ?,`ageRestrictions` = ?,`kinopoiskId` = ?,`categories` = ?,`countries` = ?,`genres` = ?,`fileGroups` = ?,`persons` = ?,`favorite` = ?,`updatedAt` = ?,`year` = ?,`poster` = ?,`posterShort` = ?,`wallpaper` = ?,`kinopoisk` = ?,`imdb` = ?,`statisticmonth` = ?,`statistictotal` = ? WHERE `recordnum` = ?";
      }

      @Override
      protected void bind(SupportSQLiteStatement stmt, Season value) {
        // Parameters 1 to 23 repeat the insert binding exactly, so any change to one bind method
        // must be mirrored in the other.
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
        if (value.originalName == null) {
          stmt.bindNull(4);
        } else {
          stmt.bindString(4, value.originalName);
        }
        if (value.description == null) {
          stmt.bindNull(5);
        } else {
          stmt.bindString(5, value.description);
        }
        if (value.comment == null) {
          stmt.bindNull(6);
        } else {
          stmt.bindString(6, value.comment);
        }
        if (value.ageRestrictions == null) {
          stmt.bindNull(7);
        } else {
          stmt.bindLong(7, value.ageRestrictions);
        }
        if (value.kinopoiskId == null) {
          stmt.bindNull(8);
        } else {
          stmt.bindLong(8, value.kinopoiskId);
        }
        final String _tmp;
        _tmp = __categoriesConverter.fromCategories(value.categories);
        if (_tmp == null) {
          stmt.bindNull(9);
        } else {
          stmt.bindString(9, _tmp);
        }
        final String _tmp_1;
        _tmp_1 = __countriesConverter.fromCountries(value.countries);
        if (_tmp_1 == null) {
          stmt.bindNull(10);
        } else {
          stmt.bindString(10, _tmp_1);
        }
        final String _tmp_2;
        _tmp_2 = __genresConverter.fromGenres(value.genres);
        if (_tmp_2 == null) {
          stmt.bindNull(11);
        } else {
          stmt.bindString(11, _tmp_2);
        }
        final String _tmp_3;
        _tmp_3 = __fileGroupsConverter.fromFileGroup(value.fileGroups);
        if (_tmp_3 == null) {
          stmt.bindNull(12);
        } else {
          stmt.bindString(12, _tmp_3);
        }
        final String _tmp_4;
        _tmp_4 = __personsConverter.fromPerson(value.persons);
        if (_tmp_4 == null) {
          stmt.bindNull(13);
        } else {
          stmt.bindString(13, _tmp_4);
        }
        final Integer _tmp_5;
        _tmp_5 = value.favorite == null ? null : (value.favorite ? 1 : 0);
        if (_tmp_5 == null) {
          stmt.bindNull(14);
        } else {
          stmt.bindLong(14, _tmp_5);
        }
        if (value.updatedAt == null) {
          stmt.bindNull(15);
        } else {
          stmt.bindString(15, value.updatedAt);
        }
        if (value.year == null) {
          stmt.bindNull(16);
        } else {
          stmt.bindString(16, value.year);
        }
        if (value.assets != null) {
          if (value.assets.poster == null) {
            stmt.bindNull(17);
          } else {
            stmt.bindString(17, value.assets.poster);
          }
          if (value.assets.posterShort == null) {
            stmt.bindNull(18);
          } else {
            stmt.bindString(18, value.assets.posterShort);
          }
          if (value.assets.wallpaper == null) {
            stmt.bindNull(19);
          } else {
            stmt.bindString(19, value.assets.wallpaper);
          }
        } else {
          stmt.bindNull(17);
          stmt.bindNull(18);
          stmt.bindNull(19);
        }
        if (value.rating != null) {
          if (value.rating.kinopoisk == null) {
            stmt.bindNull(20);
          } else {
            stmt.bindDouble(20, value.rating.kinopoisk);
          }
          if (value.rating.imdb == null) {
            stmt.bindNull(21);
          } else {
            stmt.bindDouble(21, value.rating.imdb);
          }
        } else {
          stmt.bindNull(20);
          stmt.bindNull(21);
        }
        if (value.statistic != null) {
          if (value.statistic.month == null) {
            stmt.bindNull(22);
          } else {
            stmt.bindLong(22, value.statistic.month);
          }
          if (value.statistic.total == null) {
            stmt.bindNull(23);
          } else {
            stmt.bindLong(23, value.statistic.total);
          }
        } else {
          stmt.bindNull(22);
          stmt.bindNull(23);
        }
        // Parameter 24 is the WHERE value; it uses the same `recordnum` as parameter 1, so an
        // update never moves a row to another key.
        stmt.bindLong(24, value.recordnum);
      }
    };
    this.__preparedStmtOfDeleteAll = new SharedSQLiteStatement(__db) {
      @Override
      public String createQuery() {
        // No WHERE clause, so every row of the table is removed in one statement.
        final String _query = "DELETE FROM season";
        return _query;
      }
    };
  }

  @Override
  public void insert(final Season season) {
    // Checks that the call is not made from inside a suspending transaction before it blocks on
    // the database; each write method below starts the same way.
    __db.assertNotSuspendingTransaction();
    __db.beginTransaction();
    try {
      // If the insert throws, for example on an OR ABORT conflict, `setTransactionSuccessful` is
      // skipped and `endTransaction` rolls back.
      __insertionAdapterOfSeason.insert(season);
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }

  @Override
  public void insert(final List<Season> season) {
    __db.assertNotSuspendingTransaction();
    __db.beginTransaction();
    try {
      // The whole list goes into one transaction, so a failure on any element also undoes the rows
      // inserted before it in this call.
      __insertionAdapterOfSeason.insert(season);
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }

  @Override
  public void delete(final Season season) {
    __db.assertNotSuspendingTransaction();
    __db.beginTransaction();
    try {
      // `handle` runs the DELETE for this one object; the affected row count it returns is not
      // used, so deleting a missing row passes silently.
      __deletionAdapterOfSeason.handle(season);
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }

  @Override
  public void update(final Season season) {
    __db.assertNotSuspendingTransaction();
    __db.beginTransaction();
    try {
      // As with delete, the row count is dropped, so updating a `Season` whose `recordnum` is not
      // in the table is a silent no-op.
      __updateAdapterOfSeason.handle(season);
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }

  @Override
  public void deleteAll() {
    __db.assertNotSuspendingTransaction();
    // The statement is acquired before the transaction opens and released in the outer finally, so
    // it goes back to the shared statement even when the delete or the commit throws.
    final SupportSQLiteStatement _stmt = __preparedStmtOfDeleteAll.acquire();
    try {
      __db.beginTransaction();
      try {
        // Runs as an update/delete; the count of removed rows is discarded.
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
  public LiveData<List<Season>> getAll() {
    // `SELECT *` gives columns in table order, which is why the reader below looks each column up
    // by name rather than by a fixed position.
    final String _sql = "SELECT * FROM season";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 0);
    // The tracker watches the `season` table and reruns the callable whenever that table changes;
    // `false` means the query is not wrapped in a transaction. The blocking-call assertion is not
    // made here because the callable runs on the tracker's background executor.
    return __db.getInvalidationTracker().createLiveData(new String[]{"season"}, false, new Callable<List<Season>>() {
      @Override
      public List<Season> call() throws Exception {
        // A new cursor is opened on every rerun and closed in the finally below, so no cursor
        // outlives a single emission.
        final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
        try {
          // `getColumnIndexOrThrow` fails at once if a column is missing, rather than handing back
          // -1 and failing later inside a getter.
          final int _cursorIndexOfRecordnum = CursorUtil.getColumnIndexOrThrow(_cursor, "recordnum");
          final int _cursorIndexOfId = CursorUtil.getColumnIndexOrThrow(_cursor, "id");
          final int _cursorIndexOfName = CursorUtil.getColumnIndexOrThrow(_cursor, "name");
          final int _cursorIndexOfOriginalName = CursorUtil.getColumnIndexOrThrow(_cursor, "originalName");
          final int _cursorIndexOfDescription = CursorUtil.getColumnIndexOrThrow(_cursor, "description");
          final int _cursorIndexOfComment = CursorUtil.getColumnIndexOrThrow(_cursor, "comment");
          final int _cursorIndexOfAgeRestrictions = CursorUtil.getColumnIndexOrThrow(_cursor, "ageRestrictions");
          final int _cursorIndexOfKinopoiskId = CursorUtil.getColumnIndexOrThrow(_cursor, "kinopoiskId");
          final int _cursorIndexOfCategories = CursorUtil.getColumnIndexOrThrow(_cursor, "categories");
          final int _cursorIndexOfCountries = CursorUtil.getColumnIndexOrThrow(_cursor, "countries");
          final int _cursorIndexOfGenres = CursorUtil.getColumnIndexOrThrow(_cursor, "genres");
          final int _cursorIndexOfFileGroups = CursorUtil.getColumnIndexOrThrow(_cursor, "fileGroups");
          final int _cursorIndexOfPersons = CursorUtil.getColumnIndexOrThrow(_cursor, "persons");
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
          // Sized from the row count to avoid regrowing the list; an empty table yields an empty
          // list, not null.
          final List<Season> _result = new ArrayList<Season>(_cursor.getCount());
          while(_cursor.moveToNext()) {
            final Season _item;
            final Assets _tmpAssets;
            // The nested objects are built before the `Season`, and each is left null only when
            // all of its columns are NULL, mirroring how the writers flatten them.
            if (_cursor.isNull(_cursorIndexOfPoster) && _cursor.isNull(_cursorIndexOfPosterShort) && _cursor.isNull(_cursorIndexOfWallpaper)) {
              _tmpAssets = null;
            } else {
              _tmpAssets = new Assets();
              if (_cursor.isNull(_cursorIndexOfPoster)) {
                _tmpAssets.poster = null;
              } else {
                _tmpAssets.poster = _cursor.getString(_cursorIndexOfPoster);
              }
              if (_cursor.isNull(_cursorIndexOfPosterShort)) {
                _tmpAssets.posterShort = null;
              } else {
                _tmpAssets.posterShort = _cursor.getString(_cursorIndexOfPosterShort);
              }
              if (_cursor.isNull(_cursorIndexOfWallpaper)) {
                _tmpAssets.wallpaper = null;
              } else {
                _tmpAssets.wallpaper = _cursor.getString(_cursorIndexOfWallpaper);
              }
            }
            final Rating _tmpRating;
            // A `Rating` is created if either rating column holds a value; for example `kinopoisk`
            // = 8.1 with `imdb` NULL gives a `Rating` whose `imdb` field is null.
            if (_cursor.isNull(_cursorIndexOfKinopoisk) && _cursor.isNull(_cursorIndexOfImdb)) {
              _tmpRating = null;
            } else {
              _tmpRating = new Rating();
              if (_cursor.isNull(_cursorIndexOfKinopoisk)) {
                _tmpRating.kinopoisk = null;
              } else {
                _tmpRating.kinopoisk = _cursor.getFloat(_cursorIndexOfKinopoisk);
              }
              if (_cursor.isNull(_cursorIndexOfImdb)) {
                _tmpRating.imdb = null;
              } else {
                _tmpRating.imdb = _cursor.getFloat(_cursorIndexOfImdb);
              }
            }
            final Statistic _tmpStatistic;
            // Same rule for `statistic`: both columns NULL gives a null object, otherwise the
            // missing one becomes a null field.
            if (_cursor.isNull(_cursorIndexOfMonth) && _cursor.isNull(_cursorIndexOfTotal)) {
              _tmpStatistic = null;
            } else {
              _tmpStatistic = new Statistic();
              if (_cursor.isNull(_cursorIndexOfMonth)) {
                _tmpStatistic.month = null;
              } else {
                _tmpStatistic.month = _cursor.getInt(_cursorIndexOfMonth);
              }
              if (_cursor.isNull(_cursorIndexOfTotal)) {
                _tmpStatistic.total = null;
              } else {
                _tmpStatistic.total = _cursor.getInt(_cursorIndexOfTotal);
              }
            }
            _item = new Season();
            // Read with `getLong` and no NULL check, so a NULL here would arrive as 0.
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
            if (_cursor.isNull(_cursorIndexOfOriginalName)) {
              _item.originalName = null;
            } else {
              _item.originalName = _cursor.getString(_cursorIndexOfOriginalName);
            }
            if (_cursor.isNull(_cursorIndexOfDescription)) {
              _item.description = null;
            } else {
              _item.description = _cursor.getString(_cursorIndexOfDescription);
            }
            if (_cursor.isNull(_cursorIndexOfComment)) {
              _item.comment = null;
            } else {
              _item.comment = _cursor.getString(_cursorIndexOfComment);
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
            if (_cursor.isNull(_cursorIndexOfCategories)) {
              _tmp = null;
            } else {
              _tmp = _cursor.getString(_cursorIndexOfCategories);
            }
            // A NULL column is passed on to the converter as null; what comes back for null
            // depends on `toCategories`.
            _item.categories = __categoriesConverter.toCategories(_tmp);
            final String _tmp_1;
            if (_cursor.isNull(_cursorIndexOfCountries)) {
              _tmp_1 = null;
            } else {
              _tmp_1 = _cursor.getString(_cursorIndexOfCountries);
            }
            _item.countries = __countriesConverter.toCountries(_tmp_1);
            final String _tmp_2;
            if (_cursor.isNull(_cursorIndexOfGenres)) {
              _tmp_2 = null;
            } else {
              _tmp_2 = _cursor.getString(_cursorIndexOfGenres);
            }
            _item.genres = __genresConverter.toGenres(_tmp_2);
            final String _tmp_3;
            if (_cursor.isNull(_cursorIndexOfFileGroups)) {
              _tmp_3 = null;
            } else {
              _tmp_3 = _cursor.getString(_cursorIndexOfFileGroups);
            }
            _item.fileGroups = __fileGroupsConverter.toFileGroup(_tmp_3);
            final String _tmp_4;
            if (_cursor.isNull(_cursorIndexOfPersons)) {
              _tmp_4 = null;
            } else {
              _tmp_4 = _cursor.getString(_cursorIndexOfPersons);
            }
            _item.persons = __personsConverter.toPerson(_tmp_4);
            final Integer _tmp_5;
            if (_cursor.isNull(_cursorIndexOfFavorite)) {
              _tmp_5 = null;
            } else {
              _tmp_5 = _cursor.getInt(_cursorIndexOfFavorite);
            }
            // Turns 0, 1 or NULL back into the Boolean; any nonzero value counts as true, so a
            // stored 2 reads back as `true`.
            _item.favorite = _tmp_5 == null ? null : _tmp_5 != 0;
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
            // The nested objects built at the top of the loop are attached only now, after all the
            // flat fields are set.
            _item.assets = _tmpAssets;
            _item.rating = _tmpRating;
            _item.statistic = _tmpStatistic;
            _result.add(_item);
          }
          return _result;
        } finally {
          _cursor.close();
        }
      }

      @Override
      protected void finalize() {
        // The query object is returned to Room's pool only when this callable is finalized,
        // because the `LiveData` may rerun it many times over its lifetime.
        _statement.release();
      }
    });
  }

  @Override
  public Season getById(final long id) {
    // Unlike `getAll`, this runs once, synchronously, on the caller's thread and observes nothing.
    final String _sql = "SELECT * FROM season WHERE recordnum = ?";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
    int _argIndex = 1;
    // Parameters start at 1; the id is matched against `recordnum`, not against the `id` column.
    _statement.bindLong(_argIndex, id);
    __db.assertNotSuspendingTransaction();
    // The cursor is closed and the query object released in the finally below, on success and on
    // any exception thrown while reading.
    final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
    try {
      final int _cursorIndexOfRecordnum = CursorUtil.getColumnIndexOrThrow(_cursor, "recordnum");
      final int _cursorIndexOfId = CursorUtil.getColumnIndexOrThrow(_cursor, "id");
      final int _cursorIndexOfName = CursorUtil.getColumnIndexOrThrow(_cursor, "name");
      final int _cursorIndexOfOriginalName = CursorUtil.getColumnIndexOrThrow(_cursor, "originalName");
      final int _cursorIndexOfDescription = CursorUtil.getColumnIndexOrThrow(_cursor, "description");
      final int _cursorIndexOfComment = CursorUtil.getColumnIndexOrThrow(_cursor, "comment");
      final int _cursorIndexOfAgeRestrictions = CursorUtil.getColumnIndexOrThrow(_cursor, "ageRestrictions");
      final int _cursorIndexOfKinopoiskId = CursorUtil.getColumnIndexOrThrow(_cursor, "kinopoiskId");
      final int _cursorIndexOfCategories = CursorUtil.getColumnIndexOrThrow(_cursor, "categories");
      final int _cursorIndexOfCountries = CursorUtil.getColumnIndexOrThrow(_cursor, "countries");
      final int _cursorIndexOfGenres = CursorUtil.getColumnIndexOrThrow(_cursor, "genres");
      final int _cursorIndexOfFileGroups = CursorUtil.getColumnIndexOrThrow(_cursor, "fileGroups");
      final int _cursorIndexOfPersons = CursorUtil.getColumnIndexOrThrow(_cursor, "persons");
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
      final Season _result;
      // Only the first row is read; if several rows matched, the rest would be ignored.
      if(_cursor.moveToFirst()) {
        final Assets _tmpAssets;
        if (_cursor.isNull(_cursorIndexOfPoster) && _cursor.isNull(_cursorIndexOfPosterShort) && _cursor.isNull(_cursorIndexOfWallpaper)) {
          _tmpAssets = null;
        } else {
          _tmpAssets = new Assets();
          if (_cursor.isNull(_cursorIndexOfPoster)) {
            _tmpAssets.poster = null;
          } else {
            _tmpAssets.poster = _cursor.getString(_cursorIndexOfPoster);
          }
          if (_cursor.isNull(_cursorIndexOfPosterShort)) {
            _tmpAssets.posterShort = null;
          } else {
            _tmpAssets.posterShort = _cursor.getString(_cursorIndexOfPosterShort);
          }
          if (_cursor.isNull(_cursorIndexOfWallpaper)) {
            _tmpAssets.wallpaper = null;
          } else {
            _tmpAssets.wallpaper = _cursor.getString(_cursorIndexOfWallpaper);
          }
        }
        final Rating _tmpRating;
        if (_cursor.isNull(_cursorIndexOfKinopoisk) && _cursor.isNull(_cursorIndexOfImdb)) {
          _tmpRating = null;
        } else {
          _tmpRating = new Rating();
          if (_cursor.isNull(_cursorIndexOfKinopoisk)) {
            _tmpRating.kinopoisk = null;
          } else {
            _tmpRating.kinopoisk = _cursor.getFloat(_cursorIndexOfKinopoisk);
          }
          if (_cursor.isNull(_cursorIndexOfImdb)) {
            _tmpRating.imdb = null;
          } else {
            _tmpRating.imdb = _cursor.getFloat(_cursorIndexOfImdb);
          }
        }
        final Statistic _tmpStatistic;
        if (_cursor.isNull(_cursorIndexOfMonth) && _cursor.isNull(_cursorIndexOfTotal)) {
          _tmpStatistic = null;
        } else {
          _tmpStatistic = new Statistic();
          if (_cursor.isNull(_cursorIndexOfMonth)) {
            _tmpStatistic.month = null;
          } else {
            _tmpStatistic.month = _cursor.getInt(_cursorIndexOfMonth);
          }
          if (_cursor.isNull(_cursorIndexOfTotal)) {
            _tmpStatistic.total = null;
          } else {
            _tmpStatistic.total = _cursor.getInt(_cursorIndexOfTotal);
          }
        }
        _result = new Season();
        _result.recordnum = _cursor.getLong(_cursorIndexOfRecordnum);
        if (_cursor.isNull(_cursorIndexOfId)) {
          _result.id = null;
        } else {
          _result.id = _cursor.getInt(_cursorIndexOfId);
        }
        if (_cursor.isNull(_cursorIndexOfName)) {
          _result.name = null;
        } else {
          _result.name = _cursor.getString(_cursorIndexOfName);
        }
        if (_cursor.isNull(_cursorIndexOfOriginalName)) {
          _result.originalName = null;
        } else {
          _result.originalName = _cursor.getString(_cursorIndexOfOriginalName);
        }
        if (_cursor.isNull(_cursorIndexOfDescription)) {
          _result.description = null;
        } else {
          _result.description = _cursor.getString(_cursorIndexOfDescription);
        }
        if (_cursor.isNull(_cursorIndexOfComment)) {
          _result.comment = null;
        } else {
          _result.comment = _cursor.getString(_cursorIndexOfComment);
        }
        if (_cursor.isNull(_cursorIndexOfAgeRestrictions)) {
          _result.ageRestrictions = null;
        } else {
          _result.ageRestrictions = _cursor.getInt(_cursorIndexOfAgeRestrictions);
        }
        if (_cursor.isNull(_cursorIndexOfKinopoiskId)) {
          _result.kinopoiskId = null;
        } else {
          _result.kinopoiskId = _cursor.getInt(_cursorIndexOfKinopoiskId);
        }
        final String _tmp;
        if (_cursor.isNull(_cursorIndexOfCategories)) {
          _tmp = null;
        } else {
          _tmp = _cursor.getString(_cursorIndexOfCategories);
        }
        _result.categories = __categoriesConverter.toCategories(_tmp);
        final String _tmp_1;
        if (_cursor.isNull(_cursorIndexOfCountries)) {
          _tmp_1 = null;
        } else {
          _tmp_1 = _cursor.getString(_cursorIndexOfCountries);
        }
        _result.countries = __countriesConverter.toCountries(_tmp_1);
        final String _tmp_2;
        if (_cursor.isNull(_cursorIndexOfGenres)) {
          _tmp_2 = null;
        } else {
          _tmp_2 = _cursor.getString(_cursorIndexOfGenres);
        }
        _result.genres = __genresConverter.toGenres(_tmp_2);
        final String _tmp_3;
        if (_cursor.isNull(_cursorIndexOfFileGroups)) {
          _tmp_3 = null;
        } else {
          _tmp_3 = _cursor.getString(_cursorIndexOfFileGroups);
        }
        _result.fileGroups = __fileGroupsConverter.toFileGroup(_tmp_3);
        final String _tmp_4;
        if (_cursor.isNull(_cursorIndexOfPersons)) {
          _tmp_4 = null;
        } else {
          _tmp_4 = _cursor.getString(_cursorIndexOfPersons);
        }
        _result.persons = __personsConverter.toPerson(_tmp_4);
        final Integer _tmp_5;
        if (_cursor.isNull(_cursorIndexOfFavorite)) {
          _tmp_5 = null;
        } else {
          _tmp_5 = _cursor.getInt(_cursorIndexOfFavorite);
        }
        _result.favorite = _tmp_5 == null ? null : _tmp_5 != 0;
        if (_cursor.isNull(_cursorIndexOfUpdatedAt)) {
          _result.updatedAt = null;
        } else {
          _result.updatedAt = _cursor.getString(_cursorIndexOfUpdatedAt);
        }
        if (_cursor.isNull(_cursorIndexOfYear)) {
          _result.year = null;
        } else {
          _result.year = _cursor.getString(_cursorIndexOfYear);
        }
        _result.assets = _tmpAssets;
        _result.rating = _tmpRating;
        _result.statistic = _tmpStatistic;
      } else {
        // No matching row gives null instead of an exception, so callers must check the result.
        _result = null;
      }
      return _result;
    } finally {
      _cursor.close();
      _statement.release();
    }
  }

  // Empty, because every converter this class uses is created by its own fields, so none has to be
  // supplied from outside.
  public static List<Class<?>> getRequiredConverters() {
    return Collections.emptyList();
  }
}
