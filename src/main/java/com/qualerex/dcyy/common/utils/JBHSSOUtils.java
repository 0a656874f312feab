/*
 * Talks to a ticket server over Volley through one shared instance. A caller first gets a TGT with
 * a username and password, which the String-based getTGTFromHttp caches. getSTFromHttp then posts
 * to that TGT's URL for a service ticket, and getDataFromHttp sends the ticket to the service URL.
 * loginOutFromHttp deletes the cached TGT on the server and clears it locally. All requests share
 * one RequestQueue, and Volley delivers the listener callbacks on the main thread.
 */
package com.qualerex.dcyy.common.utils;

import android.content.Context;
import android.util.Log;

import com.android.volley.AuthFailureError;
import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.JsonObjectRequest;
import com.android.volley.toolbox.JsonRequest;
import com.android.volley.toolbox.StringRequest;
import com.android.volley.toolbox.Volley;
import com.qualerex.dcyy.common.bean.entity.User;

import java.util.HashMap;
import java.util.Map;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.json.JSONObject;

public class JBHSSOUtils {

	/**
	 * Created on first use and held statically; it keeps only the application context, never the
	 * Activity passed in.
	 */
	private static JBHSSOUtils mInstence;
	private Context context;
	// 地址
	public static String mUrl = "https://192.168.1.52:8181/cas/v1/tickets";

	// service Url
	public final static String service = "http://192.168.1.22:8080/api/user/login";
	// 获取到的TGT
	private String TGT;

	private RequestQueue mRequestQueue;


	public interface TGTLinstener {
		void getTGT(String tGT);
	}

	public interface STLinstener {
		void getST(String st);
	}

	public interface LoginOutLinstener {
		void loginOutOk(String out);
	}

	private JBHSSOUtils(Context context) {
		mRequestQueue = Volley.newRequestQueue(context.getApplicationContext());
		this.context = context.getApplicationContext();
	}

	/**
	 * Only the first caller's context builds the instance; later context arguments are ignored.
	 */
	public static JBHSSOUtils getInstence(Context context) {
		if (mInstence == null) {
			synchronized (JBHSSOUtils.class) {
				if (mInstence == null) {
					mInstence = new JBHSSOUtils(context);
				}
			}
		}
		return mInstence;
	}

	/**
	 * Returns null when user is null, has id 0 or has a null phone. Otherwise returns a form map
	 * with the id as username, the phone as password and the service URL. Unlike the private
	 * overload, this one does not hash the password.
	 */
	public Map<String, String> getPostData(User user) {
		// 注意 user 不要为空
		Map<String, String> map = null;
		if (user != null) {
			if (user.getId() != 0 && user.getPhone() != null) {
				map = new HashMap<String, String>();
				map.put("username", String.valueOf(user.getId()));
				map.put("password", user.getPhone());
				map.put("service", service);
				Log.d("warden", "getPostData :" + map.get("username"));
			} else {
				Log.e("warden", mInstence.getClass().getName()
						+ "getPostData()  UserInfo  data is null！");
			}
		}
		return map;
	}

	/**
	 * 通过用户名密码获取 TGT
	 */
	public void getTGTFromHttp(String userName, String Password,
			final TGTLinstener l) {
		// Form fields come from the private overload, so the password is sent as its MD5.
		final Map<String, String> m = getPostData(userName, Password);
		StringRequest mRequest = new StringRequest(Request.Method.POST, mUrl,
				new Response.Listener<String>() {

					@Override
					public void onResponse(String arg0) {
						if (l != null) {
							// The whole response must match the pattern, and group 1 is the text
							// after the last slash up to the closing quote. For a one-line
							// response like <form action=".../tickets/TGT-7">, the result is
							// "TGT-7".
							Matcher matcher = Pattern
									.compile(".*action=\".*/(.*?)\".*")
									.matcher(arg0);

							if (matcher.matches()) {
								String tgt = matcher.group(1);
								// The listener runs before TGT is assigned, so getTGT() inside the
								// callback still returns the old value. With a null listener,
								// nothing is cached.
								l.getTGT(tgt);
								TGT = tgt;
							}

						}
					}

				}, new Response.ErrorListener() {
					@Override
					public void onErrorResponse(VolleyError error) {
						Log.e("warden", "getTGT():" + error.toString());
						if (l != null) {
							// On a network or HTTP error the listener gets null, and the cached
							// TGT keeps its previous value.
							l.getTGT(null);
						}

					}

				}) {
			@Override
			protected Map<String, String> getParams() throws AuthFailureError {
				return m;
			}
		};
		addVolleyQueue(mRequest);
	}

