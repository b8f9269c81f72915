/*
 * Snapshot of device and app memory figures with a one-line text dump.
 */
package com.iflytek.elpmobile.pocketplayer.model;

import java.io.Serializable;

/**
 * 描述app的内存信息
 */
public class MemoryStatus implements Serializable {

	public int memClass;
	public float deviceTotalMem;		// 设备总内存
	public float deviceAvailMem;		// 设备可用内存
	public boolean lowMemory;			// 是否低内存模式
	public double totalPss;				// 进程总内存
	public float appMaxMem;				// 该APP可占用最大内存 
	public float appTotalMem;			// 该APP已占用内存
	public float appFreeMemory;			// 该APP空闲内存
	public float appUsedMem;			// 该APP已使用内存

	@Override
	public String toString() {

		// Joins the fields with "||". The labels G for the device totals and M for the rest are
		// only appended; the numbers print as stored, so callers must fill them in those units.
		// For example, deviceTotalMem 3.5 prints as 3.5G.
		String temp = "";

		temp += "设备总内存：" + deviceTotalMem + "G||";
		temp += "设备可用内存：" + deviceAvailMem + "G||";
		temp += "是否低内存：" + lowMemory + "||";
		temp += "进程总内存：" + totalPss + "M||";
		temp += "进程最大内存：" + memClass + "M||";
		temp += "APP最大可用内存：" + appMaxMem + "M||";
		temp += "APP总内存：" + appTotalMem + "M||";
		temp += "APP可用内存：" + appFreeMemory + "M||";
		temp += "APP已使用内存：" + appUsedMem + "M";
		
		return temp;      
	}
}
