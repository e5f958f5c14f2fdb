package com.briritec.android;

import android.os.Process;
import android.util.Base64;
import android.util.Log;

import java.security.InvalidKeyException;
import java.security.SecureRandom;

import javax.crypto.Cipher;
import javax.crypto.KeyGenerator;
import javax.crypto.SecretKey;
import javax.crypto.spec.SecretKeySpec;

import lombok.SneakyThrows;

/**
 * this class use for handle cipher progress
 */
public final class CipherUtil {

    @SneakyThrows
    private static Cipher createCipher(boolean encrypt, SecretKeySpec keySpec) {
        Cipher cipher = null;
        try {
            cipher = Cipher.getInstance(strings[2]);
            cipher.init(encrypt ? Cipher.ENCRYPT_MODE : Cipher.DECRYPT_MODE, keySpec);
        } catch (InvalidKeyException e) {
            Log.e(strings[4], strings[7]);
            Process.killProcess(Process.myPid());
            cipher = null;
        }
        return cipher;
    }

    public static SecretKey generateKey() {
        SecretKey key;
        try {
            SecureRandom random = new SecureRandom();
            KeyGenerator generator = KeyGenerator.getInstance(strings[1]);
            generator.init(random);
            key = generator.generateKey();
        } catch (Exception e) {
            byte[] decoded = Base64.decode(strings[0], Base64.URL_SAFE);
            key = new SecretKeySpec(decoded, strings[1]);
        }
        return key;
    }

    private static SecretKeySpec createKeySpec(String string) {
        byte[] decoded = Base64.decode(string, Base64.URL_SAFE);
        return new SecretKeySpec(decoded, strings[3]);
    }

    @SneakyThrows
    public static byte[] decryptString(String string, String keyString) {
        byte[] bytesToDecrypt = string.getBytes(strings[6]);
        return decrypt(Base64.decode(bytesToDecrypt, Base64.URL_SAFE), keyString);
    }

    @SneakyThrows
    public static byte[] encrypt(byte[] byteArray, String keyString) {
        SecretKeySpec keySpec = createKeySpec(keyString);
        Cipher cipher = createCipher(true, keySpec);
        return cipher.doFinal(byteArray);
    }

    public static String generateKeyString() {
        String keyString;
        try {
            SecretKey key = generateKey();
            keyString = Base64.encodeToString(key.getEncoded(), Base64.URL_SAFE);
        } catch (Exception e) {
            keyString = strings[5];
        }
        return keyString;
    }

    @SneakyThrows
    public static byte[] decrypt(byte[] byteData, String keyString) {
        SecretKeySpec keySpec = createKeySpec(keyString);
        Cipher cipher = createCipher(false, keySpec);
        return cipher.doFinal(byteData);
    }

    public static String encryptToString(byte[] byteArray, String keyString) {
        byte[] bytes = encrypt(byteArray, keyString);
        return Base64.encodeToString(bytes, Base64.URL_SAFE);
    }

    private static final String[] strings;

    // decodes the packed string table: each segment is prefixed by its length char
    static {
        String[] decoded = new String[8];
        int count = 0;
        String packed = "";
        int packedLength = "".length();
        char segmentLength = '\u0016';
        int position = -1;
        boolean secondPart = false;
        while (true) {
            int start = position + 1;
            char[] chars = packed.substring(start, start + segmentLength).toCharArray();
            int index = 0;
            do {
                int key;
                switch (index % 7) {
                    case 0:
                        key = 66;
                        break;
                    case 1:
                        key = 93;
                        break;
                    case 2:
                        key = 50;
                        break;
                    case 3:
                        key = 7;
                        break;
                    case 4:
                        key = 122;
                        break;
                    case 5:
                        key = 48;
                        break;
                    default:
                        key = 102;
                        break;
                }
                chars[index] = (char) (key ^ chars[index]);
                index++;
            } while (index < chars.length);
            decoded[count++] = new String(chars).intern();
            position = start + segmentLength;
            if (position < packedLength) {
                segmentLength = packed.charAt(position);
                continue;
            }
            if (secondPart) {
                break;
            }
            // the remaining entries are packed in a second literal
            packed = "";
            packedLength = "".length();
            segmentLength = '\u0005';
            position = -1;
            secondPart = true;
        }
        strings = decoded;
    }
}
