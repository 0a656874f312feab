/*
 * Pairs a session key with a ConfigurationSp.CfgDimension. The constructor takes the key first and
 * the dimension second, and both fields can be replaced later through their setters.
 */
package com.brivazo.tt.imservice.event;

import com.brivazo.tt.DB.sp.ConfigurationSp;

public class CheckBoxEvent {


	private ConfigurationSp.CfgDimension dimension;
	private String session_key;


	public CheckBoxEvent(String session_key, ConfigurationSp.CfgDimension dimension) {
		this.session_key = session_key;
		this.dimension = dimension;
	}

	public ConfigurationSp.CfgDimension getDimension() {
		return dimension;
	}

	public void setDimension(ConfigurationSp.CfgDimension dimension) {
		this.dimension = dimension;
	}

	public String getSession_key() {
		return session_key;
	}

	public void setSession_key(String session_key) {
		this.session_key = session_key;
	}
}
