/*
 * Holds two folder paths under external storage, fixed once when the class loads; each ends in a
 * slash so a file name can be appended directly.
 */
package com.qualerex.dcyy.common.utils;

import android.os.Environment;

public class JBHConfig {

	public static final String VERSION_UPDATE_PATH = Environment.getExternalStorageDirectory() + "/QualeRex/downloads/";
	public static final String DownLoad_Path = Environment.getExternalStorageDirectory() + "/QualeRex/Videos/";
}
