/*
 * Single place that builds the HTTP client for server calls; every call returns a new client
 * configured from system properties.
 */
package es.syterel.core;

import android.content.Context;

import org.apache.http.client.HttpClient;
import org.apache.http.impl.client.HttpClients;

/**
 * Creates the HTTP clients that talk to the server.
 */
final class HttpClientFactory {

	/**
	 * The client takes its TLS trust and proxy settings from the system.
	 */
	static HttpClient createClient(Context context) {
		return HttpClients.createSystem();
	}
}
