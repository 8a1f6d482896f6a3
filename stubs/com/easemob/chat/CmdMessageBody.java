// Stand-in for the chat SDK's CmdMessageBody: the action of a command (pass-through) message.
package com.easemob.chat;

public class CmdMessageBody extends MessageBody {
    public String action;

    public CmdMessageBody(String action) {
        this.action = action;
    }
}
