/*
 * Empty base type for the view holders that ListBaseAdapter binds and keeps as view tags.
 */
package com.zj.hlj.adapter;

public class BaseHolder {


}
