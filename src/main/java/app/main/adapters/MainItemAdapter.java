/*
 * Binds a list of ItemsViewModel entries to RecyclerView rows, each showing the entry's image and
 * text. onCreateViewHolder inflates a row and wraps it in an ItemViewHolder, which looks up its
 * two views and loads a font once. onBindViewHolder then fills those views for a position and
 * applies the holder's stored font, so the font is not reloaded on every bind.
 */
package app.main.adapters;

import android.graphics.Typeface;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.core.content.res.ResourcesCompat;
import androidx.recyclerview.widget.RecyclerView;

import com.mireno.keyboard.alphaapps.avrokeyboard.R;

import app.items.ItemsViewModel;

import java.util.List;

public final class MainItemAdapter extends RecyclerView.Adapter {

    /**
     * Same list object the caller passed in, so the caller's later edits appear only after the
     * adapter is notified.
     */
    public final List<ItemsViewModel> items;

    public MainItemAdapter(List<ItemsViewModel> mList) {
        items = mList;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Passing false for attachToRoot lets RecyclerView attach the row itself, while parent
        // still supplies the layout params.
        View view = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.main_recyclerview_list, parent, false);

        return new ItemViewHolder(view);
    }

    @Override
    public int getItemCount() {
        return items.size();
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        // The cast holds because onCreateViewHolder builds only ItemViewHolder instances, whatever
        // the view type.
        final ItemViewHolder itemHolder = (ItemViewHolder) holder;
        final ItemsViewModel itemsViewModel = items.get(position);
        itemHolder.icon.setImageResource(itemsViewModel.image);
        itemHolder.label.setText(itemsViewModel.text);
        itemHolder.label.setTypeface(itemHolder.typeface);
    }

    public static final class ItemViewHolder extends RecyclerView.ViewHolder {

        public final ImageView icon;
        public final TextView label;
        public Typeface typeface;

        public ItemViewHolder(View ItemView) {
            super(ItemView);

            icon = (ImageView) itemView.findViewById(R.id.imageview);

            label = (TextView) itemView.findViewById(R.id.textView);

            // Loaded in the constructor, so the font resource is fetched once per holder rather
            // than once per bind.
            this.typeface = ResourcesCompat.getFont(this.itemView.getContext(), R.font.ff);

        }
    }
}
