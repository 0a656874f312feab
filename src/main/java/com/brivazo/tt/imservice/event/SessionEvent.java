/*
 * Seven constants with no fields; receivers can only branch on which constant arrives.
 */
package com.brivazo.tt.imservice.event;

public enum SessionEvent {

	RECENT_SESSION_LIST_SUCCESS, RECENT_SESSION_LIST_FAILURE, RECENT_SESSION_LIST_UPDATE, SET_SESSION_TOP,START_THE_REQUEST_DATA,REMOVE_SESSION_FAILURE,REMOVE_SESSION_RETURN;
}
