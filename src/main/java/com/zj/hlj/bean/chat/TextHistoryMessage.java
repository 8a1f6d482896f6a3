/*
 * Holds one text message taken from a history record: its id, time, sender and a list of bodies,
 * each with a type and a message string. All fields start null or 0 and are not checked here, so
 * bodies may be null or empty.
 */
package com.zj.hlj.bean.chat;

import java.io.Serializable;
import java.util.List;

/**
 * 聊天记录里的文本消息（msgbody 的 json）
 */
public class TextHistoryMessage implements Serializable {

    private String msgid;
    /**
     * Stored as a raw long; this class does not convert or interpret it.
     */
    private long msgtime;
    private String from;
    private List<TextBody> bodies;

    public String getMsgid() {
        return msgid;
    }

    public void setMsgid(String msgid) {
        this.msgid = msgid;
    }

    public long getMsgtime() {
        return msgtime;
    }

    public void setMsgtime(long msgtime) {
        this.msgtime = msgtime;
    }

    public String getFrom() {
        return from;
    }

    public void setFrom(String from) {
        this.from = from;
    }

    public List<TextBody> getBodies() {
        return bodies;
    }

    public void setBodies(List<TextBody> bodies) {
        this.bodies = bodies;
    }

    /**
     * Static nested class, so instances can be built without an outer TextHistoryMessage.
     */
    public static class TextBody implements Serializable {
        private String type;
        private String msg;

        public String getType() {
            return type;
        }

        public void setType(String type) {
            this.type = type;
        }

        public String getMsg() {
            return msg;
        }

        public void setMsg(String msg) {
            this.msg = msg;
        }
    }
}
