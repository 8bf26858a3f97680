package ru.pelverel.adrenalin.models.videoclub.video;

/**
 * A file group of a Film, Part, Season or Recomendation: the same fields as an Item's group.
 */
public class FileGroup extends ru.pelverel.adrenalin.models.videoclub.videos.FileGroup {
}
