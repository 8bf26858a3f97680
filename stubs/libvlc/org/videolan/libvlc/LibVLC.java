// Stand-in for libvlc's LibVLC (old libvlc-android API). libvlc's native code can't run here, so
// this keeps only what the app calls: the instance carries the context and the options, and
// whether it is released.
package org.videolan.libvlc;

import android.content.Context;

import java.util.ArrayList;

public class LibVLC {
    final Context context;
    final ArrayList<String> options;
    private boolean released;

    public LibVLC(Context context, ArrayList<String> options) {
        this.context = context;
        this.options = options;
    }

    /**
     * Only sets a flag, unlike libvlc, which frees its native instance.
     */
    public void release() {
        released = true;
    }

    public boolean isReleased() {
        return released;
    }
}
