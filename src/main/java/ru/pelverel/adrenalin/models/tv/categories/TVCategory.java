package ru.pelverel.adrenalin.models.tv.categories;

/**
 * A TV category (id, name): the same fields as the channel's category.
 */
public class TVCategory extends ru.pelverel.adrenalin.models.tv.channels.TVCategory {
}
