package com.qualerex.dcyy.common.bean.response;

/**
 * Reply with no payload; only the inherited header and isSuccess carry meaning.
 */
public class UserEditResponse extends BaseResponse {
}
