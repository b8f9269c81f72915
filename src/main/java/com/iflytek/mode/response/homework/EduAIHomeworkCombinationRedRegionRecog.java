package com.iflytek.mode.response.homework;

import java.util.List;
import java.util.Map;

public class EduAIHomeworkCombinationRedRegionRecog {
}
