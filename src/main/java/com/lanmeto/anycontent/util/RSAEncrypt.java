/*
 * Parses an RSA public key from Base64 text and encrypts bytes with it, wrapping every failure in
 * AnyShareException.
 */
package com.lanmeto.anycontent.util;

import android.content.Context;
import android.util.Base64;

import com.anycontent.any_exception.AnyShareException;

import java.security.KeyFactory;
import java.security.interfaces.RSAPublicKey;
import java.security.spec.X509EncodedKeySpec;

import javax.crypto.Cipher;

/**
 * RSA 公钥加密：载入 Base64 编码的 X.509 公钥，用 RSA/ECB/PKCS1Padding 加密
 */
public class RSAEncrypt {
    private RSAPublicKey publicKey;

    /**
     * The context is not used.
     */
    public RSAEncrypt(Context context) {
    }

    public RSAPublicKey getPublicKey() {
        return publicKey;
    }

    /**
     * 从 Base64 字符串（可含换行）载入公钥
     */
    public void loadPublicKey(String publicKeyStr) throws AnyShareException {
        try {
            // All whitespace, including line breaks, is removed before decoding. Bad Base64 or a
            // wrong key type throws here and is wrapped.
            byte[] keyBytes = Base64.decode(publicKeyStr.replaceAll("\\s", ""), Base64.DEFAULT);
            publicKey = (RSAPublicKey) KeyFactory.getInstance("RSA").generatePublic(new X509EncodedKeySpec(keyBytes));
        } catch (Exception e) {
            throw new AnyShareException(e.getMessage(), e);
        }
    }

    /**
     * 用公钥加密数据
     */
    public byte[] encrypt(RSAPublicKey publicKey, byte[] plainData) throws AnyShareException {
        if (publicKey == null) {
            throw new AnyShareException("public key is null");
        }
        try {
            Cipher cipher = Cipher.getInstance("RSA/ECB/PKCS1Padding");
            cipher.init(Cipher.ENCRYPT_MODE, publicKey);
            // PKCS#1 padding limits input to the key size minus 11 bytes, so a 2048-bit key takes
            // at most 245 bytes; larger input fails here and is wrapped.
            return cipher.doFinal(plainData);
        } catch (Exception e) {
            throw new AnyShareException(e.getMessage(), e);
        }
    }
}
