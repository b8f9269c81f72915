/*
 * Implements the RC4 stream cipher over byte arrays with a string key. createKeyState builds a
 * 256-byte permutation from the key, and crypt XORs each input byte with the next keystream byte.
 * XOR with the same keystream undoes itself, so one routine serves both directions. encryptToHex
 * emits lowercase hex, and decrypt parses such hex back to bytes before running crypt.
 */
package com.iflytek.elpmobile.aliyun.crypto;

public class Rc4Cipher {
    private static String bytesToString(byte[] buff) {
        StringBuffer re = new StringBuffer(buff.length);

        for (int i = 0; i < buff.length; i++) {
            re.append((char) buff[i]);
        }

        return re.toString();
    }

    /**
     * Returns null for null arguments and for any failure, such as a non-hex digit. The result is
     * decoded with the platform default charset.
     */
    public static String decrypt(String decryptText, String key) {
        if (decryptText == null || key == null) {
            return null;
        }

        try {
            return new String(crypt(hexToBytes(decryptText), key));
        } catch (Exception e) {
            return null;
        }
    }

    public static String encryptToString(byte[] data, String key) {
        if (data == null || key == null) {
            return null;
        }

        return bytesToString(crypt(data, key));
    }

    public static byte[] encrypt(String plaintext, String key) {
        if (plaintext == null || key == null) {
            return null;
        }

        return crypt(plaintext.getBytes(), key);
    }

    public static String encryptToHex(String plaintext, String key) {
        if (plaintext == null || key == null) {
            return null;
        }

        return toHexString(bytesToString(encrypt(plaintext, key)));
    }

    /**
     * Parses each ASCII hex digit with Byte.decode and combines them, e.g. '3' and 'f' give (3<<4)
     * ^ 15 = 0x3F.
     */
    private static byte hexPairToByte(byte by1, byte by2) {
        char r;
        char c1;

        r = (char) Byte.decode("0x" + new String(new byte[]{by1}))
                .byteValue();
        r = (char) (r << 4);

        c1 = (char) Byte.decode("0x" + new String(new byte[]{by2}))
                .byteValue();

        return (byte) (r ^ c1);
    }

    /**
     * An odd-length input drops its final digit, since len rounds down.
     */
    private static byte[] hexToBytes(String hexString) {
        int len = hexString.length() / 2;

        byte[] result = new byte[len];
        byte[] src = hexString.getBytes();

        for (int i = 0; i < len; i++) {
            result[i] = hexPairToByte(src[2 * i], src[2 * i + 1]);
        }

        return result;
    }

    private static byte[] createKeyState(String key) {
        byte[] keyBytes = key.getBytes();
        byte[] keyState = new byte[256];

        for (int i = 0; i < keyState.length; i++) {
            keyState[i] = (byte) i;
        }

        // An empty key returns null here, so crypt throws NullPointerException on non-empty text;
        // only decrypt catches it.
        if (keyBytes == null || keyBytes.length == 0) {
            return null;
        }

        int index1 = 0;
        int index2 = 0;

        for (int i = 0; i < keyState.length; i++) {
            index2 = ((keyBytes[index1] & 0xff) + (keyState[i] & 0xff) + index2) & 0xff;

            byte tmp = keyState[i];
            keyState[i] = keyState[index2];
            keyState[index2] = tmp;

            index1 = (index1 + 1) % keyBytes.length;
        }

        return keyState;
    }

    private static byte[] crypt(byte[] text, String key) {

        int x = 0;
        int y = 0;

        // The state is rebuilt on each call, so every call starts the keystream from its beginning
        // and calls do not affect each other.
        byte[] keyState = createKeyState(key);
        byte[] codetext = new byte[text.length] ;

        for (int i = 0; i < text.length; i++) {
            x = (x + 1) & 0xff;

            y = ((keyState[x] & 0xff) + y) & 0xff;

            byte tmp = keyState[x];
            keyState[x] = keyState[y];
            keyState[y] = tmp;

            int xorIndex = ((keyState[x] & 0xff) + (keyState[y] & 0xff)) & 0xff;

            byte b = text[i];

            codetext[i] = (byte) (b ^ keyState[xorIndex]);
        }

        return codetext;
    }

    private static String toHexString(String str) {
        String hexString = "";

        for (int i = 0; i < str.length(); i++) {
            int ch = str.charAt(i) & 0xff;

            String strCh = Integer.toHexString(ch);

            if (strCh.length() == 1) {
                strCh = "0" + strCh;
            }

            hexString = hexString + strCh;
        }

        return hexString;
    }
}
