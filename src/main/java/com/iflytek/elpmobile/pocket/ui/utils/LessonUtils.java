/*
 * Reads the live status and room type from a Lession, and renders a lesson title in a TextView,
 * optionally preceded by a styled tag. The room-type lookups return -1 whenever the chapter, the
 * lesson or the room info is null. The special checks compare that type with 6.
 */
package com.iflytek.elpmobile.pocket.ui.utils;

import android.content.res.Resources;
import android.widget.TextView;

import com.iflytek.elpmobile.pocket.R;
import com.iflytek.elpmobile.pocket.ui.model.ChapterInfo;
import com.iflytek.elpmobile.pocket.ui.model.Lession;
import com.iflytek.elpmobile.pocket.ui.widget.textspan.TextTagSpan;
import com.iflytek.elpmobile.pocket.ui.widget.textspan.Truss;

public final class LessonUtils {
    /**
     * Null gives false. Otherwise the result is true only for live status 1 or 3.
     */
    public static boolean isLiveOngoing(Lession l) {
        if (l == null) {
            return false;
        }
        DateUtils.getCurrentTime();
        l.getBeginTime();
        int status = l.getLiveStatus();
        if (status == 1) {
            return true;
        }
        return status == 3;
    }

    public static int getChapterRoomType(ChapterInfo chapter) {
        if (chapter != null) {
            // Delegates to getRoomType with the chapter's lession field, so a chapter without a
            // lesson also yields -1.
            return getRoomType(chapter.lession);
        }
        return -1;
    }

    public static int getRoomType(Lession lession) {
        if (lession != null && lession.getRoomInfo() != null) {
            return lession.getRoomInfo().getType();
        }
        return -1;
    }

    public static boolean isSpecialChapter(ChapterInfo chapter) {
        return getChapterRoomType(chapter) == 6;
    }

    public static boolean isSpecialRoom(Lession lession) {
        return getRoomType(lession) == 6;
    }

    /**
     * A null TextView is ignored. Without either flag the title is set as plain text.
     */
    public static void setLessonTitle(TextView lessonTitle, String title, boolean isMainCourse, boolean isAssistCourse) {
        if (lessonTitle == null) {
            return;
        }

        // When both flags are true, the main-course string is used because isMainCourse is tested
        // first.
        if (isMainCourse || isAssistCourse) {
            Resources resources = lessonTitle.getResources();
            // Colour, text size, padding and margin all come from resources, so the tag's look
            // follows the app's dimension and colour resources.
            TextTagSpan tagSpan = new TextTagSpan(lessonTitle.getContext(), resources.getDimensionPixelSize(R.dimen.px30))
                    .setTextColor(resources.getColor(R.color.color_FFFFFF))
                    .setTextSize(resources.getDimensionPixelSize(R.dimen.px22))
                    .setLeftAndRightPadding(resources.getDimensionPixelOffset(R.dimen.px8))
                    .setRightMargin(resources.getDimensionPixelOffset(R.dimen.px8))
                    .setBackground(R.drawable.kdkt_pocket_lesson_tag);

            String tag = resources.getString(isMainCourse ? R.string.kdkt_pocket_main_course : R.string.kdkt_pocket_assist_course);
            // The tag string sits between pushSpan and popSpan so that tagSpan wraps the tag, and
            // the title is appended after it.
            CharSequence text = new Truss().pushSpan(tagSpan).append(tag).popSpan().append(title).build();

            lessonTitle.setText(text);
        } else {
            lessonTitle.setText(title);
        }
    }
}
