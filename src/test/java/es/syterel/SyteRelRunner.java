/*
 * Changes Robolectric's class loading so that the org.apache.http package and the HttpClient
 * interface come from the test classpath rather than being instrumented from the Android jar.
 */
package es.syterel;

import org.junit.runners.model.FrameworkMethod;
import org.junit.runners.model.InitializationError;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.internal.bytecode.InstrumentationConfiguration;

/**
 * Robolectric runner that leaves org.apache.http to the real httpclient, not android-all's old copy.
 */
public final class SyteRelRunner extends RobolectricTestRunner {

	public SyteRelRunner(Class<?> testClass) throws InitializationError {
		super(testClass);
	}

	@Override
	protected InstrumentationConfiguration createClassLoaderConfig(FrameworkMethod method) {
		// Starts from the default configuration for the method and only adds exclusions, so all
		// other instrumentation stays as Robolectric sets it.
		return new InstrumentationConfiguration.Builder(super.createClassLoaderConfig(method))
				.doNotAcquirePackage("org.apache.http.")
				.doNotAcquireClass("org.apache.http.client.HttpClient")
				.build();
	}
}
