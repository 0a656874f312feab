/*
 * Callback through which a listener receives an int id via getDeleteCount.
 */
package com.qualerex.dcyy.ui.View;

public interface DeleteCountListener {

    void getDeleteCount(int id);
}
