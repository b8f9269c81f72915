// Stand-in for Tencent SOE's OralEvaluationRequest (com.tencent.cloud.soe.entity): one evaluation.
package com.tencent.cloud.soe.entity;

import java.util.Map;

public class OralEvaluationRequest {

    private final Map<String, Object> apiParams;

    public OralEvaluationRequest(Map<String, Object> apiParams) {
        this.apiParams = apiParams;
    }

    public Map<String, Object> getApiParams() {
        return apiParams;
    }
}
