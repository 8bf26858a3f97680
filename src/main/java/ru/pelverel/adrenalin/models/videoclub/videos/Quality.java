/*
 * Holds a single quality constant that a file group's quality is compared with.
 */
package ru.pelverel.adrenalin.models.videoclub.videos;

/**
 * Quality levels of a FileGroup; a group above QUALITY_SD counts as HD.
 */
public class Quality {
    public static final int QUALITY_SD = 1;
}
