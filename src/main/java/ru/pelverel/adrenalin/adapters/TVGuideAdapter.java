/*
 * Lists TV guide entries in lv_tvguide rows, each with the day and start-end time, the title and a
 * bar for the share of the programme already aired. Start and end arrive as strings in the
 * yyyy-MM-dd'T'HH:mm:ss pattern. getDateInString parses them into Calendars, and toFormatDay and
 * toFormatTime reformat them in the device locale. getProgress compares them with the current
 * time. Rows are recycled through a ViewHolder kept in each view's tag.
 */
package ru.pelverel.adrenalin.adapters;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ProgressBar;
import android.widget.TextView;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.List;
import java.util.Locale;
import java.util.Objects;

import ru.pelverel.adrenalin.R;
import ru.pelverel.adrenalin.models.tv.channels.TVGuide;

public class TVGuideAdapter extends BaseAdapter {

    private final List<TVGuide> objects;

    LayoutInflater lInflater;

    public TVGuideAdapter(Context context, List<TVGuide> tvGuide) {
        objects = tvGuide;
        lInflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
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
        TVGuide s = (TVGuide) getItem(position);
        if (view == null) {
            _view = lInflater.inflate(R.layout.lv_tvguide, parent, false);
            holder = new ViewHolder();
            holder.time = _view.findViewById(R.id.tvTVGuideTime);
            holder.title = _view.findViewById(R.id.tvTVGuideName);
            holder.progress = _view.findViewById(R.id.pbTVGuide);
            _view.setTag(holder);
        } else {
            holder = (ViewHolder) _view.getTag();
        }


        // A programme from 20:00 to 21:30 shows as the day of month and short weekday, followed by
        // "20:00-21:30".
        holder.time.setText(String.format("%s %s-%s", toFormatDay(s.start), toFormatTime(s.start), toFormatTime(s.end)));
        holder.title.setText(s.title);
        // Example: start 20:00, end 22:00 and now 20:30 give 1,800,000 ms elapsed out of 7,200,000
        // ms, so 1,800,000 * 100 / 7,200,000 = 25.
        int progress = getProgress(s.start, s.end);
        // The bar appears only for a positive value, so it is hidden for a programme that has not
        // started yet (negative) or has just begun (0).
        if (progress > 0) {
            holder.progress.setMax(100);
            holder.progress.setProgress(progress);
            holder.progress.setVisibility(View.VISIBLE);
        } else
            holder.progress.setVisibility(View.GONE);
        return _view;
    }

    /**
     * Parses the string with the given format into a Calendar in the default time zone. On a
     * ParseException it prints the stack trace and returns null.
     */
    public Calendar getDateInString(String dateString, SimpleDateFormat dateFormat) {
        Calendar cal = Calendar.getInstance();
        try {
            Date date = Objects.requireNonNull(dateFormat.parse(dateString));
            cal.setTime(date);
            return cal;

        } catch (ParseException e) {
            e.printStackTrace();
            return null;
        }
    }

    public String toFormatTime(String dateString) {
        // Locale.ROOT keeps parsing of the fixed pattern independent of the device locale, while
        // the output uses the default locale.
        SimpleDateFormat dateFormat = new SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss", Locale.ROOT);
        SimpleDateFormat formatTime = new SimpleDateFormat("HH:mm", Locale.getDefault());
        Calendar cal = getDateInString(dateString, dateFormat);
        return formatTime.format(cal.getTime());

    }

    public String toFormatDay(String dateString) {
        SimpleDateFormat dateFormat = new SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss", Locale.ROOT);
        // "dd E" yields a two-digit day of month followed by the abbreviated weekday name in the
        // default locale.
        SimpleDateFormat formatTime = new SimpleDateFormat("dd E", Locale.getDefault());
        Calendar cal = getDateInString(dateString, dateFormat);
        return formatTime.format(cal.getTime());

    }

    public int getProgress(String startDate, String endDate) {
        SimpleDateFormat dateFormat = new SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss", Locale.ROOT);
        long curtime = Calendar.getInstance().getTimeInMillis();
        Calendar start = getDateInString(startDate, dateFormat);
        Calendar end = getDateInString(endDate, dateFormat);
        long duration = end.getTimeInMillis() - start.getTimeInMillis();
        // The elapsed time is multiplied by 100 before the division so that integer division keeps
        // whole-percent precision, and the long result is then cast to int.
        return (int) ((curtime - start.getTimeInMillis()) * 100 / duration);
    }

    static class ViewHolder {
        TextView time;
        TextView title;
        ProgressBar progress;
    }
}
