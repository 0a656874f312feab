/*
 * Search screen that shows hot and history labels while the query box is empty and keyword
 * suggestions once text is typed, and returns the chosen keyword to its caller through setResult.
 * onCreate fills the box from the "state" extra, draws history from HistoryLableDao, and draws hot
 * videos either from the HOT_LABLE extra or from a network request. Every text change goes through
 * afterTextChanged, which either resets to the label panel or starts loadKeyWord, and the lookup's
 * response decides which of the label, result-list and no-result panels is visible. Tapping a
 * suggestion or a history label finishes with the keyword under DATA_KEY, while tapping a hot
 * label opens the video detail screen instead.
 */
package com.qualerex.dcyy.ui.fragments.recommend.dialog;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.text.Editable;
import android.text.Selection;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.view.ViewGroup;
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
import com.qualerex.dcyy.common.utils.JBHUtils;
import com.qualerex.dcyy.ui.activitis.BaseActivity;
import com.qualerex.dcyy.ui.activitis.ReLoginDialog;
import com.qualerex.dcyy.ui.activitys.VideoDetailsActivity2;
import com.qualerex.dcyy.ui.fragments.recommend.adapter.RecommendSearchAdapter;
import com.qualerex.dcyy.ui.view.FlowLayout;
import com.brivazo.tt.utils.ScreenUtil;

import de.greenrobot.event.EventBus;

import java.util.ArrayList;
import java.util.List;

public class SearchResultSearchDialog extends BaseActivity implements TextWatcher {

    @Bind(R.id.baseView)
    LinearLayout baseView;

    @Bind(R.id.et_search)
    EditText etSearch;
    @Bind(R.id.hotLableLayout)
    FlowLayout hotLableLayout;
    @Bind(R.id.historyLableLayout)
    FlowLayout historyLableLayout;
    @Bind(R.id.search_hot_history_layout)
    LinearLayout searchHotHistoryLayout;
    /**
     * Panel for the suggestion list; after each change to empty text and after each lookup
     * response, exactly one of this, searchHotHistoryLayout and searchResultNoDataLayout is
     * visible.
     */
    @Bind(R.id.search_result_hasData)
    LinearLayout search_result_hasData;
    @Bind(R.id.search_result_listview)
    ListView searchResultListview;
    @Bind(R.id.search_result_no_data_layout)
    LinearLayout searchResultNoDataLayout;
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

    public static final String BACKGROUND_BITMAP = "backgroundBitmap";
    /**
     * Intent extra read in onCreate; it must hold a non-null serializable List of VideoBean,
     * because its size is read without a check.
     */
    public static final String HOT_LABLE = "hotLable";
    public static final String HISTORY_LABLE = "historyLable";
    /**
     * Key under which the chosen keyword goes back to the caller in the result Intent; both
     * suggestion clicks and history label clicks use it.
     */
    public static final String DATA_KEY = "content";

    /**
     * Targets for loadLables: HISTORY adds to historyLableLayout, SEARCH_NORESULT_HOT adds to
     * searchNoResultHistoryLableLayout, and HOT matches the switch but adds the view to no
     * container, since hot videos go through loadHotLables instead.
     */
    public static final int SEARCH_LABLE_TYPE_HOT = 1;
    public static final int SEARCH_LABLE_TYPE_HISTORY = 2;
    public static final int SEARCH_LABLE_TYPE_SEARCH_NORESULT_HOT = 3;
    private JBHRequestService jbhRequestService;
    private RecommendSearchAdapter adapter;
    /**
     * The adapter wraps this same list; setSearchResult changes it in place and the item click
     * handler reads it by row index, so its order must match the rows shown.
     */
    private List<SearchKeyWord> mSearchResultList = null;
    private Context mContext;
    private List<HistoryLable> historyList;
    private List<VideoBean> hotList;
    private HistoryLableDao historyLableDao;
    /**
     * Latest keyword lookup; it is replaced on each non-empty text change and cancelled when the
     * text becomes empty or the activity is destroyed.
     */
    private JBHRequest mKeyWordRequest = null;
    /**
     * Hot video request; it is set only when the HOT_LABLE extra is empty and is cancelled in
     * onDestroy.
     */
    private JBHRequest mHotRequest = null;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // The bound fields are read right after this call, so they must already be bound when it
        // returns.
        super.onCreate(savedInstanceState);
        jbhRequestService = JBHRequestService.newInstance(this);
        mContext = this;
        Intent intent = getIntent();
        baseView.setBackground(getResources().getDrawable(R.drawable.bg_default_search));
        // The watcher is attached before the setText below, so a non-empty state fires
        // afterTextChanged at once and starts a keyword lookup, while an empty state shows the
        // label panel.
        etSearch.addTextChangedListener(this);
        // The state extra must be present, since its length is read without a null check; with
        // state "abc" the cursor goes to offset 3, after the last character, and the clear button
        // is shown.
        String state = intent.getStringExtra("state");
        etSearch.setText(state);
        Editable etext = etSearch.getText();
        Selection.setSelection(etext, state.length());
        if (state.length() > 0) {
            clearText.setVisibility(View.VISIBLE);
        } else {
            clearText.setVisibility(View.GONE);
        }
        JBHUtils.showSoftInputKeyboard(this, etSearch);
        initView();
        initHostoryLableData();

