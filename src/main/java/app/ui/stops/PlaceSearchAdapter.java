/*
 * Holds the autocomplete suggestions shown in a RecyclerView and exposes them to filtering. Each
 * getFilter call builds a new PlaceAutocompleteFilter, which reads the client and style from here
 * and writes the predictions field back. Each row shows a prediction's primary and secondary text.
 */
package app.ui.stops;

import android.content.Context;
import android.graphics.Typeface;
import android.text.style.CharacterStyle;
import android.text.style.StyleSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Filter;
import android.widget.Filterable;

import androidx.recyclerview.widget.RecyclerView;

import com.google.android.libraries.places.api.Places;
import com.google.android.libraries.places.api.net.PlacesClient;

import java.util.ArrayList;

import app.ui.viewholder.TwoTextViewHolder;

import timber.log.Timber;

/**
 * A PlacesSearchAdapter that handles auto complete requests using the Places SDK.
 */

public class PlaceSearchAdapter extends RecyclerView.Adapter implements Filterable {

  
    /**
     * Current results returned by this adapter.
     */
    public ArrayList<Prediction> predictions = new ArrayList<>();

    /**
     * The character style used to highlight the user's query in the results.
     */
    public CharacterStyle boldStyle = new StyleSpan(Typeface.BOLD);

    /**
     * Created once from the context given to the constructor and shared by every filter this
     * adapter hands out.
     */
    public final PlacesClient placesClient;
    public int layoutId;
  
    public PlaceSearchAdapter(Context context, int layoutId) {
        // Initialize the places client.
        placesClient = Places.createClient(context);
        this.layoutId = layoutId;
    }

    @Override
    public Filter getFilter() {
        // Every call returns a fresh filter instance bound to this adapter.
        return new PlaceAutocompleteFilter(this);
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(layoutId, parent, false);
        return new TwoTextViewHolder(view);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        TwoTextViewHolder mHolder = (TwoTextViewHolder) holder;
        try {
            // The check skips binding when the list is empty; any other error during binding is
            // logged and leaves the row's old text.
            if (predictions != null && predictions.size() > 0) {
                mHolder.text1View.setText(predictions.get(position).primaryText);
                mHolder.text2View.setText(predictions.get(position).secondaryText);
            }
        } catch (Exception e){ Timber.d(e); }
    }

    @Override
    public int getItemCount() {
        // A null list counts as no rows.
        return predictions == null ? 0 : predictions.size();
    }

    /**
     * Holds the text descriptions for autocomplete suggestions.
     */
    public class Prediction {
        public String primaryText;
        public String secondaryText;
        public String fullText;

        public Prediction(String primaryText, String secondaryText, String fullText, String placeId) {
            this.primaryText = primaryText;
            this.secondaryText = secondaryText;
            this.fullText = fullText;
        }
    }
}
