/*
 * Gets a connection from DAO under the JDBC settings of dao-default.properties and runs SELECT 1.
 */
package com.evtedor.crypto.tools;

import static org.junit.Assert.*;

import java.sql.Connection;
import java.sql.ResultSet;

import org.junit.Test;

/** A pooled connection from the JDBC.* settings. */
public class DAODefaultTest {

	static int queryOne(Connection conn) throws Exception {
		try {
			ResultSet rs = conn.createStatement().executeQuery("SELECT 1");
			assertTrue(rs.next());
			return rs.getInt(1);
		} finally {
			// Closing in finally returns the connection even when the assertion fails; other DAO
			// tests reuse this helper.
			conn.close();
		}
	}

	@Test
	public void connectionFromTheJdbcSettings() throws Exception {
		System.setProperty("com.evtedor.crypto.properties", "classpath:dao-default.properties");
		assertEquals(1, queryOne(DAO.getInstance().getConnection()));
	}
}
