/*
 * Two constants, ADD_USER_EVENT and LAUNCH_GROUP_EVENT; the enum holds no other data.
 */
package com.brivazo.tt.imservice.event;

public enum AddUserEvent {

	ADD_USER_EVENT, LAUNCH_GROUP_EVENT
}
