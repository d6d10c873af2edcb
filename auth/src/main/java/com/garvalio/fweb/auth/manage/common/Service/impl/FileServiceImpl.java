/*
 * Saves uploaded files under a configured root directory, in one folder per month, and also
 * streams stored files back as downloads and deletes them. Every relative path given to download
 * or delete is first checked by isPathInRoot. getRealPath then joins it to the
 * security.file.rootpath setting to get a disk path. Upload and delete answer with UserResultUtil
 * result maps that carry a status code and a configured message, while download writes straight to
 * the response.
 */
package com.garvalio.fweb.auth.manage.common.Service.impl;

import com.garvalio.fweb.auth.manage.common.Service.FileService;
import com.garvalio.fweb.auth.manage.common.util.UserResultUtil;
import com.garvalio.fweb.framework.api.config.ConfigHelper;
import com.garvalio.fweb.tools.io.FileUtils;
import com.garvalio.fweb.tools.lang.StringUtils;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.net.URLEncoder;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.HashMap;
import java.util.Map;
import java.util.UUID;

import javax.servlet.http.HttpServletResponse;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.stereotype.Service;
import org.springframework.web.multipart.MultipartFile;

@Service("fileService")
public class FileServiceImpl implements FileService {
	
	public static final Logger log = LoggerFactory.getLogger(FileServiceImpl.class);
	
	private static String pathKey = "path";
	private static String fileNameKey = "fileName";
	private static String suffixKey = "suffix";
	private static String sizeKey = "size";
	
	@Override
	public Map<String,Object> uploadFile(MultipartFile file) {
		
		//文件保存后：相对路径、原始文件名、文件后缀、文件大小
		try{
			// An empty or absent file gets code "400". Any exception thrown below, including one
			// from makeFileName, is logged and answered with "500".
			if(null != file && file.getSize()>0){
				
				String originalName = file.getOriginalFilename();
				// The stored name is random rather than the original, and the original is kept
				// only in the returned result.
				String fileName = makeFileName(originalName);
				String relativeDir = getRelativePath();
				// 判断文件需要存放的文件夹 当前月份
				checkDir(relativeDir);

				// The file is stored as root/yyyy-MM/name, with the system's separator.
				String savePath = getRealPath(relativeDir + "/" + fileName);
				File newFile = new File(savePath);
				file.transferTo(newFile);
				Map<String,String> fileInfo = new HashMap<String,String>(1);
				// The returned path always uses "/", as in yyyy-MM/a1b2c3d4.pdf, so it can be
				// passed back to downloadFile or deleteFile unchanged.
				fileInfo.put(pathKey, relativeDir + "/" + fileName);
				fileInfo.put(fileNameKey, originalName);
				// The suffix leaves out the dot: "report.pdf" gives "pdf".
				fileInfo.put(suffixKey, originalName.substring(originalName.lastIndexOf(".") + 1));
				fileInfo.put(sizeKey, file.getSize()+"");
				return UserResultUtil.initResult("200", ConfigHelper.getConfig("sw.upload.sucess"), fileInfo);
			}else{
				return UserResultUtil.initResult("400", ConfigHelper.getConfig("sw.sys.error.param"));
			}

		}catch(Exception e){
			log.error("服务器内部错误："  , e);
			return UserResultUtil.initResult("500", ConfigHelper.getConfig("sw.sys.inner.error"));
		}
	}

	
	@Override
	public void downloadFile(HttpServletResponse response, String path) {
		if(!StringUtils.isTrimEmpty(path)){
			// A rejected path is only logged, and nothing is written to the response.
			if (!isPathInRoot(path)) {
				log.error("下载路径无效：{}", path);
				return;
			}
			// 获取文件真实路径
			File file = new File(getRealPath(path));
			FileInputStream fis = null;
			OutputStream os = null;

			try {
				// 设置响应头文件类型为下载类型
				response.setContentType("application/octet-stream");
				// 设置文件下载名称
				response.setHeader("Content-Disposition",
						"attachment; filename=" + URLEncoder.encode(file.getName(), "UTF-8"));
				// 获取文件输入流
				fis = new FileInputStream(file);
				// 获取响应输出流
				os = response.getOutputStream();
				// 创建缓冲数组
				byte[] buffer = new byte[1024];
				// 数组数据长度
				int count;
				// 循环读取缓冲区数组
				while ((count = fis.read(buffer)) != -1) {
					os.write(buffer, 0, count);
					// 刷新响应缓冲区
					os.flush();
				}
			} catch (Exception e) {
				log.error("下载失败：", e);
			} finally {
				// 释放输入流
				if (fis != null)
					try {
						fis.close();
					} catch (IOException e) {
						log.error("Close FileInputStream Failed", e);
					}
				// 释放输出流
				if (os != null)
					try {
						os.close();
					} catch (IOException e) {
						log.error("Close OutputStream Failed", e);
					}

			}
		}else{
			log.error("传参路径为空",path);
		}
		
	}
	
