package es.syterel.core;

/**
 * Set-up that the start screens run before their first logger.
 */
public final class AppSetup {

	/**
	 * The logger writes to the Android log, which needs no configuration.
	 */
	public final void initialize() {
	}
}
