-- Loads the TPC-C tables on Firebird 3 (connection types 8 and 1024) in the same initial state as
-- tpcc_postgresql.sql, by loops.

SET TERM ^ ;

EXECUTE BLOCK AS
	DECLARE i INTEGER = 1;
BEGIN
	WHILE (i <= 100000) DO BEGIN
		INSERT INTO Item VALUES (:i, 'Item ' || :i, CAST(1 + RAND() * 99 AS NUMERIC(5,2)),
			IIF(MOD(:i, 10) = 0, 'ORIGINAL ', '') || 'ITEM DATA ' || :i);
		i = i + 1;
	END
END^

-- C_LAST is made of three syllables from the digits of a number in 0..999, as TransactionWrapper
-- builds it; customers 1 to 1000 take 0 to 999, and so do the others in turn. One order per
-- customer; orders 1 to 2100 are delivered, 2101 to 3000 wait in NewOrder.
EXECUTE BLOCK AS
	DECLARE w INTEGER = 1;
	DECLARE d INTEGER;
	DECLARE c INTEGER;
	DECLARE i INTEGER;
	DECLARE l INTEGER;
	DECLARE n INTEGER;
	DECLARE cnt INTEGER;
	DECLARE now TIMESTAMP;
BEGIN
	now = CURRENT_TIMESTAMP;
	WHILE (w <= 10) DO BEGIN
		INSERT INTO Warehouse VALUES (:w, 'W' || :w, 'Street 1', 'Street 2', 'City ' || :w, 'ST',
			LPAD(:w, 4, '0') || '11111', CAST(RAND() * 0.2 AS NUMERIC(4,4)), 300000.00);
		i = 1;
		WHILE (i <= 100000) DO BEGIN
			INSERT INTO Stock VALUES (:i, :w, 10 + FLOOR(RAND() * 91), 0, 0, 0,
				IIF(MOD(:i + :w, 10) = 0, 'ORIGINAL ', '') || 'STOCK DATA ' || :i);
			i = i + 1;
		END
		d = 1;
		WHILE (d <= 10) DO BEGIN
			INSERT INTO District VALUES (:d, :w, 'D' || :d, 'Street 1', 'Street 2', 'City ' || :d, 'ST',
				LPAD(:d, 4, '0') || '11111', CAST(RAND() * 0.2 AS NUMERIC(4,4)), 30000.00, 3001);
			c = 1;
			WHILE (c <= 3000) DO BEGIN
				n = MOD(c - 1, 1000);
				INSERT INTO Customer VALUES (:c, :d, :w, 'First' || :c, 'OE',
					DECODE(:n / 100, 0, 'BAR', 1, 'OUGHT', 2, 'ABLE', 3, 'PRI', 4, 'PRES', 5, 'ESE',
						6, 'ANTI', 7, 'CALLY', 8, 'ATION', 'EING') ||
					DECODE(MOD(:n / 10, 10), 0, 'BAR', 1, 'OUGHT', 2, 'ABLE', 3, 'PRI', 4, 'PRES', 5, 'ESE',
						6, 'ANTI', 7, 'CALLY', 8, 'ATION', 'EING') ||
					DECODE(MOD(:n, 10), 0, 'BAR', 1, 'OUGHT', 2, 'ABLE', 3, 'PRI', 4, 'PRES', 5, 'ESE',
						6, 'ANTI', 7, 'CALLY', 8, 'ATION', 'EING'),
					'Street 1', 'Street 2', 'City', 'ST', LPAD(MOD(:c, 10000), 4, '0') || '11111',
					LPAD(CAST(RAND() * 1e15 AS BIGINT), 16, '0'), :now,
					IIF(MOD(:c, 10) = 0, 'BC', 'GC'), 50000.00, CAST(RAND() * 0.5 AS NUMERIC(4,4)),
					-10.00, 10.00, 1, 0, RPAD('Customer ' || :c || ' ', 300, 'TPC-C CUSTOMER DATA '));
				INSERT INTO History VALUES (:c, :d, :w, :d, :w, :now, 10.00, 'HISTORY DATA ' || :c);
				cnt = 5 + FLOOR(RAND() * 11);
				INSERT INTO Order_ VALUES (:c, :d, :w, :c, :now,
					IIF(:c <= 2100, 1 + FLOOR(RAND() * 10), NULL), :cnt, 1);
				l = 1;
				WHILE (l <= cnt) DO BEGIN
					INSERT INTO OrderLine VALUES (:c, :d, :w, :l, 1 + FLOOR(RAND() * 100000), :w,
						IIF(:c <= 2100, :now, NULL), 5,
						IIF(:c <= 2100, 0.00, CAST(0.01 + RAND() * 9999.98 AS NUMERIC(6,2))),
						'DIST INFO ' || :c);
					l = l + 1;
				END
				IF (c > 2100) THEN
					INSERT INTO NewOrder VALUES (:c, :d, :w);
				c = c + 1;
			END
			d = d + 1;
		END
		w = w + 1;
	END
END^

SET TERM ; ^
COMMIT;
