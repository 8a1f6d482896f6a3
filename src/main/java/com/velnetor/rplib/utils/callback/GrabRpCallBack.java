package com.velnetor.rplib.utils.callback;

/**
 * 抢红包成功的回调
 */
public interface GrabRpCallBack {
    /**
     * @param rpStatus 1：抢到了，红包还有剩余；2：抢到了最后一个
     */
    void grabRpResult(int rpStatus);
}
