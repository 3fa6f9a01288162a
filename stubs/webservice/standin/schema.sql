-- Schema of the web-service stand-in (WebService.java): the tables and columns that the app's SQL names.
CREATE TABLE version_table (ver VARCHAR, message VARCHAR);
INSERT INTO version_table VALUES ('ver 1.2', 'A new version of the app is out. Please update it.');
CREATE TABLE vo_hns_version (ver VARCHAR, release_date DATE);
INSERT INTO vo_hns_version VALUES ('ver 1.2', DATE '2018-03-01');
CREATE TABLE user_table (user_id VARCHAR PRIMARY KEY, password VARCHAR, user_level VARCHAR, active INT, mobile_id VARCHAR);
CREATE TABLE deo_user_table (user_id VARCHAR PRIMARY KEY, password VARCHAR, active INT, user_name VARCHAR,
    district VARCHAR, block VARCHAR, user_level VARCHAR, mobile_id VARCHAR);
CREATE TABLE Beneficiary_table (Beneficiary_id VARCHAR PRIMARY KEY, Beneficiary_name VARCHAR, husband_name VARCHAR,
    district VARCHAR, Block VARCHAR, Panchayat VARCHAR, Village VARCHAR, habitation VARCHAR);
CREATE TABLE beneficiary_data_capture (beneficiary_id VARCHAR PRIMARY KEY, existing_on_ground VARCHAR,
    toilet_existing VARCHAR, toilet_functional VARCHAR, toilet_image CLOB, lat_value VARCHAR, long_value VARCHAR,
    complete_address VARCHAR, entry_date TIMESTAMP, entry_by VARCHAR, mobile_id VARCHAR);
CREATE TABLE vo_hns_user_table (user_id VARCHAR);
