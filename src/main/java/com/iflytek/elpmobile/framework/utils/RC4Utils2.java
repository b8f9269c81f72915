/*
 * Implements RC4 on strings, offering encryption to raw bytes or to hex, and decryption from hex
 * or from bytes. Every public call builds a fresh key state from the key string, so the same key
 * gives the same keystream and one rc4Crypt call both encrypts and decrypts. Output from
 * encryptToHex, passed to decrypt with the same key, restores the text, since both ends convert
 * with the platform default charset.
 */
package com.iflytek.elpmobile.framework.utils;

/**
 * rc4加解密
 * 
 * @Filename RC4.java
 * 
 */
public class RC4Utils2 {

	/**
	 * 字节数组转字符串
	 * 
	 * @param bytes
	 *            字节数组
	 * @return 字符串
	 */
	private static String bytesToString(byte[] bytes) {
		StringBuffer descBuf = new StringBuffer(bytes.length);
		for (int i = 0; i < bytes.length; i++) {
			// Casting a negative byte to char sign-extends it, so -1 becomes 0xFFFF; toHexString
			// masks with 0xFF, which restores the original byte.
			descBuf.append((char) (bytes[i]));
		}

		return descBuf.toString();
	}

	/**
	 * 字符串转十六进制字符串（每个字符取低8位，转为两位十六进制）
	 * 
	 * @param source
	 *            源字符串
	 * @return 转换结果
	 */
	private static String toHexString(String source) {
		String hexString = "";
		String temp = "";
		for (int i = 0; i < source.length(); i++) {
			temp = Integer.toHexString(source.charAt(i) & 0xFF);
			if (temp.length() == 1) {
				// Padding gives each byte exactly two lowercase hex characters, so 10 becomes
				// "0a".
				temp = "0" + temp;
			}
			hexString += temp;
		}
		return hexString;
	}

	/**
	 * 两字节十六进制字符串转字节
	 * 
	 * @param src0
	 *            高字节字符
	 * @param src1
	 *            低字节字符
	 * @return 字节
	 */
	private static byte hexPairToByte(byte src0, byte src1) {
		byte tmp0 = Byte.decode("0x" + new String(new byte[] { src0 }))
				.byteValue();
		tmp0 = (byte) (tmp0 << 4);

		byte tmp1 = Byte.decode("0x" + new String(new byte[] { src1 }))
				.byteValue();
		// The high nibble was shifted left by 4, so its low bits are zero and XOR acts as OR: '4'
		// and 'a' give 0x40 ^ 0x0a = 0x4a.
		return (byte) (tmp0 ^ tmp1);
	}

	/**
	 * 十六进制字符串（两个字作为一个字节转换）转字节数组，奇数字节串最后一个字符会被丢失
	 * 
	 * @param src
	 *            十六进制字符串
	 * @return 字节数组
	 */
	private static byte[] hexToBytes(String src) {
		byte[] result = new byte[src.length() / 2];
		byte[] bytes = src.getBytes();
		int j = 0;
		for (int i = 0; i < result.length; i++) {
			result[i] = hexPairToByte(bytes[j * 2], bytes[j * 2 + 1]);
			j++;
		}

		return result;
	}

	/**
	 * 初始化rc4密钥
	 * 
	 * @param keyStr
	 *            key字符串
	 * 
	 * @return 处理后的密钥
	 */
	private static byte[] initKeyState(String keyStr) {
		byte[] key = keyStr.getBytes();
		if (key == null || key.length == 0) {
			return null;
		}

		byte[] keyState = new byte[256];
		for (int i = 0; i < keyState.length; i++) {
			keyState[i] = (byte) i;
		}

		int i, j, t;
		i = j = t = 0;
		for (i = 0; i < 256; i++) {
			// In this key-scheduling pass, j accumulates the key byte and the state byte mod 256
			// and the two entries swap, turning the identity table into a key-dependent
			// permutation.
			j = (j + (key[t++] & 0xFF) + (keyState[i] & 0xFF)) & 0xFF;
			byte temp = keyState[i];
			keyState[i] = keyState[j];
			keyState[j] = temp;

			// t wraps over the key, so short keys repeat; with a 3-byte key it runs 0, 1, 2, 0 and
			// so on.
			t = t % key.length;
		}
		return keyState;
	}

	/**
	 * 使用RC4算法加解密
	 * 
	 * @param source
	 *            源数据
	 * @param key
	 *            密钥字符串
	 * 
	 * @return 源数据的加密或解密结果
	 */
	private static byte[] rc4Crypt(byte[] source, String key) {
		byte[] keyState = RC4Utils2.initKeyState(key);

		byte[] target = new byte[source.length];

		int i = 0;
		int j = 0;
		int t = 0;
		for (int sourceIdx = 0; sourceIdx < source.length; sourceIdx++) {
			i = (i + 1) & 0xFF;
			// Each output byte advances i, moves j by the state entry, swaps the two entries and
			// XORs the source with the entry at their sum mod 256. The swaps change keyState, so
			// it must be rebuilt for each call.
			j = (j + (keyState[i] & 0xFF)) & 0xFF;
			// 交换索引
			byte temp = keyState[i];
			keyState[i] = keyState[j];
			keyState[j] = temp;
			t = (keyState[i] & 0xFF) + (keyState[j] & 0xFF);
			t = t & 0xFF;

			target[sourceIdx] = (byte) (keyState[t] ^ source[sourceIdx]);
		}

		return target;
	}

	/**
	 * @param source
	 * @param key
	 * @return byte 加密结果
	 */
	public static byte[] encryptToBytes(String source, String key) {
		if (source == null || key == null) {
			return null;
		}

		return rc4Crypt(source.getBytes(), key);
	}

	/**
	 * rc4解密
	 * 
	 * @param source
	 * @param key
	 * @return 解密结果，失败时返回null
	 */
	public static String decrypt(String source, String key) {
		if (source == null || key == null) {
			return null;
		}

		try {
			byte[] byteSource = hexToBytes(source);
			byteSource = rc4Crypt(byteSource, key);
			// Any exception from hex parsing, such as a non-hex character rejected by Byte.decode,
			// lands in the catch, and null is returned.
			String target = new String(byteSource);
			return target;
		} catch (Exception e) {
		}
		return null;
	}

	/**
	 * rc4解密
	 * 
	 * @param byteSource
	 * @param key
	 * @return 解密结果
	 */
	public static String decryptBytes(byte[] byteSource, String key) {
		if (byteSource == null || key == null) {
			return null;
		}

		byte[] byteTarget = RC4Utils2.rc4Crypt(byteSource, key);
		return new String(byteTarget);
	}

	/**
	 * @param byteSource
	 * @param key
	 * @return String 加密结果
	 */
	public static String encryptToHex(String byteSource, String key) {
		if (byteSource == null || key == null) {
			return null;
		}

		byte[] byteTarget = encryptToBytes(byteSource, key);

		return toHexString(bytesToString(byteTarget));
	}

}
