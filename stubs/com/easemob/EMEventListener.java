// Stand-in for the chat SDK's EMEventListener: receives the events of EMChatManager.
package com.easemob;

public interface EMEventListener {
    void onEvent(EMNotifierEvent event);
}
