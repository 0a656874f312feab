/*
 * Binds a flat list of SettionContact entries into a RecyclerView with two row kinds: section
 * rows, which get only the section layout, and setting rows. A setting row's label comes from its
 * title, or from its detail when the title is empty. Which accessory it shows (toggle, version
 * text, arrow or sign-out) depends on fixed adapter positions, so the list passed in must be
 * ordered to match them. Position 4 toggles a play-only-on-Wi-Fi flag through SettingUtils, and
 * position 7 switches the audio mode through AudioPlayerHandler. Row clicks go to the listener
 * given to setItemClickListener.
 */
package com.qualerex.dcyy.ui.fragments.setting.adapters;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.qualerex.dcyy.R;
import com.qualerex.dcyy.common.utils.DataCleanManager;
import com.qualerex.dcyy.common.utils.JBHUtils;
import com.qualerex.dcyy.ui.View.JItemClickListener;
import com.qualerex.dcyy.ui.fragments.setting.entity.SettionContact;
import com.brivazo.tt.ui.helper.AudioPlayerHandler;

import java.util.ArrayList;

public class SettingAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    Context context;
    private ArrayList<SettionContact> list;
    private JItemClickListener mItemClickListener;

    public SettingAdapter(Context context, ArrayList<SettionContact> list) {
        this.context = context;
        this.list = list;
    }


    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // viewType comes from getItemViewType, where 0 marks a section entry.
        if (viewType == 0) {
            return new SectionViewHolder(LayoutInflater.from(context).inflate(R.layout.item_section, parent, false));
        } else
            return new SettingViewHolder(LayoutInflater.from(context).inflate(R.layout.item_user_setting,
                    parent, false));
    }

    class SectionViewHolder extends RecyclerView.ViewHolder {

        public SectionViewHolder(View view) {
            super(view);
        }
    }

    /**
     * Holds every accessory view a setting row can show, and onBindViewHolder sets the visibility
     * of each one.
     */
    class SettingViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener {
        TextView titleView;
        TextView sortView;
        RelativeLayout toggleLayout;
        CheckBox toggleButton;
        TextView version;
        ImageView arrow;
        TextView signOut;


        public SettingViewHolder(View view) {
            super(view);
            titleView = (TextView) view.findViewById(R.id.item_title);
            sortView = (TextView) view.findViewById(R.id.sort_title);
            toggleLayout = (RelativeLayout) view.findViewById(R.id.toggle_layout);
            toggleButton = (CheckBox) view.findViewById(R.id.toggle_button);
            version = (TextView) view.findViewById(R.id.version);
            arrow = (ImageView) view.findViewById(R.id.iv_arrow);
            signOut = (TextView) view.findViewById(R.id.sign_out);
            // The whole row is the click target, not just one child view.
            view.setOnClickListener(this);
        }

        @Override
        public void onClick(View v) {
            // Passes the row view and its position on; the listener is called directly, so
            // setItemClickListener must run before the first click.
            mItemClickListener.onItemClick(v, getPosition());
        }

    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        SettionContact contact = list.get(position);
        // Section rows bind nothing; the layout inflated for them is shown as is.
        if (!contact.isSection()) {
            SettingViewHolder mHolder = (SettingViewHolder) holder;
            // Null or empty title: the detail goes into titleView and sortView is hidden. Example:
            // title "" with detail "Clear cache" shows "Clear cache" in titleView. Otherwise the
            // title goes into sortView.
            if (contact.getTitle() == null || "".equals(contact.getTitle())) {
                mHolder.titleView.setVisibility(View.VISIBLE);
                mHolder.sortView.setVisibility(View.GONE);
                mHolder.titleView.setText(contact.getDetail());
                mHolder.signOut.setVisibility(View.GONE);
            } else {
                mHolder.titleView.setVisibility(View.GONE);
                mHolder.sortView.setVisibility(View.VISIBLE);
                mHolder.sortView.setText(contact.getTitle());
                mHolder.signOut.setVisibility(View.GONE);
            }
            // The accessory is chosen by absolute position. Each branch sets all four accessory
            // views, because a recycled holder keeps the visibilities from its last row.
            if (position == 4) {
                mHolder.toggleLayout.setVisibility(View.VISIBLE);
                mHolder.version.setVisibility(View.GONE);
                mHolder.arrow.setVisibility(View.GONE);
                mHolder.signOut.setVisibility(View.GONE);
            } else if (position == 11) {
                mHolder.version.setVisibility(View.VISIBLE);
                mHolder.toggleLayout.setVisibility(View.GONE);
                // The text is "V." followed by the version name, so a version name of 2.3 shows as
                // "V.2.3". Position 11 lands here, ahead of the arrow branch below that also lists
                // it.
                mHolder.version.setText("V." + JBHUtils.getVersionName(context));
                mHolder.arrow.setVisibility(View.GONE);
                mHolder.signOut.setVisibility(View.GONE);
            } else if (position == 7) {
                mHolder.toggleLayout.setVisibility(View.VISIBLE);
                mHolder.version.setVisibility(View.GONE);
                mHolder.arrow.setVisibility(View.GONE);
                mHolder.signOut.setVisibility(View.GONE);
            } else if (position == 6 || position == 9 || position == 14 || position == 11 || position == 12 || position == 13||position == 2) {
                mHolder.arrow.setVisibility(View.VISIBLE);
                mHolder.toggleLayout.setVisibility(View.GONE);
                mHolder.version.setVisibility(View.GONE);
                mHolder.signOut.setVisibility(View.GONE);
            } else if (position == 1) {
                // The cache size is computed on every bind. If that throws, the text keeps
                // whatever a previous bind left, but the visibility changes below still run.
                try {
                    mHolder.version.setText(DataCleanManager.getTotalCacheSize(context));
                } catch (Exception e) {
                    e.printStackTrace();
                }
                mHolder.version.setVisibility(View.VISIBLE);
                mHolder.toggleLayout.setVisibility(View.GONE);
                mHolder.arrow.setVisibility(View.GONE);
                mHolder.signOut.setVisibility(View.GONE);
            } else if (position == 16) {
                mHolder.signOut.setVisibility(View.VISIBLE);
                mHolder.toggleLayout.setVisibility(View.GONE);
                mHolder.version.setVisibility(View.GONE);
                mHolder.arrow.setVisibility(View.GONE);
                mHolder.titleView.setVisibility(View.GONE);

            } else {
                mHolder.signOut.setVisibility(View.GONE);
                mHolder.toggleLayout.setVisibility(View.GONE);
                mHolder.version.setVisibility(View.GONE);
                mHolder.arrow.setVisibility(View.GONE);
            }

            // On both toggle rows the old listener is cleared before setChecked, because
            // setChecked would otherwise fire it and write the restored value back to the wrong
            // setting.
            if (position == 4) {
                boolean isOnlyWifi = SettingUtils.get(context, "play_only_on_wifi", false);
                // a recycled holder may still carry the other toggle's listener
                mHolder.toggleButton.setOnCheckedChangeListener(null);
                mHolder.toggleButton.setChecked(isOnlyWifi);
                mHolder.toggleButton.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
                    @Override
                    public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                        SettingUtils.set(context, "play_only_on_wifi", isChecked);
                    }
                });
            } else if (position == 7) {
                // Only mode value 2 counts as checked. Switching the toggle writes 2 when on and 0
                // when off.
                int isVoiceMode = AudioPlayerHandler.getInstance().getAudioMode(context);
                mHolder.toggleButton.setOnCheckedChangeListener(null);
                mHolder.toggleButton.setChecked(isVoiceMode == 2);
                mHolder.toggleButton.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
                    @Override
                    public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                        AudioPlayerHandler.getInstance().setAudioMode(isChecked ? 2 : 0, context);
                    }
                });
            }


        }

    }

    @Override
    public int getItemViewType(int position) {
        SettionContact contact = list.get(position);
        // Section entries map to 0 and all others to 1, which matches the branch in
        // onCreateViewHolder.
        return contact.isSection() ? 0 : 1;
    }

    @Override
    public int getItemCount() {
        return list.size();
    }

    public void setItemClickListener(JItemClickListener mItemClickListener) {
        this.mItemClickListener = mItemClickListener;
    }
}
