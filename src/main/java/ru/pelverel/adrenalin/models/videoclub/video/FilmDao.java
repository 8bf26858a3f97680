/*
 * Room data access for the Film table. Inserts replace rows that share a primary key, and the two
 * LiveData reads re-emit whenever the table changes.
 */
package ru.pelverel.adrenalin.models.videoclub.video;

import androidx.lifecycle.LiveData;
import androidx.room.Dao;
import androidx.room.Delete;
import androidx.room.Insert;
import androidx.room.OnConflictStrategy;
import androidx.room.Query;
import androidx.room.Update;

import java.util.List;

@Dao
public interface FilmDao {
    @Insert(onConflict = OnConflictStrategy.REPLACE)
    void insert(Film film);

    @Insert(onConflict = OnConflictStrategy.REPLACE)
    void insert(List<Film> films);

    @Delete
    void delete(Film film);

    @Update(onConflict = OnConflictStrategy.REPLACE)
    public void update(Film film);

    @Query("DELETE FROM Film")
    void deleteAll();

    @Query("SELECT * FROM Film")
    LiveData<List<Film>> getAll();

    @Query("SELECT * FROM Film where id = :filmId")
    LiveData<Film> getById(long filmId);

    /**
     * Returns a plain Film rather than LiveData, so the query runs on the calling thread. It
     * returns null when no row has that name.
     */
    @Query("SELECT * FROM Film where name = :name")
    Film getByName(String name);
}
