package com.iflytek.mode.response.afterclass;

import java.util.List;
import java.util.Map;

public class AfterClassCorrectRecognitionRegionRecog {
}
