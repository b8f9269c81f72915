package com.iflytek.edu.statistics.log.common;

import com.iflytek.edu.apm.base.utils.NetworkChangeReceiver;
import com.iflytek.edu.statistics.log.config.EDULogConfigManager;

/**
 * When the network comes back, uploads the stored logs and asks for the remote config again if
 * it is due.
 */
public class EDULogNetworkChangeReceiver implements NetworkChangeReceiver.OnNetworkChangeCallback {

    private static final EDULogNetworkChangeReceiver instance = new EDULogNetworkChangeReceiver();

    public static EDULogNetworkChangeReceiver getInstance() {
        return instance;
    }

    @Override
    public void onChanged() {
        EDULogConfigManager.getInstance().uploadHistoryLogs();
        EDULogConfigManager.getInstance().requestStrategyByAvailableNetWork();
    }
}
