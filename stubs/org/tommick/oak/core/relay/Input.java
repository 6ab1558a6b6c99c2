/* Stand-in for the org.tommick framework, which no registry serves: a request as the handlers see it. */
package org.tommick.oak.core.relay;

import java.util.List;
import java.util.Map;

public interface Input {

	UserInformation getUserInformation();

	void setUserStatus(String status);

	Map<String, Object> getInputDataMap();

	List getInputDataList();

	RemoteData getTopOfInputDataList();
}
