/*
 * Empty Serializable type with no fields, used as the element type of DetailResponseBean's item
 * list.
 */
package com.zj.ydy.ui.tender.bean.manager.detail;

import java.io.Serializable;

public class DetailItemBean implements Serializable {
}
