/*
 * Callback pair that receives a request's parsed body or its JBHError.
 */
package com.qualerex.dcyy.common.netservice;

import com.qualerex.dcyy.common.bean.entity.JBHError;

public interface JBHResponseListener<T> {
	void onResponse(T obj);
	void onError(JBHError jr);
}
