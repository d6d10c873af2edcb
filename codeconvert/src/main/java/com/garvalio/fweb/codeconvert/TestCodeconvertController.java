/*
 * Exposes test endpoints under /testcode that build sample beans, convert them through
 * CodeConvertHelper and print the elapsed milliseconds. /user and /user2 differ only in the user
 * id. /testcodes passes a comma-separated user type and no roles, /testconvert times dictionary
 * lookups, and /test500 repeats one bean's conversion 500 times. The converted bean is returned as
 * the data of an ExecutionResult.
 */
package com.garvalio.fweb.codeconvert;

import com.garvalio.fweb.codeconvert.test.RoleInfo;
import com.garvalio.fweb.codeconvert.test.UserInfo;
import com.garvalio.fweb.framework.api.commons.ExecutionResult;

import java.util.ArrayList;
import java.util.List;

import org.springframework.web.bind.annotation.GetMapping;
import org.springframework.web.bind.annotation.RequestMapping;
import org.springframework.web.bind.annotation.RestController;

@RestController
@RequestMapping("/testcode")
public class TestCodeconvertController {

	@GetMapping("/user")
	public Object test() {
		long start = System.currentTimeMillis();
		ExecutionResult er = new ExecutionResult();
		UserInfo ui = new UserInfo();
		ui.setId("1111");
		ui.setUserType("0");
		ui.setOrgId("0");
		List<RoleInfo> roles = new ArrayList<>();
		roles.add(new RoleInfo("01"));
		roles.add(new RoleInfo("bcaccdd57c6146278f39"));
		ui.setRoles(roles);
		// convert walks the user's declared fields, and each element of a List held in a
		// CodeConvertCollections field is converted as well.
		CodeConvertHelper.convert(ui);
		System.out.println("转换耗时："  + (System.currentTimeMillis() - start));
		er.setData(ui);
		return er;
	}
	
	@GetMapping("/user2")
	public Object test2() {
		long start = System.currentTimeMillis();
		ExecutionResult er = new ExecutionResult();
		UserInfo ui = new UserInfo();
		// With id 2222 instead of 1111, any lookup based on the id uses a different cache key from
		// /user.
		ui.setId("2222");
		ui.setUserType("0");
		ui.setOrgId("0");
		List<RoleInfo> roles = new ArrayList<>();
		roles.add(new RoleInfo("01"));
		roles.add(new RoleInfo("bcaccdd57c6146278f39"));
		ui.setRoles(roles);
		CodeConvertHelper.convert(ui);
		System.out.println("转换耗时："  + (System.currentTimeMillis() - start));
		er.setData(ui);
		return er;
	}
	
	
	@GetMapping("/testcodes")
	public Object testConvertCodes() {
		long start = System.currentTimeMillis();
		ExecutionResult er = new ExecutionResult();
		UserInfo ui = new UserInfo();
		ui.setId("1111");
		// The field holds all three codes in one string, so if it is a CodeConvert code field, the
		// whole string is one code and one cache key.
		ui.setUserType("0,2,3");
		ui.setOrgId("0");
		CodeConvertHelper.convert(ui);
		er.setData(ui);
		System.out.println("转换耗时："  + (System.currentTimeMillis() - start));
		return er;
	}
	
	
	@GetMapping("/testconvert")
	public Object testConvert() {
		String[] itemIds = new String[]{"01acb40e621e488d9c60c6b309abbe98"
				, "01d2dafd3d804242b0816949fd09d174"
				, "0666099c2b404f2386b29c29a7fa1d82"
				, "3ae77ce936404e5299406283829d8a0f"
				, "5be18a29d988448f8bfbd7abb3f51d13"
				, "75426d9ca8f949c2b62f707e94029601"
				, "M-0000"
				 , "M-0000-01"
				 , "M-0001"
				 , "M-0001-01"
				 , "M-0001-02"
				 , "M-0001-03"
				 , "M-0001-04"
				 , "M-0001-05"
				 , "M-0001-06"
				 , "M-0002"
				 , "M-0002-01"
				 , "M-0003"
				 , "M-0003-01"
				 , "M-0003-02"
				 , "M-0004"
				 , "M-0004-01"
				 , "M-0004-02"
				 , "M-0005"
				 , "M-0005-01"
				 , "M-0006"
				 , "M-0006-01"
				 , "M-0007"
				 , "M-0007-01"
				 , "M-0007-02"
				 , "M-0008"
				 , "M-0008-01"
				 , "M-0009"
				
		};
		// 33 item ids times 10 codes gives 330 convertDict calls. Each call is cached under "dict"
		// as itemId:code once it returns a non-null name.
		String[] dictCodes = new String[] {"0","1","2","3","4","5","6","7","8","9"};
		long start = System.currentTimeMillis();
		int count = 0;
		for(String id : itemIds) {
			for(String code : dictCodes) {
				count++;
				System.out.println("convert key=" + id +" value="+ CodeConvertHelper.convertDict(id, code));
			}
		}
		
		System.out.println("编码转换"+ count+"次， 耗时：" + (System.currentTimeMillis() - start));
		// Returns the shared success result, since the names are only printed.
		return ExecutionResult.SUCCESSRESULT;
	}
	
	
	@GetMapping("/test500")
	public Object test500() {
		long start = System.currentTimeMillis();
		ExecutionResult er = new ExecutionResult();
		UserInfo ui = new UserInfo();
		ui.setId("1111");
		ui.setUserType("0");
		ui.setOrgId("0");
		List<RoleInfo> roles = new ArrayList<>();
		roles.add(new RoleInfo("01"));
		roles.add(new RoleInfo("955841e161cd497c847d"));
		ui.setRoles(roles);
		// Every iteration converts the same bean, so after the first pass its codes repeat lookups
		// that CodeSourceScriptHelper checks in CodeConvertVariable before it runs a script.
		for(int i=0 ; i<500 ; i++) {
			CodeConvertHelper.convert(ui);
		}
		System.out.println("转换500次耗时："  + (System.currentTimeMillis() - start));
		er.setData(ui);
		return er;
	}

}
