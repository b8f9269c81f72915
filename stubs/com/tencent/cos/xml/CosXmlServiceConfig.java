// Stand-in for Tencent COS's CosXmlServiceConfig (com.tencent.cos.xml), which no registry serves.
package com.tencent.cos.xml;

public class CosXmlServiceConfig {

    final String region;
    /**
     * Never read here; the SDK uses it to pick http or https.
     */
    final boolean https;

    private CosXmlServiceConfig(Builder builder) {
        region = builder.region;
        https = builder.https;
    }

    public static class Builder {
        private String region;
        private boolean https = true;

        public Builder setRegion(String region) {
            this.region = region;
            return this;
        }

        public Builder isHttps(boolean https) {
            this.https = https;
            return this;
        }

        public CosXmlServiceConfig builder() {
            return new CosXmlServiceConfig(this);
        }
    }
}
