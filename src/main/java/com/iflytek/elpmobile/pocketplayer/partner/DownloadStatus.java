/*
 * Names the states a PartnerTaskInfo status can take; Serializable so it travels with that object.
 */
package com.iflytek.elpmobile.pocketplayer.partner;

import java.io.Serializable;

public enum DownloadStatus implements Serializable {
    Create,Init, Cancel, Process, Success, Fail;
}
