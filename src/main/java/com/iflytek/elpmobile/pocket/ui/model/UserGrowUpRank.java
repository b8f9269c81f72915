package com.iflytek.elpmobile.pocket.ui.model;

/**
 * The user's rank in the grow-up list.
 */
public class UserGrowUpRank {
}
