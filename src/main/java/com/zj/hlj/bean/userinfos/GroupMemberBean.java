/*
 * Response wrapper whose payload carries one display name, showname, and nothing else.
 */
package com.zj.hlj.bean.userinfos;

import com.zj.hlj.bean.base.ResponseBean;

public class GroupMemberBean extends ResponseBean {

    private FriendItems response;

    public FriendItems getResponse() {
        return response;
    }

    public void setResponse(FriendItems response) {
        this.response = response;
    }

    public class FriendItems {

        public String getShowname() {
            return showname;
        }

        /**
         * The argument is the new showname, even though the parameter is named item.
         */
        public void setShowname(String item) {
            showname = item;
        }

        private String showname;
    }
}
