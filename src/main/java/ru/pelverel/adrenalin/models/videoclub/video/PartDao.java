/*
 * Room access to the Part table. Inserts and updates replace rows that share a primary key, and
 * getAll re-emits when the table changes.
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
public interface PartDao {
    @Insert(onConflict = OnConflictStrategy.REPLACE)
    void insert(Part part);

    @Insert(onConflict = OnConflictStrategy.REPLACE)
    void insert(List<Part> part);

    @Delete
    void delete(Part part);

    @Update(onConflict = OnConflictStrategy.REPLACE)
    void update(Part part);

    @Query("DELETE FROM Part")
    void deleteAll();

    @Query("SELECT * FROM Part")
    LiveData<List<Part>> getAll();

    /**
     * Synchronous lookup on the caller's thread; it returns null when no part has that id.
     */
    @Query("SELECT * FROM Part where id = :partId")
    Part getById(long partId);
}
