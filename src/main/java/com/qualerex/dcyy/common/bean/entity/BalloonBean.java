/*
 * Holds one balloon as a flat record: its text, map position, active window, puncture counters and
 * audience filters (age, sex, distance, friends and profile traits), followed by the owning user's
 * id, name, avatar and contacts. Coded traits are int fields, and where a display name exists a
 * matching String field carries it; no method here converts between the two. Every field has a
 * plain getter and setter with no checks. PraiseNum is also public, so callers can change it
 * directly. toString is the only method with logic, and it builds one long text from most fields.
 */
package com.qualerex.dcyy.common.bean.entity;

import java.util.ArrayList;

public class BalloonBean extends BaseBean {
	private String Content;// 内容,
	/**
	 * Longitude and Latitude are doubles with no range check; an unset bean reads 0.0 for both,
	 * which is a real point on the map and not an empty position.
	 */
	private double Longitude;// 经度,
	private double Latitude;// 纬度,
	private String PositionName;// 地址名称,
	/**
	 * CreateTime, UpdateTime, BeginTime and EndTime are kept as strings, so nothing here orders or
	 * compares them; callers must parse them in whatever format the data carries.
	 */
	private String CreateTime;// 创建时间,
	private String UpdateTime;// 更新时间,
	/**
	 * Active reads false on a bean built with the implicit no-argument constructor until setActive
	 * is called.
	 */
	private boolean Active;// 状态是否被禁用,
	private int BalloonType;// 气球类型(例如分享、寻人),
	private int OfficalType;// 官方气球正式、调研,
	/**
	 * TotalPunctureNum and SurplusPunctureNum are set separately; no method decrements the
	 * remaining count or keeps it at or below the total.
	 */
	private int TotalPunctureNum;// 该气球被戳破次数,
	private int SurplusPunctureNum;// 该气球剩余被戳破次数
	private String EndTime;// 气球有效截至时间
	private String BeginTime;// 插入有效时间,
	/**
	 * StartAge and EndAge are not checked against each other, so a range with StartAge above
	 * EndAge is stored as given.
	 */
	private int StartAge;// 开始年龄
	private int EndAge;// 结束年龄
	private int Distance;// 距离
	private int ToSex;// 可看到的对方性别
	/**
	 * Friends is kept as the joined text described; this class never splits it into ids, and a
	 * null or empty value passes through unchanged.
	 */
	private String Friends;// 好友,UserId1，UserId2这样拼接
	private boolean IsSystem;// 后台自动生产、或手动添加的,
	/**
	 * AreaId has a matching AreaName further down; the two are set on their own, so changing the
	 * id leaves the old name in place until it is set too.
	 */
	private int AreaId;
	private boolean HasAudio;
	private int ImageCount;// 图片数量,
	private String DefaultImg;// 默认图片,
	private String AudioUrl;// 语音地址,
	/**
	 * Horoscope, Belief, Interests, NativePlace, BloodType, Languages and Education are int codes
	 * whose meanings live outside this class; each defaults to 0 and has a matching Name string
	 * for display.
	 */
	private int Horoscope;// 星座
	private int Belief;// 信仰
	private int Interests;// 兴趣
	private int NativePlace;// 籍贯
	private int BloodType;// 血型
	private int Languages;// 语言
	private String Dialect;// 方言
	/**
	 * The height fields and the weight fields form low and up pairs in two units each. No setter
	 * converts between units or checks that low is at most up, so each pair must be filled on its
	 * own.
	 */
	private double HeightLow;// 身高
	private double HeightUp;// 身高
	private double HeightInLow;// 身高
	private double HeightInUp;// 身高
	private double WeightLow;// 体重(kg)
	private double WeightUp;// 体重（kg）
	private double WeightPoundLow;// 体重（Pound）
	private double WeightPoundUp;
	private int Education;// 学历
	/**
	 * Setting these to null explicitly is the same as the default for a String field, so they
	 * behave like every other string here until their setters run.
	 */
	private String countryName = null;
	private String cityName = null;
	/**
	 * The balloon id is a long, while UserId and AreaId are ints, so moving a value into a
	 * narrower id field needs an explicit cast.
	 */
	private long Id;// 气球id,
	private String NickName;// 昵称,
	private String Avatar;// 头像,

