package com.iflytek.edu.apm.base.network.encrypt;

import com.iflytek.edu.apm.base.network.EncryptBean;

import java.util.HashMap;
import java.util.Map;

import org.jetbrains.annotations.NotNull;

/**
 * 加密
 *
 */

public interface IEncryptor {

    /**
     * 生成加密参数
     *
     * @param map  参数
     * @param body 待加密的包体
     * @param bean 加密上下文
     * @return 加密后的参数
     * @throws Throwable 异常
     */
    Map<String, HashMap<String, String>> encrypt(@NotNull Map<String, Object> map,
                                                 @NotNull String body,
                                                 @NotNull EncryptBean bean) throws Throwable;


}
