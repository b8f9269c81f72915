/*
 * Callback interface handing one QA history card to its listener.
 */
package com.iflytek.elpmobile.ailearning.ui.qa;

import com.iflytek.elpmobile.framework.qa.QAHistoryInfo;

interface HistoryCardCallback {

  void onHistoryCard(QAHistoryInfo.HistoryCard historyCard);

}
