/*
 * Wraps a ClickCallback in a View.OnClickListener that compares each click's elapsed-realtime
 * timestamp with the last click it let through.
 */
package app.ui.widget;

import android.os.SystemClock;
import android.view.View;

/**
 * Passes a click on to its callback, dropping the clicks that follow it too closely (a double tap
 * opens one screen, not two).
 */
public class DebouncedClickListener implements View.OnClickListener {

    public static final long MIN_INTERVAL_MS = 500L;

    public final ClickCallback callback;
    public long lastClickTime;

    public DebouncedClickListener(ClickCallback callback) {
        this.callback = callback;
    }

    @Override
    public void onClick(View v) {
        long now = SystemClock.elapsedRealtime();
        // Zero means no click has passed yet. A dropped click leaves lastClickTime unchanged, so
        // the gap counts from the last passed click: taps at 1000, 1300 and 1600 ms pass, drop and
        // pass.
        if (lastClickTime != 0L && now - lastClickTime < MIN_INTERVAL_MS) return;
        lastClickTime = now;
        callback.onClick(v);
    }
}
