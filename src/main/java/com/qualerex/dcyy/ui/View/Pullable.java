/*
 * Two yes/no queries, one for each pull direction, that a view implements.
 */
package com.qualerex.dcyy.ui.view;

/**下拉刷新组件实现中使用的接口
 * 
 */
public interface Pullable {

    boolean canPullDown();
    boolean canPullUp();
}
