-- Tables of the jdbc DAOs (jdbc/UserDao, QuestionDao, MoneyDao); load with: mysql < src/main/sql/stkj.sql
CREATE DATABASE IF NOT EXISTS stkj;
USE stkj;

CREATE TABLE IF NOT EXISTS user (
  id INT AUTO_INCREMENT PRIMARY KEY,
  u_user VARCHAR(64),
  u_pass VARCHAR(64),
  u_refer VARCHAR(64),
  u_name VARCHAR(64),
  u_nick VARCHAR(64)
);

CREATE TABLE IF NOT EXISTS question (
  q_phone VARCHAR(64),
  q_content TEXT,
  q_time DATETIME
);

CREATE TABLE IF NOT EXISTS money (
  s_id VARCHAR(64),
  f_id VARCHAR(64),
  p_id VARCHAR(64),
  time DATE,
  phone VARCHAR(64)
);
