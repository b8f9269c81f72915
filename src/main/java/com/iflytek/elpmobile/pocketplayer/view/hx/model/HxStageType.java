/*
 * Three stage modes declared in the order CONNECT_MIC, BLACK_BOARD, CONNECT_VIDEO, which fixes
 * their ordinals.
 */
package com.iflytek.elpmobile.pocketplayer.view.hx.model;

public enum HxStageType {
  CONNECT_MIC,
  BLACK_BOARD,
  CONNECT_VIDEO;
}
