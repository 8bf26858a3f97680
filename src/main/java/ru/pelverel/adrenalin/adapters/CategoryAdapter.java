/*
 * Supplies one tile per Category to an AdapterView. getCount and getItem read the list passed to
 * the constructor, and getItemId is the position. getView inflates a tile or reuses a recycled
 * one, then fills in the name and a background picture. Child views are looked up once, and the
 * lookups are cached in a ViewHolder stored as the view's tag, so a recycled tile only has its
 * data rebound.
 */
package ru.pelverel.adrenalin.adapters;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.squareup.picasso.Picasso;

import java.util.List;

import ru.pelverel.adrenalin.R;
import ru.pelverel.adrenalin.models.videoclub.category.Category;

public class CategoryAdapter extends BaseAdapter {

    private Context ctx;
    LayoutInflater lInflater;
    /**
     * Kept as the caller's own list, not a copy. getCount and getItem read it directly, so the
     * caller's changes show up at the next redraw.
     */
    List<Category> objects;

    public CategoryAdapter(Context context, List<Category> listCategory) {
        ctx         =   context;
        objects     =   listCategory;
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
        // The position is the id, so an item's id changes whenever the list is reordered.
        return position;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        final Category p = (Category) getItem(position);
        ViewHolder holder;
        // A null convertView means there is no tile to recycle: inflate one and cache its children
        // in the tag. Otherwise read the holder back from the tag.
        if (convertView == null) {
            convertView = lInflater.inflate(R.layout.gv_videocategories, parent, false);
            holder = new ViewHolder();
            holder.name = convertView.findViewById(R.id.tvCategoryName);
            holder.fon = convertView.findViewById(R.id.imgBackground);
            convertView.setTag(holder);
        } else
            holder = (ViewHolder) convertView.getTag();

        // Concatenating with an empty string turns a null name into the text "null" rather than
        // passing null to setText.
        holder.name.setText("" + p.name);

        // If the layout has no imgBackground view, only the name is bound.
        if (holder.fon != null) {
            // FIT_XY stretches the picture to fill the whole tile, ignoring its aspect ratio.
            holder.fon.setScaleType(android.widget.ImageView.ScaleType.FIT_XY);

            // Ids 0, 9999, 10000 and 100000 get bundled drawables. Any other id falls to the
            // default branch, which loads the category's own image through Picasso.
            switch (p.id) {
                case 0: // ВСЕ
                    holder.fon.setImageResource(R.drawable.img_category_all);
                    break;
                case 10000: // НЕ ЗАКОНЧЕННОЕ
                    holder.fon.setImageResource(R.drawable.img_category_notfinish);
                    break;
                case 9999: // ИЗБРАННОЕ
                    holder.fon.setImageResource(R.drawable.img_category_favorites);
                    break;
                case 100000: // КОЛЛЕКЦИИ
                    holder.fon.setImageResource(R.drawable.img_category_collections);
                    break;
                default:
                    // image must not be null here; an empty string loads nothing and clears the
                    // picture a recycled cell still shows.
                    if(!p.image.isEmpty())
                        Picasso.get()
                                .load(p.image)
                                .into(holder.fon);
                    else
                        Picasso.get().load((String) null).into(holder.fon);
                    break;

            }
        }
        return convertView;
    }

    static class ViewHolder{
        TextView name;
        ImageView fon;
    }
}
