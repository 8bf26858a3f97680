/*
 * Grid adapter for video files. Each cell shows the file name as a scrolling marquee, its size
 * text from getSizeInString, and a bar with playback position as a percentage of duration. Cells
 * are inflated once and recycled through a ViewHolder tag.
 */
package ru.pelverel.adrenalin.adapters;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ProgressBar;
import android.widget.TextView;

import java.util.List;

import ru.pelverel.adrenalin.R;
import ru.pelverel.adrenalin.models.videoclub.video.File;

public class FilesAdapter extends BaseAdapter {

    private final String TAG = getClass().getName();

    private Context ctx;
    LayoutInflater lInflater;
    private List<File> objects;

    public FilesAdapter(Context context, List<File> files) {
        ctx         =   context;
        objects     =   files;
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
        File f = (File) getItem(position);
        ViewHolder holder;

        if (convertView == null) {
            convertView = lInflater.inflate(R.layout.gv_files, parent, false);
            holder = new ViewHolder();

            holder.name     =   convertView.findViewById(R.id.tvFileName);
            holder.size     =   convertView.findViewById(R.id.tvFileSize);
            holder.progress =   convertView.findViewById(R.id.pBar1);

            convertView.setTag(holder);
        } else
            holder = (ViewHolder) convertView.getTag();

        holder.name.setText(f.name);
        // A marquee scrolls only while its TextView is selected, so both are set on every bind.
        holder.name.setEllipsize(TextUtils.TruncateAt.MARQUEE);
        holder.name.setSelected(true);

        holder.size.setText(f.getSizeInString());

        // 0 gives 0 without dividing, equal position and duration give 100, and otherwise e.g. 300
        // of 1200 gives 300 * 100 / 1200 = 25. equals compares the boxed values.
        if (f.position == 0)
            holder.progress.setProgress(0);
        else if(f.position.equals(f.duration))
            holder.progress.setProgress(100);
        else
            holder.progress.setProgress(f.position * 100 / f.duration);

        return convertView;
    }

    static class ViewHolder{
        TextView name;
        TextView size;
        ProgressBar progress;
    }
}
