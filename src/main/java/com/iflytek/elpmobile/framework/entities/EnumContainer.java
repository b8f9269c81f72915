package com.iflytek.elpmobile.framework.entities;

/**
 * Enums shared by the share code.
 */
public class EnumContainer {

    /**
     * Where shared content goes; st_thread: a post (thread) others can open.
     */
    public enum SharedType {
        st_thread
    }
}
