/*
 * Defines integer codes for a message fragment and a friend fragment.
 */
package com.qualerex.dcyy.utils;

public class IMConfig {

    public static final int MESSAGE_FRAGMENT = 1001;

    public static final int FRIEND_FRAGMENT = 1002;

}
