/*
 * Fills an AdapterView list with one row per VideoCacheBean: thumbnail, title, downloaded and
 * total size, a status-dependent icon or progress display, status text and an optional selection
 * checkbox. getView inflates item_video_cache only when no recycled row is offered, caches the
 * child lookups in a ViewHolder stored as the row's tag, and then rebinds every field from the
 * bean at that position. The integer status drives three successive blocks, each overriding
 * visibility choices made by the one before, so their order matters. isShowCheckBox flips a shared
 * flag and refreshes all rows, so checkboxes appear or disappear together.
 */
package com.qualerex.dcyy.ui.fragments.video.adapters;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import cn.aigestudio.downloader.utils.FileUtil;

import com.facebook.drawee.view.SimpleDraweeView;
import com.qualerex.dcyy.R;
import com.qualerex.dcyy.common.bean.entity.VideoBean;
import com.qualerex.dcyy.common.bean.entity.VideoCacheBean;
import com.qualerex.dcyy.ui.View.DeleteCountListener;
import com.qualerex.dcyy.ui.view.RoundProgressBar;

import java.util.List;

public class VideoCacheAdapter extends BaseAdapter {

    private List<VideoCacheBean> mList;
    private Context mContext;
    /**
     * When true, every row shows its checkbox ticked according to the bean's selected flag; it is
     * changed only through isShowCheckBox.
     */
    private boolean isShow = false;
    int count = 0;
    public DeleteCountListener getmDeleteCountListener() {
        return mDeleteCountListener;
    }
    public void setmDeleteCountListener(DeleteCountListener mDeleteCountListener) {
        this.mDeleteCountListener = mDeleteCountListener;
    }
    private DeleteCountListener mDeleteCountListener;
    /**
     * The list is kept by reference, so later changes to it appear only after the caller triggers
     * a refresh; it must not be null because getCount reads its size.
     */
    public VideoCacheAdapter(List<VideoCacheBean> list, Context context, DeleteCountListener deleteMonitor) {
        super();
        mList = list;
        mContext = context;
        mDeleteCountListener=deleteMonitor;
    }
    @Override
    public int getCount() {
        return mList.size();
    }

    @Override
    public Object getItem(int position) {
        return mList.get(position);
    }

    /**
     * Returns the position itself, so ids shift whenever items are inserted or removed.
     */
    @Override
    public long getItemId(int position) {
        return position;
    }

    /**
     * Reassigned at the start of every getView call, so it refers only to the row currently being
     * bound.
     */
    ViewHolder holder=null;
    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        final VideoCacheBean vc = mList.get(position);
        final VideoBean video = vc.getVideo();
        // A null convertView means there is no recycled row. Inflate one, cache its child lookups
        // in a holder and keep the horizontal bar's original drawable so it can be restored later.
        if (convertView == null) {
            holder = new ViewHolder();
            convertView = LayoutInflater.from(mContext).inflate(R.layout.item_video_cache, null);
            holder.titleView = (TextView) convertView.findViewById(R.id.title_view);
            holder.fileSize = (TextView) convertView.findViewById(R.id.fileSize);
            holder.videoImage = (SimpleDraweeView) convertView.findViewById(R.id.video_image);
            holder.progressBar = (RoundProgressBar) convertView.findViewById(R.id.progress_bar);
            holder.videoPlay = (ImageView) convertView.findViewById(R.id.video_play);
            holder.downloadStatus = (TextView) convertView.findViewById(R.id.tv_download_status);
            holder.checkbox = (CheckBox) convertView.findViewById(R.id.checkbox);
            holder.horizontalProgressBar = (ProgressBar) convertView.findViewById(R.id.horizontalProgressBar);
            // Captured before any status-4 binding replaces it, so a reused row can return to the
            // original bar look.
            holder.defaultProgressDrawable = holder.horizontalProgressBar.getProgressDrawable();
            holder.layout = (LinearLayout) convertView.findViewById(R.id.layout);
            holder.currentLength = (TextView) convertView.findViewById(R.id.currentLength);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }
        String imgurl = video.getImg();
        // With no image URL, the URI is cleared so a recycled row does not keep the previous
        // video's thumbnail, and a placeholder background is shown instead.
        if (!TextUtils.isEmpty(imgurl)) {
            Uri uri = Uri.parse(imgurl);
            holder.videoImage.setImageURI(uri);
        } else {
            holder.videoImage.setImageURI((Uri) null);
            holder.videoImage.setBackgroundResource(R.mipmap.ic_picture_bg);
        }
        // Zero bytes is shown as a literal 0M instead of going through FileUtil.FormetFileSize;
        // the same rule applies to the current length below.
        if (vc.getTotalLength() == 0) {
            holder.fileSize.setText("0M");
        } else {
            holder.fileSize.setText(FileUtil.FormetFileSize(vc.getTotalLength()));
        }

