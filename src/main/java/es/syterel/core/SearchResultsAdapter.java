/*
 * Fills the user search result list: each row shows a user's id, display name and an add button
 * whose tap goes through ConfirmAddClickListener. The list given to the constructor is passed to
 * the superclass and also kept here, so getCount and getItem read that same caller-owned list.
 */
package es.syterel.core;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ImageButton;
import android.widget.TextView;

import es.syterel.R;
import es.syterel.model.SearchUser;

import java.util.ArrayList;
import java.util.List;

/**
 * Custom ArrayAdapter for the user search results list. This adapter maintains a List of SearchUser
 * objects that is used to populate the row widgets.
 */
public final class SearchResultsAdapter extends ArrayAdapter<SearchUser> {

	/**
	 * Kept for ConfirmAddClickListener, which builds its dialog on it and casts it to
	 * MainActivity.
	 */
	Context context;
	private List<SearchUser> items = new ArrayList<SearchUser>();

	public SearchResultsAdapter(Context context, List<SearchUser> users) {
		super(context, R.layout.list_search_items, users);
		this.context = context;
		// Replaces the initial empty list; from here both this class and the superclass read one
		// list object.
		this.items = users;
	}

	@Override
	public final int getCount() {
		return items.size();
	}

	private SearchUser getUser(int position) {
		return items.get(position);
	}

	@Override
	public final SearchUser getItem(int position) {
		return getUser(position);
	}

	@Override
	public final View getView(int position, View view, ViewGroup parent) {
		// A recycled row is reused as is; only a null view is inflated.
		if (view == null) {
			LayoutInflater inflater = (LayoutInflater) getContext().getSystemService(Context.LAYOUT_INFLATER_SERVICE);
			view = inflater.inflate(R.layout.list_search_items, parent, false);
		}

		final SearchUser pos = getUser(position);
		final TextView userNameView, displayNameView;
		final ImageButton plusImage;

		userNameView = (TextView) view.findViewById(R.id.user_name);
		displayNameView = (TextView) view.findViewById(R.id.display_name);
		plusImage = (ImageButton) view.findViewById(R.id.action_button);

		// Written as plain decimal digits because ConfirmYesClickListener parses this same text
		// back into a Long when the add is confirmed.
		userNameView.setText(String.valueOf(pos.getUserId()));
		displayNameView.setText(pos.getDisplayName());
		// A new listener is set on every bind, so a recycled row never keeps a stale one; the id
		// it acts on is read from the row at click time.
		plusImage.setOnClickListener(new ConfirmAddClickListener(this));

		return view;
	}
}
