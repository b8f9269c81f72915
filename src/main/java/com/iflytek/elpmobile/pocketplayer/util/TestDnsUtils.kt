/*
 * Diagnoses network reachability by resolving a fixed list of hosts and logging every address
 * found, plus the device's LAN IPv4 address and its public IP. test() starts one background
 * coroutine per host and one for the IP lookup, then returns at once, so results arrive later and
 * in no fixed order. Each result goes both to LogUtils and to RuntimeLogManager at ERROR level
 * under "Network", keyed by the plugin listener's userId, or "empty" when none is set.
 */
package com.iflytek.elpmobile.pocketplayer.util

import android.util.Log
import com.blankj.utilcode.util.LogUtils
import com.iflytek.aixue.runtime.log.RuntimeLogManager
import com.iflytek.aixue.runtime.log.model.RuntimeLogLevel
import com.iflytek.elpmobile.pocketplayer.manager.KdktSdkPluginManager
import java.io.BufferedReader
import java.io.InputStreamReader
import java.net.DatagramSocket
import java.net.HttpURLConnection
import java.net.Inet4Address
import java.net.Inet6Address
import java.net.InetAddress
import java.net.NetworkInterface
import java.net.URL
import java.net.UnknownHostException
import kotlin.coroutines.AbstractCoroutineContextElement
import kotlin.coroutines.CoroutineContext
import kotlinx.coroutines.CoroutineExceptionHandler
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.SupervisorJob
import kotlinx.coroutines.launch

/**
 * DNS 解析
 */
internal object TestDnsUtils {
    private const val TAG = "DnsUtils"

    /**
     * Created on first use; the SupervisorJob keeps one failed coroutine from cancelling the
     * others, and the handler logs anything they do not catch. Main.immediate is only the default,
     * since every launch here passes Dispatchers.IO.
     */
    private val coroutineScope by lazy {
        val coroutineContext =
            Dispatchers.Main.immediate + SupervisorJob()
        CoroutineScope(coroutineContext + object : AbstractCoroutineContextElement(CoroutineExceptionHandler), CoroutineExceptionHandler {
            override fun handleException(context: CoroutineContext, exception: Throwable) {
                LogUtils.e(TAG, "CoroutineExceptionHandler:" + Log.getStackTraceString(exception))
            }
        })
    }

    private val hosts = arrayOf(
        "api.lessons.example",
        "static.lessons.example",
        "media-bucket.cos.example",
        "static-upload.lessons.example",
        "video.lessons.example",
        "vod.media.example"
    )

    fun test() {
        hosts.forEach {
            testDns(it)
        }

        // Runs on IO because both lookups block; the public IP lookup can take several seconds per
        // service.
        coroutineScope.launch(Dispatchers.IO) {
            val userId =
                KdktSdkPluginManager.getInstance().onKdktSdkPluginListener?.userId ?: "empty"
            val str =
                userId + " :IP Address:" + getLocalIpAddress() + ", IPv4 Address:" + getPublicIpAddressWithFallback()

            RuntimeLogManager.instance.logLevel(
                userId,
                "Network",
                str,
                RuntimeLogLevel.ERROR
            )

            LogUtils.v(
                str
            )
        }

    }

    /**
     * 获取设备的局域网IP地址
     */
    internal fun getLocalIpAddress(): String? {
        try {
            // Returns the first IPv4 address of the first interface that is up and not loopback,
            // in the order the system lists them; any exception yields null.
            val interfaces = NetworkInterface.getNetworkInterfaces()
            while (interfaces.hasMoreElements()) {
                val networkInterface = interfaces.nextElement()

                // 过滤掉回环接口和未启用的接口
                if (networkInterface.isUp && !networkInterface.isLoopback) {
                    val addresses = networkInterface.inetAddresses

                    while (addresses.hasMoreElements()) {
                        val address = addresses.nextElement()

                        // 过滤掉回环地址和IPv6地址
                        if (!address.isLoopbackAddress && address is java.net.Inet4Address) {
                            return address.hostAddress
                        }
                    }
                }
            }
        } catch (e: Exception) {
        }

        return null
    }

