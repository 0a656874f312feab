package com.qualerex.dcyy.ui.fragments.setting;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.qualerex.dcyy.R;
import com.qualerex.dcyy.common.utils.JBHUtils;
import com.qualerex.dcyy.ui.fragments.BaseFragment;

/**
 * 许可和版权: 应用版本和版权声明
 */
public class CopyrightFragment extends BaseFragment {

    public CopyrightFragment() {
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_copyright, container, false);
        TextView tvVersion = (TextView) view.findViewById(R.id.tv_version);
        // Joins the app name, the literal " V." and the version name from JBHUtils, so version 1.2
        // reads as the name followed by " V.1.2".
        tvVersion.setText(getString(R.string.app_name) + " V." + JBHUtils.getVersionName(getActivity()));
        TextView tvCopyright = (TextView) view.findViewById(R.id.tv_copyright);
        tvCopyright.setText(getString(R.string.copyright_text));
        return view;
    }

    @Override
    protected void setTitle() {
        setTitle(getString(R.string.settingFragment_licenseandcopyright));
    }
}
