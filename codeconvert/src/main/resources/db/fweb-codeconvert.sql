-- code-to-name conversion scripts: one Groovy class implementing ICodeSource per type
CREATE TABLE IF NOT EXISTS fweb_codeconvert (
  id VARCHAR(64) NOT NULL PRIMARY KEY,
  type VARCHAR(100) NOT NULL,
  name VARCHAR(200),
  file_content TEXT NOT NULL,
  create_time DATETIME,
  update_time DATETIME,
  UNIQUE KEY uk_fweb_codeconvert_type (type)
) DEFAULT CHARSET=utf8mb4;

INSERT IGNORE INTO fweb_codeconvert (id, type, name, file_content, create_time, update_time) VALUES
('fweb-codeconvert-user', 'UserCodeSource.groovy', '用户id转用户名',
'import com.garvalio.fweb.codeconvert.source.ICodeSource
import com.garvalio.fweb.framework.api.framework.ContainerHelper

class UserCodeSource implements ICodeSource {
    String getName(String... args) {
        ContainerHelper.getBean("securityUserExchangeConsumer").getUserName(args[0])
    }
}
', NOW(), NOW()),
('fweb-codeconvert-role', 'RoleCodeSource.groovy', '角色id转角色名',
'import com.garvalio.fweb.codeconvert.source.ICodeSource
import com.garvalio.fweb.framework.api.framework.ContainerHelper

class RoleCodeSource implements ICodeSource {
    String getName(String... args) {
        ContainerHelper.getBean("securityRoleExchageConsumer").getRoleName(args[0])
    }
}
', NOW(), NOW()),
('fweb-codeconvert-org', 'OrgCodeSource.groovy', '组织id转组织名',
'import com.garvalio.fweb.codeconvert.source.ICodeSource
import com.garvalio.fweb.framework.api.framework.ContainerHelper

class OrgCodeSource implements ICodeSource {
    String getName(String... args) {
        ContainerHelper.getBean("securityOrgExchangeConsumer").getOrgName(args[0])
    }
}
', NOW(), NOW()),
('fweb-codeconvert-dict', 'dict', '字典编码转名称(args: 字典项id, 字典编码, 编码可逗号分隔)',
'import com.garvalio.fweb.codeconvert.source.ICodeSource
import com.garvalio.fweb.framework.api.framework.ContainerHelper

class DictCodeSource implements ICodeSource {
    String getName(String... args) {
        def dicts = ContainerHelper.getBean("SortDictService").querybyparent([parentId: args[0]])
        def names = args[1].split(",").collect { code -> dicts.find { it.dictCode == code }?.name }.findAll()
        names ? names.join(",") : null
    }
}
', NOW(), NOW());

-- names for the fixed ids of TestCodeconvertController (/testcode/*): user 1111, org 0, role 01; the user and
-- the org are disabled (status 0: no login, not listed), the lookups by id still find them
INSERT IGNORE INTO fweb_auth_user_info (id, user_code, user_name, status, create_time) VALUES ('1111', 'demo1111', '演示用户', 0, NOW());
INSERT IGNORE INTO fweb_auth_org_info (id, org_name, org_code, parent_org_id, status, id_path, create_time) VALUES ('0', '演示组织', 'demo0', '1', 0, '1/0', NOW());
INSERT IGNORE INTO fweb_auth_role_info (id, role_code, role_name, status, create_time) VALUES ('01', 'demo01', '演示角色', 1, NOW());
