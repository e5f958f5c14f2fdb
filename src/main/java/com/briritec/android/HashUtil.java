package com.briritec.android;

import java.security.MessageDigest;
import java.util.Formatter;

/**
 * this class use for handle hash of a string
 */
final class HashUtil {

    static String hashString(String data) {
        String hashString = null;
        try {
            MessageDigest md = MessageDigest.getInstance(strings[1]);
            md.reset();
            byte[] messageDigest = md.digest(data.getBytes(strings[9]));
            hashString = formatHex(messageDigest);
        } catch (Exception e) {
            BriritecLogger.error(strings[0] + data.substring(0, 6) + strings[2], e);
        }
        return hashString;
    }

    static String toHex(byte[] bytes) {
        StringBuilder builder = new StringBuilder();
        for (byte b : bytes) {
            builder.append(Integer.toString((b & 255) + 256, 16).substring(1));
        }
        return builder.toString();
    }

    static String hashStringWithCharset(String data) {
        String hashString = null;
        try {
            MessageDigest md = MessageDigest.getInstance(strings[6]);
            md.reset();
            byte[] messageDigest = md.digest(data.getBytes(strings[5]));
            hashString = formatHex(messageDigest);
        } catch (Exception e) {
            BriritecLogger.error(strings[0] + data.substring(0, 6) + strings[7], e);
        }
        return hashString;
    }

    private static String formatHex(byte[] bytes) {
        Formatter formatter = new Formatter();

        for (byte b : bytes)
            formatter.format(strings[8], b);

        String hashString = formatter.toString();
        formatter.close();
        return hashString;
    }

    static String hashStringDefaultCharset(String data) {
        String hashString = null;
        try {
            MessageDigest md = MessageDigest.getInstance(strings[3]);
            md.update(data.getBytes());
            byte[] digest = md.digest();
            hashString = toHex(digest);
        } catch (Exception e) {
            BriritecLogger.error(strings[4] + data.substring(0, 6) + strings[10], e);
        }
        return hashString;
    }

    static String randomizeLetters(String data) {
        String randomizeLetter = "";
        for (int i = 0; i < data.length(); i++) {
            char c = (char) ((int) (Math.random() * 26) + 'a');
            randomizeLetter += data.replace(data.charAt(i), c).charAt(i);
        }
        return randomizeLetter;
    }

    private static final String[] strings;

    // decodes the packed string table: each segment is prefixed by its length char
    static {
        String[] decoded = new String[11];
        int count = 0;
        String packed = "";
        int packedLength = "".length();
        char segmentLength = '\u000e';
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
                        key = 96;
                        break;
                    case 1:
                        key = 73;
                        break;
                    case 2:
                        key = 5;
                        break;
                    case 3:
                        key = 7;
                        break;
                    case 4:
                        key = 95;
                        break;
                    case 5:
                        key = 32;
                        break;
                    default:
                        key = 2;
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
