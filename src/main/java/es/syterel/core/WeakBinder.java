/*
 * Binder that carries a weak link back to the service that created it.
 */
package es.syterel.core;

import android.app.Service;
import android.os.Binder;

import java.lang.ref.WeakReference;

/**
 * Local binder of the service; it holds the service weakly so a bound client does not keep it
 * alive.
 */
public final class WeakBinder extends Binder {

	/**
	 * May be cleared once the service is collected, so a reader must check get() for null.
	 */
	final WeakReference<Service> service;

	public WeakBinder(Service service) {
		this.service = new WeakReference<Service>(service);
	}
}
