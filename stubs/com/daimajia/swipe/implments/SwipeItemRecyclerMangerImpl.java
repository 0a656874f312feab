/*
 * Stand-in for daimajia's AndroidSwipeLayout (com.daimajia.swipe), which no registry serves in a
 * form that fits: only what the app uses. Remembers which adapter position is open (one at a
 * time, the library's default Single mode), so a recycled row shows its own position's state.
 */
package com.daimajia.swipe.implments;

import android.view.View;

import com.daimajia.swipe.SwipeLayout;
import com.daimajia.swipe.adapters.RecyclerSwipeAdapter;

import java.util.ArrayList;
import java.util.List;

public class SwipeItemRecyclerMangerImpl {

    public static final int INVALID_POSITION = -1;

    private final RecyclerSwipeAdapter<?> adapter;
    private final List<SwipeLayout> shownLayouts = new ArrayList<>();
    private int openPosition = INVALID_POSITION;

    public SwipeItemRecyclerMangerImpl(RecyclerSwipeAdapter<?> adapter) {
        this.adapter = adapter;
    }

    /** Hooks the row's SwipeLayout (found by the adapter's id) to this position's state. */
    public void bindView(View target, int position) {
        int resId = adapter.getSwipeLayoutResourceId(position);
        SwipeLayout layout = (SwipeLayout) target.findViewById(resId);
        if (layout == null) {
            throw new IllegalStateException("can not find SwipeLayout in target view");
        }
        Memory memory = (Memory) layout.getTag(resId);
        if (memory == null) {
            memory = new Memory();
            layout.addSwipeListener(memory);
            layout.setTag(resId, memory);
            shownLayouts.add(layout);
        }
        memory.position = position;
        if (openPosition == position) {
            layout.open(false);
        } else {
            layout.close(false);
        }
    }

    public boolean isOpen(int position) {
        return openPosition == position;
    }

    public void closeAllExcept(SwipeLayout layout) {
        for (SwipeLayout shown : shownLayouts) {
            if (shown != layout) {
                shown.close();
            }
        }
    }

    public void closeAllItems() {
        openPosition = INVALID_POSITION;
        for (SwipeLayout shown : shownLayouts) {
            shown.close();
        }
    }

    private class Memory implements SwipeLayout.SwipeListener {
        int position;

        @Override
        public void onStartOpen(SwipeLayout layout) {
            closeAllExcept(layout);
        }

        @Override
        public void onOpen(SwipeLayout layout) {
            openPosition = position;
        }

        @Override
        public void onClose(SwipeLayout layout) {
            if (openPosition == position) {
                openPosition = INVALID_POSITION;
            }
        }
    }
}
