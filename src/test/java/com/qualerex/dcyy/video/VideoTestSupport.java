package com.qualerex.dcyy.video;

import static com.qualerex.dcyy.AppTestSupport.context;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.support.v4.app.Fragment;

import com.qualerex.dcyy.AppTestSupport;
import com.qualerex.dcyy.R;
import com.qualerex.dcyy.ui.activitis.FragmentArgs;
import com.qualerex.dcyy.ui.activitis.FragmentContainerActivity;
import com.qualerex.dcyy.ui.activitys.MainActivity;
import com.qualerex.dcyy.ui.activitys.VideoDetailsActivity2;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

/** Steps the video tests share. */
public final class VideoTestSupport {

    private VideoTestSupport() {
    }

    /** Logs the seed user in from SplashActivity and opens MainActivity's tab (MainActivity.TAB_...). */
    static MainActivity mainAt(int tab) {
        MainActivity main = AppTestSupport.logInSeedUser();
        main.mJTabLayout.setCurrentIndex(tab);
        shadowOf(Looper.getMainLooper()).idle();
        return main;
    }

    /** The view holder at this position of a laid-out RecyclerView. */
    static RecyclerView.ViewHolder holder(RecyclerView list, int position) {
        list.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(5000, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 1080, 5000);
        RecyclerView.ViewHolder holder = list.findViewHolderForAdapterPosition(position);
        if (holder == null) throw new AssertionError("no row " + position);
        return holder;
    }

    /** On the recommend tab, waits for the cards and opens the details of the card at position. */
    public static VideoDetailsActivity2 detailsFromRecommendTab(MainActivity main, int position) {
        RecyclerView cards = (RecyclerView) main.findViewById(R.id.recommend_recyclerview);
        AppTestSupport.waitFor("the cards", () -> cards.getAdapter() != null && cards.getAdapter().getItemCount() > 1);
        holder(cards, position).itemView.findViewById(R.id.parentLayout).performClick();
        return AppTestSupport.follow(main, VideoDetailsActivity2.class);
    }

    /**
     * Logs the seed user in from SplashActivity (AppTestSupport.logInSeedUser), then opens the
     * fragment the way the app opens its screens: FragmentContainerActivity.launch.
     */
    static FragmentContainerActivity logInAndOpen(Class<? extends Fragment> fragment, FragmentArgs args) {
        AppTestSupport.logInSeedUser();
        return open(fragment, args);
    }

    static FragmentContainerActivity open(Class<? extends Fragment> fragment, FragmentArgs args) {
        FragmentContainerActivity.launch(context(), fragment, args);
        Intent intent = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        return Robolectric.buildActivity(FragmentContainerActivity.class, intent).setup().get();
    }

    /** The titles of the videos a VideoListAdapter shows. */
    static String titles(java.util.List<com.qualerex.dcyy.common.bean.entity.VideoBean> list) {
        StringBuilder sb = new StringBuilder("[");
        for (int i = 0; i < list.size(); i++) {
            sb.append(i > 0 ? ", " : "").append(list.get(i).getTitle());
        }
        return sb.append("]").toString();
    }

    /** Lays a list out (so its rows exist) and returns the row at position. */
    static View row(android.widget.ListView list, int position) {
        list.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(5000, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 1080, 5000);
        return list.getChildAt(position - list.getFirstVisiblePosition());
    }

    /** Taps the swipe menu's first button (delete) of the row at position of a SwipeMenuListView. */
    static void swipeDelete(android.widget.ListView list, int position) {
        android.view.ViewGroup layout = (android.view.ViewGroup) row(list, position);
        ((android.view.ViewGroup) layout.getChildAt(1)).getChildAt(0).performClick();
    }

    /** Confirms the app's BottomPopWindow prompt and lets its closing animation run. */
    static void confirmBottomPrompt() {
        android.widget.PopupWindow prompt = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
        prompt.getContentView().findViewById(R.id.pop_confirm).performClick();
        shadowOf(Looper.getMainLooper()).idleFor(java.time.Duration.ofSeconds(1));
    }

    /** The fragment a FragmentContainerActivity hosts. */
    static <T extends Fragment> T hosted(FragmentContainerActivity activity, Class<T> type) {
        for (Fragment f : activity.getSupportFragmentManager().getFragments()) {
            if (type.isInstance(f)) return type.cast(f);
        }
        throw new AssertionError("no " + type.getSimpleName() + " hosted");
    }
}
