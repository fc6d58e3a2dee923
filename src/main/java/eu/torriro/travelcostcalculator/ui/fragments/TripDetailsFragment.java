/*
 * Shows the current trip's details: duration, distance, route summary, the cost lines as text, a
 * two-slice pie chart of tolls against fuel, and a list of toll tariffs. onCreateView binds the
 * views and sets up the tolls list. onActivityCreated observes the view model's trip data and
 * redraws everything whenever a non-null value arrives. A single-leg trip gets a flat tariff list.
 * With any other leg count, all tariffs go into one adapter wrapped by HeaderWrapperAdapter, which
 * places a route header before each leg's tariffs.
 */
package eu.torriro.travelcostcalculator.ui.fragments;

import android.graphics.Color;
import android.os.Bundle;
import android.text.SpannableString;
import android.text.style.ForegroundColorSpan;
import android.text.style.RelativeSizeSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.core.widget.NestedScrollView;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.Unbinder;

import com.github.mikephil.charting.charts.PieChart;
import com.github.mikephil.charting.data.PieData;
import com.github.mikephil.charting.data.PieDataSet;
import com.github.mikephil.charting.data.PieEntry;

import eu.torriro.travelcostcalculator.R;
import eu.torriro.travelcostcalculator.libs.GradientTextView;
import eu.torriro.travelcostcalculator.models.Leg;
import eu.torriro.travelcostcalculator.models.TripData;

import androidx.core.content.ContextCompat;

import java.util.ArrayList;
import java.util.Arrays;

import app.common.DimensionUtils;

import app.ui.stops.TariffAdapter;
import app.ui.stops.PositionComparator;
import app.ui.stops.RouteItem;
import app.ui.stops.HeaderWrapperAdapter;
import app.ui.listeners.PieChartSelectionListener;
import app.ui.listeners.ItemSpacingDecoration;
import app.ui.base.LifecycleFragment;

import timber.log.Timber;

public class TripDetailsFragment extends LifecycleFragment {

    @BindView(R.id.tv_duration)
    public TextView mTvDuration;
    @BindView(R.id.tv_distance)
    public TextView mTvDistance;
    @BindView(R.id.tv_summary)
    public TextView mTvSummary;
    @BindView(R.id.tv_total)
    public GradientTextView mTvTotal;
    @BindView(R.id.tv_tolls)
    public TextView mTvTolls;
    @BindView(R.id.tv_fuel)
    public TextView mTvFuel;
    @BindView(R.id.tv_consumption)
    public TextView mTvConsumption;
    @BindView(R.id.tv_person)
    public TextView mTvPerson;
    @BindView(R.id.recycler_tolls)
    public RecyclerView mRecyclerTolls;
    @BindView(R.id.nested_scroll_view)
    public NestedScrollView mNestedScrollView;
    @BindView(R.id.iv_return)
    public ImageView mIvReturn;
    @BindView(R.id.chart)
    public PieChart mChart;

    public Unbinder unbinder;
    /**
     * Set to the latest non-null trip the observer receives.
     */
    public TripData tripData;

    @Override
    public void onDestroy() {
        Timber.d("onDestroy %s", TripDetailsFragment.class.getSimpleName());
        super.onDestroy();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View rootView = inflater.inflate(R.layout.fragment_trip_details, container, false);
        unbinder = ButterKnife.bind(this, rootView);

        // The list's own size does not depend on its contents, so it can skip re-measuring when
        // the observer swaps adapters or notifies changes.
        mRecyclerTolls.setHasFixedSize(true);

        LinearLayoutManager layoutManager = new LinearLayoutManager(context);
        layoutManager.setOrientation(RecyclerView.VERTICAL);
        mRecyclerTolls.setLayoutManager(layoutManager);
        mRecyclerTolls.addItemDecoration(new ItemSpacingDecoration(this, null));

        setupPortrait(rootView);
        return rootView;
    }

    private void setupPortrait(View rootView) {
        // The drag line is hidden only on tablets (DimensionUtils.isTablet). The null check covers
        // layouts that have no drag line.
        if (DimensionUtils.isTablet(getContext())) {
            // hide the drag line of the bottom sheet
            if (rootView.findViewById(R.id.bottom_sheet_drag_line) != null) {
                rootView.findViewById(R.id.bottom_sheet_drag_line).setVisibility(View.INVISIBLE);
            }
        }
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);

