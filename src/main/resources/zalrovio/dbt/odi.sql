-- The ODI (Occam Data Interface) database: the tables that ODIDatabase, ShowMetaData and
-- DatabaseItems query. Each dataset's data lives in a table of its own, named by dataset.name:
-- cdf_epoch first (CDF milliseconds, Java milliseconds + 62167219200000), then two columns
-- that are skipped, then one column per data value, in the order of the dataset's record
-- varying variables in variable_metadata.

CREATE TABLE dataset (
  id INT PRIMARY KEY,
  name VARCHAR(64) NOT NULL,
  sedat_name VARCHAR(64) NOT NULL,
  epoch_start BIGINT,
  epoch_end BIGINT,
  modification_date DATETIME
);

-- attributes read: Descriptor, Logical_source_description, Time_resolution
CREATE TABLE dataset_metadata (
  dataset_id INT NOT NULL,
  attribute VARCHAR(64) NOT NULL,
  value TEXT
);

-- record_variance 't' for a variable that has a column per record; dims 0 for a scalar,
-- 1 for an array of sizes elements
CREATE TABLE variable_metadata (
  id INT PRIMARY KEY,
  dataset_id INT NOT NULL,
  name VARCHAR(64) NOT NULL,
  dims INT NOT NULL DEFAULT 0,
  sizes INT NOT NULL DEFAULT 1,
  record_variance CHAR(1) NOT NULL DEFAULT 't'
);

-- names read: UNITS, FILLVAL, labl_ptr_1 (the variable that holds an array's labels)
CREATE TABLE variable_attribute (
  variable_metadata_id INT NOT NULL,
  name VARCHAR(64) NOT NULL,
  value VARCHAR(255)
);

-- the values of a non record varying variable, such as an array's labels
CREATE TABLE variable_nrv (
  variable_metadata_id INT NOT NULL,
  nrv_value VARCHAR(255)
);
