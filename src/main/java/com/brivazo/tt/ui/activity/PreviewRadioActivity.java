/*
 * Shows a full-size preview of an image whose path comes in the launching intent, and closes at
 * once if there is no path or no bitmap. The confirm button acts on the selection type: it posts a
 * code-image event, or saves the path as a chat background and posts a background event. It then
 * returns RESULT_OK.
 */
package com.brivazo.tt.ui.activity;

import android.app.Activity;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;

import com.qualerex.dcyy.utils.IMUtils;
import com.brivazo.tt.R;
import com.brivazo.tt.imservice.event.SelectPhoneEvent;
import com.brivazo.tt.utils.ImageUtil;
import com.brivazo.tt.utils.SharedPreferencesUtil;

import de.greenrobot.event.EventBus;

import java.lang.ref.SoftReference;

public class PreviewRadioActivity extends Activity {
	
	private String pathString;
	private String sessionKey;
	private int selectType;
	private ImageView imageView;
	private Bitmap bitmap;
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.tt_previewradio_fragment);
		
		pathString = getIntent().getStringExtra("key_path");// 用户存储文件路径
		// With the default 0, or any value other than 1 or 2, confirm posts no event but still
		// returns RESULT_OK and closes.
		selectType = getIntent().getIntExtra("key_type", 0);
		sessionKey = getIntent().getStringExtra("chat_session_key");
		
		if(pathString == null){
			finish();
		}else{
			SoftReference<Bitmap> bitmapRef = new SoftReference<Bitmap>(
					ImageUtil.getBigBitmapForDisplay(pathString, this));

			// The strong field keeps the bitmap alive for the activity. A null result closes the
			// screen without showing anything.
			bitmap = (Bitmap) bitmapRef.get();
			if(bitmap == null){
				finish();
			}else{
				imageView = (ImageView) findViewById(R.id.preview_imageView);
				imageView.setImageBitmap(bitmap);
				
				findViewById(R.id.back_btn).setOnClickListener(new View.OnClickListener() {
		
					@Override
					public void onClick(View v) {
						finish();
					}
				});
				findViewById(R.id.confirm).setOnClickListener(new View.OnClickListener() {
					
					@Override
					public void onClick(View v) {
						switch (selectType) {
						case 2: // pick image for code
							EventBus.getDefault().post(
									new SelectPhoneEvent(pathString,
											SelectPhoneEvent.Event.SELECT_CODE));
							break;
						case 1: // set chat background
							// The suffix check is case-sensitive. Returning here leaves the
							// preview open with no result set.
							if(pathString.endsWith("gif")){
								IMUtils.showToast(PreviewRadioActivity.this, getString(R.string.setchatbackgroup_msg));
								return;
							}
							
							// The path is stored under the session key, so each chat session keeps
							// its own background. It is written before the event is posted.
							SharedPreferencesUtil.putString(PreviewRadioActivity.this, sessionKey, pathString);
							
							EventBus.getDefault().post(
									new SelectPhoneEvent(pathString,
											SelectPhoneEvent.Event.SELECT_SETBACKGROUP));

						}
						setResult(RESULT_OK, null);
						finish();
					}
				});
			}
		}
	}
	

}
