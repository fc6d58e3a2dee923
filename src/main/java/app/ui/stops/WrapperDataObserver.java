/*
 * Relays the wrapped adapter's change notifications to HeaderWrapperAdapter. Before each relay it
 * recomputes hasItems, so getItemCount sees whether the wrapped list has become empty.
 */
package app.ui.stops;

import androidx.recyclerview.widget.RecyclerView;

public class WrapperDataObserver extends RecyclerView.AdapterDataObserver {

        public final HeaderWrapperAdapter owner;

        public WrapperDataObserver(HeaderWrapperAdapter owner) {
            this.owner = owner;
        }

        @Override
        public void onChanged() {
            owner.hasItems = owner.wrappedAdapter.getItemCount() > 0;
            owner.notifyDataSetChanged();
        }

        @Override
        public void onItemRangeInserted(int positionStart, int itemCount) {
            owner.hasItems = owner.wrappedAdapter.getItemCount() > 0;
            // Positions are forwarded as the wrapped adapter reports them, with no header offset
            // added.
            owner.notifyItemRangeInserted(positionStart, itemCount);
        }

        @Override
        public void onItemRangeChanged(int positionStart, int itemCount) {
            owner.hasItems = owner.wrappedAdapter.getItemCount() > 0;
            owner.notifyItemRangeChanged(positionStart, itemCount);
        }

        @Override
        public void onItemRangeRemoved(int positionStart, int itemCount) {
            owner.hasItems = owner.wrappedAdapter.getItemCount() > 0;
            owner.notifyItemRangeRemoved(positionStart, itemCount);
        }
    }
