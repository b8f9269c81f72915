/*
 * Pairs an address string with a reachability flag that stays false until a caller sets it.
 */
package com.iflytek.elpmobile.pocketplayer.model;

import java.io.Serializable;

public class NetAddressInfo implements Serializable {

    public boolean isReachable;

    public String address;

    public NetAddressInfo(String address) {
        this.address = address;
    }

}
