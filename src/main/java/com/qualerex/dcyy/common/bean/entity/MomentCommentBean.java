/*
 * Adds no members to CommentBean and gives moment comments a distinct type.
 */
package com.qualerex.dcyy.common.bean.entity;

public class MomentCommentBean extends CommentBean {
}
