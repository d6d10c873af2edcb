package com.garvalio.fweb.security.api.login.encryption;

/**
 * encryption interface defined
 */
public interface EncryptionInterFace {
    /**
     * 加密接口
     * @param key 密钥，可选参数
     * @param data 要加密的值
     */
    String encryption(String key, String data);
}