	/**
	 * Sends the same three fields as a JSON body instead of form data. The listener gets the whole
	 * response JSON as text rather than an extracted ticket, and TGT is not cached. Errors are
	 * only logged.
	 */
	public void getTGTFromHttpJson(String userName, String Password,
			final TGTLinstener l) {

		Map<String, String> map = getPostData(userName, Password);
		// org.json.JSONObject
		JSONObject jsonObject = new JSONObject(map);
		JsonRequest<JSONObject> jsonRequest = new JsonObjectRequest(
				Request.Method.POST, mUrl, jsonObject,
				new Response.Listener<JSONObject>() {
					@Override
					public void onResponse(JSONObject response) {
						Log.d("warden", "response -> " + response.toString());
						

						l.getTGT(response.toString());
					}
				}, new Response.ErrorListener() {
					@Override
					public void onErrorResponse(VolleyError error) {
						Log.d("warden", error.getMessage(), error);
					}
				}) {
			@Override
			public Map<String, String> getHeaders() {
				Map<String, String> headers = new HashMap<String, String>();
				headers.put("Accept", "application/json");
				headers.put("Content-Type", "application/json; charset=UTF-8");
				return headers;
			};

		};
		mRequestQueue.add(jsonRequest);
	}

	private Map<String, String> getPostData(String userName, String Password) {

		Map<String, String> map = new HashMap<String, String>();
		map.put("username", userName);
		map.put("password", JBHUtils.getMD5Str(Password));
		map.put("service", service);
		return map;
	}

	public void getSTFromHttp(final STLinstener l) {
		// Without a cached TGT, the call logs and returns, and the listener is never called.
		if (TGT == null) {
			logErr("  TGT is null");
			return;
		}
		String tUrl = mUrl + "/" + TGT;
		StringRequest mRequest = new StringRequest(Request.Method.POST, tUrl,
				new Response.Listener<String>() {

					@Override
					public void onResponse(String arg0) {
						if (l != null) {
							// The raw response body is passed on as the service ticket, or null on
							// error.
							l.getST(arg0);
						}
					}

				}, new Response.ErrorListener() {

					@Override
					public void onErrorResponse(VolleyError arg0) {
						logErr("getST():" + arg0.toString());
						if (l != null) {
							l.getST(null);
						}
					}

				}) {
			@Override
			protected Map<String, String> getParams() throws AuthFailureError {
				Map<String, String> map = new HashMap<String, String>();
				map.put("service", service);
				return map;
			}

		};
		addVolleyQueue(mRequest);
	}

	private void addVolleyQueue(StringRequest r) {
		mRequestQueue.add(r);
	}

	/**
	 * 利用获取的(ST)在Ticket 跳转
	 */
	public void getDataFromHttp(Response.Listener<String> l, final String st) {
		
		// The ticket goes in the query string. Errors are only logged, so the caller's listener
		// hears nothing on failure.
		StringRequest mRequest = new StringRequest(Request.Method.GET, 
				service + "?ticket=" + st, l, new Response.ErrorListener() {
					public void onErrorResponse(VolleyError arg0) {
						logErr("getData(): " + arg0.toString());
					}
				}) {
			@Override
			protected Map<String, String> getParams() throws AuthFailureError {
				Map<String, String> map = new HashMap<String, String>();
				map.put("ticket", st);
				return map;
			}
		};
		addVolleyQueue(mRequest);

	}

	public void loginOutFromHttp(final LoginOutLinstener l) {
		// With no cached TGT, the listener is told at once with "", as if logout succeeded.
		if (TGT == null) {
			logErr("  TGT is null");
			if (l != null) {
				l.loginOutOk("");
			}
			return;
		}
		StringRequest mRequest = new StringRequest(Request.Method.DELETE, mUrl
				+ "/" + TGT, new Response.Listener<String>() {
			@Override
			public void onResponse(String arg0) {
				// TGT is cleared only on success; on error it stays cached and the listener is not
				// called.
				TGT = null;
				if (l != null) {
					l.loginOutOk(arg0);
				}
			}
		}, new Response.ErrorListener() {

			@Override
			public void onErrorResponse(VolleyError arg0) {
				logErr("loginOut():" + arg0.toString());
			}

		});
		addVolleyQueue(mRequest);
	}

	public String getTGT() {
		return TGT;
	}

	public void setTGT(String tGT) {
		TGT = tGT;
	}

	public static String getUrl() {
		return mUrl;
	}

	public static String getService() {
		return service;
	}

	private void logErr(String msg) {
		// Logs under tag "warden" with the class name prefixed and no separator.
		Log.e("warden", mInstence.getClass().getName() + msg);
	}

}
