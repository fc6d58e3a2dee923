/*
 * Binds the five views a StopsFragment uses. The constructor finds each one by id in the inflated
 * root, casts it and sets the matching fragment field. unbind clears those fields and the stored
 * target, so it can run only once.
 */
package eu.torriro.travelcostcalculator.ui.fragments;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.core.widget.NestedScrollView;

import butterknife.Unbinder;

import com.woxthebox.draglistview.DragListView;

import eu.torriro.travelcostcalculator.R;
import eu.torriro.travelcostcalculator.libs.RippleImageView;

import butterknife.internal.Utils;

public class StopsFragment_ViewBinding implements Unbinder {
  public StopsFragment target;

  public StopsFragment_ViewBinding(StopsFragment target, View source) {
    this.target = target;

    // A missing id or a wrong view type throws here, with the field name from the description
    // string in the message.
    target.mDragList = Utils.findRequiredViewAsType(source, R.id.drag_list, "field 'mDragList'", DragListView.class);
    target.mNestedScrollView = Utils.findRequiredViewAsType(source, R.id.nested_scroll_view, "field 'mNestedScrollView'", NestedScrollView.class);
    target.mBackButton = Utils.findRequiredViewAsType(source, R.id.iv_back, "field 'mBackButton'", RippleImageView.class);
    target.mPointsContainer = Utils.findRequiredViewAsType(source, R.id.points_container, "field 'mPointsContainer'", LinearLayout.class);
    target.mTvDone = Utils.findRequiredViewAsType(source, R.id.tv_done, "field 'mTvDone'", TextView.class);
  }

  @Override
  public void unbind() {
    StopsFragment target = this.target;
    // target is null only after an earlier unbind.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mDragList = null;
    target.mNestedScrollView = null;
    target.mBackButton = null;
    target.mPointsContainer = null;
    target.mTvDone = null;
  }
}
