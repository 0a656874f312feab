/*
 * Integer codes for a moment's content kind: 1 text, 2 image, 3 audio, 4 video.
 */
package com.qualerex.dcyy.common.bean.entity;

public class MomentContentType {
    public final static int TEXT = 1;
    public final static int IMAGE = 2;
    public final static int AUDIO = 3;
    public final static int VIDEO = 4;
}
