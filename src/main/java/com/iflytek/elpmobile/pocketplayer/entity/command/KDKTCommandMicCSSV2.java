/*
 * Command payload that groups users into three lists: invite, disconnect and allowConnecting. It
 * also carries an ext string. All three lists are plain fields set and returned by reference, and
 * each user entry is a User holding a connect type, id and name.
 */
package com.iflytek.elpmobile.pocketplayer.entity.command;

import java.util.List;

public class KDKTCommandMicCSSV2 extends KDKTBaseCommand {

    private String ext;//课件id
    /**
     * None of the three lists is initialised, so their getters return null until the matching
     * setter runs.
     */
    private List<User> invite;
    private List<User> disconnect;
    private List<User> allowConnecting;

    /**
     * User is an inner (non-static) class, so building one from outside needs an enclosing
     * instance, as in outer.new User().
     */
    public class User {
        public int connectType;//1为打开课堂麦 2为发起申请
        public String userId;
        public String userName;
    }

    public List<User> getInvite() {
        return invite;
    }

    public void setInvite(List<User> invite) {
        this.invite = invite;
    }

    public List<User> getDisconnect() {
        return disconnect;
    }

    public void setDisconnect(List<User> disconnect) {
        this.disconnect = disconnect;
    }

    public List<User> getAllowConnecting() {
        return allowConnecting;
    }

    public void setAllowConnecting(List<User> allowConnecting) {
        this.allowConnecting = allowConnecting;
    }

    public String getExt() {
        return ext;
    }

    public void setExt(String ext) {
        this.ext = ext;
    }


}
