package com.zj.ydy.ui.invite.bean;

import java.io.Serializable;

public class InviteRpBean implements Serializable {
}