    /**
     * 方法1：通过连接外部服务器获取出口IP
     */
    private fun getOutboundIpAddress(): String? {
        return try {
            // Connecting a UDP socket sends no packet; it only makes the system pick a route, so
            // localAddress is the interface address used to reach that server.
            val socket = DatagramSocket()
            // 连接到公共DNS服务器
            socket.connect(InetAddress.getByName("8.8.8.8"), 53)
            val ip = socket.localAddress.hostAddress
            socket.close()
            ip
        } catch (e: Exception) {
            null
        }
    }

    /**
     * 方法2：通过HTTP请求获取公网IP（需要网络权限）
     */
    internal fun getPublicIpAddressWithFallback(): String? {
        // Services are tried in order and the first valid answer wins; the result is null only if
        // all of them fail.
        val services = listOf(
            "https://icanhazip.com",
            "https://api.ipify.org",
            "https://ident.me"
        )

        for (service in services) {
            try {
                val connection = URL(service).openConnection() as HttpURLConnection
                connection.requestMethod = "GET"
                // Each attempt can wait up to 3 s to connect and 3 s to read before failing over
                // to the next service.
                connection.connectTimeout = 3000
                connection.readTimeout = 3000

                val ip = try {
                    // Only the first line of the response is used, trimmed of whitespace such as
                    // the trailing newline.
                    BufferedReader(InputStreamReader(connection.inputStream)).use { reader ->
                        reader.readLine()?.trim()
                    }
                } finally {
                    // Disconnects even when reading throws; the exception then reaches the outer
                    // catch, which moves on to the next service.
                    connection.disconnect()
                }

                if (!ip.isNullOrEmpty() && isValidIpAddress(ip)) {
                    return ip
                }
            } catch (e: Exception) {
            }
        }

        return null
    }

    /**
     * 验证IP地址格式
     */
    private fun isValidIpAddress(ip: String): Boolean {
        val ipPattern = Regex(
            "^\\d{1,3}\\.\\d{1,3}\\.\\d{1,3}\\.\\d{1,3}$"
        )
        return ipPattern.matches(ip)
    }

    private fun testDns(host: String) {
        coroutineScope.launch(Dispatchers.IO) {
            try {
                val userId =
                    KdktSdkPluginManager.getInstance().onKdktSdkPluginListener?.userId ?: "empty"
                // May return several addresses of both families; each is logged separately, with
                // IPv4 and IPv6 labelled differently.
                val dnsList = InetAddress.getAllByName(host)
                dnsList.forEach {
                    if (it is Inet4Address) {
                        val str = "$host:IPv4 Address:" + it.hostAddress

                        LogUtils.v(
                            str
                        )

                        RuntimeLogManager.instance.logLevel(
                            userId,
                            "Network",
                            str,
                            RuntimeLogLevel.ERROR
                        )
                    } else if (it is Inet6Address) {
                        val str = "$host:IPv6 Address:" + it.hostAddress

                        LogUtils.v(
                            str
                        )

                        RuntimeLogManager.instance.logLevel(
                            userId,
                            "Network",
                            str,
                            RuntimeLogLevel.ERROR
                        )
                    }
                }
            } catch (e: UnknownHostException) {
                // Only UnknownHostException is handled here; other exceptions go to the scope's
                // exception handler.
                LogUtils.e(TAG, "UnknownHostException:" + Log.getStackTraceString(e))
                RuntimeLogManager.instance.logLevel(
                    KdktSdkPluginManager.getInstance().onKdktSdkPluginListener?.userId ?: "empty",
                    "Network",
                    "$TAG.$host:UnknownHostException:" + Log.getStackTraceString(e),
                    RuntimeLogLevel.ERROR
                )
            }
        }
    }

}
