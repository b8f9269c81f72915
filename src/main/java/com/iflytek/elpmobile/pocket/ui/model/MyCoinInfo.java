/*
 * Coin account summary holding a score, a total count, a list of coin tasks, mall and rule URLs
 * and a flag for showing the rule, each stored as given.
 */
package com.iflytek.elpmobile.pocket.ui.model;

import java.util.List;

public class MyCoinInfo {

    private int score;
    private int totalCount;
    /**
     * Read and written through getList and setList, not through accessors named after the field.
     */
    private List<CoinTask> userCoinTaskList;
    private String coinMallUrl;
    private String coinRuleUrl;
    /**
     * Read by isDispCoinRule() and set by setDispCoinRule(); it defaults to false on a new object.
     */
    private boolean isDispCoinRule;

    public String getCoinMallUrl() {
        return coinMallUrl;
    }

    public String getCoinRuleUrl() {
        return coinRuleUrl;
    }

    public List<CoinTask> getList() {
        return userCoinTaskList;
    }

    public int getScore() {
        return score;
    }

    public int getTotalCount() {
        return totalCount;
    }

    public boolean isDispCoinRule() {
        return isDispCoinRule;
    }

    public void setCoinMallUrl(String coinMallUrl) {
        this.coinMallUrl = coinMallUrl;
    }

    public void setCoinRuleUrl(String coinRuleUrl) {
        this.coinRuleUrl = coinRuleUrl;
    }

    public void setDispCoinRule(boolean isDispCoinRule) {
        this.isDispCoinRule = isDispCoinRule;
    }

    public void setList(List<CoinTask> userCoinTaskList) {
        this.userCoinTaskList = userCoinTaskList;
    }

    public void setScore(int score) {
        this.score = score;
    }

    public void setTotalCount(int totalCount) {
        this.totalCount = totalCount;
    }

}
