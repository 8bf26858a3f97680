/*
 * Static forwarders that each take one Material component view as the first argument and call the
 * View method of the same name on it, returning any result unchanged. The class keeps no state, so
 * the calls are independent and need no set order. Each forwarder accepts only one view type,
 * which is why getStateListAnimator appears once for each of two components. Some target methods
 * exist only on later platform levels, so callers must check the device API level first.
 */
package androidx.transition;

import android.animation.StateListAnimator;
import android.graphics.drawable.Drawable;
import android.view.ViewOutlineProvider;

import com.google.android.material.appbar.AppBarLayout;
import com.google.android.material.bottomappbar.BottomAppBar;
import com.google.android.material.card.MaterialCardView;
import com.google.android.material.chip.Chip;
import com.google.android.material.floatingactionbutton.FloatingActionButton;

public final /* synthetic */ class ViewUtilsApi21$$ExternalSyntheticApiModelOutline2 {
    public static ViewOutlineProvider getOutlineProvider(AppBarLayout view) {
        return view.getOutlineProvider();
    }

    /**
     * View.getForeground exists only from API 23; on older devices there is no method for this
     * call to reach.
     */
    public static Drawable getForeground(AppBarLayout view) {
        return view.getForeground();
    }

    public static StateListAnimator getStateListAnimator(AppBarLayout view) {
        return view.getStateListAnimator();
    }

    public static StateListAnimator getStateListAnimator(FloatingActionButton view) {
        return view.getStateListAnimator();
    }

    public static void setClipToOutline(MaterialCardView view, boolean z) {
        view.setClipToOutline(z);
    }

    public static void setStateListAnimator(FloatingActionButton view, StateListAnimator stateListAnimator) {
        view.setStateListAnimator(stateListAnimator);
    }

    public static float getTranslationZ(FloatingActionButton view) {
        return view.getTranslationZ();
    }

    /**
     * The int is a packed ARGB color. This setter and the ambient one below both need API 28.
     */
    public static void setOutlineSpotShadowColor(BottomAppBar view, int i) {
        view.setOutlineSpotShadowColor(i);
    }

    /**
     * Keyboard navigation clusters need API 26, while the touchscreen focus setter below needs
     * only API 21.
     */
    public static void setKeyboardNavigationCluster(AppBarLayout view, boolean z) {
        view.setKeyboardNavigationCluster(z);
    }

    public static void setTouchscreenBlocksFocus(AppBarLayout view, boolean z) {
        view.setTouchscreenBlocksFocus(z);
    }

    public static void setOutlineProvider(Chip view, ViewOutlineProvider viewOutlineProvider) {
        view.setOutlineProvider(viewOutlineProvider);
    }

    /**
     * Makes the view ask its current outline provider for a fresh outline, for example after
     * setOutlineProvider above or after a change of shape.
     */
    public static void invalidateOutline(Chip view) {
        view.invalidateOutline();
    }

    public static void setOutlineAmbientShadowColor(BottomAppBar view, int i) {
        view.setOutlineAmbientShadowColor(i);
    }

    public static float getElevation(FloatingActionButton view) {
        return view.getElevation();
    }
}
