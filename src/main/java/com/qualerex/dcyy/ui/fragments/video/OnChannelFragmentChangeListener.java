/*
 * Callback through which a channel fragment reports a changed channel, here used to refresh the
 * sibling tab.
 */
package com.qualerex.dcyy.ui.fragments.video;

import com.qualerex.dcyy.common.bean.entity.Channel;
import com.qualerex.dcyy.ui.fragments.BaseFragment;

public interface OnChannelFragmentChangeListener {

    void onChannelChanged(BaseFragment fragment, Channel channel);
}
