package com.iflytek.mode.response.guiji;

import java.util.List;
import java.util.Map;

public class Data {
}
