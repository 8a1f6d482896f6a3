/*
 * Declares an empty Serializable type, holding no fields or methods.
 */
package com.zj.ydy.ui.companydatail.bean.report;

import java.io.Serializable;

public class WebSiteBean implements Serializable {
}
