/*
 * Renders MainButton items as tiles in an AdapterView. Each tile takes its background, icon and
 * label from fields of the item. Child views are looked up once per inflated tile and cached in a
 * ViewHolder tag, so a recycled tile only has these three values rebound.
 */
package ru.pelverel.adrenalin.adapters;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;

import java.util.List;

import ru.pelverel.adrenalin.R;
import ru.pelverel.adrenalin.models.MainButton;

public class MainButtonAdapter extends BaseAdapter {

    private final String TAG = getClass().getName();

    private Context ctx;
    LayoutInflater lInflater;
    private List<MainButton> objects;

    public MainButtonAdapter(Context context, List<MainButton> lButton) {
        ctx         =   context;
        objects     =   lButton;
        lInflater   =   (LayoutInflater) ctx
                .getSystemService(Context.LAYOUT_INFLATER_SERVICE);
    }

    @Override
    public int getCount() {
        return objects.size();
    }

    @Override
    public Object getItem(int position) {
        return objects.get(position);
    }

    @Override
    public long getItemId(int position) {
        // The position is the id.
        return position;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        final MainButton p = (MainButton) getItem(position);
        ViewHolder holder;
        // Inflates and caches the children only when there is no view to recycle.
        if (convertView == null) {
            convertView = lInflater.inflate(R.layout.button_main, parent, false);
            holder = new ViewHolder();
            holder.background   =   convertView.findViewById(R.id.LayoutBackGround);
            holder.image        =   convertView.findViewById(R.id.ivImage);
            holder.name         =   convertView.findViewById(R.id.tvName);

            convertView.setTag(holder);
        } else
            holder = (ViewHolder) convertView.getTag();

        // btnColor and btnImage are used as resource ids. btnColor must name a drawable or colour
        // resource, not hold a raw colour value.
        holder.background.setBackgroundResource(p.btnColor);
        holder.name.setText(p.btnName);
        holder.image.setImageResource(p.btnImage);


        return convertView;
    }

    static class ViewHolder{
        ConstraintLayout background;
        ImageView image;
        TextView name;
    }
}
