package com.qualerex.dcyy.share;

/**
 * 一次分享的内容: 标题、描述、链接、缩略图地址
 */
public class ShareParams {
    /** 标题 */
    public String title;
    /** 描述文字 */
    public String content;
    /** 点开分享后打开的链接 */
    public String url;
    /** 缩略图的地址 (网络 url 或本地路径) */
    public String imagePath;
}
