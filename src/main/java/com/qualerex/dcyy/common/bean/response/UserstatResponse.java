/*
 * Reply holding the four totals for the current user's videos inside a nested Stat object. Gson
 * builds Stat from the stat key, and getStat returns null if that key is missing.
 */
package com.qualerex.dcyy.common.bean.response;

import com.qualerex.dcyy.common.bean.entity.BaseBean;

/**
 * 当前用户视频的总浏览、点赞、评论、分享数
 */
public class UserstatResponse extends BaseResponse {
    private Stat stat;

    public Stat getStat() {
        return stat;
    }

    public void setStat(Stat stat) {
        this.stat = stat;
    }

    /**
     * Nested bean that Gson fills from the stat object. Each count is an int, so a missing count
     * reads as 0. A count above Integer.MAX_VALUE fails to parse, and GsonRequest turns that
     * failure into a ParseError.
     */
    public static class Stat extends BaseBean {
        private int viewNum;
        private int likedNum;
        private int commentNum;
        private int sharedNum;

        public int getViewNum() {
            return viewNum;
        }

        public void setViewNum(int viewNum) {
            this.viewNum = viewNum;
        }

        public int getLikedNum() {
            return likedNum;
        }

        public void setLikedNum(int likedNum) {
            this.likedNum = likedNum;
        }

        public int getCommentNum() {
            return commentNum;
        }

        public void setCommentNum(int commentNum) {
            this.commentNum = commentNum;
        }

        public int getSharedNum() {
            return sharedNum;
        }

        public void setSharedNum(int sharedNum) {
            this.sharedNum = sharedNum;
        }
    }
}
