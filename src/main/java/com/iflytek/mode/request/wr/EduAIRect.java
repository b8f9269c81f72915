package com.iflytek.mode.request.wr;

import java.util.List;
import java.util.Map;

public class EduAIRect {
}
