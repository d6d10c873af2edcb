CREATE TABLE IF NOT EXISTS fweb_auth_user_info (
    id VARCHAR(64) NOT NULL PRIMARY KEY,
    user_code VARCHAR(64) NOT NULL,
    user_name VARCHAR(100),
    user_passwd VARCHAR(128),
    user_type INT,
    passwd_exp INT,
    is_certification INT,
    mobile_phone VARCHAR(32),
    email VARCHAR(100),
    tel VARCHAR(32),
    is_locked INT NOT NULL DEFAULT 0,
    failed_login_times INT DEFAULT 0,
    unlock_date DATETIME,
    login_start_time TIME,
    login_end_time TIME,
    latest_login_time DATETIME,
    status INT NOT NULL DEFAULT 1,
    create_time DATETIME,
    update_time DATETIME,
    UNIQUE KEY uk_user_code (user_code)
) DEFAULT CHARSET = utf8mb4;

CREATE TABLE IF NOT EXISTS fweb_auth_user_role (
    user_id VARCHAR(64) NOT NULL,
    role_id VARCHAR(64) NOT NULL,
    PRIMARY KEY (user_id, role_id)
) DEFAULT CHARSET = utf8mb4;

CREATE TABLE IF NOT EXISTS fweb_auth_user_menu (
    id VARCHAR(64) NOT NULL PRIMARY KEY,
    user_id VARCHAR(64) NOT NULL,
    menu_id VARCHAR(64) NOT NULL,
    UNIQUE KEY uk_user_menu (user_id, menu_id)
) DEFAULT CHARSET = utf8mb4;

CREATE TABLE IF NOT EXISTS fweb_auth_user_func (
    user_menu_id VARCHAR(64) NOT NULL,
    func_id VARCHAR(64) NOT NULL,
    PRIMARY KEY (user_menu_id, func_id)
) DEFAULT CHARSET = utf8mb4;

CREATE TABLE IF NOT EXISTS fweb_auth_user_org (
    id VARCHAR(64) NOT NULL PRIMARY KEY,
    user_id VARCHAR(64) NOT NULL,
    org_id VARCHAR(64) NOT NULL,
    UNIQUE KEY uk_user_org (user_id, org_id)
) DEFAULT CHARSET = utf8mb4;

CREATE TABLE IF NOT EXISTS fweb_auth_user_job (
    user_org_id VARCHAR(64) NOT NULL,
    job_id VARCHAR(64) NOT NULL,
    PRIMARY KEY (user_org_id, job_id)
) DEFAULT CHARSET = utf8mb4;

CREATE TABLE IF NOT EXISTS fweb_auth_user_org_change (
    id VARCHAR(64) NOT NULL PRIMARY KEY,
    user_id VARCHAR(64) NOT NULL,
    org_id VARCHAR(64),
    desc1 VARCHAR(200),
    change_date DATETIME,
    create_time DATETIME,
    update_time DATETIME,
    KEY idx_user_org_change_user (user_id)
) DEFAULT CHARSET = utf8mb4;

INSERT IGNORE INTO fweb_auth_user_info (id, user_code, user_name, user_passwd, user_type, passwd_exp, is_certification,
    is_locked, failed_login_times, status, create_time, update_time)
VALUES ('admin', 'admin', 'Administrator', 'eee85c9c28d9199b7d78c19208437327', 1, 0, 0, 0, 0, 1, NOW(), NOW());
