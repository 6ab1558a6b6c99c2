/* Stand-in for the org.tommick framework, which no registry serves: anything a result carries. */
package org.tommick.oak.core.relay;

import java.util.Map;

public interface RemoteData {

	Map getMessageDataMap();

	void setMessageData(String key, MessageData message);
}
