/*
 * Shows video files as RecyclerView cards with a name, size text from File.getSizeInString and a
 * bar showing how far playback got. One selected position, set through setSelectedCard, gives its
 * card focus and puts the name TextView in the selected state. Setting it redraws the whole list.
 * Clicks and long clicks go, with the bound position, to the listeners installed through the two
 * setters.
 */
package ru.pelverel.adrenalin.adapters;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import java.util.List;

import ru.pelverel.adrenalin.R;
import ru.pelverel.adrenalin.models.videoclub.video.File;

public class FileAdapter extends RecyclerView.Adapter<FileAdapter.FileViewHolder> {
    /**
     * Starts at NO_POSITION, so no card is selected until setSelectedCard runs.
     */
    private int mSelectedPosition = RecyclerView.NO_POSITION; // Индекс выделенной карточки
    private Context mContext; // Контекст
    private List<File> fileList; // Список файлов
    ItemClickListener itemClickListener; // Слушатель нажатия
    ItemLongClickListener itemLongClickListener; // Слушатель долгого нажатия

    public FileAdapter(Context mContext, List<File> fileList) {
        this.mContext = mContext;
        this.fileList = fileList;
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
    public FileViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View v = LayoutInflater.from(parent.getContext()).inflate(R.layout.card_file,parent,false);
        return new FileViewHolder(v);
    }

    @Override
    public void onBindViewHolder(@NonNull FileViewHolder holder, final int position) {
        final File f = fileList.get(position);

        // Both branches set the selected state, so a recycled holder drops the previous card's
        // selection.
        if(mSelectedPosition == position) {
            holder.itemView.requestFocus();
            holder.name.setSelected(true);
        } else
            holder.name.setSelected(false);

        holder.name.setText(f.name);
        holder.size.setText(f.getSizeInString());

        // Watch progress in percent: position 0 or no duration yet returns 0 before any division,
        // position equal to duration gives 100, otherwise 450 of 1800 gives 25.
        if (f.position == 0 || f.duration == 0)
            holder.progress.setProgress(0);
        else if(f.position.equals(f.duration))
            holder.progress.setProgress(100);
        else
            holder.progress.setProgress(f.position * 100 / f.duration);

        // Handlers are replaced on every bind and capture the position this holder was bound with.
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                itemClickListener.onItemClick(v, position);
            }
        });
        holder.itemView.setOnLongClickListener(new View.OnLongClickListener() {
            public boolean onLongClick(View v) {
                itemLongClickListener.onLongClick(v, position);
                // Returning true consumes the long press, so no click follows it.
                return true;
            }
        });
    }

    @Override
    public int getItemCount() {
        // A null list is shown as empty.
        return fileList == null ? 0 : fileList.size();
    }

    /**
     * A non-static inner class, so each holder keeps a reference to its adapter.
     */
    class FileViewHolder extends RecyclerView.ViewHolder{
        TextView name;
        TextView size;
        ProgressBar progress;

        public FileViewHolder(@NonNull View itemView) {
            super(itemView);
            name = itemView.findViewById(R.id.tvFileName);
            size = itemView.findViewById(R.id.tvFileSize);
            progress = itemView.findViewById(R.id.pbFileProgress);
        }
    }

    /**
     * notifyDataSetChanged rebinds every visible card, so the old card loses its selected state
     * and the new one gains it and requests focus.
     */
    public void setSelectedCard(int selectedPosition) {
        mSelectedPosition = selectedPosition;
        notifyDataSetChanged();
    }

    public int getSelectedId() {
        return mSelectedPosition;
    }
}
