/*
 * Room access to table tvchannels: inserts, updates, deletes and lookups by id, number or name,
 * plus an observable full list.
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
public interface TVChannelDao {

        @Insert(onConflict = OnConflictStrategy.REPLACE)
        void insert(TVChannel item);

        /**
         * Uses the default abort strategy, so unlike the single insert an id already present fails
         * the call.
         */
        @Insert
        void insert(List<TVChannel> tvChannels);

        @Delete
        void delete(TVChannel item);

        @Update
        void update(TVChannel item);

        @Query("DELETE FROM tvchannels")
        void deleteAll();

        @Query("SELECT * FROM tvchannels")
        LiveData<List<TVChannel>> getAll();

        @Query("SELECT * FROM tvchannels WHERE id = :Id")
        TVChannel getById(long Id);

        /**
         * Returns null when no row matches, and only the first row when several share the number.
         */
        @Query("SELECT * FROM tvchannels WHERE number = :number")
        TVChannel getByNum(long number);

        @Query("SELECT * FROM tvchannels WHERE name = :name")
        TVChannel getByName(String name);
}
