package com.iflytek.mode.request.teaching;

import java.util.List;
import java.util.Map;

public class EduAIQuestionCoord {
}
