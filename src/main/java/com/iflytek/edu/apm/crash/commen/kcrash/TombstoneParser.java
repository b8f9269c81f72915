package com.iflytek.edu.apm.crash.commen.kcrash;

import java.io.BufferedReader;
import java.io.FileReader;
import java.io.IOException;
import java.util.HashMap;
import java.util.Map;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * Reads a record file written by KCrash (or a native tombstone of the same layout) into a map:
 * "Key: 'value'" header lines by key; the "pid: .., tid: .., name: ..  >>> .. <<<" line as pid,
 * tid, tname and pname; the "signal .., code .., fault addr .." line as signal, code and fault
 * addr; and each "section:" block, up to the next blank line, by its name.
 */
public class TombstoneParser {

    private static final Pattern HEADER = Pattern.compile("^([^:']+): '(.*)'$");
    private static final Pattern PROCESS = Pattern.compile(
            "^pid: (\\d+), tid: (\\d+), name: (.*?)\\s+>>> (.*) <<<$");
    private static final Pattern SIGNAL = Pattern.compile(
            "^signal (.*?), code (.*?), fault addr (.*)$");
    private static final Pattern SECTION = Pattern.compile("^([a-zA-Z][a-zA-Z ]*):$");

    public static Map<String, String> parse(String logPath, String emergency) throws IOException {
        Map<String, String> map = new HashMap<>();
        try (BufferedReader reader = new BufferedReader(new FileReader(logPath))) {
            String section = null;
            StringBuilder content = new StringBuilder();
            String line;
            while ((line = reader.readLine()) != null) {
                if (section != null) {
                    if (line.isEmpty()) {
                        map.put(section, content.toString());
                        section = null;
                    } else {
                        content.append(line).append('\n');
                    }
                    continue;
                }
                Matcher m;
                if ((m = HEADER.matcher(line)).matches()) {
                    map.put(m.group(1), m.group(2));
                } else if ((m = PROCESS.matcher(line)).matches()) {
                    map.put("pid", m.group(1));
                    map.put("tid", m.group(2));
                    map.put("tname", m.group(3));
                    map.put("pname", m.group(4));
                } else if ((m = SIGNAL.matcher(line)).matches()) {
                    map.put("signal", m.group(1));
                    map.put("code", m.group(2));
                    map.put("fault addr", m.group(3));
                } else if ((m = SECTION.matcher(line)).matches()) {
                    section = m.group(1);
                    content.setLength(0);
                }
            }
            if (section != null) {
                map.put(section, content.toString());
            }
        }
        if (emergency != null && !emergency.isEmpty()) {
            map.put("emergency", emergency);
        }
        return map;
    }
}
