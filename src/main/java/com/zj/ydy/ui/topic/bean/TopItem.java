package com.zj.ydy.ui.topic.bean;

import java.io.Serializable;

public class TopItem implements Serializable {
}
