package com.iflytek.elpmobile.plugin.core;

/**
 * A plugin that wants to hear that a new skin has been applied.
 */
public interface PluginListener {
}
