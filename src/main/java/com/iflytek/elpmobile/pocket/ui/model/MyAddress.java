package com.iflytek.elpmobile.pocket.ui.model;

/**
 * One of the user's saved delivery addresses.
 */
public class MyAddress extends DeliveryInfo {
}
