// Stand-in for the Tencent HTTPDNS SDK's resolver (com.tencent.msdk.dns.MSDKDnsResolver), which no
// registry serves. Working replacement: resolves through java.net.InetAddress instead of the HTTPDNS
// service, and answers in the SDK's form: addresses joined by ';', IPv4 first, "0" when none.
package com.tencent.msdk.dns;

import java.net.Inet4Address;
import java.net.InetAddress;
import java.net.UnknownHostException;
import java.util.ArrayList;
import java.util.List;

public class MSDKDnsResolver {

    private static final MSDKDnsResolver INSTANCE = new MSDKDnsResolver();

    public static MSDKDnsResolver getInstance() {
        return INSTANCE;
    }

    public String getAddrByName(String domain) {
        if (domain == null || domain.isEmpty()) {
            return "0";
        }
        InetAddress[] addresses;
        try {
            addresses = InetAddress.getAllByName(domain);
        } catch (UnknownHostException | SecurityException e) {
            return "0";
        }
        List<String> v4 = new ArrayList<>();
        List<String> v6 = new ArrayList<>();
        for (InetAddress address : addresses) {
            (address instanceof Inet4Address ? v4 : v6).add(address.getHostAddress());
        }
        v4.addAll(v6);
        return v4.isEmpty() ? "0" : String.join(";", v4);
    }
}
