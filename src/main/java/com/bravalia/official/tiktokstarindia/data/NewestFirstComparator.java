/*
 * Supplies one shared, stateless comparator for sorting files by modification time.
 */
package com.bravalia.official.tiktokstarindia.data;

import java.io.File;
import java.util.Comparator;

/**
 * Orders files by last-modified time, newest first.
 */
public final class NewestFirstComparator implements Comparator<File> {
    public static final NewestFirstComparator instance = new NewestFirstComparator();

    private NewestFirstComparator() {
    }

    @Override
    public int compare(File first, File second) {
        // The arguments are swapped so larger timestamps come first; equal times give 0.
        return Long.compare(second.lastModified(), first.lastModified());
    }
}
