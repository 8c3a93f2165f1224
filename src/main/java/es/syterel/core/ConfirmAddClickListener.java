/*
 * Handles a tap on a search result's add button by asking for confirmation in an alert dialog
 * built on the adapter's context; only the yes button leads further, to ConfirmYesClickListener.
 */
package es.syterel.core;

import android.app.AlertDialog;
import android.view.View;

import es.syterel.R;

/**
 * Click listener.
 */
final class ConfirmAddClickListener implements View.OnClickListener {

	final SearchResultsAdapter adapter;

	ConfirmAddClickListener(SearchResultsAdapter adapter) {
		this.adapter = adapter;
	}

	@Override
	public final void onClick(View v) {
		// The tapped view v goes to the yes handler, which finds the row's user id from it; the no
		// button has a null listener and only closes the dialog.
		new AlertDialog.Builder(adapter.context).setIcon(android.R.drawable.ic_dialog_alert)
				.setTitle(adapter.context.getText(R.string.app_name)).setMessage(adapter.context.getText(R.string.confirm))
				.setPositiveButton("yes", new ConfirmYesClickListener(this, v)).setNegativeButton("no", null).show();
	}
}
