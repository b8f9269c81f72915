package com.iflytek.edu.log.agent.config;

import java.util.Collections;
import java.util.HashMap;
import java.util.Map;

/**
 * The remote config the log agent was last given; an init flag in a new config clears the old
 * values first.
 */
public class EDUAgentConfigManager extends EDUBaseConfigManager {

    private static EDUAgentConfigManager INSTANCE;

    private final Map<String, Object> mConfig = new HashMap<>();

    public static synchronized EDUAgentConfigManager getInstance() {
        if (INSTANCE == null) {
            INSTANCE = new EDUAgentConfigManager();
        }
        return INSTANCE;
    }

    @Override
    public synchronized void updateConfig(Map<String, Object> remoteMap) {
        super.updateConfig(remoteMap);
        if (remoteMap != null) {
            mConfig.putAll(remoteMap);
        }
    }

    /** The config values held now. */
    public synchronized Map<String, Object> getConfig() {
        return Collections.unmodifiableMap(new HashMap<>(mConfig));
    }

    @Override
    public synchronized void reset() {
        mConfig.clear();
        setComponentSwitch(true);
    }
}
