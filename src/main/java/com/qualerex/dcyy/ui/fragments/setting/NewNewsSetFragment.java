/*
 * Shows four checkboxes and a clickable row for notification settings. When the view is built,
 * each checkbox takes its starting state from a JBHPreferenceUtil getter. Every later change is
 * written straight back through the matching save method, so the preference store, not the
 * fragment, holds the state between visits. Tapping the row opens CueToneSettingFragment inside
 * FragmentContainerActivity, and the screen title comes from the setTitle override.
 */
package com.qualerex.dcyy.ui.fragments.setting;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.RelativeLayout;

import com.qualerex.dcyy.R;
import com.qualerex.dcyy.common.utils.JBHLogger;
import com.qualerex.dcyy.common.utils.JBHPreferenceUtil;
import com.qualerex.dcyy.ui.activitis.FragmentContainerActivity;
import com.qualerex.dcyy.ui.fragments.BaseFragment;

public class NewNewsSetFragment extends BaseFragment {
    public static final JBHLogger logger = JBHLogger
            .getLogger(NewNewsSetFragment.class);


    /**
     * Each checkbox is paired with one preference: toggle_button with the new-news flag,
     * toggle_button2 with display details, toggle_button3 with sound and toggle_button4 with
     * shake. All five views are assigned in onCreateView.
     */
    CheckBox toggle_button;
    CheckBox toggle_button2;
    CheckBox toggle_button3;
    CheckBox toggle_button4;
    RelativeLayout cue_tone_setting;


    public NewNewsSetFragment() {
        // Required empty public constructor
    }


    /**
     * Attaches an empty Bundle, so getArguments is non-null for instances made here.
     */
    public static NewNewsSetFragment newInstance() {
        NewNewsSetFragment fragment = new NewNewsSetFragment();
        Bundle args = new Bundle();
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (getArguments() != null) {

        }
        // Needed for the framework to call onCreateOptionsMenu on this fragment.
        setHasOptionsMenu(true);
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.newnewsset_layout, container, false);
        toggle_button = (CheckBox) view.findViewById(R.id.toggle_button);
        toggle_button2 = (CheckBox) view.findViewById(R.id.toggle_button2);
        toggle_button3 = (CheckBox) view.findViewById(R.id.toggle_button3);
        toggle_button4 = (CheckBox) view.findViewById(R.id.toggle_button4);
        cue_tone_setting = (RelativeLayout)view.findViewById(R.id.cue_tone_setting);
        // Must run after the findViewById calls above, because initChecked uses all five views.
        initChecked();
        return view;
    }

    /**
     * Loads the stored preferences into the views and wires their listeners. Every getter and save
     * call here uses getActivity as its context.
     */
    private void initChecked(){
        boolean isNewNews = JBHPreferenceUtil.getIsNewNews(getActivity());
        // setChecked comes before the listener is attached, so loading the stored value does not
        // fire onCheckedChanged and write the same value back. The same order is kept for the
        // other three boxes.
        toggle_button.setChecked(isNewNews);
        toggle_button.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                JBHPreferenceUtil.saveIsNewNews(getActivity(), isChecked);
            }

        });
        boolean isDisplayDetails = JBHPreferenceUtil.getIsDisplayDetails(getActivity());
        toggle_button2.setChecked(isDisplayDetails);
        toggle_button2.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                JBHPreferenceUtil.saveIsDisplayDetails(getActivity(), isChecked);
            }
        });
        boolean isOpenSound = JBHPreferenceUtil.getIsOpenSound(getActivity());
        toggle_button3.setChecked(isOpenSound);
        toggle_button3.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                JBHPreferenceUtil.saveIsOpenSound(getActivity(), isChecked);
            }
        });
        boolean isOpenShake = JBHPreferenceUtil.getIsOpenShake(getActivity());
        toggle_button4.setChecked(isOpenShake);
        toggle_button4.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                JBHPreferenceUtil.saveIsOpenShake(getActivity(), isChecked);
            }
        });

        cue_tone_setting.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Passes the activity rather than the fragment as the launch source, unlike the
                // launches in SettingFragment, and supplies no arguments.
                FragmentContainerActivity.launch(getActivity(), CueToneSettingFragment.class, null);
            }
        });
    }

    @Override
    public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
        super.onCreateOptionsMenu(menu, inflater);

    }

    @Override
    protected void setTitle() {
        // Uses the same string as the notifications entry in SettingFragment's list, so this title
        // matches the row that opens the screen.
        setTitle(getResources().getString(R.string.settingFragment_notifications));
    }
}
