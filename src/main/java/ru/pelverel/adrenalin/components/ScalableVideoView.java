/*
 * A VideoView subclass with no behaviour of its own; the three constructors cover creation from
 * code and inflation from layout XML, with or without a default style attribute.
 */
package ru.pelverel.adrenalin.components;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.VideoView;

/**
 * The VideoView of the TV screen (activity_tv, id videoView).
 */
public class ScalableVideoView extends VideoView {

    public ScalableVideoView(Context context) {
        super(context);
    }

    public ScalableVideoView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public ScalableVideoView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }
}
