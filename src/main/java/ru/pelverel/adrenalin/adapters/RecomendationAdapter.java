/*
 * Shows Recomendation items as card_video cards in a RecyclerView, each with its name and short
 * poster, and hides the rating block. The adapter tracks a single selected position, which starts
 * at -1 for none. A click on a card stores its position through setSelectedCard, which redraws
 * every card so the chosen one gets the highlight, focus and a selected name. The click then opens
 * VideoInfoActivity with the item's id under the "video_id" extra.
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
import ru.pelverel.adrenalin.models.videoclub.video.Recomendation;

public class RecomendationAdapter extends RecyclerView.Adapter<RecomendationAdapter.RecomendationViewHolder> {
    private Context mContext;
    private List<Recomendation> recomendationList;
    private final String TAG = getClass().getName();
    /**
     * Holds a list index, not an item id, and is -1 until a card has been clicked.
     */
    private int mSelectedPosition = -1;

    class RecomendationViewHolder extends RecyclerView.ViewHolder {
        TextView name;
        ImageView poster;
        ConstraintLayout LayoutRating;
        ConstraintLayout LayoutVideoInfo;

        public RecomendationViewHolder(View itemView) {
            super(itemView);
            name = itemView.findViewById(R.id.tvFilmName);
            poster = itemView.findViewById(R.id.imgPoster);
            LayoutRating = itemView.findViewById(R.id.LayoutRating);
            LayoutVideoInfo = itemView.findViewById(R.id.layoutVideoInfo);
        }
    }

    public RecomendationAdapter(Context mContext, List<Recomendation> recomendationList) {
        this.mContext = mContext;
        this.recomendationList = recomendationList;

    }

    @Override
    public RecomendationViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View cardView = LayoutInflater.from(parent.getContext()).inflate(R.layout.card_video, parent, false);
        return new RecomendationViewHolder(cardView);
    }

    @Override
    public void onBindViewHolder(final RecomendationViewHolder holder, final int position) {
        final Recomendation recomendation = recomendationList.get(position);

        // The name is unselected on every other card because RecyclerView reuses views, and a
        // recycled view would otherwise keep the previous selected state.
        if (mSelectedPosition == position) {
            holder.itemView.requestFocus();
            holder.name.setSelected(true);
        } else {
            holder.name.setSelected(false);
        }

        // Color.rgb(242, 60, 85) marks the selected card, and all other cards are set back to
        // transparent so a reused view drops an old highlight.
        holder.LayoutVideoInfo.setBackgroundColor(mSelectedPosition == position ? Color.rgb(242, 60, 85) : Color.TRANSPARENT);
        holder.name.setText(recomendation.name);


        if (holder.poster != null) {
            Picasso.get().load(recomendation.assets.posterShort).into(holder.poster);
        }

        holder.LayoutRating.setVisibility(View.GONE);

        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The position is the one captured at bind time, which stays valid because
                // setSelectedCard rebinds every card and so replaces every listener.
                setSelectedCard(position);
                Intent intent = new Intent(mContext, VideoInfoActivity.class);
                intent.putExtra("video_id", recomendation.id);
                mContext.startActivity(intent);
            }
        });
    }

    @Override
    public int getItemCount() {
        // A null list counts as zero items, so the view shows nothing.
        return recomendationList != null ? recomendationList.size() : 0;
    }

    public void setSelectedCard(int position) {
        mSelectedPosition = position;
        // notifyDataSetChanged rebinds every card, so the previously selected card loses its
        // highlight and the new one gains it in the same pass.
        notifyDataSetChanged();
    }

    /**
     * Returns the selected position, or -1 when nothing has been selected.
     */
    public int getSelectedId() {
        return mSelectedPosition;
    }
}
