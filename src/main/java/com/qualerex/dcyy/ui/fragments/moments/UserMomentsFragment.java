/*
 * Shows one user's balloon posts in a pull-to-refresh list, limiting what strangers can load. Each
 * resume or pull first checks friendship through mRequestService. Anonymous viewers and
 * non-friends viewing another user get only page 1 of 10 items, while friends and the owner get
 * pages of mPageSize. Further pages load when the last list item is tapped. The list, the page
 * cursor and the adapter are shared by every request callback, and deletes come back from the
 * adapter through onDelete.
 */
package com.qualerex.dcyy.ui.fragments.moments;

import android.os.Bundle;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.DefaultItemAnimator;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.qualerex.dcyy.R;
import com.qualerex.dcyy.common.bean.entity.JBHError;
import com.qualerex.dcyy.common.bean.entity.JDate;
import com.qualerex.dcyy.common.bean.entity.MomentBean;
import com.qualerex.dcyy.common.bean.entity.User;
import com.qualerex.dcyy.common.bean.request.BalloonListReqbody;
import com.qualerex.dcyy.common.bean.request.IsFriendReqBody;
import com.qualerex.dcyy.common.bean.response.BalloonListResponse;
import com.qualerex.dcyy.common.bean.response.BaseResponse;
import com.qualerex.dcyy.common.bean.response.IsFriendResponse;
import com.qualerex.dcyy.common.netservice.JBHResponseListener;
import com.qualerex.dcyy.ui.View.JItemClickListener;
import com.qualerex.dcyy.ui.activitis.FragmentArgs;
import com.qualerex.dcyy.ui.fragments.BaseFragment;
import com.qualerex.dcyy.ui.fragments.moments.adapters.UserMomentsAdapter;

import java.util.ArrayList;

public class UserMomentsFragment extends BaseFragment implements UserMomentsAdapter.OnUserMomentDeleteListener {

	/**
	 * Key under which getFragmentArgs stores the user and onCreate reads it back.
	 */
	private static final String ARG_PARAM = "param1";
	@Bind(R.id.recyclerview)
	RecyclerView mRecyclerview;
	@Bind(R.id.swipe)
	SwipeRefreshLayout mSwipeLayout;
	/**
	 * One-based page cursor: loadMore requests this page, each non-empty response increments it,
	 * and the friend path of reqIsFriend resets it to 1.
	 */
	private int mPageIndex = 1;
	private int mPageSize = 20;

	/**
	 * Handed to the adapter when the view is created; responses change this same list in place and
	 * then notify the adapter.
	 */
	private ArrayList<MomentBean> mList;
	User mMomentUser;
	/**
	 * Holds the result of the last successful friendship check and stays false until one succeeds,
	 * so a signed-in viewer of another user starts out treated as a stranger.
	 */
	boolean isFriend;
	UserMomentsAdapter mAdapter;

	public static FragmentArgs getFragmentArgs(User user) {
		FragmentArgs args = new FragmentArgs();
		args.add(ARG_PARAM, user);
		return args;
	}

	public static UserMomentsFragment newInstance() {
		UserMomentsFragment fragment = new UserMomentsFragment();
		Bundle args = new Bundle();
		fragment.setArguments(args);
		return fragment;
	}

