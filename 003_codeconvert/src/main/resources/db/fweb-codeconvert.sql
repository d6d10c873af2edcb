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
