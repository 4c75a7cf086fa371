/* Stand-in for the Easemob IM SDK (com.easemob, not served by any registry; no chat server here, messages and
 * blacklist are kept on this device, in memory, per logged-in user): a chat event and its data (the message, or the conversation id). */
package com.easemob;

public class EMNotifierEvent {
    public enum Event {
        EventNewMessage, EventOfflineMessage, EventConversationListChanged
    }

    private final Event event;
    private final Object data;

    public EMNotifierEvent(Event event, Object data) {
        this.event = event;
        this.data = data;
    }

    public Event getEvent() {
        return event;
    }

    public Object getData() {
        return data;
    }
}
