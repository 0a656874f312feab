/*
 * Shows labels passed in through the Intent, sorted into two flow layouts by category, and hands
 * the user's pick to subscribers of the default EventBus. onCreate sets the layout, binds the
 * views and calls initData, which reads the list under TAGS and passes it to setView to build one
 * TextView per label. Each TextView carries its list index as its tag, so onClick(View) can mark
 * that index checked in both the views and the LableBean list, post the list and close the screen
 * with a slide animation.
 */
package com.qualerex.dcyy.ui.activitys;

import android.os.Build;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.view.WindowManager;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.qualerex.dcyy.R;
import com.qualerex.dcyy.common.bean.guide.LableBean;
import com.qualerex.dcyy.ui.view.flowlayout.FlowLayout;
import com.brivazo.tt.utils.ScreenUtil;

import de.greenrobot.event.EventBus;

import java.util.ArrayList;

public class GuideScreenActivity extends AppCompatActivity implements View.OnClickListener{

    @Bind(R.id.head_layout)
    View headLayout;


    /**
     * Intent extra key; the extra must be an ArrayList of LableBean, since initData casts it to
     * that type.
     */
    public static final String TAGS = "tags";

    @Bind(R.id.pop_screen_world_fly)
    FlowLayout popScreenWorldFly;

    @Bind(R.id.pop_screen_explore_fly)
    FlowLayout popScreenExploreFly;

    /**
     * Compared against getCategoryId(); a label with any other category still gets a TextView in
     * text_views but is added to neither layout.
     */
    private final static int WORLD_CATEGORY_ID=1;
    private final static int EXPLORE_CATEGORY_ID=2;

    private ArrayList<LableBean> tags;
    private ArrayList<TextView> text_views;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        if (Build.VERSION.SDK_INT >= 19) {
            getWindow().addFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
        }
        setContentView(R.layout.guide_screen);
        // Binding must follow setContentView so that headLayout exists when it is hidden just
        // below.
        ButterKnife.bind(this);
        // Below API 19 no translucent status bar is requested above, so headLayout is hidden on
        // those versions.
        if (Build.VERSION.SDK_INT < 19) {
            headLayout.setVisibility(View.GONE);
        }

        initData();

    }


    private void initData(){
        // Null when the Intent has no TAGS extra; setView then builds nothing and text_views stays
        // null.
        tags= (ArrayList<LableBean>) getIntent().getSerializableExtra(TAGS);

        setView();

    }

    private void setView(){
        if(tags!=null){
            text_views=new ArrayList<>();
            // 10 dp converted to pixels, used as the top and right margin of each label.
            int space= ScreenUtil.instance(this).dip2px(10);
            // One LayoutParams object is shared by every TextView, so all labels get the same
            // margins.
            FlowLayout.LayoutParams params=new FlowLayout.LayoutParams(FlowLayout.LayoutParams.WRAP_CONTENT,FlowLayout.LayoutParams.WRAP_CONTENT);
            for(int i=0;i<tags.size();i++){
                LableBean lable=tags.get(i);
                TextView lable_text=new TextView(this);
                // The starting look follows each label's ischeck flag: the selected drawable with
                // white text, or the unselected drawable with grey text.
                if(lable.ischeck()){
                    lable_text.setBackgroundResource(R.drawable.pop_scerrn_tselected);
                    lable_text.setTextColor(getResources().getColor(R.color.color_white));
                }else{
                    lable_text.setBackgroundResource(R.drawable.pop_scerrn_notselected);
                    lable_text.setTextColor(getResources().getColor(R.color.color_cccccc));
                }
                params.setMargins(0,space,space,0);

                lable_text.setLayoutParams(params);
                lable_text.setText(lable.getName());
                // The view id is the label's own id, while the tag holds the list index;
                // onClick(View) relies only on the tag.
                lable_text.setId(lable.getId());
                lable_text.setTag(i);
                lable_text.setOnClickListener(this);
                // text_views is filled in the same order as tags, so index i in one matches index
                // i in the other.
                text_views.add(lable_text);
                if(lable.getCategoryId()==WORLD_CATEGORY_ID){
                    popScreenWorldFly.addView(lable_text);
                }else if(lable.getCategoryId()==EXPLORE_CATEGORY_ID){
                    popScreenExploreFly.addView(lable_text);
                }
            }
        }
    }

    /**
     * Back button: closes without posting anything, so subscribers receive no update.
     */
    @OnClick(R.id.back_btn)
    public void onClick() {
        finish();
        overridePendingTransition(R.anim.slide_left_in, R.anim.slide_right_out);
    }

    @Override
    public void onClick(View v) {
        // text_views is null when no tags arrived, so there is nothing to update.
        if(v==null||text_views==null){
            return;
        }
        // The index stored by setView; for example, tapping the third label gives 2.
        int tag= (int) v.getTag();

        // Only the tapped label ends up styled as selected and every other label reverts, which
        // makes the choice single-select.
        for(int i=0;i<text_views.size();i++){
            TextView text=text_views.get(i);
            if(tag==i){
                text.setBackgroundResource(R.drawable.pop_scerrn_tselected);
                text.setTextColor(getResources().getColor(R.color.color_white));
            }else {
                text.setTextColor(getResources().getColor(R.color.color_cccccc));
                text.setBackgroundResource(R.drawable.pop_scerrn_notselected);
            }
        }

        // Repeats the view update in the data: with tag 2 and five labels, only tags.get(2) ends
        // up checked.
        for (int i=0;i<tags.size();i++){
            if(tag==i){
                tags.get(i).setIscheck(true);
            }else {
                tags.get(i).setIscheck(false);
            }
        }

        // Posts the list object itself, so subscribers get the same LableBean instances carrying
        // the new flags.
        EventBus.getDefault().post(tags);

        finish();
        overridePendingTransition(R.anim.slide_left_in, R.anim.slide_right_out);

    }
}
