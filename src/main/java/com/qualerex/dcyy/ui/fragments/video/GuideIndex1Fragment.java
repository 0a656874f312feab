/*
 * Shows a row of guide labels above a paged, pull-to-refresh list of videos for the chosen label.
 * onViewCreated fetches the filter tags into tags and the title labels in parallel; when the
 * titles arrive, initTitle builds one TextView per label, highlights the first and loads page 1
 * for it. requestListViewData records the label id in tagId, and its response fills the shared
 * videoBeans list, clearing it first when pageIndex is 1. Scrolling to the last row raises
 * pageIndex and fetches the next page, while a pull resets to page 1. A label list posted on
 * EventBus replaces tags, and each checked entry in it starts a page-1 load.
 */
package com.qualerex.dcyy.ui.fragments.video;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.widget.SwipeRefreshLayout;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.facebook.drawee.view.SimpleDraweeView;
import com.qualerex.dcyy.R;
import com.qualerex.dcyy.common.bean.entity.JBHError;
import com.qualerex.dcyy.common.bean.entity.VideoBean;
import com.qualerex.dcyy.common.bean.guide.LableBean;
import com.qualerex.dcyy.common.bean.request.BaseRequestBody;
import com.qualerex.dcyy.common.bean.request.GuideDataReqBody;
import com.qualerex.dcyy.common.bean.request.GuideLableReqBody;
import com.qualerex.dcyy.common.bean.response.GuideDataResponse;
import com.qualerex.dcyy.common.bean.response.GuideLableResponse;
import com.qualerex.dcyy.common.netservice.JBHRequestService;
import com.qualerex.dcyy.common.netservice.JBHResponseListener;
import com.qualerex.dcyy.ui.activitys.GuideScreenActivity;
import com.qualerex.dcyy.ui.activitys.VideoDetailsActivity2;
import com.qualerex.dcyy.ui.fragments.BaseFragment;
import com.brivazo.tt.utils.ScreenUtil;

import de.greenrobot.event.EventBus;

import java.util.ArrayList;

public class GuideIndex1Fragment extends BaseFragment implements View.OnClickListener,SwipeRefreshLayout.OnRefreshListener,AbsListView.OnScrollListener{
    private Context mContext;
    private LinearLayout tourguide_fragment_title;//标题所在的layout
    private ImageView tourguide_fragment_search_iv;//搜索按钮
    private ListView tourguide_fragment_listview;//列表
    private SwipeRefreshLayout sr_refresh;//刷新组件
    private LinearLayout loading_view;
    private  View head_layout;
    /**
     * Static instance handed out by getInstance; nothing in this class sets it back to null.
     */
    public static GuideIndex1Fragment guideIndex1Fragment=null;

    /**
     * 1-based page sent with the next list request: reset to 1 by refresh, label clicks, EventBus
     * selections and onDestroy, raised by load-more and lowered again when a load-more fails.
     */
    private int pageIndex = 1;//默认页数
    private int pageSize = 10;//每页条数
    private ArrayList<VideoBean> videoBeans = new ArrayList<VideoBean>();
    /**
     * Built on the first successful list response around videoBeans itself, so later appends only
     * need notifyDataSetChanged.
     */
    private com.qualerex.dcyy.ui.fragments.video.GuideIndex1Fragment.adapter adapter = null;
    /**
     * Id of the label last requested; onRefresh and load-more reuse it to stay on the same label.
     */
    private int  tagId;
    /**
     * Item count reported by the last list response; load-more runs only while videoBeans holds
     * fewer items than this.
     */
    private int total;
    /**
     * Stays null until the title request succeeds, and onRefresh uses that to decide whether to
     * retry both startup requests.
     */
    private ArrayList<LableBean> recoment_tags = null;

    /**
     * Filter labels, filled by requestScreenData or by an EventBus list, handed to
     * GuideScreenActivity, and unchecked by initView().
     */
    private ArrayList<LableBean> tags;//筛选标签

