/*
 * Shows search results in a list: the host passes a SearchResultsAdapter through setAdapter, and
 * each new view binds the inflated ListView to it with a 5-pixel divider.
 */
package es.syterel.ui;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;

import es.syterel.R;
import es.syterel.core.SearchResultsAdapter;

public final class ContactsListFragment extends Fragment {

    private SearchResultsAdapter adapter;
    /**
     * Call this before the view is built, because onCreateView binds whatever adapter is held at
     * that moment.
     */
    public final void setAdapter(SearchResultsAdapter adapterArg) {
        this.adapter = adapterArg;
    }

    @Override
    public final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    public final View onCreateView(LayoutInflater inflater, ViewGroup container,
                                   Bundle savedInstanceState) {

        ListView listView = (ListView)inflater.inflate(R.layout.search_fragment, container, false);
        listView.setDividerHeight(5);
        listView.setAdapter(adapter);
        return listView;
    }
}
