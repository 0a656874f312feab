/*
 * Stand-in for the im360 360-degree video SDK (com.im360), which no registry serves and which
 * renders through OpenGL on a device: only what the app uses.
 */
package com.im360.event;

public interface IEventResponder {
    void onEvent(Event event);
}
