-- The jdbc: CIM repository's tables and cim_* procedures (MariaDB), as CIMRepositoryASA and ASA
-- call them. Load into an empty or existing database: mysql -u USER -pPASSWORD DB < repository.sql
-- Names compare without case (the default collation). A duplicate raises SQLSTATE 23W01, deleting
-- a class another class still refers to raises 99999.

CREATE TABLE IF NOT EXISTS cim_meta_qualifiertype (Name VARCHAR(255) PRIMARY KEY, Object LONGBLOB);
CREATE TABLE IF NOT EXISTS cim_meta_class (ClassId VARCHAR(255) PRIMARY KEY, ParentId VARCHAR(255),
    IsAssociation BOOLEAN, Object LONGBLOB);
CREATE TABLE IF NOT EXISTS cim_meta_property (DomainClassId VARCHAR(255), PropertyName VARCHAR(255),
    RefClassId VARCHAR(255), INDEX (DomainClassId));
CREATE TABLE IF NOT EXISTS cim_meta_method (DomainClassId VARCHAR(255), MethodName VARCHAR(255),
    INDEX (DomainClassId));
CREATE TABLE IF NOT EXISTS cim_inst_instance (ObjectId VARCHAR(768) PRIMARY KEY, ClassId VARCHAR(255),
    Alias VARCHAR(255), Object LONGBLOB, INDEX (ClassId));
CREATE TABLE IF NOT EXISTS cim_inst_propertyvalue (InstanceId VARCHAR(768), OriginClassId VARCHAR(255),
    PropertyName VARCHAR(255), PropertyValue TEXT, RefValue TEXT, INDEX (InstanceId));
