package com.iflytek.api.evaluating;

import static org.junit.Assert.assertEquals;

import androidx.test.core.app.ApplicationProvider;

import com.iflytek.serivces.grpc.evaluating.EvaluationRequest;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.util.ReflectionHelpers;

@RunWith(RobolectricTestRunner.class)
public class SpeechEvaluatingTest {

    /** The result level a caller sets goes into the evaluation request's engine parameters. */
    @Test
    public void resultLevelReachesTheRequest() {
        SpeechEvaluating evaluating = SpeechEvaluating.createEvaluator(ApplicationProvider.getApplicationContext());
        evaluating.setParameter("result_level", "plain");
        EvaluationRequest request = ReflectionHelpers.getField(evaluating, "evaluationRequest");
        assertEquals("plain", request.getEngineParam().get("result_level"));
    }
}
