/*
 * Shows the friend list in a pull-to-refresh list bound to an adapter supplied through setAdapter.
 * When the stored firstSync flag is true on creation, it clears the flag and starts a sync behind
 * the updating dialog. Pulling the list, or tapping the update button shown when the adapter is
 * empty, calls syncContacts. That method requests a ContactsSync when the device is online and
 * otherwise shows the no-connection dialog.
 */
package es.syterel.ui;

import android.content.Context;
import android.content.SharedPreferences;
import android.content.SharedPreferences.Editor;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;

import com.handmark.pulltorefresh.library.PullToRefreshListView;

import es.syterel.R;
import es.syterel.activities.MainActivity;
import es.syterel.core.ContactsSync;
import es.syterel.core.FriendListAdapter;
import es.syterel.core.ServerClient;

public final class UsersFragment extends Fragment {

    private FriendListAdapter adapter;
    public final void setAdapter(FriendListAdapter adapterArg) {
        this.adapter = adapterArg;
    }
    private PullToRefreshListView listView;

    @Override
    public final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        SharedPreferences pref = getActivity().getSharedPreferences("SyteRel", Context.MODE_PRIVATE);
        Boolean firstSync = pref.getBoolean("firstSync", true);

        // The flag defaults to true and is set to false before syncing, so a failed first sync is
        // not retried here.
        if (firstSync){

            Editor prefEditor = pref.edit();
            prefEditor.putBoolean("firstSync", false);
            // commit() writes synchronously, so the flag is stored before the sync request is
            // made.
            prefEditor.commit();

            MainActivity activity = (MainActivity)getActivity();

            activity.showStatusDialog(-5);
            syncContacts();
        }
    }

    @Override
    public final void onDestroyView() {
        // Stops any running refresh animation before the view goes away; listView stays null if
        // onCreateView never ran.
        if(listView != null){
            listView.onRefreshComplete();
        }
        super.onDestroyView();
    }

    public final View onCreateView(LayoutInflater inflater, ViewGroup container,
                                   Bundle savedInstanceState) {

        LinearLayout layout = (LinearLayout)inflater.inflate(R.layout.users_fragment, container, false);
        listView = (PullToRefreshListView)layout.findViewById(R.id.pull_to_refresh_list);
        // setAdapter must be called beforehand, because isEmpty() below dereferences the adapter
        // directly.
        listView.setAdapter(adapter);
        listView.refreshDrawableState();

        listView.setOnRefreshListener(new RefreshListener(this));

        if (adapter.isEmpty()){
            layout.findViewById(R.id.no_contacts_found).setVisibility(View.VISIBLE);
            Button button = (Button) layout.findViewById(R.id.update_contacts_button);
            button.setVisibility(View.VISIBLE);
            button.setOnClickListener(new SyncButtonListener(this));
        }
        return layout;
    }

    /**
     * Package-private so RefreshListener and SyncButtonListener can trigger it; the offline branch
     * needs a MainActivity host.
     */
    final void syncContacts(){
        if (ServerClient.isOnline(getActivity())){
            ContactsSync.requestSync(getActivity());
        }
        else{
            ((MainActivity) getActivity()).showStatusDialog(-2);
        }
    }
}