	/** UserPhone */
	private String Phone;// Phone,
	/** UserEmail */
	private String Email;// Email,
	private int UserId;// 用户id,
	/**
	 * PraiseNum is public and also backed by getPraiseNum and setPraiseNum, so direct writes and
	 * setter calls change the same value.
	 */
	public int PraiseNum;// 点赞数,，多种含义具体看气球类型
	private int flagmarker;// 用于地图上区分不同标记的图标
	/**
	 * The field shares its name with its element type; getBalloonFiles returns this same list
	 * object, so changes a caller makes to it show up in the bean.
	 */
	private ArrayList<BalloonFiles> BalloonFiles;
	private String HoroscopeName;
	private String BeliefName;
	private String InterestsName;
	private String BloodTypeName;
	private String LanguagesName;
	private String EducationName;

	/**
	 * AudioDuration is a String alongside HasAudio and AudioUrl; no method ties the three
	 * together, so HasAudio can be true while AudioUrl is null.
	 */
	private String AudioDuration;

	/**
	 * isDelete reads IsDelete, which is declared below; Java lets methods use fields declared
	 * later in the class, so this order has no effect.
	 */
	public boolean isDelete()
	{
		return IsDelete;
	}

	/**
	 * Under the bean naming pattern, isDelete and setDelete expose IsDelete as a property called
	 * delete.
	 */
	public void setDelete(boolean delete)
	{
		IsDelete = delete;
	}

	private boolean showLabels;// 气球小图标是否显示标签
	private boolean IsDelete;// 删除标志

	/**
	 * NativePlaceName is the display text for the NativePlace code; no lookup happens here, so it
	 * stays null unless set.
	 */
	public String getNativePlaceName()
	{
		return NativePlaceName;
	}

	public void setNativePlaceName(String nativePlaceName)
	{
		NativePlaceName = nativePlaceName;
	}

	private String NativePlaceName;

	public String getAreaName()
	{
		return AreaName;
	}

	public void setAreaName(String areaName)
	{
		AreaName = areaName;
	}

	private String AreaName;

	public String getInterestsName()
	{
		return InterestsName;
	}

	public void setInterestsName(String interestsName)
	{
		InterestsName = interestsName;
	}

	public String getHoroscopeName()
	{
		return HoroscopeName;
	}

	public void setHoroscopeName(String horoscopeName)
	{
		HoroscopeName = horoscopeName;
	}

	public String getBeliefName()
	{
		return BeliefName;
	}

	public void setBeliefName(String beliefName)
	{
		BeliefName = beliefName;
	}

	public String getBloodTypeName()
	{
		return BloodTypeName;
	}

	public void setBloodTypeName(String bloodTypeName)
	{
		BloodTypeName = bloodTypeName;
	}

	public String getLanguagesName()
	{
		return LanguagesName;
	}

	public void setLanguagesName(String languagesName)
	{
		LanguagesName = languagesName;
	}

	public String getEducationName()
	{
		return EducationName;
	}

	public void setEducationName(String educationName)
	{
		EducationName = educationName;
	}

	public String getAudioDuration()
	{
		return AudioDuration;
	}

	public void setAudioDuration(String audioDuration)
	{
		AudioDuration = audioDuration;
	}

	public boolean isShowLabels()
	{
		return showLabels;
	}

	public void setShowLabels(boolean showLabels)
	{
		this.showLabels = showLabels;
	}

	public String getPunctureTime()
	{
		return PunctureTime;
	}

	public void setPunctureTime(String punctureTime)
	{
		PunctureTime = punctureTime;
	}

	private String PunctureTime;

	/**
	 * 子气球的直接相关属性
	 */
	public int getImageCount()
	{
		return ImageCount;
	}

	public void setImageCount(int imageCount)
	{
		ImageCount = imageCount;
	}

	public String getDefaultImg()
	{
		return DefaultImg;
	}

