package com.qualerex.dcyy.ui.view;

/**
 * {@link SwipeMenu} creator.
 *
 */
public interface SwipeMenuCreator {

    /**
     * Implementers add their items to the SwipeMenu they are handed here.
     */
    void create(SwipeMenu menu);

}
