/*
 * Request body carrying a longitude and a latitude, both supplied at construction, plus the header
 * built from the context.
 */
package com.qualerex.dcyy.common.bean.request;

import android.content.Context;

public class NearbyUserRequest extends BaseRequestBody {
	private Number Longitude;
	private Number Latitude;

	/**
	 * Both values are typed as Number, so any boxed numeric such as Double or Integer is accepted,
	 * and null is stored as given.
	 */
	public NearbyUserRequest(Context context, Number longitude, Number latitude) {
		super(context);
		setLatitude(latitude);
		setLongitude(longitude);
	}

	public Number getLongitude() {
		return Longitude;
	}

	public void setLongitude(Number longitude) {
		Longitude = longitude;
	}

	public Number getLatitude() {
		return Latitude;
	}

	public void setLatitude(Number latitude) {
		Latitude = latitude;
	}

}