        // A non-empty list from the caller is drawn as it is and no hot request is sent; an empty
        // list calls initHotLableData, which fills hotList from the network.
        hotList = (List<VideoBean>) getIntent().getSerializableExtra(HOT_LABLE);
        if (hotList.size() > 0){
            hotLayout.setVisibility(View.VISIBLE);
            loadHotLables(hotList);
        } else {
            initHotLableData();
        }
    }

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_recommend_search_result_search_dialog;
    }


    /**
     * Creates the list the adapter wraps, so from here on mSearchResultList is non-null and
     * setSearchResult can refill it.
     */
    private void initView(){
        mSearchResultList = new ArrayList<SearchKeyWord>();
        adapter = new RecommendSearchAdapter(mContext, mSearchResultList);
        searchResultListview.setAdapter(adapter);
        searchResultListview.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> adapterView, View view, int i, long l) {
                // Compares the tapped name with every stored history label and adds only a name
                // that is not stored yet, so tapping "abc" twice saves it once.
                HistoryLableDao dao = new HistoryLableDao(SearchResultSearchDialog.this);
                List<HistoryLable> temps = new ArrayList<HistoryLable>();
                temps.addAll(dao.queryAll());
                boolean flag = true;
                for (int j = 0; j<temps.size(); j++){
                    if (mSearchResultList.get(i).getName().equals(temps.get(j).getHistoryLable())){
                        flag = false;
                    }
                }
                if (flag){
                    HistoryLable lable = new HistoryLable();
                    lable.setHistoryLable(mSearchResultList.get(i).getName());
                    dao.add(lable);
                    // Only the new label is passed, so it is appended after the labels already
                    // shown in both history containers instead of redrawing them; the history
                    // panel is made visible in case empty history had hidden it.
                    List<HistoryLable> lableList = new ArrayList<>();
                    lableList.add(0, lable);
                    historyLayout.setVisibility(View.VISIBLE);
                    hisoryLayoutNodata.setVisibility(View.GONE);
                    loadLables(lableList, SEARCH_LABLE_TYPE_HISTORY);
                    loadLables(lableList, SEARCH_LABLE_TYPE_SEARCH_NORESULT_HOT);

                }
                // Whether or not the label was new, the tapped name is returned under DATA_KEY
                // with RESULT_OK and the screen closes.
                Intent intent = new Intent();
                Bundle bundle = new Bundle();
                bundle.putString(DATA_KEY, mSearchResultList.get(i).getName());
                intent.putExtras(bundle);
                setResult(RESULT_OK, intent);
                finish();
            }
        });
    }


    @Override
    public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {
    }

    @Override
    public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {
    }

    @Override
    public void afterTextChanged(Editable editable) {
        // An empty box restores the label panel, hides both result panels and the clear button,
        // and cancels the pending keyword request, whose response would otherwise hide the label
        // panel again.
        if (TextUtils.isEmpty(editable)) {
            searchHotHistoryLayout.setVisibility(View.VISIBLE);
            search_result_hasData.setVisibility(View.GONE);
            searchResultNoDataLayout.setVisibility(View.GONE);
            clearText.setVisibility(View.GONE);
            if (mKeyWordRequest != null) {
                mKeyWordRequest.cancel();
            }
        } else {
            // Every edit sends a lookup for the full current text after asking the service to
            // cancel its requests; typing "a" and then "ab" sends two lookups, one for "a" and one
            // for "ab".
            jbhRequestService.cancelAllRequest();
            loadKeyWord(editable.toString());
        }
    }


    /**
     * 加载热门搜索
     */
    public void loadHotLables(List<VideoBean> labls){
        // 热门搜索
        ViewGroup.MarginLayoutParams lp = new ViewGroup.MarginLayoutParams(ViewGroup.MarginLayoutParams.WRAP_CONTENT, ViewGroup.MarginLayoutParams.WRAP_CONTENT);
        lp.leftMargin = ScreenUtil.instance(mContext).dip2px(10);
        lp.rightMargin = ScreenUtil.instance(mContext).dip2px(10);
        lp.topMargin = ScreenUtil.instance(mContext).dip2px(5);
        lp.bottomMargin = ScreenUtil.instance(mContext).dip2px(5);
        // Each VideoBean becomes one single-line label showing its title, cut with an ellipsis at
        // the end when it is too long, and is appended to hotLableLayout after any labels already
        // there.
        for (int i = 0; i < labls.size(); i++) {
            TextView view = new TextView(mContext);
            view.setText(labls.get(i).getTitle());
            view.setTextColor(Color.WHITE);
            view.setTextSize(14);
            view.setSingleLine(true);
            view.setEllipsize(TextUtils.TruncateAt.END);

            // The index is captured for each label; tapping the third label opens the detail
            // screen with the whole hotList under "key" and position 2, then closes this screen.
            final int position = i;
            view.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    Intent intent = new Intent(SearchResultSearchDialog.this,VideoDetailsActivity2.class);
                    intent.putExtra("key", (ArrayList<VideoBean>) hotList);
                    intent.putExtra("position", position);
                    startActivity(intent);
                    ((Activity)mContext).overridePendingTransition(R.anim.anim_activity_in, R.anim.anim_activity_out);
                    finish();
                }
            });
            view.setBackgroundResource(R.drawable.button_recommend_hot_item);
            hotLableLayout.addView(view, lp);
        }
    }


    /**
     * Adds one label per HistoryLable to the container chosen by type; clicking a label returns
     * its text under DATA_KEY with RESULT_OK and finishes, the same result a suggestion click
     * gives.
     */
    public void loadLables(List<HistoryLable>labls, int type) {
        ViewGroup.MarginLayoutParams lp = new ViewGroup.MarginLayoutParams(ViewGroup.MarginLayoutParams.WRAP_CONTENT, ViewGroup.MarginLayoutParams.WRAP_CONTENT);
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
            view.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    Bundle bundle = new Bundle();
                    // The text is read from labls at click time using the captured position, so
                    // changes made to that list after this call show up in the returned keyword.
                    bundle.putString(DATA_KEY, labls.get(position).getHistoryLable());
                    Intent intent = new Intent();
                    intent.putExtras(bundle);
                    setResult(RESULT_OK, intent);
                    finish();
                }
            });
            view.setBackgroundResource(R.drawable.button_recommend_hot_item);
            switch (type) {
                case SEARCH_LABLE_TYPE_HOT:
                    break;
                case SEARCH_LABLE_TYPE_HISTORY:
                    historyLableLayout.addView(view, lp);
                    break;
                case SEARCH_LABLE_TYPE_SEARCH_NORESULT_HOT:
                    searchNoResultHistoryLableLayout.addView(view, lp);
                    break;
            }
        }
    }

    /**
     * Both the cancel button and the empty area close the screen without setting a result and hide
     * the keyboard.
     */
    @OnClick({R.id.search_cancel, R.id.emptyview})
    public void onClickSearchCancel(View view) {
        finish();
        JBHUtils.hideSoftInputKeyboard(mContext, etSearch);
    }

    @OnClick(R.id.clearText)
    public void  onClickClearText(){
        // Clearing the text goes through afterTextChanged like any other edit, which brings back
        // the label panel and cancels the pending lookup.
        etSearch.setText("");
    }

    /**
     * Refills the list in place instead of replacing it, because the adapter holds this same list
     * object; returns early if initView has not yet created it.
     */
    private void setSearchResult(List<SearchKeyWord> dataLists) {
        if (null == mSearchResultList) {
            return;
        }
        mSearchResultList.clear();
        mSearchResultList.addAll(dataLists);
        adapter.notifyDataSetChanged();

    }

    @Override
    protected void onDestroy() {
        // Cancels any outstanding keyword and hot requests before teardown, since their listeners
        // change views of this activity.
        if (mKeyWordRequest != null) {
            mKeyWordRequest.cancel();
        }
        if (mHotRequest != null) {
            mHotRequest.cancel();
        }
        super.onDestroy();
    }

    @Override
    public void onBackPressed() {
        // Unlike the cancel button, back also posts a MyEventType on the default EventBus for any
        // subscriber.
        finish();
        JBHUtils.hideSoftInputKeyboard(mContext, etSearch);
        EventBus.getDefault().post(new MyEventType());
    }

    /**
     * queryAll is called twice, and historyList stays null when it returns null; non-empty history
     * is drawn into both history containers with its panels shown, and empty history hides both
     * panels.
     */
    private void initHostoryLableData(){
        historyLableDao =  new HistoryLableDao(this);
        if (historyLableDao.queryAll() != null){
            historyList = historyLableDao.queryAll();
        }
        if (historyList != null && historyList.size() > 0){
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
     * Fetches hot videos when the caller supplied none; hotList is reset to a new empty list
     * before the request, and the hot panel is shown only if at least one video comes back.
     */
    private void initHotLableData (){
        hotList = new ArrayList<VideoBean>();
        RecommendVideoReqBody reqBody = new RecommendVideoReqBody(this);
        reqBody.setPageId(7);
        reqBody.setPlatform("app");
        reqBody.setSkip(0);
        reqBody.setTake(100);
        mHotRequest = jbhRequestService.createVideoRecommendReqBody3(reqBody, new JBHResponseListener<RecommendVideoResponse>() {
            @Override
            public void onResponse(RecommendVideoResponse response) {
                if (response.getVideoList() != null){
                    hotList.addAll(response.getVideoList());
                    if (hotList.size() > 0){
                        hotLayout.setVisibility(View.VISIBLE);
                        loadHotLables(hotList);
                    } else {
                        hotLayout.setVisibility(View.GONE);
                    }
                } else {
                    hotLayout.setVisibility(View.GONE);
                }
            }

            @Override
            public void onError(JBHError error) {
                // A failed hot request leaves hotLayout unchanged and reports the error through
                // errorProcess.
                errorProcess(error);
            }
        });
    }
    private void loadKeyWord(String key) {
        SearchKeyWordReqBody reqBody = new SearchKeyWordReqBody(mContext);
        reqBody.setKey(key);
        mKeyWordRequest = jbhRequestService.createSearchKeyWordRequest(reqBody, new JBHResponseListener<SearchKeyWordResponse>() {
            @Override
            public void onResponse(SearchKeyWordResponse response) {
                // Only a successful response with at least one name shows the result list; a
                // failed response, or a null or empty name list, shows the no-data panel, and all
                // three cases show the clear button.
                if (response.isSuccess()) {
                    if (response.getVideoNames() != null && response.getVideoNames().size() > 0) {
                        searchHotHistoryLayout.setVisibility(View.GONE);
                        search_result_hasData.setVisibility(View.VISIBLE);
                        searchResultNoDataLayout.setVisibility(View.GONE);
                        clearText.setVisibility(View.VISIBLE);
                        setSearchResult(response.getVideoNames());
                    } else {
                        searchHotHistoryLayout.setVisibility(View.GONE);
                        search_result_hasData.setVisibility(View.GONE);
                        searchResultNoDataLayout.setVisibility(View.VISIBLE);
                        clearText.setVisibility(View.VISIBLE);
                    }
                } else {
                    searchHotHistoryLayout.setVisibility(View.GONE);
                    search_result_hasData.setVisibility(View.GONE);
                    searchResultNoDataLayout.setVisibility(View.VISIBLE);
                    clearText.setVisibility(View.VISIBLE);
                }
            }

            @Override
            public void onError(JBHError error) {
                // A request error shows the same no-data panel as an empty result before the error
                // is reported.
                searchHotHistoryLayout.setVisibility(View.GONE);
                search_result_hasData.setVisibility(View.GONE);
                searchResultNoDataLayout.setVisibility(View.VISIBLE);
                clearText.setVisibility(View.VISIBLE);
                errorProcess(error);
            }
        });
    }


    /**
     * Three status codes open the re-login dialog with the server's message; any other code shows
     * a toast, with one string for code 0 and another for every remaining code.
     */
    private void errorProcess(JBHError error) {
        // these error codes require the user to log in again
        if (error.getErrorCode() == JBHStatusCode.NEEDLOGIN || error.getErrorCode() == JBHStatusCode.AccountOtherPlacesLogin ||
                error.getErrorCode() == JBHStatusCode.InterfaceAccountBan) {
            ReLoginDialog.getInstance(mContext, error.getErrorMsg()).show(mContext);
        } else {
            if (error.getErrorCode() == 0) {
                Toast.makeText(this, getString(R.string.network_error), Toast.LENGTH_SHORT).show();
            } else {
                Toast.makeText(this, getString(R.string.java_not_network), Toast.LENGTH_SHORT).show();
            }
        }
    }
}
