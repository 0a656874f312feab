/*
 * Wraps a GsonRequest so that each call reaches a JBHResponseListener as either onResponse or
 * onError. A successful body that is a BaseResponse with status NEEDLOGIN, AccountOtherPlacesLogin
 * or InterfaceAccountBan is turned into a JBHError and sent to onError instead. Volley failures
 * are wrapped the same way. Each request adds headers for the token, the stored language and a
 * fixed source value, and gets a single attempt with a ten-second timeout. cancel clears the
 * listener before it stops the Volley request, so any result delivered afterwards is dropped.
 */
package com.qualerex.dcyy.common.netservice;

import android.text.TextUtils;
import android.util.Log;

import com.android.volley.AuthFailureError;
import com.android.volley.DefaultRetryPolicy;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.qualerex.dcyy.app.JBHApplication;
import com.qualerex.dcyy.common.bean.entity.JBHError;
import com.qualerex.dcyy.common.bean.response.BaseResponse;
import com.qualerex.dcyy.common.utils.JBHPreferenceUtil;

import java.util.HashMap;
import java.util.Locale;
import java.util.Map;

@SuppressWarnings({"unused", "rawtypes"})

public class JBHRequest<T> {
    protected GsonRequest<T> mRequest;
    protected JBHResponseListener<T> mListener;

    public JBHRequest(String url, Object obj, Class<T> cls, final JBHResponseListener<T> listener) {
        // An empty token means getHeaders adds no Authorization header.
        this(url, "", obj, cls, listener);
    }

    public JBHRequest(String url, final String svToken, Object obj, Class<T> cls, final JBHResponseListener<T> listener) {
        mListener = listener;
        Log.e("request", "url" + url);
        mRequest = new GsonRequest<T>(url, obj, cls,
                new Response.Listener<T>() {

                    @Override
                    public void onResponse(T response) {
                        Log.e("response", "response >> " + response);
                        if (response instanceof BaseResponse) {
                            BaseResponse bp = (BaseResponse) response;
                            // These three codes arrive as normal responses but are reported as
                            // errors. The JBHError carries no VolleyError, only the code and the
                            // header's status message, so listeners can tell them apart from
                            // network failures.
                            if (bp.getStatusCode() == JBHStatusCode.NEEDLOGIN) {
                                JBHError jr = new JBHError();
                                jr.setVolleyError(null);
                                jr.setErrorCode(JBHStatusCode.NEEDLOGIN);
                                jr.setErrorMsg(bp.getHeader().getStatusMsg());
                                setReqDate(jr);
                            } else if(bp.getStatusCode() == JBHStatusCode.AccountOtherPlacesLogin){
                                JBHError jr = new JBHError();
                                jr.setVolleyError(null);
                                jr.setErrorCode(JBHStatusCode.AccountOtherPlacesLogin);
                                jr.setErrorMsg(bp.getHeader().getStatusMsg());
                                setReqDate(jr);
                            }else if(bp.getStatusCode() == JBHStatusCode.InterfaceAccountBan){
                                JBHError jr = new JBHError();
                                jr.setVolleyError(null);
                                jr.setErrorCode(JBHStatusCode.InterfaceAccountBan);
                                jr.setErrorMsg(bp.getHeader().getStatusMsg());
                                setReqDate(jr);
                            } else {
                                setReqDate(response);
                            }
                        } else {
                            // Bodies that are not a BaseResponse are passed through with no status
                            // check.
                            setReqDate(response);
                        }
                    }
                }, new Response.ErrorListener() {

            @Override
            public void onErrorResponse(VolleyError error) {
                // Sets only the VolleyError, not an error code, so listeners read the failure
                // details from that.
                JBHError jr = new JBHError();
                jr.setVolleyError(error);
                Log.e("response", "VolleyError >> " + error);
                setReqDate(jr);
            }
        }) {
            @Override
            public Map<String, String> getHeaders() throws AuthFailureError {
                HashMap headers = new HashMap();
                Log.e("request", "token >> " + (TextUtils.isEmpty(svToken) ? "<empty>" : "<set>"));
                if (!TextUtils.isEmpty(svToken))
                    headers.put("Authorization", svToken);
                String language = JBHPreferenceUtil.getUserLanguage(JBHApplication.getAppContext());
                // Only Chinese (zh) and English (en) produce a Language header; any other stored
                // language, or none, sends no Language header.
                if (Locale.SIMPLIFIED_CHINESE.getLanguage().equals(language))
                    headers.put("Language", language.toLowerCase());
                else if (Locale.ENGLISH.getLanguage().equals(language))
                    headers.put("Language", "en");
                Log.e("request", "Language >> " + language);
                //定义当前的手机标识
                headers.put("source", "3");
                return headers;
            }
        };
        // Ten-second timeout, zero retries and a backoff multiplier of 1, so a failed or slow call
        // fails once and is not resent.
        mRequest.setRetryPolicy(new DefaultRetryPolicy(10 * 1000, 0, 1F));
    }

    private void setReqDate(JBHError jr) {
        // mListener is null after cancel(), so a late result is dropped here.
        if (mListener != null)
            mListener.onError(jr);
    }

    private void setReqDate(T response) {
        if (mListener != null)
            mListener.onResponse(response);
    }

    public void cancel() {
        // Cleared first so that a result already queued for delivery cannot reach the caller.
        mListener = null;
        if (!mRequest.isCanceled())
            mRequest.cancel();
    }

    public GsonRequest getRequest() {
        return mRequest;
    }

    public void setRequest(GsonRequest<T> mRequest) {
        this.mRequest = mRequest;
    }

    public JBHResponseListener getListener() {
        return mListener;
    }

    public void setListener(JBHResponseListener<T> mListener) {
        this.mListener = mListener;
    }

    @Override
    public String toString() {
        return "JBHRequest{" +
                "mRequest=" + mRequest +
                ", mListener=" + mListener +
                '}';
    }
}
