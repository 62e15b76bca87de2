/*
 * Stand-in for an outside sign-in and authorization library that cannot be had here. Only the
 * members the project calls are written; users, organizations (domains), roles and role
 * permissions are read from the user-control tables (T_SEC_*) of the project's database.
 */
package br.com.cit.caf.security;

import java.io.IOException;
import java.io.InputStream;
import java.math.BigInteger;
import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.sql.Timestamp;
import java.util.Properties;

import org.h2.jdbcx.JdbcConnectionPool;

/**
 * Access to the user-control tables through plain JDBC. The connection settings (jdbc.url,
 * jdbc.user, jdbc.password) and the optional mail settings (mail.host, mail.port, mail.from) come
 * from caf-security.properties on the classpath; the password and login rules come from
 * SecurityFactory.setParametros. Passwords are kept as the lower-case hex SHA-1 of their text.
 */
public final class SecurityStore {

	private static final SecurityStore INSTANCE = new SecurityStore();

	private final Properties configuracao = new Properties();

	/** Connections to the configured database, opened once and reused (INIT runs only on opening). */
	private final JdbcConnectionPool conexoes;

	private SecurityStore() {
		InputStream in = SecurityStore.class.getClassLoader().getResourceAsStream("caf-security.properties");
		try {
			if (in != null) {
				try {
					configuracao.load(in);
				} finally {
					in.close();
				}
			}
		} catch (IOException e) {
			throw new IllegalStateException("caf-security.properties unreadable", e);
		}
		conexoes = JdbcConnectionPool.create(configuracao.getProperty("jdbc.url"), configuracao.getProperty("jdbc.user", ""),
				configuracao.getProperty("jdbc.password", ""));
	}

	public static SecurityStore getInstance() {
		return INSTANCE;
	}

	public String getConfiguracao(String pNome) {
		return configuracao.getProperty(pNome);
	}

	public Connection abrirConexao() throws SQLException {
		return conexoes.getConnection();
	}

	/**
	 * @return lower-case hex SHA-1 of the text (UTF-8), or null for null
	 */
	public static String hash(String pSenha) {
		if (pSenha == null) {
			return null;
		}
		try {
			byte[] digest = MessageDigest.getInstance("SHA-1").digest(pSenha.getBytes(StandardCharsets.UTF_8));
			return String.format("%040x", new BigInteger(1, digest));
		} catch (NoSuchAlgorithmException e) {
			throw new IllegalStateException(e);
		}
	}

	/**
	 * @return the user row, or null when there is no such login
	 */
	public User buscarUsuario(String pLogin) throws SQLException {
		Connection c = abrirConexao();
		try {
			PreparedStatement ps = c.prepareStatement("SELECT COD_LOGIN, NOM_USUARIO, TXT_EMAIL, COD_SENHA, IND_BLOQUEADO, "
					+ "QTD_TENTATIVAS, DT_EXP_SENHA, DT_ULTIMO_ACESSO FROM T_SEC_USUARIO WHERE COD_LOGIN = ?");
			ps.setString(1, pLogin);
			ResultSet rs = ps.executeQuery();
			User usuario = null;
			if (rs.next()) {
				usuario = new User(rs.getString(1), rs.getString(2), rs.getString(3), rs.getString(4),
						"S".equals(rs.getString(5)), rs.getInt(6), rs.getTimestamp(7), rs.getTimestamp(8));
			}
			return usuario;
		} finally {
			c.close();
		}
	}

	/**
	 * Runs one update with the given parameters and returns the number of rows changed.
	 */
	public int atualizar(String pSql, Object... pParametros) throws SQLException {
		Connection c = abrirConexao();
		try {
			PreparedStatement ps = c.prepareStatement(pSql);
			for (int i = 0; i < pParametros.length; i++) {
				ps.setObject(i + 1, pParametros[i]);
			}
			return ps.executeUpdate();
		} finally {
			c.close();
		}
	}

	/**
	 * @return true when the hash is among the user's last pQuantidade passwords (current one
	 *         included)
	 */
	public boolean isSenhaRecente(String pLogin, String pHash, int pQuantidade) throws SQLException {
		if (pQuantidade <= 0) {
			return false;
		}
		if (pHash.equals(buscarUsuario(pLogin).getSenha())) {
			return true;
		}
		Connection c = abrirConexao();
		try {
			PreparedStatement ps = c.prepareStatement("SELECT COD_SENHA FROM T_SEC_HIST_SENHA WHERE COD_LOGIN = ? "
					+ "ORDER BY DT_ALTERACAO DESC, ID DESC");
			ps.setString(1, pLogin);
			ResultSet rs = ps.executeQuery();
			for (int i = 1; i < pQuantidade && rs.next(); i++) {
				if (pHash.equals(rs.getString(1))) {
					return true;
				}
			}
			return false;
		} finally {
			c.close();
		}
	}

	public static Timestamp agora() {
		return new Timestamp(System.currentTimeMillis());
	}
}
