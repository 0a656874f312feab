package com.qualerex.dcyy.common.bean.response;

/**
 * 添加评论的返回
 */
public class CommentResponse extends BaseResponse {
}
