-- Source of src/main/assets/teldavo.sqlite, the app's bundled database (found by
-- MediaUtils.findSqliteDatabase, copied and opened by DatabaseHelper/DatabaseManager).
-- Rebuild: rm -f src/main/assets/teldavo.sqlite && sqlite3 src/main/assets/teldavo.sqlite < src/main/db/teldavo.sql
--
-- sys_ws_master / sys_ws_flow / sys_ws_params hold the stored workflows that com.dorlerix.WorkflowEngine
-- runs for a data source (its webservice_url names sys_ws_master.vWSFunction); products is the data
-- they read and write.

CREATE TABLE sys_ws_master (
  iWSMasterId INTEGER PRIMARY KEY,
  vWSFunction TEXT NOT NULL,
  vWSName TEXT
);

CREATE TABLE sys_ws_flow (
  iWSFlowId INTEGER PRIMARY KEY,
  iWSMasterId INTEGER NOT NULL,
  eFlowType TEXT NOT NULL,
  vFlowLabel TEXT,
  tSettingsJSON TEXT,
  iChildTrueFlowId INTEGER,
  iChildFalseFlowId INTEGER
);

CREATE TABLE sys_ws_params (
  iWSParamId INTEGER PRIMARY KEY,
  iWSMasterId INTEGER NOT NULL,
  vParamName TEXT,
  vMessage TEXT
);

CREATE TABLE products (
  iProductId INTEGER PRIMARY KEY,
  vName TEXT NOT NULL,
  vDescription TEXT,
  fPrice REAL,
  vImage TEXT
);

INSERT INTO products (iProductId, vName, vDescription, fPrice, vImage) VALUES
  (1, 'Green Tea', 'Loose leaf, 100 g', 4.5, 'product_tea'),
  (2, 'Coffee Beans', 'Medium roast, 250 g', 7.9, 'product_coffee'),
  (3, 'Honey', 'Wildflower, 350 g', 5.25, 'product_honey'),
  (4, 'Oat Biscuits', 'Pack of 12', 2.99, 'product_biscuits');

-- Workflow "product_list": every product, cheapest first.
INSERT INTO sys_ws_master (iWSMasterId, vWSFunction, vWSName) VALUES (1, 'product_list', 'Product list');
INSERT INTO sys_ws_flow (iWSFlowId, iWSMasterId, eFlowType, vFlowLabel, tSettingsJSON, iChildTrueFlowId, iChildFalseFlowId) VALUES
  (1, 1, 'QUERY', 'products',
   '{"query":{"query_type":"select","where_operator":"AND"},"query_tables":{"table_name":"products","table_alias":"p"},"query_fields":{"select_field":[{"display_in_query":"p.iProductId","field_code":"id"},{"display_in_query":"p.vName","field_code":"name"},{"display_in_query":"p.vDescription","field_code":"description"},{"display_in_query":"p.fPrice","field_code":"price"},{"display_in_query":"p.vImage","field_code":"image"}],"order_field":[{"display_in_query":"p.fPrice","value":"ASC"}]}}',
   2, 0),
  (2, 1, 'FINISH', 'finish',
   '{"output_keys":["products"],"setting_fields":{"success":"1","message":"Products found"}}',
   0, 0);
INSERT INTO sys_ws_params (iWSParamId, iWSMasterId, vParamName, vMessage) VALUES (1, 1, 'products', 'Products found');

-- Workflow "product_detail": the product whose id the request's product_id names; without a
-- product_id the CONDITION node goes straight to FINISH.
INSERT INTO sys_ws_master (iWSMasterId, vWSFunction, vWSName) VALUES (2, 'product_detail', 'Product detail');
INSERT INTO sys_ws_flow (iWSFlowId, iWSMasterId, eFlowType, vFlowLabel, tSettingsJSON, iChildTrueFlowId, iChildFalseFlowId) VALUES
  (3, 2, 'CONDITION', 'has_id',
   '{"type":{"satisfy":"all"},"conditions":[{"operand_1":"variable","value_1":"product_id","operator":"nn","operand_2":"static","value_2":""}]}',
   4, 5),
  (4, 2, 'QUERY', 'product',
   '{"query":{"query_type":"select","where_operator":"AND","max_rec":"1"},"query_tables":{"table_name":"products","table_alias":"p"},"query_fields":{"select_field":[{"display_in_query":"p.iProductId","field_code":"id"},{"display_in_query":"p.vName","field_code":"name"},{"display_in_query":"p.vDescription","field_code":"description"},{"display_in_query":"p.fPrice","field_code":"price"}],"where_field":[{"field_name":"iProductId","display_in_query":"p.iProductId","field_code":"product_id","operator":"eq","value":"{%REQUEST.product_id%}","sql_entry":"no"}]}}',
   5, 0),
  (5, 2, 'FINISH', 'finish',
   '{"output_keys":["product"],"setting_fields":{"success":"1","message":"Product details"}}',
   0, 0);
INSERT INTO sys_ws_params (iWSParamId, iWSMasterId, vParamName, vMessage) VALUES (2, 2, 'product', 'Product details');

-- Workflow "add_product": inserts a product from the request's name, description and price.
INSERT INTO sys_ws_master (iWSMasterId, vWSFunction, vWSName) VALUES (3, 'add_product', 'Add product');
INSERT INTO sys_ws_flow (iWSFlowId, iWSMasterId, eFlowType, vFlowLabel, tSettingsJSON, iChildTrueFlowId, iChildFalseFlowId) VALUES
  (6, 3, 'QUERY', 'added',
   '{"query":{"query_type":"insert","result_field_param":"id"},"query_tables":{"table_name":"products","table_alias":"p"},"query_fields":{"insert_field":[{"display_in_query":"vName","field_code":"name","value":"{%REQUEST.name%}"},{"display_in_query":"vDescription","field_code":"description","value":"{%REQUEST.description%}"},{"display_in_query":"fPrice","field_code":"price","value":"{%REQUEST.price%}"}]}}',
   7, 0),
  (7, 3, 'FINISH', 'finish',
   '{"output_keys":["added"],"setting_fields":{"success":"1","message":"Product added"}}',
   0, 0);
INSERT INTO sys_ws_params (iWSParamId, iWSMasterId, vParamName, vMessage) VALUES (3, 3, 'added', 'Product added');
