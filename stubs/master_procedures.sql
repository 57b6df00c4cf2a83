-- Stand-in for the SQL Server master database's stored procedures backupLogtpc_c and
-- restoreLogtpc_c (connection type 4096, here the PostgreSQL database logtpc_c): each only tells
-- the path it was given; nothing is backed up or restored.

CREATE OR REPLACE PROCEDURE backupLogtpc_c(path VARCHAR) LANGUAGE plpgsql AS $$
BEGIN
	RAISE NOTICE 'backupLogtpc_c %', path;
END $$;

CREATE OR REPLACE PROCEDURE restoreLogtpc_c(path VARCHAR) LANGUAGE plpgsql AS $$
BEGIN
	RAISE NOTICE 'restoreLogtpc_c %', path;
END $$;
