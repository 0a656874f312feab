/*
 * A search screen, built as an activity, that shows hot and history labels until the user types,
 * then shows keyword suggestions from the server. onCreate animates the search bar, opens the
 * keyboard and fills history chips from HistoryLableDao. It fills hot chips either from the list
 * in the starting intent or, when that list is empty, from a recommend-video request.
 * afterTextChanged either restores the default panels or calls loadKeyWord, whose callbacks switch
 * between the result list and the no-result panel. Chips, suggestions, the cancel views and Back
 * all leave through closeActivity, which finishes, hides the keyboard and posts a MyEventType
 * event.
 */
package com.qualerex.dcyy.ui.fragments.recommend.dialog;

import android.animation.Animator;
import android.animation.AnimatorInflater;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.os.Build;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.Bind;
import butterknife.OnClick;

import com.qualerex.dcyy.R;
import com.qualerex.dcyy.common.bean.entity.HistoryLable;
import com.qualerex.dcyy.common.bean.entity.JBHError;
import com.qualerex.dcyy.common.bean.entity.SearchKeyWord;
import com.qualerex.dcyy.common.bean.entity.VideoBean;
import com.qualerex.dcyy.common.bean.request.RecommendVideoReqBody;
import com.qualerex.dcyy.common.bean.request.SearchKeyWordReqBody;
import com.qualerex.dcyy.common.bean.response.RecommendVideoResponse;
import com.qualerex.dcyy.common.bean.response.SearchKeyWordResponse;
import com.qualerex.dcyy.common.dao.HistoryLableDao;
import com.qualerex.dcyy.common.netservice.JBHRequest;
import com.qualerex.dcyy.common.netservice.JBHRequestService;
import com.qualerex.dcyy.common.netservice.JBHResponseListener;
import com.qualerex.dcyy.common.netservice.JBHStatusCode;
import com.qualerex.dcyy.common.utils.JBHPreferenceUtil;
import com.qualerex.dcyy.common.utils.JBHUtils;
import com.qualerex.dcyy.ui.activitis.BaseActivity;
import com.qualerex.dcyy.ui.activitis.ReLoginDialog;
import com.qualerex.dcyy.ui.activitys.RecommendSearchResultActivity;
import com.qualerex.dcyy.ui.activitys.VideoDetailsActivity2;
import com.qualerex.dcyy.ui.fragments.recommend.adapter.RecommendSearchAdapter;
import com.qualerex.dcyy.ui.view.FlowLayout;
import com.brivazo.tt.utils.ScreenUtil;

import de.greenrobot.event.EventBus;

import java.util.ArrayList;
import java.util.List;

/**
 * The activity is its own TextWatcher and registers itself on etSearch in initView; only
 * afterTextChanged does any work.
 */
