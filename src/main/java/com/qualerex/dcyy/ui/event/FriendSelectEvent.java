/*
 * Two constants, FRIEND and MESSAGE, with no fields or methods.
 */
package com.qualerex.dcyy.ui.event;

public enum FriendSelectEvent {

    FRIEND,
    MESSAGE
}
