/*
 * Keeps one shared, static list of incoming friend-add requests for the logged-in user. getInstans
 * creates the singleton, or clears the list when the current user's id differs from the cached
 * logid. getAddFriendsList and updateList send a request whose listener replaces the list and
 * counts pending requests. Results go out as AddFriendEvent posts on the default EventBus: SUCCESS
 * with the list and count, FAIL for an unsuccessful or empty response, or ERROR with the error.
 */
package com.qualerex.dcyy.common.utils;

import android.content.Context;

import com.qualerex.dcyy.common.bean.entity.AddFriend;
import com.qualerex.dcyy.common.bean.entity.JBHError;
import com.qualerex.dcyy.common.bean.entity.User;
import com.qualerex.dcyy.common.bean.response.AddFriendRequestResp;
import com.qualerex.dcyy.common.dao.UserDao;
import com.qualerex.dcyy.common.netservice.JBHRequestService;
import com.qualerex.dcyy.common.netservice.JBHResponseListener;
import com.brivazo.tt.imservice.event.AddFriendEvent;

import de.greenrobot.event.EventBus;

import java.util.ArrayList;
import java.util.List;

public class NewFriendManager {
	
	private static NewFriendManager friendManager = null;
	
	private static List<AddFriend> addFriendsList = null;
	protected JBHRequestService mRequestService = null;
	/**
	 * Id of the user whose requests the list holds; it stays 0 if no user was found at
	 * construction.
	 */
	private static int logid;
    private NewFriendManager(Context cxt){
    	addFriendsList = new ArrayList<AddFriend>();
        mRequestService = JBHRequestService.newInstance(cxt);
    	User loginUser = new UserDao(cxt).queryCurrentUser();
    	if (loginUser != null) {
			logid = loginUser.getId();
		}
    }

    public static NewFriendManager getInstans(Context context) {
        
    	if(friendManager == null){
    		friendManager = new NewFriendManager(context);
    	} else {
    		User user = new UserDao(context).queryCurrentUser();
    		// For example, if logid is 5 and user 7 is now logged in, logid becomes 7 and user 5's
    		// requests are dropped.
    		if (user != null && logid != user.getId()) {
				logid = user.getId();
				addFriendsList.clear();
			}
    	}
        return friendManager;
    }
    
    // 请求添加好友列表
    private void reqAddFriendList() {
    	mRequestService.createFriendAddVerificationRequest(new JBHResponseListener<AddFriendRequestResp>() {

			@Override
			public void onResponse(AddFriendRequestResp response) {
				if (response.isSuccess()) {
					List<AddFriend> list = response.getList();
					if (null != list) {
						// The contents are replaced in place, so any list already returned by
						// getAddFriendsList sees the new entries.
						addFriendsList.clear();
						addFriendsList.addAll(list);
						getUnCont();
					} else {
						// 请求失败
						EventBus.getDefault().post(
								new AddFriendEvent(AddFriendEvent.Event.FAIL));
					}

				} else {
					// 请求失败
					EventBus.getDefault().post(
							new AddFriendEvent(AddFriendEvent.Event.FAIL));
				}
			}

			@Override
			public void onError(JBHError error) {
				EventBus.getDefault().post(
						new AddFriendEvent(AddFriendEvent.Event.ERROR, error));
			}
		});
    	
    }
    
    // 统计未处理的好友请求数量
    private void getUnCont() {
    	int cont = 0;
		for (AddFriend af : addFriendsList) {
			// Counts entries that are not yet allowed (allowed != 1) and were not sent by the
			// logged-in user. For example, entries with allowed 0, 1 and 0, where the last has
			// userId equal to logid, give a count of 1.
			if (null != af && af.getAllowed() != 1 && af.getUserId() != logid) 
				cont += 1;
		}
		EventBus.getDefault().post(
				new AddFriendEvent(AddFriendEvent.Event.SUCCESS, addFriendsList, cont));
    }
    
    // 获取添加好友请求列表
    public List<AddFriend> getAddFriendsList() {
    	reqAddFriendList();
    	// Returns the shared list as it stands; the refreshed contents are reported through the
    	// SUCCESS event.
    	return addFriendsList;
    }
    
    // 更新添加好友请求列表
    public void updateList() {
    	reqAddFriendList();
    }
    
    // 更新未处理请求数量
    public void updateCont() {
    	getUnCont();
    }
    
    public void remove(AddFriend addFriend) {
    	for (AddFriend af : addFriendsList) {
    		if (af.getId() == addFriend.getId()) {
				// Removing inside the for-each is followed at once by break, so the loop never
				// advances past the change. If no entry has the given id, nothing is removed.
				addFriendsList.remove(af);
				break;
			}
    	}
    }
}
