package com.iflytek.elpmobile.pocketplayer.view.liveroom;

import com.tencent.msdk.dns.MSDKDnsResolver;

import java.net.InetAddress;
import java.net.UnknownHostException;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import okhttp3.Dns;

public class HttpDnsAdapter implements Dns {

    @Override
    public List<InetAddress> lookup(String hostname) throws UnknownHostException {
        // The resolver returns addresses separated by ';'. Entries equal to "0" and entries that
        // fail to parse are skipped.
        String[] ips = MSDKDnsResolver.getInstance().getAddrByName(hostname).split(";");
        if (ips.length == 0) {
            return Dns.SYSTEM.lookup(hostname);
        }
        List<InetAddress> inetAddresses = new ArrayList<>(ips.length);
        for (String ip : ips) {
            if (!"0".equals(ip)) {
                try {
                    inetAddresses.add(InetAddress.getByName(ip));
                } catch (UnknownHostException e) {
                    // skip addresses that cannot be resolved
                } // catch
            } // if
        } // for ip
        // When nothing usable remains, the system resolver is used instead.
        if (inetAddresses.isEmpty()) {
            return Dns.SYSTEM.lookup(hostname);
        }
        return inetAddresses;
    } // lookup()
} // class HttpDnsAdapter
