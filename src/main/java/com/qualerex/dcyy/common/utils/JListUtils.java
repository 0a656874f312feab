/*
 * A null list and a list of size zero both count as empty.
 */
package com.qualerex.dcyy.common.utils;

import java.util.List;

public class JListUtils {
    public static boolean isListEmpty(List l) {
        return l == null || l.size() <= 0 ? true : false;
    }
}
