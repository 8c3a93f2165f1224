/*
 * Serves AccountManager for the app's account type. addAccount posts the sign-up fields from the
 * options bundle to the server through ServerClient and turns the JSON reply into a code and
 * description bundle; it does not add the account itself. getAuthToken answers with the stored
 * password and makes no server call. The remaining operations return null or are unsupported.
 */
package es.syterel.core;

import android.accounts.AbstractAccountAuthenticator;
import android.accounts.Account;
import android.accounts.AccountAuthenticatorResponse;
import android.accounts.AccountManager;
import android.accounts.NetworkErrorException;
import android.content.Context;
import android.os.Bundle;

import org.json.JSONObject;

/**
 * Account authenticator of the "es.syterel" accounts: adding an account sends the sign-up to
 * the server, and the auth token is the account's password (the PIN the server gave).
 */
public final class FriendsAuthenticator extends AbstractAccountAuthenticator {

	final Context context;

	public FriendsAuthenticator(Context context) {
		super(context);
		this.context = context;
	}

	/**
	 * Answers the server's reply as an int "code" and its "description".
	 */
	@Override
	public final Bundle addAccount(AccountAuthenticatorResponse response, String accountType,
			String authTokenType, String[] requiredFeatures, Bundle options) throws NetworkErrorException {
		try {
			// All four sign-up values come from the options bundle; a missing key passes null to
			// createAccount.
			JSONObject reply = new JSONObject(ServerClient.createAccount(options.getString("username"),
					options.getString("googleCloudId"), options.getString("imei"),
					options.getString("checked"), this.context));
			Bundle result = new Bundle();
			// A reply without "code" throws JSONException, which reaches the caller as
			// NetworkErrorException; a missing description becomes null.
			result.putInt("code", reply.getInt("code"));
			result.putString("description", reply.optString("description", null));
			return result;
		} catch (Exception e) {
			// Parsing and network failures are reported alike, so a caller cannot tell them apart.
			throw new NetworkErrorException(e);
		}
	}

	@Override
	public final Bundle getAuthToken(AccountAuthenticatorResponse response, Account account,
			String authTokenType, Bundle options) {
		Bundle result = new Bundle();
		result.putString(AccountManager.KEY_ACCOUNT_NAME, account.name);
		result.putString(AccountManager.KEY_ACCOUNT_TYPE, account.type);
		// The token is the account's stored password, read on every call; nothing is cached or
		// checked against the server here.
		result.putString(AccountManager.KEY_AUTHTOKEN, AccountManager.get(this.context).getPassword(account));
		return result;
	}

	@Override
	public final Bundle editProperties(AccountAuthenticatorResponse response, String accountType) {
		throw new UnsupportedOperationException();
	}

	@Override
	public final Bundle confirmCredentials(AccountAuthenticatorResponse response, Account account,
			Bundle options) {
		// A null bundle here means the authenticator offers no result for this operation.
		return null;
	}

	@Override
	public final String getAuthTokenLabel(String authTokenType) {
		return null;
	}

	@Override
	public final Bundle updateCredentials(AccountAuthenticatorResponse response, Account account,
			String authTokenType, Bundle options) {
		return null;
	}

	@Override
	public final Bundle hasFeatures(AccountAuthenticatorResponse response, Account account,
			String[] features) {
		return null;
	}
}