        getViewModel().tripData.observe(lifecycleHolder, tripData -> {
            // Null values are ignored, leaving whatever the screen last showed.
            if (tripData != null) {
                TripDetailsFragment.this.tripData = tripData;

                mChart.getDescription().setEnabled(false);

                mChart.setCenterTextSize(10f);
                mChart.setHoleRadius(85f);
                mChart.setHoleColor(ContextCompat.getColor(context, R.color.colorPrimaryDark));
                mChart.setCenterTextColor(ContextCompat.getColor(context, R.color.controls_normal));

                // enable/disable the legend
                mChart.getLegend().setEnabled(false);

                // Each slice is its cost as a whole percentage of total cost, rounded. Tolls 1 and
                // fuel 2 with total 3 give 33 and 67. Entry 0 is tolls and entry 1 is fuel, and
                // the colour array, center text and highlight below all rely on that order.
                ArrayList<PieEntry> yvalues = new ArrayList<>();
                yvalues.add(new PieEntry(
                        Math.round(tripData.getResultData().getTollsCost() * 100 / tripData.getResultData().getTotalCost())));
                yvalues.add(new PieEntry(
                        Math.round(tripData.getResultData().getFuelCost() * 100 / tripData.getResultData().getTotalCost())));

                // create pie data set
                PieDataSet dataSet = new PieDataSet(yvalues, "Quarterly Revenues 2015");
                // Colours follow entry order: accent for the tolls slice, primary for the fuel
                // slice.
                dataSet.setColors(new int[]{ContextCompat.getColor(context, R.color.colorAccent), ContextCompat.getColor(context, R.color.colorPrimary)});
                dataSet.setSliceSpace(2);
                dataSet.setValueTextColor(Color.MAGENTA);
                dataSet.setValueTextSize(12f);
                dataSet.setDrawValues(false);
                // create pie data object and set to chart
                PieData pieData = new PieData(dataSet);

                // update pie chart
                mChart.setCenterText(generateCenterText(yvalues.get(0), getResources().getString(R.string.tolls)));
                mChart.setOnChartValueSelectedListener(new PieChartSelectionListener(this, yvalues));
                mChart.setData(pieData);
                // highlight the first slice
                mChart.highlightValue(0, 0);

                mTvDuration.setText(tripData.getDuration().getText());
                // The distance is shown in parentheses only when it is non-empty; an empty value
                // leaves the view's existing text in place.
                if (!"".equals(tripData.getDistance().getText())) {
                    mTvDistance.setText("(" + tripData.getDistance().getText() + ")");
                }

                // Likewise, the summary goes through the "via" format only when it is non-empty.
                if (!"".equals(tripData.getSummary())) {
                    mTvSummary.setText(String.format(getString(R.string.via), tripData.getSummary()));
                }

                // Each cost line fills a format string from resources with one value from the
                // result data.
                mTvTolls.setText(String.format(getString(R.string.tolls_ftdc),
                        tripData.getResultData().getTollsCost()));
                mTvTotal.setText(String.format(getString(R.string.total_ftdc), tripData.getResultData().getTotalCost()));
                mTvFuel.setText(String.format(getString(R.string.fuel_ftdc), tripData.getResultData().getFuelCost()));
                mTvConsumption.setText(String.format(getString(R.string.consumption_ftdc),
                        tripData.getResultData().getLitersGonnaNeedForTrip()));
                mTvPerson.setText(String.format(getString(R.string.per_person_ftdc), tripData.getResultData().getPersonCost()));

                // With exactly one leg, its tariffs go straight into a TariffAdapter with the ads
                // flag from the premium view model. The loop runs once, just to reach that single
                // key.
                if (tripData.getLegs().size() == 1) {
                    for (Leg leg : tripData.getLegs().keySet()) {
                        TariffAdapter tariffAdapter = new TariffAdapter(context, tripData.getLegs().get(leg),
                                tripData.getTripSettings().getVehicleType(), getPremiumViewModel().adsEnabled.getValue());
                        mRecyclerTolls.setAdapter(tariffAdapter);
                    }
                } else {
                    // With any other leg count, one adapter collects every leg's tariffs in key
                    // order. Each leg also gets a RouteItem whose first argument is totalTolls,
                    // the number of tariffs from earlier legs.
                    TariffAdapter tariffAdapter = new TariffAdapter(context, new ArrayList<>(),
                            tripData.getTripSettings().getVehicleType(), false);
                    int totalTolls = 0;
                    ArrayList<RouteItem> routeItems = new ArrayList<>();
                    for (Leg leg : tripData.getLegs().keySet()) {
                        routeItems.add(new RouteItem(totalTolls, leg.getStartAddress(), leg.getEndAddress(),
                                "(" + leg.getDistance(getContext()).getText() + ")"
                                , leg.getDuration(getContext()).getText()));
                        tariffAdapter.tariffs.addAll(tripData.getLegs().get(leg));
                        tariffAdapter.notifyDataSetChanged();
                        totalTolls += tripData.getLegs().get(leg).size();
                    }

                    RouteItem[] routeItemArray = new RouteItem[routeItems.size()];
                    HeaderWrapperAdapter headerAdapter = new HeaderWrapperAdapter(context,
                            R.layout.toll_section_holder, tariffAdapter);
                    routeItemArray = routeItems.toArray(routeItemArray);
                    // The header map is emptied before new headers are placed, so each position
                    // holds only headers from this pass.
                    headerAdapter.headers.clear();
                    Arrays.sort(routeItemArray, new PositionComparator(headerAdapter));
                    int headersBefore = 0;
                    for (RouteItem itemHeader : routeItemArray) {
                        // Each header is shifted down by the headers already placed. Headers with
                        // firstPosition 0 and 2 land at 0 and 3, giving header, two tariffs,
                        // header, then the next leg's tariffs.
                        int position = itemHeader.firstPosition + headersBefore;
                        itemHeader.sectionedPosition = position;
                        headerAdapter.headers.append(position, itemHeader);
                        headersBefore++;
                    }
                    headerAdapter.notifyDataSetChanged();
                    mRecyclerTolls.setAdapter(headerAdapter);
                }
                // The return icon shows only for return trips and is otherwise removed from the
                // layout.
                mIvReturn.setVisibility(tripData.getTripSettings().isReturnTrip() ? View.VISIBLE : View.GONE);
            }
        });
    }

    /**
     * Builds the two-line chart center text, with the description above the value and a percent
     * sign: desc "Tolls" and value 25 give "Tolls\n25.0%". The description is drawn at double
     * size, and the newline and value at 1.5 times size in gray.
     */
    public final SpannableString generateCenterText(PieEntry pieEntry, String desc) {
        SpannableString content = new SpannableString(desc + "\n" + pieEntry.getValue() + "%");
        content.setSpan(new RelativeSizeSpan(2f), 0, desc.length(), 0);
        content.setSpan(new RelativeSizeSpan(1.5f), desc.length(), content.length(), 0);
        content.setSpan(new ForegroundColorSpan(Color.GRAY), desc.length(), content.length(), 0);
        return content;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Unbinding sets to null the view fields that the observer writes to.
        unbinder.unbind();
    }
}
