// Stand-in for the vendor ad SDK (com.nornera, not served here): an object that reads and writes itself
// as JSON.
package com.nornera.android.core.private_;

import org.json.JSONObject;

public interface JsonSerializable {

    void parseFromJSON(JSONObject source) throws JsonMappingException;

    JSONObject parseToJSON() throws JsonMappingException;
}
