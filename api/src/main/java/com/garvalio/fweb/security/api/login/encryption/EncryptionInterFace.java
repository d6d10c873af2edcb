package com.garvalio.fweb.security.api.login.encryption;

/**
 * encryption interface defined
 */
public interface EncryptionInterFace {
    /**
     * 加密接口
     * @param data 要加密的值
     * @param encrypted_key 密钥，可选参数
     */
    String encryption(String data, String encrypted_key);
}
