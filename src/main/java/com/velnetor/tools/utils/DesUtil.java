/*
 * Encrypts a string with DES in ECB mode and PKCS5 padding and returns the ciphertext as
 * single-line Base64, or null for null input or any failure.
 */
package com.velnetor.tools.utils;

import android.util.Base64;

import javax.crypto.Cipher;
import javax.crypto.SecretKeyFactory;
import javax.crypto.spec.DESKeySpec;

/**
 * DES 加密（ECB/PKCS5Padding，密钥取前 8 字节，结果 Base64），服务器按此协议接收支付密码
 */
public class DesUtil {

    public static String encrypt(String data, String key) {
        if (data == null) {
            return null;
        }
        try {
            // DESKeySpec throws if the UTF-8 key has fewer than 8 bytes, and a null key throws
            // NullPointerException; both land in the catch below and give null.
            DESKeySpec keySpec = new DESKeySpec(key.getBytes("UTF-8"));
            SecretKeyFactory factory = SecretKeyFactory.getInstance("DES");
            Cipher cipher = Cipher.getInstance("DES/ECB/PKCS5Padding");
            cipher.init(Cipher.ENCRYPT_MODE, factory.generateSecret(keySpec));
            return Base64.encodeToString(cipher.doFinal(data.getBytes("UTF-8")), Base64.NO_WRAP);
        } catch (Exception e) {
            LogUtil.e("DesUtil", "encrypt failed: " + e);
            return null;
        }
    }
}
