/*
 * Stores and loads Film records in the SQLite table film through Room, implementing FilmDao. The
 * constructor builds one insert adapter, one delete adapter, one update adapter and a shared
 * delete-all statement, all on the same RoomDatabase, and each write method wraps its adapter in a
 * transaction. Each Film is flattened into 23 columns. List-valued fields pass through the Film
 * converters as strings, favorite becomes 1, 0 or NULL, and the Assets, Rating and Statistic parts
 * are spread over their own columns. The readers rebuild Films column by column: getAll and
 * getById return LiveData that re-queries when the table changes, and getByName reads once on the
 * calling thread.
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
public final class FilmDao_Impl implements FilmDao {
  // Every DAO method goes through this database, either for its transaction calls, for
  // DBUtil.query, or for the invalidation tracker behind the LiveData readers.
  private final RoomDatabase __db;

  // Prepared once in the constructor and reused by both insert overloads.
  private final EntityInsertionAdapter<Film> __insertionAdapterOfFilm;

  // Deletes by recordnum only, so every other field of the Film passed in is ignored.
  private final EntityDeletionOrUpdateAdapter<Film> __deletionAdapterOfFilm;

  // Overwrites every column of the row whose recordnum matches the Film passed in.
  private final EntityDeletionOrUpdateAdapter<Film> __updateAdapterOfFilm;

  // Room keeps this statement for reuse, so deleteAll must acquire it and hand it back with
  // release each time.
  private final SharedSQLiteStatement __preparedStmtOfDeleteAll;

  // There is one converter instance per list-valued field, and the same instances serve the write
  // adapters and all three readers, so a list is turned into text and back by the same object.
  private final Film.CategoriesConverter __categoriesConverter = new Film.CategoriesConverter();

  private final Film.CountriesConverter __countriesConverter = new Film.CountriesConverter();

  private final Film.GenresConverter __genresConverter = new Film.GenresConverter();

  private final Film.FileGroupsConverter __fileGroupsConverter = new Film.FileGroupsConverter();

  private final Film.PersonsConverter __personsConverter = new Film.PersonsConverter();

  // Only builds the adapters and the shared statement here; no SQL runs until a DAO method is
  // called.
  public FilmDao_Impl(final RoomDatabase __db) {
    this.__db = __db;
    this.__insertionAdapterOfFilm = new EntityInsertionAdapter<Film>(__db) {
      @Override
      protected String createQuery() {
        // Columns are listed in the order the bind method below fills its 23 placeholders, so a
        // column added here needs a matching index in bind and in the update adapter. OR REPLACE
        // means a row that conflicts on a key or unique column is removed and the new one is
        // written in its place. nullif(?, 0) turns a recordnum of 0 into NULL: recordnum 0 is
        // stored as NULL, while recordnum 7 is stored as 7.
        return "INSERT OR REPLACE INTO `film` (`recordnum`,`id`,`name`,`originalName`,`description`,`comment`,`ageRestrictions`,`kinopoiskId`,`categories`,`countries`,`genres`,`fileGroups`,`persons`,`favorite`,`updatedAt`,`year`,`poster`,`posterShort`,`wallpaper`,`kinopoisk`,`imdb`,`statisticmonth`,`statistictotal`) VALUES (nullif(?, 0),?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?)";
      }

      @Override
      protected void bind(final SupportSQLiteStatement stmt, final Film value) {
        // recordnum is bound without a null check into the nullif placeholder, so it reaches SQL
        // as a plain number and the 0 test happens in SQLite.
        stmt.bindLong(1, value.recordnum);
        // Each nullable field binds SQL NULL when absent, because the typed bind calls take a
        // value, not a null reference.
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
        // The converter decides the stored text for categories. When it returns null the column
        // gets NULL, so an absent list and the converter's null output are stored the same way.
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
        // favorite has three states: true binds 1, false binds 0 and null binds NULL. The readers
        // map any nonzero value back to true.
        final Integer _tmp_5;
        if (value.favorite == null) {
          _tmp_5 = null;
        } else {
          _tmp_5 = value.favorite ? 1 : 0;
        }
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
        // The three Assets fields occupy columns 17 to 19 of the film row. A null Assets writes
        // NULL into all three, which the readers cannot tell apart from an Assets whose three
        // fields are all null; both come back as a null assets field.
        final Assets _tmpAssets = value.assets;
        if (_tmpAssets != null) {
          if (_tmpAssets.poster == null) {
            stmt.bindNull(17);
          } else {
            stmt.bindString(17, _tmpAssets.poster);
          }
          if (_tmpAssets.posterShort == null) {
            stmt.bindNull(18);
          } else {
            stmt.bindString(18, _tmpAssets.posterShort);
          }
          if (_tmpAssets.wallpaper == null) {
            stmt.bindNull(19);
          } else {
            stmt.bindString(19, _tmpAssets.wallpaper);
          }
        } else {
          stmt.bindNull(17);
          stmt.bindNull(18);
          stmt.bindNull(19);
        }
        // Ratings are bound as doubles into columns 20 and 21 but read back with getFloat. A
        // stored rating therefore returns at float precision.
        final Rating _tmpRating = value.rating;
        if (_tmpRating != null) {
          if (_tmpRating.kinopoisk == null) {
            stmt.bindNull(20);
          } else {
            stmt.bindDouble(20, _tmpRating.kinopoisk);
          }
          if (_tmpRating.imdb == null) {
            stmt.bindNull(21);
          } else {
            stmt.bindDouble(21, _tmpRating.imdb);
          }
        } else {
          stmt.bindNull(20);
          stmt.bindNull(21);
        }
        // Statistic fills columns 22 and 23, which are named statisticmonth and statistictotal in
        // the table. A null Statistic leaves both NULL.
        final Statistic _tmpStatistic = value.statistic;
        if (_tmpStatistic != null) {
          if (_tmpStatistic.month == null) {
            stmt.bindNull(22);
          } else {
            stmt.bindLong(22, _tmpStatistic.month);
          }
          if (_tmpStatistic.total == null) {
            stmt.bindNull(23);
          } else {
            stmt.bindLong(23, _tmpStatistic.total);
          }
        } else {
          stmt.bindNull(22);
          stmt.bindNull(23);
        }
      }
    };
    this.__deletionAdapterOfFilm = new EntityDeletionOrUpdateAdapter<Film>(__db) {
      @Override
      protected String createQuery() {
        // Only recordnum identifies the row. A Film whose recordnum matches no row deletes nothing
        // and raises no error.
        return "DELETE FROM `film` WHERE `recordnum` = ?";
      }

      @Override
      protected void bind(final SupportSQLiteStatement stmt, final Film value) {
        stmt.bindLong(1, value.recordnum);
      }
    };
    this.__updateAdapterOfFilm = new EntityDeletionOrUpdateAdapter<Film>(__db) {
      @Override
      protected String createQuery() {
        // Sets all 23 columns, recordnum included, from the Film passed in, and finds the row by
        // that same recordnum, so this statement never moves a row to another key. OR ABORT makes
        // a constraint violation fail the statement and throw, and the surrounding transaction in
        // update then rolls back. A Film whose recordnum matches nothing changes no rows.
        return "UPDATE OR ABORT `film` SET `recordnum` = ?,`id` = ?,`name` = ?,`originalName` = ?,`description` = ?,`comment` = ?,`ageRestrictions` = ?,`kinopoiskId` = ?,`categories` = ?,`countries` = ?,`genres` = ?,`fileGroups` = ?,`persons` = ?,`favorite` = ?,`updatedAt` = ?,`year` = ?,`poster` = ?,`posterShort` = ?,`wallpaper` = ?,`kinopoisk` = ?,`imdb` = ?,`statisticmonth` = ?,`statistictotal` = ? WHERE `recordnum` = ?";
      }

      @Override
      protected void bind(final SupportSQLiteStatement stmt, final Film value) {
        // Indices 1 to 23 follow the SET list in the same order the insert adapter uses, so the
        // two bind bodies must be changed together.
        stmt.bindLong(1, value.recordnum);
        // Null handling matches the insert adapter: an absent field overwrites the stored value
        // with NULL instead of keeping it.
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
        if (value.favorite == null) {
          _tmp_5 = null;
        } else {
          _tmp_5 = value.favorite ? 1 : 0;
        }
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
        final Assets _tmpAssets = value.assets;
        if (_tmpAssets != null) {
          if (_tmpAssets.poster == null) {
            stmt.bindNull(17);
          } else {
            stmt.bindString(17, _tmpAssets.poster);
          }
          if (_tmpAssets.posterShort == null) {
            stmt.bindNull(18);
          } else {
            stmt.bindString(18, _tmpAssets.posterShort);
          }
          if (_tmpAssets.wallpaper == null) {
            stmt.bindNull(19);
          } else {
            stmt.bindString(19, _tmpAssets.wallpaper);
          }
        } else {
          stmt.bindNull(17);
          stmt.bindNull(18);
          stmt.bindNull(19);
        }
        final Rating _tmpRating = value.rating;
        if (_tmpRating != null) {
          if (_tmpRating.kinopoisk == null) {
            stmt.bindNull(20);
          } else {
            stmt.bindDouble(20, _tmpRating.kinopoisk);
          }
          if (_tmpRating.imdb == null) {
            stmt.bindNull(21);
          } else {
            stmt.bindDouble(21, _tmpRating.imdb);
          }
        } else {
          stmt.bindNull(20);
          stmt.bindNull(21);
        }
        final Statistic _tmpStatistic = value.statistic;
        if (_tmpStatistic != null) {
          if (_tmpStatistic.month == null) {
            stmt.bindNull(22);
          } else {
            stmt.bindLong(22, _tmpStatistic.month);
          }
          if (_tmpStatistic.total == null) {
            stmt.bindNull(23);
          } else {
            stmt.bindLong(23, _tmpStatistic.total);
          }
        } else {
          stmt.bindNull(22);
          stmt.bindNull(23);
        }
        // Index 24 is the WHERE placeholder. It takes the same recordnum as index 1, so the row
        // found keeps its key.
        stmt.bindLong(24, value.recordnum);
      }
    };
    // This statement has no parameters. Room prepares it once and reuses it across deleteAll
    // calls.
    this.__preparedStmtOfDeleteAll = new SharedSQLiteStatement(__db) {
      @Override
      public String createQuery() {
        // There is no WHERE clause, so every film row is removed.
        final String _query = "DELETE FROM film";
        return _query;
      }
    };
  }

  // Writes one Film through the REPLACE insert in its own transaction.
  @Override
  public void insert(final Film film) {
    // This is Room's guard against running this blocking call inside a transaction opened from
    // suspending code.
    __db.assertNotSuspendingTransaction();
    // The order is begin, mark successful, then end in finally. If the insert throws,
    // setTransactionSuccessful is skipped and endTransaction rolls the write back.
    __db.beginTransaction();
    try {
      __insertionAdapterOfFilm.insert(film);
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }

  // All films are written inside one transaction, so a failure on any row rolls back the whole
  // batch. An empty list commits a transaction that writes nothing.
  @Override
  public void insert(final List<Film> films) {
    __db.assertNotSuspendingTransaction();
    __db.beginTransaction();
    try {
      __insertionAdapterOfFilm.insert(films);
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }

  // Removes the row with this Film's recordnum inside its own transaction.
  @Override
  public void delete(final Film film) {
    __db.assertNotSuspendingTransaction();
    __db.beginTransaction();
    try {
      // handle returns the number of deleted rows; this method does not pass it on.
      __deletionAdapterOfFilm.handle(film);
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }

  // Rewrites the matching row inside its own transaction.
  @Override
  public void update(final Film film) {
    __db.assertNotSuspendingTransaction();
    __db.beginTransaction();
    try {
      // The row count from handle is not returned, so update gives no sign of whether any row
      // matched.
      __updateAdapterOfFilm.handle(film);
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }

  // Empties the film table inside a transaction using the shared statement.
  @Override
  public void deleteAll() {
    __db.assertNotSuspendingTransaction();
    // The statement is acquired before the transaction and released in the outer finally. It
    // therefore goes back to the shared holder even when the delete or the transaction throws.
    final SupportSQLiteStatement _stmt = __preparedStmtOfDeleteAll.acquire();
    try {
      __db.beginTransaction();
      try {
        // executeUpdateDelete returns the number of removed rows, which is not used here.
        _stmt.executeUpdateDelete();
        __db.setTransactionSuccessful();
      } finally {
        __db.endTransaction();
      }
    } finally {
      __preparedStmtOfDeleteAll.release(_stmt);
    }
  }

  // Returns a LiveData list of every film that is refreshed whenever the film table changes.
  @Override
  public LiveData<List<Film>> getAll() {
    // Rows come ordered by recordnum, ascending.
    final String _sql = "SELECT * FROM film ORDER BY recordnum";
    // This query comes from Room's pool with zero arguments. It lives as long as the Callable
    // below and is handed back only in finalize.
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 0);
    // The LiveData watches the film table as a whole. When any row changes and the LiveData is
    // active, call() runs again and a new list is emitted. The false argument means the query runs
    // without a wrapping transaction.
    return __db.getInvalidationTracker().createLiveData(new String[]{"film"}, false, new Callable<List<Film>>() {
      @Override
      public List<Film> call() throws Exception {
        // Each run opens a new cursor on the same statement and closes it in the finally, so
        // repeated runs do not leave cursors open.
        final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
        try {
          // Column positions are looked up by name on each run. getColumnIndexOrThrow throws if a
          // column is missing, so these names must match the columns written by the insert and
          // update statements.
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
          // Capacity is set to the row count. An empty table yields an empty list, never null.
          final List<Film> _result = new ArrayList<Film>(_cursor.getCount());
          while (_cursor.moveToNext()) {
            final Film _item;
            final Assets _tmpAssets;
            // An Assets object is built only when at least one of its three columns is non-null.
            // For example, poster NULL, posterShort NULL and wallpaper set give an Assets with
            // only wallpaper filled, while all three NULL give a null assets field.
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
            // Rating follows the same rule. Both rating columns NULL give null; otherwise a Rating
            // is built, and whichever column is NULL leaves its field null.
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
            // Statistic follows the same rule. Both statisticmonth and statistictotal NULL give a
            // null statistic; one non-null column is enough to build it.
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
            // The Film is created with its no-argument constructor and filled field by field. The
            // embedded parts built above are attached after the plain fields.
            _item = new Film();
            _item.recordnum = _cursor.getLong(_cursorIndexOfRecordnum);
            // Each nullable column is tested with isNull first, because getInt and getString would
            // otherwise turn a NULL into a value the Film could not tell from real data.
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
            // A NULL column reaches the converter as null, so the converter decides what an absent
            // list becomes.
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
            // Any nonzero stored value reads as true: 1 gives true, 0 gives false and NULL gives
            // null.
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
            // The embedded objects may be null here, exactly as decided by the all-NULL checks
            // above.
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

      // Returns the pooled statement only once the Callable is garbage-collected. call() may run
      // many times and needs the bound statement until then.
      @Override
      protected void finalize() {
        _statement.release();
      }
    });
  }

  // Returns a LiveData that holds the film with the given id, or null when none exists.
  @Override
  public LiveData<Film> getById(final long id) {
    // Filters on id, not recordnum. If several rows share an id, only the first row the cursor
    // returns is used.
    final String _sql = "SELECT * FROM film WHERE id = ?";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
    int _argIndex = 1;
    // The id is bound once here, so the LiveData always follows the same id; a different id needs
    // a new getById call.
    _statement.bindLong(_argIndex, id);
    // Emits null when no row has that id. It emits again after any change to the film table,
    // including changes to other rows.
    return __db.getInvalidationTracker().createLiveData(new String[]{"film"}, false, new Callable<Film>() {
      @Override
      public Film call() throws Exception {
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
          final Film _result;
          // moveToFirst is false for an empty cursor, which leads to the null result below.
          if(_cursor.moveToFirst()) {
            final Assets _tmpAssets;
            // The Assets object is built from columns 17 to 19 under the same all-NULL rule as in
            // getAll.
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
            // A Rating is built only when at least one rating column holds a value, and each value
            // is read as a float.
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
            // A Statistic exists only when statisticmonth or statistictotal is non-null.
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
            // Plain fields are copied next, then the embedded parts built above are attached.
            _result = new Film();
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
            // As in getAll, a NULL column reaches the converter as null, which then decides the
            // field's value.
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
            // A stored 0 reads as false and any other number as true; NULL leaves favorite null.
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
            // When no row matches, observers receive null rather than an exception.
            _result = null;
          }
          return _result;
        } finally {
          _cursor.close();
        }
      }

      // The same lifetime rule as in getAll applies: the one-argument statement goes back to the
      // pool only when this Callable is collected.
      @Override
      protected void finalize() {
        _statement.release();
      }
    });
  }

  // Blocking lookup on the caller's thread with no LiveData. The statement is used once and
  // released at the end.
  @Override
  public Film getByName(final String name) {
    // Exact match on name. When names repeat, the first row the cursor returns wins.
    final String _sql = "SELECT * FROM film WHERE name = ?";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
    int _argIndex = 1;
    // A null name binds NULL. Since name = NULL is never true in SQL, such a call always returns
    // null.
    if (name == null) {
      _statement.bindNull(_argIndex);
    } else {
      _statement.bindString(_argIndex, name);
    }
    // This read blocks, so the same Room guard against suspending transactions applies as in the
    // write methods.
    __db.assertNotSuspendingTransaction();
    // The cursor is read once rather than through the invalidation tracker, so the result is a
    // snapshot that later changes to the table do not update.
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
      final Film _result;
      // An empty cursor leads to a null result.
      if(_cursor.moveToFirst()) {
        final Assets _tmpAssets;
        // The embedded parts use the same all-NULL rules as the other readers: three NULL asset
        // columns, two NULL rating columns or two NULL statistic columns each give a null field.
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
        _result = new Film();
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
        // The stored number becomes Boolean here: 1 gives true, 0 gives false, NULL gives null.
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
        // No film with that name gives null instead of an exception.
        _result = null;
      }
      return _result;
    } finally {
      _cursor.close();
      _statement.release();
    }
  }

  // The list is empty. The converters this DAO uses are the instances created in its own fields.
  public static List<Class<?>> getRequiredConverters() {
    return Collections.emptyList();
  }
}
