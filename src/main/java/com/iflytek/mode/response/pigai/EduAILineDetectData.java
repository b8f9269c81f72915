/*
 * Holds a batch of line-detection results with a traceId. Each DetectRegionResult pairs a Coord of
 * separate Integer x and y lists with an image string, its int width and height, and an int
 * origin. Only the toString overrides do any work: they build readable multi-line text from the
 * stored values. Everything else is plain getters and setters with no checks.
 */
package com.iflytek.mode.response.pigai;

import java.util.List;

public class EduAILineDetectData {
    private List<DetectRegionResult> data;
    private String traceId;

    public List<DetectRegionResult> getData() {
        return data;
    }

    public String getTraceId() {
        return traceId;
    }

    public void setData(List<DetectRegionResult> data) {
        this.data = data;
    }

    public void setTraceId(String traceId) {
        this.traceId = traceId;
    }

    /*行检测结果*/
    public static class DetectRegionResult {

        private Coord coord;
        /**
         * Kept as an opaque string with no decoding here. toString leaves it out, so logging a
         * result prints only geometry and size.
         */
        private String imageData;
        private int imageHeight;
        private int imageWidth;
        private int originX;
        private int originY;

        public Coord getCoord() {
            return coord;
        }

        public String getImageData() {
            return imageData;
        }

        public int getImageHeight() {
            return imageHeight;
        }

        public int getImageWidth() {
            return imageWidth;
        }

        public int getOriginX() {
            return originX;
        }

        public int getOriginY() {
            return originY;
        }

        public void setCoord(Coord coord) {
            this.coord = coord;
        }

        public void setImageData(String imageData) {
            this.imageData = imageData;
        }

        public void setImageHeight(int imageHeight) {
            this.imageHeight = imageHeight;
        }

        public void setImageWidth(int imageWidth) {
            this.imageWidth = imageWidth;
        }

        public void setOriginX(int originX) {
            this.originX = originX;
        }

        public void setOriginY(int originY) {
            this.originY = originY;
        }

        @Override
        public String toString() {
            // Concatenation calls coord.toString, or prints null when coord is unset. For x=[10,
            // 90], y=[5, 40], origin (3, 7) and size 80×35 it yields "{coord:{x:[10, 90],\n y:[5,
            // 40]},\n originX:3,\n originY:7,\n imageWidth:80,\n imageHeight:35}".
            String result = "{coord:" + coord + ",\n originX:" + originX + ",\n originY:" + originY + ",\n imageWidth:" + imageWidth + ",\n imageHeight:" + imageHeight + "}";
            return result;
        }

        public static class Coord {
            private List<Integer> x;
            private List<Integer> y;

            public List<Integer> getX() {
                return x;
            }

            public List<Integer> getY() {
                return y;
            }

            public void setX(List<Integer> x) {
                this.x = x;
            }

            public void setY(List<Integer> y) {
                this.y = y;
            }

            @Override
            public String toString() {
                // Relies on List.toString, so x=[10, 90] and y=[5, 40] become "{x:[10, 90],\n
                // y:[5, 40]}". A null list prints as null.
                String result = "{x:" + x + ",\n y:" + y + "}";
                return result;
            }
        }

    }

}
