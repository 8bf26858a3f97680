/*
 * Room data-access interface for the recomendations table, with the implementation generated by
 * Room. Inserts and updates overwrite a row on a primary-key conflict. Reads go either by the
 * local recordnum or through an observable list sorted by name.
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
public interface RecomendationDao {
    /**
     * REPLACE deletes an existing row with the same recordnum and writes this one instead.
     */
    @Insert (onConflict = OnConflictStrategy.REPLACE)
    void insert(Recomendation recomendation);

    @Insert (onConflict = OnConflictStrategy.REPLACE)
    void insert(List<Recomendation> recomendations);

    @Update (onConflict = OnConflictStrategy.REPLACE)
    public void update(Recomendation recomendation);

    @Delete
    void delete(Recomendation recomendation);

    /**
     * Matches the local recordnum, not the API id, and returns null when no row matches.
     */
    @Query("SELECT * FROM recomendations WHERE recordnum = :id LIMIT 1")
    public Recomendation getById(long id);

    @Query("DELETE FROM recomendations")
    public void deleteAll();

    /**
     * The LiveData runs the query again and emits again whenever the table changes.
     */
    @Query("SELECT * FROM recomendations ORDER BY name ASC")
    public LiveData<List<Recomendation>> getAll();
}
