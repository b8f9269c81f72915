/*
 * Maps each PK result code to whether the challenger and the defender count as winners, and picks
 * one of the two by role.
 */
package com.iflytek.elpmobile.study.entities;

public enum PkResultType {
    Unknown("0", true, true),
    ChallengerWinDefenderLose("1", true, false),
    DefendererWinChallengerLose("2", false, true),
    BothWin("3", true, true),
    BothLose("4", false, false),
    ChallengerWin("5",true,false),
    ChallengerLose("6",false,false);

    private String code;
    private boolean challengerResult;
    private boolean defenderResult;
    
    /**
     * Instance constants held by every enum value; only the exact text "Challenger" selects the
     * challenger result.
     */
    private final String challenger = "Challenger";
    private final String defender = "Defender";

    private PkResultType(String code, boolean challengerResult, boolean defenderResult) {
        this.code = code;
        this.challengerResult = challengerResult;
        this.defenderResult = defenderResult;
    }

    public String getCode() {
        return code;
    }

    /**
     * Matching is exact and case-sensitive: "Challenger" gets challengerResult and every other
     * string, "challenger" included, gets defenderResult; a null role throws NullPointerException.
     */
    public boolean getResult(String role) {
        return role.equals(challenger)?challengerResult:defenderResult;
    }
}
