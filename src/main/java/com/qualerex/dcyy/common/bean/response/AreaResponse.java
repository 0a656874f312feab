/*
 * Reply carrying a single area id beside the header. If the key is missing, areasId reads as 0.
 */
package com.qualerex.dcyy.common.bean.response;

public class AreaResponse extends BaseResponse {
    private int areasId;

    public int getAreasId() {
        return areasId;
    }

    public void setAreasId(int areasId) {
        this.areasId = areasId;
    }
}
