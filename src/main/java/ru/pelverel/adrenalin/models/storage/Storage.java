/*
 * Immutable pair of a display label and a path, set once in the constructor and only read
 * afterwards.
 */
package ru.pelverel.adrenalin.models.storage;

/**
 * A storage root offered for downloads: a label for the user and its absolute path.
 */
public class Storage {
    private final String label;
    private final String path;

    public Storage(String label, String path) {
        this.label = label;
        this.path = path;
    }

    public String getLabel() {
        return label;
    }

    public String getPath() {
        return path;
    }
}
