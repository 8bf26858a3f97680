// Stand-in for libvlc's IVLCVout (old libvlc-android API, whose Callback still has onNewLayout and
// onHardwareAccelerationError). Nothing is drawn: the views are only attached and detached.
package org.videolan.libvlc;

import android.view.SurfaceView;

/**
 * Declares fewer methods than libvlc's IVLCVout, which also has setSubtitlesView, for one.
 */
public interface IVLCVout {
    interface Callback {
        void onNewLayout(IVLCVout vlcVout, int width, int height, int visibleWidth, int visibleHeight, int sarNum, int sarDen);
        void onSurfacesCreated(IVLCVout vlcVout);
        void onSurfacesDestroyed(IVLCVout vlcVout);
        void onHardwareAccelerationError(IVLCVout vlcVout);
    }

    void setVideoView(SurfaceView videoSurfaceView);
    void addCallback(Callback callback);
    void attachViews();
    void detachViews();
}
