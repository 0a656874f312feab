/*
 * Maps each emoticon image resource to its bracketed phrase and back, and turns known phrases
 * inside text into inline images. One shared instance is built from the application context. Its
 * constructor fills both maps by pairing RES_IDS and PHRASES by index, so the two arrays must keep
 * the same length and order. EmoGridView reads getResIdList for panel order and getIdPhraseMap to
 * find or check phrases. Input fields and message views call emoCharsequence to render text.
 */
package com.brivazo.tt.ui.helper;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.style.ImageSpan;

import com.qualerex.dcyy.R;

import java.util.HashMap;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * 表情: 每个表情一张图 (resIdList 的顺序即表情面板的顺序) 和一个短语 (如 "[smile]").
 * 文字里的短语由 emoCharsequence 换成表情图显示, 发送和保存的仍是短语.
 */
public class Emoparser {

    /**
     * Created on the first getInstance call and kept for the life of the process.
     */
    private static Emoparser instance = null;

    /**
     * Index i pairs with PHRASES[i]. The constructor loops over this array's length, so a shorter
     * PHRASES array would throw ArrayIndexOutOfBoundsException.
     */
    private static final int[] RES_IDS = {
            R.drawable.tt_e0, R.drawable.tt_e1, R.drawable.tt_e2, R.drawable.tt_e3,
            R.drawable.tt_e4, R.drawable.tt_e5, R.drawable.tt_e6, R.drawable.tt_e7,
            R.drawable.tt_e8, R.drawable.tt_e9, R.drawable.tt_e10, R.drawable.tt_e11,
            R.drawable.tt_e12, R.drawable.tt_e13, R.drawable.tt_e14, R.drawable.tt_e15,
            R.drawable.tt_e16, R.drawable.tt_e17, R.drawable.tt_e18, R.drawable.tt_e19,
            R.drawable.tt_e20, R.drawable.tt_e21, R.drawable.tt_e22, R.drawable.tt_e23,
    };

    /**
     * A duplicate phrase would let the later image win in phraseIdMap, while idPhraseMap would
     * still list both images.
     */
    private static final String[] PHRASES = {
            "[smile]", "[grin]", "[laugh]", "[wink]",
            "[blush]", "[love]", "[cool]", "[think]",
            "[shy]", "[sleepy]", "[sweat]", "[cry]",
            "[angry]", "[surprised]", "[sad]", "[kiss]",
            "[tongue]", "[speechless]", "[clap]", "[thumbsup]",
            "[ok]", "[rose]", "[heart]", "[cake]",
    };

    /** 方括号括起的一段, 不含方括号 */
    private static final Pattern PHRASE_PATTERN = Pattern.compile("\\[[^\\[\\]]+\\]");

    private final Context context;
    private final HashMap<Integer, String> idPhraseMap = new HashMap<>();
    private final HashMap<String, Integer> phraseIdMap = new HashMap<>();

    /**
     * Only the first caller's context is used; later calls ignore their argument.
     */
    public static synchronized Emoparser getInstance(Context context) {
        if (instance == null) {
            instance = new Emoparser(context.getApplicationContext());
        }
        return instance;
    }

    private Emoparser(Context context) {
        this.context = context;
        for (int i = 0; i < RES_IDS.length; i++) {
            idPhraseMap.put(RES_IDS[i], PHRASES[i]);
            phraseIdMap.put(PHRASES[i], RES_IDS[i]);
        }
    }

    /**
     * Returns the shared static array itself, so callers must not write to it.
     */
    public int[] getResIdList() {
        return RES_IDS;
    }

    public HashMap<Integer, String> getIdPhraseMap() {
        return idPhraseMap;
    }

    /**
     * 把已知的表情短语显示成表情图; 未知的方括号文字保持原样, 原有的样式 (如名字的颜色) 保留.
     * null 返回空串
     */
    public CharSequence emoCharsequence(CharSequence text) {
        if (text == null) {
            return "";
        }
        SpannableString result = new SpannableString(text);
        // 20 dp in pixels, for example 40 px at density 2.0. Every image uses this size so
        // emoticons match the text across screens.
        int size = Math.round(20 * context.getResources().getDisplayMetrics().density);
        // Matching runs over the original text, and result has the same characters, so the match
        // offsets are valid span offsets. For example, in "[hi][smile]" the part "[hi]" finds no
        // image and is skipped, and "[smile]" gets a span over 4..11.
        Matcher matcher = PHRASE_PATTERN.matcher(text);
        while (matcher.find()) {
            Integer resId = phraseIdMap.get(matcher.group());
            if (resId == null) {
                continue;
            }
            Drawable drawable = context.getResources().getDrawable(resId);
            drawable.setBounds(0, 0, size, size);
            // EXCLUSIVE_EXCLUSIVE keeps text typed right before or after the phrase out of the
            // image span.
            result.setSpan(new ImageSpan(drawable, ImageSpan.ALIGN_BOTTOM),
                    matcher.start(), matcher.end(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        }
        return result;
    }
}
