package com.iflytek.mode.request.report;

import java.util.List;
import java.util.Map;

public class EduAIUploadLogRequest {
}
