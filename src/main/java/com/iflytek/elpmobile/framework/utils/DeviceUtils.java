/*
 * Reads the first 1024 bytes of /proc/cpuinfo and turns them into CPU descriptions. readCpuInfo
 * parses the text into a CPUInfo holding type and feature bit flags, a count, BogoMIPS and the
 * maximum frequency from sysfs, and the getters map those flags to names such as "armv7" or
 * "neon". getCpuArchAndFeatures takes a separate path, matching substrings directly in the raw
 * text from readCpuInfoText. getLocalIpAddress walks the network interfaces. I/O failures are
 * printed and turned into "unknown", null or 0 instead of being thrown.
 */
package com.iflytek.elpmobile.framework.utils;

import android.content.Context;

import java.io.BufferedReader;
import java.io.FileReader;
import java.io.IOException;
import java.io.RandomAccessFile;
import java.io.Serializable;
import java.net.InetAddress;
import java.net.NetworkInterface;
import java.net.SocketException;
import java.util.Enumeration;

public class DeviceUtils {

	private final static String cpuMaxFreqPath = "/sys/devices/system/cpu/cpu0/cpufreq/cpuinfo_max_freq";

	/**
	 * NEON is tested first, so text listing both neon and vfp reports "neon". Only one name is
	 * returned even when several feature bits are set.
	 */
	public static String getCpuFeatureName() {
		CPUInfo info = readCpuInfo();
		String feature = "unknown";
		if (info == null) {
			return feature;
		}
		if ((info.mCPUFeature & CPUInfo.CPU_FEATURE_NEON) == CPUInfo.CPU_FEATURE_NEON) {
			feature = "neon";
		} else if ((info.mCPUFeature & CPUInfo.CPU_FEATURE_VFP) == CPUInfo.CPU_FEATURE_VFP) {
			feature = "vfp";
		} else if ((info.mCPUFeature & CPUInfo.CPU_FEATURE_VFPV3) == CPUInfo.CPU_FEATURE_VFPV3) {
			feature = "vfpv3";
		}
		return feature;
	}

	public static String getCpuArch() {
		CPUInfo info = readCpuInfo();
		return info == null ? "unknown" : getCpuArchFromInfo(info);
	}

	/**
	 * Checks run from the oldest to the newest architecture, so the lowest set bit wins.
	 * parseCpuInfo sets exactly one type, so this order only matters for CPUInfo objects built by
	 * hand. CPU_TYPE_UNKNOWN (0) matches nothing and gives "unknown".
	 */
	public static String getCpuArchFromInfo(CPUInfo info) {
		String arch = "unknown";
		if ((info.mCPUType & CPUInfo.CPU_TYPE_ARMV5TE) == CPUInfo.CPU_TYPE_ARMV5TE) {
			arch = "armv5";
		} else if ((info.mCPUType & CPUInfo.CPU_TYPE_ARMV6) == CPUInfo.CPU_TYPE_ARMV6) {
			arch = "armv6";
		} else if ((info.mCPUType & CPUInfo.CPU_TYPE_ARMV7) == CPUInfo.CPU_TYPE_ARMV7) {
			arch = "armv7";
		} else if ((info.mCPUType & CPUInfo.CPU_TYPE_ARMV8) == CPUInfo.CPU_TYPE_ARMV8) {
			arch = "arm64-v8a";
		}
		return arch;
	}

	public static CPUInfo readCpuInfo() {
		String cpuInfo = "";
		RandomAccessFile randomAccessFile = null;
		try {
			// Text beyond 1024 bytes is never seen, so later lines of the file are not parsed.
			byte[] bytes = new byte[1024];
			randomAccessFile = new RandomAccessFile(
					"/proc/cpuinfo", "r");
			randomAccessFile.read(bytes);
			cpuInfo = new String(bytes);
			// Bytes that read() did not fill stay zero, so the string is cut at the first NUL to
			// drop that padding.
			int index = cpuInfo.indexOf(0);
			if (index != -1) {
				cpuInfo = cpuInfo.substring(0, index);
			}
		} catch (Exception e) {
			cpuInfo = "";
			e.printStackTrace();
		} finally {
			if (randomAccessFile != null) {
				try {
					randomAccessFile.close();
				} catch (IOException e) {
					e.printStackTrace();
				}
			}
		}

		// An empty string from a failed read makes parseCpuInfo return null, which is returned as
		// is.
		CPUInfo info = parseCpuInfo(cpuInfo);
		if(info != null)
		{
			info.mCPUMaxFreq = readMaxCpuFreq();
			return info;
		}
		else
		{
			return null;
		}
	}

