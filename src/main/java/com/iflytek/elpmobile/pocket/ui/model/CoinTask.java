package com.iflytek.elpmobile.pocket.ui.model;

/**
 * One coin task of the user's coin page, as the server lists it.
 */
public class CoinTask {
}
