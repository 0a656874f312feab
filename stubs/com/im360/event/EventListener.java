/*
 * Stand-in for the im360 360-degree video SDK (com.im360), which no registry serves and which
 * renders through OpenGL on a device: only what the app uses.
 * Added to a scene; hands each event the scene raises to its responder.
 */
package com.im360.event;

public class EventListener {

    private IEventResponder responder;

    public void setEventResponder(IEventResponder responder) {
        this.responder = responder;
    }

    public void onEvent(Event event) {
        if (responder != null) {
            responder.onEvent(event);
        }
    }
}
