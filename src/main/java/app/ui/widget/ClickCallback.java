/*
 * One callback that DebouncedClickListener invokes with the clicked view for each click it lets
 * through.
 */
package app.ui.widget;

import android.view.View;

/**
 * Receives the clicks that a DebouncedClickListener lets through.
 */
public interface ClickCallback {

    void onClick(View view);
}
