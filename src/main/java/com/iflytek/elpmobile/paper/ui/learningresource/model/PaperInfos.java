/*
 * Wraps a page of papers: PaperInfos holds one SecretPapersBean, which holds the list of PaperBean
 * entries together with a totalCount stored apart from the list.
 */
package com.iflytek.elpmobile.paper.ui.learningresource.model;

import java.io.Serializable;
import java.util.List;

public class PaperInfos implements Serializable {

    private SecretPapersBean secretPapers;

    public SecretPapersBean getSecretPapers() {
        return secretPapers;
    }

    public void setSecretPapers(SecretPapersBean secretPapers) {
        this.secretPapers = secretPapers;
    }

    public static class SecretPapersBean implements Serializable {

        /**
         * Read and written through getList and setList, not through accessors named after the
         * field; totalCount is never checked against this list's size.
         */
        private List<PaperBean> papersList;
        private int totalCount;

        public List<PaperBean> getList() {
            return papersList;
        }

        public int getTotalCount() {
            return totalCount;
        }

        public void setList(List<PaperBean> papersList) {
            this.papersList = papersList;
        }

        public void setTotalCount(int totalCount) {
            this.totalCount = totalCount;
        }
    }
}
