/*
 * Lists the storage operations on Item that ItemRepository calls from background tasks; getAll
 * instead returns observable LiveData.
 */
package ru.pelverel.adrenalin.models.videoclub.videos;

import androidx.lifecycle.LiveData;

import java.util.List;

public interface ItemDao {

    void insert(Item item);

    void update(Item item);

    void insert(List<Item> itemlist);

    void delete(Item item);

    void deleteAll();

    LiveData<List<Item>> getAll();

    Item getById(long id);

    Item getByName(String itemName);
}
