/*
 * Holds the fixed request URLs the study module uses, each built by appending a relative path to
 * one of two base addresses taken from ApiUrls. Error-book, photo, term, best-answer and download
 * paths hang off errorBookBaseUrl, while learning, social and stat paths hang off socialBaseUrl.
 * Every constant is concatenated once, when the class is initialized, so it reflects the base
 * values at that moment.
 */
package com.iflytek.elpmobile.study.api;

import com.iflytek.elpmobile.network.ApiUrls;

public class ApiEndpoints {
    /**
     * Base for the learning, social and stat paths below; those paths carry no leading slash, so
     * the full URL only has a separator if this base ends with one.
     */
    public static final String socialBaseUrl = ApiUrls.apiBaseUrl;
    /**
     * Base for every app/errorbook, bestAnswer and download path in this class.
     */
    public static final String errorBookBaseUrl = ApiUrls.addonUrl;

    // ErrorBook endpoints
    public static final String deletePhotoUrl = errorBookBaseUrl + "app/errorbook/photo/delete?";
    public static final String getSubjectsUrl = errorBookBaseUrl + "app/errorbook/getSubjects";
    public static final String uploadPhotoUrl = errorBookBaseUrl + "app/errorbook/photo/uploadPic?";
    public static final String getPapersUrl = errorBookBaseUrl + "app/errorbook/getPapers?";
    public static final String addCorrectedRecordUrl = errorBookBaseUrl + "app/errorbook/addCorrectedRecord";
    public static final String getCorrectedRecordUrl = errorBookBaseUrl + "app/errorbook/getCorrectedRecord";
    /**
     * Same path as getSubjectsUrl plus a trailing '?'; like the other '?'-terminated constants, it
     * takes a query string appended straight after it, while the constants without '?' end at the
     * path.
     */
    public static final String getSubjectsQueryUrl = errorBookBaseUrl + "app/errorbook/getSubjects?";
    public static final String deleteWrongTopicUrl = errorBookBaseUrl + "app/errorbook/deleteWrongTopic";
    public static final String getAlbumUrl = errorBookBaseUrl + "app/errorbook/photo/getAlbum?";

    // Social/Knowledge Card endpoints
    public static final String getKnowledgeCardsUrl = socialBaseUrl + "learning/getKnowledgeCards?";
    public static final String saveKnowledgeCardLikeUrl = socialBaseUrl + "learning/saveKnowledgeCardLike?";
    public static final String getFriendsUrl = socialBaseUrl + "social/t/getFriends";
    public static final String getApplyMessageUsersUrl = socialBaseUrl + "social/getApplyMessageUsers";
    public static final String getUsersUrl = socialBaseUrl + "social/t/getUsers";
    public static final String getClassByGradeUrl = socialBaseUrl + "social/getClassByGrade";
    public static final String applyAddFriendUrl = socialBaseUrl + "social/applyAddFriend";
    public static final String acceptFriendApplyUrl = socialBaseUrl + "social/acceptFriendApply";
    public static final String refuseFriendApplyUrl = socialBaseUrl + "social/refuseFriendApply";
    public static final String deleteFriendUrl = socialBaseUrl + "social/deleteFriend";
    public static final String userActionUrl = socialBaseUrl + "stat/useraction";

    // ErrorBook extra endpoints
    public static final String getDownloadErrorBookListUrl = errorBookBaseUrl + "app/errorbook/getDownloadErrorBookList";
    public static final String deleteDownloadErrorBookUrl = errorBookBaseUrl + "app/errorbook/deleteDownloadErrorBook";
    public static final String getTermInfosUrl = errorBookBaseUrl + "app/errorbook/getTermInfos";
    public static final String getBestAnswerUrl = errorBookBaseUrl + "bestAnswer/getBestAnswer";
    public static final String getErrorBookTopicsUrl = errorBookBaseUrl + "app/errorbook/getErrorBookTopics";
    public static final String getMenuTabUrl = errorBookBaseUrl + "app/errorbook/getMenuTab";
    /**
     * Unlike the neighbouring download-list paths, this one sits under download/errorbook rather
     * than app/errorbook.
     */
    public static final String addDownloadErrorBookUrl = errorBookBaseUrl + "download/errorbook/add";
    public static final String retryDownloadErrorBookUrl = errorBookBaseUrl + "app/errorbook/retryDownloadErrorBook";
}
