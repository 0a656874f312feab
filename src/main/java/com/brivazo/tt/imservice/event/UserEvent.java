/*
 * A single constant, USER_SCUSSES, with no fields; only the constant is passed.
 */
package com.brivazo.tt.imservice.event;

public enum UserEvent {

	USER_SCUSSES
}
