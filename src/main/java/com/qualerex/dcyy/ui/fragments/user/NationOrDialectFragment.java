/*
 * Edits one free-text value, either a nation or a dialect depending on a boolean argument, with a
 * length cap of 30 as measured by IMUtils.getCount. getFragmentArgs packs the flag and initial
 * text, onCreate reads them back, and onCreateView binds the views, picks the title and fills the
 * field. Every edit passes through afterTextChanged, which truncates over-long text. The confirm
 * menu action posts a NationOrDialectBeanEvent carrying the flag and current text, then finishes
 * the hosting activity.
 */
package com.qualerex.dcyy.ui.fragments.user;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.text.Editable;
import android.text.Selection;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.qualerex.dcyy.R;
import com.qualerex.dcyy.ui.activitis.FragmentArgs;
import com.qualerex.dcyy.ui.fragments.BaseFragment;
import com.qualerex.dcyy.utils.IMUtils;

import de.greenrobot.event.EventBus;

public class NationOrDialectFragment extends BaseFragment implements TextWatcher {
    private static final String PARAM1 = "param1";
    private static final String PARAM2 = "param2";
    private static final int MAX_LENGTH = 30;
    private boolean isNation;
    private String defaultStr;
    @Bind(R.id.editText_name)
    EditText editTextName;
    @Bind(R.id.iv_delete)
    ImageView ivDelete;

    public NationOrDialectFragment() {
    }

    /**
     * The keys must match those read in onCreate: PARAM1 holds the nation/dialect flag and PARAM2
     * the text shown when the screen opens.
     */
    public static FragmentArgs getFragmentArgs(boolean isNation, String str) {
        FragmentArgs args = new FragmentArgs();
        args.add(PARAM1, isNation);
        args.add(PARAM2, str);
        return args;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // With no arguments, isNation stays false, so the dialect title is used, and defaultStr
        // stays null.
        if (getArguments() != null) {
            isNation = getArguments().getBoolean(PARAM1);
            defaultStr = getArguments().getString(PARAM2);
        }

    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_nick_name, container, false);
        ButterKnife.bind(this, view);
        setTitle();
        initView();
        setHasOptionsMenu(true);
        return view;
    }

    @Override
    public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
        super.onCreateOptionsMenu(menu, inflater);
        inflater.inflate(R.menu.menu_sure, menu);
        MenuItem item = menu.findItem(R.id.action_sure);
        View view = item.getActionView();
        TextView tv = (TextView) view.findViewById(R.id.menu_text);
        tv.setText(getString(R.string.str_ok));
        // The listener is set on the item's custom action view because taps on such a view do not
        // go through onOptionsItemSelected. The event carries isNation so a receiver can tell
        // which value was edited.
        view.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                EventBus.getDefault().post(new NationOrDialectBeanEvent(isNation, editTextName.getText().toString()));
                getActivity().finish();
            }
        });
    }

    private void initView() {
        editTextName.setHint(R.string.text_spilt_30);
        // The watcher is attached before setText, so an over-long defaultStr is truncated as soon
        // as it is shown.
        editTextName.addTextChangedListener(this);
        editTextName.setText(defaultStr);
        Editable etext = editTextName.getText();
        // Places the cursor after the last character instead of at the start.
        Selection.setSelection(etext, etext.length());
    }

    @Override
    protected void setTitle() {
        if (isNation) {
            setTitle(getString(R.string.str_nation));
        } else {
            setTitle(getString(R.string.self_dialect));
        }
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        ButterKnife.unbind(this);
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {

    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {

    }

    @Override
    public void afterTextChanged(Editable s) {
        String tempStr = editTextName.getText().toString();
        // Length is measured with IMUtils.getCount, not String.length. When it exceeds 30, the
        // text is cut at the index returned by getMaxLengthByCharacter. The setText call runs this
        // method again with the shortened text.
        if (IMUtils.getCount(tempStr) > MAX_LENGTH) {
            editTextName.setText(tempStr.substring(0, IMUtils.getMaxLengthByCharacter(tempStr, MAX_LENGTH)));
            Editable etext = editTextName.getText();
            // setText resets the cursor, so it is moved back to the end.
            Selection.setSelection(etext, etext.length());
        }
    }

    @OnClick(R.id.iv_delete)
    public void onClickView() {
        // Clearing goes through the same TextWatcher as a typed edit.
        editTextName.setText("");
    }
}
