// Stand-in for libvlc's MediaPlayer (old libvlc-android API). libvlc's native code can't run here,
// so it decodes nothing: it keeps the player's state (media, playing or paused, the time set by
// seeks, the length) and posts on the main looper the events of libvlc that the app listens for:
// opening a media gives Opening and Buffering 100 %; a seek to the length or past it gives
// EndReached, as the end of the media would.
package org.videolan.libvlc;

import android.os.Handler;
import android.os.Looper;
import android.view.SurfaceView;

import java.util.ArrayList;
import java.util.List;

public class MediaPlayer {

    public static class Event {
        public static final int Opening = 0x102;
        public static final int Buffering = 0x103;
        public static final int EndReached = 0x109;
        public static final int EncounteredError = 0x10a;

        public final int type;
        private final float argf1;

        Event(int type, float argf1) {
            this.type = type;
            this.argf1 = argf1;
        }

        public float getBuffering() {
            return argf1;
        }
    }

    public interface EventListener {
        void onEvent(Event event);
    }

    private final Handler handler = new Handler(Looper.getMainLooper());
    private final Vout vout = new Vout();
    private EventListener listener;
    private Media media;
    private boolean opened;
    private boolean playing;
    private long time;
    private boolean released;

    /**
     * The LibVLC argument is ignored here; libvlc builds its native player from it.
     */
    public MediaPlayer(LibVLC libVLC) {
    }

    public void setEventListener(EventListener listener) {
        this.listener = listener;
    }

    public IVLCVout getVLCVout() {
        return vout;
    }

    public void setMedia(Media media) {
        stop();
        this.media = media;
    }

    /**
     * Posts no Playing event, unlike libvlc, which sends one when playback starts.
     */
    public void play() {
        if (media == null || playing)
            return;
        playing = true;
        if (!opened) {
            opened = true;
            post(Event.Opening, 0);
            post(Event.Buffering, 100.0f);
        }
    }

    public void pause() {
        playing = false;
    }

    /** Drops the events not yet sent, as libvlc sends none of an old media after it stops. */
    public void stop() {
        handler.removeCallbacksAndMessages(null);
        opened = false;
        playing = false;
        time = 0;
    }

    /** Stops for good, as libvlc frees its native player. */
    public void release() {
        stop();
        released = true;
    }

    public boolean isReleased() {
        return released;
    }

    public boolean isPlaying() {
        return playing;
    }

    /**
     * The time never advances while playing, unlike in libvlc; only setTime and stop change it.
     */
    public long getTime() {
        return opened ? time : -1;
    }

    public void setTime(long time) {
        if (!opened)
            return;
        this.time = Math.max(0, Math.min(time, getLength()));
        if (this.time >= getLength()) {
            playing = false;
            post(Event.EndReached, 0);
        }
    }

    public long getLength() {
        return opened ? Media.LENGTH : -1;
    }

    private void post(int type, float buffering) {
        final Event event = new Event(type, buffering);
        handler.post(() -> {
            if (listener != null)
                listener.onEvent(event);
        });
    }

    private static class Vout implements IVLCVout {
        private final List<Callback> callbacks = new ArrayList<>();
        private SurfaceView view;
        private boolean attached;

        @Override
        public void setVideoView(SurfaceView videoSurfaceView) {
            view = videoSurfaceView;
        }

        @Override
        public void addCallback(Callback callback) {
            if (!callbacks.contains(callback))
                callbacks.add(callback);
        }

        @Override
        public void attachViews() {
            if (view == null || attached)
                return;
            attached = true;
            for (Callback callback : new ArrayList<>(callbacks))
                callback.onSurfacesCreated(this);
        }

        @Override
        public void detachViews() {
            if (!attached)
                return;
            attached = false;
            for (Callback callback : new ArrayList<>(callbacks))
                callback.onSurfacesDestroyed(this);
        }
    }
}
