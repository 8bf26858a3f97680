/*
 * Room-generated data access for the seasons table. Inserts and updates replace any row that has
 * the same recordnum. Lookups use the local key, and the full table is observed as a LiveData list
 * ordered by name.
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
public interface SeasonDao {
    @Insert (onConflict = OnConflictStrategy.REPLACE)
    void insert(Season season);

    @Insert (onConflict = OnConflictStrategy.REPLACE)
    void insert(List<Season> seasons);

    @Update (onConflict = OnConflictStrategy.REPLACE)
    public void update(Season season);

    @Delete
    void delete(Season season);

    /**
     * Looks up by local recordnum rather than the API id, and yields null if nothing matches.
     */
    @Query("SELECT * FROM seasons WHERE recordnum = :id LIMIT 1")
    public Season getById(long id);

    @Query("DELETE FROM seasons")
    public void deleteAll();

    /**
     * Emits a fresh sorted list each time the seasons table changes.
     */
    @Query("SELECT * FROM seasons ORDER BY name ASC")
    public LiveData<List<Season>> getAll();
}
