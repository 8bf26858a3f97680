/*
 * Shows Season items as card_video cards in a RecyclerView, each with its name and short poster,
 * and hides the rating block. A single selected position is kept, starting at -1. Clicking a card
 * records that position through setSelectedCard, which rebinds every card so that only the chosen
 * one is highlighted, focused and has its name selected. The click then opens VideoInfoActivity
 * with the season's id under the "video_id" extra.
 */
package ru.pelverel.adrenalin.adapters;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;

import com.squareup.picasso.Picasso;

import java.util.List;

import ru.pelverel.adrenalin.R;
import ru.pelverel.adrenalin.activity.VideoInfoActivity;
import ru.pelverel.adrenalin.models.videoclub.video.Season;

public class SeasonAdapter extends RecyclerView.Adapter<SeasonAdapter.SeasonViewHolder> {
    private Context mContext;
    private List<Season> seasonList;
    private final String TAG = getClass().getName();
    /**
     * A list index, -1 until a card is clicked.
     */
    private int mSelectedPosition = -1;

    class SeasonViewHolder extends RecyclerView.ViewHolder {
        TextView name;
        ImageView poster;
        ConstraintLayout LayoutRating;
        ConstraintLayout LayoutVideoInfo;

        public SeasonViewHolder(View itemView) {
            super(itemView);
            name = itemView.findViewById(R.id.tvFilmName);
            poster = itemView.findViewById(R.id.imgPoster);
            LayoutRating = itemView.findViewById(R.id.LayoutRating);
            LayoutVideoInfo = itemView.findViewById(R.id.layoutVideoInfo);
        }
    }

    public SeasonAdapter(Context mContext, List<Season> seasonList) {
        this.mContext = mContext;
        this.seasonList = seasonList;
    }

    @Override
    public SeasonViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View cardView = LayoutInflater.from(parent.getContext()).inflate(R.layout.card_video, parent, false);
        return new SeasonViewHolder(cardView);
    }

    @Override
    public void onBindViewHolder(final SeasonViewHolder holder, final int position) {
        final Season currentSeason = seasonList.get(position);

        // Both branches set the name's selected state because recycled holders would otherwise
        // keep it from an earlier binding.
        if (mSelectedPosition == position) {
            holder.itemView.requestFocus();
            holder.name.setSelected(true);
        } else {
            holder.name.setSelected(false);
        }

        // The selected card gets Color.rgb(242, 60, 85), and all others are reset to transparent.
        holder.LayoutVideoInfo.setBackgroundColor(mSelectedPosition == position ? Color.rgb(242, 60, 85) : Color.TRANSPARENT);
        holder.name.setText(currentSeason.name);


        if (holder.poster != null) {
            Picasso.get().load(currentSeason.assets.posterShort).into(holder.poster);
        }

        holder.LayoutRating.setVisibility(View.GONE);

        // The lambda captures the bind-time position and season; setSelectedCard rebinds all
        // cards, so every listener is replaced with current values.
        holder.itemView.setOnClickListener((v) -> {
            setSelectedCard(position);
            Intent intent = new Intent(mContext, VideoInfoActivity.class);
            intent.putExtra("video_id", currentSeason.id);
            mContext.startActivity(intent);
        });
    }

    @Override
    public int getItemCount() {
        // A null list is treated as empty.
        return seasonList != null ? seasonList.size() : 0;
    }

    public void setSelectedCard(int position) {
        mSelectedPosition = position;
        // notifyDataSetChanged redraws every card, which clears the highlight on the old
        // selection.
        notifyDataSetChanged();
    }

    /**
     * Returns the selected position, or -1 when nothing is selected.
     */
    public int getSelectedId() {
        return mSelectedPosition;
    }
}
