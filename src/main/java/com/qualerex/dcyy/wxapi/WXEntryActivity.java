/*
 * Activity that receives WeChat SDK callbacks. onCreate and onNewIntent pass the incoming intent
 * to the SDK, which calls onReq or onResp on this activity. On a successful auth response, the
 * returned code is exchanged for an openid over HTTP through Volley. The openid is then broadcast
 * to this app's own receivers and the activity closes. Failed auth, a failed request or an empty
 * openid shows a toast and closes the activity.
 */
package com.qualerex.dcyy.wxapi;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.widget.Toast;

import com.android.volley.RequestQueue;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.StringRequest;
import com.android.volley.toolbox.Volley;
import com.qualerex.dcyy.common.utils.JLog;
import com.qualerex.dcyy.open.R;
import com.tencent.mm.sdk.modelbase.BaseReq;
import com.tencent.mm.sdk.modelbase.BaseResp;
import com.tencent.mm.sdk.modelmsg.SendAuth;
import com.tencent.mm.sdk.openapi.IWXAPI;
import com.tencent.mm.sdk.openapi.IWXAPIEventHandler;
import com.tencent.mm.sdk.openapi.WXAPIFactory;

import org.json.JSONException;
import org.json.JSONObject;

public class WXEntryActivity extends Activity implements IWXAPIEventHandler {

    private IWXAPI api;
    /**
     * Static, so one Volley queue is shared by all instances of this activity; it is created on
     * the first openid request.
     */
    private static RequestQueue sQueue;
    public static final String WX_RECEIVER_ACTION = "wx_receiver_action";
    public static final String EXTRA_OPENID = "openId";
    public static final String EXTRA_TYPE = "type";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The api must be created and registered before handleIntent, because handleIntent
        // dispatches through it.
        api = WXAPIFactory.createWXAPI(this, "YOUR_WX_APP_ID", false);
        api.registerApp("YOUR_WX_APP_ID");

        api.handleIntent(getIntent(), this);
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        // setIntent makes later getIntent calls return this newer intent.
        setIntent(intent);
        api.handleIntent(intent, this);
        // The activity is finished as soon as the SDK dispatch returns, so an openid request
        // started during that dispatch completes after finish has been called.
        finish();
    }

    @Override
    public void onReq(BaseReq req) {
    }

    @Override
    public void onResp(BaseResp resp) {
        // Auth responses always return inside this branch, and any other response type calls
        // finish before reaching the switch. The switch therefore only runs for non-auth
        // responses, such as a share result: ERR_OK there shows the success toast after the
        // activity is already finishing.
        if (resp instanceof SendAuth.Resp) {
            SendAuth.Resp sendRestp = (SendAuth.Resp) resp;
            // Only ERR_OK carries a usable code; any other error code shows the auth-failure toast
            // and closes the activity.
            if (resp.errCode == BaseResp.ErrCode.ERR_OK) {
                String code = sendRestp.code;
                requestOpenId(code);
            } else {
                Toast.makeText(this, R.string.weibosdk_demo_toast_auth_failed,
                        Toast.LENGTH_LONG).show();
                finish();
            }
            return;
        } else {
            finish();
        }

        switch (resp.errCode) {
            case BaseResp.ErrCode.ERR_AUTH_DENIED:
                Toast.makeText(this, R.string.str_share_failure, Toast.LENGTH_LONG).show();
                finish();
                break;
            case BaseResp.ErrCode.ERR_USER_CANCEL:
                Toast.makeText(this, R.string.str_share_error, Toast.LENGTH_LONG).show();
                finish();
                break;
            case BaseResp.ErrCode.ERR_OK:
                Toast.makeText(this, R.string.str_share_success, Toast.LENGTH_LONG).show();
                break;
            default:
                finish();
                break;
        }
    }

    public void requestOpenId(String code) {
        String url2 = "https://api.weixin.qq.com/sns/oauth2/access_token?appid=YOUR_WX_APP_ID&secret=YOUR_WX_APP_SECRET&code=" + code + "&grant_type=authorization_code";
        StringRequest request = new StringRequest(url2, new Response.Listener<String>() {
            @Override
            public void onResponse(String s) {
                try {
                    JSONObject result = new JSONObject(s);
                    // optString returns an empty string when "openid" is absent, so a missing key
                    // is caught by the isEmpty check instead of throwing. Malformed JSON lands in
                    // the catch block below.
                    String openId = result.optString("openid");
                    JLog.e(openId);
                    if (openId.isEmpty()) {
                        Toast.makeText(WXEntryActivity.this, R.string.weibosdk_demo_toast_auth_failed,
                                Toast.LENGTH_LONG).show();
                        WXEntryActivity.this.finish();
                        return;
                    }
                    backToLogin(openId, "success");
                } catch (JSONException e) {
                    e.printStackTrace();
                    Toast.makeText(WXEntryActivity.this, R.string.weibosdk_demo_toast_auth_failed,
                            Toast.LENGTH_LONG).show();
                    WXEntryActivity.this.finish();
                }
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError volleyError) {
                // Concatenating with "" turns a null error message into the text "null" instead of
                // passing null to the toast.
                Toast.makeText(WXEntryActivity.this,"" + volleyError.getMessage(),Toast.LENGTH_LONG).show();
                WXEntryActivity.this.finish();
            }
        });
        // Built from the application context, so the shared static queue does not keep a reference
        // to this activity.
        if (sQueue == null) {
            sQueue = Volley.newRequestQueue(getApplicationContext());
        }
        sQueue.add(request);
    }

    /**
     * setPackage limits the broadcast to receivers in this app. It carries the openid and the type
     * string, which requestOpenId always sets to "success", and then closes the activity.
     */
    public void backToLogin(String openId, String type) {
        Intent intent = new Intent();
        intent.setAction(WX_RECEIVER_ACTION);
        intent.setPackage(getPackageName());
        intent.putExtra(EXTRA_OPENID, openId);
        intent.putExtra(EXTRA_TYPE, type);
        sendBroadcast(intent);
        finish();
    }


}
