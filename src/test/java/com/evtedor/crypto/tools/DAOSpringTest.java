/*
 * With dao-spring.properties DAO stays null until a DataSource is handed in; after that, the
 * no-argument getInstance returns the same DAO.
 */
package com.evtedor.crypto.tools;

import static org.junit.Assert.*;

import org.h2.jdbcx.JdbcDataSource;
import org.junit.Test;

/** With DS.type=spring the container hands its DataSource in. */
public class DAOSpringTest {

	@Test
	public void connectionFromTheDataSourceHandedIn() throws Exception {
		System.setProperty("com.evtedor.crypto.properties", "classpath:dao-spring.properties");
		assertNull(DAO.getInstance());
		JdbcDataSource ds = new JdbcDataSource();
		ds.setURL("jdbc:h2:mem:spring");
		assertEquals(1, DAODefaultTest.queryOne(DAO.getInstance(ds).getConnection()));
		assertSame(DAO.getInstance(ds), DAO.getInstance());
	}
}
