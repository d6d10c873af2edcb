-- Dictionary tables shared by auth (/sorttype, /sortitem, /sortdict) and sort (/commons/sort).
-- type -> item (a tree through parent_id, '0' = root; path = ids from '0' down to the item itself) -> dict.
-- Deletes are soft: valid_flag '0'.
CREATE TABLE IF NOT EXISTS fweb_sort_type (
  id VARCHAR(32) NOT NULL PRIMARY KEY,
  type_key VARCHAR(64) NOT NULL,
  name VARCHAR(100) NOT NULL,
  remark VARCHAR(500),
  serial_number INT DEFAULT 0,
  valid_flag CHAR(1) NOT NULL DEFAULT '1',
  create_time DATETIME,
  update_time DATETIME,
  KEY idx_sort_type_key (type_key)
);
CREATE TABLE IF NOT EXISTS fweb_sort_item (
  id VARCHAR(32) NOT NULL PRIMARY KEY,
  parent_id VARCHAR(32) NOT NULL DEFAULT '0',
  type_key VARCHAR(64),
  item_code VARCHAR(64) NOT NULL,
  name VARCHAR(100),
  path VARCHAR(1000),
  remark VARCHAR(500),
  serial_number INT DEFAULT 0,
  valid_flag CHAR(1) NOT NULL DEFAULT '1',
  create_time DATETIME,
  update_time DATETIME,
  KEY idx_sort_item_parent (parent_id),
  KEY idx_sort_item_type (type_key)
);
CREATE TABLE IF NOT EXISTS fweb_sort_dict (
  id VARCHAR(32) NOT NULL PRIMARY KEY,
  item_id VARCHAR(32) NOT NULL,
  dict_code VARCHAR(64) NOT NULL,
  name VARCHAR(100),
  remark VARCHAR(500),
  serial_number INT DEFAULT 0,
  valid_flag CHAR(1) NOT NULL DEFAULT '1',
  create_time DATETIME,
  update_time DATETIME,
  KEY idx_sort_dict_item (item_id)
);
-- Seed: the items the code looks up by id (DictUtils reads their child items, itemCode -> name),
-- and the same codes as dicts under each item.
INSERT IGNORE INTO fweb_sort_type (id, type_key, name, serial_number, create_time) VALUES ('T0001','T0001','系统字典',0,NOW());
INSERT IGNORE INTO fweb_sort_item (id, parent_id, type_key, item_code, name, path, serial_number, create_time) VALUES
('M-0001-01','0','T0001','M-0001-01','用户类型','0,M-0001-01',0,NOW()),
('M-0001-01-0','M-0001-01','T0001','0','普通用户','0,M-0001-01,M-0001-01-0',0,NOW()),
('M-0001-01-1','M-0001-01','T0001','1','管理员','0,M-0001-01,M-0001-01-1',1,NOW()),
('M-0001-01-2','M-0001-01','T0001','2','外部用户','0,M-0001-01,M-0001-01-2',2,NOW()),
('M-0001-01-3','M-0001-01','T0001','3','临时用户','0,M-0001-01,M-0001-01-3',3,NOW()),
('M-0001-04','0','T0001','M-0001-04','用户锁定状态','0,M-0001-04',1,NOW()),
('M-0001-04-0','M-0001-04','T0001','0','正常','0,M-0001-04,M-0001-04-0',0,NOW()),
('M-0001-04-1','M-0001-04','T0001','1','锁定','0,M-0001-04,M-0001-04-1',1,NOW()),
('M-0002-01','0','T0001','M-0002-01','角色类型','0,M-0002-01',2,NOW()),
('M-0002-01-0','M-0002-01','T0001','0','系统角色','0,M-0002-01,M-0002-01-0',0,NOW()),
('M-0002-01-1','M-0002-01','T0001','1','业务角色','0,M-0002-01,M-0002-01-1',1,NOW()),
('M-0003-02','0','T0001','M-0003-02','岗位类型','0,M-0003-02',3,NOW()),
('M-0003-02-0','M-0003-02','T0001','0','管理岗位','0,M-0003-02,M-0003-02-0',0,NOW()),
('M-0003-02-1','M-0003-02','T0001','1','业务岗位','0,M-0003-02,M-0003-02-1',1,NOW()),
('M-0005-01','0','T0001','M-0005-01','区域级别','0,M-0005-01',4,NOW()),
('M-0005-01-0','M-0005-01','T0001','0','国家','0,M-0005-01,M-0005-01-0',0,NOW()),
('M-0005-01-1','M-0005-01','T0001','1','省','0,M-0005-01,M-0005-01-1',1,NOW()),
('M-0005-01-2','M-0005-01','T0001','2','市','0,M-0005-01,M-0005-01-2',2,NOW()),
('M-0005-01-3','M-0005-01','T0001','3','区县','0,M-0005-01,M-0005-01-3',3,NOW()),
('M-0005-01-4','M-0005-01','T0001','4','乡镇','0,M-0005-01,M-0005-01-4',4,NOW());
INSERT IGNORE INTO fweb_sort_dict (id, item_id, dict_code, name, serial_number, create_time) VALUES
('D-0001-01-0','M-0001-01','0','普通用户',0,NOW()),
('D-0001-01-1','M-0001-01','1','管理员',1,NOW()),
('D-0001-01-2','M-0001-01','2','外部用户',2,NOW()),
('D-0001-01-3','M-0001-01','3','临时用户',3,NOW()),
('D-0001-04-0','M-0001-04','0','正常',0,NOW()),
('D-0001-04-1','M-0001-04','1','锁定',1,NOW()),
('D-0002-01-0','M-0002-01','0','系统角色',0,NOW()),
('D-0002-01-1','M-0002-01','1','业务角色',1,NOW()),
('D-0003-02-0','M-0003-02','0','管理岗位',0,NOW()),
('D-0003-02-1','M-0003-02','1','业务岗位',1,NOW()),
('D-0005-01-0','M-0005-01','0','国家',0,NOW()),
('D-0005-01-1','M-0005-01','1','省',1,NOW()),
('D-0005-01-2','M-0005-01','2','市',2,NOW()),
('D-0005-01-3','M-0005-01','3','区县',3,NOW()),
('D-0005-01-4','M-0005-01','4','乡镇',4,NOW());
