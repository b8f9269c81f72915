/*
 * Holds a translated-image result as a tree of mutable beans. The top object carries code, desc
 * and traceId strings plus a Data node. Data holds an imageBase64 string and a TextResult, whose
 * pages list holds blocks that each pair a src and a dst string under an int id. Nothing is
 * checked or derived, and no reference has a default, so a reader walking
 * getData().getText().getPages() must handle null at each step.
 */
package com.iflytek.mode.response.fanyi;

import java.util.List;

public class ImageTranslateResponse {
    private String code;
    private Data data;
    private String desc;
    private String traceId;

    public String getCode(){ return this.code;}
    public Data getData(){ return this.data;}
    public String getDesc(){ return this.desc;}
    public String getTraceId(){ return this.traceId;}
    public void setCode(String code){ this.code = code;}
    public void setData(Data data){ this.data = data;}
    public void setDesc(String desc){ this.desc = desc;}
    public void setTraceId(String traceId){ this.traceId = traceId;}
    public static class TextResultPageBlocks {
        private String dst;
        /**
         * Defaults to 0 when never set, so a zero id cannot be told apart from a missing one.
         */
        private int id;
        private String src;

        public String getDst(){ return this.dst;}
        public int getId(){ return this.id;}
        public String getSrc(){ return this.src;}
        public void setDst(String dst){ this.dst = dst;}
        public void setId(int id){ this.id = id;}
        public void setSrc(String src){ this.src = src;}
    }

    public static class TextResult {
        private List<TextResultPageBlocks> pages;

        public List<TextResultPageBlocks> getPages(){ return this.pages;}
        public void setPages(List<TextResultPageBlocks> pages){ this.pages = pages;}
    }

    public static class Data {
        private String imageBase64;
        private TextResult text;

        public String getImageBase64(){ return this.imageBase64;}
        public TextResult getText(){ return this.text;}
        public void setImageBase64(String imageBase64){ this.imageBase64 = imageBase64;}
        public void setText(TextResult text){ this.text = text;}
    }
}
