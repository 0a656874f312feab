/*
 * Builds a tappable icon: each constructor calls init, which puts a padded ImageView showing
 * ic_more inside an inner LinearLayout and adds that to this view. A tap on the icon passes the
 * Context saved by init and the tapped icon to the shared ShortcutPopWindow instance.
 */
package com.qualerex.dcyy.ui.view;

import android.content.Context;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.qualerex.dcyy.R;

public class AddFriendMenu extends LinearLayout implements View.OnClickListener {
    private Context context;

    public AddFriendMenu(Context context) {
        super(context);
        init(context);
    }

    public AddFriendMenu(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    public AddFriendMenu(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        init(context);
    }

    private void init(Context context) {
        this.context = context;
        LinearLayout linearLayout = new LinearLayout(context);
        ImageView imageView = new ImageView(context);
        imageView.setImageResource(R.drawable.ic_more);
        imageView.setOnClickListener(this);
        // applyDimension scales dp by the screen density, e.g. at density 2.0 the 15 dp side
        // padding becomes 30 px and the 10 dp top and bottom padding becomes 20 px; the int cast
        // drops any fraction.
        int padding_right_left = dp2px(15);
        int padding_top_down = dp2px(10);
        imageView.setPadding(padding_right_left, padding_top_down,
                padding_right_left, padding_top_down);
        linearLayout.addView(imageView);
        LinearLayout.LayoutParams params = new LayoutParams(
                ViewGroup.LayoutParams.WRAP_CONTENT,
                ViewGroup.LayoutParams.WRAP_CONTENT);
        addView(linearLayout, params);
    }

    private int dp2px(int dp) {
        return (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, dp,
                getResources().getDisplayMetrics());
    }

    @Override
    public void onClick(View v) {
        // The anchor handed over is always the icon, since it is the only view that registered
        // this listener.
        ShortcutPopWindow.getInstans().showPopup(context, v);
    }

}
