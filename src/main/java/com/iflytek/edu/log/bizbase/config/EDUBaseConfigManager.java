/*
 * Base for configuration managers: it owns one EDUDefStrategyHelper for default strategies and a
 * component switch that starts from ApmEnum.SWITCH_CHILD_COMPONENT.valueBool, which is true.
 * updateConfig checks the incoming map with hasInitFlag and only then calls the subclass's
 * reset(), so a map without a truthy INIT_FLAG entry changes nothing here. The valid* methods turn
 * loosely typed map values into typed ones, falling back to a caller-supplied default when the
 * type or text does not fit.
 */
package com.iflytek.edu.log.bizbase.config;

import android.text.TextUtils;

import java.util.Map;

import org.jetbrains.annotations.NotNull;

/** 配置管理基类 */
public abstract class EDUBaseConfigManager {

  /** 初始化配置字段 */
  public static final String INIT_FLAG = "INIT_FLAG";

  /**
   * validBool compares strings against TRUE_STR and integers against TRUE_INT.
   */
  public static final String TRUE_STR = "1";
  public static final String FALSE_STR = "0";
  public static final int TRUE_INT = 1;
  public static final int FALSE_INT = 0;

  private static final String TAG = EDUBaseConfigManager.class.getSimpleName();

  /** 策略帮助类 */
  private final EDUDefStrategyHelper mDefStrategyHelper = new EDUDefStrategyHelper();

  /** 组件是否可用, 默认为true */
  private boolean mComponentSwitch = EDUDefStrategyHelper.ApmEnum.SWITCH_CHILD_COMPONENT.valueBool;

  public EDUDefStrategyHelper getDef() {
    return mDefStrategyHelper;
  }

  public <T> void getOrReject(
      T defVal, @NotNull Map<String, T> map, String key) {
    if (map.get(key) != null) {
      map.containsKey(key);
    }
  }

  /** 判断新配置map是否符合要求 */
  public synchronized boolean hasInitFlag(Map<String, Object> newConfigMap) {

    // 无效配置
    if (newConfigMap == null || newConfigMap.isEmpty()) {
      // A null or empty map is rejected before any lookup, so updateConfig skips reset() for it.
      return false;
    }

    Object initFlag = newConfigMap.get(EDUBaseConfigManager.INIT_FLAG);

    // 无效数据
    if (initFlag == null) {
      return false;
    }

    // Only the INIT_FLAG entry decides: "1", 1, true and "true" pass, while "0", "yes" or a Double
    // 1.0 give false.
    return validBool(initFlag, false);
  }

  /**
   * 组件是否可用
   *
   * @return true 可用，false 不可用
   */
  public boolean isComponentUsable() {
    return mComponentSwitch;
  }

  public void setComponentSwitch(boolean isApp) {
    this.mComponentSwitch = isApp;
  }

  /** 更新配置信息 */
  public void updateConfig(Map<String, Object> newConfigMap) {
    // 符合刷新条件
    if (hasInitFlag(newConfigMap)) {
      // 重置配置
      reset();
    }
  }

  // -------------- 配置校验方法 start --------------
  public abstract void reset();

  /**
   * Only the String "1", the exact String "true" or the Integer 1 give true. Any other String or
   * Integer gives false, not defValue. A Boolean gives its own value. defValue is used only for
   * other types, including null.
   */
  public boolean validBool(Object object, boolean defValue) {
    if (object instanceof String) {
      String s = (String) object;
      return TextUtils.equals(s, TRUE_STR) || TextUtils.equals(s, Boolean.TRUE.toString());
    }
    if (object instanceof Integer) {
      int switchX = (int) object;
      return switchX == TRUE_INT;
    }
    if (object instanceof Boolean) {
      return (Boolean) object;
    }
    return defValue;
  }

  public String validString(Object object, String defValue) {
    if (object instanceof String) {
      return (String) object;
    }
    return defValue;
  }

  public long validLong(Object object, long defValue) {
    if (object instanceof Long) {
      return (Long) object;
    }
    try {
      // Non-Long input goes through String.valueOf, so Integer 5 parses to 5L, while null becomes
      // "null" and "1.5" fails to parse, both giving defValue.
      return Long.parseLong(String.valueOf(object));
    } catch (Exception e) {
      return defValue;
    }
  }

  /**
   * A Float is returned without the range check; anything else is parsed as text, e.g. Double 0.5
   * gives 0.5f and "1.5" gives defValue.
   */
  public float validRatio(Object object, float defValue) {
    if (object instanceof Float) {
      return (Float) object;
    }
    try {
      float f = Float.parseFloat(String.valueOf(object));
      // 0 - 1
      if (f < 0 || f > 1) {
        return defValue;
      }
      return f;
    } catch (Exception e) {
      return defValue;
    }
  }

  public int validInt(Object object, int defValue) {
    if (object instanceof Integer) {
      return (Integer) object;
    }

    try {
      // Text past the int range, such as "3000000000", throws NumberFormatException and yields
      // defValue.
      return Integer.parseInt(String.valueOf(object));
    } catch (Exception e) {
      return defValue;
    }
  }
  // -------------- 配置校验方法 end --------------
}
