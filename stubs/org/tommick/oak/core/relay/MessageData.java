/* Stand-in for the org.tommick framework, which no registry serves: a message shown to the user. */
package org.tommick.oak.core.relay;

public interface MessageData {
}
