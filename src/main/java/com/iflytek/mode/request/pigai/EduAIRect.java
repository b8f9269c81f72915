package com.iflytek.mode.request.pigai;

import java.util.List;
import java.util.Map;

public class EduAIRect {
}
