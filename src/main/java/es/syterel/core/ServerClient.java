package es.syterel.core;

import android.accounts.Account;
import android.accounts.AccountManager;
import android.accounts.NetworkErrorException;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

import com.google.android.gms.gcm.GoogleCloudMessaging;

import org.apache.log4j.Logger;
import es.syterel.exceptions.FriendsException;

import java.io.BufferedReader;
import java.io.InputStreamReader;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;

import org.apache.http.HttpResponse;
import org.apache.http.HttpStatus;
import org.apache.http.NameValuePair;
import org.apache.http.client.HttpClient;
import org.apache.http.client.entity.UrlEncodedFormEntity;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.message.BasicNameValuePair;

/**
 * Sends data to the server and returns the reply
 * This object should always block the caller thread 
 * 
 */
public final class ServerClient {

	private static final Logger log = Logger.getLogger("Network");
	
	
	static GoogleCloudMessaging gcmInstance;
    static String registrationId;
    
	private static String senderId = "YOUR_GCM_SENDER_ID";
	
	 /** Loads the saved registration id. If there is none, or the app version
	  *  has changed, registers the device again, sends the new id to the server
	  *  and saves it. Broadcasts the result. */
	public static void register(Context context)
	{
		// Two heartbeat broadcasts go out before any blocking work. Every server call in this
		// class starts the same way.
		sendHeartbeats(context);
		try
		{
        
        gcmInstance = GoogleCloudMessaging.getInstance(context);
       
        // Check if there is a saved registration ID stored on the device. It is
        // empty if none is found.
        final SharedPreferences prefs =
                context.getSharedPreferences("SyteRel",Context.MODE_PRIVATE);
        String registrationId;
        registrationId = prefs.getString("registration_id",  "");
        if (registrationId.isEmpty()) {
           registrationId="";
        } else {
            // A missing "appVersion" key reads as Integer.MIN_VALUE, which differs from any
            // ordinary versionCode, so the saved id is dropped.
            int lastVersion = prefs.getInt("appVersion", Integer.MIN_VALUE);
            int currentVersion = getAppVersion(context);
            if (lastVersion!=currentVersion) {            
           // The app version changed, so the saved registration ID is not used.
            	registrationId="";
            }
        }
        // The static field is set before the branch, so the final broadcast carries the saved id
        // when no new registration is needed.
        ServerClient.registrationId = registrationId;
        
        if (registrationId.isEmpty()) {
			if (gcmInstance==null)
				gcmInstance = GoogleCloudMessaging.getInstance(context);
			 
			// Register the device.
			ServerClient.registrationId =gcmInstance.register(senderId);
			// msg holds the id just returned by registration; it is sent to the server and saved
			// below.
			String msg =    ServerClient.registrationId;
			   
			sendHeartbeats(context);
			Account account = null;
			AccountManager manager = AccountManager.get(context);
		    // Only the first account of type "es.syterel" is used. With no account the
		    // server is not told, but the id is still saved locally.
		    Account[] accounts = manager.getAccountsByType("es.syterel");
		    if (accounts != null && accounts.length > 0) {
		    	account = accounts[0];
		    }
		    if (account!=null)
		    {
		    	String username= account.name;     
		        // A failed server update is printed and rethrown, so the id is not saved below and
		        // the next run registers and sends it again.
		        try
		        {
		        	// send update server request
		        	Map<String, String> dataField = new HashMap<String, String>();
		        	dataField.put("regId", msg);

		     
				    ServerClient.sendRequest(username, "updateGCMId", context, dataField);
						
		        }
		        catch (Exception e)
				{
					// log exception
			        e.printStackTrace();
					throw e;
				}
		     
		    }
			  
			String regid = ServerClient.registrationId;
			
			// Save the registration ID together with the app version.
			SharedPreferences savedPrefs = context.getSharedPreferences("SyteRel", Context.MODE_PRIVATE);
			// Saving the current versionCode with the id lets the version check above drop the id
			// after an app update.
			int appVersion = getAppVersion(context);
		    SharedPreferences.Editor editor = savedPrefs.edit();
		    editor.putString("registration_id", regid);
		    editor.putInt("appVersion", appVersion);
		    // commit() writes synchronously, which matches this method already blocking its
		    // caller.
		    editor.commit();
			
			
        }
        
        log.debug("device registered");
        Intent intent = new Intent("DEVICE.REGISTERED");
        // Receivers get the id in "googleCloudId", whether it was saved or newly registered.
        intent.putExtra("googleCloudId", ServerClient.registrationId);

        context.sendBroadcast(intent);
        
		} 
		catch (Exception e)
		{
			  // Any failure in register ends here as a "SERVER.ERROR" broadcast instead of
			  // "DEVICE.REGISTERED". Nothing is rethrown to the caller.
			  context.sendBroadcast(new Intent("SERVER.ERROR"));
			 
	 
		} 
       
	
	}
	
