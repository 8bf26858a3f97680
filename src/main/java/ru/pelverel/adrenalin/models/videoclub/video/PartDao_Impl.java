/*
 * Stores Part records in the SQLite table part through Room and reads them back. The constructor
 * builds reusable insert, delete, update and delete-all statements, and each write method runs one
 * of them inside its own transaction on the shared RoomDatabase. Each Part is flattened into 23
 * columns: plain fields bind directly, the five list-like fields go through the converter fields
 * as strings, favorite becomes 1, 0 or NULL, and the nested assets, rating and statistic objects
 * spread over their own columns. The two read methods reverse that mapping row by row: getAll
 * wraps it in LiveData that reloads whenever the part table changes, while getById runs once on
 * the calling thread and gives null when no row matches.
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

/**
 * Implements the PartDao contract against a single RoomDatabase. Every statement object and
 * converter it holds is created once in the constructor and then reused by every call.
 */
public final class PartDao_Impl implements PartDao {
  /**
   * Database handle behind every method. Transactions and query execution go through it, and
   * getAll uses its invalidation tracker to learn when the part table has changed.
   */
  private final RoomDatabase __db;

  /**
   * Binds the 23 values of one Part into the INSERT. The same adapter serves both the single-item
   * and the list overloads of insert.
   */
  private final EntityInsertionAdapter<Part> __insertionAdapterOfPart;

  /**
   * Deletes by recordnum alone, so every other field of the Part passed in is ignored.
   */
  private final EntityDeletionOrUpdateAdapter<Part> __deletionAdapterOfPart;

  /**
   * Rewrites all 23 columns of the row whose recordnum equals the recordnum of the Part passed in.
   */
  private final EntityDeletionOrUpdateAdapter<Part> __updateAdapterOfPart;

  /**
   * Backs deleteAll. It is acquired and released around each call so that repeated calls can reuse
   * one compiled statement.
   */
  private final SharedSQLiteStatement __preparedStmtOfDeleteAll;

  /**
   * The converters turn list-like Part fields into strings when writing and back when reading.
   * Each one is used by both binders and both readers, so a change to one conversion must stay
   * symmetric, and rows already stored in the old format will still reach the to-method.
   */
  private final Part.CategoriesConverter categoriesConverter = new Part.CategoriesConverter();

  private final Part.CountriesConverter countriesConverter = new Part.CountriesConverter();

  private final Part.GenresConverter genresConverter = new Part.GenresConverter();

  private final Part.FileGroupsConverter fileGroupsConverter = new Part.FileGroupsConverter();

  private final Part.PersonsConverter personsConverter = new Part.PersonsConverter();

