/*
 * Holds one streamed transcription result as plain nested beans: a seg_id plus a cn object whose
 * st part carries bg, ed and type strings and an rt list. Each rt holds a ws list of entries with
 * integer wb and we and a cw list of w and wp strings. Each nested class mirrors one object level
 * of the sample JSON in the member comments, and each JSON array becomes a List. No method does
 * more than read or replace a field, so nothing is validated, copied or defaulted.
 */
package com.iflytek.api.grpc.recite;

import java.util.List;

public class EduAIIstResult {

    /**
     * cn : {"st":{"rt":[{"ws":[{"cw":[{"w":"女娲","wp":"n"}],"wb":0,"we":32},{"cw":[{"w":"创造","wp":"n"}],"wb":32,"we":80},{"cw":[{"w":"人","wp":"n"}],"wb":80,"we":122},{"cw":[{"w":"的","wp":"un"}],"wb":120,"we":220},{"cw":[{"w":"故事","wp":"v"}],"wb":224,"we":304},{"cw":[{"w":"。","wp":"n"}],"wb":288,"we":352}]}],"bg":"80","ed":"7080","type":"0"}}
     * seg_id : 7
     */

    private CnBean cn;
    /**
     * As a primitive, seg_id reads 0 until set, while cn stays null; callers walking cn, st, rt,
     * ws and cw must null-check each level.
     */
    private int seg_id;

    public CnBean getCn() {
        return cn;
    }

    public int getSeg_id() {
        return seg_id;
    }

    public void setCn(CnBean cn) {
        this.cn = cn;
    }

    public void setSeg_id(int seg_id) {
        this.seg_id = seg_id;
    }

    public static class CnBean {
        /**
         * st : {"rt":[{"ws":[{"cw":[{"w":"女娲","wp":"n"}],"wb":0,"we":32},{"cw":[{"w":"创造","wp":"n"}],"wb":32,"we":80},{"cw":[{"w":"人","wp":"n"}],"wb":80,"we":122},{"cw":[{"w":"的","wp":"un"}],"wb":120,"we":220},{"cw":[{"w":"故事","wp":"v"}],"wb":224,"we":304},{"cw":[{"w":"。","wp":"n"}],"wb":288,"we":352}]}],"bg":"80","ed":"7080","type":"0"}
         */

        private StBean st;

        public StBean getSt() {
            return st;
        }

        public void setSt(StBean st) {
            this.st = st;
        }

        /**
         * bg, ed and type are kept as strings although the sample holds numeric text such as "80"
         * and "7080", so any arithmetic on them needs parsing by the caller.
         */
        public static class StBean {
            /**
             * rt : [{"ws":[{"cw":[{"w":"女娲","wp":"n"}],"wb":0,"we":32},{"cw":[{"w":"创造","wp":"n"}],"wb":32,"we":80},{"cw":[{"w":"人","wp":"n"}],"wb":80,"we":122},{"cw":[{"w":"的","wp":"un"}],"wb":120,"we":220},{"cw":[{"w":"故事","wp":"v"}],"wb":224,"we":304},{"cw":[{"w":"。","wp":"n"}],"wb":288,"we":352}]}]
             * bg : 80
             * ed : 7080
             * type : 0
             */

            private String bg;
            private String ed;
            private String type;
            private List<RtBean> rt;

            public String getBg() {
                return bg;
            }

            public String getEd() {
                return ed;
            }

            public List<RtBean> getRt() {
                return rt;
            }

            public String getType() {
                return type;
            }

            public void setBg(String bg) {
                this.bg = bg;
            }

            public void setEd(String ed) {
                this.ed = ed;
            }

            /**
             * Stores the caller's list itself, not a copy, so later changes to that list show
             * through getRt; null is accepted.
             */
            public void setRt(List<RtBean> rt) {
                this.rt = rt;
            }

            public void setType(String type) {
                this.type = type;
            }

            /**
             * One rt element only wraps a ws list; the sample has a single rt entry holding six ws
             * entries.
             */
            public static class RtBean {
                private List<WsBean> ws;

                public List<WsBean> getWs() {
                    return ws;
                }

                public void setWs(List<WsBean> ws) {
                    this.ws = ws;
                }

                /**
                 * Unlike bg and ed, wb and we are ints; in the sample the first entry has 0 and 32
                 * and the next starts at 32. Nothing here checks that wb is at most we or that
                 * entries are in order.
                 */
                public static class WsBean {
                    /**
                     * cw : [{"w":"女娲","wp":"n"}]
                     * wb : 0
                     * we : 32
                     */

                    private int wb;
                    private int we;
                    private List<CwBean> cw;

                    public List<CwBean> getCw() {
                        return cw;
                    }

                    public int getWb() {
                        return wb;
                    }

                    public int getWe() {
                        return we;
                    }

                    public void setCw(List<CwBean> cw) {
                        this.cw = cw;
                    }

                    public void setWb(int wb) {
                        this.wb = wb;
                    }

                    public void setWe(int we) {
                        this.we = we;
                    }

                    /**
                     * Innermost level: each cw element pairs two strings, and every cw list in the
                     * sample holds exactly one element.
                     */
                    public static class CwBean {
                        /**
                         * w : 女娲
                         * wp : n
                         */

                        private String w;
                        private String wp;

                        public String getW() {
                            return w;
                        }

                        public String getWp() {
                            return wp;
                        }

                        public void setW(String w) {
                            this.w = w;
                        }

                        public void setWp(String wp) {
                            this.wp = wp;
                        }
                    }
                }
            }
        }
    }
}
