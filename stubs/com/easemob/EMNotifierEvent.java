// Stand-in for the chat SDK's EMNotifierEvent: an event kind and its data (the message).
package com.easemob;

public class EMNotifierEvent {
    /**
     * Fewer kinds than the real SDK, which also reports message acks and offline messages.
     */
    public enum Event { EventNewMessage, EventNewCMDMessage }

    private final Event event;
    private final Object data;

    public EMNotifierEvent(Event event, Object data) {
        this.event = event;
        this.data = data;
    }

    public Event getEvent() { return event; }

    public Object getData() { return data; }
}
