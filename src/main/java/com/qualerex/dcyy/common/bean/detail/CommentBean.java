/*
 * Holds one comment as a reader sees it: the poster's avatar, nickname, text and posting time.
 * Each is a plain string with a getter and setter and no checks, so any field may be null until it
 * is set.
 */
package com.qualerex.dcyy.common.bean.detail;

public class CommentBean {

	private String Avatar;// 用户头像,
	private String NickName;// 用户昵称,
	private String Content;// 内容,
	private String NewAddDate;// 发布时间

	public String getAvatar()
	{
		return Avatar;
	}

	public void setAvatar(String avatar)
	{
		Avatar = avatar;
	}

	public String getNickName()
	{
		return NickName;
	}

	public void setNickName(String nickName)
	{
		NickName = nickName;
	}

	public String getContent()
	{
		return Content;
	}

	public void setContent(String content)
	{
		Content = content;
	}

	public String getNewAddDate()
	{
		return NewAddDate;
	}

	public void setNewAddDate(String newAddDate)
	{
		NewAddDate = newAddDate;
	}

	@Override
	public String toString()
	{
		// Prints every field in declaration order with its value in single quotes; a null field
		// prints as the text null and causes no error.
		return "CommentBean{" +
				"Avatar='" + Avatar + '\'' +
				", NickName='" + NickName + '\'' +
				", Content='" + Content + '\'' +
				", NewAddDate='" + NewAddDate + '\'' +
				'}';
	}
}
