/*
 * Groups two papers, a default paper and an everyday paper. Each is an EverydayPaperBean holding a
 * title, a subtitle, an int type and a list of DailyQuestion items. The outer class and the nested
 * bean only store and return what is set, and both paper references are null until set.
 */
package com.iflytek.elpmobile.pocket.ui.model;

import java.util.List;

public class DailyGroupQuestion
{
    public DailyGroupQuestion()
    {
    }

    private EverydayPaperBean defaultPaper;
    private EverydayPaperBean everydayPaper;

    public EverydayPaperBean getDefaultPaper()
    {
        return this.defaultPaper;
    }

    public EverydayPaperBean getEverydayPaper()
    {
        return this.everydayPaper;
    }

    public void setDefaultPaper(EverydayPaperBean defaultPaper)
    {
        this.defaultPaper = defaultPaper;
    }

    public void setEverydayPaper(EverydayPaperBean everydayPaper)
    {
        this.everydayPaper = everydayPaper;
    }

    /**
     * Static nested, so it can be created without an outer DailyGroupQuestion instance. Its
     * explicit no-argument constructor keeps it constructible by reflection.
     */
    public static class EverydayPaperBean
    {
        public EverydayPaperBean()
        {
        }

        private List<DailyQuestion> papers;
        private String subTitle;
        private String title;
        private int type;

        /**
         * Returns the same list reference that was set, so changes made through either side show
         * in both.
         */
        public List<DailyQuestion> getPapers()
        {
            return this.papers;
        }

        public String getSubTitle()
        {
            return this.subTitle;
        }

        public String getTitle()
        {
            return this.title;
        }

        /**
         * type is a plain int with no named values in this file, and it reads 0 until set.
         */
        public int getType()
        {
            return this.type;
        }

        public void setPapers(List<DailyQuestion> papers)
        {
            this.papers = papers;
        }

        public void setSubTitle(String subTitle)
        {
            this.subTitle = subTitle;
        }

        public void setTitle(String title)
        {
            this.title = title;
        }

        public void setType(int type)
        {
            this.type = type;
        }
    }
}
