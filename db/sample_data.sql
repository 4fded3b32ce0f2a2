-- Sample rows read by the examples (base.config.test.TestConfig, TestApplyArea) and the tests.
INSERT INTO CC_PARAMS_TAB (ID, GROUP_CODE, GROUP_NAME, PARAM_CODE, PARAM_NAME, PARAM_VALUE, PARAM_STS,
    PARENT_GROUP_CODE, PARENT_PARAM_CODE, BEGIN_TIME, END_TIME, PRIORITY, OUT_ID) VALUES
('1',   'TEST',        '测试组',     'PARAM1',            '测试参数1',     'value1',              'INUSE',   NULL,       NULL, '2000-01-01', NULL, '1', NULL),
('100', 'TEST',        '测试组',     'PARAM2',            '测试参数2',     'value2',              'INUSE',   NULL,       NULL, '2000-01-01', NULL, '2', NULL),
('2',   'AREA_CODE',   '地区编码',   '591',               '福州',          '591',                 'INUSE',   NULL,       NULL, NULL,         NULL, '1', NULL),
('3',   'AREA_CODE',   '地区编码',   '598',               '三明',          '598',                 'INUSE',   NULL,       NULL, NULL,         NULL, '2', NULL),
('28',  'VERSION',     '版本',       'ConfigurationMgnt', '配置管理版本',  '1.0',                 'INUSE',   NULL,       NULL, NULL,         NULL, '1', NULL),
('4',   'CUST_LEV',    '客户级别',   '01',                '普通客户',      '1',                   'EXPIRED', NULL,       NULL, '2000-01-01', '2999-12-31 23:59:59', '1', NULL),
('5',   'CUST_LEV',    '客户级别',   '02',                '大客户',        '2',                   'EXPIRED', NULL,       NULL, NULL,         NULL, '2', NULL),
('6',   'RES_TYPE',    '资源类型',   '01',                '号码资源',      '01',                  'INUSE',   NULL,       NULL, NULL,         NULL, '1', NULL),
('7',   'RES_TYPE_01', '号码资源类型', '0101',            '普通号码',      '0101',                'INUSE',   'RES_TYPE', '01', NULL,         NULL, '1', 'A1'),
('8',   'RES_TYPE_01', '号码资源类型', '0102',            '靓号',          '0102',                'INUSE',   'RES_TYPE', '01', NULL,         NULL, '2', 'A2'),
('9',   'SYSTEM',      '系统',       'FILESERVERURL',     '公共文件服务器', 't3://127.0.0.1:7001', 'INUSE',   NULL,       NULL, NULL,         NULL, '1', NULL),
-- EJB_SERVER: url;context factory;file folder;ftp user;ftp password (appserver.LocalContextFactory
-- is the application server's stand-in; both servers run in the one JVM on loopback)
('10',  'EJB_SERVER',  '集群服务器', 'SERVER1',           '本机',
        't3://127.0.0.1:7001;appserver.LocalContextFactory;target/cluster/server1/;ftpuser;ftppass', 'INUSE', NULL, NULL, NULL, NULL, '1', NULL),
('11',  'EJB_SERVER',  '集群服务器', 'SERVER2',           '第二台服务器',
        't3://127.0.0.2:7001;appserver.LocalContextFactory;target/cluster/server2/;ftpuser;ftppass', 'INUSE', NULL, NULL, NULL, NULL, '2', NULL);

INSERT INTO CC_APPLY_AREA (ID, INNER_ID, REGION_TYPE, REGION_ID, IS_DELETE, OWNER_NAME) VALUES
('1', 'S1', 'CITY',   '591',   'F', 'CC_PARAMS_TAB'),
('1', 'S2', 'COUNTY', '59101', 'F', 'CC_PARAMS_TAB');

INSERT INTO RES_PARAMS_TAB (ID, GROUP_CODE, GROUP_NAME, PARAM_CODE, PARAM_NAME, PARAM_VALUE, PARAM_STS, PRIORITY) VALUES
('1', 'RES_KIND', '资源种类', '01', '号码', '01', 'INUSE', '1');
