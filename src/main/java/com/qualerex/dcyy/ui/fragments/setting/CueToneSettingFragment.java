/*
 * Lists alert tones and lets the user pick one, playing each pick through a single MediaPlayer,
 * then saves the pick from the menu button. Row 0 is the app's bundled tone and row 1 the system
 * default notification tone. Rows from 2 on map to RingtoneManager entries at position − 2. The
 * adapter's map marks the single checked row and starts from the stored row. The picked Uri stays
 * in the field uri until save, and the player is released in onDestroy.
 */
package com.qualerex.dcyy.ui.fragments.setting;

import android.media.MediaPlayer;
import android.media.RingtoneManager;
import android.net.Uri;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.TextView;

import com.qualerex.dcyy.R;
import com.qualerex.dcyy.common.utils.JBHLogger;
import com.qualerex.dcyy.common.utils.JBHPreferenceUtil;
import com.qualerex.dcyy.ui.fragments.BaseFragment;
import com.qualerex.dcyy.ui.fragments.setting.adapters.CueToneSettingAdapter;

import java.io.IOException;

public class CueToneSettingFragment extends BaseFragment {

    public static final JBHLogger logger = JBHLogger.getLogger(CueToneSettingFragment.class);

    ListView mListView;
    CueToneSettingAdapter mAdapter;
    Uri uri;
    int index = 0;

    public static CueToneSettingFragment newInstance() {
        CueToneSettingFragment fragment = new CueToneSettingFragment();
        Bundle args = new Bundle();
        fragment.setArguments(args);
        return fragment;
    }

    public CueToneSettingFragment() {
        // Required empty public constructor
    }

    @Override
    protected void setTitle() {
        setTitle(getResources().getString(R.string.newnewsset_cue_tone_setting));
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (getArguments() != null) {
        }

        setHasOptionsMenu(true);
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.cuetonesetting_fragment, container, false);
        mListView = (ListView) view.findViewById(R.id.listview);
        // The adapter is given the stored row number, so the saved choice shows as checked when
        // the screen opens.
        mAdapter = new CueToneSettingAdapter(getActivity(), JBHPreferenceUtil.getCueToneRing(getActivity()));
        mListView.setAdapter(mAdapter);
        mListView.setChoiceMode(ListView.CHOICE_MODE_SINGLE);
        mListView.setOnItemClickListener(mOnItemClickListener);
        mp = new MediaPlayer();
        // TYPE_ALL includes every kind of system tone; getCursor loads the manager's list, which
        // getRingtoneUri later reads by index.
        rm = new RingtoneManager(getActivity());
        rm.setType(RingtoneManager.TYPE_ALL);
        rm.getCursor();
        return view;
    }

    private MediaPlayer mp;
    RingtoneManager rm;

    private AdapterView.OnItemClickListener mOnItemClickListener = new AdapterView.OnItemClickListener() {
        @Override
        public void onItemClick(AdapterView<?> adapterView, View view, int position, long id) {
            CueToneSettingAdapter.ViewHolder mHolder = new CueToneSettingAdapter.ViewHolder(adapterView);

            mHolder.iv.setClickable(false);
            // Clearing the map before adding the tapped row keeps exactly one row marked.
            mAdapter.map.clear();
            mAdapter.map.put(position, true);
            mAdapter.notifyDataSetChanged();
            // Example: tapping row 4 asks RingtoneManager for its entry 2; if that lookup throws,
            // the exception is caught and uri keeps its earlier value.
            if (position != 0 && position != 1) {
                try {
                    index = position - 2;
                    uri = rm.getRingtoneUri(position - 2);
                } catch (Exception e) {
                    e.printStackTrace();
                }

            }
            if (position == 1) {
                uri = RingtoneManager.getActualDefaultRingtoneUri(getActivity(), RingtoneManager.TYPE_NOTIFICATION);
                index =1;
            }
            if(position == 0){
                uri = Uri.parse("android.resource://com.qualerex.dcyy/" + R.raw.default_alerting_tone);
                index =0;
            }
            try {
                // reset is needed before setDataSource so a tone still playing from an earlier tap
                // stops and the player accepts a new source; only IOException is caught here.
                mp.reset();
                mp.setDataSource(getActivity(), uri);
                mp.prepare();
                mp.start();
            } catch (IOException e) {
                e.printStackTrace();
            }
        }
    };


    @Override
    public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
        super.onCreateOptionsMenu(menu, inflater);
        inflater.inflate(R.menu.menu_sure, menu);
        MenuItem item = menu.findItem(R.id.action_sure);

        View view = item.getActionView();
        TextView mTextView = (TextView) view.findViewById(R.id.menu_text);
        mTextView.setText(R.string.button_save);
        view.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Saves the URI of the tone picked (the stored one if none was tapped) together with
                // the checked row, then closes the screen.
                JBHPreferenceUtil.saveCueTone(getActivity(), uri != null ? uri.toString() : JBHPreferenceUtil.getCueTone(getActivity()), uri != null ? mListView.getCheckedItemPosition() : JBHPreferenceUtil.getCueToneRing(getActivity()));
                getActivity().finish();
            }
        });
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Stops any tone still playing and releases the player when the fragment is destroyed.
        if (mp != null) {
            if (mp.isPlaying()) {
                mp.stop();
            }
            mp.release();
        }
    }
}
