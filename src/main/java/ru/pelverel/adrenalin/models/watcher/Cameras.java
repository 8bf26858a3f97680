/*
 * Declares an empty class; it holds no state and defines no behaviour.
 */
package ru.pelverel.adrenalin.models.watcher;

public class Cameras {
}
