/*
 * An emoticon panel made of a ViewPager whose pages are grids. Each page shows up to PAGE_SIZE
 * emoticons taken from Emoparser, followed by a delete key. setAdapter must be called before any
 * page exists; until then the pager is empty. Each tap becomes a global index, facesPos. If a
 * listener is set it receives every tap. Otherwise editInput writes into the EditText given by
 * setEditText. With neither set, taps do nothing.
 */
package com.brivazo.tt.ui.widget;

import android.content.Context;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.text.Editable;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.brivazo.tt.ui.helper.Emoparser;
import com.qualerex.dcyy.R;

import java.util.ArrayList;
import java.util.List;

/**
 * 表情面板: 每页 20 个表情, 后接一个删除键, 左右翻页.
 * 点击回调给出表情在全部表情中的序号 facesPos 和页号 viewIndex; 删除键的 facesPos 为
 * min((viewIndex + 1) * 20, 表情总数). 没有设置回调时, 直接编辑 setEditText 给的输入框.
 */
public class EmoGridView extends LinearLayout {

    public static final int PAGE_SIZE = 20;
    /**
     * Seven columns for 21 cells give three full rows on a full page: 20 emoticons plus the delete
     * key.
     */
    private static final int COLUMNS = 7;

    public interface OnEmoGridViewItemClick {
        void onItemClick(int facesPos, int viewIndex);
    }

    private ViewPager viewPager;
    private EditText editText;
    private OnEmoGridViewItemClick onEmoGridViewItemClick;

    public EmoGridView(Context context) {
        super(context);
        init(context);
    }

    public EmoGridView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    private void init(Context context) {
        setOrientation(VERTICAL);
        viewPager = new ViewPager(context);
        // The pager height is fixed at 150 dp.
        addView(viewPager, new LayoutParams(LayoutParams.MATCH_PARENT, dp(150)));
    }

    public void setEditText(EditText editText) {
        this.editText = editText;
    }

    public void setOnEmoGridViewItemClick(OnEmoGridViewItemClick onEmoGridViewItemClick) {
        this.onEmoGridViewItemClick = onEmoGridViewItemClick;
    }

    /**
     * 按表情总数分页, 建好每页的表格
     */
    public void setAdapter() {
        int total = Emoparser.getInstance(getContext()).getResIdList().length;
        // Ceiling division: 24 emoticons give (24 + 19) / 20 = 2 pages, and the second page holds
        // 4 emoticons plus the delete key.
        int pages = (total + PAGE_SIZE - 1) / PAGE_SIZE;
        final List<View> pageViews = new ArrayList<>();
        // Every page is built up front and kept in pageViews. instantiateItem and destroyItem only
        // attach and detach these same views, so no page is rebuilt while swiping.
        for (int i = 0; i < pages; i++) {
            pageViews.add(buildPage(i, total));
        }
        viewPager.setAdapter(new PagerAdapter() {
            @Override
            public int getCount() {
                return pageViews.size();
            }

            @Override
            public boolean isViewFromObject(View view, Object object) {
                return view == object;
            }

            @Override
            public Object instantiateItem(ViewGroup container, int position) {
                View page = pageViews.get(position);
                container.addView(page);
                return page;
            }

            @Override
            public void destroyItem(ViewGroup container, int position, Object object) {
                container.removeView((View) object);
            }
        });
    }

    private View buildPage(final int viewIndex, int total) {
        final int first = viewIndex * PAGE_SIZE;
        // For the second page (index 1) with 24 emoticons: first = 20 and emoCount = min(20, 4) =
        // 4.
        final int emoCount = Math.min(PAGE_SIZE, total - first);
        GridView grid = new GridView(getContext());
        grid.setNumColumns(COLUMNS);
        grid.setGravity(Gravity.CENTER);
        grid.setVerticalSpacing(dp(8));
        grid.setAdapter(new PageAdapter(first, emoCount));
        grid.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // 最后一格是删除键, 其序号紧接本页最后一个表情
                int facesPos = first + Math.min(position, emoCount);
                // A listener replaces the default editing entirely; editInput only runs when no
                // listener is set.
                if (onEmoGridViewItemClick != null) {
                    onEmoGridViewItemClick.onItemClick(facesPos, viewIndex);
                } else if (editText != null) {
                    // position equal to emoCount marks the delete key. In that case editInput
                    // ignores facesPos.
                    editInput(facesPos, position == emoCount);
                }
            }
        });
        return grid;
    }

    /**
     * 默认编辑: 表情短语插入到光标处; 删除键删掉光标前的一个短语或一个字
     */
    private void editInput(int facesPos, boolean isDelete) {
        Editable editable = editText.getEditableText();
        // getSelectionStart is -1 when there is no selection. That value, or any value beyond the
        // text, falls back to the end of the text.
        int cursor = editText.getSelectionStart();
        if (cursor < 0 || cursor > editable.length()) {
            cursor = editable.length();
        }
        if (isDelete) {
            if (cursor == 0) {
                return;
            }
            int start = cursor - 1;
            // When the character before the cursor is ']', the code looks back to the nearest '['.
            // The whole bracketed run is deleted as one unit only if it is a known phrase. For
            // example, "hi[smile]" with the cursor at 9 finds open = 2 and deletes 2..9, while
            // "a[x]" loses only the ']'.
            if (editable.charAt(start) == ']') {
                int open = editable.toString().lastIndexOf('[', start);
                String phrase = open < 0 ? null : editable.subSequence(open, cursor).toString();
                if (phrase != null && Emoparser.getInstance(getContext()).getIdPhraseMap().containsValue(phrase)) {
                    start = open;
                }
            }
            editable.delete(start, cursor);
        } else {
            Emoparser parser = Emoparser.getInstance(getContext());
            // facesPos indexes the resource list, and idPhraseMap then gives the phrase. The
            // phrase characters stay in the Editable, carrying the image span.
            String phrase = parser.getIdPhraseMap().get(parser.getResIdList()[facesPos]);
            editable.insert(cursor, parser.emoCharsequence(phrase));
        }
    }

    /**
     * Converts dp to pixels with rounding, for example 32 dp at density 1.5 is 48 px.
     */
    private int dp(int dp) {
        return Math.round(dp * getResources().getDisplayMetrics().density);
    }

    /**
     * Positions 0 to emoCount - 1 show emoticons first + position, and position emoCount shows the
     * delete key.
     */
    private class PageAdapter extends BaseAdapter {
        private final int first;
        private final int emoCount;

        PageAdapter(int first, int emoCount) {
            this.first = first;
            this.emoCount = emoCount;
        }

        @Override
        public int getCount() {
            return emoCount + 1;
        }

        @Override
        public Object getItem(int position) {
            return position;
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            // Recycled ImageViews are reused. The size and the image are set again on every call,
            // so a reused cell never keeps an old picture.
            ImageView imageView = convertView instanceof ImageView ? (ImageView) convertView : new ImageView(getContext());
            imageView.setLayoutParams(new GridView.LayoutParams(dp(32), dp(32)));
            imageView.setScaleType(ImageView.ScaleType.FIT_CENTER);
            if (position == emoCount) {
                imageView.setImageResource(R.drawable.tt_emo_delete);
            } else {
                imageView.setImageResource(Emoparser.getInstance(getContext()).getResIdList()[first + position]);
            }
            return imageView;
        }
    }
}
