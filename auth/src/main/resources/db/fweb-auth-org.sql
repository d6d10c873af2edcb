-- organisations, jobs (positions), areas and the org-job grants
CREATE TABLE IF NOT EXISTS fweb_auth_org_info (
    id VARCHAR(64) NOT NULL PRIMARY KEY,
    org_name VARCHAR(128),
    org_code VARCHAR(64),
    is_virtual_org INT,
    parent_org_id VARCHAR(64),
    status INT NOT NULL DEFAULT 1,
    id_path VARCHAR(1000),
    org_sort INT NOT NULL DEFAULT 0,
    create_time DATETIME,
    update_time DATETIME,
    KEY idx_org_parent (parent_org_id),
    KEY idx_org_code (org_code)
) DEFAULT CHARSET = utf8mb4;

CREATE TABLE IF NOT EXISTS fweb_auth_org_job (
    org_id VARCHAR(64) NOT NULL,
    job_id VARCHAR(64) NOT NULL,
    PRIMARY KEY (org_id, job_id),
    KEY idx_org_job_job (job_id)
) DEFAULT CHARSET = utf8mb4;

CREATE TABLE IF NOT EXISTS fweb_auth_job_info (
    id VARCHAR(64) NOT NULL PRIMARY KEY,
    job_name VARCHAR(128),
    job_code VARCHAR(64),
    type VARCHAR(32),
    is_virtual_position INT,
    status INT NOT NULL DEFAULT 1,
    create_time DATETIME,
    update_time DATETIME,
    KEY idx_job_code (job_code)
) DEFAULT CHARSET = utf8mb4;

CREATE TABLE IF NOT EXISTS fweb_auth_area_info (
    id VARCHAR(64) NOT NULL PRIMARY KEY,
    area_name VARCHAR(128),
    area_code VARCHAR(64) NOT NULL,
    area_level INT,
    parent_area_id VARCHAR(64),
    status INT NOT NULL DEFAULT 1,
    is_service INT,
    create_time DATETIME,
    update_time DATETIME,
    KEY idx_area_parent (parent_area_id),
    KEY idx_area_code (area_code)
) DEFAULT CHARSET = utf8mb4;

-- tree roots: the root org and the root area (their parent id is -1)
INSERT IGNORE INTO fweb_auth_org_info (id, org_name, org_code, is_virtual_org, parent_org_id, status, id_path, org_sort, create_time)
VALUES ('1', '组织机构', 'root', 1, '-1', 1, '1', 0, NOW());

INSERT IGNORE INTO fweb_auth_area_info (id, area_name, area_code, area_level, parent_area_id, status, is_service, create_time)
VALUES ('1', '全部区域', '0', 0, '-1', 1, 1, NOW());