	/**
     * Gets the current app version.
     *
     * @return Current app version.
     */
    private static int getAppVersion(Context context) {
        try {
            PackageInfo packageInfo = context.getPackageManager()
                    .getPackageInfo(context.getPackageName(), 0);
            return packageInfo.versionCode;
        } catch (PackageManager.NameNotFoundException e) {
            // Failing to find the app's own package becomes an unchecked exception. Inside
            // register it is caught and turns into "SERVER.ERROR".
            throw new RuntimeException("Could not get package name: " + e);
        }
    }
    
    
    
	/**
	 * Create a new account on the server 
	 * @param username username of the account
	 * @param googleCloudId GCM registration id of the device
	 * @param imei IMEI of the device
	 * @param phoneNumber value sent in the "checked" field
	 * @param context Application context
	 * @return The server return code
	 * @throws NetworkErrorException
	 */
	public static String createAccount (String username,String googleCloudId,String imei,String phoneNumber, Context context) throws NetworkErrorException
	{
		sendHeartbeats(context);
		log.debug("Create Account "+username);
	
		String response;
		   
		try
			{
			    HttpClient httpClient = HttpClientFactory.createClient(context);
			    
				HttpPost postMethod =  new HttpPost("https://server.example:8443/SyteRelServer/AuthenticationServlet");
				
				// Setup the name/value pairs to be posted to the server
				List<NameValuePair> nameValuePairs = new ArrayList<NameValuePair>();
			
				nameValuePairs.add(new BasicNameValuePair("username", username));
				nameValuePairs.add(new BasicNameValuePair("action", "createAccountWithSMS"));
				nameValuePairs.add(new BasicNameValuePair("googleCloudId",googleCloudId));
				nameValuePairs.add(new BasicNameValuePair("imei",imei));
				nameValuePairs.add(new BasicNameValuePair("checked",phoneNumber));
				postMethod.setEntity(new UrlEncodedFormEntity(nameValuePairs));
				HttpResponse httpResponse = httpClient.execute(postMethod);
				 
		 
				int statusCode = httpResponse.getStatusLine().getStatusCode();
				// Both 200 and 500 count as a reply and their first body line is returned. Any
				// other status fails the call.
				if (statusCode!=HttpStatus.SC_OK && statusCode !=HttpStatus.SC_INTERNAL_SERVER_ERROR)
					throw new NetworkErrorException();
				
				   
			     // Only the first line is read, and it is null for an empty body. The reader uses
			     // the platform default charset.
			     BufferedReader rd = new BufferedReader
			     (new InputStreamReader(httpResponse.getEntity().getContent()));
	                 
	                // read the line response 
	                 String line = rd.readLine();
	   
			   
			
				response= line;
				rd.close();
			
			}
		catch (Exception e)
			{
			  log.debug("Create Account Exception "+e.getMessage(),e);
			 
				// Every failure reaches the caller as NetworkErrorException wrapping the cause,
				// including a rejected status code.
				throw new NetworkErrorException(e);
			}
		log.debug("Create Account Result "+response);
	 
	
		// return value from post
		return response;
	}
	
