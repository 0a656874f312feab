/*
 * Hosts two map fragments in one container and shows only one of them, chosen from the user's
 * saved language. onCreateView looks both up by tag in the fragment manager, creates and adds both
 * when either is absent, and stores the manager in fm. setUserVisibleHint then runs a show/hide
 * transaction each time the page becomes visible, so the choice follows a language change made
 * while the page was hidden.
 */
package com.qualerex.dcyy.ui.fragments.map;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.qualerex.dcyy.R;
import com.qualerex.dcyy.app.JBHApplication;
import com.qualerex.dcyy.common.utils.JBHPreferenceUtil;
import com.qualerex.dcyy.ui.fragments.BaseFragment;

import java.util.Locale;

public class MainMapFragment extends BaseFragment {

    MomentMapFragment momentMapFragment;
    MomentGoogMapFragment momentGoogMapFragment;
    FragmentManager fm;
    FragmentTransaction ft;

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View v = inflater.inflate(R.layout.layout_main_map, container, false);

        fm = getFragmentManager();
        momentMapFragment = (MomentMapFragment) fm.findFragmentByTag("momentMap");
        momentGoogMapFragment = (MomentGoogMapFragment) fm.findFragmentByTag("momentGoogMap");
        // If either lookup misses, fresh instances of both are added under their tags, so a later
        // lookup by the same tags finds them.
        if (momentMapFragment == null || momentGoogMapFragment == null) {
            momentMapFragment = MomentMapFragment.newInstance();
            momentGoogMapFragment = MomentGoogMapFragment.newInstance();

            ft = fm.beginTransaction();
            ft.add(R.id.layout_fragment, momentMapFragment, "momentMap");
            ft.add(R.id.layout_fragment, momentGoogMapFragment, "momentGoogMap");
            ft.commit();
        }
        // The switch is re-applied here only if the page is already visible; otherwise it waits
        // for the next visible hint.
        if (getUserVisibleHint()) {
            setUserVisibleHint(true);
        }


        return v;
    }

    public static MainMapFragment newInstance() {
        MainMapFragment fragment = new MainMapFragment();
        Bundle args = new Bundle();
        fragment.setArguments(args);
        return fragment;
    }

    public MainMapFragment() {
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        // fm and both children are only set in onCreateView. If this runs earlier, no switch
        // happens here; onCreateView applies the selection once the view exists.
        try {
            super.setUserVisibleHint(isVisibleToUser);
            if (isVisibleToUser && fm != null) {
                // Each call starts a new transaction, since a committed transaction cannot be
                // committed again.
                ft = fm.beginTransaction();
                String language = JBHPreferenceUtil.getUserLanguage(JBHApplication.getAppContext());
                // Locale.SIMPLIFIED_CHINESE gives "zh", so a stored "zh" shows momentMapFragment,
                // while "en" or a null preference falls to the else branch and shows the Google
                // map.
                if (Locale.SIMPLIFIED_CHINESE.getLanguage().equals(language)) {
                    ft.show(momentMapFragment);
                    ft.hide(momentGoogMapFragment);

                } else {
                    ft.show(momentGoogMapFragment);
                    ft.hide(momentMapFragment);
                }
                ft.commit();

            }

        } catch (Exception e) {
        }
    }


    @Override
    protected void setTitle() {

    }
}
