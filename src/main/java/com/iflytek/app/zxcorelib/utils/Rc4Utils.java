/*
 * Encrypts and decrypts text with the RC4 stream cipher, moving between strings, raw bytes and
 * lowercase hex. Each public method returns null if either argument is null and otherwise goes
 * through crypt, which rebuilds the key schedule from the key on every call, so no state is kept
 * between calls. Because crypt XORs the data with a keystream, one routine serves both directions:
 * under the same default charset, decrypt(encryptToHex(text, key), key) gives back text.
 */
package com.iflytek.app.zxcorelib.utils;

/**
 * RC4 stream cipher helpers.
 */
public class Rc4Utils {
    /**
     * Widens each byte to one char with no charset decoding; negative bytes become chars above
     * 0xFF, which toHex masks back to their low eight bits.
     */
    private static String bytesToString(byte[] bytes) {
        StringBuffer buffer = new StringBuffer(bytes.length);

        for(int index = 0; index < bytes.length; ++index) {
            buffer.append((char)bytes[index]);
        }

        return buffer.toString();
    }

    public static String decrypt(String hex, String key) {
        if (hex != null && key != null) {
            // A non-hex character makes Byte.decode throw, and that exception ends here as a null
            // result.
            try {
                return new String(crypt(hexToBytes(hex), key));
            } catch (Exception e) {
                return null;
            }
        } else {
            return null;
        }
    }

    public static String decryptToString(byte[] data, String key) {
        return data != null && key != null ? bytesToString(crypt(data, key)) : null;
    }

    public static byte[] encrypt(String text, String key) {
        return text != null && key != null ? crypt(text.getBytes(), key) : null;
    }

    public static String encryptToHex(String text, String key) {
        return text != null && key != null ? toHex(bytesToString(encrypt(text, key))) : null;
    }

    private static byte[] hexToBytes(String hex) {
        // An odd-length string drops its last character, so "a3f" yields the single byte 0xA3.
        int length = hex.length() / 2;
        byte[] result = new byte[length];
        byte[] hexBytes = hex.getBytes();

        for(int index = 0; index < length; ++index) {
            result[index] = hexPairToByte(hexBytes[index * 2], hexBytes[index * 2 + 1]);
        }

        return result;
    }

    private static byte[] createKeyState(String key) {
        byte[] keyBytes = key.getBytes();
        byte[] state = new byte[256];

        for(int index = 0; index < 256; ++index) {
            state[index] = (byte)index;
        }

        if (keyBytes != null && keyBytes.length != 0) {
            int keyIndex = 0;
            int swapIndex = 0;

            for(int index = 0; index < 256; ++index) {
                // Key scheduling: j = (j + S[i] + key[i mod key length]) mod 256, with & 255
                // reading the signed bytes as 0..255.
                swapIndex = swapIndex + (state[index] & 255) + (keyBytes[keyIndex] & 255) & 255;
                byte temp = state[index];
                state[index] = state[swapIndex];
                state[swapIndex] = temp;
                keyIndex = keyIndex + 1;
                keyIndex = keyIndex % keyBytes.length;
            }

            return state;
        } else {
            return null;
        }
    }

    private static byte[] crypt(byte[] data, String key) {
        byte[] state = createKeyState(key);
        byte[] result = new byte[data.length];
        if (state != null) {
            int first = 0;
            int second = 0;

            for(int index = 0; index < data.length; ++index) {
                first = first + 1;
                first = first & 255;
                second = second + (state[first] & 255) & 255;
                byte temp = state[first];
                state[first] = state[second];
                state[second] = temp;
                // The signed bytes are summed, but & 255 keeps only the low eight bits, which
                // equal the unsigned sum mod 256; e.g. -1 + 2 and 255 + 2 both give 1.
                int streamIndex = state[first] + state[second] & 255;
                result[index] = (byte)(data[index] ^ state[streamIndex]);
            }
        }

        return result;
    }

    private static String toHex(String text) {
        int index = 0;

        String result;
        String part;
        for(result = ""; index < text.length(); ++index) {
            part = Integer.toHexString(text.charAt(index) & 255);
            if (part.length() == 1) {
                part = "0" + part;
            }

            result = result + part;
        }

        return result;
    }

    private static byte hexPairToByte(byte high, byte low) {
        // Byte.decode turns one hex digit into 0..15; for 'a' and '3' this gives 10 << 4 = 160,
        // XOR 3 = 163, stored as byte -93.
        char highValue = (char)(Byte.decode("0x" + new String(new byte[]{high})).byteValue());
        char lowValue = (char)(Byte.decode("0x" + new String(new byte[]{low})).byteValue());
        highValue = (char)(highValue << 4);
        return (byte)(highValue ^ lowValue);
    }
}
