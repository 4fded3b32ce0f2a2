#!/usr/bin/env bash
# Starts this machine's PostgreSQL 15 (cluster 15/main) and makes a fresh UTF8 database
# "baseconfig", owned by the role of the same name, with the schema and the sample rows.
set -euo pipefail
cd "$(dirname "$0")"
command -v pg_ctlcluster >/dev/null || { apt-get update -q && apt-get install -y -q postgresql-15; }
pg_ctlcluster 15 main status >/dev/null 2>&1 || pg_ctlcluster 15 main start
for i in $(seq 30); do pg_isready -q -h localhost && break; sleep 1; done
runuser -u postgres -- psql -q -v ON_ERROR_STOP=1 <<'SQL'
DROP DATABASE IF EXISTS baseconfig WITH (FORCE);
DO $$ BEGIN
  IF NOT EXISTS (SELECT FROM pg_roles WHERE rolname = 'baseconfig') THEN
    CREATE ROLE baseconfig LOGIN PASSWORD 'baseconfig';
  END IF;
END $$;
CREATE DATABASE baseconfig OWNER baseconfig ENCODING 'UTF8' LC_COLLATE 'C' LC_CTYPE 'C' TEMPLATE template0;
SQL
PGPASSWORD=baseconfig psql -q -v ON_ERROR_STOP=1 -h localhost -U baseconfig -d baseconfig \
  -f schema.sql -f sample_data.sql
