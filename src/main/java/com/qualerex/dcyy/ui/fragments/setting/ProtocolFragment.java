/*
 * Settings page that fills one TextView with the agreement text from resources and titles the
 * screen from the protocol title string.
 */
package com.qualerex.dcyy.ui.fragments.setting;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.qualerex.dcyy.R;
import com.qualerex.dcyy.ui.fragments.BaseFragment;

/**
 * 服务协议：显示字符串资源里的协议全文
 */
public class ProtocolFragment extends BaseFragment {

    /**
     * Public empty constructor, which the system needs to recreate a fragment.
     */
    public ProtocolFragment() {
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_protocol, container, false);
        TextView tvProtocol = (TextView) view.findViewById(R.id.tv_protocol);
        tvProtocol.setText(getString(R.string.protocol_text));
        return view;
    }

    @Override
    protected void setTitle() {
        setTitle(getString(R.string.protocol_title));
    }
}
