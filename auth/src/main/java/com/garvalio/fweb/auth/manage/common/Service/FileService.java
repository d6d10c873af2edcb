package com.garvalio.fweb.auth.manage.common.Service;

import java.util.Map;

import javax.servlet.http.HttpServletResponse;

import org.springframework.web.multipart.MultipartFile;

/**
 * 文件服务
 */
public interface FileService {

	/**
	 * 文件上传
	 * @param file
	 * @return 文件：相对路径、原始文件名、文件后缀、文件大小
	 */
	public Map<String, Object> uploadFile(MultipartFile file);
	
	/**
	 * 文件下载
	 * @param response
	 * @param pathString
	 */
	public void downloadFile(HttpServletResponse response,String pathString);

	/**
	 * 文件删除
	 * @param pathString
	 * @return
	 */
	public Map<String,Object> deleteFile(String pathString);
	
}