public class RecommendSearchDialog extends BaseActivity implements TextWatcher {
    /**
     * Type codes read by loadLables; only 2 and 3 have a case there.
     */
    public static final int SEARCH_LABLE_TYPE_HOT = 1;
    public static final int SEARCH_LABLE_TYPE_HISTORY = 2;
    public static final int SEARCH_LABLE_TYPE_SEARCH_NORESULT_HOT = 3;
    public static final String BACKGROUND_BITMAP="backgroundBitmap";
    @Bind(R.id.rootView)
    LinearLayout rootView;
    @Bind(R.id.hotLableLayout)
    FlowLayout hotLableLayout;
    @Bind(R.id.historyLableLayout)
    FlowLayout historyLableLayout;
    @Bind(R.id.search_hot_history_layout)
    LinearLayout searchHotHistoryLayout;
    @Bind(R.id.search_result_hasData)
    LinearLayout search_result_hasData;
    @Bind(R.id.search_result_listview)
    ListView searchResultListview;
    @Bind(R.id.search_result_no_data_layout)
    LinearLayout searchResultNoDataLayout;
    @Bind(R.id.et_search)
    EditText etSearch;
    @Bind(R.id.clearText)
    ImageView clearText;
    @Bind(R.id.searchNoResultHistoryLableLayout)
    FlowLayout searchNoResultHistoryLableLayout;
    @Bind(R.id.hotLayout)
    LinearLayout hotLayout;
    @Bind(R.id.hisoryLayout)
    LinearLayout historyLayout;
    @Bind(R.id.hisoryLayoutNodata)
    LinearLayout hisoryLayoutNodata;
    @Bind(R.id.topView)
    View topView;
    @Bind(R.id.search_layout_edit)
    LinearLayout search_layout_edit;
    /**
     * History labels read at start; the item-click handler reads the dao again into a local list
     * instead of using this field.
     */
    private List<HistoryLable> historyList;
    private HistoryLableDao historyLableDao;
    /**
     * Videos drawn as hot chips. This list is passed to every activity this screen opens, and it
     * is replaced with an empty list before sending if it is null.
     */
    private List<VideoBean> hotList;
    private RecommendSearchAdapter adapter;
    /**
     * Backing list of the suggestion adapter; setSearchResult changes its contents in place,
     * because the adapter holds this same list.
     */
    private List<SearchKeyWord> mSearchResultList = null;
    /**
     * Most recent keyword request, kept so that empty text and onDestroy can cancel it.
     */
    private JBHRequest mJBHRequest = null;
    private JBHRequestService jbhRequestService;
    /**
     * HOT_LABLE is the intent key for the hot list; DATA_KEY carries the chosen search text to
     * RecommendSearchResultActivity.
     */
    public static final  String HISTORY_LABLE="historyLable";
    public static final String HOT_LABLE="hotLable";
    public static final String DATA_KEY="content";
    /**
     * Set to this activity in onCreate before small and initView, which both use it; the casts to
     * Activity in the click handlers rely on that.
     */
    private Context mContext;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The translucent status flag exists only from API 19, so older versions skip it.
        if (Build.VERSION.SDK_INT >= 19) {
            getWindow().addFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
        }
        // The service must exist before initHotLableData runs and before any typing, since both
        // send requests through it.
        jbhRequestService = JBHRequestService.newInstance(this);
        mContext = this;
        small();
        JBHUtils.showSoftInputKeyboard(this, etSearch);

