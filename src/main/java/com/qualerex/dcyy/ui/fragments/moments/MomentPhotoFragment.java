/*
 * Full-screen, read-only pager over images given as URL strings. getFragmentArgs turns balloon or
 * moment file beans into a plain URL list plus a start index. onCreate reads both back and clamps
 * the index, the pager opens on that page without animation, and the title follows the current
 * page.
 */
package com.qualerex.dcyy.ui.fragments.moments;

import android.net.Uri;
import android.os.Bundle;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.facebook.drawee.view.SimpleDraweeView;
import com.qualerex.dcyy.R;
import com.qualerex.dcyy.common.bean.entity.BalloonFiles;
import com.qualerex.dcyy.common.bean.entity.BaseBean;
import com.qualerex.dcyy.common.bean.entity.MomentFile;
import com.qualerex.dcyy.ui.activitis.FragmentArgs;
import com.qualerex.dcyy.ui.fragments.BaseFragment;

import java.util.ArrayList;

/**
 * 全屏看图: 左右滑动浏览气球或动态的图片, 从点开的那一张开始; 标题显示 "第几张/共几张"
 */
public class MomentPhotoFragment extends BaseFragment {

    private static final String ARG_URLS = "urls";
    private static final String ARG_POSITION = "position";

    private ArrayList<String> mUrls;
    private int mPosition;
    private ViewPager mViewPager;

    /**
     * files holds BalloonFiles (a balloon's attachments) or MomentFile (a moment's images);
     * position is the one to open at.
     */
    public static FragmentArgs getFragmentArgs(ArrayList<? extends BaseBean> files, int position) {
        // Beans of any other BaseBean type are skipped, so the list can be shorter than files,
        // e.g. 3 files with one of another type give 2 URLs, and position then indexes the shorter
        // list.
        ArrayList<String> urls = new ArrayList<>();
        if (files != null) {
            for (BaseBean file : files) {
                if (file instanceof BalloonFiles) {
                    urls.add(((BalloonFiles) file).getUrl());
                } else if (file instanceof MomentFile) {
                    urls.add(((MomentFile) file).getFileUrl());
                }
            }
        }
        FragmentArgs args = new FragmentArgs();
        args.add(ARG_URLS, urls);
        args.add(ARG_POSITION, position);
        return args;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        readArgs();
        super.onCreate(savedInstanceState);
    }

    @SuppressWarnings("unchecked")
    private void readArgs() {
        mUrls = new ArrayList<>();
        if (getArguments() != null) {
            ArrayList<String> urls = (ArrayList<String>) getArguments().getSerializable(ARG_URLS);
            if (urls != null) {
                // The list from the arguments is used as it is, not copied; this screen only reads
                // it.
                mUrls = urls;
            }
            mPosition = getArguments().getInt(ARG_POSITION, 0);
        }
        // An index past either end falls back to 0, e.g. position 4 with 4 URLs opens the first
        // image.
        if (mPosition < 0 || mPosition >= mUrls.size()) {
            mPosition = 0;
        }
    }

    @Override
    protected void setTitle() {
        setTitle(mUrls.isEmpty() ? "" : (mPosition + 1) + "/" + mUrls.size());
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_moment_photo, container, false);
        mViewPager = (ViewPager) view.findViewById(R.id.viewPager);
        mViewPager.setAdapter(new PhotoAdapter());
        // false skips the scroll animation, so the screen opens directly on the chosen image.
        mViewPager.setCurrentItem(mPosition, false);
        mViewPager.addOnPageChangeListener(new ViewPager.SimpleOnPageChangeListener() {
            @Override
            public void onPageSelected(int position) {
                mPosition = position;
                setTitle();
            }
        });
        return view;
    }

    private class PhotoAdapter extends PagerAdapter {

        @Override
        public int getCount() {
            return mUrls.size();
        }

        @Override
        public boolean isViewFromObject(View view, Object object) {
            return view == object;
        }

        @Override
        public Object instantiateItem(ViewGroup container, int position) {
            SimpleDraweeView image = new SimpleDraweeView(container.getContext());
            String url = mUrls.get(position);
            // A null or empty URL leaves a blank page, so the page count and indexes still match
            // the list.
            if (!TextUtils.isEmpty(url)) {
                image.setImageURI(Uri.parse(url));
            }
            container.addView(image, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
            return image;
        }

        @Override
        public void destroyItem(ViewGroup container, int position, Object object) {
            container.removeView((View) object);
        }
    }
}
