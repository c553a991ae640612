-- Server-side MySQL database that the app reaches by JDBC (Define.DBADDRESS, DBUSER, DBPASSWORD):
-- the weekly valid-sport-time table tb_userhr_tj (TestTimeOperation, ValidSportCountDAO) and the
-- heart-rate table tb_userhr (HeartTest.uploadHr).
CREATE DATABASE IF NOT EXISTS health DEFAULT CHARACTER SET utf8mb4;
USE health;

CREATE TABLE IF NOT EXISTS tb_userhr_tj (
	id INT NOT NULL AUTO_INCREMENT PRIMARY KEY,
	user_id VARCHAR(50) NOT NULL,
	user_sttime VARCHAR(30) NOT NULL,
	user_edtime VARCHAR(30) NOT NULL,
	user_average_hr INT NOT NULL DEFAULT 0,
	user_validtime INT NOT NULL DEFAULT 0
);

CREATE TABLE IF NOT EXISTS tb_userhr (
	id INT NOT NULL AUTO_INCREMENT PRIMARY KEY,
	user_id VARCHAR(50) NOT NULL,
	user_hr INT NOT NULL DEFAULT 0,
	user_hrtime VARCHAR(30) NOT NULL,
	user_inserttime VARCHAR(30)
);

CREATE USER IF NOT EXISTS 'health'@'localhost' IDENTIFIED BY 'health';
CREATE USER IF NOT EXISTS 'health'@'127.0.0.1' IDENTIFIED BY 'health';
GRANT SELECT, INSERT, UPDATE, DELETE ON health.* TO 'health'@'localhost';
GRANT SELECT, INSERT, UPDATE, DELETE ON health.* TO 'health'@'127.0.0.1';
FLUSH PRIVILEGES;
