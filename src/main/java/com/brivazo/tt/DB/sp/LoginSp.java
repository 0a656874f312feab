/*
 * Stores and reads one saved login identity (name, password and numeric id) in a single
 * SharedPreferences file. Both public methods reach that file through the synchronized getter,
 * which caches the preferences object in a static field on first use. setLoginIdentity writes all
 * three values together, and getLoginIdentity only returns an identity when a name and a nonzero
 * id are present.
 */
package com.brivazo.tt.DB.sp;

import android.content.Context;
import android.content.SharedPreferences;
import android.text.TextUtils;

import com.qualerex.dcyy.common.utils.JBHPreferenceUtil;

public class LoginSp {

    private final static String KEY_LOGIN_NAME = "loginName";
    private static String KEY_PWD = "pwd";

    private final static String KEY_LOGIN_ID = "loginId";

    private static SharedPreferences sharedPreferences = null;

    /**
     * Returns null unless a non-empty name and a nonzero id were saved; the password is not
     * checked and may be null in the result. For example, name "bob" with id 0 gives null.
     */
    public static SpLoginIdentity getLoginIdentity(Context ctx) {
        SharedPreferences sp = getSharedPreferences(ctx);
        String name = sp.getString(KEY_LOGIN_NAME, null);
        String pwd = sp.getString(KEY_PWD, null);
        int loginId = sp.getInt(KEY_LOGIN_ID, 0);
        if ((!TextUtils.isEmpty(name)) && (loginId != 0)) {
            return new SpLoginIdentity(name, pwd, loginId);
        }
        return null;
    }

    public static void setLoginIdentity(Context ctx, SpLoginIdentity loginIdentity) {
        if (JBHPreferenceUtil.isNotNull(ctx)) {

            SharedPreferences sp = getSharedPreferences(ctx);
            SharedPreferences.Editor editor = sp.edit();
            editor.putString(KEY_LOGIN_NAME, loginIdentity.getLoginName());
            editor.putString(KEY_PWD, loginIdentity.getPwd());
            editor.putInt(KEY_LOGIN_ID, loginIdentity.getLoginId());
            // commit writes synchronously and returns only after the values are stored, so a later
            // getLoginIdentity sees them.
            editor.commit();
        }
    }

    private synchronized static SharedPreferences getSharedPreferences(Context ctx) {
        // Only the first Context passed is used to open the file; later calls return the cached
        // object and ignore their ctx.
        if (sharedPreferences == null) {
            sharedPreferences = ctx.getSharedPreferences("imlogin.ini", Context.MODE_APPEND);
        }
        return sharedPreferences;
    }
}
