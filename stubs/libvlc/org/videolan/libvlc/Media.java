// Stand-in for libvlc's Media (old libvlc-android API). It decodes nothing: it keeps the URI and
// the options the app sets. Every media is LENGTH ms long.
package org.videolan.libvlc;

import android.net.Uri;

import java.util.ArrayList;
import java.util.List;

public class Media {
    /** The length every media reports, in ms (an hour). */
    public static final long LENGTH = 3600000;

    final Uri uri;
    final List<String> options = new ArrayList<>();
    boolean hwDecoderEnabled;

    public Media(LibVLC libVLC, Uri uri) {
        this.uri = uri;
    }

    public void addOption(String option) {
        options.add(option);
    }

    public void setHWDecoderEnabled(boolean enabled, boolean force) {
        hwDecoderEnabled = enabled;
    }

    /**
     * Always true and parses nothing, unlike libvlc, which starts parsing the media.
     */
    public boolean parseAsync() {
        return true;
    }
}
