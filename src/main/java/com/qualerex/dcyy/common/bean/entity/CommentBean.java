/*
 * Holds one comment as a full record. It carries ids for the comment, its business type, the
 * target object, the author and the replied-to user, along with the text, state and source codes,
 * display names, an avatar and a second date string. All fields are private with plain getters and
 * setters and no checks, and toString prints most of them. It shares its simple name with the
 * CommentBean in the detail package, so code that uses both must name one by its full package.
 */
package com.qualerex.dcyy.common.bean.entity;

/**
 * @Description 评论bean
 */
public class CommentBean extends BaseBean {

	/**
	 * All ids here are long, unlike the int ids in AddFriend and FeedBackExtensionInfo, so copying
	 * one into those needs an explicit narrowing cast.
	 */
	private long Id;// id
	private long BusinessTypeId;
	private long ObjectId;// 目标id 气球id
	private long UserId;
	private String Content;// 评论内容
	private String AddDate;// 数据时间
	/**
	 * ReplayUserId and ReplyNickName use different spellings, so a search for one name will not
	 * find the other.
	 */
	private long ReplayUserId;
	/**
	 * State is the numeric code and StateName is its text; both are set independently, so changing
	 * State does not update StateName.
	 */
	private int State;
	private String Avatar;// 用户头像,
	private String BusinessTypeName;// 类型
	private String ReplayContent;// 回复内容
	private String StateName;// 状态
	private String Source;
	private String SourceName;// 来源
	/**
	 * NewAddDate is not derived from AddDate in this class; each must be set, and one may be null
	 * while the other is filled.
	 */
	private String NewAddDate;// 新的时间格式
	private String NickName;// 用户昵称,
	private String ReplyNickName;

	public String getReplyNickName()
	{
		return ReplyNickName;
	}

	public void setReplyNickName(String replyNickName)
	{
		ReplyNickName = replyNickName;
	}

	public String getAvatar()
	{
		return Avatar;
	}

	public void setAvatar(String avatar)
	{
		Avatar = avatar;
	}

	public String getBusinessTypeName()
	{
		return BusinessTypeName;
	}

	public void setBusinessTypeName(String businessTypeName)
	{
		BusinessTypeName = businessTypeName;
	}

	public String getReplayContent()
	{
		return ReplayContent;
	}

	public void setReplayContent(String replayContent)
	{
		ReplayContent = replayContent;
	}

	public String getStateName()
	{
		return StateName;
	}

	public void setStateName(String stateName)
	{
		StateName = stateName;
	}

	public String getSourceName()
	{
		return SourceName;
	}

	public void setSourceName(String sourceName)
	{
		SourceName = sourceName;
	}

	public String getNewAddDate()
	{
		return NewAddDate;
	}

	public void setNewAddDate(String newAddDate)
	{
		NewAddDate = newAddDate;
	}

	public String getNickName()
	{
		return NickName;
	}

	public void setNickName(String nickName)
	{
		NickName = nickName;
	}

	public long getId()
	{
		return Id;
	}

	public void setId(long id)
	{
		Id = id;
	}

	public long getBusinessTypeId()
	{
		return BusinessTypeId;
	}

	public void setBusinessTypeId(long businessTypeId)
	{
		BusinessTypeId = businessTypeId;
	}

	public long getObjectId()
	{
		return ObjectId;
	}

	public void setObjectId(long objectId)
	{
		ObjectId = objectId;
	}

	public long getUserId()
	{
		return UserId;
	}

	public void setUserId(long userId)
	{
		UserId = userId;
	}

	public String getContent()
	{
		return Content;
	}

	public void setContent(String content)
	{
		Content = content;
	}


	public String getAddDate()
	{
		return AddDate;
	}

	public void setAddDate(String addDate)
	{
		AddDate = addDate;
	}

	public long getReplayUserId()
	{
		return ReplayUserId;
	}

	public void setReplayUserId(long replayUserId)
	{
		ReplayUserId = replayUserId;
	}

	public int getState()
	{
		return State;
	}

	public void setState(int state)
	{
		State = state;
	}

	public String getSource()
	{
		return Source;
	}

	public void setSource(String source)
	{
		Source = source;
	}

	@Override
	public String toString()
	{
		// Avatar and ReplyNickName are left out of the output, and the prefix is the bare class
		// name, the same one the detail-package CommentBean prints.
		return "CommentBean{" +
				"BusinessTypeName='" + BusinessTypeName + '\'' +
				", ReplayContent='" + ReplayContent + '\'' +
				", StateName='" + StateName + '\'' +
				", SourceName='" + SourceName + '\'' +
				", NewAddDate='" + NewAddDate + '\'' +
				", NickName='" + NickName + '\'' +
				", Id=" + Id +
				", BusinessTypeId=" + BusinessTypeId +
				", ObjectId=" + ObjectId +
				", UserId=" + UserId +
				", Content='" + Content + '\'' +
				", AddDate='" + AddDate + '\'' +
				", ReplayUserId=" + ReplayUserId +
				", State=" + State +
				", Source='" + Source + '\'' +
				'}';
	}

}