        if (vc.getCurrentLength() == 0) {
            holder.currentLength.setText("0M");
        } else {
            holder.currentLength.setText(FileUtil.FormetFileSize(vc.getCurrentLength()));
        }

        holder.titleView.setText(video.getTitle());
        // First pass on status. Status 1 shows the play icon and hides both progress bars; 0 and
        // every other value show both bars at the bean's progress. Later blocks may override this.
        if (vc.getStatus() == 1) {
            holder.videoPlay.setVisibility(View.VISIBLE);
            holder.progressBar.setVisibility(View.GONE);
            holder.horizontalProgressBar.setVisibility(View.GONE);
            holder.videoPlay.setImageResource(R.mipmap.cache_play);
        } else if (vc.getStatus() == 0) {
            holder.videoPlay.setVisibility(View.GONE);
            holder.progressBar.setVisibility(View.VISIBLE);
            holder.progressBar.setProgress(vc.getProgress());
            holder.horizontalProgressBar.setVisibility(View.VISIBLE);
            holder.horizontalProgressBar.setProgress((int) (vc.getProgress()));
        } else {
            holder.videoPlay.setVisibility(View.GONE);
            holder.progressBar.setVisibility(View.VISIBLE);
            holder.progressBar.setProgress(vc.getProgress());
            holder.horizontalProgressBar.setVisibility(View.VISIBLE);
            holder.horizontalProgressBar.setProgress((int) (vc.getProgress()));
        }

        // The saved drawable is restored for every row before the status-4 branch swaps it, so a
        // recycled row that was last bound with status 4 does not keep cache_progress_bg.
        holder.horizontalProgressBar.setProgressDrawable(holder.defaultProgressDrawable);
        // Second pass. Status 4 shows the cache_pause icon, hides the round bar and sets the
        // paused text and the alternate bar drawable, leaving the horizontal bar visible from the
        // first pass. Other values only choose the status text, and the final branch covers 3 and
        // any unknown value.
        if (vc.getStatus() == 4) {
            holder.videoPlay.setVisibility(View.VISIBLE);
            holder.progressBar.setVisibility(View.GONE);
            holder.downloadStatus.setVisibility(View.VISIBLE);
            holder.downloadStatus.setText(R.string.videoCacheAdapter_paused);
            holder.videoPlay.setImageResource(R.mipmap.cache_pause);
            holder.horizontalProgressBar.setProgressDrawable(convertView.getResources().getDrawable(R.drawable.cache_progress_bg));
        } else if (vc.getStatus() == 1) {
            holder.downloadStatus.setText(R.string.baseDelListFragment_complete);
        } else if (vc.getStatus() == 2) {
            holder.downloadStatus.setText(R.string.videoCacheAdapter_downloadFailed);
        } else if (vc.getStatus() == 0) {
            holder.downloadStatus.setText(R.string.videoCacheAdapter_downloading);
        } else {
            holder.downloadStatus.setText(R.string.baseDelListFragment_waiting);
        }
        // Third pass for status 3. For example, a status-3 row gets both bars from the first pass
        // and the waiting text from the second; here the round bar is hidden and the cache_waiting
        // icon is shown, leaving only the horizontal bar.
        if (vc.getStatus() == 3) {
            holder.videoPlay.setVisibility(View.VISIBLE);
            holder.progressBar.setVisibility(View.GONE);
            holder.videoPlay.setImageResource(R.mipmap.cache_waiting);
            holder.downloadStatus.setText(R.string.baseDelListFragment_waiting);
        }

        if (isShow) {
            holder.checkbox.setChecked(vc.isSelected());
            holder.checkbox.setVisibility(View.VISIBLE);
        } else {
            holder.checkbox.setVisibility(View.GONE);
        }

        return convertView;
    }

    /**
     * notifyDataSetChanged rebinds every visible row, so each one picks up the new checkbox
     * visibility.
     */
    public void isShowCheckBox(boolean isShowCheckBox) {
        isShow = isShowCheckBox;
        this.notifyDataSetChanged();

    }

    public void setCount(int count) {
        this.count = count;
    }

    /**
     * Child views looked up once per inflated row; defaultProgressDrawable is the horizontal bar's
     * drawable as it was at inflation.
     */
    public static class ViewHolder {
        public TextView titleView;
        public TextView contentView;
        public TextView fileSize;
        public SimpleDraweeView videoImage;
        public RoundProgressBar progressBar;
        public ImageView videoPlay;
        public TextView downloadStatus;
        public CheckBox checkbox;
        public TextView currentLength;
        public LinearLayout layout;
        public ProgressBar horizontalProgressBar;
        public Drawable defaultProgressDrawable;
    }
}
