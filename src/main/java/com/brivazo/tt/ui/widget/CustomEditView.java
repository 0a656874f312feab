/*
 * An input field whose paste action inserts the clipboard's first item as plain text, with
 * emoticon phrases rendered as images, in place of the current selection. Other menu actions, and
 * pastes with an empty or missing clipboard, fall through to the normal EditText handling.
 */
package com.brivazo.tt.ui.widget;

import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.util.AttributeSet;
import android.widget.EditText;

import com.brivazo.tt.ui.helper.Emoparser;

/**
 * 评论/聊天输入框: 粘贴时只取纯文本, 并把其中的表情短语 ([smile] 等) 显示成表情图
 */
public class CustomEditView extends EditText {

    public CustomEditView(Context context) {
        super(context);
    }

    public CustomEditView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public CustomEditView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    @Override
    public boolean onTextContextMenuItem(int id) {
        if (id == android.R.id.paste) {
            ClipboardManager clipboard = (ClipboardManager) getContext().getSystemService(Context.CLIPBOARD_SERVICE);
            ClipData clip = clipboard == null ? null : clipboard.getPrimaryClip();
            if (clip != null && clip.getItemCount() > 0) {
                CharSequence text = clip.getItemAt(0).coerceToText(getContext());
                // A selection end can be -1 when there is no cursor, so both ends are clamped to
                // 0. Ordering them with min and max lets a backwards selection work too: start 5
                // and end 2 replaces 2..5.
                int start = Math.max(getSelectionStart(), 0);
                int end = Math.max(getSelectionEnd(), 0);
                getEditableText().replace(Math.min(start, end), Math.max(start, end),
                        Emoparser.getInstance(getContext()).emoCharsequence(text.toString()));
                return true;
            }
        }
        return super.onTextContextMenuItem(id);
    }
}