	public UserMomentsFragment() {
	}


	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		if (getArguments() != null) {
			// A missing user shows a toast and closes the host activity.
			mMomentUser = (User) getArguments().get(ARG_PARAM);
			if (mMomentUser == null) {
				showToast("找不到该用户啦");
				getActivity().finish();
			}
		}
	}

	@Override
	protected void setTitle() {
		setTitle("气球");
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		View view = inflater.inflate(R.layout.fragment_user_moments, container, false);
		ButterKnife.bind(this, view);
		LinearLayoutManager manager = new LinearLayoutManager(getActivity());
		manager.setOrientation(LinearLayoutManager.VERTICAL);
		mRecyclerview.setLayoutManager(manager);
		mRecyclerview.setItemAnimator(new DefaultItemAnimator());

		mSwipeLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
			@Override
			public void onRefresh() {
				reqIsFriend();
			}
		});

		mList = new ArrayList<MomentBean>();
		// The third argument is true only when the viewed user equals the signed-in user.
		mAdapter = new UserMomentsAdapter(getActivity(), mMomentUser, mMomentUser != null && mMomentUser.equals(mCurrentUser), mList);
		mRecyclerview.setAdapter(mAdapter);
		mAdapter.setItemClickListener(new JItemClickListener() {
			@Override
			public void onItemClick(View view, int postion) {
				// A tap on the last item stands in for a load-more trigger; anonymous viewers and
				// non-friends viewing someone else only get a toast.
				if (postion == mAdapter.getItemCount() - 1) {
					if (null == mCurrentUser) {
						showToast("陌生人只能查看10个气球");
					} else {
						if (!isFriend && mMomentUser.getId() != mCurrentUser.getId()) {
							showToast("陌生人只能查看10个气球");
						} else {
							loadMore();
						}

					}
				}
			}
		});
		mAdapter.setOnUserMomentDeleteListener(this);
		return view;
	}

	@Override
	public void onResume() {
		super.onResume();
		// Every resume repeats the friendship check and reloads the first page.
		reqIsFriend();
	}

	public void reqIsFriend() {
		// Without a signed-in user there is no friendship to check, so page 1 of 10 is loaded
		// directly.
		if (null == mCurrentUser) {
			reqList(1, 10);
			showToast("陌生人只能查看10个气球");
		} else {
			if (null != mMomentUser) {
				IsFriendReqBody reqBody = new IsFriendReqBody(getActivity());
				reqBody.setFriendId(mMomentUser.getId());
				mRequestService.createIsFriendRequest(reqBody, new JBHResponseListener<IsFriendResponse>() {
					@Override
					public void onResponse(IsFriendResponse response) {
						if (response.isSuccess()) {
							isFriend = response.isFriend();
							// The owner counts as full access even though the check reports no
							// friendship with oneself.
							if (!isFriend && mMomentUser.getId() != mCurrentUser.getId()) {
								reqList(1, 10);
								showToast("陌生人只能查看10个气球");
							} else {
								// The cursor is reset before the full-size request so a later
								// loadMore continues from page 2.
								mPageIndex = 1;
								reqList(mPageIndex, mPageSize);
							}
						}
					}

					@Override
					public void onError(JBHError error) {
						// After onDestroyView the bound views are null, so every callback checks
						// before touching them.
						if (mSwipeLayout != null) {
							mSwipeLayout.setRefreshing(false);
						}
						handleError(error);
					}
				});
			}
		}
	}

	public void loadMore() {
		if (mMomentUser != null) {
			BalloonListReqbody reqBody = new BalloonListReqbody(getActivity());
			reqBody.setReturnComment(true);
			reqBody.setReturnLikeUser(true);
			reqBody.setPageIndex(mPageIndex);
			reqBody.setPageSize(mPageSize);
			mRequestService.createBalloonListByUser(getActivity(), String.valueOf(mMomentUser.getId()), reqBody, new JBHResponseListener<BalloonListResponse>() {
				@Override
				public void onResponse(BalloonListResponse response) {
					// Example with a page size of 20: the cursor stands at 2 after the first page,
					// a full page here appends 20 items and moves it to 3, and an empty page
					// leaves it at 3 and shows a toast.
					if (response.getList() != null) {
						if (response.getList().size() > 0) {
							mPageIndex++;
						} else {
							showToast("没有更多了");
						}
                        mList.addAll(response.getList());
                        // The date object is rebuilt for every item, including those loaded
                        // earlier.
                        for (MomentBean bean : mList) {
                            bean.setjDate(new JDate(bean.getCeatedDate()));
                        }
                        mAdapter.notifyDataSetChanged();
					} else {
						showToast("没有更多了");
					}
				}

				@Override
				public void onError(JBHError error) {
					handleError(error);
				}
			});
		}
	}


	public void reqList(int pageIndex, int pageSize) {
		if (mMomentUser != null) {
			if (mSwipeLayout != null) {
				mSwipeLayout.setRefreshing(true);
			}
			BalloonListReqbody reqBody = new BalloonListReqbody(getActivity());
			reqBody.setReturnComment(true);
			reqBody.setReturnLikeUser(true);
			reqBody.setPageIndex(pageIndex);
			reqBody.setPageSize(pageSize);
			mRequestService.createBalloonListByUser(getActivity(), String.valueOf(mMomentUser.getId()), reqBody, new JBHResponseListener<BalloonListResponse>() {
				@Override
				public void onResponse(BalloonListResponse response) {
					if (mSwipeLayout != null) {
						mSwipeLayout.setRefreshing(false);
					}
					// A null or empty result keeps the current list and cursor, so a refresh never
					// blanks the list.
					if (response.getList() != null && response.getList().size() > 0) {
						mPageIndex++;
						mList.clear();
						mList.addAll(response.getList());
                        for (MomentBean bean : mList) {
                            bean.setjDate(new JDate(bean.getCeatedDate()));
                        }
                        mAdapter.notifyDataSetChanged();
					}
				}

				@Override
				public void onError(JBHError error) {
					if (mSwipeLayout != null) {
						mSwipeLayout.setRefreshing(false);
					}
					handleError(error);
				}
			});
		}
	}

	/**
	 * The item is removed locally only after the server reports success, and open swiped items are
	 * closed before the adapter is refreshed.
	 */
	public void reqDelMoment(final MomentBean bean) {
		mRequestService.createBalloonDelRequest(getActivity(), (int) bean.getId(), new JBHResponseListener<BaseResponse>() {
			@Override
			public void onResponse(BaseResponse response) {
				if (response.isSuccess()) {
					mList.remove(bean);
					mAdapter.closeAllItems();
					mAdapter.notifyDataSetChanged();
				}
			}

			@Override
			public void onError(JBHError error) {
				handleError(error);
			}
		});
	}

	@Override
	public void onDelete(MomentBean bean) {
		reqDelMoment(bean);
	}

	@Override
	public void onDestroyView() {
		super.onDestroyView();
		// Clears the bound views, which the null checks in the network callbacks rely on.
		ButterKnife.unbind(this);
	}
}
