/*
 * Holds only the id of a red packet attached to a post, with no persistence or checks.
 */
package com.zj.hlj.bean.circle;

import java.io.Serializable;

/**
 * 动态里的红包
 */
public class RedPackageBean implements Serializable {

    private String redPacketId;

    public String getRedPacketId() {
        return redPacketId;
    }

    public void setRedPacketId(String redPacketId) {
        this.redPacketId = redPacketId;
    }
}
