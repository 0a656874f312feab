/*
 * Single callback that hands over a BalloonBean for deletion.
 */
package com.qualerex.dcyy.listener;

import com.qualerex.dcyy.common.bean.entity.BalloonBean;

public interface OnClickPunctureBalloonListener {
    public void delete(BalloonBean bean);
}
