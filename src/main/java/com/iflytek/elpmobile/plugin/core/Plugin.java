package com.iflytek.elpmobile.plugin.core;

/**
 * A part added to the plugin manager; one that is also a PluginListener is told about loads.
 */
public interface Plugin {
}
