/*
 * Draws a 4-character captcha on a 100 by 36 image over random noise lines, and appends the same
 * characters to the caller's buffer so the expected answer can be checked later.
 */
package com.garvalio.fweb.auth.login.verificationcode;

import java.awt.Color;
import java.awt.Font;
import java.awt.Graphics2D;
import java.awt.RenderingHints;
import java.awt.image.BufferedImage;
import java.security.SecureRandom;

/**
 * 验证码图片生成
 */
public class CaptchaUtil {

	/**
	 * 去掉易混淆的 0 O 1 I L
	 */
	private static final String CHARS = "23456789ABCDEFGHJKMNPQRSTUVWXYZ";
	private static final int WIDTH = 100;
	private static final int HEIGHT = 36;
	private static final int LENGTH = 4;

	/**
	 * One generator per instance, used for both the characters and their placement.
	 */
	private final SecureRandom random = new SecureRandom();

	/**
	 * 生成验证码图片(RGB，可写成JPEG)，图中文字追加到code
	 */
	public BufferedImage genRandomCodeImage(StringBuffer code) {
		BufferedImage image = new BufferedImage(WIDTH, HEIGHT, BufferedImage.TYPE_INT_RGB);
		Graphics2D g = image.createGraphics();
		g.setRenderingHint(RenderingHints.KEY_ANTIALIASING, RenderingHints.VALUE_ANTIALIAS_ON);
		g.setColor(new Color(245, 245, 245));
		g.fillRect(0, 0, WIDTH, HEIGHT);
		// 干扰线
		for (int i = 0; i < 8; i++) {
			g.setColor(randomColor(150, 220));
			g.drawLine(random.nextInt(WIDTH), random.nextInt(HEIGHT), random.nextInt(WIDTH), random.nextInt(HEIGHT));
		}
		g.setFont(new Font(Font.SANS_SERIF, Font.BOLD, 26));
		for (int i = 0; i < LENGTH; i++) {
			char c = CHARS.charAt(random.nextInt(CHARS.length()));
			// The text is appended, so a buffer that already holds text keeps it in front of the
			// new code.
			code.append(c);
			g.setColor(randomColor(20, 130));
			// Characters start at x 10, 32, 54 and 76, with baselines between 25 and 29.
			g.drawString(String.valueOf(c), 10 + i * 22, 27 + random.nextInt(5) - 2);
		}
		g.dispose();
		return image;
	}

	private Color randomColor(int min, int max) {
		// max must exceed min or nextInt throws. For noise lines, 150 to 220 gives each channel a
		// value from 150 to 219.
		return new Color(min + random.nextInt(max - min), min + random.nextInt(max - min), min + random.nextInt(max - min));
	}
}
