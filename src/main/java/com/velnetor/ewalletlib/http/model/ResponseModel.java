package com.velnetor.ewalletlib.http.model;

/**
 * 新增、修改账户结果
 */
public class ResponseModel extends BaseModel {
}
