package com.velnetor.rplib.ui2;

/**
 * 已实名用户绑卡：与未实名时同一张表单，姓名和身份证号由服务器返回的实名信息预先填好
 */
public class AddCardSecondActivity extends AddCardFirsstActivity {
}
