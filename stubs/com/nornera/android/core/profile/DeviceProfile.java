// Stand-in for the vendor ad SDK (com.nornera, not served here): facts about the device, filled by
// DeviceProfileFactory and written out by subclasses.
package com.nornera.android.core.profile;

import com.nornera.android.core.private_.JsonMappingException;

import org.json.JSONObject;

import java.io.Serializable;
import java.util.List;
import java.util.Map;

public class DeviceProfile {

    protected String timeZone;
    protected long timestamp;
    protected int hour;
    protected String model;
    protected String manufacturer;
    protected String device;
    protected float densityRatio;
    protected List<String> simCountryIsoList;
    protected List<String> netCountryIsoList;
    protected List<String> simOperatorList;
    protected List<String> netOperatorList;
    protected String connectionType;
    protected String mobileConnectionType;
    protected String packageName;
    protected String sdkVersion;
    protected int sdkCode;
    protected String os;
    protected int osVersion;
    protected String madId;
    protected String googleAdId;
    protected boolean adTrackingEnabled;
    protected String internalId;

    public void collectFields(Map<String, Serializable> fields) {
    }

    public void collectJson(JSONObject json) throws JsonMappingException {
    }
}
