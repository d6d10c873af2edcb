/*
 * Takes the first 20 of a random UUID's 32 hex digits after its hyphens are removed.
 */
package com.garvalio.fweb.auth.manage.common.util;

import java.util.UUID;

public class UUIDUtil {

	/* 20位随机编号 */
	public static String get20UUID() {
		return UUID.randomUUID().toString().replace("-", "").substring(0, 20);
	}
}
