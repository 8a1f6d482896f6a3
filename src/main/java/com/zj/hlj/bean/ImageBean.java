/*
 * Declares an empty Serializable type with no fields or behavior.
 */
package com.zj.hlj.bean;

import java.io.Serializable;

public class ImageBean implements Serializable {
}
