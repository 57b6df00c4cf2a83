#!/usr/bin/env bash
# Stand-in for the lab's database machines: installs, configures and starts a local PostgreSQL
# (TPC-C database galroria for PG1 and PG2, and logtpc_c in place of the SQL Server log and master
# databases) and a local Firebird 3 (TPC-C database for IB1 and IB2), then loads them afresh.
# stubs/local.args points the program at them. Run as root from anywhere.
set -e
cd "$(dirname "$0")/.."

export DEBIAN_FRONTEND=noninteractive
apt-get update -q
apt-get install -y -q postgresql firebird3.0-server firebird3.0-utils xvfb xauth

# PostgreSQL: user postgres with password PASSWORD, as the code's URLs give
service postgresql start
as_postgres() { su postgres -c "$*"; }
as_postgres "psql -q -c \"ALTER USER postgres PASSWORD 'PASSWORD'\""
for db in galroria logtpc_c; do
	as_postgres "dropdb --if-exists $db && createdb $db"
done
# the scripts go in on standard input, since user postgres may not read this checkout
cat sql/tpcc_tables.sql sql/tpcc_postgresql.sql | as_postgres "psql -q -v ON_ERROR_STOP=1 -d galroria"
cat sql/logdb_postgresql.sql stubs/master_procedures.sql | as_postgres "psql -q -v ON_ERROR_STOP=1 -d logtpc_c"

# Firebird 3: the Jaybird 2.2 driver speaks only legacy authentication without wire encryption
conf=/etc/firebird/3.0/firebird.conf
grep -q '^AuthServer = Srp, Legacy_Auth' $conf || cat >> $conf <<'EOF'
AuthServer = Srp, Legacy_Auth
UserManager = Srp, Legacy_UserManager
WireCrypt = Enabled
EOF
service firebird3.0 stop || true
fdb=/var/lib/firebird/3.0/data/galroria.fdb
rm -f $fdb
service firebird3.0 start
. /etc/firebird/3.0/SYSDBA.password
for i in $(seq 30); do (exec 3<>/dev/tcp/localhost/3050) 2>/dev/null && break; sleep 1; done
echo "CREATE DATABASE 'localhost:$fdb'; CREATE OR ALTER USER SYSDBA PASSWORD 'PASSWORD' USING PLUGIN Legacy_UserManager; COMMIT;" |
	isql-fb -q -user SYSDBA -password "$ISC_PASSWORD"
cat sql/tpcc_tables.sql sql/tpcc_firebird.sql | isql-fb -q -bail -user SYSDBA -password "$ISC_PASSWORD" localhost:$fdb
echo "Servers ready"
