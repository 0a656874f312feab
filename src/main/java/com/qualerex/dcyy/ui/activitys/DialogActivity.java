/*
 * Shows a dialog-style message chosen by the flagactivity extra. Confirm returns RESULT_OK, and
 * with flag 2 it first opens the required-information page. Cancel returns RESULT_CANCELED. Either
 * way the page then finishes.
 */
package com.qualerex.dcyy.ui.activitys;

import android.app.Activity;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.widget.TextView;

import com.qualerex.dcyy.R;
import com.qualerex.dcyy.ui.activitis.FragmentContainerActivity;
import com.qualerex.dcyy.ui.fragments.user.RequiredInformationFragment;

/**
 * 对话框样式的提示页. flagactivity = 2: 还没有填写必填资料, 确定后打开必填资料页
 */
public class DialogActivity extends AppCompatActivity implements View.OnClickListener {

    public static final String EXTRA_FLAG = "flagactivity";
    public static final int FLAG_MUST_INFO = 2;

    private int flag;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_dialog);
        // A missing extra reads as 0, which leaves the message from the layout unchanged.
        flag = getIntent().getIntExtra(EXTRA_FLAG, 0);
        TextView msg = (TextView) findViewById(R.id.pop_msg);
        if (flag == FLAG_MUST_INFO) {
            msg.setText(R.string.dialog_need_mustinfo);
        }
        findViewById(R.id.pop_confirm).setOnClickListener(this);
        findViewById(R.id.pop_cancel).setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.pop_confirm) {
            if (flag == FLAG_MUST_INFO) {
                // Started from this Activity, so no new-task flag is added. The page opens before
                // this dialog finishes.
                FragmentContainerActivity.launch(this, RequiredInformationFragment.class, null);
            }
            // RESULT_OK is set on confirm whatever the flag is.
            setResult(Activity.RESULT_OK);
        } else {
            setResult(Activity.RESULT_CANCELED);
        }
        finish();
    }
}
