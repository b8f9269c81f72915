package com.iflytek.aixue.process.communication.callback

/**
 * 本进程的数据提供方：应答取数请求，接收别的进程送来的数据
 */
interface RemoteBridge {
    /**
     * 接受一次异步取数请求时返回 true，之后经 callback 应答
     */
    fun register(dataType: String, callback: ResultCallback): Boolean

    /**
     * 同步取数，没有数据时返回 null
     */
    fun query2(dataType: String): String?

    fun onDataReceived(data: String)
}
