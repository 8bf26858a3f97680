/*
 * Fills grid cells from the gv_video layout with Recomendation items for an AdapterView, showing
 * each name as a marquee and its short poster, with the rating block hidden. getView inflates a
 * new cell only when no recycled view is passed in. It caches that cell's child views in a
 * ViewHolder stored as the view's tag, so a reused cell skips the findViewById lookups.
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
import ru.pelverel.adrenalin.models.videoclub.video.Recomendation;

public class RecomendationsAdapter extends BaseAdapter {
    private final String TAG = getClass().getName();
    private Context ctx;
    private List<Recomendation> objects;

    LayoutInflater lInflater;

    public RecomendationsAdapter(Context context, List<Recomendation> lRecomendation) {
        ctx = context;
        objects = lRecomendation;
        // The inflater is looked up once and shared by every getView call.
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
        // The id is the position itself, so it identifies a slot rather than a particular item.
        return position;
    }

    @Override
    public View getView(int position, View view, ViewGroup parent) {
        View _view = view;
        ViewHolder holder;
        Recomendation s = (Recomendation) getItem(position);
        // A null view means there is nothing to recycle, and the else branch relies on the tag set
        // here.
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
        // The name must be selected for the MARQUEE ellipsize to scroll.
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
