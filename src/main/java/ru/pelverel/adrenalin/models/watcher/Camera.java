/*
 * Declares an empty class with no fields and no methods of its own.
 */
package ru.pelverel.adrenalin.models.watcher;

public class Camera {
}
