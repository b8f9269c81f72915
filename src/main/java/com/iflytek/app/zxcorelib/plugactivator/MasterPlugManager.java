package com.iflytek.app.zxcorelib.plugactivator;

/**
 * The application's entry to the plugin registry: cooperators and lifecycles all go to
 * PlugManager, which dispatches to them.
 */
public class MasterPlugManager {

    private static final MasterPlugManager instance = new MasterPlugManager();

    public static MasterPlugManager getInstance() {
        return instance;
    }

    public void registerPlugRules(int plugId, ModuleCooperator plug) {
        PlugManager.getInstance().registerPlug(plugId, plug);
    }

    /**
     * The plugin is initialised by the caller; it is kept here to be destroyed with the others.
     */
    public void registerPlug(PluginLifecycle plug) {
        PlugManager.getInstance().addDestroyable(plug);
    }
}
