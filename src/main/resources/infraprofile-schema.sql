-- Tables of the profile store (the statements are in InfraProfileDML.yaml). Created at start
-- when missing.
CREATE TABLE IF NOT EXISTS vcenter_config_profile (
    ID INTEGER PRIMARY KEY AUTOINCREMENT,
    name TEXT NOT NULL UNIQUE,
    version INTEGER NOT NULL DEFAULT 1,
    description TEXT,
    create_time TEXT NOT NULL DEFAULT (datetime('now', 'localtime')),
    created_by_user TEXT,
    desired_state TEXT,
    components TEXT,
    scan_result TEXT,
    check_result TEXT
);
CREATE TABLE IF NOT EXISTS vcenter_config_profile_backup (
    ID INTEGER PRIMARY KEY AUTOINCREMENT,
    created_by_user TEXT,
    desired_state TEXT,
    create_time TEXT NOT NULL DEFAULT (datetime('now', 'localtime'))
);
CREATE TABLE IF NOT EXISTS vcenter_config_profile_applied (
    ID INTEGER PRIMARY KEY AUTOINCREMENT,
    profile_id INTEGER,
    desired_state TEXT,
    applied_by_user TEXT,
    apply_time TEXT NOT NULL DEFAULT (datetime('now', 'localtime'))
);
CREATE TABLE IF NOT EXISTS plugin_detail (
    name TEXT PRIMARY KEY,
    version REAL,
    description TEXT,
    action_perform TEXT,
    action_system_service TEXT,
    action_vc_service TEXT,
    meta_data_json TEXT
);
CREATE TABLE IF NOT EXISTS plugin_config_file (
    plugin_name TEXT,
    file_name TEXT,
    file_type TEXT,
    ignore_validation TEXT,
    PRIMARY KEY (plugin_name, file_name)
);
CREATE TABLE IF NOT EXISTS config_file_keys (
    file_name TEXT,
    config_key TEXT,
    config_key_desc TEXT,
    default_value TEXT,
    PRIMARY KEY (file_name, config_key)
);
CREATE TABLE IF NOT EXISTS task_info (
    task_id TEXT PRIMARY KEY,
    result_data TEXT,
    cancellable INTEGER
);
