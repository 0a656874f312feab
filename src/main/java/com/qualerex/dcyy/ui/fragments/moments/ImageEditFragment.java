/*
 * Lets the user page through local image files and delete them, keeping the activity result
 * current at each step. The arguments carry a copy of the path list and a start index. onCreate
 * copies the list again, clamps the index and sets a first result, so leaving without deleting
 * still returns the full list. Each delete removes the current path and sends the result again. It
 * then finishes the activity when no images remain, or moves the pager to the neighbouring image
 * and refreshes the title.
 */
package com.qualerex.dcyy.ui.fragments.moments;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;

import com.facebook.drawee.view.SimpleDraweeView;
import com.qualerex.dcyy.R;
import com.qualerex.dcyy.ui.activitis.FragmentArgs;
import com.qualerex.dcyy.ui.fragments.BaseFragment;

import java.io.File;
import java.util.ArrayList;

/**
 * 已选图片的预览和删除: 左右滑动看图, 右上角删除当前这张。
 * 返回时把剩下的图片列表 (extras 的 "key") 交回发送页; 删光后直接返回
 */
public class ImageEditFragment extends BaseFragment {

    private static final String ARG_IMAGES = "images";
    private static final String ARG_POSITION = "position";

    private ArrayList<String> mImages;
    private int mPosition;
    private ViewPager mViewPager;
    private ImagePagerAdapter mAdapter;

    public static FragmentArgs getFragmentArgs(ArrayList<String> images, int position) {
        FragmentArgs args = new FragmentArgs();
        // The list is copied, so later edits by the caller do not change what this screen
        // receives.
        args.add(ARG_IMAGES, new ArrayList<>(images));
        args.add(ARG_POSITION, position);
        return args;
    }

    @Override
    @SuppressWarnings("unchecked")
    public void onCreate(Bundle savedInstanceState) {
        mImages = new ArrayList<>();
        if (getArguments() != null) {
            ArrayList<String> images = (ArrayList<String>) getArguments().getSerializable(ARG_IMAGES);
            if (images != null) {
                mImages.addAll(images);
            }
            mPosition = getArguments().getInt(ARG_POSITION, 0);
        }
        // An out-of-range index falls back to 0, e.g. position 5 with 3 images opens the first
        // image; an empty list also leaves 0.
        if (mPosition < 0 || mPosition >= mImages.size()) {
            mPosition = 0;
        }
        super.onCreate(savedInstanceState);
        setHasOptionsMenu(true);
        deliverResult();
    }

    @Override
    protected void setTitle() {
        // Shows a 1-based counter, e.g. index 1 of 4 reads 2/4; an empty list gives an empty
        // title.
        setTitle(mImages.isEmpty() ? "" : (mPosition + 1) + "/" + mImages.size());
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_moment_photo, container, false);
        mViewPager = (ViewPager) view.findViewById(R.id.viewPager);
        mAdapter = new ImagePagerAdapter();
        mViewPager.setAdapter(mAdapter);
        mViewPager.setCurrentItem(mPosition, false);
        mViewPager.addOnPageChangeListener(new ViewPager.SimpleOnPageChangeListener() {
            @Override
            public void onPageSelected(int position) {
                // Tracks the visible page, so deleteCurrent removes the image on screen.
                mPosition = position;
                setTitle();
            }
        });
        return view;
    }

    @Override
    public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
        super.onCreateOptionsMenu(menu, inflater);
        inflater.inflate(R.menu.menu_delete, menu);
        MenuItem item = menu.findItem(R.id.item_delete);
        // The listener goes on the item's action view, because that view receives the taps itself.
        item.getActionView().setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                deleteCurrent();
            }
        });
    }

    /**
     * Removes the image on screen; the page after it (or before, at the end) takes its place.
     */
    private void deleteCurrent() {
        // An empty list has nothing to remove, and remove(mPosition) would throw.
        if (mImages.isEmpty()) {
            return;
        }
        mImages.remove(mPosition);
        deliverResult();
        if (mImages.isEmpty()) {
            getActivity().finish();
            return;
        }
        // Deleting the last page steps back one, e.g. removing index 3 of 4 leaves 3 images and
        // shows index 2; otherwise the next image moves into the same index.
        if (mPosition >= mImages.size()) {
            mPosition = mImages.size() - 1;
        }
        mAdapter.notifyDataSetChanged();
        mViewPager.setCurrentItem(mPosition, false);
        setTitle();
    }

    /** The result the sender reads whenever this screen closes: the images still chosen. */
    private void deliverResult() {
        Intent intent = new Intent();
        Bundle extras = new Bundle();
        // A copy is sent, so later deletes here do not change a result that was already set.
        extras.putSerializable("key", new ArrayList<>(mImages));
        intent.putExtras(extras);
        getActivity().setResult(Activity.RESULT_OK, intent);
    }

    private class ImagePagerAdapter extends PagerAdapter {

        @Override
        public int getCount() {
            return mImages.size();
        }

        @Override
        public int getItemPosition(Object object) {
            // Every page counts as changed, so after a delete notifyDataSetChanged makes the pager
            // destroy and rebuild its pages, and no page keeps showing a removed path.
            return POSITION_NONE;
        }

        @Override
        public boolean isViewFromObject(View view, Object object) {
            return view == object;
        }

        @Override
        public Object instantiateItem(ViewGroup container, int position) {
            SimpleDraweeView image = new SimpleDraweeView(container.getContext());
            // Entries are local file paths, turned into file URIs for Fresco.
            image.setImageURI(Uri.fromFile(new File(mImages.get(position))));
            container.addView(image, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
            return image;
        }

        @Override
        public void destroyItem(ViewGroup container, int position, Object object) {
            container.removeView((View) object);
        }
    }
}
