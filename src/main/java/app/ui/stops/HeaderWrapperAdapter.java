/*
 * Shows the wrapped adapter's rows with route header rows placed between them. Headers are keyed
 * by their position in the combined list. A regular row's position is mapped back by subtracting
 * the number of headers at or before it. View type 0 is kept for headers and wrapped types are
 * shifted up by one. WrapperDataObserver relays the wrapped adapter's changes and updates
 * hasItems.
 */
package app.ui.stops;

import android.content.Context;
import android.util.SparseArray;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

/**
 * An adapter wrapper that inserts route header rows between the items of the wrapped adapter.
 */
public class HeaderWrapperAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    public final Context context;
    public RecyclerView.Adapter wrappedAdapter;
    /**
     * Keys are combined-list positions, which SparseArray keeps in ascending order;
     * toWrappedPosition also relies on each value's sectionedPosition.
     */
    public SparseArray<RouteItem> headers = new SparseArray<>();
    public int headerLayoutId;
    public boolean hasItems = true;

    public HeaderWrapperAdapter(Context context, int headerLayoutId, RecyclerView.Adapter wrappedAdapter) {
        this.headerLayoutId = headerLayoutId;
        this.wrappedAdapter = wrappedAdapter;
        this.context = context;
        wrappedAdapter.registerAdapterDataObserver(new WrapperDataObserver(this));
    }
  
    public boolean isHeaderPosition(int position) {
        return headers.get(position) != null;
    }

    public int toWrappedPosition(int position) {
        if (isHeaderPosition(position))
            return -1;

        // Example with headers at 0 and 3: position 5 counts both, giving an offset of -2 and
        // wrapped row 3; position 2 counts one and maps to row 1.
        int offset = 0;
        for (int i = 0; i < headers.size(); i++) {
            if (headers.valueAt(i).sectionedPosition <= position)
                offset--;
            else
                break;
        }
        return position + offset;
    }

    @Override
    public int getItemCount() {
        int itemsCount = 0;
        // When the wrapped adapter is empty the headers are hidden too, so the count is 0.
        if (hasItems) {
            itemsCount = wrappedAdapter.getItemCount();
            itemsCount += headers.size();
        }
        return itemsCount;
    }

    @Override
    public long getItemId(int position) {
        // Header ids count down from Integer.MAX_VALUE by header index, e.g. the second header
        // gets MAX_VALUE - 1.
        return isHeaderPosition(position) ?
                Integer.MAX_VALUE - headers.indexOfKey(position) :
                wrappedAdapter.getItemId(toWrappedPosition(position));
    }

    @Override
    public int getItemViewType(int position) {
        // Adding 1 keeps wrapped type 0 apart from the header type; onCreateViewHolder subtracts
        // it again.
        return isHeaderPosition(position) ? 0 :
                wrappedAdapter.getItemViewType(toWrappedPosition(position)) + 1;
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        if (isHeaderPosition(position)) {
            RouteViewHolder mHolder = (RouteViewHolder) holder;
            mHolder.fromView.setText(headers.get(position).fromText);
            mHolder.toView.setText(headers.get(position).toText);
            mHolder.distanceView.setText(headers.get(position).distance);
            mHolder.durationView.setText(headers.get(position).duration);
        } else {
            wrappedAdapter.onBindViewHolder(holder, toWrappedPosition(position));
        }
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        if (viewType == 0) {
            View view = LayoutInflater.from(context).inflate(headerLayoutId, parent, false);
            return new RouteViewHolder(view);
        } else {
            return wrappedAdapter.onCreateViewHolder(parent, viewType - 1);
        }
    }
}