	@Override
	public Map<String,Object> deleteFile(String path){
		// Because of short-circuit evaluation, a rejected path is never handed to
		// FileUtils.deleteFile.
		boolean flag = isPathInRoot(path) && FileUtils.deleteFile(getRealPath(path));
		// 封装返回结果
		if(flag){
			return UserResultUtil.initResult("200", ConfigHelper.getConfig("sw.delete.sucess"));
		}else{
			return UserResultUtil.initResult("200", ConfigHelper.getConfig("sw.delete.fail"));
		}
	}
	
	
	/**
	 * 按照文件的原始后缀，拼接随机字符串生成最终保存文件名（防止重复、乱码）
	 * @param fileName
	 * @return
	 */
	public String makeFileName(String fileName) {
		fileName = StringUtils.trimToEmpty(fileName);
		// Builds the name from eight hex characters of a random UUID plus the original suffix with
		// its dot, so "report.pdf" becomes something like "a1b2c3d4.pdf". For a name with no dot,
		// lastIndexOf returns -1 and substring throws StringIndexOutOfBoundsException.
		return UUID.randomUUID().toString().replace("-", "").substring(0, 8) + fileName
				.substring(fileName.lastIndexOf("."));
	}

	/**
	 * 生成存放路径相对路径（防止所有文件放至一处，造成检索困难）：月份（yyyy-MM）
	 * @return
	 */
	private String getRelativePath() {
		return new SimpleDateFormat("yyyy-MM").format(new Date());
	}

	/**
	 * 判断文件应该存放的目录。按照月份
	 * 
	 * @param dir
	 */
	public void checkDir(String dir) {
		// 构建文件对象
		File file = new File(getRealPath(dir));
		// 判断文件目录是否存在
		if (!file.exists()) {
			// mkdirs also creates any missing parent directories, including the root.
			file.mkdirs();
		}
	}
	
	private boolean isPathInRoot(String path) {
		// Splits on either slash or backslash and rejects any part that, once trimmed, is made
		// only of two or more dots. So "a/../b" fails, while "a/b..txt" passes because its part
		// "b..txt" is not all dots.
		for (String part : path.split("[\\\\/]")) {
			if (part.trim().matches("\\.{2,}")) {
				return false;
			}
		}
		return true;
	}

	/**
	 * 获取文件存放的“绝对路径”
	 * @return
	 */
	private String getRealPath(String path) {
		// Forward slashes become the system separator, so on Windows "yyyy-MM/x.pdf" becomes
		// yyyy-MM\x.pdf under the root. Backslashes already in the input are left as they are.
		if(path.contains("/")){
			path = path.replace("/", File.separator);
		}
		// The configured root and the path are joined with the system's separator.
		return ConfigHelper.getConfig("security.file.rootpath")+ File.separator +path;
	}
}
