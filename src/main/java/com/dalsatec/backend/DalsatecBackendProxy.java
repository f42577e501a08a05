package com.dalsatec.backend;

import org.json.JSONObject;

// The host back-end manager's interface: it loads a plug-in by the input's "className" and calls it through this.
public interface DalsatecBackendProxy {
	/**
	 * The answer is a JSON object; tests read its "backendOutput" string.
	 */
	public JSONObject callBackend(JSONObject input);
}
