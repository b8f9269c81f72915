/*
 * Holds static methods with empty bodies, one for each callback of
 * CommonPresenter.OnPKTeamMembersListener, and each takes the listener first and then that
 * callback's arguments.
 */
package com.iflytek.elpmobile.pocketplayer.presenter.common;

import com.iflytek.elpmobile.pocketplayer.view.hx.view.livepk.model.PkContribution;
import com.iflytek.elpmobile.pocketplayer.view.hx.view.livepk.model.TeamMembersInfo;

import java.util.List;

/**
 * Calling any of these methods has no effect and reads none of its arguments, so a null listener,
 * contribution, info or list is accepted without error.
 */
public final class PKTeamMembersListenerDefaults {
   public static void $default$onGetContribution(CommonPresenter.OnPKTeamMembersListener listener, PkContribution contribution) {
   }

   public static void $default$onGetPKTeamListFail(CommonPresenter.OnPKTeamMembersListener listener, int code, String msg) {
   }

   public static void $default$onGetPKTeamMembersFail(CommonPresenter.OnPKTeamMembersListener listener, int code, String msg) {
   }

   public static void $default$onGetPKTeamMembersSuccess(CommonPresenter.OnPKTeamMembersListener listener, TeamMembersInfo info) {
   }

   public static void $default$onGetTeamList(CommonPresenter.OnPKTeamMembersListener listener, List list) {
   }
}
