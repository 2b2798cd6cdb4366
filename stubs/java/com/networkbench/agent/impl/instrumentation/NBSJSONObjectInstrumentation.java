/*
 * Stand-in for the monitoring agent's JSONObject hook (com.networkbench, served by no registry):
 * passes straight through to JSONObject.
 */
package com.networkbench.agent.impl.instrumentation;

import org.json.JSONException;
import org.json.JSONObject;

public class NBSJSONObjectInstrumentation {

    public static JSONObject init(String json) throws JSONException {
        return new JSONObject(json);
    }
}
