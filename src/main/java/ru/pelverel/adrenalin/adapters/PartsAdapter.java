/*
 * Grid adapter for video parts. Each cell shows the part name as a scrolling marquee and its
 * poster loaded by Picasso from the part's assets, with the rating block hidden. Cells are
 * inflated once and then recycled through a ViewHolder kept in the view tag.
 */
package ru.pelverel.adrenalin.adapters;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;

import com.squareup.picasso.Picasso;

import java.util.List;

import ru.pelverel.adrenalin.R;
import ru.pelverel.adrenalin.models.videoclub.video.Part;

public class PartsAdapter extends BaseAdapter {

    private final String TAG = getClass().getName();

    private Context ctx;
    LayoutInflater lInflater;
    private List<Part> objects;

    public PartsAdapter(Context context, List<Part> lParts) {
        ctx         =   context;
        objects     =   lParts;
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
        // The position is the id, so ids follow list order.
        return position;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        final Part p = (Part) getItem(position);
        ViewHolder holder;
        // Inflates and caches the children only when there is no view to recycle.
        if (convertView == null) {
            convertView = lInflater.inflate(R.layout.gv_video, parent, false);
            holder = new ViewHolder();

            holder.name         = convertView.findViewById(R.id.tvFilmName);
            holder.poster       = convertView.findViewById(R.id.imgPoster);
            holder.LayoutRating = convertView.findViewById(R.id.LayoutRating);

            convertView.setTag(holder);
        } else
            holder = (ViewHolder) convertView.getTag();

        holder.name.setText(p.name);
        // A marquee scrolls only while its TextView is selected, so both are set on every bind.
        holder.name.setEllipsize(TextUtils.TruncateAt.MARQUEE);
        holder.name.setSelected(true);

        // If the layout has no imgPoster view, loading is skipped.
        if (holder.poster != null) {
            Picasso.get()
                    .load(p.assets.posterShort)
                    .into(holder.poster);
        }

        // Set to GONE on every bind, so any recycled cell has its rating block hidden too.
        holder.LayoutRating.setVisibility(View.GONE);

        return convertView;
    }

    static class ViewHolder{
        TextView name;
        ImageView poster;
        ConstraintLayout LayoutRating;

    }
}
