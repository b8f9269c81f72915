package com.iflytek.utils;

import java.util.regex.Pattern;

/**
 * Checks of the addresses handed to the SDK's init.
 */
public final class EduAIMatchesUtils {
    private static final Pattern BASE_URL = Pattern.compile("^https?://[^/\\s:]+(:\\d{1,5})?(/\\S*)?$");
    private static final Pattern GRPC_TARGET = Pattern.compile("^[^/\\s:]+:\\d{1,5}$");

    private EduAIMatchesUtils() {
    }

    /** An http or https address with a host. */
    public static boolean isBaseurl(String url) {
        return url != null && BASE_URL.matcher(url).matches();
    }

    /** A gRPC target written as host:port. */
    public static boolean isGrpcPort(String target) {
        return target != null && GRPC_TARGET.matcher(target).matches() && isPort(target.substring(target.lastIndexOf(':') + 1));
    }

    /** A gRPC host without a scheme or port, and a port in range. */
    public static boolean isGRPCUrl(String host, int port) {
        return host != null && !host.isEmpty() && !host.contains("/") && !host.contains(":") && port > 0 && port <= 65535;
    }

    private static boolean isPort(String digits) {
        int port = Integer.parseInt(digits);
        return port > 0 && port <= 65535;
    }
}
