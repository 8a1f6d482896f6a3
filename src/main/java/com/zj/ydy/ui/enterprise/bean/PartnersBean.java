package com.zj.ydy.ui.enterprise.bean;

import java.io.Serializable;

public class PartnersBean implements Serializable {
}
