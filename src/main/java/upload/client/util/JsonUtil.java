package upload.client.util;

import com.google.gson.Gson;

import java.util.List;

/**
 * Json and text helpers of the upload client.
 */
public final class JsonUtil {
    private static final Gson GSON = new Gson();

    private JsonUtil() {
    }

    public static String toJson(Object value) {
        return GSON.toJson(value);
    }

    /**
     * Configuration values as read from the server: surrounding blanks dropped, null kept.
     */
    public static String normalize(String value) {
        return value == null ? null : value.trim();
    }

    /**
     * An error text fit to sit inside a json string value: quotes, backslashes and control
     * characters escaped; null gives "".
     */
    public static String escape(String value) {
        if (value == null) {
            return "";
        }
        StringBuilder sb = new StringBuilder(value.length());
        for (int i = 0; i < value.length(); i++) {
            char c = value.charAt(i);
            switch (c) {
                case '"':
                    sb.append("\\\"");
                    break;
                case '\\':
                    sb.append("\\\\");
                    break;
                case '\n':
                    sb.append("\\n");
                    break;
                case '\r':
                    sb.append("\\r");
                    break;
                case '\t':
                    sb.append("\\t");
                    break;
                default:
                    if (c < 0x20) {
                        sb.append(String.format("\\u%04x", (int) c));
                    } else {
                        sb.append(c);
                    }
            }
        }
        return sb.toString();
    }

    /**
     * An error text on one line, escaped as {@link #escape(String)} does.
     */
    public static String sanitize(String value) {
        if (value == null) {
            return "";
        }
        return escape(value.replace("\r\n", " ").replace('\n', ' ').replace('\r', ' ').trim());
    }

    public static boolean isListEmpty(List<?> list) {
        return list == null || list.isEmpty();
    }

    /**
     * The text after the last dot of a file name, or "" when it has none.
     */
    public static String getFileSuffix(String fileName) {
        if (fileName == null) {
            return "";
        }
        int dot = fileName.lastIndexOf('.');
        int slash = Math.max(fileName.lastIndexOf('/'), fileName.lastIndexOf('\\'));
        if (dot < 0 || dot < slash || dot == fileName.length() - 1) {
            return "";
        }
        return fileName.substring(dot + 1);
    }
}
