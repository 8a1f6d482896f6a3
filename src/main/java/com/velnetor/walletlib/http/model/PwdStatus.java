/*
 * Response model that carries only the int isSetPwd flag.
 */
package com.velnetor.walletlib.http.model;

public class PwdStatus extends BaseModel{
    public int isSetPwd;
}