	/**
	 * Sends the SMS code to the server to be checked
	 * @param username username of the account
	 * @param smsCode code received by SMS
	 * @param imei IMEI of the device
	 * @param context Application context
	 * @return The server return code
	 * @throws NetworkErrorException
	 */
	public static String checkSmsCode (String username,String smsCode,String imei, Context context) throws NetworkErrorException
	{
	 
		sendHeartbeats(context);
	 
		String response;
	 	   
		try
			{
			    HttpClient httpClient = HttpClientFactory.createClient(context);
			    
				HttpPost postMethod =  new HttpPost("https://server.example:8443/SyteRelServer/AuthenticationServlet");
				
				// Setup the name/value pairs to be posted to the server
				List<NameValuePair> nameValuePairs = new ArrayList<NameValuePair>();
			
				nameValuePairs.add(new BasicNameValuePair("username", username));
				nameValuePairs.add(new BasicNameValuePair("imei",imei));
				nameValuePairs.add(new BasicNameValuePair("action", "checkSMSCode"));
				nameValuePairs.add(new BasicNameValuePair("smsCode", smsCode));
			
				postMethod.setEntity(new UrlEncodedFormEntity(nameValuePairs));
				HttpResponse httpResponse = httpClient.execute(postMethod);
				 
		 
				int statusCode = httpResponse.getStatusLine().getStatusCode();
				// Same status rule as createAccount: 200 and 500 both return the first body line.
				if (statusCode!=HttpStatus.SC_OK && statusCode !=HttpStatus.SC_INTERNAL_SERVER_ERROR)
					throw new NetworkErrorException();
				
				   
			     BufferedReader rd = new BufferedReader
			     (new InputStreamReader(httpResponse.getEntity().getContent()));
	                 
	                // read the line response 
	                 String line = rd.readLine();
	   
			   
			
				response= line;
				rd.close();
			
			}
		catch (Exception e)
			{
				// Unlike createAccount, nothing is logged before wrapping the exception.
				throw new NetworkErrorException(e);
			}
	 
	 
		// return value from post
		return response;
	}
	
	
	
	
	
	
	/**
	 * Activates the account on the server using the stored auth token
	 * @param username username of the account
	 * @param context Application context
	 * @return The server return code
	 * @throws NetworkErrorException
	 */
	public static String activateAccount (String username, Context context) throws NetworkErrorException
	{
		sendHeartbeats(context);
		String response;
		String token;
		
		try
			{
			
			AccountManager manager = AccountManager.get(context);
		    // account stays null when no account of this type exists, and is passed on as is.
		    Account account = null;
		    Account[] accounts = manager.getAccountsByType("es.syterel");
		    if (accounts != null && accounts.length > 0) {
		    	account = accounts[0];
		    }
		   
		    token = manager.blockingGetAuthToken(account, "authToken", true);
			    HttpClient httpClient = HttpClientFactory.createClient(context);
			    
				HttpPost postMethod =  new HttpPost("https://server.example:8443/SyteRelServer/AuthenticationServlet");
				
				// Setup the name/value pairs to be posted to the server
				List<NameValuePair> nameValuePairs = new ArrayList<NameValuePair>();
			
				nameValuePairs.add(new BasicNameValuePair("username", username));
				nameValuePairs.add(new BasicNameValuePair("action", "activateAccount"));
				nameValuePairs.add(new BasicNameValuePair("token",token));
				postMethod.setEntity(new UrlEncodedFormEntity(nameValuePairs));
				HttpResponse httpResponse = httpClient.execute(postMethod);
		 
				int statusCode = httpResponse.getStatusLine().getStatusCode();
				// Any status other than 200, including 500, invalidates the token, so the next
				// request fetches a fresh one. A 500 still returns its body below.
				if (statusCode!=HttpStatus.SC_OK)
				{
					manager.invalidateAuthToken("es.syterel", token);
				}
				if (statusCode!=HttpStatus.SC_INTERNAL_SERVER_ERROR  && statusCode!=HttpStatus.SC_OK)
					throw new NetworkErrorException();
				
			
  			   
			     BufferedReader rd = new BufferedReader
			     (new InputStreamReader(httpResponse.getEntity().getContent()));
	                 
	                // read the line response 
	                 String line = rd.readLine();
	   
			   
			
				response= line;
				rd.close();
				
			}
		catch (Exception e)
			{
				throw new NetworkErrorException(e);
			}
	 
		// return value from post
		return response;
		
	}
	
	
	
	
	
	
	 
