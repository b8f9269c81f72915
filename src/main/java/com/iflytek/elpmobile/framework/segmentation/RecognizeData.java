/*
 * Serializable model of a recognition result: a list of pages, each with its size, rotation angle,
 * original size and a list of subject entries, and each entry holds text plus content items whose
 * pos list carries integer x/y points. The nested classes are inner, non-static classes, so each
 * instance holds a reference to an enclosing RecognizeData, and Java serialization writes that
 * outer object along with it. Every field stays null or zero until its setter is called.
 */
package com.iflytek.elpmobile.framework.segmentation;

import java.io.Serializable;
import java.util.List;

public class RecognizeData implements Serializable {

    /**
     * AnchorIVSampleActivity passes angle, width and height to AnchorImageView.setRotatedBitmap,
     * where width and height give the size that the point coordinates refer to.
     */
    public class Page implements Serializable{

        private int width;
        private int height;
        private int angle;
        private int orgWidth;
        private int orgHeight;
        /**
         * May be null; the activity checks for null or empty before reading it.
         */
        private List<SubjectList> subject_list;

        public int getWidth() {
            return width;
        }

        public int getHeight() {
            return height;
        }

        public int getAngle() {
            return angle;
        }

        public int getOrgWidth() {
            return orgWidth;
        }

        public int getOrgHeight() {
            return orgHeight;
        }

        public List<SubjectList> getSubject_list() {
            return subject_list;
        }

        public void setWidth(int width) {
            this.width = width;
        }

        public void setHeight(int height) {
            this.height = height;
        }

        public void setAngle(int angle) {
            this.angle = angle;
        }

        public void setOrgWidth(int orgWidth) {
            this.orgWidth = orgWidth;
        }

        public void setOrgHeight(int orgHeight) {
            this.orgHeight = orgHeight;
        }

        public void setSubject_list(List<SubjectList> subject_list) {
            this.subject_list = subject_list;
        }
    }

    public class SubjectList implements Serializable{

        private String text;
        /**
         * The activity reads only the first item of this list.
         */
        private List<ContentListInfo> content_list_info;

        public String getText() {
            return text;
        }

        public List<ContentListInfo> getContent_list_info() {
            return content_list_info;
        }

        public void setText(String text) {
            this.text = text;
        }

        public void setContent_list_info(List<ContentListInfo> content_list_info) {
            this.content_list_info = content_list_info;
        }
    }

    public class ContentListInfo implements Serializable{

        /**
         * The activity treats these as box corners clockwise from top-left (0 top-left, 1
         * top-right, 2 bottom-right, 3 bottom-left), and it skips any entry with fewer than four
         * points.
         */
        private List<Anchor> pos;

        public List<Anchor> getPos() {
            return pos;
        }

        public void setPos(List<Anchor> pos) {
            this.pos = pos;
        }
    }

    /**
     * A point in the page's own coordinates, before AnchorImageView scales it to the screen.
     */
    public class Anchor implements Serializable{
        private int x;
        private int y;

        public int getX() {
            return x;
        }

        public int getY() {
            return y;
        }

        public void setX(int x) {
            this.x = x;
        }

        public void setY(int y) {
            this.y = y;
        }
    }

    /**
     * The activity uses only the first page.
     */
    private List<Page> page_list;

    public List<Page> getPage_list() {
        return page_list;
    }

    public void setPage_list(List<Page> page_list) {
        this.page_list = page_list;
    }

}
