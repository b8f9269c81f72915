package com.iflytek.mode.response.teaching;

import java.util.List;
import java.util.Map;

public class EduAIPageDetectData {
}
