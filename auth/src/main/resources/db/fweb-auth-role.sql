-- roles, menus, function groups, page functions and their grants
CREATE TABLE IF NOT EXISTS fweb_auth_role_info (
    id VARCHAR(64) NOT NULL PRIMARY KEY,
    role_code VARCHAR(64),
    role_name VARCHAR(128),
    role_type VARCHAR(32),
    status INT DEFAULT 1,
    desc_ VARCHAR(512),
    create_time DATETIME,
    update_time DATETIME
) DEFAULT CHARSET = utf8mb4;

CREATE TABLE IF NOT EXISTS fweb_auth_role_menu (
    id VARCHAR(64) NOT NULL PRIMARY KEY,
    role_id VARCHAR(64) NOT NULL,
    menu_id VARCHAR(64) NOT NULL,
    UNIQUE KEY uk_role_menu (role_id, menu_id),
    KEY idx_role_menu_menu (menu_id)
) DEFAULT CHARSET = utf8mb4;

CREATE TABLE IF NOT EXISTS fweb_auth_role_func (
    role_menu_id VARCHAR(64) NOT NULL,
    func_id VARCHAR(64) NOT NULL,
    PRIMARY KEY (role_menu_id, func_id)
) DEFAULT CHARSET = utf8mb4;

CREATE TABLE IF NOT EXISTS fweb_auth_job_role (
    job_id VARCHAR(64) NOT NULL,
    role_id VARCHAR(64) NOT NULL,
    PRIMARY KEY (job_id, role_id),
    KEY idx_job_role_role (role_id)
) DEFAULT CHARSET = utf8mb4;

CREATE TABLE IF NOT EXISTS fweb_auth_menu (
    id VARCHAR(64) NOT NULL PRIMARY KEY,
    menu_code VARCHAR(64),
    menu_name VARCHAR(128),
    icon_url VARCHAR(255),
    sys_type_id VARCHAR(64),
    display_method INT,
    status INT DEFAULT 1,
    menu_sort INT DEFAULT 0,
    parent_menu_id VARCHAR(64) DEFAULT '0',
    id_path VARCHAR(1000),
    func_group_id VARCHAR(64),
    desc_ VARCHAR(512),
    create_time DATETIME,
    update_time DATETIME,
    KEY idx_menu_parent (parent_menu_id)
) DEFAULT CHARSET = utf8mb4;

CREATE TABLE IF NOT EXISTS fweb_auth_func_group (
    id VARCHAR(64) NOT NULL PRIMARY KEY,
    func_group_code VARCHAR(128),
    func_group_name VARCHAR(128),
    func_group_url VARCHAR(512),
    sys_type_id VARCHAR(64),
    status INT DEFAULT 1,
    shiro_tag VARCHAR(255),
    desc_ VARCHAR(512),
    create_time DATETIME DEFAULT CURRENT_TIMESTAMP,
    update_time DATETIME,
    KEY idx_func_group_code (func_group_code)
) DEFAULT CHARSET = utf8mb4;

CREATE TABLE IF NOT EXISTS fweb_auth_web_func (
    id VARCHAR(64) NOT NULL PRIMARY KEY,
    func_code VARCHAR(128),
    func_name VARCHAR(128),
    func_url VARCHAR(512),
    func_sort INT,
    display_method INT,
    func_type_id VARCHAR(64),
    func_status INT DEFAULT 1,
    shiro_tag VARCHAR(255),
    desc_ VARCHAR(512),
    create_time DATETIME,
    update_time DATETIME,
    func_group_id VARCHAR(64),
    KEY idx_web_func_group (func_group_id)
) DEFAULT CHARSET = utf8mb4;

CREATE TABLE IF NOT EXISTS fweb_auth_groupuser (
    id VARCHAR(64) NOT NULL PRIMARY KEY,
    group_name VARCHAR(128),
    group_user_id VARCHAR(64),
    user_id VARCHAR(64),
    create_time DATETIME,
    update_time DATETIME,
    KEY idx_groupuser_user (user_id)
) DEFAULT CHARSET = utf8mb4;