CREATE TABLE IF NOT EXISTS cim_jars (JarName VARCHAR(255) PRIMARY KEY, JarVersion INT);
CREATE TABLE IF NOT EXISTS log (text TEXT);
-- the jars stored by INSTALL JAVA JAR (the database's Java class store)
CREATE TABLE IF NOT EXISTS java_jar (JarName VARCHAR(255) PRIMARY KEY, JarBytes LONGBLOB);

DELIMITER //

CREATE OR REPLACE PROCEDURE cim_insert_qualifier_type_object(IN n VARCHAR(255), IN o LONGBLOB)
BEGIN
  DECLARE EXIT HANDLER FOR 1062 SIGNAL SQLSTATE '23W01' SET MESSAGE_TEXT = 'Qualifier type exists';
  INSERT INTO cim_meta_qualifiertype VALUES (n, o);
END//

CREATE OR REPLACE PROCEDURE cim_insert_class_object(IN n VARCHAR(255), IN parent VARCHAR(255),
    IN assoc BOOLEAN, IN o LONGBLOB)
BEGIN
  DECLARE EXIT HANDLER FOR 1062 SIGNAL SQLSTATE '23W01' SET MESSAGE_TEXT = 'Class exists';
  INSERT INTO cim_meta_class VALUES (n, parent, assoc, o);
END//

CREATE OR REPLACE PROCEDURE cim_insert_class_property(IN c VARCHAR(255), IN p VARCHAR(255), IN ref VARCHAR(255))
  INSERT INTO cim_meta_property VALUES (c, p, ref)//

CREATE OR REPLACE PROCEDURE cim_insert_class_method(IN c VARCHAR(255), IN m VARCHAR(255))
  INSERT INTO cim_meta_method VALUES (c, m)//

CREATE OR REPLACE PROCEDURE cim_insert_instance_object(IN path VARCHAR(768), IN c VARCHAR(255),
    IN a VARCHAR(255), IN o LONGBLOB)
BEGIN
  DECLARE EXIT HANDLER FOR 1062 SIGNAL SQLSTATE '23W01' SET MESSAGE_TEXT = 'Instance exists';
  INSERT INTO cim_inst_instance VALUES (path, c, a, o);
END//

CREATE OR REPLACE PROCEDURE cim_insert_instance_property(IN path VARCHAR(768), IN origin VARCHAR(255),
    IN p VARCHAR(255), IN val TEXT, IN ref TEXT)
  INSERT INTO cim_inst_propertyvalue VALUES (path, origin, p, val, ref)//

CREATE OR REPLACE PROCEDURE cim_retrieve_qualifier_type(IN n VARCHAR(255))
  SELECT Name FROM cim_meta_qualifiertype WHERE Name = n//

CREATE OR REPLACE PROCEDURE cim_retrieve_qualifier_type_object(IN n VARCHAR(255))
  SELECT Object FROM cim_meta_qualifiertype WHERE Name = n//

CREATE OR REPLACE PROCEDURE cim_retrieve_all_qualifier_types()
  SELECT Name FROM cim_meta_qualifiertype//

CREATE OR REPLACE PROCEDURE cim_retrieve_class(IN n VARCHAR(255))
  SELECT ClassId, ParentId, IsAssociation FROM cim_meta_class WHERE ClassId = n//

CREATE OR REPLACE PROCEDURE cim_retrieve_class_object(IN n VARCHAR(255))
  SELECT Object FROM cim_meta_class WHERE ClassId = n//

CREATE OR REPLACE PROCEDURE cim_retrieve_all_classes()
  SELECT ClassId FROM cim_meta_class//

CREATE OR REPLACE PROCEDURE cim_retrieve_class_children(IN n VARCHAR(255))
  SELECT ClassId, IsAssociation FROM cim_meta_class WHERE ParentId = n//

CREATE OR REPLACE PROCEDURE cim_retrieve_instance_classname(IN path VARCHAR(768))
  SELECT ClassId FROM cim_inst_instance WHERE ObjectId = path//

CREATE OR REPLACE PROCEDURE cim_retrieve_instance_object(IN path VARCHAR(768))
  SELECT Object FROM cim_inst_instance WHERE ObjectId = path//

CREATE OR REPLACE PROCEDURE cim_retrieve_all_instances()
  SELECT ObjectId FROM cim_inst_instance//

CREATE OR REPLACE PROCEDURE cim_retrieve_instances(IN c VARCHAR(255))
  SELECT ObjectId FROM cim_inst_instance WHERE ClassId = c//

-- classes at the other ends of the association classes that refer to class obj
CREATE OR REPLACE PROCEDURE cim_retrieve_class_associators(IN obj VARCHAR(255), IN assoc VARCHAR(255),
    IN result VARCHAR(255), IN role VARCHAR(255), IN resultRole VARCHAR(255))
  SELECT DISTINCT other.RefClassId
  FROM cim_meta_class a
  JOIN cim_meta_property this ON this.DomainClassId = a.ClassId AND this.RefClassId = obj
  JOIN cim_meta_property other ON other.DomainClassId = a.ClassId AND other.RefClassId IS NOT NULL
    AND other.PropertyName <> this.PropertyName
  WHERE a.IsAssociation AND (assoc IS NULL OR a.ClassId = assoc) AND (result IS NULL OR other.RefClassId = result)
    AND (role IS NULL OR this.PropertyName = role) AND (resultRole IS NULL OR other.PropertyName = resultRole)//

-- instances at the other ends of the association instances that refer to instance path
CREATE OR REPLACE PROCEDURE cim_retrieve_instance_associators(IN path VARCHAR(768), IN assoc VARCHAR(255),
    IN result VARCHAR(255), IN role VARCHAR(255), IN resultRole VARCHAR(255))
  SELECT DISTINCT other.RefValue
  FROM cim_inst_instance a
  JOIN cim_inst_propertyvalue this ON this.InstanceId = a.ObjectId AND this.RefValue = path
  JOIN cim_inst_propertyvalue other ON other.InstanceId = a.ObjectId AND other.RefValue IS NOT NULL
    AND other.PropertyName <> this.PropertyName
  LEFT JOIN cim_inst_instance r ON r.ObjectId = other.RefValue
  WHERE (assoc IS NULL OR a.ClassId = assoc) AND (result IS NULL OR r.ClassId = result)
    AND (role IS NULL OR this.PropertyName = role) AND (resultRole IS NULL OR other.PropertyName = resultRole)//

-- association classes that refer to class obj
CREATE OR REPLACE PROCEDURE cim_retrieve_class_references(IN obj VARCHAR(255), IN result VARCHAR(255),
    IN role VARCHAR(255))
  SELECT DISTINCT a.ClassId
  FROM cim_meta_class a JOIN cim_meta_property p ON p.DomainClassId = a.ClassId AND p.RefClassId = obj
  WHERE a.IsAssociation AND (result IS NULL OR a.ClassId = result) AND (role IS NULL OR p.PropertyName = role)//

-- association instances that refer to instance path
CREATE OR REPLACE PROCEDURE cim_retrieve_instance_references(IN path VARCHAR(768), IN result VARCHAR(255),
    IN role VARCHAR(255))
  SELECT DISTINCT a.ObjectId
  FROM cim_inst_instance a JOIN cim_inst_propertyvalue p ON p.InstanceId = a.ObjectId AND p.RefValue = path
  WHERE (result IS NULL OR a.ClassId = result) AND (role IS NULL OR p.PropertyName = role)//

CREATE OR REPLACE PROCEDURE cim_delete_qualifier_type(IN n VARCHAR(255))
  DELETE FROM cim_meta_qualifiertype WHERE Name = n//

CREATE OR REPLACE PROCEDURE cim_delete_class(IN n VARCHAR(255))
BEGIN
  IF EXISTS (SELECT 1 FROM cim_meta_class WHERE ParentId = n)
     OR EXISTS (SELECT 1 FROM cim_meta_property WHERE RefClassId = n AND DomainClassId <> n) THEN
    SIGNAL SQLSTATE '99999' SET MESSAGE_TEXT = 'Class is referenced';
  END IF;
  DELETE FROM cim_meta_property WHERE DomainClassId = n;
  DELETE FROM cim_meta_method WHERE DomainClassId = n;
  DELETE FROM cim_meta_class WHERE ClassId = n;
END//

CREATE OR REPLACE PROCEDURE cim_delete_instance(IN path VARCHAR(768))
BEGIN
  DELETE FROM cim_inst_propertyvalue WHERE InstanceId = path;
  DELETE FROM cim_inst_instance WHERE ObjectId = path;
END//

DELIMITER ;
