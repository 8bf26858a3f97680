/*
 * Fills gv_video grid cells with Season items for an AdapterView, showing each name as a scrolling
 * marquee next to its short poster, with the rating block hidden. getView inflates a cell only
 * when no recycled view is supplied. It keeps the cell's child views in a ViewHolder stored as the
 * view's tag, so a reused cell skips the lookups.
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
import ru.pelverel.adrenalin.models.videoclub.video.Season;

public class SeasonsAdapter extends BaseAdapter {
    private final String TAG = getClass().getName();
    private Context ctx;
    private List<Season> objects;

    LayoutInflater lInflater;

    public SeasonsAdapter(Context context, List<Season> lSeasons) {
        ctx = context;
        objects = lSeasons;
        // The inflater is fetched once and reused by every getView call.
        lInflater = (LayoutInflater) ctx.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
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
        // Returns the position as the id, so the id marks a slot rather than a particular season.
        return position;
    }

    @Override
    public View getView(int position, View view, ViewGroup parent) {
        View _view = view;
        ViewHolder holder;
        Season s = (Season) getItem(position);
        // With no view to recycle a new cell is built, and the else branch depends on the tag
        // stored here.
        if (view == null) {
            _view = lInflater.inflate(R.layout.gv_video, parent, false);
            holder = new ViewHolder();
            holder.name = _view.findViewById(R.id.tvFilmName);
            holder.poster = _view.findViewById(R.id.imgPoster);
            holder.LayoutRating = _view.findViewById(R.id.LayoutRating);
            _view.setTag(holder);
        } else {
            holder = (ViewHolder) _view.getTag();
        }

        holder.name.setText(s.name);
        holder.name.setEllipsize(TextUtils.TruncateAt.MARQUEE);
        // Selecting the name is what lets the MARQUEE ellipsize scroll.
        holder.name.setSelected(true);
        if (holder.poster != null) {
            Picasso.get().load(s.assets.posterShort).into(holder.poster);
        }
        holder.LayoutRating.setVisibility(View.GONE);
        return _view;
    }

    static class ViewHolder {
        TextView name;
        ImageView poster;
        ConstraintLayout LayoutRating;
    }
}
