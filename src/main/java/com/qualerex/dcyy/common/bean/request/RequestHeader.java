/*
 * getRequestHeader ignores its Context argument and returns a new header on each call. In that
 * header, thumbnailSizeList stays null until setThumbnailSizeList stores a list by reference.
 */
package com.qualerex.dcyy.common.bean.request;

import android.content.Context;

import com.qualerex.dcyy.common.bean.entity.BaseBean;
import com.qualerex.dcyy.common.bean.entity.ThumbImageBean;

import java.util.ArrayList;

/**
 * 请求体的公共头; 列表接口在这里告诉服务器要哪些缩略图尺寸
 */
public class RequestHeader extends BaseBean {
	private ArrayList<ThumbImageBean> thumbnailSizeList;

	public static RequestHeader getRequestHeader(Context context) {
		return new RequestHeader();
	}

	public ArrayList<ThumbImageBean> getThumbnailSizeList() {
		return thumbnailSizeList;
	}

	public void setThumbnailSizeList(ArrayList<ThumbImageBean> thumbnailSizeList) {
		this.thumbnailSizeList = thumbnailSizeList;
	}
}
