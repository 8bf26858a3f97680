/*
 * Shows video parts as RecyclerView cards with the name, a poster loaded by Picasso from the
 * part's assets, and the rating block hidden. One position is selected: that card takes focus, its
 * name goes into the selected state and its info panel gets the highlight colour. Tapping a card
 * first marks it selected, which redraws the whole list. It then starts VideoInfoActivity with the
 * part's id in the "video_id" extra.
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

import androidx.annotation.NonNull;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;

import com.squareup.picasso.Picasso;

import java.util.List;

import ru.pelverel.adrenalin.R;
import ru.pelverel.adrenalin.activity.VideoInfoActivity;
import ru.pelverel.adrenalin.models.videoclub.video.Part;

public class PartAdapter extends RecyclerView.Adapter<PartAdapter.PartViewHolder> {
    /**
     * Starts at NO_POSITION, so no card is highlighted until one is tapped or setSelectedCard is
     * called.
     */
    private int mSelectedPosition = RecyclerView.NO_POSITION; // Индекс выделенной карточки
    private Context mContext; // Контекст
    private List<Part> partList; // Список видео

    public PartAdapter(Context mContext, List<Part> partList) {
        this.mContext = mContext;
        this.partList = partList;
    }

    @NonNull
    @Override
    public PartViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View v = LayoutInflater.from(parent.getContext()).inflate(R.layout.card_video,parent,false);
        return new PartViewHolder(v);
    }

    @Override
    public void onBindViewHolder(@NonNull PartViewHolder holder, final int position) {
        final Part p = partList.get(position);

        // Both branches set the name's selected state, so a recycled holder does not keep the old
        // selection.
        if(mSelectedPosition == position) {
            holder.itemView.requestFocus();
            holder.name.setSelected(true);
        } else
            holder.name.setSelected(false);

        // The selected card gets the rgb(242, 60, 85) background; every other card is
        // transparent.
        holder.LayoutVideoInfo.setBackgroundColor(mSelectedPosition == position ? Color.rgb(242, 60, 85) : Color.TRANSPARENT);
        holder.name.setText(p.name);

        // If the layout has no imgPoster view, loading is skipped.
        if (holder.poster != null) {
            Picasso.get()
                    .load(p.assets.posterShort)
                    .into(holder.poster);
        }

        // The rating block is hidden for every part on each bind.
        holder.LayoutRating.setVisibility(View.GONE);
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The selection is updated before the activity starts, so the tapped card is the
                // highlighted one when the list is shown again.
                setSelectedCard(position);

                // The launch goes through the constructor's context, and the intent adds no flags,
                // so that context must be able to start an activity.
                Intent intent = new Intent(mContext, VideoInfoActivity.class);
                intent.putExtra("video_id", p.id);
                mContext.startActivity(intent);
            }
        });
    }

    @Override
    public int getItemCount() {
        // A null list is shown as empty.
        return partList != null ? partList.size() : 0;
    }

    /**
     * A non-static inner class, so each holder refers back to its adapter.
     */
    class PartViewHolder extends RecyclerView.ViewHolder {
        TextView name;
        ImageView poster;
        ConstraintLayout LayoutRating;
        ConstraintLayout LayoutVideoInfo;

        public PartViewHolder(@NonNull View itemView) {
            super(itemView);
            name = itemView.findViewById(R.id.tvFilmName);
            poster = itemView.findViewById(R.id.imgPoster);
            LayoutRating = itemView.findViewById(R.id.LayoutRating);
            LayoutVideoInfo = itemView.findViewById(R.id.layoutVideoInfo);
        }
    }

    /**
     * notifyDataSetChanged rebinds all visible cards, moving the highlight and focus from the old
     * position to the new one.
     */
    public void setSelectedCard(int selectedPosition) {
        mSelectedPosition = selectedPosition;
        notifyDataSetChanged();
    }

    public int getSelectedId() {
        return mSelectedPosition;
    }
}
