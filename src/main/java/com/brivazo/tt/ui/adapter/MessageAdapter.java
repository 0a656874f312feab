/*
 * Adapter over an in-memory list of MessageEntity for one chat, drawn into a LinearLayout row
 * whose gravity sets left or right alignment. A message counts as the user's own when its sender
 * id equals loginId, which setLoginId must supply before rows are drawn; until then it is 0.
 * Sender names are looked up in the contact manager only for other people's messages in group
 * chats. The status line shows sending or failed text, and otherwise the formatted creation time.
 */
package com.brivazo.tt.ui.adapter;

import android.content.Context;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.brivazo.tt.DB.entity.MessageEntity;
import com.brivazo.tt.DB.entity.UserEntity;
import com.brivazo.tt.R;
import com.brivazo.tt.config.MessageConstant;
import com.brivazo.tt.imservice.entity.LocationMessage;
import com.brivazo.tt.imservice.manager.IMContactManager;
import com.brivazo.tt.ui.helper.Emoparser;
import com.brivazo.tt.utils.DateUtil;

import java.util.ArrayList;
import java.util.List;

/**
 * 聊天界面的消息行: 自己的靠右, 别人的靠左 (群聊显示发送者名字); 发送中/失败的注明状态
 */
public class MessageAdapter extends BaseAdapter {

    private final Context context;
    private final LayoutInflater inflater;
    /**
     * Fixed at construction; decides whether sender names can ever be shown.
     */
    private final boolean isGroup;
    /**
     * Stays 0 until setLoginId is called, and is compared with each message's sender id.
     */
    private int loginId;
    private final List<MessageEntity> messages = new ArrayList<>();

    public MessageAdapter(Context context, boolean isGroup) {
        this.context = context;
        this.isGroup = isGroup;
        inflater = LayoutInflater.from(context);
    }

    public void setLoginId(int loginId) {
        this.loginId = loginId;
    }

    public void setMessages(List<MessageEntity> list) {
        messages.clear();
        messages.addAll(list);
        notifyDataSetChanged();
    }

    public void addMessage(MessageEntity msg) {
        // Appends at the end, so the list keeps the order in which callers add messages and new
        // ones go to the bottom.
        messages.add(msg);
        notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        return messages.size();
    }

    @Override
    public MessageEntity getItem(int position) {
        return messages.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // The row itself is reused, but its child views are looked up again on every call.
        View row = convertView != null ? convertView : inflater.inflate(R.layout.tt_item_message, parent, false);
        TextView from = (TextView) row.findViewById(R.id.message_from);
        TextView content = (TextView) row.findViewById(R.id.message_content);
        TextView status = (TextView) row.findViewById(R.id.message_status);
        MessageEntity msg = getItem(position);
        boolean mine = msg.getFromId() == loginId;

        ((LinearLayout) row).setGravity(mine ? Gravity.RIGHT : Gravity.LEFT);
        if (isGroup && !mine) {
            UserEntity user = IMContactManager.instance().findUser(msg.getFromId());
            // Falls back to a formatted placeholder with the sender id when the user is unknown or
            // has no main name.
            from.setText(user != null && user.getMainName() != null
                    ? user.getMainName() : context.getString(R.string.tt_unnamed_user, msg.getFromId()));
            from.setVisibility(View.VISIBLE);
        } else {
            // Hidden for own messages and in single chats, and reset this way on recycled rows.
            from.setVisibility(View.GONE);
        }

        if (msg instanceof LocationMessage) {
            // Location messages show a label plus their text instead of the raw content.
            content.setText(context.getString(R.string.tt_location_msg) + " " + ((LocationMessage) msg).getText());
        } else {
            content.setText(Emoparser.getInstance(context).emoCharsequence(msg.getContent()));
        }

        // Only the sending and failure states replace the time; every other status shows the
        // creation time.
        switch (msg.getStatus()) {
            case MessageConstant.MSG_SENDING:
                status.setText(R.string.tt_msg_sending);
                break;
            case MessageConstant.MSG_FAILURE:
                status.setText(R.string.tt_msg_failed);
                break;
            default:
                status.setText(DateUtil.getSessionTime(context, msg.getCreated()));
                break;
        }
        return row;
    }
}
