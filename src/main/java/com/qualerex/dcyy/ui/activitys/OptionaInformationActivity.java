package com.qualerex.dcyy.ui.activitys;

import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;

/**
 *         完善资料Activity
 */
public class OptionaInformationActivity extends AppCompatActivity {

	/**
	 * Only forwards to the superclass; no layout or state is set here.
	 */
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
	}
}
