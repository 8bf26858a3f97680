/*
 * Builds a row for any object: a LinearLayout holding one TextView with the object's toString text
 * at 18sp, 15px of vertical padding and 1px margins.
 */
package ru.pelverel.adrenalin.adapters;

import android.content.Context;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

class DefaultAdapterView extends LinearLayout {
    private static final String TAG = "DefaultAdapterView";

    public DefaultAdapterView(final Context context, Object object) {
        super(context);

        // Параметры размещения текста
        LinearLayout.LayoutParams lpView = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.FILL_PARENT);
        lpView.setMargins(1, 1, 1, 1);

        // Текст элемента
        String sLine = object.toString();

        // TextView для адаптера
        final TextView tView = new TextView(context);
        tView.setPadding(0, 15, 0, 15);
        tView.setText(sLine);
        tView.setTextSize(18);
        addView(tView, lpView);
    }
}
