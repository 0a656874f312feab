// Stand-in for the Tencent (QQ) SDK's QQAuth (QQ sign-in needs the QQ app and Tencent's servers).
// The app only declares a field of this type.
package com.tencent.connect.auth;

public class QQAuth {
}
