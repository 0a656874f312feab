/*
 * Shows one image in a view that closes its host activity when tapped anywhere. The image is
 * loaded with Fresco from the string passed under ARG_USER. onCreate reads that argument and hides
 * the action bar, and onCreateView loads the image into the layout.
 */
package com.qualerex.dcyy.ui.fragments.user;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.facebook.drawee.view.SimpleDraweeView;
import com.qualerex.dcyy.R;
import com.qualerex.dcyy.common.utils.JBHLogger;
import com.qualerex.dcyy.common.utils.JBHUtils;
import com.qualerex.dcyy.ui.activitis.FragmentArgs;
import com.qualerex.dcyy.ui.fragments.BaseFragment;

public class ShowUserAvataFragment extends BaseFragment {

    /**
     * Key shared by getFragmentArgs and onCreate; the image string is stored and read under it.
     */
    private static final String ARG_USER = "param1";
    public static final JBHLogger logger = JBHLogger.getLogger(ShowUserAvataFragment.class);

    public static ShowUserAvataFragment newInstance() {
        ShowUserAvataFragment fragment = new ShowUserAvataFragment();
        return fragment;
    }

    /**
     * Stays empty when the fragment is built through newInstance, which sets no arguments.
     */
    String userAvata = "";
    SimpleDraweeView simpleDraweeView;
    public static FragmentArgs getFragmentArgs(String avata) {
        FragmentArgs args = new FragmentArgs();
        args.add(ARG_USER, avata);
        return args;
    }
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (getArguments() != null) {
            userAvata = getArguments().getString(ARG_USER);
        }
        setHasOptionsMenu(false);
        // Hides the host's action bar as soon as the fragment is created.
        getActionBar().hide();
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.showavata_fragment, container, false);
        simpleDraweeView = (SimpleDraweeView) view.findViewById(R.id.item_image);
        JBHUtils.setFrescoUri(simpleDraweeView, userAvata);
        // A tap anywhere on the root view closes the activity.
        view.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                getActivity().finish();
            }
        });
        return view;
    }

    @Override
    protected void setTitle() {

    }
}
