/*
 * Binds a list of SearchUser records to rows of R.layout.list_item, filling in the user id and
 * display name and picking a status icon and click action from the user's friend and approval
 * flags. getView reuses a recycled row when one is given and otherwise inflates one. It then
 * attaches a MoreMenuClickListener that carries the chosen action code. The four ActionItem menu
 * entries are built once in the constructor from the context's drawables.
 */
package es.syterel.core;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import ui.quickaction.items.ActionItem;

import es.syterel.R;
import es.syterel.model.SearchUser;

import java.util.ArrayList;
import java.util.List;

/**
 * Shows SearchUser rows, each with a status icon and a click action chosen from the user's
 * friend and waiting-for-approval flags.
 */
public final class FriendListAdapter extends ArrayAdapter {
	
    /**
     * Same list that is handed to the ArrayAdapter superclass, and getCount and getFriend read it
     * directly. Every element must be a SearchUser, or the cast in getFriend throws
     * ClassCastException.
     */
    private List items = new ArrayList();
	/**
	 * Holds views of whichever row getView bound most recently; reassigned on every call.
	 */
	private TextView userNameView;
    private TextView displayNameView;
	private ImageView moreIconView;
	Context context;
	/**
	 * Menu entries created once per adapter in the constructor rather than per row.
	 */
	ActionItem addAction;
	ActionItem removeAction;
	ActionItem acceptAction;
	ActionItem waitingAction;	 
	
	@Override
	public final Object getItem(int position) { 
		return getFriend(position);
	}
	
	public FriendListAdapter(Context context, List items) {
		super(context, R.layout.list_item, items);
		this.context = context;
		this.items = items;
		
		addAction = new ActionItem(1, "Add", context.getResources().getDrawable(R.drawable.ic_add));
    	removeAction = new ActionItem(2, "Remove", context.getResources().getDrawable(R.drawable.ic_remove));
    	acceptAction  = new ActionItem(3, "Accept", context.getResources().getDrawable(R.drawable.ic_accept));
    	waitingAction = new ActionItem(3, "Waiting", context.getResources().getDrawable(R.drawable.ic_waiting));
		
	}
	
	@Override
	public final int getCount() {
		return this.items.size();
	}
	
	private SearchUser getFriend(int position) {
		return (SearchUser) this.items.get(position);
	}
	
	@Override
	public final View getView(int position, View view, ViewGroup parent) {
		
		View rowView = view;
		// Inflates only when no recycled row is offered. A recycled row still has its old text,
		// icon and listener, which is why every field and the click listener are set again below.
		if (rowView == null) {
			LayoutInflater inflater = (LayoutInflater) getContext().getSystemService(
					Context.LAYOUT_INFLATER_SERVICE); 
			rowView = inflater.inflate(R.layout.list_item, parent, false);  
		}
		
		// get item and fill fields with item data
		SearchUser rowItem = getFriend(position);
		userNameView = (TextView) rowView.findViewById(R.id.user_name);
        displayNameView = (TextView) rowView.findViewById(R.id.display_name);
        moreIconView = (ImageView) rowView.findViewById(R.id.i_more);     

        moreIconView.setImageResource(R.drawable.ic_list_more);
        // The numeric user id goes through String.valueOf because setText with an int would be
        // taken as a string resource id.
        userNameView.setText(String.valueOf(rowItem.getUserId())); 
        displayNameView.setText(rowItem.getDisplayName());
        
        ImageView icon = (ImageView) rowView.findViewById(R.id.status_icon);  
	     
        // Order matters: friend wins over both waiting flags, and waiting for my approval is checked
        // before waiting for his, so a user with both flags gets action 3.
        if (!rowItem.isFriend() && !rowItem.isWaitingForHisApproval() && !rowItem.isWaitingForMyApproval() ) {
        	
        	this.setOnClickAction(rowView, 1);
        	 icon.setImageResource(R.drawable.ic_red); // red;
        	 
        } else if (rowItem.isFriend() ){
        	
        	 this.setOnClickAction(rowView, 2);
        	 icon.setImageResource(R.drawable.ic_green); // green;
        	 
        } else if (!rowItem.isFriend() && rowItem.isWaitingForMyApproval() ) {//invited
        	
    		this.setOnClickAction(rowView, 3);
    		icon.setImageResource(R.drawable.ic_yellow); // yellow;
    		
    	} else if (!rowItem.isFriend() && rowItem.isWaitingForHisApproval() ) {
        	
        	this.setOnClickAction(rowView, 4);
        	icon.setImageResource(R.drawable.ic_yellow); // yellow;
        }
       
        return rowView;
	}
	
	private void setOnClickAction(View rowView, int action){
		
		// A new listener on each bind replaces any listener left from the row's earlier use; it
		// gets this adapter, the action code and the row.
		rowView.setOnClickListener(new MoreMenuClickListener(this, action, rowView));
	
	}

}
