package com.velnetor.tools.view.passwordview;

/**
 * 密码键盘模式
 */
public enum PasswordType {
    /**
     * 数字键盘输入
     */
    NUMBER,
    /**
     * 字母数字键盘输入
     */
    TEXT,
    /**
     * 字母数字明文显示键盘输入
     */
    TEXTVISIBLE,

    /**
     * 切换数字字母显示键盘输入
     */
    TEXTWEB,
}
