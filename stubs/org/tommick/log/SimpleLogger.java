/* Stand-in for the org.tommick framework, which no registry serves: a logger over java.util.logging. */
package org.tommick.log;

import java.util.logging.Level;
import java.util.logging.Logger;

public class SimpleLogger {

	private final Logger logger;

	private final String owner;

	public SimpleLogger(Class<?> owner) {
		this.owner = owner.getName();
		logger = Logger.getLogger(this.owner);
	}

	public void info(String message) {
		logger.logp(Level.INFO, owner, null, message);
	}

	public void debug(String message) {
		logger.logp(Level.FINE, owner, null, message);
	}

	public void errorException(Throwable t) {
		logger.logp(Level.SEVERE, owner, null, String.valueOf(t), t);
	}

	public void warnException(Throwable t) {
		logger.logp(Level.WARNING, owner, null, String.valueOf(t), t);
	}
}
