/*
 * Backs an expandable list where each group is a VideoArea shown as a country name with an arrow,
 * and its children are that area's VideoBean entries shown with thumbnail, title, detail,
 * duration, distance, direction, age and view and like counts. Group and child views are inflated
 * once and reused through holders stored as view tags. The user's language is read once in the
 * constructor and picks which country name a group shows. Only the last child of each group shows
 * a more-info area, and its clicks go to the listener given through setmClick, which is attached
 * when the child is drawn, so it should be set before rows are drawn.
 */
package com.qualerex.dcyy.ui.fragments.video.adapters;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseExpandableListAdapter;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.facebook.drawee.view.SimpleDraweeView;
import com.qualerex.dcyy.R;
import com.qualerex.dcyy.common.bean.entity.VideoArea;
import com.qualerex.dcyy.common.bean.entity.VideoBean;
import com.qualerex.dcyy.common.utils.JBHPreferenceUtil;
import com.qualerex.dcyy.common.utils.JBHTimeUtils;
import com.qualerex.dcyy.common.utils.JBHUtils;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

public class CountryAdapter extends BaseExpandableListAdapter {

	private Context mContext;
	private ArrayList<VideoArea> mGroupList;
	private View.OnClickListener mClick;
	/**
	 * Language code from preferences, compared in getGroupView with the simplified-Chinese and
	 * English locale language codes.
	 */
	String language = "";

	public CountryAdapter(ArrayList<VideoArea> list, Context context) {
		mGroupList = list;
		mContext = context;
		language = JBHPreferenceUtil.getUserLanguage(mContext);
	}

	public View.OnClickListener getmClick() {
		return mClick;
	}

	public void setmClick(View.OnClickListener mClick) {
		this.mClick = mClick;
	}

	@Override
	public int getGroupCount() {
		return mGroupList.size();
	}

	@Override
	public int getChildrenCount(int groupPosition) {
		// Each area's child list must be non-null; its size is the group's child count.
		return mGroupList.get(groupPosition).getChildList().size();
	}

	@Override
	public Object getGroup(int groupPosition) {
		return mGroupList.get(groupPosition);
	}

	@Override
	public Object getChild(int groupPosition, int childPosition) {
		return mGroupList.get(groupPosition).getChildList().get(childPosition);
	}

	@Override
	public long getGroupId(int groupPosition) {
		return groupPosition;
	}

	@Override
	public long getChildId(int groupPosition, int childPosition) {
		// Ids are positions and hasStableIds returns false, so the list does not keep ids across
		// data changes.
		return childPosition;
	}

	@Override
	public boolean hasStableIds() {
		return false;
	}

	@Override
	public View getGroupView(final int groupPosition, boolean isExpanded, View convertView, ViewGroup parent) {
		final VideoArea videoArea = mGroupList.get(groupPosition);
		ViewGroupHoder viewGroupHoder;
		if (convertView == null) {
			viewGroupHoder = new ViewGroupHoder();
			convertView = LayoutInflater.from(mContext).inflate(R.layout.country_group_item, parent, false);
			viewGroupHoder.countryName = (TextView) convertView.findViewById(R.id.tv_country_name);
			viewGroupHoder.jianTou = (ImageView) convertView.findViewById(R.id.iv_jiantou);
			convertView.setTag(viewGroupHoder);
		} else {
			viewGroupHoder = (ViewGroupHoder) convertView.getTag();
		}
		// 设置国家名称，根据用户选择的语言进行展示
		if (Locale.SIMPLIFIED_CHINESE.getLanguage().equals(language)) {

			// Simplified-Chinese setting ("zh") shows the country's Chinese name; English shows
			// the English name.
			viewGroupHoder.countryName.setText(videoArea.getCountryName());
		} else if (Locale.ENGLISH.getLanguage().equals(language)) {
			viewGroupHoder.countryName.setText(videoArea.getCountryEngName());
		}

		// Collapsed and expanded groups get different arrow images, refreshed each time the group
		// is redrawn.
		if (!isExpanded) {
			viewGroupHoder.jianTou.setImageResource(R.mipmap.xiangxia2x);
		} else {
			viewGroupHoder.jianTou.setImageResource(R.mipmap.xiangshang2x);
		}

		return convertView;
	}

