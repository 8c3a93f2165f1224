/*
 * Collects every phone number of the device's contacts that have one, turns each into a long with
 * a country prefix, and hands the list and a number-to-name map to a ContactsUploadTask on a new
 * thread. The country prefix is read from the "friends_finder" preferences. On first use it is
 * taken from the start of the account name and saved there. When there are no such contacts or no
 * number parses, "FRIENDS.RECEIVED" is broadcast at once with ok set to true; otherwise the upload
 * task sends that broadcast. requestSync only asks the system to sync contacts for the first app
 * account while online.
 */
package es.syterel.core;

import android.accounts.Account;
import android.accounts.AccountManager;
import android.content.ContentResolver;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.database.Cursor;
import android.os.Bundle;
import android.provider.ContactsContract;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;

import org.apache.log4j.Logger;

/**
 * Sends the contacts info to the server, and retrieves from the server the ones who are using 
 * the app.
 */
public final class ContactsSync {

	
	
	final Logger log = Logger.getLogger("SyncContacts");
	
	/**
	 * Codes are tried in this array's order, and the first one that prefixes the account name
	 * wins.
	 */
	private final Short[] countryCodes = CountryCodes.sortedCodes;
	
	/**
	 * Collects the phone numbers of the contacts and sends them to the server.
	 * @param context Application context
	 * @param account account of the user
	 */
	public final void syncContacts (Context context ,Account account)
	{
		
           // Retrieve contacts information
        List phones = new ArrayList ();
        // Keyed by the parsed number; if two contacts share a number, the last one read keeps its
        // name, while phones holds the number twice.
        Map names= new HashMap ();
        
          ContentResolver cr = context.getContentResolver();
          Cursor phoneCursor = null;

          // Only contacts flagged as having a phone number are listed; Phone._ID and Contacts._ID
          // both name the "_id" column, so the read in the loop finds the projected column.
          Cursor cur = cr.query(ContactsContract.Contacts.CONTENT_URI, new String[] {       ContactsContract.CommonDataKinds.Phone._ID     }, 
        "has_phone_number>0",
        null, null);
          
          final SharedPreferences settings = 
        		  context.getSharedPreferences("friends_finder",Context.MODE_PRIVATE);
          // -1 marks that no country code has been saved yet.
          int countryCode  = settings.getInt("countryCode", -1);

          if (cur.getCount() > 0) 
          {
        	  // we try to get which country are we in to get the full phone number if necessary
        	  if (countryCode == -1)
        	  {
        		  String accountName = account.name;
        		  
          
        		  for (int i =0;i<countryCodes.length;i++)
        		  {
        			  if (countryCode != -1)
        			  	break;
        			  // Example: for code 34 and an account name starting with "34", 34 is stored,
        			  // the loop stops, and later calls skip this search.
        			  if (accountName.startsWith(String.valueOf(countryCodes[i])))
        			  {
        				 countryCode = countryCodes[i];
        				 final SharedPreferences prefs = 
        						  context.getSharedPreferences("friends_finder",Context.MODE_PRIVATE);
        				SharedPreferences.Editor editor = prefs.edit();
        				 editor.putInt("countryCode", countryCode);
        				 editor.commit();
        			  }
        		  }
        	  }
        	  while (cur.moveToNext()) 
        	  {
              String id = cur.getString(cur.getColumnIndex(ContactsContract.Contacts._ID));
              // One query per contact; its cursor is closed once all of that contact's numbers are
              // read.
              phoneCursor=cr.query(ContactsContract.CommonDataKinds.Phone.CONTENT_URI,             
                       null, 
                       ContactsContract.CommonDataKinds.Phone.CONTACT_ID +" = ?", 
                       new String[] { id }, null);
               
               while (phoneCursor.moveToNext()) 
               {
            	   
             String phoneNumber= phoneCursor.getString(
                       phoneCursor.getColumnIndex(ContactsContract.CommonDataKinds.Phone.NUMBER));
             
             if (phoneNumber!=null && phoneNumber.length()>0 )
             {
            	 String displayName = phoneCursor.getString  (  phoneCursor.getColumnIndex( ContactsContract.Data.DISPLAY_NAME ));
            	 String phone;
            	 // we normalize the phone number
            	 String cleaned  = phoneNumber.replaceAll("[^0-9+]","");
            	 if (cleaned.startsWith("+"))
            	 {
            		 phone = cleaned.substring(1);
            	 }
            	 else 
            	 {
            		 phone = String.valueOf(countryCode) +cleaned;
            	 }
            	 Long value =null;
            	
            	 try{
                	 // A number that still does not parse, such as one with a '+' inside or more
                	 // digits than a long holds, is printed and skipped.
                	 value = Long.valueOf(phone);
                	 phones.add(value);
                	 names.put(value, displayName);
            	 }
            	
            	 catch(Exception e) 
            	 {
            		 e.printStackTrace();
            	 }
            
             }
               }
               phoneCursor.close();
           }

           // retrieve the id of those who are using the service


           if (phones.size()>0)
           {
        	   String username= account.name;     

	        	// send server request
	        	Map<String, String> dataField = new HashMap<String, String>();
	        	// The server gets the numbers as a JSON array of longs in the "contacts" field.
	        	dataField.put("contacts", new JSONArray(phones).toString());

	        	// the request runs on its own thread
	        	BackgroundRunner.startThread(new ContactsUploadTask(this, username, context, dataField, names));
	 
	   }
           else
        	   notifyContactsReceived(context, true);
          }
          else
        	  notifyContactsReceived(context, true);
          cur.close();

         
     
	}
	
	static void notifyContactsReceived(Context context, boolean ok)
	{
		Intent intent = new Intent( "FRIENDS.RECEIVED");
 		 // "ok" is false only when the upload failed.
 		 intent.putExtra("ok",ok);
 		 
             
    	 context.sendBroadcast(intent);
	}

	public static void requestSync(Context context) {
		Account _account =null;
		
		// Without a connection no sync is requested at all.
		if (ServerClient.isOnline(context))
		{
			AccountManager manager = AccountManager.get(context);
		    Account[] accounts = manager.getAccountsByType("es.syterel");
		    if (accounts != null && accounts.length > 0) {
		    	_account = accounts[0];
		    }
		    if (_account!=null && ServerClient.isOnline(context))
		       {
		    	 Bundle extras = new Bundle();
		    	    // These extras mark the sync as user-requested and ask the framework to run it
		    	    // ahead of others.
		    	    extras.putBoolean(ContentResolver.SYNC_EXTRAS_EXPEDITED, true);
		  	      extras.putBoolean(ContentResolver.SYNC_EXTRAS_MANUAL, true);
		  	      ContentResolver.requestSync(
							 _account,
						        ContactsContract.AUTHORITY,
						        extras); 
		    	   
		       }
		 
		}
		
	}
	
}
