/*
 * Request body carrying FavoriteList as a single String rather than a List, null until set, plus
 * the header built from the context.
 */
package com.qualerex.dcyy.common.bean.request;

import android.content.Context;

public class FavoriteDellistReqBody extends BaseRequestBody {
    private String FavoriteList;

    public String getFavoriteList() {
        return FavoriteList;
    }

    public void setFavoriteList(String favoriteList) {
        FavoriteList = favoriteList;
    }

    public FavoriteDellistReqBody(Context context) {
        super(context);
    }
}
