/*
 * Room access to table tvguide: single and list inserts, update, delete, clearing and lookup by
 * id, plus an observable list of all rows.
 */
package ru.pelverel.adrenalin.models.tv.channels;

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
         * A row with the same id is overwritten instead of failing the insert.
         */
        @Insert(onConflict = OnConflictStrategy.REPLACE)
        void insert(TVGuide item);

        @Insert
        void insert(List<TVGuide> tvGuides);

        @Delete
        void delete(TVGuide item);

        @Update
        void update(TVGuide item);

        @Query("DELETE FROM tvguide")
        void deleteAll();

        @Query("SELECT * FROM tvguide")
        LiveData<List<TVGuide>> getAll();

        @Query("SELECT * FROM tvguide WHERE id = :Id")
        TVGuide getById(long Id);

}
