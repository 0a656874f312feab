/*
 * Logs a user into the IM service. login stores the credentials and binds the service connector,
 * and when the service reports it is connected, the login call is posted to uiHandler with a 500
 * ms delay. destroy unbinds the connector, so it should follow login.
 */
package com.qualerex.dcyy.common.utils;

import android.content.Context;
import android.os.Handler;
import android.text.TextUtils;

import com.brivazo.tt.DB.sp.SystemConfigSp;
import com.brivazo.tt.imservice.service.IMService;
import com.brivazo.tt.imservice.support.IMServiceConnector;

public class LoginMessage {
	private Context context;
	private String imUser, imPassword;
	private IMService imService;
	private Handler uiHandler = new Handler();

	public LoginMessage(Context context) {
		this.context = context;
	}
	
	public void login(String imUser, String imPassword) {
		// The system config store is initialised with the application context before the service
		// is bound.
		SystemConfigSp.instance().init(context.getApplicationContext());
		this.imUser = imUser;
		this.imPassword = imPassword;
		imServiceConnector.connect(context);
	}
	
	public void destroy() {
		imServiceConnector.disconnect(context);
	}
	
	private IMServiceConnector imServiceConnector = new IMServiceConnector() {
        @Override
        public void onIMServiceConnected() {
            logger.d("login#onIMServiceConnected");
            imService = imServiceConnector.getIMService();
            // Login runs only when the service was obtained and both credentials are non-empty;
            // otherwise connecting does nothing more.
            if (null != imService && !TextUtils.isEmpty(imUser)
            		&& !TextUtils.isEmpty(imPassword)) {
            	loginService(imUser, imPassword);
            }
        }

        @Override
        public void onServiceDisconnected() {

        }
    };
	
	private void loginService(final String loginName, final String mPassword) {
    	uiHandler.postDelayed(new Runnable() {
    		@Override
			public void run() {
    			// The service and its login manager are checked again when the delayed task runs,
    			// 500 ms after it was posted.
    			if (imService != null && imService.getLoginManager() != null)
    				imService.getLoginManager().login(loginName, mPassword);
			}
    		
    	}, 500);
    	
    }

}
