package com.qualerex.dcyy.common.bean.entity;

/**
 * 置顶气球的图片
 */
public class Tomimg extends BaseBean {
}