	/**
	 * Parses the first line of the sysfs file as an int, or returns 0 if the file is missing or
	 * empty.
	 */
	private static int readMaxCpuFreq() {
		int maxFreq = 0;
		try {
			FileReader reader = new FileReader(cpuMaxFreqPath);
			BufferedReader br = new BufferedReader(reader);
			try {
				String str = br.readLine();
				if (str != null) {
					maxFreq = Integer.parseInt(str.trim());
				}
			} catch (IOException e) {
				e.printStackTrace();
			} finally {
				try {
					reader.close();
				} catch (IOException e) {
					e.printStackTrace();
				}
				try {
					br.close();
				} catch (IOException e) {
					e.printStackTrace();
				}
			}
		} catch (IOException ex) {
			ex.printStackTrace();
		}
		return maxFreq;
	}

	private static CPUInfo parseCpuInfo(String infoText) {
		if (infoText == null || "".equals(infoText)) {
			return null;
		}
		// These defaults stay for every field the text does not mention: unknown type and
		// features, count 1, BogoMIPS 0.
		CPUInfo info = new CPUInfo();
		info.mCPUType = CPUInfo.CPU_TYPE_UNKNOWN;
		info.mCPUFeature = CPUInfo.CPU_FEATURE_UNKNOWS;
		info.mCPUCount = 1;
		info.mBogoMips = 0;
		if (infoText.contains("ARMv5")) {
			info.mCPUType = CPUInfo.CPU_TYPE_ARMV5TE;
		} else if (infoText.contains("ARMv6")) {
			info.mCPUType = CPUInfo.CPU_TYPE_ARMV6;
		} else if (infoText.contains("ARMv7")) {
			info.mCPUType = CPUInfo.CPU_TYPE_ARMV7;
		} else if (infoText.contains("ARMv8")) {
			info.mCPUType = CPUInfo.CPU_TYPE_ARMV8;
		}
		if (infoText.contains("neon")) {
			info.mCPUFeature |= CPUInfo.CPU_FEATURE_NEON;
		}
		if (infoText.contains("vfpv3")) {
			info.mCPUFeature |= CPUInfo.CPU_FEATURE_VFPV3;
		}
		// The leading space stops a match inside a longer token, but a space-preceded "vfpv3" also
		// contains " vfp", so it sets both the VFP and VFPV3 bits.
		if (infoText.contains(" vfp")) {
			info.mCPUFeature |= CPUInfo.CPU_FEATURE_VFP;
		}
		String lines[] = infoText.split("\n");
		for (String line : lines) {
			// The value after ": " on a "CPU variant" line is stored as the count. Integer.decode
			// accepts hex, so "CPU variant\t: 0x3" gives 3, and 0 or unparsable text falls back to
			// 1. Unlike BogoMIPS the text is not trimmed, so trailing spaces also give 1. A later
			// matching line overwrites an earlier one.
			if (line.contains("CPU variant")) {
				int pos = line.indexOf(": ");
				if (pos >= 0) {
					pos = pos + 2;
					String v = line.substring(pos);
					try {
						info.mCPUCount = Integer.decode(v);
						if (info.mCPUCount == 0) {
							info.mCPUCount = 1;
						}
					} catch (NumberFormatException e) {
						info.mCPUCount = 1;
					}
				}
			} else if (line.contains("BogoMIPS")) {
				int pos = line.indexOf(": ");
				if (pos >= 0) {
					pos = pos + 2;
					try {
						// For example "BogoMIPS\t: 38.40" gives 38.4. Each later BogoMIPS line
						// overwrites the value, so the last one read wins.
						info.mBogoMips = Double.parseDouble(line.substring(pos).trim());
					} catch (NumberFormatException e) {
						info.mBogoMips = 0;
					}
				}
			}
		}
		return info;
	}
	
	
	public static String readCpuInfoText() {
		// On an x86 ABI this returns "Intel" without reading the file, and getCpuArchAndFeatures
		// maps that to "x86".
		if(android.os.Build.CPU_ABI.equalsIgnoreCase("x86"))
		{
			return "Intel";
		}
		String infoText = "";
		RandomAccessFile randomAccessFile = null;
		try {
			byte[] bytes = new byte[1024];
			randomAccessFile = new RandomAccessFile(
					"/proc/cpuinfo", "r");
			randomAccessFile.read(bytes);
			infoText = new String(bytes);
			int f = infoText.indexOf(0);
			if (f != -1) {
				infoText = infoText.substring(0, f);
			}
		} catch (IOException ex) {
			ex.printStackTrace();
			infoText = "";
		} finally {
			if (randomAccessFile != null) {
				try {
					randomAccessFile.close();
				} catch (IOException e) {
					e.printStackTrace();
				}
			}
		}
		return infoText;
	}
	