	public void setDefaultImg(String defaultImg)
	{
		DefaultImg = defaultImg;
	}

	public String getAudioUrl()
	{
		return AudioUrl;
	}

	public void setAudioUrl(String audioUrl)
	{
		AudioUrl = audioUrl;
	}

	public int getAreaId()
	{
		return AreaId;
	}

	public void setAreaId(int areaId)
	{
		AreaId = areaId;
	}

	public int getSurplusPunctureNum()
	{
		return SurplusPunctureNum;
	}

	public void setSurplusPunctureNum(int surplusPunctureNum)
	{
		SurplusPunctureNum = surplusPunctureNum;
	}

	/** BalloonFiles表的通用属性设置 */

	public ArrayList<BalloonFiles> getBalloonFiles()
	{
		return BalloonFiles;
	}

	public void setBalloonFiles(ArrayList<BalloonFiles> balloonFiles)
	{
		BalloonFiles = balloonFiles;
	}

	public String getCountryName()
	{
		return countryName;
	}

	public void setCountryName(String countryName)
	{
		this.countryName = countryName;
	}

	public String getCityName()
	{
		return cityName;
	}

	public void setCityName(String cityName)
	{
		this.cityName = cityName;
	}

	public boolean isHasAudio()
	{
		return HasAudio;
	}

	public void setHasAudio(boolean hasAudio)
	{
		HasAudio = hasAudio;
	}

	/**
	 * flagmarker is an int chosen by the caller; the bean defines no values for it, and a fresh
	 * instance holds 0.
	 */
	public int getFlagmarker()
	{
		return flagmarker;
	}

	public void setFlagmarker(int flagmarker)
	{
		this.flagmarker = flagmarker;
	}

	public String getContent()
	{
		return Content;
	}

	public void setContent(String content)
	{
		Content = content;
	}

	public double getLongitude()
	{
		return Longitude;
	}

	public void setLongitude(double longitude)
	{
		Longitude = longitude;
	}

	public double getLatitude()
	{
		return Latitude;
	}

	public void setLatitude(double latitude)
	{
		Latitude = latitude;
	}

	public String getPositionName()
	{
		return PositionName;
	}

	public void setPositionName(String positionName)
	{
		PositionName = positionName;
	}

	public String getCreateTime()
	{
		return CreateTime;
	}

	public void setCreateTime(String createTime)
	{
		CreateTime = createTime;
	}

	public String getUpdateTime()
	{
		return UpdateTime;
	}

	public void setUpdateTime(String updateTime)
	{
		UpdateTime = updateTime;
	}

	public boolean isActive()
	{
		return Active;
	}

	public void setActive(boolean active)
	{
		Active = active;
	}

	public int getBalloonType()
	{
		return BalloonType;
	}

	public void setBalloonType(int balloonType)
	{
		BalloonType = balloonType;
	}

	public int getOfficalType()
	{
		return OfficalType;
	}

	public void setOfficalType(int officalType)
	{
		OfficalType = officalType;
	}

	public int getTotalPunctureNum()
	{
		return TotalPunctureNum;
	}

	public void setTotalPunctureNum(int totalPunctureNum)
	{
		TotalPunctureNum = totalPunctureNum;
	}

	public String getEndTime()
	{
		return EndTime;
	}

	public void setEndTime(String endTime)
	{
		EndTime = endTime;
	}

	public String getBeginTime()
	{
		return BeginTime;
	}

	public void setBeginTime(String beginTime)
	{
		BeginTime = beginTime;
	}

	public int getStartAge()
	{
		return StartAge;
	}

	public void setStartAge(int startAge)
	{
		StartAge = startAge;
	}

	public int getEndAge()
	{
		return EndAge;
	}

	public void setEndAge(int endAge)
	{
		EndAge = endAge;
	}

	public int getDistance()
	{
		return Distance;
	}

	public void setDistance(int distance)
	{
		Distance = distance;
	}

	public int getToSex()
	{
		return ToSex;
	}

	public void setToSex(int toSex)
	{
		ToSex = toSex;
	}

