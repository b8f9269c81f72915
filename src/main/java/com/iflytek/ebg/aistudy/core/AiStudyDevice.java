package com.iflytek.ebg.aistudy.core;

import android.content.Context;
import android.os.Build;

import com.iflytek.easytrans.watchcore.utils.DeviceModelChecker;

/**
 * The devices the app knows by their Build.MODEL, each with its category. A model that is not
 * listed is an ordinary phone or tablet (BYOD).
 */
public enum AiStudyDevice {
    X1("X1", AiStudyDeviceType.C),
    X2("X2", AiStudyDeviceType.C),
    X2ProPlus("X2ProPlus", AiStudyDeviceType.C),
    Z1("Z1", AiStudyDeviceType.C),
    Q1("Q1", AiStudyDeviceType.C),
    Q10("Q10", AiStudyDeviceType.C),
    CTG2_0("CTG2.0", AiStudyDeviceType.C),
    C6STU("C6STU", AiStudyDeviceType.C),
    C6ET("C6ET", AiStudyDeviceType.C),
    C6PLUSSTU("C6PLUSSTU", AiStudyDeviceType.C),
    C6PLUSTCH("C6PLUSTCH", AiStudyDeviceType.C),
    C6MAXTCH("C6MAXTCH", AiStudyDeviceType.C),
    C8STU("C8STU", AiStudyDeviceType.C),
    C8PLUSSTU("C8PLUSSTU", AiStudyDeviceType.C),
    C8PLUSTCH("C8PLUSTCH", AiStudyDeviceType.C),
    CITY_100("CITY_100", AiStudyDeviceType.CITY_100),
    AFTER_CLASS("TYE100-AfterClass", AiStudyDeviceType.AFTER_CLASS),
    EINK("", AiStudyDeviceType.EINK),
    BYOD("", AiStudyDeviceType.BYOD);

    private final String model;
    private final AiStudyDeviceType type;

    AiStudyDevice(String model, AiStudyDeviceType type) {
        this.model = model;
        this.type = type;
    }

    public String getModel() {
        return model;
    }

    public AiStudyDeviceType getType() {
        return type;
    }

    /**
     * The device this app runs on; the context is not needed to tell it.
     */
    public static AiStudyDevice getDevice(Context context) {
        return getDeviceByModel(Build.MODEL);
    }

    public static AiStudyDevice getDeviceByModel(String model) {
        for (AiStudyDevice device : values()) {
            if (!device.model.isEmpty() && device.model.equals(model)) {
                return device;
            }
        }
        if (DeviceModelChecker.isKnownDevice()) {
            return EINK;
        }
        return BYOD;
    }
}
