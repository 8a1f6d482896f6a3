package com.velnetor.tools.view.passwordview;

/**
 * 对外暴露密码框接口
 */
interface PasswordView {

    /**
     * 切换密码的显示或隐藏（View上面的密码）
     */
    void togglePasswordVisibility();

    /**
     * 显示或者隐藏密码（View上面的密码）
     */
    void setPasswordVisibility(boolean visible);

    /**
     * 设置密码变化的监听
     */
    void setOnPasswordChangedListener(GridPasswordView.OnPasswordChangedListener listener);

    /**
     * 清空密码
     */
    void clearPassword();

    /**
     * 设置密码数值（View上面的密码）
     */
    void setPassword(String password);

    /**
     * 设置密码键盘模式
     */
    void setPasswordType(PasswordType passwordType);

    /**
     * 获取输入的密码
     */
    String getPassWord();
}
