/*
 * A two-tab header view for friends and messages. Clicking a tab marks it selected, clears the
 * other tab and posts FriendSelectEvent.FRIEND or FriendSelectEvent.MESSAGE to the default
 * EventBus, so subscribers can switch content. The messages tab starts selected. setMsgNumber
 * drives an unread badge from a numeric string. bitmapWidth reads a drawable resource's pixel
 * width without decoding its pixels.
 */
package com.qualerex.dcyy.ui.View;

import android.content.Context;
import android.graphics.BitmapFactory;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.qualerex.dcyy.library.R;
import com.qualerex.dcyy.ui.event.FriendSelectEvent;

import de.greenrobot.event.EventBus;

public class FriendSelectView extends LinearLayout implements View.OnClickListener {

    private TextView view_friends;
    private TextView view_msg;
    private TextView view_msgNumber;

    public FriendSelectView(Context context) {
        super(context);
        init(context);
    }

    public FriendSelectView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    public FriendSelectView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(context);
    }

    void init(Context context) {
        View view = LayoutInflater.from(context).inflate(R.layout.view_friendselect, null);
        view_friends = (TextView) view.findViewById(R.id.view_friends);
        view_msg = (TextView) view.findViewById(R.id.view_msg);
        view_msgNumber = (TextView) view.findViewById(R.id.view_msgNumber);
        view_friends.setOnClickListener(this);
        view_msg.setOnClickListener(this);

        // Only the selected flag is set for this starting state; no event is posted.
        view_msg.setSelected(true);
        // The layout was inflated without a parent, so its root params are ignored and these
        // MATCH_PARENT and WRAP_CONTENT params decide its size.
        LayoutParams params = new LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.WRAP_CONTENT);
        addView(view, params);
    }

    @Override
    public void onClick(View v) {
        // Both tabs are set on every click, so exactly one stays selected; clicks on other views
        // change nothing.
        int id = v.getId();
        if (id == R.id.view_friends) {
            view_friends.setSelected(true);
            view_msg.setSelected(false);
            EventBus.getDefault().post(FriendSelectEvent.FRIEND);
        } else if (id == R.id.view_msg) {
            view_friends.setSelected(false);
            view_msg.setSelected(true);
            EventBus.getDefault().post(FriendSelectEvent.MESSAGE);
        }

    }

    /**
     * Parses with Integer.valueOf, so a non-numeric string throws NumberFormatException. Null,
     * empty, zero or negative hides the badge. For example, "7" shows "7" and "150" shows "99+".
     */
    public void setMsgNumber(String endNumber) {
        if (!TextUtils.isEmpty(endNumber)) {
            int number = Integer.valueOf(endNumber);
            if (number > 0) {
                String strCountString = String.valueOf(number);
                if (number > 99) {
                    strCountString = "99+";
                }
                view_msgNumber.setVisibility(VISIBLE);
                view_msgNumber.setText(strCountString);
            } else {
                view_msgNumber.setVisibility(GONE);
            }
        } else {
            view_msgNumber.setVisibility(GONE);
        }
    }

    public int bitmapWidth(int resid){
        BitmapFactory.Options options = new BitmapFactory.Options();
        // With inJustDecodeBounds set, decodeResource returns no bitmap and only fills the out
        // fields, so the width is read from the options.
        options.inJustDecodeBounds = true;
        // 默认就是返回原图，所以不需要再配置options.inSampleSize
        BitmapFactory.decodeResource(getResources(), resid, options);
        return options.outWidth;
    }

}
