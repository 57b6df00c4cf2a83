-- Loads the TPC-C tables on PostgreSQL (connection types 128 and 2048) in TPC-C's initial state
-- for 10 warehouses, which passes the twelve consistency checks.

INSERT INTO Warehouse
	SELECT w, 'W' || w, 'Street 1', 'Street 2', 'City ' || w, 'ST', lpad(w::text, 4, '0') || '11111',
		round((random() * 0.2)::numeric, 4), 300000.00
	FROM generate_series(1, 10) w;

INSERT INTO District
	SELECT d, w, 'D' || d, 'Street 1', 'Street 2', 'City ' || d, 'ST', lpad(d::text, 4, '0') || '11111',
		round((random() * 0.2)::numeric, 4), 30000.00, 3001
	FROM generate_series(1, 10) w, generate_series(1, 10) d;

-- C_LAST is made of three syllables from the digits of a number in 0..999, as TransactionWrapper
-- builds it; customers 1 to 1000 take 0 to 999, and so do the others in turn.
INSERT INTO Customer
	SELECT c, d, w, substr(md5(random()::text), 1, 8 + (c % 9)), 'OE',
		s[(c - 1) % 1000 / 100 + 1] || s[(c - 1) % 100 / 10 + 1] || s[(c - 1) % 10 + 1],
		'Street 1', 'Street 2', 'City', 'ST', lpad((c % 10000)::text, 4, '0') || '11111',
		lpad((random() * 1e15)::bigint::text, 16, '0'), now(),
		CASE WHEN c % 10 = 0 THEN 'BC' ELSE 'GC' END, 50000.00, round((random() * 0.5)::numeric, 4),
		-10.00, 10.00, 1, 0, repeat(md5(random()::text), 10)
	FROM generate_series(1, 10) w, generate_series(1, 10) d, generate_series(1, 3000) c,
		(SELECT ARRAY['BAR', 'OUGHT', 'ABLE', 'PRI', 'PRES', 'ESE', 'ANTI', 'CALLY', 'ATION', 'EING'] s) n;

INSERT INTO History
	SELECT c, d, w, d, w, now(), 10.00, substr(md5(random()::text), 1, 20)
	FROM generate_series(1, 10) w, generate_series(1, 10) d, generate_series(1, 3000) c;

INSERT INTO Item
	SELECT i, 'Item ' || i, round((1 + random() * 99)::numeric, 2),
		CASE WHEN i % 10 = 0 THEN 'ORIGINAL ' ELSE '' END || md5(i::text)
	FROM generate_series(1, 100000) i;

INSERT INTO Stock
	SELECT i, w, 10 + floor(random() * 91)::integer, 0, 0, 0,
		CASE WHEN (i + w) % 10 = 0 THEN 'ORIGINAL ' ELSE '' END || md5((i * w)::text)
	FROM generate_series(1, 10) w, generate_series(1, 100000) i;

-- one order per customer; orders 1 to 2100 are delivered, 2101 to 3000 wait in NewOrder
INSERT INTO Order_
	SELECT o, d, w, o, now(), CASE WHEN o <= 2100 THEN 1 + floor(random() * 10)::integer END,
		5 + floor(random() * 11)::integer, 1
	FROM generate_series(1, 10) w, generate_series(1, 10) d, generate_series(1, 3000) o;

INSERT INTO OrderLine
	SELECT O_ID, O_D_ID, O_W_ID, l, 1 + floor(random() * 100000)::integer, O_W_ID,
		CASE WHEN O_ID <= 2100 THEN O_ENTRY_D END, 5,
		CASE WHEN O_ID <= 2100 THEN 0.00 ELSE round((0.01 + random() * 9999.98)::numeric, 2) END,
		substr(md5(random()::text), 1, 24)
	FROM Order_, generate_series(1, 15) l
	WHERE l <= O_OL_CNT;

INSERT INTO NewOrder
	SELECT o, d, w
	FROM generate_series(1, 10) w, generate_series(1, 10) d, generate_series(2101, 3000) o;
