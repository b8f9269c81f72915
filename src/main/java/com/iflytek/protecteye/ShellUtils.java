/*
 * Reads CPU details of the device. execCmd starts a shell, or su when root is asked, writes
 * commands to its input, parses each output line shaped like [name]: [value] into a map and
 * returns the value for the requested key, or an empty string. getCpuType tries the ABI list
 * property, then the single ABI property, then the os.arch system property, and returns the first
 * comma-separated entry. getCpuInfo reads fields from the first two lines of /proc/cpuinfo.
 */
package com.iflytek.protecteye;

import android.text.TextUtils;

import java.io.BufferedReader;
import java.io.Closeable;
import java.io.DataOutputStream;
import java.io.File;
import java.io.FileReader;
import java.io.IOException;
import java.io.InputStreamReader;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * shell工具
 * <p> 可用时使用 /system/bin/sh，否则使用 sh。
 */
public class ShellUtils {

  private static final String LINE_SEP = System.getProperty("line.separator");

  private static void closeCloseable(Closeable closeable) {
    if (closeable != null) {
      try {
        closeable.close();
      } catch (IOException e) {
        e.printStackTrace();
      }
    }
  }

  /**
   * @param key             "ro.product.cpu.abilist", ("ro.product.cpu.abi")
   * @param isRoot          是否以 su 执行
   * @param isNeedResultMsg 是否读取命令输出
   * @return key 对应的属性值，没有时为空串
   */
  public static String execCmd(final String key, boolean isRoot, boolean isNeedResultMsg) {
    // Each entry is written to the shell's input as its own line.
    final String[] commands = {"-c", "getprop"};
    List<String> successMsg = new ArrayList<>();

    BufferedReader successResult = null;
    BufferedReader errorResult = null;
    Process process = null;
    DataOutputStream os = null;
    try {
      final File file = new File("/system/bin/sh");
      String cmd = "sh";
      if (file.exists() && file.canExecute()) {
        cmd = file.getAbsolutePath();
      }
      // The shell starts without arguments; everything it runs comes through its standard input.
      process = Runtime.getRuntime().exec(isRoot ? "su" : cmd);
      os = new DataOutputStream(process.getOutputStream());

      for (String command : commands) {
        os.write(command.getBytes());
        os.writeBytes(LINE_SEP);
        os.flush();
      }

      // exit ends the shell after the commands, so both output readers reach end of stream.
      os.writeBytes("exit" + LINE_SEP);
      os.flush();
      // get command result

      if (isNeedResultMsg) {
        // Output is only read when isNeedResultMsg is set; otherwise successMsg stays empty and
        // the method returns an empty string.
        successResult = new BufferedReader(
                new InputStreamReader(process.getInputStream(), "UTF-8"));

        errorResult = new BufferedReader(
                new InputStreamReader(process.getErrorStream(), "UTF-8"));

        String s;
        // Standard output is drained fully before standard error is read.
        if ((s = successResult.readLine()) != null) {
          successMsg.add(s);
          while ((s = successResult.readLine()) != null) {
            successMsg.add(s);
          }
        }

        // 错误输出也并入结果
        if ((s = errorResult.readLine()) != null) {
          successMsg.add(s);
          while ((s = errorResult.readLine()) != null) {
            successMsg.add(s);
          }
        }
        // Waits for the shell to exit once its output has been read.
        process.waitFor();
      }
    } catch (Exception e) {
      e.printStackTrace();
    } finally {
      closeCloseable(os);
      closeCloseable(successResult);
      closeCloseable(errorResult);

      if (process != null) {
        process.destroy();
      }
    }

    // Example: the line [ro.product.cpu.abi]: [arm64-v8a] stores key ro.product.cpu.abi with value
    // arm64-v8a; a later duplicate key overwrites an earlier one, and an empty value is kept as
    // empty.
    Pattern re = Pattern.compile("\\[(.+)\\]: \\[(.*)\\]");
    Map<String, String> props = new HashMap<>();
    for (String propLine : successMsg) {
      Matcher m = re.matcher(propLine);
      if (m.find()) {
        props.put(m.group(1), m.group(2));
      }
    }
    String cpuAbiResult;
    if (props.containsKey(key)) {
      cpuAbiResult = props.get(key);
    } else {
      cpuAbiResult = "";
    }

    return cpuAbiResult;
  }

  public static String[] getCpuInfo() {
    String cpuInfoPath = "/proc/cpuinfo";
    String line = "";
    String[] parts;
    String[] array = {"", ""};
    BufferedReader reader = null;
    // Any read or parse failure is swallowed, leaving array with whatever was filled so far, each
    // slot starting empty.
    try {
      FileReader fr = new FileReader(cpuInfoPath);
      reader = new BufferedReader(fr, 8192);
      // Tokens from index 2 of the first line are joined with a trailing space each, so "model : A
      // B" gives "A B "; array[1] gets the third token of the second line.
      line = reader.readLine();
      parts = line.split("\\s+");
      for (int i = 2; i < parts.length; i++) {
        array[0] = array[0] + parts[i] + " ";
      }
      line = reader.readLine();
      parts = line.split("\\s+");
      array[1] += parts[2];
      reader.close();
    } catch (Exception e) {
    } finally {
      closeCloseable(reader);
    }
    return array;
  }

  /**
   * 获取当前CPU设备类型
   *
   * @return 首个 ABI，取不到时为 "unknow"
   */
  public static String getCpuType() {
    String s = null;
    s = execCmd("ro.product.cpu.abilist", false, true);

    if (TextUtils.isEmpty(s)) {
      s = execCmd("ro.product.cpu.abi", false, true);
    }

    if (TextUtils.isEmpty(s)) {
      try {
        s = System.getProperty("os.arch");
      } catch (Exception e) {
        e.printStackTrace();
      }
    }

    String[] abis = null;
    // Example: "arm64-v8a,armeabi-v7a" is trimmed and split, and "arm64-v8a" is returned.
    if (s != null && s.length() != 0) {
      s = s.trim();
      abis = s.split(",");
    }

    return (abis == null || abis.length == 0) ? "unknow" : abis[0];  //最终结果
  } //end getCpuType()

}
