/*
 * Serializable holder of a user id, resource id and token, with no behaviour.
 */
package com.iflytek.elpmobile.pocketplayer.model.repository;

import java.io.Serializable;

public class Repository implements Serializable {

    public String userId;
    public String resourceId;
    public String token;

}