    /**
     * One TextView per title label, in the same order as the index stored in each view's tag.
     */
    private ArrayList<TextView> recommentLable;//标题的textview

    private Toast toast = null;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_tourguide, container, false);
        return view;
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        mContext = getActivity();
        // Paired with the unregister in onDestroy.
        EventBus.getDefault().register(this);
        initView(view);

        // The two requests run without waiting on each other, so tags and the title row may arrive
        // in either order.
        requestScreenData();
        requestTitleData();
    }

    ///////////////////////////////////////////////////////////////////////////
    // 事件回调
    ///////////////////////////////////////////////////////////////////////////
    public void onEventMainThread(ArrayList<LableBean> lables) {
        if(lables!=null) {
            // EventBus matches events by the erased ArrayList class, so any posted ArrayList
            // arrives here; the element check keeps only label lists in tags.
            if ((lables.size()>0) && (lables.get(0) instanceof LableBean)) {
                tags = lables;
            }
            // A filter choice replaces the title choice, so every title label is greyed first.
            if (recommentLable!=null) {
                for (int i = 0; i < recommentLable.size(); i++) {
                    recommentLable.get(i).setTextColor(getResources().getColor(R.color.color_cccccc));
                }
            }
            // Each checked tag starts its own page-1 request; with several checked, several
            // requests run and tagId ends as the id sent last.
            for (int i = 0; i < tags.size(); i++) {
                LableBean lable = tags.get(i);
                if (lable.ischeck()) {
                    pageIndex=1;
                    pageSize = 10;
                    showProgressDialog(getString(R.string.loading));
                    requestListViewData(lable.getId());;
                }
            }
        }
    }
    /**
     * 导览标题
     * @param tags
     */
    private void initTitle(ArrayList<LableBean> tags) {
        // The label index goes into each view's tag and the label id into its view id, and the
        // click listener reads both.
        recommentLable = new ArrayList<>();

        ScreenUtil screenUtil = ScreenUtil.instance(mContext);
        for (int i = 0; i < tags.size(); i++) {
            final TextView textView = new TextView(mContext);
            textView.setText(tags.get(i).getName());//用getName()方法替换文字
            textView.setTag(i);
            textView.setId(tags.get(i).getId());
            // 12 dp converted to pixels, used as padding on every side.
            int dp = screenUtil.dip2px(12);
            textView.setPadding(dp,dp,dp,dp);
            textView.setTextSize(14);
            if (i == 0) {
                textView.setTextColor(getResources().getColor(R.color.guide_line));
                // The first label is loaded as soon as the row is built, without the progress
                // dialog that a click shows.
                requestListViewData(tags.get(0).getId());;
            } else {
                textView.setTextColor(getResources().getColor(R.color.color_cccccc));
            }
            recommentLable.add(textView);

            tourguide_fragment_title.addView(textView);

            textView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // Order matters: initData empties the list and resets paging, and initView()
                    // greys every label, so the highlight must come after it or it would be
                    // undone.
                    initData();//数据初始化
                    // Index assigned by setTag(i) while the row was built.
                    int s = (int) view.getTag();
                    initView();//控件初始化
                    recommentLable.get(s).setTextColor(getResources().getColor(R.color.guide_line));
                    showProgressDialog(getString(R.string.loading));
                    // The view id was set to the label id, so this requests that label's videos.
                    requestListViewData(recommentLable.get(s).getId());//请求当前标签内容
                }
            });
        }
    }

    /**
     * 标题颜色及标签选中状态初始化
     */
    private void initView() {
        if (recommentLable!=null){
            for (int i=0;i<recommentLable.size();i++){
                recommentLable.get(i).setTextColor(getResources().getColor(R.color.color_cccccc));
            }
        }
        if (tags!=null){
            for (int i=0;i<tags.size();i++){
                tags.get(i).setIscheck(false);
            }
        }
    }

    /**
     * 数据初始化
     */
    private void initData() {
        pageSize = 10;
        pageIndex = 1;
        if (videoBeans!=null){
            videoBeans.clear();
        }
    }

    /**
     * 初始化各组件
     * @param view
     */
    private void initView(View view) {
        tourguide_fragment_title = (LinearLayout) view.findViewById(R.id.tourguide_fragment_title);
        tourguide_fragment_search_iv = (ImageView) view.findViewById(R.id.tourguide_fragment_search_iv);
        tourguide_fragment_listview = (ListView) view.findViewById(R.id.tourguide_fragment_listview);
        sr_refresh = (SwipeRefreshLayout) view.findViewById(R.id.sr_refresh);
        loading_view = (LinearLayout) view.findViewById(R.id.loading_view);
        // The footer also acts as an in-flight flag: visible means a next page is loading, which
        // the scroll listener checks to avoid a second request and the error handler checks to
        // roll back pageIndex.
        loading_view.setVisibility(View.GONE);
        head_layout = view.findViewById(R.id.head_layout);
        // KITKAT is API 19; below it the header view is hidden.
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.KITKAT) {
            head_layout.setVisibility(View.GONE);
        }

        tourguide_fragment_listview.setOnScrollListener(this);
        sr_refresh.setOnRefreshListener(this);
        tourguide_fragment_search_iv.setOnClickListener(this);
    }

    /**
     * 获取筛选内容
     */
    private void requestScreenData() {
        // The response has no isAdded check and only stores the tags, which are needed later by
        // the search button.
        JBHRequestService jbhRequestService = JBHRequestService.newInstance(mContext);
        GuideLableReqBody guideDataReqBody = new GuideLableReqBody(mContext);
        jbhRequestService.createGuideScreenRequest(guideDataReqBody, new JBHResponseListener<GuideLableResponse>() {
            @Override
            public void onResponse(GuideLableResponse response) {
                tags = response.getTags();
            }

            @Override
            public void onError(JBHError error) {
                handleError(error);
            }
        });
    }

    /**
     * Creates the instance lazily on the first call and returns that same object afterwards.
     */
    public static GuideIndex1Fragment getInstance(){
        if (guideIndex1Fragment==null){
            guideIndex1Fragment=new GuideIndex1Fragment();
        }
        return guideIndex1Fragment;
    }

    /**
     * 获取标题
     */
    private void requestTitleData() {
        JBHRequestService jbhRequestService = JBHRequestService.newInstance(mContext);
        BaseRequestBody guideDataReqBody = new BaseRequestBody(mContext);
        jbhRequestService.createGuideLabelRequest(guideDataReqBody, new JBHResponseListener<GuideLableResponse>() {
            @Override
            public void onResponse(GuideLableResponse response) {
                // Callbacks can arrive after the fragment is detached, when getResources would
                // throw and the views are gone.
                if (isAdded()){
                    // Stops the spinner in case onRefresh started this request.
                    sr_refresh.setRefreshing(false);
                    recoment_tags = response.getTags();
                    if (recoment_tags!=null){
                        initTitle(recoment_tags);//显示标题
                    }
                }
            }

            @Override
            public void onError(JBHError error) {
                if (isAdded()){
                    handleError(error);
                    sr_refresh.setRefreshing(false);
                }
            }
        });
    }

    /**
     * 请求列表数据
     */
    private void requestListViewData(int id) {
        // Recorded before sending, so a refresh or load-more after a failure still targets this
        // label.
        tagId = id;
        JBHRequestService jbhRequestService = JBHRequestService.newInstance(getActivity());
        GuideDataReqBody reqBody = new GuideDataReqBody(getActivity());
        // The page is read here at send time; the callbacks read pageIndex again when they run.
        reqBody.setPageIndex(pageIndex);
        reqBody.setPageSize(pageSize);
        reqBody.setTagId(id);
        jbhRequestService.createGuideDataRequest(reqBody, new JBHResponseListener<GuideDataResponse>() {
            @Override
            public void onResponse(GuideDataResponse response) {
                if (isAdded()){
                    // Clearing waits for the response, so a pull-to-refresh keeps the old rows on
                    // screen until new data arrives.
                    if (pageIndex==1){
                        videoBeans.clear();
                    }
                    dismissProgressDialog();
                    sr_refresh.setRefreshing(false);
                    loading_view.setVisibility(View.GONE);
                    total = response.getTotal();//获取数据总和
                    ArrayList<VideoBean> list = response.getVideoList();
                    if (list != null) {
                        videoBeans.addAll(list);//添加数据
                    }
                    // The adapter over videoBeans is set once per list view. The selection
                    // returns to the first row only for page 1.
                    if (adapter == null || tourguide_fragment_listview.getAdapter() == null) {
                        adapter = new adapter(videoBeans);
                        tourguide_fragment_listview.setAdapter(adapter);
                    }

                    // The adapter keeps the same list reference, so notifyDataSetChanged is what
                    // makes appended rows appear.
                    tourguide_fragment_listview.requestLayout();
                    adapter.notifyDataSetChanged();
                    tourguide_fragment_listview.invalidate();
                    if (pageIndex == 1) {
                        tourguide_fragment_listview.setSelection(0);
                    }
                }
            }

            @Override
            public void onError(JBHError error) {
                if (isAdded()){
                    handleError(error);
                    dismissProgressDialog();
                    sr_refresh.setRefreshing(false);
                    // Load-more raised pageIndex before sending; undoing it here means the next
                    // scroll asks for the same page again, e.g. a failed page 2 sets pageIndex
                    // back to 1 and the retry sends 2.
                    if (loading_view.getVisibility() == View.VISIBLE && pageIndex > 1) {
                        pageIndex--;
                    }
                    loading_view.setVisibility(View.GONE);
                }
            }
        });
    }

    @Override
    protected void setTitle() {

    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.tourguide_fragment_search_iv:
                Intent guideScreen_intent = new Intent(mContext,GuideScreenActivity.class);
                // The list goes as a Serializable extra and is null if the filter request has not
                // succeeded yet.
                guideScreen_intent.putExtra("tags",tags);
                mContext.startActivity(guideScreen_intent);
                // Sets the slide animation for the activity just started.
                getActivity().overridePendingTransition(R.anim.slide_right_in, R.anim.slide_left_out);
                break;
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Fields are reset because getInstance may hand this same object out again, and its next
        // view should start at page 1 with an empty list.
        EventBus.getDefault().unregister(this);
        adapter = null;
        pageIndex = 1;
        pageSize = 10;
        recoment_tags = null;
        if (videoBeans!=null){
            videoBeans.clear();
        }
    }

    /**
     * Reuses one Toast, so a new message replaces the text on screen instead of queueing another
     * toast.
     */
    private void showToast(String content, int time) {
        if (toast == null) {
            toast = Toast.makeText(getActivity(), content, time);
        } else {
            toast.setText(content);
        }
        toast.show();
    }

    /**
     * 下拉刷新回调
     */
    @Override
    public void onRefresh() {
        pageIndex = 1;
        pageSize = 10;
        // A null title list means startup loading never succeeded, so both startup requests are
        // retried; the title response then stops the spinner.
        if (recoment_tags == null) {//网络请求失败重新请求网络
            requestScreenData();
            requestTitleData();
        } else {
            requestListViewData(tagId);//重新请求列表
        }
    }

    /**
     * 上拉加载更多回调
     */
    @Override
    public void onScrollStateChanged(AbsListView view, int scrollState) {
        // Fires only when scrolling stops. Example: 10 rows loaded, total 25, last visible
        // position 9 gives page 2; with total 10 nothing is requested.
        if (scrollState == SCROLL_STATE_IDLE) {
            int lastPosition = tourguide_fragment_listview.getLastVisiblePosition();
            if ((lastPosition == videoBeans.size() - 1) && (videoBeans.size() < total)
                    && loading_view.getVisibility() != View.VISIBLE) {
                pageIndex++;
                pageSize = 10;
                loading_view.setVisibility(View.VISIBLE);
                requestListViewData(tagId);
            }
        }
    }

    @Override
    public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {

    }

    /**
     * Holds a reference to the list it is given (videoBeans), not a copy, so fragment-side changes
     * show after notifyDataSetChanged.
     */
    private class adapter extends BaseAdapter {
        ArrayList<VideoBean> list;

        public adapter(ArrayList<VideoBean> list) {
            this.list = list;
        }

        @Override
        public int getCount() {
            return list.size();
        }

        @Override
        public VideoBean getItem(int position) {
            return list.get(position);
        }

        @Override
        public long getItemId(int position) {
            // The row position doubles as the item id.
            return position;
        }

        @Override
        public View getView(final int i, View view, ViewGroup viewGroup) {
            com.qualerex.dcyy.ui.fragments.video.GuideIndex1Fragment.adapter.ViewHoder hoder;
            if (view == null) {
                view = LayoutInflater.from(mContext).inflate(R.layout.item_tourguide,null);
                hoder = new com.qualerex.dcyy.ui.fragments.video.GuideIndex1Fragment.adapter.ViewHoder();

                hoder.video_image = (SimpleDraweeView) view.findViewById(R.id.video_image);//封面图
                hoder.Name = (TextView) view.findViewById(R.id.tourguide_item_name_tv);//名称
                hoder.Address = (TextView) view.findViewById(R.id.tourguide_item_address_tv);//地址
                hoder.PlayTimes = (TextView) view.findViewById(R.id.tourguide_item_playtimes_tv);//播放次数

                ViewGroup.LayoutParams linearParams = hoder.video_image.getLayoutParams(); //取封面图当前的布局参数
                // Keeps a 750:300 width-to-height ratio from the screen width, e.g. 1080 px wide
                // gives 1080 / 750 × 300 = 432 px.
                linearParams.height = (int)(ScreenUtil.instance(getActivity()).getScreenWidth() / 750f * 300);// 高度按屏宽750:300的比例设置
                hoder.video_image.setLayoutParams(linearParams); //使设置好的布局参数应用到封面图中

                view.setTag(hoder);
            } else {
                hoder = (com.qualerex.dcyy.ui.fragments.video.GuideIndex1Fragment.adapter.ViewHoder) view.getTag();
            }
            if (list.size() > 0) {
                // A null image string passes a null URI and does not call Uri.parse.
                hoder.video_image.setImageURI(list.get(i).getImg()==null ? null : Uri.parse(list.get(i).getImg()));
                hoder.Name.setText(list.get(i).getTitle());
                hoder.Address.setText(list.get(i).getLocation());
                int browse = list.get(i).getBrowseCount();
                // Above 99999 the count is shown in units of ten thousand with integer division
                // plus the wj suffix, e.g. 123456 gives 12; 99999 shows as is.
                if (browse > 99999) {
                    int bro = (int) (browse / 10000);
                    hoder.PlayTimes.setText(bro + getString(R.string.wj));
                } else {
                    hoder.PlayTimes.setText(browse + "");
                }

                // Set on every bind so a recycled row opens its current position rather than the
                // one it was first built for.
                hoder.video_image.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        Intent intent = new Intent(mContext, VideoDetailsActivity2.class);
                        // The whole list and the tapped index go to VideoDetailsActivity2 so it
                        // can open at that entry.
                        intent.putExtra("key", list);
                        intent.putExtra("position", i);
                        mContext.startActivity(intent);
                    }
                });

            }
            return view;
        }

        private class ViewHoder {
            SimpleDraweeView video_image;
            TextView Name;
            TextView Address;
            TextView PlayTimes;
        }
    }

}