	public String getFriends()
	{
		return Friends;
	}

	public void setFriends(String friends)
	{
		Friends = friends;
	}

	/**
	 * isSystem and setSystem expose IsSystem as a bean property named system; both only read and
	 * write the field.
	 */
	public boolean isSystem()
	{
		return IsSystem;
	}

	public void setSystem(boolean system)
	{
		IsSystem = system;
	}

	/** User表的通用属性设置 气球拥有者的属性 */

	public long getId()
	{
		return Id;
	}

	public void setId(long id)
	{
		Id = id;
	}

	public String getNickName()
	{
		return NickName;
	}

	public void setNickName(String nickName)
	{
		NickName = nickName;
	}

	public String getAvatar()
	{
		return Avatar;
	}

	public void setAvatar(String avatar)
	{
		Avatar = avatar;
	}

	public String getPhone()
	{
		return Phone;
	}

	public void setPhone(String phone)
	{
		Phone = phone;
	}

	public String getEmail()
	{
		return Email;
	}

	public void setEmail(String email)
	{
		Email = email;
	}
	public int getUserId()
	{
		return UserId;
	}

	public void setUserId(int userId)
	{
		UserId = userId;
	}

	public int getPraiseNum()
	{
		return PraiseNum;
	}

	public void setPraiseNum(int praiseNum)
	{
		PraiseNum = praiseNum;
	}
	
	

	/**
	 * liked is declared just below these accessors, starts false, and is printed by toString along
	 * with PraiseNum.
	 */
	public boolean isLiked()
	{
		return liked;
	}

	public void setLiked(boolean liked)
	{
		this.liked = liked;
	}

	// 点赞状态
	private boolean liked;

	public int getHoroscope()
	{
		return Horoscope;
	}

	/**
	 * From here on the setter parameters share the field names, so the this prefix is needed;
	 * without it, each assignment would set the parameter to itself and leave the field unchanged.
	 */
	public void setHoroscope(int Horoscope)
	{
		this.Horoscope = Horoscope;
	}

	public int getInterests()
	{
		return Interests;
	}

	public void setInterests(int Interests)
	{
		this.Interests = Interests;
	}

	public int getNativePlace()
	{
		return NativePlace;
	}

	public void setNativePlace(int NativePlace)
	{
		this.NativePlace = NativePlace;
	}

	public int getBelief()
	{
		return Belief;
	}

	public void setBelief(int Belief)
	{
		this.Belief = Belief;
	}

	public int getBloodType()
	{
		return BloodType;
	}

	public void setBloodType(int BloodType)
	{
		this.BloodType = BloodType;
	}

	public int getLanguages()
	{
		return Languages;
	}

	public void setLanguages(int Languages)
	{
		this.Languages = Languages;
	}

	public String getDialect()
	{
		return Dialect;
	}

	public void setDialect(String Dialect)
	{
		this.Dialect = Dialect;
	}

	/**
	 * Nation is a free String, not an int code like the trait fields above it, and toString does
	 * not print it.
	 */
	public String getNation()
	{
		return Nation;
	}

	public void setNation(String Nation)
	{
		this.Nation = Nation;
	}

	public double getHeightLow()
	{
		return HeightLow;
	}

	public void setHeightLow(double HeightLow)
	{
		this.HeightLow = HeightLow;
	}

	public double getHeightUp()
	{
		return HeightUp;
	}

	public void setHeightUp(double HeightUp)
	{
		this.HeightUp = HeightUp;
	}

	public double getHeightInLow()
	{
		return HeightInLow;
	}

	public void setHeightInLow(double HeightInLow)
	{
		this.HeightInLow = HeightInLow;
	}

	public double getHeightInUp()
	{
		return HeightInUp;
	}

	public void setHeightInUp(double HeightInUp)
	{
		this.HeightInUp = HeightInUp;
	}

	public double getWeightLow()
	{
		return WeightLow;
	}

	public void setWeightLow(double WeightLow)
	{
		this.WeightLow = WeightLow;
	}

	public double getWeightUp()
	{
		return WeightUp;
	}

