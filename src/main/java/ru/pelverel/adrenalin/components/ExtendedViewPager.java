/*
 * A ViewPager whose paging can be switched off. When disable_scroll is set, touch events are
 * neither intercepted nor handled, so swipes cannot turn pages. When disable_press is set,
 * executeKeyEvent ignores the keys ViewPager pages with. Both flags start false.
 */
package ru.pelverel.adrenalin.components;

import android.content.Context;
import android.util.AttributeSet;
import android.view.KeyEvent;
import android.view.MotionEvent;

import androidx.viewpager.widget.ViewPager;

public class ExtendedViewPager extends ViewPager {
    /**
     * These are boxed Booleans, so each constructor must assign them before the first event
     * unboxes them in the checks below.
     */
    private Boolean disable_scroll, disable_press;

    public ExtendedViewPager(Context context) {
        super(context);
        disable_press = disable_scroll = false;
    }

    public ExtendedViewPager(Context context, AttributeSet attrs) {
        super(context, attrs);
        disable_press = disable_scroll = false;
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        return disable_scroll?false:super.onInterceptTouchEvent(ev);
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        return disable_scroll?false:super.onTouchEvent(ev);
    }

    @Override
    public boolean executeKeyEvent(KeyEvent event) {
        return disable_press?false:super.executeKeyEvent(event);
    }

    public void disableScroll(Boolean state){
        disable_scroll = state;
    }

    public void disableKeyPress(Boolean state){
        disable_press = state;
    }
}
