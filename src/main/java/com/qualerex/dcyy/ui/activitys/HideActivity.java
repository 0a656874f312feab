/*
 * Lets the user choose one of four preset server sets, each a group of API, IM and update URLs,
 * and saves the choice to the "spf_url" SharedPreferences before restarting from the welcome
 * screen. onCreate binds the views, and initView then loads the stored group, falling back to the
 * field values, and checks the radio button whose preset matches all three URLs. Radio clicks only
 * change the three fields in memory. Only button2 writes them to preferences, then calls
 * ActivityUtils.launchWelcome and finishAll.
 */
package com.qualerex.dcyy.ui.activitys;

import android.content.SharedPreferences;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.RadioButton;

import butterknife.Bind;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.qualerex.dcyy.R;
import com.qualerex.dcyy.common.utils.ActivityUtils;
import com.qualerex.dcyy.ui.activitis.BaseActivity;

public class HideActivity extends BaseActivity {

    @Bind(R.id.radioButton)
    RadioButton radioButton;
    @Bind(R.id.radioButton2)
    RadioButton radioButton2;
    @Bind(R.id.radioButton3)
    RadioButton radioButton3;
    @Bind(R.id.radioButton4)
    RadioButton radioButton4;
    @Bind(R.id.button2)
    Button button2;

    /**
     * These defaults are the first preset; they are used when preferences hold no saved value, and
     * button2 saves them unchanged if no radio button is clicked first.
     */
    private String apiUrl="http://api.service-a.example:8080/api/";
    private String imUrl="http://im.service-a.example:11101/msg_server";
    private String updateUrl="http://api.service-a.example:8080/service/appnewversion";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // initView uses the bound radio buttons, so binding has to happen before it.
        ButterKnife.bind(this);
        initView();
    }

    private void initView() {
        // Each key falls back to the matching field when it is missing, so a first run reads as
        // the first preset.
        SharedPreferences spf = getSharedPreferences("spf_url",MODE_PRIVATE);
        String api = spf.getString("apiUrl", apiUrl);
        String im = spf.getString("imUrl", imUrl);
        String update = spf.getString("updateUrl", updateUrl);
        apiUrl = api;
        imUrl = im;
        updateUrl = update;

        // A preset is recognised only when all three URLs match it; a mixed or unknown stored
        // group leaves every radio button unchecked.
        if(api.equals("http://api.service-a.example:8080/api/")&&im.equals("http://im.service-a.example:11101/msg_server")
                &&update.equals("http://api.service-a.example:8080/service/appnewversion")){
            radioButton.setChecked(true);
        }else if(api.equals("http://api.service-b.example:8080/api/")&&im.equals("http://im.service-b.example:11101/msg_server")
                    &&update.equals("http://api.service-b.example:8080/service/appnewversion")){
            radioButton2.setChecked(true);
        }else if(api.equals("http://203.0.113.10:10011/api/")&&im.equals("http://203.0.113.10:11101/msg_server")
                    &&update.equals("http://203.0.113.10:10011/service/appnewversion")){
            radioButton3.setChecked(true);
        }else if(api.equals("http://192.168.1.16:8080/api/")&&im.equals("http://192.168.1.17:11101/msg_server")
                    &&update.equals("http://192.168.1.16:8080/service/appnewversion")){
            radioButton4.setChecked(true);
        }



    }

    /**
     * Must return a layout containing the five bound ids, or binding fails.
     */
    @Override
    protected int getLayoutId() {
        return R.layout.hide_view;
    }


    @OnClick({R.id.radioButton, R.id.radioButton2, R.id.radioButton3, R.id.radioButton4,R.id.button2})
    public void onClick(View view) {
        // The radio cases only stage a preset in the fields; nothing is saved until button2, so
        // leaving the screen any other way discards the choice.
        switch (view.getId()){
            case R.id.radioButton:
                apiUrl="http://api.service-a.example:8080/api/";
                imUrl="http://im.service-a.example:11101/msg_server";
                updateUrl="http://api.service-a.example:8080/service/appnewversion";
                break;
            case R.id.radioButton2:
                apiUrl="http://api.service-b.example:8080/api/";
                imUrl="http://im.service-b.example:11101/msg_server";
                updateUrl="http://api.service-b.example:8080/service/appnewversion";
                break;
            case R.id.radioButton3:
                apiUrl="http://203.0.113.10:10011/api/";
                imUrl="http://203.0.113.10:11101/msg_server";
                updateUrl="http://203.0.113.10:10011/service/appnewversion";
                break;
            case R.id.radioButton4:
                apiUrl="http://192.168.1.16:8080/api/";
                imUrl="http://192.168.1.17:11101/msg_server";
                updateUrl="http://192.168.1.16:8080/service/appnewversion";
                break;
            case R.id.button2:
                // Same preference file and keys that initView reads, so the next visit to this
                // screen shows the saved choice checked.
                SharedPreferences spf = getSharedPreferences("spf_url",MODE_PRIVATE);
                SharedPreferences.Editor edit = spf.edit();
                edit.putString("apiUrl",apiUrl);
                edit.putString("imUrl",imUrl);
                edit.putString("updateUrl",updateUrl);
                // commit writes synchronously, so the values are stored before the welcome screen
                // is launched and the activities are finished.
                edit.commit();
                ActivityUtils.launchWelcome(this);
                finishAll();
                break;
        }
    }


}
