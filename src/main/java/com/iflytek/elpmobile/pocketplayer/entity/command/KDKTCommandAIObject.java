/*
 * Command payload extending KDKTBaseCommand that carries a single public ext string and nothing
 * else.
 */
package com.iflytek.elpmobile.pocketplayer.entity.command;

public class KDKTCommandAIObject extends KDKTBaseCommand {
    public String ext;
}