	public void setWeightUp(double WeightUp)
	{
		this.WeightUp = WeightUp;
	}

	public double getWeightPoundLow()
	{
		return WeightPoundLow;
	}

	public void setWeightPoundLow(double WeightPoundLow)
	{
		this.WeightPoundLow = WeightPoundLow;
	}

	public double getWeightPoundUp()
	{
		return WeightPoundUp;
	}

	public void setWeightPoundUp(double WeightPoundUp)
	{
		this.WeightPoundUp = WeightPoundUp;
	}

	public int getEducation()
	{
		return Education;
	}

	public void setEducation(int Education)
	{
		this.Education = Education;
	}

	private String Nation;

	@Override
	public String toString()
	{
		// toString builds its text by plain string concatenation. Numbers and booleans print in
		// Java's default form, strings sit in single quotes, and a null string prints as null.
		// BalloonFiles prints through the list's own toString, which calls toString on each
		// element. The display-name fields, AudioDuration, showLabels, IsDelete, AreaName,
		// NativePlaceName and PunctureTime are not included.
		return "BalloonBean{" + "Content='" + Content + '\'' + ", Longitude=" + Longitude + ", Latitude=" + Latitude
				+ ", PositionName='" + PositionName + '\'' + ", CreateTime='" + CreateTime + '\'' + ", UpdateTime='"
				+ UpdateTime + '\'' + ", Active=" + Active + ", BalloonType=" + BalloonType + ", OfficalType="
				+ OfficalType + ", TotalPunctureNum=" + TotalPunctureNum + ", SurplusPunctureNum=" + SurplusPunctureNum
				+ ", EndTime='" + EndTime + '\'' + ", BeginTime='" + BeginTime + '\'' + ", StartAge=" + StartAge
				+ ", EndAge=" + EndAge + ", Distance=" + Distance + ", ToSex=" + ToSex + ", Friends='" + Friends + '\''
				+ ", IsSystem=" + IsSystem + ", AreaId=" + AreaId + ", HasAudio=" + HasAudio + ", ImageCount="
				+ ImageCount + ", DefaultImg='" + DefaultImg + '\'' + ", AudioUrl='" + AudioUrl + '\'' + ", Horoscope="
				+ Horoscope + ", Belief=" + Belief + ", Interests=" + Interests + ", NativePlace=" + NativePlace
				+ ", BloodType=" + BloodType + ", Languages=" + Languages + ", Dialect='" + Dialect + '\''
				+ ", HeightLow=" + HeightLow + ", HeightUp=" + HeightUp + ", HeightInLow=" + HeightInLow
				+ ", HeightInUp=" + HeightInUp + ", WeightLow=" + WeightLow + ", WeightUp=" + WeightUp
				+ ", WeightPoundLow=" + WeightPoundLow + ", WeightPoundUp=" + WeightPoundUp + ", Education="
				+ Education + ", countryName='" + countryName + '\'' + ", cityName='" + cityName + '\'' + ", Id=" + Id
				+ ", NickName='" + NickName + '\'' + ", Avatar='" + Avatar + '\'' + ", Phone='" + Phone + '\''
				+ ", Email='" + Email + '\'' + ", UserId=" + UserId + ", PraiseNum=" + PraiseNum + ", flagmarker="
				+ flagmarker + ", BalloonFiles=" + BalloonFiles + ", liked=" + liked + ", Horoscope=" + Horoscope
				+ ", Belief=" + Belief + ", Interests=" + Interests + ", NativePlace=" + NativePlace + ", BloodType="
				+ BloodType + ", Languages=" + Languages + ", Dialect='" + Dialect + '\'' + ", HeightLow=" + HeightLow
				+ ", HeightUp=" + HeightUp + ", HeightInLow=" + HeightInLow + ", HeightInUp=" + HeightInUp
				+ ", WeightLow=" + WeightLow + ", WeightUp=" + WeightUp + ", WeightPoundLow=" + WeightPoundLow
				+ ", WeightPoundUp=" + WeightPoundUp + ", Education=" + Education + '}';
	}
}
