/*
 * Shows custom toasts in four styles built from one toast_notification layout. Info, Warning,
 * Message and Success each inflate that layout, set a style-specific background and icon, fill in
 * the text with a shared colour, and show a Toast with the given gravity and duration. The context
 * lives in a static field written by the constructor, so every instance uses the context from the
 * most recent construction.
 */
package ru.pelverel.adrenalin.utils;

import android.content.Context;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.constraintlayout.widget.ConstraintLayout;

import ru.pelverel.adrenalin.R;

public class ToastNotification {
    /**
     * Aliases of the Toast durations, meant for the duration argument of the four show methods.
     */
    public static final int LENGTH_SHORT                = Toast.LENGTH_SHORT;
    public static final int LENGTH_LONG                 = Toast.LENGTH_LONG;
    public static final int GRAVITY_CENTER              = Gravity.CENTER;
    /**
     * Top and bottom combine a vertical edge with horizontal centring; the value goes straight to
     * Toast.setGravity with zero offsets.
     */
    public static final int GRAVITY_TOP                 = Gravity.TOP | Gravity.CENTER_HORIZONTAL;
    public static final int GRAVITY_BOTTOM              = Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL;

    /**
     * Static and overwritten by each constructor call, so an older instance shows its toasts with
     * the newest context.
     */
    private static Context context;

    public ToastNotification(Context context) {
        ToastNotification.context = context;
    }
    public void Info (String message, int position, int duration){
        LayoutInflater li = (LayoutInflater) context.getSystemService( Context.LAYOUT_INFLATER_SERVICE );
        View layout = li.inflate( R.layout.toast_notification, null );
        ConstraintLayout toastLayout = layout.findViewById( R.id.toast_layout );
        // Info style; the four methods differ only in this background drawable and the icon set
        // below.
        toastLayout.setBackgroundResource( R.drawable.bg_toast_info );
        ImageView toastImage = layout.findViewById( R.id.ivToastImage );
        toastImage.setImageResource( R.drawable.toast_info );
        TextView toastMsg = layout.findViewById(R.id.tvToastMsg);
        toastMsg.setText( message );
        // The text colour is the same for all four styles.
        toastMsg.setTextColor(context.getResources().getColor(R.color.colorToastText));
        Toast toast = new Toast( context );
        toast.setView( layout );
        // Zero x and y offsets place the toast exactly at the given gravity.
        toast.setGravity( position, 0, 0 );
        // Expects LENGTH_SHORT or LENGTH_LONG.
        toast.setDuration( duration );
        toast.show();
    }

    public void Warning (String message, int position, int duration){
        LayoutInflater li = (LayoutInflater) context.getSystemService( Context.LAYOUT_INFLATER_SERVICE );
        View layout = li.inflate( R.layout.toast_notification, null );
        ConstraintLayout toastLayout = layout.findViewById( R.id.toast_layout );
        // Warning style: its own background and icon, everything else as in Info.
        toastLayout.setBackgroundResource( R.drawable.bg_toast_warning );
        ImageView toastImage = layout.findViewById( R.id.ivToastImage );
        toastImage.setImageResource( R.drawable.toast_warning );
        TextView toastMsg = layout.findViewById(R.id.tvToastMsg);
        toastMsg.setText( message );
        toastMsg.setTextColor(context.getResources().getColor(R.color.colorToastText));
        Toast toast = new Toast( context );
        toast.setView( layout );
        toast.setGravity( position, 0, 0 );
        toast.setDuration( duration );
        toast.show();
    }

    public void Message (String message, int position, int duration){
        LayoutInflater li = (LayoutInflater) context.getSystemService( Context.LAYOUT_INFLATER_SERVICE );
        View layout = li.inflate( R.layout.toast_notification, null );
        ConstraintLayout toastLayout = layout.findViewById( R.id.toast_layout );
        // Message style: its own background and icon, everything else as in Info.
        toastLayout.setBackgroundResource( R.drawable.bg_toast_message );
        ImageView toastImage = layout.findViewById( R.id.ivToastImage );
        toastImage.setImageResource( R.drawable.toast_message );
        TextView toastMsg = layout.findViewById(R.id.tvToastMsg);
        toastMsg.setText( message );
        toastMsg.setTextColor(context.getResources().getColor(R.color.colorToastText));
        Toast toast = new Toast( context );
        toast.setView( layout );
        toast.setGravity( position, 0, 0 );
        toast.setDuration( duration );
        toast.show();
    }

    public void Success (String message, int position, int duration){
        LayoutInflater li = (LayoutInflater) context.getSystemService( Context.LAYOUT_INFLATER_SERVICE );
        View layout = li.inflate( R.layout.toast_notification, null );
        ConstraintLayout toastLayout = layout.findViewById( R.id.toast_layout );
        // Success style: its own background and icon, everything else as in Info.
        toastLayout.setBackgroundResource( R.drawable.bg_toast_success );
        ImageView toastImage = layout.findViewById( R.id.ivToastImage );
        toastImage.setImageResource( R.drawable.toast_success );
        TextView toastMsg = layout.findViewById(R.id.tvToastMsg);
        toastMsg.setText( message );
        toastMsg.setTextColor(context.getResources().getColor(R.color.colorToastText));
        Toast toast = new Toast( context );
        toast.setView( layout );
        toast.setGravity( position, 0, 0 );
        toast.setDuration( duration );
        toast.show();
    }
}
