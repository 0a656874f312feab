/*
 * Carries one feedback or report entry: text, contact details, author id, time, source and type
 * codes, report id and count, plus display names for the codes and a short date string. Fields are
 * private with plain getters and setters and no validation. There is no toString, so printing one
 * gives Object's default class name and hash code.
 */
package com.qualerex.dcyy.common.bean.entity;

import java.util.Date;

public class FeedBackExtensionInfo extends BaseBean {
	private int Id;
	private String Content;// 内容
	private String ContactMode;// 联系方式
	private int UserId;// 用户id
	/**
	 * AddTime is a mutable java.util.Date, and the getter and setter hand over the same object, so
	 * changing the returned Date also changes this bean's time.
	 */
	private Date AddTime;// 日期
	/**
	 * Source, Type and FeedBackType are int codes with matching SourceName, TypeName and
	 * FeedBackTypeName strings; nothing here maps a code to its name.
	 */
	private int Source;// 来源 字典N6
	/**
	 * Processed defaults to false and has a separate ProcessedName text, which is not updated when
	 * the flag changes.
	 */
	private boolean Processed;
	private int Type;// 反馈类别 字典N5
	private int FeedBackType;// 举报类型
	private int ReportId;// 举报id
	/**
	 * ReportNum is stored as given; no method here increments it, so keeping the count is up to
	 * the caller.
	 */
	private int ReportNum;// 举报人次数
	private String SourceName;
	private String TypeName;
	private String ProcessedName;
	private String NewAddTime;// 不带时分秒的数据
	private String NickName;// 昵称
	private String FeedBackTypeName;// 反馈类型
	private String CommentContent;

	public String getCommentContent()
	{
		return CommentContent;
	}

	public void setCommentContent(String commentContent)
	{
		CommentContent = commentContent;
	}

	public String getTypeName()
	{
		return TypeName;
	}

	public void setTypeName(String typeName)
	{
		TypeName = typeName;
	}

	public String getNickName()
	{
		return NickName;
	}

	public void setNickName(String nickName)
	{
		NickName = nickName;
	}

	public String getNewAddTime()
	{
		return NewAddTime;
	}

	public void setNewAddTime(String newAddTime)
	{
		NewAddTime = newAddTime;
	}

	public String getSourceName()
	{
		return SourceName;
	}

	public void setSourceName(String sourceName)
	{
		SourceName = sourceName;
	}

	public String getFeedBackTypeName()
	{
		return FeedBackTypeName;
	}

	public void setFeedBackTypeName(String feedBackTypeName)
	{
		FeedBackTypeName = feedBackTypeName;
	}

	public String getProcessedName()
	{
		return ProcessedName;
	}

	public void setProcessedName(String processedName)
	{
		ProcessedName = processedName;
	}

	public int getId()
	{
		return Id;
	}

	public void setId(int id)
	{
		Id = id;
	}

	public String getContent()
	{
		return Content;
	}

	public void setContent(String content)
	{
		Content = content;
	}

	public String getContactMode()
	{
		return ContactMode;
	}

	public void setContactMode(String contactMode)
	{
		ContactMode = contactMode;
	}

	public int getUserId()
	{
		return UserId;
	}

	public void setUserId(int userId)
	{
		UserId = userId;
	}

	public Date getAddTime()
	{
		return AddTime;
	}

	public void setAddTime(Date addTime)
	{
		AddTime = addTime;
	}

	public int getSource()
	{
		return Source;
	}

	public void setSource(int source)
	{
		Source = source;
	}

	public boolean isProcessed()
	{
		return Processed;
	}

	public void setProcessed(boolean processed)
	{
		Processed = processed;
	}

	public int getType()
	{
		return Type;
	}

	public void setType(int type)
	{
		Type = type;
	}

	public int getFeedBackType()
	{
		return FeedBackType;
	}

	public void setFeedBackType(int feedBackType)
	{
		FeedBackType = feedBackType;
	}

	public int getReportId()
	{
		return ReportId;
	}

	public void setReportId(int reportId)
	{
		ReportId = reportId;
	}

	public int getReportNum()
	{
		return ReportNum;
	}

	public void setReportNum(int reportNum)
	{
		ReportNum = reportNum;
	}
}
