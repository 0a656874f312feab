package com.qualerex.dcyy.ui.activitys;

import android.content.Intent;
import android.graphics.Color;
import android.location.Location;
import android.os.Bundle;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.LinearLayoutManager;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.Bind;
import butterknife.OnClick;

import com.qualerex.dcyy.R;
import com.qualerex.dcyy.common.bean.entity.JBHError;
import com.qualerex.dcyy.common.bean.entity.VideoBean;
import com.qualerex.dcyy.common.bean.request.SearchResultReqBody;
import com.qualerex.dcyy.common.bean.response.SearchResultResponse;
import com.qualerex.dcyy.common.netservice.JBHRequestService;
import com.qualerex.dcyy.common.netservice.JBHResponseListener;
import com.qualerex.dcyy.common.utils.JBHUtils;
import com.qualerex.dcyy.maps.JBHMapLocationManager;
import com.qualerex.dcyy.maps.listener.JBHMapLocationChangedListner;
import com.qualerex.dcyy.ui.activitis.BaseActivity;
import com.qualerex.dcyy.ui.fragments.recommend.adapter.RecommendSearchResultAdapter;
import com.qualerex.dcyy.ui.fragments.recommend.dialog.SearchResultSearchDialog;
import com.qualerex.dcyy.ui.view.EndlessRecyclerView;
import com.qualerex.dcyy.ui.view.ItemDividerView;
import com.brivazo.tt.utils.ScreenUtil;

import java.util.ArrayList;

/**
 * 推荐Tab二级页面：搜索结果
 * 
 */
public class RecommendSearchResultActivity extends BaseActivity implements EndlessRecyclerView.Pager {

