/*
 * Team identity whose display name falls back from name, to a lookup by key, to htmlName.
 */
package com.fennomex.gams.data;

import android.content.Context;

import com.fennomex.gams.utils.AppUtils;

public class Team {

	public String key;
	public String name;
	public String htmlName;
	public String flagPictureName;
	
	/**
	 * Key lookup is skipped for an empty key or "-"; the context parameter is not read.
	 */
	public String getDisplayName(Context context) {
		
		if(name != null && name.length() > 0) {

			return name;
		}

		if(key != null && key.length() > 0 && !key.equals("-")) {

			return AppUtils.getTeamNameByKey(key);
		}

		return htmlName;
	}
	/**
	 * Only a non-empty teamKey sets key, flag and looked-up name; htmlName is always overwritten,
	 * even with null.
	 */
	public void setTeamData(Context context, String teamKey, String teamHtmlName) {

		if(teamKey != null && teamKey.length() > 0) {

			key = teamKey;
			name = AppUtils.getTeamNameByKey(key);
			flagPictureName = teamKey;
		}

		htmlName = teamHtmlName;
	}
}
