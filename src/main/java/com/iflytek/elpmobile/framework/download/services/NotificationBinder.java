/*
 * Shows, updates with progress, and removes the notification tied to a download URL.
 */
package com.iflytek.elpmobile.framework.download.services;

public interface NotificationBinder {

    public void showNotification(String url, String filePath);

    public void updateNotification(String url, int progress);

    public void cancelNotification(String url);
}