        initView();
        initHostoryLableData();
        // The starting intent must carry a list under HOT_LABLE. An empty list triggers a server
        // request, while a non-empty one is drawn at once without a request.
        hotList = (List<VideoBean>) getIntent().getSerializableExtra(HOT_LABLE);
        if (hotList.size() == 0) {
            initHotLableData();
        } else {
            hotLayout.setVisibility(View.VISIBLE);
            loadHotLables(hotList);
        }
    }


    @Override
    protected int getLayoutId() {
        return R.layout.fragment_recommend_index_popupwindow_search_default;
    }

    /**
     * The adapter and the item-click handler share mSearchResultList, so a clicked position
     * indexes the same data that the row shows.
     */
    private void initView() {
        etSearch.addTextChangedListener(this);
        mSearchResultList = new ArrayList<>();
        adapter = new RecommendSearchAdapter(mContext, mSearchResultList);
        searchResultListview.setAdapter(adapter);
        searchResultListview.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // The result activity receives the chosen name under DATA_KEY and the hot list
                // under HOT_LABLE in one set of extras.
                Bundle bundle = new Bundle();
                bundle.putString(DATA_KEY, mSearchResultList.get(position).getName());
                Intent intent = new Intent(mContext, RecommendSearchResultActivity.class);
                if(hotList==null){
                    hotList=new ArrayList<>();
                }
                intent.putExtra(HOT_LABLE, (ArrayList<VideoBean>) hotList);
                intent.putExtras(bundle);
                mContext.startActivity(intent);
                ((Activity)mContext).overridePendingTransition(R.anim.anim_activity_in, R.anim.anim_activity_out);
                // Checks the picked name against every stored label. For example, with stored
                // labels "a" and "b", picking "b" sets isNewData to false and nothing is saved,
                // while picking "c" keeps it true. The loop does not stop at the first match, but
                // the outcome is the same.
                HistoryLableDao historyLableDao = new HistoryLableDao(RecommendSearchDialog.this);
                List<HistoryLable> historyList = new ArrayList<HistoryLable>();
                historyList.addAll(historyLableDao.queryAll());
                boolean isNewData = true;
                for (int i = 0; i < historyList.size(); i++) {
                    if (mSearchResultList.get(position).getName().equals(historyList.get(i).getHistoryLable())) {
                        isNewData = false;
                    }
                }
                // A new name is saved and drawn as a single chip appended to both history panels.
                // historyLayout is made visible in case it was hidden for having no entries; the
                // screen then closes either way.
                if (isNewData) {
                    HistoryLable lable = new HistoryLable();
                    lable.setHistoryLable(mSearchResultList.get(position).getName());
                    historyLableDao.add(lable);
                    List<HistoryLable> historyLables = new ArrayList<HistoryLable>();
                    historyLables.add(0, lable);
                    historyLayout.setVisibility(View.VISIBLE);
                    hisoryLayoutNodata.setVisibility(View.GONE);
                    loadLables(historyLables, SEARCH_LABLE_TYPE_HISTORY);
                    loadLables(historyLables, SEARCH_LABLE_TYPE_SEARCH_NORESULT_HOT);
                }
                closeActivity();
            }
        });

    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {

    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {

    }

    /**
     * Empty text cancels the last keyword request and shows the hot and history panel again,
     * hiding the results and the clear button. Other text cancels through the service, then sends
     * a new keyword request. The panels and the clear button change only when that request
     * answers.
     */
    @Override
    public void afterTextChanged(Editable s) {
        if (TextUtils.isEmpty(s)) {
            if (JBHPreferenceUtil.isNotNull(mJBHRequest)) {
                mJBHRequest.cancel();
            }
            searchHotHistoryLayout.setVisibility(View.VISIBLE);
            search_result_hasData.setVisibility(View.GONE);
            searchResultNoDataLayout.setVisibility(View.GONE);
            clearText.setVisibility(View.GONE);
        } else {
            jbhRequestService.cancelAllRequest();
            loadKeyWord(s.toString());
        }

    }

    /**
     * Runs anim_to_small on the search bar with its pivot at the top-left corner, so any scaling
     * is anchored there rather than at the view's centre.
     */
    private void small() {
        Animator anim = AnimatorInflater.loadAnimator(this, R.animator.anim_to_small);
        search_layout_edit.setPivotX(0);
        search_layout_edit.setPivotY(0);
        search_layout_edit.invalidate();
        anim.setTarget(search_layout_edit);
        anim.start();
    }

    /**
     * 加载热搜数据
     */
    public void loadHotLables(List<VideoBean> labls) {
        // One MarginLayoutParams, with 10 dp side margins and 5 dp top and bottom margins
        // converted to pixels, is shared by every chip.
        ViewGroup.MarginLayoutParams lp = new ViewGroup.MarginLayoutParams(
                ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        lp.leftMargin = ScreenUtil.instance(mContext).dip2px(10);
        lp.rightMargin = ScreenUtil.instance(mContext).dip2px(10);
        lp.topMargin = ScreenUtil.instance(mContext).dip2px(5);
        lp.bottomMargin = ScreenUtil.instance(mContext).dip2px(5);
        for (int i = 0; i < labls.size(); i++) {
            TextView view = new TextView(mContext);
            view.setText(labls.get(i).getTitle());
            view.setTextColor(Color.WHITE);
            view.setTextSize(14);
            view.setSingleLine(true);
            view.setEllipsize(TextUtils.TruncateAt.END);
            // The index is copied into a final local for the handler, which opens
            // VideoDetailsActivity2 with the whole hotList field and this chip's index. Both calls
            // shown pass hotList itself as labls.
            final int position = i;
            view.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Intent intent = new Intent(RecommendSearchDialog.this, VideoDetailsActivity2.class);
                    intent.putExtra("key", (ArrayList<VideoBean>) hotList);
                    intent.putExtra("position", position);
                    startActivity(intent);
                    ((Activity)mContext).overridePendingTransition(R.anim.anim_activity_in, R.anim.anim_activity_out);
                    closeActivity();
                }
            });
            view.setBackgroundResource(R.drawable.button_recommend_hot_item);


            // Skips adding the chip when the layout field is null, as it is after unbind, since
            // this can run from a response callback.
            if (JBHPreferenceUtil.isNotNull(hotLableLayout)) {
                hotLableLayout.addView(view, lp);
            }
        }
    }

    /**
     * 加载历史数据和热搜无结果数据
     */
    public  void loadLables(List<HistoryLable> labls, int type) {
        // Builds one chip per label with the same margins as the hot chips. A click opens
        // RecommendSearchResultActivity with that label as the search text, then closes this
        // screen.
        ViewGroup.MarginLayoutParams lp = new ViewGroup.MarginLayoutParams(
                ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        lp.leftMargin = ScreenUtil.instance(mContext).dip2px(10);
        lp.rightMargin = ScreenUtil.instance(mContext).dip2px(10);
        lp.topMargin = ScreenUtil.instance(mContext).dip2px(5);
        lp.bottomMargin = ScreenUtil.instance(mContext).dip2px(5);
        for (int i = 0; i < labls.size(); i++) {
            TextView view = new TextView(mContext);
            view.setText(labls.get(i).getHistoryLable());
            view.setTextColor(Color.WHITE);
            view.setTextSize(14);
            final int position = i;
            // Each handler captures the list and index it was built with. When the item-click
            // handler passes a one-element list, position is 0.
            final List<HistoryLable> labs = labls;
            view.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Bundle bundle = new Bundle();
                    bundle.putString(DATA_KEY, labs.get(position).getHistoryLable());
                    Intent intent = new Intent(mContext, RecommendSearchResultActivity.class);
                    if(hotList==null){
                        hotList=new ArrayList<>();
                    }
                    intent.putExtra(HOT_LABLE, (ArrayList<VideoBean>) hotList);
                    intent.putExtras(bundle);
                    mContext.startActivity(intent);
                    ((Activity)mContext).overridePendingTransition(R.anim.anim_activity_in, R.anim.anim_activity_out);
                    closeActivity();
                }
            });
            view.setBackgroundResource(R.drawable.button_recommend_hot_item);
            // Any type other than 2 or 3, including SEARCH_LABLE_TYPE_HOT, builds the chips but
            // adds none of them.
            switch (type) {
                case SEARCH_LABLE_TYPE_HISTORY:
                    historyLableLayout.addView(view, lp);
                    break;
                case SEARCH_LABLE_TYPE_SEARCH_NORESULT_HOT:
                    searchNoResultHistoryLableLayout.addView(view, lp);
                    break;
                default:
                    break;
            }

        }
    }

    /**
     * 取消
     */
    @OnClick({R.id.emptyview, R.id.search_cancel, R.id.topView})
    public void onClickSearchCancel(View view) {
        // The clicked view is ignored; all three bound views close the screen the same way.
        closeActivity();
    }

    @OnClick(R.id.clearText)
    public void onClickClearText() {
        // Setting empty text runs afterTextChanged, which hides the results and this button and
        // cancels the last keyword request.
        etSearch.setText("");
    }

    private void setSearchResult(List<SearchKeyWord> dataLists) {
        // The list is created in initView, so this runs whenever a keyword response has names.
        if (mSearchResultList != null) {
            mSearchResultList.clear();
            mSearchResultList.addAll(dataLists);
            adapter.notifyDataSetChanged();
        }
    }

    @Override
    public void onBackPressed() {
        // Back goes through closeActivity so that it also hides the keyboard and posts the event,
        // which a plain finish would not do.
        closeActivity();
    }

    private void closeActivity() {
        finish();
        JBHUtils.hideSoftInputKeyboard(mContext, etSearch);
        // Subscribers to MyEventType on the default EventBus are notified each time this screen
        // closes by any path.
        EventBus.getDefault().post(new MyEventType());
    }

    /**
     * 初始化历史数据
     */
    private void initHostoryLableData() {
        // If queryAll returns null, historyList stays null and both history panels are hidden.
        // Otherwise, each stored label becomes a chip in both the no-result panel and the history
        // panel.
        historyLableDao = new HistoryLableDao(this);
        if (historyLableDao.queryAll() != null) {
            historyList = historyLableDao.queryAll();
        }
        if (historyList != null && historyList.size() > 0) {
            historyLayout.setVisibility(View.VISIBLE);
            hisoryLayoutNodata.setVisibility(View.VISIBLE);
            loadLables(historyList, SEARCH_LABLE_TYPE_SEARCH_NORESULT_HOT);
            loadLables(historyList, SEARCH_LABLE_TYPE_HISTORY);
        } else {
            historyLayout.setVisibility(View.GONE);
            hisoryLayoutNodata.setVisibility(View.GONE);
        }
    }

    /**
     * 初始化热门数据
     */
    private void initHotLableData() {
        // A fresh list is created before the request so the response appends into it; the request
        // values are fixed at pageId 7, platform "app", skip 0 and take 100.
        hotList = new ArrayList<>();
        RecommendVideoReqBody reqBody = new RecommendVideoReqBody(this);
        reqBody.setPageId(7);
        reqBody.setPlatform("app");
        reqBody.setSkip(0);
        reqBody.setTake(100);
        jbhRequestService.createVideoRecommendReqBody3(reqBody, new JBHResponseListener<RecommendVideoResponse>() {
            @Override
            public void onResponse(RecommendVideoResponse response) {
                // A null or empty video list hides the hot panel; otherwise every returned video
                // becomes a chip.
                if (response.getVideoList() != null) {
                    hotList.addAll(response.getVideoList());
                        if (hotList.size() > 0) {
                            if (JBHPreferenceUtil.isNotNull(hotLayout)) {
                                hotLayout.setVisibility(View.VISIBLE);
                            }
                            loadHotLables(hotList);
                        } else {
                            if (JBHPreferenceUtil.isNotNull(hotLayout)) {
                                hotLayout.setVisibility(View.GONE);
                            }
                        }
                } else {
                    if (JBHPreferenceUtil.isNotNull(hotLayout)) {
                        hotLayout.setVisibility(View.GONE);
                    }
                }
            }

            @Override
            public void onError(JBHError error) {
                // Errors here change no panels; they only go to errorProcess.
                RecommendSearchDialog.this.errorProcess(error);
            }
        });
    }

    /**
     * 加载输入的实时数据
     */
    private void loadKeyWord(String key) {
        SearchKeyWordReqBody reqBody = new SearchKeyWordReqBody(mContext);
        reqBody.setKey(key);
        // The stored request replaces the previous one, so a later cancel reaches only the latest
        // keyword request.
        mJBHRequest = jbhRequestService.createSearchKeyWordRequest(reqBody, new JBHResponseListener<SearchKeyWordResponse>() {
            @Override
            public void onResponse(SearchKeyWordResponse response) {
                // Success with at least one name shows and fills the result list. Success with no
                // names, a failed response or an error shows the no-result panel instead. The
                // clear button becomes visible in each case.
                if (response.isSuccess()) {
                    if (response.getVideoNames() != null && response.getVideoNames().size() > 0) {
                        if (JBHPreferenceUtil.isNotNull(searchHotHistoryLayout)) {
                            searchHotHistoryLayout.setVisibility(View.GONE);
                        }
                        if (JBHPreferenceUtil.isNotNull(search_result_hasData)) {
                            search_result_hasData.setVisibility(View.VISIBLE);
                        }
                        if (JBHPreferenceUtil.isNotNull(searchResultNoDataLayout)) {
                            searchResultNoDataLayout.setVisibility(View.GONE);
                        }
                        if (JBHPreferenceUtil.isNotNull(clearText)) {
                            clearText.setVisibility(View.VISIBLE);
                        }
                        setSearchResult(response.getVideoNames());
                    } else {
                        if (JBHPreferenceUtil.isNotNull(searchHotHistoryLayout)) {
                            searchHotHistoryLayout.setVisibility(View.GONE);
                        }
                        if (JBHPreferenceUtil.isNotNull(search_result_hasData)) {
                            search_result_hasData.setVisibility(View.GONE);
                        }
                        if (JBHPreferenceUtil.isNotNull(searchResultNoDataLayout)) {
                            searchResultNoDataLayout.setVisibility(View.VISIBLE);
                        }
                        if (JBHPreferenceUtil.isNotNull(clearText)) {
                            clearText.setVisibility(View.VISIBLE);
                        }
                    }
                } else {
                    if (JBHPreferenceUtil.isNotNull(searchHotHistoryLayout)) {
                        searchHotHistoryLayout.setVisibility(View.GONE);
                    }
                    if (JBHPreferenceUtil.isNotNull(search_result_hasData)) {
                        search_result_hasData.setVisibility(View.GONE);
                    }
                    if (JBHPreferenceUtil.isNotNull(searchResultNoDataLayout)) {
                        searchResultNoDataLayout.setVisibility(View.VISIBLE);
                    }
                    if (JBHPreferenceUtil.isNotNull(clearText)) {
                        clearText.setVisibility(View.VISIBLE);
                    }
                }
            }

            @Override
            public void onError(JBHError error) {
                if (JBHPreferenceUtil.isNotNull(searchHotHistoryLayout)) {
                    searchHotHistoryLayout.setVisibility(View.GONE);
                }
                if (JBHPreferenceUtil.isNotNull(search_result_hasData)) {
                    search_result_hasData.setVisibility(View.GONE);
                }
                if (JBHPreferenceUtil.isNotNull(searchResultNoDataLayout)) {
                    searchResultNoDataLayout.setVisibility(View.VISIBLE);
                }
                if (JBHPreferenceUtil.isNotNull(clearText)) {
                    clearText.setVisibility(View.VISIBLE);
                }
                // Runs after the panels switch, so a re-login dialog or toast appears over the
                // no-result panel.
                RecommendSearchDialog.this.errorProcess(error);
            }
        });
    }

    private void errorProcess(JBHError error) {
        // these error codes require the user to log in again
        if (error.getErrorCode() == JBHStatusCode.NEEDLOGIN || error.getErrorCode() == JBHStatusCode.AccountOtherPlacesLogin || error.getErrorCode() == JBHStatusCode.InterfaceAccountBan) {
            ReLoginDialog.getInstance(mContext, error.getErrorMsg()).show(mContext);
        } else if(error.getErrorCode()==0){
            Toast.makeText(RecommendSearchDialog.this, getString(R.string.network_error), Toast.LENGTH_SHORT).show();
        }else {
            Toast.makeText(RecommendSearchDialog.this, getString(R.string.java_not_network), Toast.LENGTH_SHORT).show();
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Only the last keyword request is cancelled; the hot-label request is not kept in a
        // field, so it is not cancelled here.
        if (JBHPreferenceUtil.isNotNull(mJBHRequest)) {
            mJBHRequest.cancel();
        }
    }

}
