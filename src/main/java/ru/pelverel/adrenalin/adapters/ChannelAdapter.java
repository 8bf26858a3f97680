/*
 * Binds TV channels into RecyclerView cards that show number and name, logo and a favourite mark,
 * and tracks one selected position. setSelectedCard stores that position and rebinds it and its
 * two neighbours. onBindViewHolder then gives the matching card focus and the colorTVpress
 * background. Clicks and long clicks are passed on, with the bound position, to the listeners
 * installed through the two setters, which the handlers call directly.
 */
package ru.pelverel.adrenalin.adapters;

import android.content.Context;
import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.squareup.picasso.Picasso;

import java.util.List;

import ru.pelverel.adrenalin.R;
import ru.pelverel.adrenalin.models.tv.channels.TVChannel;

public class ChannelAdapter extends RecyclerView.Adapter<ChannelAdapter.ChannelViewHolder> {

    /**
     * Starts at NO_POSITION, which matches no adapter position, so no card is highlighted until
     * setSelectedCard is called.
     */
    private int mSelectedPosition = RecyclerView.NO_POSITION; // Индекс выделенной карточки
    private final Context mContext; // Контекст
    private final List<TVChannel> channelList; // Список каналов
    ItemClickListener itemClickListener; // Слушатель нажатия
    ItemLongClickListener itemLongClickListener; // Слушатель долгого нажатия

    public ChannelAdapter(Context mContext, List<TVChannel> channelList) {
        this.mContext = mContext;
        this.channelList = channelList;
    }

    public void setItemClickListener(ItemClickListener itemClickListener) {
        this.itemClickListener = itemClickListener;
    }

    public void setItemLongClickListener(ItemLongClickListener itemLongClickListener) {
        this.itemLongClickListener = itemLongClickListener;
    }

    public interface ItemClickListener {
        void onItemClick(View view, int position);
    }

    public interface ItemLongClickListener {
        void onLongClick(View v, int pos);
    }

    @NonNull
    @Override
    public ChannelViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View v = LayoutInflater.from(parent.getContext()).inflate(R.layout.card_channel,parent,false);
        return new ChannelViewHolder(v);
    }

    @Override
    public void onBindViewHolder(@NonNull ChannelViewHolder holder, final int position) {

        final TVChannel channel = channelList.get(position);
        // The selected card asks for focus each time it is bound. Every other card gets a
        // transparent background, which also clears the highlight from a recycled holder.
        if(mSelectedPosition == position) {
            holder.itemView.requestFocus();
        }
        holder.itemView.setBackgroundColor(mSelectedPosition == position ? mContext.getResources().getColor(R.color.colorTVpress) : Color.TRANSPARENT);
        // The card label is the number, a dot and the name, e.g. "12. Name".
        holder.name.setText(channel.number+". "+channel.name);

        // Both branches set the icon, so a recycled holder never keeps the previous channel's
        // favourite mark.
        if(channel.favorite)
            holder.favorite.setImageResource(R.drawable.ic_favorite);
        else
            holder.favorite.setImageDrawable(null);

        if (holder.image != null)
            Picasso.get()
                    .load(channel.logoShort)
                    .into(holder.image);

        // Each bind replaces the handlers, and they capture the position this holder was bound
        // with.
        holder.itemView.setOnClickListener(v -> itemClickListener.onItemClick(v, position));
        holder.itemView.setOnLongClickListener(v -> {
            itemLongClickListener.onLongClick(v, position);

            // Returning true consumes the long press, so no ordinary click fires after it.
            return true;
        });
    }

    @Override
    public int getItemCount() {
        // A null list is shown as empty instead of failing.
        return channelList == null ? 0 : channelList.size();
    }



    static class ChannelViewHolder extends RecyclerView.ViewHolder{
        TextView name;
        ImageView image;
        ImageView favorite;

        public ChannelViewHolder(@NonNull View itemView) {
            super(itemView);
            name = itemView.findViewById(R.id.tvChannelName);
            image = itemView.findViewById(R.id.imgChannel);
            favorite = itemView.findViewById(R.id.imgFavorite);
        }
    }

    /**
     * Rebinds only the new position and its neighbours: selecting 5 rebinds 4, 5 and 6. An earlier
     * selection outside that range is redrawn only when it is rebound for another reason.
     */
    public void setSelectedCard(int selectedPosition) {
        mSelectedPosition = selectedPosition;
        notifyItemChanged(selectedPosition-1);
        notifyItemChanged(selectedPosition);
        notifyItemChanged(selectedPosition+1);
    }

    /**
     * Returns the selected adapter position, not a channel id.
     */
    public int getSelectedId() {
        return mSelectedPosition;
    }
}
