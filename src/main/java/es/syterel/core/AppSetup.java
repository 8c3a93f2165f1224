/*
 * Configures log4j in one call with no file or properties read: all output goes to a single
 * console appender.
 */
package es.syterel.core;

import org.apache.log4j.BasicConfigurator;
import org.apache.log4j.LogManager;

/**
 * Set-up that the start screens run before their first logger.
 */
public final class AppSetup {

	/**
	 * Sends log4j's output to the console, which Android writes to its log; a second call
	 * replaces the first one's appender instead of adding another.
	 */
	public final void initialize() {
		LogManager.resetConfiguration();
		BasicConfigurator.configure();
	}
}
