/*
 * Builds gv_video grid cells for video Items, each showing the name, short poster, watch progress,
 * Kinopoisk and IMDb ratings, and HD, 3D and favorite badges. getView first walks the item's file
 * groups to get the progress values and the 3D and HD flags. It then reuses or creates a
 * ViewHolder and sets the visibility of every badge on each bind, so recycled cells do not keep
 * the state of an earlier item. A "touchDevice" preference, read once in the constructor, decides
 * whether the rating block and the name marquee are turned on.
 */
package ru.pelverel.adrenalin.adapters;

import android.content.Context;
import android.content.SharedPreferences;
import android.preference.PreferenceManager;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;

import com.squareup.picasso.Picasso;

import java.util.List;

import ru.pelverel.adrenalin.R;
import ru.pelverel.adrenalin.models.videoclub.videos.FileGroup;
import ru.pelverel.adrenalin.models.videoclub.videos.Item;
import ru.pelverel.adrenalin.models.videoclub.videos.Quality;

public class VideosAdapter extends BaseAdapter {
    private final String TAG = getClass().getName();
    private Context ctx;
    private List<Item> objects;
    /**
     * Set once from the preferences in the constructor, so a later change to the setting reaches
     * only adapters created afterwards.
     */
    Boolean touchDevice = false;

    LayoutInflater lInflater;

    public VideosAdapter(Context context, List<Item> lVideo) {
        ctx = context;
        objects = lVideo;
        lInflater = (LayoutInflater) ctx.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        touchDevice = isTouchDevice();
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
        return position;
    }

    @Override
    public View getView(int position, View view, ViewGroup parent) {
        View _view = view;
        ViewHolder holder;
        Item s = (Item) getItem(position);

        // Each file group holds the whole video in one quality, so the progress is that of the last
        // group with a position. For example, positions 0 and 600 against durations 3000 and 3000
        // give 600 * 100 / 3000 = 20%.
        int pos = 0;
        int dur = 0;
        boolean f3D = false;
        boolean fHD = false;
        // Both flags start false, so an item with no file groups shows neither the HD nor the 3D
        // badge.
        for (FileGroup fg : s.fileGroups) {
            if (fg.position > 0) {
                pos = fg.position;
                dur = fg.duration;
            }
            if (fg.threeD)
                f3D = true;
            // Any one group with a quality above QUALITY_SD is enough to show the HD badge.
            if (fg.quality > Quality.QUALITY_SD)
                fHD = true;
        }
        if (view == null) {
            _view = lInflater.inflate(R.layout.gv_video, parent, false);
            holder = new ViewHolder();
            holder.name = _view.findViewById(R.id.tvFilmName);
            holder.poster = _view.findViewById(R.id.imgPoster);
            holder.kinopoisk = _view.findViewById(R.id.tvKinopoisk);
            holder.imdb = _view.findViewById(R.id.tvIMDb);
            holder.progress = _view.findViewById(R.id.prPositionVideo);
            holder.LayoutMain = _view.findViewById(R.id.layoutMain);
            holder.LayoutVideoInfo = _view.findViewById(R.id.layoutVideoInfo);
            holder.LayoutRating = _view.findViewById(R.id.LayoutRating);
            holder.lkinopoisk = _view.findViewById(R.id.layoutKinopoisk);
            holder.limdb = _view.findViewById(R.id.LayoutIMDb);
            holder.lhd = _view.findViewById(R.id.layoutHD);
            holder.lthreed = _view.findViewById(R.id.layoutTheeD);
            holder.lfavorite = _view.findViewById(R.id.LayoutFavorite);
            _view.setTag(holder);
        } else {
            holder = (ViewHolder) _view.getTag();
        }

        holder.name.setText(s.name);
        // INVISIBLE hides the rating block but keeps its space in the layout; touch devices switch
        // it back to VISIBLE just below.
        holder.LayoutRating.setVisibility(View.INVISIBLE);
        // A zero duration skips the division and shows no progress.
        holder.progress.setProgress(dur != 0 ? (pos * 100) / dur : 0);
        if (touchDevice) {
            holder.LayoutRating.setVisibility(View.VISIBLE);
            // Selecting the name lets the MARQUEE ellipsize scroll, and this is done only on touch
            // devices.
            holder.name.setSelected(true);
            holder.name.setEllipsize(TextUtils.TruncateAt.MARQUEE);
        }

        // Every badge is set in both branches so that a reused cell from a rated or favorite video
        // does not keep a stale badge.
        if (s.rating.existKinopoiskrate()) {
            holder.lkinopoisk.setVisibility(View.VISIBLE);
            holder.kinopoisk.setText(s.rating.getKinopoisk());
        } else {
            holder.lkinopoisk.setVisibility(View.GONE);
        }

        if (s.rating.existIMDrate()) {
            holder.limdb.setVisibility(View.VISIBLE);
            holder.imdb.setText(s.rating.getImdb());
        } else {
            holder.limdb.setVisibility(View.GONE);
        }

        // Hidden with GONE, so the badge takes up no space when the video has no group above SD.
        if (!fHD)
            holder.lhd.setVisibility(View.GONE);
        else
            holder.lhd.setVisibility(View.VISIBLE);
        if (!f3D)
            holder.lthreed.setVisibility(View.GONE);
        else
            holder.lthreed.setVisibility(View.VISIBLE);
        // The favorite badge follows the item's favorite flag.
        if (!s.favorite)
            holder.lfavorite.setVisibility(View.GONE);
        else
            holder.lfavorite.setVisibility(View.VISIBLE);

        if (holder.poster != null) {
            Picasso.get().load(s.assets.posterShort).into(holder.poster);
        }
        return _view;
    }

    /**
     * Reads the boolean "touchDevice" from the default SharedPreferences, and treats a missing key
     * as false.
     */
    public Boolean isTouchDevice() {
        SharedPreferences sharedPref = PreferenceManager.getDefaultSharedPreferences(ctx);
        if (sharedPref.getBoolean("touchDevice", false)) return true;
        return false;
    }

    //работаем с ViewHolder

    static class ViewHolder {
        TextView name;
        TextView kinopoisk;
        TextView imdb;
        ImageView poster;
        ProgressBar progress;
        ConstraintLayout LayoutMain;
        ConstraintLayout LayoutVideoInfo;
        ConstraintLayout LayoutRating;
        ConstraintLayout lkinopoisk;
        ConstraintLayout limdb;
        ConstraintLayout lhd;
        ConstraintLayout lthreed;
        ConstraintLayout lfavorite;
    }

}
