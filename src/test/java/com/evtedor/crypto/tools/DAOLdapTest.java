package com.evtedor.crypto.tools;

import static org.junit.Assert.*;

import com.unboundid.ldap.listener.InMemoryDirectoryServer;
import com.unboundid.ldap.listener.InMemoryDirectoryServerConfig;
import com.unboundid.ldap.listener.InMemoryListenerConfig;

import java.net.InetAddress;

import org.junit.Test;

/** The JDBC settings are found in an LDAP directory (DS.type=ldap). */
public class DAOLdapTest {

	@Test
	public void connectionFromTheJdbcSettingsInTheDirectory() throws Exception {
		System.setProperty("com.evtedor.crypto.properties", "classpath:dao-ldap.properties");
		InMemoryDirectoryServerConfig config = new InMemoryDirectoryServerConfig("dc=evtedor,dc=com");
		// A null schema turns off schema checking, so the entry can carry the jdbc-* attributes
		// without defining them.
		config.setSchema(null);
		config.setListenerConfigs(InMemoryListenerConfig.createLDAPConfig("ldap", InetAddress.getByName("127.0.0.1"), 23389, null));
		InMemoryDirectoryServer server = new InMemoryDirectoryServer(config);
		server.startListening();
		try {
			server.add("dn: dc=evtedor,dc=com", "objectClass: top", "objectClass: domain", "dc: evtedor");
			// no entry matches the filter yet: no DAO
			assertNull(DAO.getInstance());

			server.add("dn: cn=cbkcrypto,dc=evtedor,dc=com", "objectClass: top", "cn: cbkcrypto",
					"jdbc-driver: org.h2.Driver", "jdbc-url: jdbc:h2:mem:ldap",
					"jdbc-username: sa", "jdbc-password: ");
			// The earlier null result was not kept: this second call finds the entry.
			assertEquals(1, DAODefaultTest.queryOne(DAO.getInstance().getConnection()));
		} finally {
			// shutDown(true) also closes open client connections.
			server.shutDown(true);
		}
	}
}
