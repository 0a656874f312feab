/*
 * Adapter for the recommend list. It shows two kinds of rows: video rows with images, title,
 * location, distance and a direction arrow, and a "load more" end row that switches MainActivity
 * to another tab. The constructor needs a MainActivity context, because it reads the tab bar
 * height and later uses the activity's tab layout. Distance and direction stay blank until
 * refreshDistance supplies the user's position and rebinds every row. Tapping a video row opens
 * VideoDetailsActivity2 with the list of video items and posts an EnterDetailEventType on the
 * default EventBus.
 */
package com.qualerex.dcyy.ui.fragments.recommend.adapter;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.qualerex.dcyy.R;
import com.qualerex.dcyy.app.JBHApplication;
import com.qualerex.dcyy.common.bean.entity.VideoBean;
import com.qualerex.dcyy.common.utils.JBHPreferenceUtil;
import com.qualerex.dcyy.ui.activitys.MainActivity;
import com.qualerex.dcyy.ui.activitys.VideoDetailsActivity2;
import com.qualerex.dcyy.ui.fragments.recommend.dialog.EnterDetailEventType;
import com.brivazo.tt.utils.DistanceUtil;
import com.brivazo.tt.utils.ImageLoaderUtil;
import com.brivazo.tt.utils.ScreenUtil;
import com.nostra13.universalimageloader.core.assist.FailReason;
import com.nostra13.universalimageloader.core.listener.ImageLoadingListener;

import de.greenrobot.event.EventBus;

import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.Locale;

public class RecommendIndexAdapter extends RecyclerView.Adapter {

    /**
     * The view type is decided per item by getItemViewType, and onCreateViewHolder inflates a
     * different layout for each type.
     */
    private static final int TYPE_NORMAL = 0;
    private static final int TYPE_END = 1;

    private int itemHeight;

    private ArrayList<VideoBean> mList;
    private Context mContext;
    /**
     * The user's position. It stays at 0.0 until refreshDistance is called, and a zero in either
     * coordinate means no distance or arrow is drawn.
     */
    private double longitude = 0.0d;
    private double latitude = 0.0d;

    public RecommendIndexAdapter(Context context, ArrayList<VideoBean> list) {
        mContext = context;
        mList = list;
        // Each video row is sized so that about 2.5 rows fill the screen above the tab bar. For
        // example, with a 1920 px screen and a 120 px tab bar, (1920 - 120) / 2.5 = 720 px. The
        // cast to MainActivity throws if the adapter is built from any other context.
        itemHeight = (int) ((ScreenUtil.instance(context).getScreenHeight() - ((MainActivity) context).tabLayoutHeight) / 2.5f);
    }