	@Override
	public View getChildView(int groupPosition, int childPosition, boolean isLastChild, View convertView,
			ViewGroup parent) {

		List<VideoBean> childList = mGroupList.get(groupPosition).getChildList();
		final VideoBean video = childList.get(childPosition);

		ViewChileHoder viewChileHoder;
		if (convertView == null) {
			viewChileHoder = new ViewChileHoder();
			convertView = LayoutInflater.from(mContext).inflate(R.layout.country_child_item, parent, false);
			viewChileHoder.videoImage = (SimpleDraweeView) convertView.findViewById(R.id.video_image);//视频图片
			viewChileHoder.videoImageDir = (ImageView) convertView.findViewById(R.id.video_image_dir);//视频参考指南针
			viewChileHoder.videoDistance = (TextView) convertView.findViewById(R.id.video_distance);//视频距离
			viewChileHoder.videoDuration = (TextView) convertView.findViewById(R.id.video_duration);//视频时长
			viewChileHoder.videoSource = (TextView) convertView.findViewById(R.id.video_source);
			viewChileHoder.videoDetail = (TextView) convertView.findViewById(R.id.video_detail);
			viewChileHoder.browsernumview = (TextView) convertView.findViewById(R.id.browser_num_view);// 观看次数
			viewChileHoder.likenumview = (TextView) convertView.findViewById(R.id.like_num_view);//好评次数
			viewChileHoder.videobrowsetime = (TextView) convertView.findViewById(R.id.video_browse_time);// 创建时间
			viewChileHoder.head_linearLayout=convertView.findViewById(R.id.head_linearLayout);
			viewChileHoder.more_info_lay = (RelativeLayout)convertView.findViewById(R.id.more_info_lay);
			convertView.setTag(viewChileHoder);
		} else {
			viewChileHoder = (ViewChileHoder) convertView.getTag();
		}

		// Row content is set only for a non-null child.
		if (video != null) {

			// The thumbnail URL is requested with the argument 160; an empty result clears the
			// image and shows the placeholder background.
			if (!TextUtils.isEmpty(video.getLargeThumbImageUrl(160))) {

				JBHUtils.setFrescoUri(viewChileHoder.videoImage, video.getLargeThumbImageUrl(160));
			} else {
				viewChileHoder.videoImage.setImageURI(null);
				viewChileHoder.videoImage.setBackgroundResource(R.mipmap.ic_picture_bg);
			}
			viewChileHoder.videoSource.setText(video.getTitle());
			viewChileHoder.videoDetail.setText(video.getDetail());
			viewChileHoder.videoDuration.setText(JBHTimeUtils.secToTime(video.getDuration()));
			//设置视频距离
			float dis = video.getDistance() / 1000.0F;
			if (dis > 1) {
				viewChileHoder.videoDistance.setText((int) dis + "KM");
			} else {
				viewChileHoder.videoDistance.setText((int) video.getDistance() + "M");
			}

			//设置视频指南针指向
			viewChileHoder.videoImageDir.setRotation(video.getDirection());

			viewChileHoder.videobrowsetime.setText(JBHTimeUtils.getVideoDateValue(mContext, video.getCreateTime()));// 创建时间
			viewChileHoder.browsernumview.setText(""+JBHUtils.getFormatNumber(video.getBrowseCount()));// 播放次数
			viewChileHoder.likenumview.setText(""+JBHUtils.getFormatNumber(video.getLikeNum()));


			// childPosition + 1 equal to the size marks the last child, e.g. position 4 in a
			// 5-item group, so only the group's final row shows more info and recycled rows
			// elsewhere hide it.
			if(childList.size()==childPosition+1){
				viewChileHoder.more_info_lay.setVisibility(View.VISIBLE);
			}else {
				viewChileHoder.more_info_lay.setVisibility(View.GONE);
			}
			// Every row gets the listener, but a GONE view takes no clicks, so it fires only from
			// the last row's visible area.
			viewChileHoder.more_info_lay.setOnClickListener(mClick);

		}

		return convertView;
	}

	@Override
	public boolean isChildSelectable(int groupPosition, int childPosition) {
		// Returning true lets the list deliver child clicks to its child click listener.
		return true;
	}

	/**
	 * Views of a group row, kept in the row's tag.
	 */
	class ViewGroupHoder {
		TextView countryName;
		ImageView jianTou;
	}

	/**
	 * Views of a child row, kept in the row's tag.
	 */
	class ViewChileHoder {
		SimpleDraweeView videoImage;
		ImageView videoImageDir;
		TextView videoDistance;
		TextView videoDuration;
		TextView videoSource;
		TextView videoDetail;
		TextView browsernumview;
		TextView likenumview;
		TextView videobrowsetime;
		View head_linearLayout;
		RelativeLayout more_info_lay;

		}



}
