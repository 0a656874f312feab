package com.brivazo.tt.imservice.event;

/**
 * State of the connection to the message server, kept by IMSocketManager and posted as a bare
 * value on EventBus whenever it changes.
 */
public enum SocketEvent {
	/** no connection, before the first login or after logOut */
	NONE,
	CONNECTING_MSG_SERVER,
	CONNECT_MSG_SERVER_SUCCESS,
	CONNECT_MSG_SERVER_FAILED,
	/** the server closed a connection that had succeeded */
	MSG_SERVER_DISCONNECTED
}
