/*
 * Two skins, each with a fixed numeric id returned by getSkinId.
 */
package com.zj.hlj.config;

public enum SkinEnum {

    TEACHER_BLUE(0),PARENT_PURPLE(1);

    private int skinId;

    SkinEnum(int skinId){
        this.skinId = skinId;
    }
    public int getSkinId(){
        return skinId;
    }
}