    @Override
    public int getItemViewType(int position) {
        // Items whose image passes JBHPreferenceUtil.isNotNull become normal video rows; any other
        // item becomes the end row.
        return JBHPreferenceUtil.isNotNull(mList.get(position).getImg()) ? TYPE_NORMAL : TYPE_END;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return viewType == TYPE_NORMAL ?
                new MyViewHolder(LayoutInflater.from(mContext).inflate(R.layout.fragment_recommend_index_item, parent, false)) :
                new EndViewHolder(LayoutInflater.from(mContext).inflate(R.layout.end_item, parent, false));
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, final int position) {
        if (holder instanceof EndViewHolder) {
            EndViewHolder endViewHolder = (EndViewHolder) holder;
            // The end row picks its background from the stored user language. When it matches the
            // simplified Chinese language code ("zh"), the Chinese load-more image is used;
            // otherwise the English image is used.
            String language = JBHPreferenceUtil.getUserLanguage(JBHApplication.getAppContext());
            if (Locale.SIMPLIFIED_CHINESE.getLanguage().equals(language)) {
                endViewHolder.rootView.setBackgroundResource(R.drawable.load_more_img);
            } else {
                endViewHolder.rootView.setBackgroundResource(R.drawable.load_more_img_en);
            }
            ((EndViewHolder) holder).rootView.setOnClickListener(new View.OnClickListener() {
                // Tapping the end row moves MainActivity's tab layout to index 1.
                @Override
                public void onClick(View v) {
                    ((MainActivity) mContext).mJTabLayout.setCurrentIndex(1);
                }
            });
        } else {
            final MyViewHolder myHolder = (MyViewHolder) holder;
            final VideoBean info = mList.get(position);
            if (info.getImg() != null) {
                // Rows are recycled, so the image URL is stored as the view's tag and the old
                // picture is cleared first. The load runs asynchronously, and the completion
                // callback only sets the bitmap if the tag still holds this item's URL. Without
                // that check, a slow load could paint an earlier item's image into a row that has
                // since been rebound.
                myHolder.img.setTag(info.getImg());
                myHolder.img.setImageDrawable(null);
                ImageLoaderUtil.getImageLoaderInstance(mContext).loadImage(info.getImg(), ImageLoaderUtil.initRecommendOptions(true), new ImageLoadingListener() {
                    @Override
                    public void onLoadingStarted(String imageUri, View view) {

                    }

                    @Override
                    public void onLoadingFailed(String imageUri, View view, FailReason failReason) {

                    }

                    @Override
                    public void onLoadingComplete(String imageUri, View view, Bitmap loadedImage) {
                        if (info.getImg().equals(myHolder.img.getTag())) {
                            myHolder.img.setImageBitmap(loadedImage);
                        }
                    }

                    @Override
                    public void onLoadingCancelled(String imageUri, View view) {

                    }
                });
            }

            // The panorama image goes into img1 through displayImage, which binds it directly to
            // the view. The URL is trimmed first, and the options are created with false instead
            // of the true used for the main image.
            if (info.getPanoramaImg() != null) {
                ImageLoaderUtil.getImageLoaderInstance(mContext).displayImage(info.getPanoramaImg().trim(), myHolder.img1, ImageLoaderUtil.initRecommendOptions(false));
            }

            if (info.getTitle() != null) {
                myHolder.title.setText(info.getTitle());
            }

            if (info.getLocation() != null) {
                myHolder.subtitle.setText(info.getLocation());
            }
            // The result of DistanceUtil.getDistance is divided by 1000, rounded half-up to two
            // decimals and shown with a KM suffix. For example, 1536 gives 1.536 and then
            // "1.54KM". Because the rounded value is printed as a double, trailing zeros drop:
            // 1500 shows as "1.5KM". Without a position this block is skipped and the row's
            // distance views are not touched.
            if (longitude != 0.0d && latitude != 0.0d) {
                double distances = DistanceUtil.getDistance(info.getLatitude(), info.getLongitude(), latitude, longitude) / 1000.0;
                BigDecimal b1 = new BigDecimal(distances);
                distances = b1.setScale(2, BigDecimal.ROUND_HALF_UP).doubleValue();
                myHolder.distance.setText(distances + "KM");

                // The bearing from the user to the item is truncated to whole degrees. The arrow
                // drawable is then decoded and rotated by that amount on every bind.
                double degree = DistanceUtil.getJiaoDu(latitude, longitude, info.getLatitude(), info.getLongitude());
                Bitmap bitmap = RecommendSearchResultAdapter.rotateBitmap((int) degree, BitmapFactory.decodeResource(mContext.getResources(), R.drawable.ic_recommend_distance));
                myHolder.direction.setImageBitmap(bitmap);
            }

            myHolder.parentLayout.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Intent intent = new Intent(mContext, VideoDetailsActivity2.class);

                    // The detail screen receives only the video items; any item that fails
                    // isNotNull on its image is left out of the list.
                    ArrayList<VideoBean> temps = new ArrayList<>();
                    for (int i = 0; i < mList.size(); i++) {
                        if (JBHPreferenceUtil.isNotNull(mList.get(i).getImg())) {
                            temps.add(mList.get(i));
                        }
                    }
                    // The ball field is set to null on each passed item. These are the same
                    // VideoBean objects held in mList, so the adapter's own items change as well.
                    for (int i = 0; i < temps.size(); i++) {
                        if (temps.get(i).getBall() != null) {
                            temps.get(i).setBall(null);
                        }
                    }
                    // The filtered list is sent as a Serializable extra under "key", and the
                    // adapter position of the tapped row under "position".
                    intent.putExtra("key", temps);
                    intent.putExtra("position", position);
                    mContext.startActivity(intent);
                    ((Activity) mContext).overridePendingTransition(R.anim.anim_activity_in, R.anim.anim_activity_out);
                    // EnterDetailEventType is posted after the activity start has been requested.
                    EventBus.getDefault().post(new EnterDetailEventType());
                }
            });
        }


    }

    @Override
    public int getItemCount() {
        return mList.size();
    }

    public class MyViewHolder extends RecyclerView.ViewHolder {
        @Bind(R.id.img)
        public ImageView img;
        @Bind(R.id.img1)
        public ImageView img1;
        @Bind(R.id.view360Layout)
        public RelativeLayout view360Layout;
        @Bind(R.id.parentLayout)
        public RelativeLayout parentLayout;
        @Bind(R.id.title)
        public TextView title;
        @Bind(R.id.subtitle)
        public TextView subtitle;
        @Bind(R.id.distance)
        public TextView distance;
        @Bind(R.id.direction)
        public ImageView direction;

        public MyViewHolder(View view) {
            super(view);
            ButterKnife.bind(this, view);
            // Every video row's root view is forced to the itemHeight computed in the constructor.
            ViewGroup.LayoutParams linearParams =
                    view.getLayoutParams();
            linearParams.height = itemHeight;
            view.setLayoutParams(linearParams);
        }
    }

    public class EndViewHolder extends RecyclerView.ViewHolder {
        @Bind(R.id.rootView)
        ImageView rootView;

        public EndViewHolder(View itemView) {
            super(itemView);
            ButterKnife.bind(this, itemView);
        }
    }

    /**
     * Stores the user's position and rebinds all rows, so distances and arrows appear or update.
     * The arguments come in longitude-then-latitude order.
     */
    public void refreshDistance(double longitude, double latitude) {
        this.longitude = longitude;
        this.latitude = latitude;
        Log.e("longitude:", "longitude:" + longitude);
        Log.e("latitude:", "latitude:" + latitude);
        notifyDataSetChanged();
    }
}
