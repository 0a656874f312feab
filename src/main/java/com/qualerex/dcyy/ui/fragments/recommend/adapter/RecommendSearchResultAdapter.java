/*
 * Adapter for search results, using a single row type. Each row shows a video's image, title and
 * location. Once refreshDistance has supplied the user's position, it also shows the distance and
 * a direction arrow. Tapping a row opens VideoDetailsActivity2 with the full result list. The
 * static rotateBitmap is also used by RecommendIndexAdapter to turn its arrow image.
 */
package com.qualerex.dcyy.ui.fragments.recommend.adapter;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Matrix;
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
import com.qualerex.dcyy.common.bean.entity.VideoBean;
import com.qualerex.dcyy.ui.activitys.VideoDetailsActivity2;
import com.brivazo.tt.utils.DistanceUtil;
import com.brivazo.tt.utils.ImageLoaderUtil;
import com.brivazo.tt.utils.ScreenUtil;
import com.nostra13.universalimageloader.core.assist.FailReason;
import com.nostra13.universalimageloader.core.listener.ImageLoadingListener;

import java.math.BigDecimal;
import java.util.ArrayList;

public class RecommendSearchResultAdapter extends RecyclerView.Adapter<RecommendSearchResultAdapter.MyViewHolder> {

    private ArrayList<VideoBean> mList;
    private Context mContext;
    private int itemHeight;
    private double longitude = 0.0d;
    private double latitude = 0.0d;

    public RecommendSearchResultAdapter(Context context, ArrayList<VideoBean> list) {
        mContext = context;
        mList = list;
        // Row height keeps a 726:337 aspect ratio against the screen width minus a 12 dip margin.
        // For example, if that width is 1044 px, the height is 1044 / 726 * 337 ≈ 484.6, truncated
        // to 484 px.
        itemHeight = (int) ((ScreenUtil.instance(context).getScreenWidth() - ScreenUtil.instance(context).dip2px(12)) / 726.0f * 337.0f);
        Log.e("itemHeight", "itemHeight:" + itemHeight);
    }

    @Override
    public MyViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        MyViewHolder holder = new MyViewHolder(LayoutInflater.from(mContext).inflate(R.layout.activity_recommend_search_result_item, parent, false));
        return holder;
    }

    @Override
    public void onBindViewHolder(MyViewHolder holder, final int position) {
        final VideoBean info = mList.get(position);

        if (info.getTitle() != null) {
            holder.title.setText(info.getTitle());
        }

        if (info.getLocation() != null) {
            holder.subtitle.setText(info.getLocation());
        }

        // Runs only when both coordinates are non-zero. The result of DistanceUtil.getDistance is
        // divided by 1000 and rounded half-up to two decimals, so 1536 shows as "1.54KM". Because
        // the value is printed as a double, trailing zeros drop: 1500 shows as "1.5KM".
        if (latitude != 0.0d && longitude != 0.0d) {
            double distances = DistanceUtil.getDistance(info.getLatitude(), info.getLongitude(), latitude, longitude) / 1000.0;
            BigDecimal b1 = new BigDecimal(distances);
            distances = b1.setScale(2, BigDecimal.ROUND_HALF_UP).doubleValue();
            holder.distance.setText(distances + "KM");

            // The bearing from the user to the item is truncated to an int. A freshly decoded
            // arrow bitmap is then rotated by that amount for each bind.
            double degree = DistanceUtil.getJiaoDu(latitude, longitude, info.getLatitude(), info.getLongitude());
            Bitmap bitmap = rotateBitmap((int) degree, BitmapFactory.decodeResource(mContext.getResources(), R.drawable.ic_recommend_distance));
            holder.direction.setImageBitmap(bitmap);
        }


        // The URL is kept as the view's tag, and the old image is cleared before the asynchronous
        // load starts. On completion, the bitmap is applied only if the tag still matches this
        // item's URL, so a recycled row does not show an earlier item's picture.
        if (info.getImg() != null) {
            holder.img.setTag(info.getImg());
            holder.img.setImageDrawable(null);
            ImageLoaderUtil.getImageLoaderInstance(mContext).loadImage(info.getImg(), ImageLoaderUtil.initRecommendOptions(true), new ImageLoadingListener() {
                @Override
                public void onLoadingStarted(String imageUri, View view) {

                }

                @Override
                public void onLoadingFailed(String imageUri, View view, FailReason failReason) {

                }

                @Override
                public void onLoadingComplete(String imageUri, View view, Bitmap loadedImage) {
                    if (info.getImg().equals(holder.img.getTag())) {
                        holder.img.setImageBitmap(loadedImage);
                    }
                }

                @Override
                public void onLoadingCancelled(String imageUri, View view) {

                }
            });
        }

        holder.parentLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(mContext, VideoDetailsActivity2.class);
                // Unlike the index adapter, the whole mList is passed as the "key" extra. That
                // means "position" indexes the same list the detail screen receives.
                intent.putExtra("key", mList);
                intent.putExtra("position", position);
                mContext.startActivity(intent);
                ((Activity) mContext).overridePendingTransition(R.anim.anim_activity_in, R.anim.anim_activity_out);
            }
        });
    }

    @Override
    public int getItemCount() {
        return mList.size();
    }

    class MyViewHolder extends RecyclerView.ViewHolder {
        @Bind(R.id.img)
        ImageView img;
        @Bind(R.id.view360Layout)
        RelativeLayout view360Layout;
        @Bind(R.id.parentLayout)
        RelativeLayout parentLayout;
        @Bind(R.id.title)
        TextView title;
        @Bind(R.id.subtitle)
        TextView subtitle;
        @Bind(R.id.distance)
        TextView distance;
        @Bind(R.id.direction)
        ImageView direction;

        public MyViewHolder(View view) {
            super(view);
            ButterKnife.bind(this, view);
            ViewGroup.LayoutParams linearParams =
                    view.getLayoutParams();
            linearParams.height = itemHeight;
            view.setLayoutParams(linearParams);
        }
    }

    /**
     * Stores the user's position, with longitude first, and rebinds every row so the distances and
     * arrows are redrawn.
     */
    public void refreshDistance(double longitude, double latitude) {
        this.longitude = longitude;
        this.latitude = latitude;
        notifyDataSetChanged();
    }

    /**
     * Returns a new bitmap holding the source rotated by degree around the origin, with filtering
     * on. For angles that are not multiples of 90 the result is larger: a 40x40 image at 45
     * degrees becomes about 57x57. The source bitmap itself is left unchanged.
     */
    public static Bitmap rotateBitmap(int degree, Bitmap bitmap) {
        //旋转图片 动作
        Matrix matrix = new Matrix();
        matrix.postRotate(degree);
        // 创建新的图片
        Bitmap bm = Bitmap.createBitmap(bitmap, 0, 0, bitmap.getWidth(),
                bitmap.getHeight(), matrix, true);
        return bm;
    }

}
