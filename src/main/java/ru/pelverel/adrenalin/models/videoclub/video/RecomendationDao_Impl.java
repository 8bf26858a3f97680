/*
 * Stores and reads Recomendation rows in the `recomendation` SQLite table through a Room database.
 * The constructor prepares four statements tied to the same RoomDatabase: insert, delete by
 * recordnum, full update by recordnum, and delete-all. Each write method runs its statement inside
 * its own transaction. Both readers turn a cursor row back into a Recomendation: the five
 * converters rebuild the list-like fields from TEXT columns, and the flattened columns are
 * regrouped into the assets, rating and statistic parts. getAll returns LiveData that re-runs its
 * query when the table changes, while getById runs once on the calling thread.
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

@SuppressWarnings("unchecked")
public final class RecomendationDao_Impl implements RecomendationDao {
  /**
   * Every transaction, statement and invalidation notice in this class goes through this one
   * database, and each adapter built in the constructor is bound to it.
   */
  private final RoomDatabase __db;

  /**
   * Uses INSERT OR ABORT, so a row that breaks a table constraint fails the statement instead of
   * replacing or skipping the existing row.
   */
  private final EntityInsertionAdapter<Recomendation> __insertionAdapterOfRecomendation;

  /**
   * Each converter turns one collection field into a single TEXT column and back. The insert and
   * update binders write through the same instances that both readers use, so a change to a
   * converter's format affects rows already stored.
   */
  private final Recomendation.CategoriesConverter __categoriesConverter = new Recomendation.CategoriesConverter();

  private final Recomendation.CountriesConverter __countriesConverter = new Recomendation.CountriesConverter();

  private final Recomendation.GenresConverter __genresConverter = new Recomendation.GenresConverter();

  private final Recomendation.FileGroupsConverter __fileGroupsConverter = new Recomendation.FileGroupsConverter();

  private final Recomendation.PersonsConverter __personsConverter = new Recomendation.PersonsConverter();

  /**
   * Matches rows on recordnum alone, so no other field of the passed object affects which row is
   * removed.
   */
  private final EntityDeletionOrUpdateAdapter<Recomendation> __deletionAdapterOfRecomendation;

  /**
   * Rewrites all 23 columns of the row whose recordnum equals the object's recordnum.
   */
  private final EntityDeletionOrUpdateAdapter<Recomendation> __updateAdapterOfRecomendation;

  /**
   * One pooled statement reused across deleteAll calls. Every acquire must be paired with a
   * release, as deleteAll does in its outer finally.
   */
  private final SharedSQLiteStatement __preparedStmtOfDeleteAll;

  /**
   * Only builds statement objects here. No SQL runs until one of the DAO methods is called.
   */
  public RecomendationDao_Impl(RoomDatabase __db) {
    this.__db = __db;
    this.__insertionAdapterOfRecomendation = new EntityInsertionAdapter<Recomendation>(__db) {
      @Override
      protected String createQuery() {
        // nullif(?, 0) turns a recordnum of 0 into NULL. For an integer primary key SQLite then
        // assigns the next free key, so a new object left at recordnum 0 gets a generated key. Any
        // other value is inserted as given, and a clash aborts the insert.
        return "INSERT OR ABORT INTO `recomendation` (`recordnum`,`id`,`name`,`originalName`,`description`,`comment`,`ageRestrictions`,`kinopoiskId`,`categories`,`countries`,`genres`,`fileGroups`,`persons`,`favorite`,`updatedAt`,`year`,`poster`,`posterShort`,`wallpaper`,`kinopoisk`,`imdb`,`statisticmonth`,`statistictotal`) VALUES (nullif(?, 0),?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?)";
      }

      @Override
      protected void bind(SupportSQLiteStatement stmt, Recomendation value) {
        // Index i binds the i-th column in the INSERT column list, 23 in all. Adding or reordering
        // a column means changing the SQL and every index below in step.
        stmt.bindLong(1, value.recordnum);
        // A null boxed field is bound as SQL NULL, so a column read back as NULL restores null
        // rather than 0 or an empty string.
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
        // The converter output is bound as one TEXT value. If the converter returns null, the
        // column gets NULL and the reader later hands null back to the same converter.
        final String _tmp = __categoriesConverter.fromCategories(value.categories);
        if (_tmp == null) {
          stmt.bindNull(9);
        } else {
          stmt.bindString(9, _tmp);
        }
        final String _tmp_1 = __countriesConverter.fromCountries(value.countries);
        if (_tmp_1 == null) {
          stmt.bindNull(10);
        } else {
          stmt.bindString(10, _tmp_1);
        }
        final String _tmp_2 = __genresConverter.fromGenres(value.genres);
        if (_tmp_2 == null) {
          stmt.bindNull(11);
        } else {
          stmt.bindString(11, _tmp_2);
        }
        final String _tmp_3 = __fileGroupsConverter.fromFileGroup(value.fileGroups);
        if (_tmp_3 == null) {
          stmt.bindNull(12);
        } else {
          stmt.bindString(12, _tmp_3);
        }
        final String _tmp_4 = __personsConverter.fromPerson(value.persons);
        if (_tmp_4 == null) {
          stmt.bindNull(13);
        } else {
          stmt.bindString(13, _tmp_4);
        }
        // Boolean is stored as an integer: TRUE binds 1, FALSE binds 0, and null binds NULL. The
        // readers map any nonzero value back to true.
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
        // Assets is flattened into three columns. A null assets binds three NULLs, and the readers
        // rebuild null assets only when all three columns are NULL.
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
        // Ratings are bound with bindDouble but read back with getFloat. A null rating writes NULL
        // into both kinopoisk and imdb.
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
        // A null statistic writes NULL into both statisticmonth and statistictotal. Otherwise each
        // part is bound on its own, so one of the two may be NULL.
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
    this.__deletionAdapterOfRecomendation = new EntityDeletionOrUpdateAdapter<Recomendation>(__db) {
      @Override
      protected String createQuery() {
        return "DELETE FROM `recomendation` WHERE `recordnum` = ?";
      }

      @Override
      protected void bind(SupportSQLiteStatement stmt, Recomendation value) {
        // Only the key is read from the object. A recordnum that matches no row deletes nothing
        // and raises no error.
        stmt.bindLong(1, value.recordnum);
      }
    };
    this.__updateAdapterOfRecomendation = new EntityDeletionOrUpdateAdapter<Recomendation>(__db) {
      @Override
      protected String createQuery() {
        // Has 24 placeholders: 1 to 23 fill the SET list in column order and 24 is the WHERE key.
        return "UPDATE OR ABORT `recomendation` SET `recordnum` = ?,`id` = ?,`name` = ?,`originalName` = ?,`description` = ?,`comment` = ?,`ageRestrictions` = ?,`kinopoiskId` = ?,`categories` = ?,`countries` = ?,`genres` = ?,`fileGroups` = ?,`persons` = ?,`favorite` = ?,`updatedAt` = ?,`year` = ?,`poster` = ?,`posterShort` = ?,`wallpaper` = ?,`kinopoisk` = ?,`imdb` = ?,`statisticmonth` = ?,`statistictotal` = ? WHERE `recordnum` = ?";
      }

      @Override
      protected void bind(SupportSQLiteStatement stmt, Recomendation value) {
        // recordnum is bound both here and as parameter 24. The row keeps its key, and the row
        // chosen is always the one matching the object's current recordnum.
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
        final String _tmp = __categoriesConverter.fromCategories(value.categories);
        if (_tmp == null) {
          stmt.bindNull(9);
        } else {
          stmt.bindString(9, _tmp);
        }
        final String _tmp_1 = __countriesConverter.fromCountries(value.countries);
        if (_tmp_1 == null) {
          stmt.bindNull(10);
        } else {
          stmt.bindString(10, _tmp_1);
        }
        final String _tmp_2 = __genresConverter.fromGenres(value.genres);
        if (_tmp_2 == null) {
          stmt.bindNull(11);
        } else {
          stmt.bindString(11, _tmp_2);
        }
        final String _tmp_3 = __fileGroupsConverter.fromFileGroup(value.fileGroups);
        if (_tmp_3 == null) {
          stmt.bindNull(12);
        } else {
          stmt.bindString(12, _tmp_3);
        }
        final String _tmp_4 = __personsConverter.fromPerson(value.persons);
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
        // WHERE parameter. An object whose recordnum matches no row updates nothing.
        stmt.bindLong(24, value.recordnum);
      }
    };
    this.__preparedStmtOfDeleteAll = new SharedSQLiteStatement(__db) {
      @Override
      public String createQuery() {
        // Has no WHERE clause, so every row in the table is removed.
        final String _query = "DELETE FROM recomendation";
        return _query;
      }
    };
  }

  @Override
  public void insert(Recomendation recomendation) {
    // Room throws here if this blocking call is made inside a suspending transaction.
    __db.assertNotSuspendingTransaction();
    // If the adapter throws, setTransactionSuccessful is skipped and endTransaction rolls the
    // insert back. The exception then reaches the caller.
    __db.beginTransaction();
    try {
      __insertionAdapterOfRecomendation.insert(recomendation);
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }

  @Override
  public void insert(List<Recomendation> recomendations) {
    __db.assertNotSuspendingTransaction();
    __db.beginTransaction();
    try {
      // The whole list goes in one transaction, so a failure on any element rolls back the rows
      // inserted before it. An empty list commits nothing.
      __insertionAdapterOfRecomendation.insert(recomendations);
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }

  @Override
  public void delete(Recomendation recomendation) {
    __db.assertNotSuspendingTransaction();
    __db.beginTransaction();
    try {
      // handle returns the number of rows deleted, but that count is dropped, so callers cannot
      // tell whether a row existed.
      __deletionAdapterOfRecomendation.handle(recomendation);
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }

  @Override
  public void update(Recomendation recomendation) {
    __db.assertNotSuspendingTransaction();
    __db.beginTransaction();
    try {
      // The affected-row count from handle is discarded here as well, so updating an object with
      // no stored row passes silently.
      __updateAdapterOfRecomendation.handle(recomendation);
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }

  @Override
  public void deleteAll() {
    __db.assertNotSuspendingTransaction();
    // The statement is acquired outside the transaction. The outer finally returns it to the pool
    // even when the delete or the transaction throws.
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
  public LiveData<List<Recomendation>> getAll() {
    final String _sql = "SELECT * FROM recomendation";
    // The query has no arguments and is acquired once. Every re-run of the LiveData callable
    // reuses it, so it cannot be released after a single read.
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 0);
    // Changes to the listed table mark the LiveData stale, so the callable runs again while the
    // LiveData is observed. false means the query is not wrapped in a transaction.
    return __db.getInvalidationTracker().createLiveData(new String[]{"recomendation"}, false, new Callable<List<Recomendation>>() {
      @Override
      public List<Recomendation> call() throws Exception {
        // Runs on the executor Room uses for LiveData queries, not on the observer's thread. Each
        // run opens a fresh cursor over the whole table.
        final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
        try {
          // Columns are looked up by name, so the column order of SELECT * does not matter. A
          // missing column throws instead of reading the wrong field.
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
          // Pre-sizes the list to the row count. An empty table yields an empty list, never null.
          final List<Recomendation> _result = new ArrayList<Recomendation>(_cursor.getCount());
          while (_cursor.moveToNext()) {
            final Recomendation _item;
            _item = new Recomendation();
            // recordnum is read as a primitive long, so a NULL there would come back as 0.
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
            // The converter receives null when the column is NULL, so its handling of null decides
            // what categories becomes.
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
            // Rebuilds the Boolean from the stored integer. For example, 1 gives true, 0 gives
            // false, and NULL gives null.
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
            final Assets _tmpAssets;
            // Assets is left null only when poster, posterShort and wallpaper are all NULL. An
            // Assets saved with all three fields null therefore reads back as null, not as an
            // empty Assets.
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
            _item.assets = _tmpAssets;
            final Rating _tmpRating;
            // Rating follows the same rule as assets. It is built if either score column holds a
            // value, so a row with only imdb set gives a Rating whose kinopoisk is null.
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
            _item.rating = _tmpRating;
            final Statistic _tmpStatistic;
            // Statistic is created when at least one of statisticmonth or statistictotal is
            // non-NULL. When both are NULL it stays null.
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
            _item.statistic = _tmpStatistic;
            _result.add(_item);
          }
          return _result;
        } finally {
          // The cursor is closed on every run, even when mapping throws. The shared statement
          // stays open for the next run.
          _cursor.close();
        }
      }

      // The pooled query is released only when the callable is garbage-collected, so it is held
      // for the whole life of the LiveData.
      @Override
      protected void finalize() {
        _statement.release();
      }
    });
  }

  @Override
  public Recomendation getById(long id) {
    // Looks up a row by its recordnum key, not by the id column.
    final String _sql = "SELECT * FROM recomendation WHERE recordnum = ?";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
    int _argIndex = 1;
    _statement.bindLong(_argIndex, id);
    // This is a blocking read on the caller's thread. The same suspending-transaction check as the
    // write methods applies.
    __db.assertNotSuspendingTransaction();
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
      final Recomendation _result;
      // Only the first row is mapped. With no matching recordnum the method returns null.
      if(_cursor.moveToFirst()) {
        final Recomendation _item;
        _item = new Recomendation();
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
        _item.assets = _tmpAssets;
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
        _item.rating = _tmpRating;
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
        _item.statistic = _tmpStatistic;
        _result = _item;
      } else {
        _result = null;
      }
      return _result;
    } finally {
      // The cursor is closed and the one-shot query is returned to the pool on both the found and
      // the not-found paths.
      _cursor.close();
      _statement.release();
    }
  }

  /**
   * Reports no converter classes that must be supplied to the database from outside. All five
   * converters used here are created directly in the fields above.
   */
  public static List<Class<?>> getRequiredConverters() {
    return Collections.emptyList();
  }
}