  public PartDao_Impl(RoomDatabase __db) {
    this.__db = __db;
    this.__insertionAdapterOfPart = new EntityInsertionAdapter<Part>(__db) {
      @Override
      protected String createQuery() {
        // nullif turns a recordnum of 0 into NULL, so a Part that was never stored (recordnum 0)
        // leaves the key value to SQLite instead of writing 0. OR ABORT makes a constraint
        // conflict throw and undo this statement, and the surrounding transaction in insert is
        // then rolled back too.
        return "INSERT OR ABORT INTO `part` (`recordnum`,`id`,`name`,`originalName`,`description`,`comment`,`ageRestrictions`,`kinopoiskId`,`categories`,`countries`,`genres`,`fileGroups`,`persons`,`favorite`,`updatedAt`,`year`,`poster`,`posterShort`,`wallpaper`,`kinopoisk`,`imdb`,`statisticmonth`,`statistictotal`) VALUES (nullif(?, 0),?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?)";
      }

      @Override
      protected void bind(SupportSQLiteStatement stmt, Part value) {
        // recordnum is a primitive long, so it is always bound and can never be NULL. The other
        // numeric and string fields are boxed, and each null one is bound as SQL NULL.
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
        // If a converter returns null, the column is stored as NULL. What each converter returns
        // for a null or empty collection is up to the converter.
        final String _tmp = categoriesConverter.fromCategories(value.categories);
        if (_tmp == null) {
          stmt.bindNull(9);
        } else {
          stmt.bindString(9, _tmp);
        }
        final String _tmp_1 = countriesConverter.fromCountries(value.countries);
        if (_tmp_1 == null) {
          stmt.bindNull(10);
        } else {
          stmt.bindString(10, _tmp_1);
        }
        final String _tmp_2 = genresConverter.fromGenres(value.genres);
        if (_tmp_2 == null) {
          stmt.bindNull(11);
        } else {
          stmt.bindString(11, _tmp_2);
        }
        final String _tmp_3 = fileGroupsConverter.fromFileGroup(value.fileGroups);
        if (_tmp_3 == null) {
          stmt.bindNull(12);
        } else {
          stmt.bindString(12, _tmp_3);
        }
        final String _tmp_4 = personsConverter.fromPerson(value.persons);
        if (_tmp_4 == null) {
          stmt.bindNull(13);
        } else {
          stmt.bindString(13, _tmp_4);
        }
        // favorite has three states. null is stored as NULL, true as 1 and false as 0, so the
        // column can tell "unset" apart from "not favorite".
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
        // A null assets object fills slots 17 to 19 with NULL. That is the same thing stored for
        // an Assets whose three fields are all null, and both cases read back as a null assets
        // object.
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
        // The Float ratings are widened to double when bound and read back with getFloat, so a
        // value such as 7.3f goes out and comes back as the same float.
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
        // Statistic month and total are bound as long values and read back with getInt. A null
        // statistic object is stored as two NULLs, just like the assets case above.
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
    // A recordnum that matches no row changes nothing and raises no error.
    this.__deletionAdapterOfPart = new EntityDeletionOrUpdateAdapter<Part>(__db) {
      @Override
      protected String createQuery() {
        return "DELETE FROM `part` WHERE `recordnum` = ?";
      }

      @Override
      protected void bind(SupportSQLiteStatement stmt, Part value) {
        stmt.bindLong(1, value.recordnum);
      }
    };
    this.__updateAdapterOfPart = new EntityDeletionOrUpdateAdapter<Part>(__db) {
      @Override
      protected String createQuery() {
        // There are 24 placeholders: slots 1 to 23 are the new column values and slot 24 is the
        // WHERE key. OR ABORT throws on a constraint conflict instead of replacing other rows.
        return "UPDATE OR ABORT `part` SET `recordnum` = ?,`id` = ?,`name` = ?,`originalName` = ?,`description` = ?,`comment` = ?,`ageRestrictions` = ?,`kinopoiskId` = ?,`categories` = ?,`countries` = ?,`genres` = ?,`fileGroups` = ?,`persons` = ?,`favorite` = ?,`updatedAt` = ?,`year` = ?,`poster` = ?,`posterShort` = ?,`wallpaper` = ?,`kinopoisk` = ?,`imdb` = ?,`statisticmonth` = ?,`statistictotal` = ? WHERE `recordnum` = ?";
      }

      @Override
      protected void bind(SupportSQLiteStatement stmt, Part value) {
        // Slot 1 writes recordnum back to its own value, because the same recordnum is also used
        // in the WHERE clause in slot 24. The row's key therefore never changes through update.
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
        final String _tmp = categoriesConverter.fromCategories(value.categories);
        if (_tmp == null) {
          stmt.bindNull(9);
        } else {
          stmt.bindString(9, _tmp);
        }
        final String _tmp_1 = countriesConverter.fromCountries(value.countries);
        if (_tmp_1 == null) {
          stmt.bindNull(10);
        } else {
          stmt.bindString(10, _tmp_1);
        }
        final String _tmp_2 = genresConverter.fromGenres(value.genres);
        if (_tmp_2 == null) {
          stmt.bindNull(11);
        } else {
          stmt.bindString(11, _tmp_2);
        }
        final String _tmp_3 = fileGroupsConverter.fromFileGroup(value.fileGroups);
        if (_tmp_3 == null) {
          stmt.bindNull(12);
        } else {
          stmt.bindString(12, _tmp_3);
        }
        final String _tmp_4 = personsConverter.fromPerson(value.persons);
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
        // Slot 24 selects the row to rewrite. If no row has this recordnum, the update affects
        // zero rows and does not insert one.
        stmt.bindLong(24, value.recordnum);
      }
    };
    // Deletes every row with no condition. A SharedSQLiteStatement is compiled once and handed out
    // by acquire, so only one caller at a time uses the compiled form, and other callers get a
    // fresh one.
    this.__preparedStmtOfDeleteAll = new SharedSQLiteStatement(__db) {
      @Override
      public String createQuery() {
        final String _query = "DELETE FROM part";
        return _query;
      }
    };
  }

  @Override
  public void insert(final Part part) {
    // assertNotSuspendingTransaction throws if the calling thread is inside a coroutine
    // transaction, where a blocking call like this one is not allowed. If the insert throws,
    // setTransactionSuccessful is skipped and endTransaction rolls the work back.
    __db.assertNotSuspendingTransaction();
    __db.beginTransaction();
    try {
      __insertionAdapterOfPart.insert(part);
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }

  @Override
  public void insert(final List<Part> part) {
    __db.assertNotSuspendingTransaction();
    __db.beginTransaction();
    try {
      // The whole list is inserted in one transaction, so it is all or nothing. For example, with
      // three parts where the second conflicts, the first is rolled back as well and no rows are
      // added.
      __insertionAdapterOfPart.insert(part);
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }

  @Override
  public void delete(final Part part) {
    __db.assertNotSuspendingTransaction();
    __db.beginTransaction();
    try {
      // Runs the DELETE for this part's recordnum inside a transaction. Committing it marks the
      // part table as changed, so active getAll observers reload.
      __deletionAdapterOfPart.handle(part);
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }

  @Override
  public void update(final Part part) {
    __db.assertNotSuspendingTransaction();
    __db.beginTransaction();
    try {
      // Runs the full-row UPDATE keyed on recordnum. Fields left null on the Part overwrite the
      // stored values with NULL; they do not keep the old values.
      __updateAdapterOfPart.handle(part);
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }

  @Override
  public void deleteAll() {
    __db.assertNotSuspendingTransaction();
    // The statement is acquired before the transaction starts and released in the outer finally.
    // It is therefore handed back even when the delete or the commit throws.
    final SupportSQLiteStatement _stmt = __preparedStmtOfDeleteAll.acquire();
    try {
      __db.beginTransaction();
      try {
        // Removes every row of part. Once committed, getAll observers reload and receive an empty
        // list.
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
  public LiveData<List<Part>> getAll() {
    // The query takes no arguments, so it is bound once here and the same statement is reused
    // every time the LiveData reloads.
    final String _sql = "SELECT * FROM part";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 0);
    // The LiveData watches only the part table, and false means the query is not wrapped in a
    // transaction. The callable runs again after each committed change to part while the LiveData
    // is observed.
    return __db.getInvalidationTracker().createLiveData(new String[] {"part"}, false, new Callable<List<Part>>() {
      @Override
      public List<Part> call() throws Exception {
        // Each run opens a new cursor and closes it in finally, even when mapping a row throws.
        final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
        try {
          // Column positions are looked up by name. A missing column throws instead of reading the
          // wrong index, and the statistic columns carry the statistic prefix.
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
          // The list is sized to the row count up front, so a table with 0 rows gives an empty
          // list, never null.
          final List<Part> _result = new ArrayList<Part>(_cursor.getCount());
          while(_cursor.moveToNext()) {
            final Part _item;
            final Assets _tmpAssets;
            // The nested Assets object is created only when at least one of its three columns is
            // non-NULL. For example, poster NULL, posterShort "x" and wallpaper NULL give an
            // Assets with only posterShort set, while three NULLs give a null assets field.
            if (!(_cursor.isNull(_cursorIndexOfPoster) && _cursor.isNull(_cursorIndexOfPosterShort) && _cursor.isNull(_cursorIndexOfWallpaper))) {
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
            } else {
              _tmpAssets = null;
            }
            final Rating _tmpRating;
            // Rating follows the same rule as Assets: if both rating columns are NULL, rating
            // becomes null; otherwise a Rating is built with only the non-NULL values set.
            if (!(_cursor.isNull(_cursorIndexOfKinopoisk) && _cursor.isNull(_cursorIndexOfImdb))) {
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
            } else {
              _tmpRating = null;
            }
            final Statistic _tmpStatistic;
            // Statistic is null only when both month and total are NULL. Otherwise the absent one
            // stays null inside a new Statistic.
            if (!(_cursor.isNull(_cursorIndexOfMonth) && _cursor.isNull(_cursorIndexOfTotal))) {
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
            } else {
              _tmpStatistic = null;
            }
            _item = new Part();
            // recordnum is read as a primitive long, matching the way every write binds it without
            // a null check.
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
            // A NULL column reaches the converter as null, so toCategories decides what an absent
            // value becomes on the Part.
            _item.categories = categoriesConverter.toCategories(_tmp);
            final String _tmp_1;
            if (_cursor.isNull(_cursorIndexOfCountries)) {
              _tmp_1 = null;
            } else {
              _tmp_1 = _cursor.getString(_cursorIndexOfCountries);
            }
            _item.countries = countriesConverter.toCountries(_tmp_1);
            final String _tmp_2;
            if (_cursor.isNull(_cursorIndexOfGenres)) {
              _tmp_2 = null;
            } else {
              _tmp_2 = _cursor.getString(_cursorIndexOfGenres);
            }
            _item.genres = genresConverter.toGenres(_tmp_2);
            final String _tmp_3;
            if (_cursor.isNull(_cursorIndexOfFileGroups)) {
              _tmp_3 = null;
            } else {
              _tmp_3 = _cursor.getString(_cursorIndexOfFileGroups);
            }
            _item.fileGroups = fileGroupsConverter.toFileGroup(_tmp_3);
            final String _tmp_4;
            if (_cursor.isNull(_cursorIndexOfPersons)) {
              _tmp_4 = null;
            } else {
              _tmp_4 = _cursor.getString(_cursorIndexOfPersons);
            }
            _item.persons = personsConverter.toPerson(_tmp_4);
            final Integer _tmp_5;
            if (_cursor.isNull(_cursorIndexOfFavorite)) {
              _tmp_5 = null;
            } else {
              _tmp_5 = _cursor.getInt(_cursorIndexOfFavorite);
            }
            // Any non-zero stored value counts as true. For example, a stored 2 reads as true, and
            // the next update writes it back as 1.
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
            // The nested objects are built before the Part and attached last. Their null-or-object
            // decision depends only on their own columns.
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

      // The pooled query statement is released only when the callable itself is garbage-collected,
      // because every reload of this LiveData needs that statement.
      @Override
      protected void finalize() {
        _statement.release();
      }
    });
  }

  @Override
  public Part getById(final long id) {
    final String _sql = "SELECT * FROM part WHERE recordnum = ?";
    // A new pooled statement is acquired for each call and bound with the requested recordnum.
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
    int _argIndex = 1;
    _statement.bindLong(_argIndex, id);
    // Unlike getAll, this query runs right away on the calling thread, so it is subject to the
    // same suspending-transaction check as the write methods.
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
      final Part _result;
      // Only the first row is read. If no row has the given recordnum, the method returns null
      // instead of throwing.
      if(_cursor.moveToFirst()) {
        final Assets _tmpAssets;
        // These are the same rules used for nested objects in getAll: each group becomes null only
        // when all of its columns are NULL.
        if (!(_cursor.isNull(_cursorIndexOfPoster) && _cursor.isNull(_cursorIndexOfPosterShort) && _cursor.isNull(_cursorIndexOfWallpaper))) {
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
        } else {
          _tmpAssets = null;
        }
        final Rating _tmpRating;
        if (!(_cursor.isNull(_cursorIndexOfKinopoisk) && _cursor.isNull(_cursorIndexOfImdb))) {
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
        } else {
          _tmpRating = null;
        }
        final Statistic _tmpStatistic;
        if (!(_cursor.isNull(_cursorIndexOfMonth) && _cursor.isNull(_cursorIndexOfTotal))) {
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
        } else {
          _tmpStatistic = null;
        }
        _result = new Part();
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
        _result.categories = categoriesConverter.toCategories(_tmp);
        final String _tmp_1;
        if (_cursor.isNull(_cursorIndexOfCountries)) {
          _tmp_1 = null;
        } else {
          _tmp_1 = _cursor.getString(_cursorIndexOfCountries);
        }
        _result.countries = countriesConverter.toCountries(_tmp_1);
        final String _tmp_2;
        if (_cursor.isNull(_cursorIndexOfGenres)) {
          _tmp_2 = null;
        } else {
          _tmp_2 = _cursor.getString(_cursorIndexOfGenres);
        }
        _result.genres = genresConverter.toGenres(_tmp_2);
        final String _tmp_3;
        if (_cursor.isNull(_cursorIndexOfFileGroups)) {
          _tmp_3 = null;
        } else {
          _tmp_3 = _cursor.getString(_cursorIndexOfFileGroups);
        }
        _result.fileGroups = fileGroupsConverter.toFileGroup(_tmp_3);
        final String _tmp_4;
        if (_cursor.isNull(_cursorIndexOfPersons)) {
          _tmp_4 = null;
        } else {
          _tmp_4 = _cursor.getString(_cursorIndexOfPersons);
        }
        _result.persons = personsConverter.toPerson(_tmp_4);
        final Integer _tmp_5;
        if (_cursor.isNull(_cursorIndexOfFavorite)) {
          _tmp_5 = null;
        } else {
          _tmp_5 = _cursor.getInt(_cursorIndexOfFavorite);
        }
        // This is the same three-state decoding as in getAll: NULL gives null, 0 gives false, and
        // any other value gives true.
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
        _result = null;
      }
      return _result;
    } finally {
      // Both the cursor and the pooled statement are freed in finally, so a failed column lookup
      // or conversion does not leave either of them held.
      _cursor.close();
      _statement.release();
    }
  }

  /**
   * Returns an empty list because the five converters this class needs are created in its own
   * fields, so none has to be supplied from outside.
   */
  public static List<Class<?>> getRequiredConverters() {
    return Collections.emptyList();
  }
}
