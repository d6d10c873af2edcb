/*
 * Hashes a password with Shiro's SimpleHash, using the algorithm name and iteration count from the
 * fweb-security plugin config and the user code as salt, and returns the hex digest.
 */
package com.garvalio.fweb.auth.login.encryption;

import com.garvalio.fweb.framework.api.config.ConfigHelper;
import com.garvalio.fweb.security.api.login.encryption.EncryptionInterFace;

import org.apache.shiro.crypto.hash.SimpleHash;

/**
 * 加密相关工具类
 */
public class EncryptionHelper implements EncryptionInterFace{

	@Override
	public String encryption(String userCode, String userPasswd) {
		 //获取加密配置信息
        String algorithmName = (String) ConfigHelper.getPluginConfig("security.login.passwd.encryption.algorithmName","fweb-security");
        // Because the user code is the salt, one password hashes differently for each user, and a
        // changed user code no longer matches its stored hash.
        String salt = userCode;
        int hashIterations = Integer.parseInt((String)ConfigHelper.getPluginConfig("security.login.passwd.encryption.hashIterations","fweb-security"));

        //哈希计算实例
        SimpleHash hash = new SimpleHash(algorithmName, userPasswd, salt,hashIterations);
        //加密后的密码
        return hash.toHex();
	}
}
