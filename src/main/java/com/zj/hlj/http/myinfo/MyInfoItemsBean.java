/*
 * Declares no fields or methods; it is only a serializable type.
 */
package com.zj.hlj.http.myinfo;

import java.io.Serializable;

public class MyInfoItemsBean implements Serializable {
}
