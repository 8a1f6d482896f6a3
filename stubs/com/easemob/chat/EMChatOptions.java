// Stand-in for the chat SDK's EMChatOptions: the chat settings.
package com.easemob.chat;

public class EMChatOptions {
    private boolean useSpeaker = true;

    public boolean getUseSpeaker() { return useSpeaker; }

    public void setUseSpeaker(boolean useSpeaker) { this.useSpeaker = useSpeaker; }
}
