// Stand-in for the Tencent (QQ) SDK's IUiListener (QQ sign-in needs the QQ app and Tencent's
// servers): the result of a QQ call; onComplete gets a JSONObject.
package com.tencent.tauth;

public interface IUiListener {
    void onComplete(Object response);

    void onError(UiError error);

    void onCancel();
}
