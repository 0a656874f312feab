package com.qualerex.dcyy.maps;

/**
 * Which map provider to use; init only ever picks Google or Gaode.
 */
public enum JBHMapType {
    TYPE_GOOGLE,//谷歌地图
    TYPE_GAODE,//高德地图
    TYPE_BAIDU//百度地图
}