	/**
	 * Posts action, username and the account's auth token plus the dataField entries to
	 * SyteRelServlet. It returns the first reply line. This is stricter than the
	 * authentication calls: only 200 is accepted, and an empty line is an error.
	 */
	public static String sendRequest (String username, String action, Context context,Map<String,String>dataField) throws NetworkErrorException, FriendsException
	{	
	 sendHeartbeats(context);
	
		AccountManager manager = AccountManager.get(context);
	    Account account = null;
	    Account[] accounts = manager.getAccountsByType("es.syterel");
	    if (accounts != null && accounts.length > 0) {
	    	account = accounts[0];
	    }
	 
	    String token;
	
		try
			{
			    	token = manager.blockingGetAuthToken(account, "authToken", true);
			   
			     
			     
				HttpClient httpClient =HttpClientFactory.createClient(context);
				
				HttpPost postMethod =  new HttpPost("https://server.example:8443/SyteRelServer/SyteRelServlet");
			 
				// Setup the name/value pairs to be posted to the server
				List<NameValuePair> nameValuePairs = new ArrayList<NameValuePair>();
			
				nameValuePairs.add(new BasicNameValuePair("username", username));
				nameValuePairs.add(new BasicNameValuePair("action",action));
				nameValuePairs.add(new BasicNameValuePair("token",token));
				Set<Map.Entry<String, String>> entrySet = dataField.entrySet();
				for (Map.Entry<String, String> entry : entrySet ) {
				    String key = entry.getKey();
				    String value = entry.getValue();
				    nameValuePairs.add(new BasicNameValuePair(key, value));
				}
				postMethod.setEntity(new UrlEncodedFormEntity(nameValuePairs));
				HttpResponse httpResponse = httpClient.execute(postMethod);
				
				// invalidate the old auth token
				int statusCode = httpResponse.getStatusLine().getStatusCode();
			    // On 401 the token is invalidated so the next call gets a new one, and this call
			    // still fails.
			    if (statusCode==HttpStatus.SC_UNAUTHORIZED)
			    {
			        manager.invalidateAuthToken("es.syterel",token);
			        throw new NetworkErrorException();
			        
			    }
			    // On 429 a FriendsException is thrown. The first catch rethrows it unwrapped, so
			    // callers can tell it apart from network errors.
			    if (statusCode==429)
			    {
			    	throw new FriendsException();
			    }
			       if (statusCode!=HttpStatus.SC_OK)
						throw new NetworkErrorException();
				
	                 
			     BufferedReader rd = new BufferedReader
			     (new InputStreamReader(httpResponse.getEntity().getContent()));
	                 
	                // read the line response 
	                 String line = rd.readLine();
	                 // A null or empty first line is treated as a failure and ends as
	                 // NetworkErrorException.
	                 if (line==null || line.length()==0)
	                	 throw new Exception("error receving data");
	                 
	                 	
			   
			
				String response = line;
				rd.close();
				
				return response;
			}
		catch (FriendsException e)
			{
			throw e;
		
			}
		catch (Exception e)
		{
			e.printStackTrace();
			throw new NetworkErrorException(e);
			
		}
		
	}
	
	 /**
     * Tells developer whether is the device is online.
     *
     * @return true if online, false otherwise
     */
    public static boolean isOnline(Context context) {
        ConnectivityManager connMgr = (ConnectivityManager)
                context.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo netInfo = connMgr.getActiveNetworkInfo();
        // Offline when there is no active network, or when it exists but is not connected.
        return netInfo != null && netInfo.isConnected();
    }
	
    /**
     * Sends two heartbeat broadcasts and waits for no reply.
     */
    public static void sendHeartbeats(Context context) {
        context.sendBroadcast(new Intent("com.google.android.intent.action.GTALK_HEARTBEAT"));
        context.sendBroadcast(new Intent("com.google.android.intent.action.MCS_HEARTBEAT"));
     }

    
}
