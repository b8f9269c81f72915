package com.iflytek.mode.response.ocr;

import java.util.List;
import java.util.Map;

public class Data {
}
