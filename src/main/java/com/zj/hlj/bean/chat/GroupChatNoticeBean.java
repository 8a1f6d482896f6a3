/*
 * Carries one group-chat notice about handling a join or leave request: the group, the operator,
 * the group owner, the ids and names of the members notified, the handling time and a type code.
 * Plain getters and setters move each field without checking values, and toAddId and toAddName are
 * set independently of each other.
 */
package com.zj.hlj.bean.chat;

import java.io.Serializable;
import java.util.List;

public class GroupChatNoticeBean implements Serializable {

    private String groupId;                    //群组id

    private Long operateTime;                //处理答复通知时间

    private String operatorWkId;             //处理通知人id(管理员)

    private String operatorName;             //处理通知人的名字

    private String ownerId;                  //群主id

    private List<String> toAddId;            //接受通知人的id

    private Integer type;                   //处理的类型 1.同意添加
    // 2.同意退出
    //3.拒绝添加
    // 4.拒绝退出
    //5.对添加处理超时
    //6.对退出处理超时
    //7.被添加解除绑定

    private List<String> toAddName;          //接受通知人名字

    /**
     * Overloaded with the long version below; both write the same Long field, and a Long argument
     * picks this one while a primitive long picks the other.
     */
    public void setOperateTime(Long operateTime) {
        this.operateTime = operateTime;
    }

    public List<String> getToAddName() {
        return toAddName;
    }

    public void setToAddName(List<String> toAddName) {
        this.toAddName = toAddName;
    }

    public String getGroupId() {
        return groupId;
    }

    public void setGroupId(String groupId) {
        this.groupId = groupId;
    }

    /**
     * Unboxes the stored Long, so call it only after a time is set; with no time it throws
     * NullPointerException.
     */
    public long getOperateTime() {
        return operateTime;
    }

    public void setOperateTime(long operateTime) {
        this.operateTime = operateTime;
    }

    public String getOperatorName() {
        return operatorName;
    }

    public void setOperatorName(String operatorName) {
        this.operatorName = operatorName;
    }

    public String getOperatorWkId() {
        return operatorWkId;
    }

    public void setOperatorWkId(String operatorWkId) {
        this.operatorWkId = operatorWkId;
    }

    public String getOwnerId() {
        return ownerId;
    }

    public void setOwnerId(String ownerId) {
        this.ownerId = ownerId;
    }

    public List<String> getToAddId() {
        return toAddId;
    }

    public void setToAddId(List<String> toAddId) {
        this.toAddId = toAddId;
    }

    public Integer getType() {
        return type;
    }

    public void setType(Integer type) {
        this.type = type;
    }
}
