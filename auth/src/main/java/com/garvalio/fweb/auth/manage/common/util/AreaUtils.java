/*
 * Gives static access to AreaInfoService, looked up once by bean name from ContainerHelper when
 * the class is first loaded.
 */
package com.garvalio.fweb.auth.manage.common.util;

import com.garvalio.fweb.auth.manage.area.service.AreaInfoService;
import com.garvalio.fweb.framework.api.framework.ContainerHelper;

public class AreaUtils {
	private static AreaInfoService service = (AreaInfoService) ContainerHelper.getBean("AreaInfoService");

	public static String getAreaLevelByAreaId(String areaId) {
		return service.getAreaLevelByAreaId(areaId);
	}
}
