/*
 * Fills a RecyclerView with button_main cards built from MainButton entries. Each entry supplies a
 * background resource, a string resource for the name and an image resource. onCreateViewHolder
 * inflates a card, and the ViewHolder caches its four views. onBindViewHolder reads the entry
 * through getItem, applies the three resources and makes a click on the card show a short Toast
 * with the button's name.
 */
package ru.pelverel.adrenalin.adapters;

import android.content.Context;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.cardview.widget.CardView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;

import java.util.List;

import ru.pelverel.adrenalin.R;
import ru.pelverel.adrenalin.models.MainButton;

public class RecyclerViewAdapter extends RecyclerView.Adapter<RecyclerViewAdapter.ViewHolder> {

    private Context mContext;
    private List<MainButton> mButton;
    private final String TAG = getClass().getName();

    public class ViewHolder extends RecyclerView.ViewHolder {
        CardView cardView;
        ConstraintLayout background;
        ImageView image;
        TextView name;

        public ViewHolder(View itemView) {
            super(itemView);
            cardView = itemView.findViewById(R.id.cvMainButton);
            background = itemView.findViewById(R.id.LayoutBackGround);
            image = itemView.findViewById(R.id.ivImage);
            name = itemView.findViewById(R.id.tvName);

        }
    }

    public RecyclerViewAdapter(Context mContext, List<MainButton> lButton) {
        this.mContext = mContext;
        this.mButton = lButton;
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        Log.d(TAG, "onCreateViewHolder");
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.button_main, parent, false);
        return new ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, final int position) {
        Log.d(TAG, "onBindViewHolder");
        // getItem returns Object, so the result is cast back to MainButton; it is a plain list
        // lookup by position.
        final MainButton button = (MainButton) getItem(position);
        Log.d(TAG, "onBindViewHolder - " + button.btnName);
        // btnColor is passed as a resource id, so it must name a drawable or color resource rather
        // than a color value.
        holder.background.setBackgroundResource(button.btnColor);
        holder.name.setText(button.btnName);
        // btnImage is likewise a drawable resource id.
        holder.image.setImageResource(button.btnImage);

        holder.cardView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // getText resolves btnName as a string resource id, the same one shown on the
                // card's name view.
                Toast.makeText(mContext, mContext.getText(button.btnName), Toast.LENGTH_SHORT).show();
            }
        });
    }

    public Object getItem(int position) {
        return mButton.get(position);
    }

    @Override
    public int getItemCount() {
        // The list is sized directly, so the constructor needs a non-null list.
        return mButton.size();
    }

}
