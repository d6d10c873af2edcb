/*
 * Serves a freshly generated captcha image and reports the configured captcha flag. getCaptcha has
 * CaptchaUtil draw a random code into an image while filling a StringBuffer with the code's text.
 * It stores that text in OnceCache under KEY_CAPTCHA plus the current session id, then writes the
 * image as JPEG. Because OnceCache removes an entry when it is read, each stored code can be read
 * only once.
 */
package com.garvalio.fweb.auth.login.controller;

import com.garvalio.fweb.auth.cache.OnceCache;
import com.garvalio.fweb.auth.login.session.SecuritySessionUtils;
import com.garvalio.fweb.auth.login.verificationcode.CaptchaUtil;
import com.garvalio.fweb.framework.api.commons.ExecutionResult;
import com.garvalio.fweb.framework.api.config.ConfigHelper;
import com.garvalio.fweb.security.api.common.SecurityConstants;

import java.awt.image.BufferedImage;
import java.io.ByteArrayOutputStream;
import java.io.IOException;

import javax.imageio.ImageIO;
import javax.servlet.ServletException;
import javax.servlet.ServletOutputStream;
import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

import org.springframework.stereotype.Controller;
import org.springframework.web.bind.annotation.RequestMapping;
import org.springframework.web.bind.annotation.RequestMethod;
import org.springframework.web.bind.annotation.ResponseBody;

/**
 * 生成验证码控制器
 */
@Controller
@RequestMapping(value = "/login/captcha")
public class CaptchaController {

    /**
     * Prefix joined with the session id: session "abc" gives "security.login.captcha.abc". Any
     * code that checks the captcha must build the same key.
     */
    public static final String KEY_CAPTCHA = "security.login.captcha.";

    @RequestMapping(value = {"/captcha"}, method = RequestMethod.GET)
    public void getCaptcha(HttpServletRequest request, HttpServletResponse response)
            throws ServletException, IOException {

        response.setContentType("image/jpeg");
        // These headers, together with an expiry of 0, stop browsers and proxies from caching, so
        // each request fetches a new image that matches the newly stored code.
        response.setHeader("Pragma", "No-cache");
        response.setHeader("Cache-Control", "no-cache");
        response.setDateHeader("Expires", 0);
        CaptchaUtil tool = new CaptchaUtil();

        StringBuffer code = new StringBuffer();
        BufferedImage image = tool.genRandomCodeImage(code);

        // The code is stored before the image is sent. If sessionId.get() returns null, the key
        // ends in "null".
        OnceCache.put(new StringBuilder(KEY_CAPTCHA).append(SecuritySessionUtils.sessionId.get()).toString(),
                code.toString());
        // Encoding into a byte buffer first means an ImageIO failure throws before anything is
        // written to the response.
        ByteArrayOutputStream output = new ByteArrayOutputStream();
        ImageIO.write(image, "JPEG", output);

        ServletOutputStream out = response.getOutputStream();
        output.writeTo(out);
        out.close();
    }
    
    /**
	 * 配置文件中读取验证码配置
	 */
	@RequestMapping(value = "/captchaConfig", method = RequestMethod.GET)
	@ResponseBody
	public ExecutionResult getCaptchaConfig(){
		ExecutionResult result = new ExecutionResult();
		// The config value is cast to String, so a non-string value throws ClassCastException. It
		// goes into data unchanged, with a success code.
		String captchaFlag = (String) ConfigHelper.getConfig("security.login.captchaFlag");
		result.setData(captchaFlag);
		result.setCode(SecurityConstants.OPERATE_SUCCESS);
		result.setMsg("获取验证码配置成功");
		return result;
	}
}
