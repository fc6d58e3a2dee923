/*
 * Caches the two platform text views of a list row when the holder is made, so binding only has to
 * set their text. Either field is null if the inflated layout lacks that id.
 */
package app.ui.viewholder;

import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

/**
 * A row with two lines of text, as in android.R.layout.simple_list_item_2.
 */
public class TwoTextViewHolder extends RecyclerView.ViewHolder {

    public TextView text1View;
    public TextView text2View;

    public TwoTextViewHolder(View itemView) {
        super(itemView);
        text1View = itemView.findViewById(android.R.id.text1);
        text2View = itemView.findViewById(android.R.id.text2);
    }
}