	/**
	 * The adapter holds mlist itself, so the list is cleared and filled in place and then
	 * notified.
	 */
	private RecommendSearchResultAdapter adapter;
	private ArrayList<VideoBean> mlist = null;
	@Bind(R.id.recyclerView)
	EndlessRecyclerView recyclerView;
	/**
	 * Page index starts at 1 and each page asks for 10 items.
	 */
	private int page = 1;
	private int totalCount = 0;
	/**
	 * Set while a request is in flight, so shouldLoad refuses a second concurrent page load.
	 */
	private boolean loading = false;
	@Bind(R.id.refreshLayout)
	SwipeRefreshLayout refreshLayout;
	@Bind(R.id.et_search)
	TextView etSearch;//搜索框
	@Bind(R.id.search_cancel)
	TextView searchCancel;
	@Bind(R.id.search_layout_edit)
	LinearLayout searchLayoutEdit;
	private ArrayList<VideoBean> hotList;
	/**
	 * Request code for the search dialog, checked in onActivityResult.
	 */
	public static int REQUEST_CODE_SEARCH = 100;
	private JBHRequestService jbhRequestService;
	String searchContent = null;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		JBHUtils.hideSoftInputKeyboard(this, etSearch);
		// hotList is passed on unchanged to the search dialog and may be null if the extra is
		// absent.
		hotList = (ArrayList<VideoBean>) getIntent().getSerializableExtra("hotLable");
		jbhRequestService = JBHRequestService.newInstance(this);
		searchContent = getIntent().getStringExtra("content");
		etSearch.setText(searchContent);
		// initView must run before initLocation and loadData, since both the location callback and
		// the response handler use adapter and mlist.
		initView();
		initLocation();
		setListener();
		showProgressDialog(getResources().getString(R.string.loading));
		loadData(searchContent);
	}

	@Override
	protected int getLayoutId() {
		return R.layout.activity_recommend_search_result;
	}
	
	JBHMapLocationManager mJBHMapLocationManager;
	private void initLocation() {
		mJBHMapLocationManager = new JBHMapLocationManager();
		mJBHMapLocationManager.startLocation();
		mJBHMapLocationManager.setOnLocationChangedlistener(new JBHMapLocationChangedListner() {

			@Override
			public void onNewLocation(Location location) {
				// The coordinates only update the distances shown by the adapter.
				longitude = location.getLongitude();
				latitude = location.getLatitude();
				adapter.refreshDistance(longitude, latitude);
			}

			@Override
			public void onLocationFailed() {

			}
		});
	}
	@Override
	protected void onPause() {
		if (mJBHMapLocationManager != null) {
			mJBHMapLocationManager.onActivityPause();
		}
		super.onPause();
	}

	@Override
	protected void onResume() {
		if (mJBHMapLocationManager != null) {
			mJBHMapLocationManager.onActivityResume();
		}
		super.onResume();
	}

	@Override
	protected void onDestroy() {
		if (mJBHMapLocationManager != null) {
			mJBHMapLocationManager.stopLocation();
		}
		super.onDestroy();
	}
	private void initView(){
		mlist = new ArrayList<VideoBean>();
		adapter = new RecommendSearchResultAdapter(this, mlist);
		LinearLayoutManager layoutManager = new LinearLayoutManager(this);
		recyclerView.setLayoutManager(layoutManager);
		ItemDividerView dividerView = new ItemDividerView(1);
		dividerView.setColor(Color.TRANSPARENT);
		dividerView.setSize(ScreenUtil.instance(this).dip2px(10));
		recyclerView.addItemDecoration(dividerView);
		recyclerView.setProgressView(R.layout.item_progress);
		recyclerView.setAdapter(adapter);
		recyclerView.setPager(this);
	}
	private void setListener(){
		refreshLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
			@Override
			public void onRefresh() {
				// Pull-to-refresh restarts at page 1, so the response replaces the list instead of
				// appending.
				loading = true;
				page = 1;
				loadData(searchContent);
			}
		});
	}

	@OnClick({ R.id.search_cancel})
	public void onClickCancel(){
		this.finish();
	}

	@OnClick({R.id.clearText})
	public void onClickClear(){
		// The text is cleared first, so the dialog opens with an empty state.
		etSearch.setText("");
		Intent intent =new Intent(this, SearchResultSearchDialog.class);
		intent.putExtra("state",etSearch.getText().toString());
		intent.putExtra("hotLable",hotList);
		startActivityForResult(intent, REQUEST_CODE_SEARCH);
		overridePendingTransition(R.anim.default_dialog_in,R.anim.default_dialog_out);
	}

	/**
	 * 网络请求事件
	 */
	private void loadData(String key) {
		SearchResultReqBody reqBody = new SearchResultReqBody(this);
		reqBody.setPageIndex(page);
		reqBody.setPageSize(10);
		reqBody.setKeyword(key);
		// The total count drives shouldLoad. For example, with totalCount 25 and 10 per page,
		// pages 1 to 3 are loaded.
		reqBody.setReturnTotalCount(true);
		reqBody.setCountryId(0);
		reqBody.setDistance(0);
		reqBody.setLatitude(0);
		reqBody.setLongitude(0);
		jbhRequestService.createSearchResultRequest(reqBody, new JBHResponseListener<SearchResultResponse>() {
			@Override
			public void onResponse(SearchResultResponse response) {
				dismissProgressDialog();
				loading = false;
				refreshLayout.setRefreshing(false);
				recyclerView.setRefreshing(false);
				if (response.isSuccess()) {
					totalCount = response.getTotalCount();
					// An empty page returns early and keeps the items already shown; totalCount
					// has still been updated.
					if (response.getList() == null || response.getList().size() <= 0) {
						return;
					} else {
						// Page 1 replaces the list; later pages append to it.
						if (page == 1) {
							mlist.clear();
						}
						mlist.addAll(response.getList());
						adapter.notifyDataSetChanged();
					}
				} else {
					if (page > 1) {
						page--;
					}
					Toast.makeText(RecommendSearchResultActivity.this, getString(R.string.load_contacts_failed), Toast.LENGTH_SHORT).show();
				}
			}

			@Override
			public void onError(JBHError error) {
				loading = false;
				recyclerView.setRefreshing(false);
				refreshLayout.setRefreshing(false);
				// Undoes the increment from loadNextPage so the same page is retried next time.
				// Page 1 is never lowered.
				if (page > 1) {
					page--;
				}
				handleError(error);
			}
		});
	}
	
	@Override
	public boolean shouldLoad() {
		// For example, with 20 items and totalCount 25 another page is requested; at 25 it stops.
		return !loading && adapter.getItemCount() < totalCount;
	}

	@Override
	public void loadNextPage() {
		loading = true;
		page++;
		loadData(searchContent);
	}

	@Override
	public void hasNoNextPage() {
		Toast.makeText(this, getString(R.string.no_more_data), Toast.LENGTH_SHORT).show();
	}
	
	private double longitude;
	private double latitude;
	@OnClick(R.id.search_layout_edit)
	public void onClickSearch(){
		Intent intent =new Intent(this,SearchResultSearchDialog.class);
		intent.putExtra("state",etSearch.getText().toString());
		intent.putExtra("hotLable",hotList);
		startActivityForResult(intent, REQUEST_CODE_SEARCH);
		overridePendingTransition(R.anim.default_dialog_in,R.anim.default_dialog_out);
	}
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// Only a successful return from the search dialog triggers a new search; a cancelled
		// dialog keeps the current results.
		if (resultCode == RESULT_OK && REQUEST_CODE_SEARCH == requestCode) {
			page = 1;
			loading = true;
			showProgressDialog(getString(R.string.loading));
			// Old results are cleared before the request, so they disappear at once.
			mlist.clear();
			adapter.notifyDataSetChanged();
			searchContent=data.getExtras().getString("content");
			etSearch.setText(searchContent);
			loadData(searchContent);
		}

	}

}
