package com.iflytek.elpmobile.jni.utils;

import java.io.BufferedReader;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStreamReader;

/**
 * Reads text files.
 */
public final class FileUtils {

    private FileUtils() {
    }

    /**
     * The whole file in the given charset, lines joined with "\n"; null when it cannot be read.
     */
    public static StringBuilder readText(String path, String charset) {
        StringBuilder text = new StringBuilder();
        try (BufferedReader reader = new BufferedReader(new InputStreamReader(new FileInputStream(path), charset))) {
            String line;
            while ((line = reader.readLine()) != null) {
                if (text.length() > 0) {
                    text.append('\n');
                }
                text.append(line);
            }
        } catch (IOException e) {
            return null;
        }
        return text;
    }
}
