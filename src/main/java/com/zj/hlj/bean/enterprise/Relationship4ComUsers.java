/*
 * Describes a user's standing in an enterprise: position, a front picture, an email and an int
 * isAdmin. The class gives isAdmin no meaning beyond storing it.
 */
package com.zj.hlj.bean.enterprise;

import java.io.Serializable;

/**
 * 用户与企业的关系
 */
public class Relationship4ComUsers implements Serializable {

    private String position;
    private String frontPic;
    private String email;
    private int isAdmin;

    public String getPosition() {
        return position;
    }

    public void setPosition(String position) {
        this.position = position;
    }

    public String getFrontPic() {
        return frontPic;
    }

    public void setFrontPic(String frontPic) {
        this.frontPic = frontPic;
    }

    public String getEmail() {
        return email;
    }

    public void setEmail(String email) {
        this.email = email;
    }

    public int getIsAdmin() {
        return isAdmin;
    }

    public void setIsAdmin(int isAdmin) {
        this.isAdmin = isAdmin;
    }
}
