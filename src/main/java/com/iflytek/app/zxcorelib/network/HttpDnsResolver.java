/*
 * Resolves host names for okhttp, using either the system resolver or the Tencent MSDK HTTP DNS
 * resolver. When httpDnsEnabled is true and either a proxy is on or RequestHeadInfo.httpdns_enable
 * is false, it uses system DNS. In every other case, including httpDnsEnabled set to false, it
 * asks MSDK and parses the reply. Lookup failures become an empty list instead of an exception.
 */
package com.iflytek.app.zxcorelib.network;

import com.iflytek.app.zxcorelib.model.RequestHeadInfo;
import com.iflytek.app.zxcorelib.utils.OSUtils;
import com.tencent.msdk.dns.MSDKDnsResolver;

import java.net.InetAddress;
import java.net.UnknownHostException;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import okhttp3.Dns;

public class HttpDnsResolver implements Dns {
    private final String tag = "OKHttpDns";
    private boolean httpDnsEnabled = true;

    public HttpDnsResolver(boolean httpDnsEnabled) {
        this.httpDnsEnabled = httpDnsEnabled;
    }

    @Override
    public List<InetAddress> lookup(String host) throws UnknownHostException {
        String ipByHost;
        if (httpDnsEnabled && (OSUtils.isProxyEnabled() || !RequestHeadInfo.httpdns_enable)) {
            //使用本地DNS
            List<InetAddress> list = null;
            try {
                list = Dns.SYSTEM.lookup(host);
                ipByHost = "not use httpdns  ip==" + list;
            } catch (UnknownHostException e) {
                e.printStackTrace();
                list = Collections.emptyList();
            }
            return list;
        } else {
            ipByHost = MSDKDnsResolver.getInstance().getAddrByName(host);
            if (httpDnsEnabled) {
                String message = "sdk getIpByHost IP==" + ipByHost;
            } else {
                String message = "first I/O sdk getIpByHost IP==" + ipByHost;
            }
            List<InetAddress> ipList1 = new ArrayList<>();
            if (ipByHost == null) {
                try {
                    ipList1 = Dns.SYSTEM.lookup(host);
                } catch (UnknownHostException e) {
                    e.printStackTrace();
                    ipList1 = Collections.emptyList();
                }
            } else {
                String[] ipList2 = ipByHost.contains(";") ? ipByHost.split(";") : new String[]{ipByHost};
                // Only a reply made of separators alone, such as ";", splits into zero parts,
                // because split drops trailing empty strings; that case falls back to system DNS.
                if (ipList2.length == 0) {
                    List<InetAddress> list = null;
                    try {
                        list = Dns.SYSTEM.lookup(host);
                        ipByHost = "localdns ip==" + list;
                    } catch (UnknownHostException e) {
                        e.printStackTrace();
                        list = Collections.emptyList();
                    }
                    return list;
                } else {
                    ipList1 = new ArrayList<>(ipList2.length);
                    for (String ip : ipList2) {
                        try {
                            InetAddress inetAddress = InetAddress.getByName(ip);
                            ipList1.add(inetAddress);
                        } catch (UnknownHostException e) {
                            e.printStackTrace();
                            // One entry that cannot be parsed discards the ones already parsed,
                            // and the method returns an empty list.
                            ipList1 = Collections.emptyList();
                            break;
                        }
                    }
                }
            }
            return ipList1;
        }
    }
}
