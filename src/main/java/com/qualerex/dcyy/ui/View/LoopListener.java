/*
 * Single-method callback that receives an int item on selection.
 */
package com.qualerex.dcyy.ui.view;

public abstract interface LoopListener {
    
    public abstract void onItemSelect(int item);
}
