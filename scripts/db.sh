#!/usr/bin/env bash
# Installs MariaDB (and a font for the login captcha) from Debian's packages when missing, starts it on localhost:3306 and creates the
# database `fweb` with its user fweb/fweb. Safe to run again.
set -euo pipefail
if [ ! -x /usr/sbin/mariadbd ] || [ ! -d /usr/share/fonts/truetype/dejavu ]; then
    export DEBIAN_FRONTEND=noninteractive
    apt-get update -qq
    apt-get install -y -qq mariadb-server fonts-dejavu-core >/dev/null
fi
if ! mysqladmin --silent ping >/dev/null 2>&1; then
    mkdir -p /run/mysqld && chown mysql:mysql /run/mysqld
    (mysqld_safe --bind-address=127.0.0.1 >/dev/null 2>&1 &)
    for _ in $(seq 1 60); do mysqladmin --silent ping >/dev/null 2>&1 && break; sleep 1; done
fi
mysql -uroot <<'SQL'
CREATE DATABASE IF NOT EXISTS fweb DEFAULT CHARACTER SET utf8mb4;
CREATE USER IF NOT EXISTS 'fweb'@'localhost' IDENTIFIED BY 'fweb';
CREATE USER IF NOT EXISTS 'fweb'@'127.0.0.1' IDENTIFIED BY 'fweb';
GRANT ALL PRIVILEGES ON fweb.* TO 'fweb'@'localhost';
GRANT ALL PRIVILEGES ON fweb.* TO 'fweb'@'127.0.0.1';
SQL
echo "MariaDB ready: database fweb on localhost:3306"
