package com.zj.ydy.ui.invite.bean.detail;

import java.io.Serializable;

public class DeveloperListBean implements Serializable {
}
