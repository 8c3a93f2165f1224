/*
 * Builds the availability screen. The image shows the online or offline icon based on the stored
 * "available" preference, which defaults to true. Tapping the image passes it to
 * MainActivity.toggleAvailability. A text view shows the account name prefixed with a plus sign.
 */
package es.syterel.ui;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import es.syterel.R;
import es.syterel.activities.MainActivity;

public final class VisibilityFragment extends Fragment {

    /**
     * Reassigned on each onCreateView and reached by other classes in this package.
     */
    ImageView visibilityImage;

    @Override
    public final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public final View onCreateView(LayoutInflater inflater, ViewGroup container,
                                   Bundle savedInstanceState) {
        LinearLayout view = (LinearLayout)inflater.inflate(R.layout.configuration_activity,container,false);
        visibilityImage = (ImageView)view.findViewById(R.id.visibility_image);

        final SharedPreferences pref = getActivity().getSharedPreferences("SyteRel", Context.MODE_PRIVATE);
        if (pref.getBoolean("available",true)) {
            visibilityImage.setImageResource(R.drawable.online);
        }
        else {
            visibilityImage.setImageResource(R.drawable.offline);
        }

        final MainActivity activity = (MainActivity)getActivity();
        visibilityImage.setOnClickListener(new VisibilityClickListener(this,activity));

        TextView myUsername = ((TextView) view.findViewById(R.id.myUsername));
        // For example, an account name of 123 is displayed as +123.
        myUsername.setText("+" + activity.getAccountName());
        return view;
    }
}
