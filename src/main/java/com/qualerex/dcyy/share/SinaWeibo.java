package com.qualerex.dcyy.share;

import com.sina.weibo.sdk.api.share.IWeiboShareAPI;

/**
 * 新浪微博分享: 当前注册到微博客户端的分享接口。ShareActivity 创建并注册后放在这里,
 * 分享时 (ShareUtil) 用它发出请求, 微博的回应回到创建它的 Activity
 */
public class SinaWeibo {

    public static IWeiboShareAPI mWeiboShareAPI;
}
