/*
 * Bean with a getter and setter for each field. The time stamp stays a String, so nothing here
 * parses or checks it, and an unset count reads as zero.
 */
package com.ixdetec.sop.api.models.open.modelinfos;

/**
 * How many new emoji packages there are, and the server time stamp of that count.
 */
public class NewEmojiTip {

    private int newEmojiCount;
    private String newEmojiCountTimestamp;

    public int getNewEmojiCount() {
        return newEmojiCount;
    }

    public void setNewEmojiCount(int newEmojiCount) {
        this.newEmojiCount = newEmojiCount;
    }

    public String getNewEmojiCountTimestamp() {
        return newEmojiCountTimestamp;
    }

    public void setNewEmojiCountTimestamp(String newEmojiCountTimestamp) {
        this.newEmojiCountTimestamp = newEmojiCountTimestamp;
    }
}
