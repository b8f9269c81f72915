package com.iflytek.edu.log.deviceinfo.cpu;

/**
 * Reads CPU name, model and usage.
 */
public interface IObtainCpuInfoStrategy {

    String getCpuModel();

    String getCpuName();

    String getTotalCpuUsage();
}
