/*
 * Volley request that always uses POST. It serializes the body object with Gson into UTF-8 JSON
 * and turns the reply bytes back into an instance of cls. Parsing happens in parseNetworkResponse;
 * the result reaches the listener through deliverResponse. A decoding or JSON error becomes a
 * ParseError for the error listener.
 */
package com.qualerex.dcyy.common.netservice;

import com.android.volley.NetworkResponse;
import com.android.volley.ParseError;
import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.toolbox.HttpHeaderParser;
import com.google.gson.Gson;
import com.google.gson.JsonSyntaxException;

import java.io.UnsupportedEncodingException;

/**
 * POSTs the body object as JSON and parses the reply into cls with Gson.
 */
public class GsonRequest<T> extends Request<T> {
    private static final String PROTOCOL_CHARSET = "utf-8";
    private final Gson gson = new Gson();
    private final Object body;
    private final Class<T> cls;
    private final Response.Listener<T> listener;

    public GsonRequest(String url, Object body, Class<T> cls, Response.Listener<T> listener,
                       Response.ErrorListener errorListener) {
        super(Method.POST, url, errorListener);
        this.body = body;
        this.cls = cls;
        this.listener = listener;
    }

    @Override
    public String getBodyContentType() {
        return "application/json; charset=" + PROTOCOL_CHARSET;
    }

    @Override
    public byte[] getBody() {
        try {
            return gson.toJson(body).getBytes(PROTOCOL_CHARSET);
        } catch (UnsupportedEncodingException e) {
            // UTF-8 is a charset every Java platform must support, so this branch is not expected
            // to run. If it did, a null body would mean nothing is sent.
            return null;
        }
    }

    @Override
    protected Response<T> parseNetworkResponse(NetworkResponse response) {
        try {
            // The charset comes from the reply's Content-Type header when it names one, and falls
            // back to UTF-8 otherwise.
            String json = new String(response.data, HttpHeaderParser.parseCharset(response.headers, PROTOCOL_CHARSET));
            // Cache headers are parsed from the reply so Volley's cache can store it. Gson returns
            // null for an empty body, and that null is what reaches the listener.
            return Response.success(gson.fromJson(json, cls), HttpHeaderParser.parseCacheHeaders(response));
        } catch (UnsupportedEncodingException | JsonSyntaxException e) {
            return Response.error(new ParseError(e));
        }
    }

    @Override
    protected void deliverResponse(T response) {
        listener.onResponse(response);
    }
}
