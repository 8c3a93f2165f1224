/*
 * Shows the welcome message: the inflated layout is a single TextView, which is set to bold and
 * given the welcome string.
 */
package es.syterel.ui;

import android.graphics.Typeface;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import es.syterel.R;

public final class WelcomeFragment extends Fragment {

    @Override
    public final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

    }

    @Override
    public final View onCreateView(LayoutInflater inflater, ViewGroup container,
                                   Bundle savedInstanceState) {
        TextView text = (TextView)inflater.inflate(R.layout.info_fragment, container, false);
        // A null typeface with the bold style selects the default font in bold;
        // DEFAULT_BOLD.getStyle() supplies that bold style value.
        text.setTypeface(null, Typeface.DEFAULT_BOLD.getStyle());
        text.setText(R.string.welcome);
        return text;
    }

}
