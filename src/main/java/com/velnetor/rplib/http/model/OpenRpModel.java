/*
 * Filled by both groupGrabIndex and groupGrab, so what envelopeStatus means depends on which
 * request produced it.
 */
package com.velnetor.rplib.http.model;

/**
 * 拆红包首页 / 抢红包结果
 */
public class OpenRpModel extends BaseModel {
    /**
     * 首页：0 可以拆，3 已经领过，4 已被领完；抢红包结果：1 抢到且还有剩余，2 抢到最后一个
     */
    public int envelopeStatus;
    public String sendName;// 发红包的人
    public String sendAvatar;
    public String summary;// 留言
    public String money;// 抢到的金额（元）
}
