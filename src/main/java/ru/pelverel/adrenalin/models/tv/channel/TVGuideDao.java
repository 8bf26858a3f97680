/*
 * Room data-access interface for the tvguide table, covering single and batch writes, a full wipe,
 * an observable read of every row and a lookup by key.
 */
package ru.pelverel.adrenalin.models.tv.channel;

import androidx.lifecycle.LiveData;
import androidx.room.Dao;
import androidx.room.Delete;
import androidx.room.Insert;
import androidx.room.OnConflictStrategy;
import androidx.room.Query;
import androidx.room.Update;

import java.util.List;

@Dao
public interface TVGuideDao {

    /**
     * REPLACE overwrites an existing row with the same id instead of failing on the conflict.
     */
    @Insert(onConflict = OnConflictStrategy.REPLACE)
    void insert(TVGuide tvGuide);

    @Insert(onConflict = OnConflictStrategy.REPLACE)
    void insert(List<TVGuide> tvGuide);

    @Delete
    void delete(TVGuide tvGuide);

    @Update
    void update(TVGuide tvGuide);

    @Query("DELETE FROM tvguide")
    void deleteAll();

    /**
     * The LiveData re-queries and emits again whenever the tvguide table changes.
     */
    @Query("SELECT * FROM tvguide")
    LiveData<List<TVGuide>> getAll();

    /**
     * Returns null when no row has this id.
     */
    @Query("SELECT * FROM tvguide WHERE id = :id")
    TVGuide getById(long id);

}
