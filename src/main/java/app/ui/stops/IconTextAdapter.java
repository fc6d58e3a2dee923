/*
 * Shows rows that pair a title with an icon resource, taking the same index from two parallel
 * lists. The row count comes from the titles alone, so the icon list needs at least as many
 * entries.
 */
package app.ui.stops;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import java.util.List;

import app.ui.viewholder.ImageItemViewHolder;

public class IconTextAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
  
    public final List<String> titles;
    public final List<Integer> icons;
    public int layoutId;

    public IconTextAdapter(int layoutId, List<String> titles,List<Integer> icons) {
        this.layoutId = layoutId;
        this.titles=titles;
        this.icons=icons;
    }

    @Override
    public int getItemCount() {
        // A null title list shows an empty list instead of failing.
        return (titles != null) ? titles.size() : 0;
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        ImageItemViewHolder mHolder = (ImageItemViewHolder) holder;
        mHolder.titleView.setText(titles.get(position));
        // Each icon value is used as a drawable resource id.
        mHolder.iconView.setImageResource(icons.get(position));
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(layoutId, parent, false);
        return new ImageItemViewHolder(view);
    }
}
