/*
 * Turns a Base64 string into plain text by decoding it with Base642, decrypting the bytes with
 * Triple DES in CBC mode under a fixed key and initialization vector, and reading the result as
 * UTF-8.
 */
package com.nl.bmmc.util.crypto;

import java.io.UnsupportedEncodingException;
import java.security.InvalidAlgorithmParameterException;
import java.security.InvalidKeyException;
import java.security.NoSuchAlgorithmException;
import java.security.spec.InvalidKeySpecException;

import javax.crypto.BadPaddingException;
import javax.crypto.Cipher;
import javax.crypto.IllegalBlockSizeException;
import javax.crypto.NoSuchPaddingException;
import javax.crypto.SecretKey;
import javax.crypto.SecretKeyFactory;
import javax.crypto.spec.DESedeKeySpec;
import javax.crypto.spec.IvParameterSpec;

/**
 * 3des解密类
 */
public class TripleDes {

    /**
     * 3des解密（先base64解码）
     */
    public static String decryptDesede(String app_key) throws UnsupportedEncodingException, InvalidAlgorithmParameterException, InvalidKeyException, NoSuchAlgorithmException, InvalidKeySpecException, BadPaddingException, IllegalBlockSizeException, NoSuchPaddingException {

        //DESedeKeySpec：可用于从字节数组提供的原始密钥材料中构建 DES EDE 密钥
        //DESede：根据原始密钥创建一个SecretKey,需要指定要构建的密钥算法类型,利用SecretKeyFactory.getInstance(“”)获取SecretkKeyFactory对象来生成指定算法的SecretKey;
        DESedeKeySpec dks = new DESedeKeySpec("REPLACE_WITH_3DES_KEY_24".getBytes());
        // DESedeKeySpec takes the first 24 bytes of the key material; the factory turns them into
        // a DESede SecretKey.
        SecretKey sk=SecretKeyFactory.getInstance("desede").generateSecret(dks);

        //cs.init参数一：模式，二：密钥，三：IvParameterSpec（）初始化向量
        Cipher cs=Cipher.getInstance("desede/CBC/PKCS5Padding");
        // CBC decryption needs the same 8-byte vector that was used to encrypt.
        cs.init(Cipher.DECRYPT_MODE, sk,new IvParameterSpec("01234567".getBytes()));
        // A wrong key, a wrong vector or corrupted input usually surfaces here as
        // BadPaddingException when the PKCS5 padding fails its check.
        byte[] decryptedData = cs.doFinal(Base642.decode(app_key));

        return new String(decryptedData, "utf-8");

    }

}
