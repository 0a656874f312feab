/*
 * Carries one friend request between two users. It holds the ids of both sides, the request and
 * response dates and messages, an accept flag, and names and avatars for both parties. Every field
 * is private with a plain getter and setter, and nothing is validated or derived. Dates stay as
 * strings, so any parsing is left to callers. The class is Serializable through BaseBean, so
 * standard Java serialization can write it out.
 */
package com.qualerex.dcyy.common.bean.entity;

/**
 * @Description 添加好友的请求
 */
public class AddFriend extends BaseBean {
	/**
	 * These are the two values Allowed is meant to hold; a new instance starts with Allowed at 0,
	 * which matches neither until setAllowed is called.
	 */
	public static final int ADDED = 1;// 已经接受添加的朋友
	public static final int WAIT_ACCEPT = 2;
	private int Id;// 操作Id
	private int UserId; // 请求发起者
	private int FriendUserId; // 被请求者
	private String RequestDate;// 请求加为好友的时间
	private int Allowed;// 1为已同意，2为未同意
	private String ResponseDate;// 同意添加好友的日期
	private String RequestMsg;
	private String ResponseMsg;
	private String NickName;// 被请求好友昵称
	private String Avatar;// 被请求人头像
	/**
	 * FrientUserId is stored apart from UserId and FriendUserId; no method keeps these ids equal
	 * or distinct, so each must be set on its own.
	 */
	private int FrientUserId;// 发出添加请求的人
	private String FrientName;
	private String FrientAvatar;
	/**
	 * AvatarUrl and FrientAvatarUrl sit beside Avatar and FrientAvatar; no method derives one from
	 * the other, so each of the four must be filled separately.
	 */
	private String AvatarUrl;
	private String FrientAvatarUrl;

	public String getNickName()
	{
		return NickName;
	}

	public void setNickName(String nickName)
	{
		NickName = nickName;
	}

	public int getFrientUserId()
	{
		return FrientUserId;
	}

	public void setFrientUserId(int frientUserId)
	{
		FrientUserId = frientUserId;
	}

	public String getAvatar()
	{
		return Avatar;
	}

	public void setAvatar(String avatar)
	{
		Avatar = avatar;
	}

	public String getFrientName()
	{
		return FrientName;
	}

	public void setFrientName(String frientName)
	{
		FrientName = frientName;
	}

	public String getFrientAvatar()
	{
		return FrientAvatar;
	}

	public void setFrientAvatar(String frientAvatar)
	{
		FrientAvatar = frientAvatar;
	}

	public int getId()
	{
		return Id;
	}

	public void setId(int id)
	{
		Id = id;
	}

	public int getUserId()
	{
		return UserId;
	}

	public void setUserId(int userId)
	{
		UserId = userId;
	}

	public int getFriendUserId()
	{
		return FriendUserId;
	}

	public void setFriendUserId(int friendUserId)
	{
		FriendUserId = friendUserId;
	}

	public String getRequestDate()
	{
		return RequestDate;
	}

	public void setRequestDate(String requestDate)
	{
		RequestDate = requestDate;
	}

	public int getAllowed()
	{
		return Allowed;
	}

	public void setAllowed(int allowed)
	{
		Allowed = allowed;
	}

	public String getResponseDate()
	{
		return ResponseDate;
	}

	public void setResponseDate(String responseDate)
	{
		ResponseDate = responseDate;
	}

	public String getRequestMsg()
	{
		return RequestMsg;
	}

	public void setRequestMsg(String requestMsg)
	{
		RequestMsg = requestMsg;
	}

	public String getResponseMsg()
	{
		return ResponseMsg;
	}

	public void setResponseMsg(String responseMsg)
	{
		ResponseMsg = responseMsg;
	}

	public String getAvatarUrl()
	{
		return AvatarUrl;
	}

	public void setAvatarUrl(String avatarUrl)
	{
		AvatarUrl = avatarUrl;
	}

	public String getFrientAvatarUrl()
	{
		return FrientAvatarUrl;
	}

	public void setFrientAvatarUrl(String frientAvatarUrl)
	{
		FrientAvatarUrl = frientAvatarUrl;
	}
}
