/*
 * Shows a five-page swipeable intro with a row of five indicator dots that follows the current
 * page, and a button on the last page that opens login. onCreate inflates the pages and picks
 * Chinese or default images from the device language. It then links the dots to the pager through
 * a page-change listener and attaches the adapter last. The listener and the inner adapter share
 * viewList, dots and oldPosition, and the dot row is hidden only while the fifth page (index 4) is
 * showing.
 */
package com.qualerex.dcyy.ui.activitys;

import android.app.Activity;
import android.os.Bundle;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.qualerex.dcyy.R;
import com.qualerex.dcyy.common.utils.ActivityUtils;

import java.util.ArrayList;
import java.util.Locale;

public class WelcomeActivity extends Activity {
    ViewPager viewPager;
    LinearLayout linearLayout;
    ArrayList<View> viewList;
    private ArrayList<View> dots;
    ImageView image_experience;
    private int currentItem; //当前页面
    /**
     * Starts at 0 to match dot_1, which is focused by hand before any page change; onPageSelected
     * reads it to clear the previously focused dot.
     */
    private int oldPosition = 0;    //记录上一次点的位置

    private ImageView im_lead1, im_lead2, im_lead3, im_lead4, im_lead5;

    @Override

     protected void onCreate(Bundle savedInstanceState) {

        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_welcome);
        viewPager = (ViewPager) findViewById(R.id.welcome_viewPager);
        linearLayout = (LinearLayout) findViewById(R.id.linearLayout);
        // The pages are inflated with no parent so the adapter can add them to the pager later;
        // each view is built once here and reused for the activity's lifetime.
        View view1 = LayoutInflater.from(this).inflate(R.layout.welcome_item_1, null);
        View view2 = LayoutInflater.from(this).inflate(R.layout.welcome_item_2, null);
        View view3 = LayoutInflater.from(this).inflate(R.layout.welcome_item_3, null);
        View view4 = LayoutInflater.from(this).inflate(R.layout.welcome_item_4, null);
        View view5= LayoutInflater.from(this).inflate(R.layout.welcome_item_5, null);
        // The experience button exists only in the fifth page's layout, so it is looked up in
        // view5 rather than in the activity's own layout.
        image_experience = (ImageView) view5.findViewById(R.id.image_experience);


        im_lead1 = (ImageView) view1.findViewById(R.id.im_lead1);
        im_lead2 = (ImageView) view2.findViewById(R.id.im_lead2);
        im_lead3 = (ImageView) view3.findViewById(R.id.im_lead3);
        im_lead4 = (ImageView) view4.findViewById(R.id.im_lead4);
        im_lead5 = (ImageView) view5.findViewById(R.id.im_lead5);

        // A language code ending in "zh" selects the Chinese image set; any other code, such as
        // "en", falls through to the default images.
        Locale currentLocale = getResources().getConfiguration().locale;
        String language = currentLocale.getLanguage();
        if (language.endsWith("zh")) {
            im_lead1.setImageResource(R.mipmap.welcome_cn01);
            im_lead2.setImageResource(R.mipmap.welcome_cn02);
            im_lead3.setImageResource(R.mipmap.welcome_cn03);
            im_lead4.setImageResource(R.mipmap.welcome_cn04);
            im_lead5.setImageResource(R.mipmap.welcome_cn05);
            image_experience.setImageResource(R.mipmap.tiyan2xcn);
        } else {
            im_lead1.setImageResource(R.mipmap.welcome_01);
            im_lead2.setImageResource(R.mipmap.welcome_02);
            im_lead3.setImageResource(R.mipmap.welcome_03);
            im_lead4.setImageResource(R.mipmap.welcome_04);
            im_lead5.setImageResource(R.mipmap.welcome_05);
            image_experience.setImageResource(R.mipmap.tiyan2x);
        }

        // The order of the adds sets the page order. onPageSelected indexes dots with the same
        // position as the pager, so both lists must keep the same length and order.
        viewList = new ArrayList<View>();
        dots   = new ArrayList<View>();

        viewList.add(view1);
        viewList.add(view2);
        viewList.add(view3);
        viewList.add(view4);
        viewList.add(view5);

        // The dots belong to the activity layout, not to the pages, so they stay in place while
        // the pages slide.
        dots.add(findViewById(R.id.dot_1));
        dots.add(findViewById(R.id.dot_2));
        dots.add(findViewById(R.id.dot_3));
        dots.add(findViewById(R.id.dot_4));
        dots.add(findViewById(R.id.dot_5));

        //设置第一个选中
        dots.get(0).setBackgroundResource(R.drawable.dot_focused);

        // Tapping the button on the last page leaves the intro through startLogin.
        image_experience.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                startLogin();
            }
        });
        viewPager.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

            }

            @Override
            public void onPageSelected(int position) {
                //页面选中，切换点被选中
                dots.get(oldPosition).setBackgroundResource(R.drawable.dot_normal);
                dots.get(position).setBackgroundResource(R.drawable.dot_focused);

                oldPosition = position;

                currentItem = position;

                // Index 4 is the last page, which carries the experience button. Swiping back from
                // it makes the dot row visible again.
                if (currentItem == 4){
                    linearLayout.setVisibility(View.GONE);
                }else {
                    linearLayout.setVisibility(View.VISIBLE);
                }
            }

            @Override
            public void onPageScrollStateChanged(int state) {

            }
        });
        viewPager.setAdapter(new ViewAdapter());
    }

    /**
     * Opens login through ActivityUtils and then finishes this activity so it leaves the back
     * stack.
     */
    private void startLogin() {
        ActivityUtils.launchLogin(WelcomeActivity.this);
        WelcomeActivity.this.finish();
    }

    /**
     * Uses each prebuilt page view as its own key: instantiateItem adds the view and returns it,
     * isViewFromObject compares by identity, and destroyItem removes the same view, so pages are
     * detached and reattached but never rebuilt.
     */
    class ViewAdapter extends PagerAdapter {

        @Override
        public int getCount() {

            return viewList.size();

        }



        @Override
        public boolean isViewFromObject(View view, Object object) {
            return view == object;
        }



        @Override
        public Object instantiateItem(View container, int position) {
            ((ViewPager) container).addView(viewList.get(position));
            return viewList.get(position);

        }

        @Override

        public void destroyItem(View container, int position, Object object) {
            ((ViewPager) container).removeView(viewList.get(position));
        }

    }

}