	/**
	 * Works on the raw text rather than on CPUInfo, so it can report x86 and always adds a feature
	 * suffix. Text with "ARMv7" and "neon" gives "armv7_neon", and "Intel" gives "x86_none".
	 * "unknown" is returned only when no architecture matches.
	 */
	public static String getCpuArchAndFeatures() {
		String cpuInfo = readCpuInfoText();
		String archName = "";
		if(cpuInfo.contains("ARMv5")) {
			archName = "armv5";
		}
		else if(cpuInfo.contains("ARMv6")) {
			archName = "armv6";
		}
		else if(cpuInfo.contains("ARMv7")) {
			archName = "armv7";
		}
		else if(cpuInfo.contains("ARMv8")) {
			archName = "arm64-v8a";
		}
		else if(cpuInfo.contains("Intel")) {
			archName = "x86";
		}
		else {
			return "unknown";
		}
		
		String feature = "_none";
		if(cpuInfo.contains("neon")) {
			feature = "_neon";
		} else if (cpuInfo.contains("vfpv3")) {
			feature = "_vfpv3";
		} else if (cpuInfo.contains(" vfp")) {
			feature = "_vfp";
		}
		
		return archName + feature;
	}
	

	/**
	 * Each non-loopback address on each interface overwrites the previous one, so the result is
	 * the last one enumerated, IPv4 or IPv6. It is null when there are none or the query throws
	 * SocketException.
	 */
	public static String getLocalIpAddress(Context context) {
		try {
			String address = null;
			for (Enumeration<NetworkInterface> en = NetworkInterface
					.getNetworkInterfaces(); en.hasMoreElements();) {
				NetworkInterface intf = en.nextElement();
				for (Enumeration<InetAddress> enumIpAddr = intf.getInetAddresses(); enumIpAddr
						.hasMoreElements();) {
					InetAddress inetAddress = enumIpAddr.nextElement();
					if (!inetAddress.isLoopbackAddress()) {
						address = inetAddress.getHostAddress().toString();
					}
				}
			}
			return address;
		} catch (SocketException ex) {
		}

		return null;
	}

	/**
	 * The type and feature constants are distinct bits (1, 0x10, 0x100, 0x1000), so they can be
	 * OR-ed into mCPUType and mCPUFeature and tested with a mask. 0 means none.
	 */
	public static class CPUInfo implements Serializable {
		public static final int CPU_TYPE_UNKNOWN = 0;
		public static final int CPU_TYPE_ARMV5TE = 1;
		public static final int CPU_TYPE_ARMV6 = 0x10;
		public static final int CPU_TYPE_ARMV7 = 0x100;
		public static final int CPU_TYPE_ARMV8 = 0x1000;
		public static final int CPU_FEATURE_UNKNOWS = 0;
		public static final int CPU_FEATURE_VFP = 1;
		public static final int CPU_FEATURE_VFPV3 = 0x10;
		public static final int CPU_FEATURE_NEON = 0x100;
		public int mCPUType;
		public int mCPUCount;
		public int mCPUFeature;
		public double mBogoMips;
		/**
		 * Set by readCpuInfo from readMaxCpuFreq, and 0 when that file can't be read.
		 */
		public long mCPUMaxFreq;

		public String toString() {
			return "CPUInfo{" + "mCPUType=" + mCPUType + "mCPUTypeName=" + DeviceUtils.getCpuArchFromInfo(this) + ", mCPUCount="
					+ mCPUCount + ", mCPUFeature=" + mCPUFeature
					+ ", mBogoMips=" + mBogoMips + ", mCPUMaxFreq="
					+ mCPUMaxFreq + '}';
		}
	}
}
