package com.iflytek.elpmobile.pocket.ui.model;

/**
 * A tutor of a course folder.
 */
public class AssistantInfo extends BaseRoleInfo {
}
