/*
 * Puts a padded jubaomenu icon in this layout, built by init from every constructor. Tapping the
 * icon opens the shared JubaoPopWindow as a drop-down below the icon, using the Context saved at
 * construction.
 */
package com.qualerex.dcyy.ui.view;

import android.content.Context;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.qualerex.dcyy.R;

public class JubaoMenu extends LinearLayout implements View.OnClickListener {
    private Context context;

    public JubaoMenu(Context context) {
        super(context);
        init(context);
    }

    public JubaoMenu(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    public JubaoMenu(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        init(context);
    }

    private void init(Context context) {
        this.context = context;
        LinearLayout linearLayout = new LinearLayout(context);
        ImageView imageView = new ImageView(context);
        imageView.setImageResource(R.mipmap.jubaomenu);
        imageView.setOnClickListener(this);
        // applyDimension scales by the screen density, e.g. at density 3.0 the 15 dp side padding
        // becomes 45 px and the 10 dp top and bottom padding becomes 30 px.
        int padding_right_left = dp2px(15);
        int padding_top_down = dp2px(10);
        imageView.setPadding(padding_right_left, padding_top_down, padding_right_left, padding_top_down);
        linearLayout.addView(imageView);
        LayoutParams params = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
        addView(linearLayout, params);
    }

    private int dp2px(int dp) {
        return (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, dp, getResources().getDisplayMetrics());
    }

    @Override
    public void onClick(View v) {
        // A second tap while the menu is open closes it, because showPopup toggles.
        JubaoPopWindow.getInstans().showPopup(context, v);
    }

}
