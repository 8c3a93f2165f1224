package es.syterel.ui;

import android.view.View;
import android.widget.ImageView;

import es.syterel.activities.MainActivity;

/**
 * Forwards taps to MainActivity.toggleAvailability; attach only to an ImageView, or the cast fails.
 */
final class VisibilityClickListener implements View.OnClickListener {

    final VisibilityFragment fragment;
    final MainActivity activity;

    VisibilityClickListener(VisibilityFragment fragment, MainActivity activity) {
        this.fragment = fragment;
        this.activity = activity;
    }

    public final void onClick(View view) {
        this.activity.toggleAvailability((ImageView)view);
    }
}
