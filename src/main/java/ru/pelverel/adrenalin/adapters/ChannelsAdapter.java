/*
 * Fills a ListView with one row per TVChannel: number and name, logo, favourite mark, and the
 * programme now on with a progress bar. getView gets the current TVGuide from the channel and
 * formats its start and end with toFormatDay and toFormatTime. It then asks getProgress for the
 * elapsed percentage. All three helpers parse timestamps of the form yyyy-MM-dd'T'HH:mm:ss through
 * getDateInString and build fresh SimpleDateFormat objects on every call. Rows are recycled
 * through a ViewHolder kept in the view tag.
 */
package ru.pelverel.adrenalin.adapters;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.squareup.picasso.Picasso;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.List;
import java.util.Locale;
import java.util.Objects;

import ru.pelverel.adrenalin.R;
import ru.pelverel.adrenalin.models.tv.channels.TVChannel;
import ru.pelverel.adrenalin.models.tv.channels.TVGuide;

public class ChannelsAdapter extends BaseAdapter {

    LayoutInflater lInflater;
    /**
     * Kept as the caller's own list, not a copy.
     */
    private final List<TVChannel> objects;

    public ChannelsAdapter(Context context, List<TVChannel> channels) {
        objects = channels;
        lInflater =   (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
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
        final TVChannel p = (TVChannel) getItem(position);
        ViewHolder holder;
        if (convertView == null) {
            convertView = lInflater.inflate(R.layout.lv_channel, parent, false);
            holder = new ViewHolder();

            holder.title        =   convertView.findViewById(R.id.tvCurrentTVCategoryName);
            holder.image        =   convertView.findViewById(R.id.imgChannel);
            holder.favorite     =   convertView.findViewById(R.id.imgFavorite);
            holder.guide_title  =   convertView.findViewById(R.id.tvCurrentGuide);
            holder.guide_progress = convertView.findViewById(R.id.pbCurrentGuide);

            convertView.setTag(holder);
        } else
            holder = (ViewHolder) convertView.getTag();

        // %s accepts the number whatever its type, giving text like "7. Name".
        holder.title.setText(String.format("%s. %s", p.number, p.name));

        if (holder.image != null)
            Picasso.get()
                    .load(p.logoShort)
                    .into(holder.image);

        // Both branches set the icon, so a recycled row drops the previous channel's mark.
        if(p.favorite)
            holder.favorite.setImageResource(R.drawable.ic_favorite);
        else
            holder.favorite.setImageDrawable(null);


        TVGuide g = p.getCurrentGuide();

        // With no current programme, the guide text is emptied and the bar is hidden, so a
        // recycled row shows nothing left over from another channel.
        if(g != null) {
            // Gives the day and short weekday, the start and end as HH:mm joined by a dash, three
            // spaces, then the title.
            holder.guide_title.setText(String.format("%s %s-%s   %s",
                toFormatDay(g.start),
                toFormatTime(g.start),
                toFormatTime(g.end),
                g.title
            ));

            int progress = getProgress(g.start, g.end);

            // A result of 0 or below hides the bar. That covers a programme that has not started
            // and one less than one percent in, because of truncation.
            if(progress > 0) {

                // Max is set to 100 on each bind to match the percentage scale getProgress
                // returns.
                holder.guide_progress.setMax(100);
                holder.guide_progress.setProgress(progress);

                holder.guide_progress.setVisibility(View.VISIBLE);
            } else
                holder.guide_progress.setVisibility(View.GONE);


        } else{
            holder.guide_title.setText("");
            holder.guide_progress.setVisibility(View.GONE);
        }
        return convertView;
    }

    /**
     * Parses with the given format into a Calendar. On a ParseException it prints the stack trace
     * and returns null. requireNonNull covers the case where parse itself gives null.
     */
    public Calendar getDateInString(String dateString, SimpleDateFormat dateFormat){
        Calendar cal = Calendar.getInstance();
        try {

            cal.setTime(Objects.requireNonNull(dateFormat.parse(dateString)));
            return cal;
        } catch (ParseException e) {
            e.printStackTrace();
            return null;
        }
    }

    public String toFormatTime(String dateString) {
        // Parsing with Locale.ROOT keeps the fixed timestamp format independent of the device's
        // language. The output format below uses the device locale.
        SimpleDateFormat dateFormat = new SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss", Locale.ROOT);

        SimpleDateFormat sdf = new SimpleDateFormat("HH:mm", Locale.getDefault());

        return sdf.format(getDateInString(dateString, dateFormat).getTime());
    }
    public String toFormatDay(String dateString) {
        SimpleDateFormat dateFormat = new SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss", Locale.ROOT);

        // "dd E" yields the two-digit day of month and the abbreviated weekday name in the device
        // locale.
        SimpleDateFormat sdf = new SimpleDateFormat("dd E", Locale.getDefault());

        return sdf.format(getDateInString(dateString, dateFormat).getTime());
    }

    /**
     * Elapsed share of the programme as of now: (now - start) * 100 / (end - start), in
     * milliseconds. For a 60-minute programme 15 minutes in, 900000 * 100 / 3600000 = 25. Before
     * the start the result is negative, and after the end it is above 100.
     */
    public int getProgress(String start, String end) {
        SimpleDateFormat dateFormat = new SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss", Locale.ROOT);

        // Текущее время
        Calendar cal = Calendar.getInstance();
        Calendar start_cal = getDateInString(start, dateFormat);
        Calendar end_cal = getDateInString(end, dateFormat);

        long duration = end_cal.getTimeInMillis() - start_cal.getTimeInMillis();
        long current = cal.getTimeInMillis() - start_cal.getTimeInMillis();
        // Multiplying by 100 before dividing keeps whole-percent precision, and integer division
        // truncates toward zero.
        return (int) (current * 100 / duration);
    }

    static class ViewHolder{
        TextView title;
        ImageView image;
        ImageView favorite;
        TextView guide_title;
        ProgressBar guide_progress;
    }
}
