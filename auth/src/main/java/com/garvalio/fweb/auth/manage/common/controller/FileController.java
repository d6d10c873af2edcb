/*
 * Exposes three endpoints under /manage/file and hands each request straight to the injected
 * FileService: a multipart POST for upload, and GET requests for download and delete that both
 * require a path parameter. The controller keeps no state of its own and returns whatever the
 * service builds, so the response content and error handling are set in FileService.
 */
package com.garvalio.fweb.auth.manage.common.controller;

import com.garvalio.fweb.auth.manage.common.Service.FileService;

import java.util.Map;

import javax.servlet.http.HttpServletResponse;

import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.web.bind.annotation.RequestMapping;
import org.springframework.web.bind.annotation.RequestMethod;
import org.springframework.web.bind.annotation.RequestParam;
import org.springframework.web.bind.annotation.RestController;
import org.springframework.web.multipart.MultipartFile;

/**
 * 文件操作控制层
 * 
 */

@RequestMapping("/manage/file")
@RestController
public class FileController {
	@Autowired
	private FileService fileService;
	
	/**
	 * 上传文件
	 * @param file 上传的文件
	 * @return 上传结果
	 * */
	@RequestMapping(value="/uploadfile", method=RequestMethod.POST)
	public Map<String,Object> uploadFile(@RequestParam("file") MultipartFile file) {
		return fileService.uploadFile(file);
	}
	
	/**
	 * 下载文件
	 * @param path 文件path
	 * */
	@RequestMapping(value="/downloadfile", method=RequestMethod.GET)
	public void downloadFile(HttpServletResponse response, @RequestParam(value="path",required=true)String path) {
		// Returns nothing, so any body sent back is whatever FileService puts on the given
		// response.
		fileService.downloadFile(response, path);
	}
	
	/**
	 * 删除文件
	 * @param path 文件path
	 * */
	@RequestMapping(value="/deletefile", method=RequestMethod.GET)
	public Map<String,Object> deleteFile(@RequestParam(value="path",required=true)String path) {
		return fileService.deleteFile(path);
	}
}
