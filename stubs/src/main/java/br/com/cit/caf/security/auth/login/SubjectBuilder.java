/*
 * Stand-in for an outside sign-in and authorization library that cannot be had here. Only the
 * members the project calls are written; users, organizations (domains), roles and role
 * permissions are read from the user-control tables (T_SEC_*) of the project's database.
 */
package br.com.cit.caf.security.auth.login;

import br.com.cit.caf.security.SecurityStore;
import br.com.cit.caf.security.auth.DomainPrincipal;
import br.com.cit.caf.security.auth.LoginPrincipal;
import br.com.cit.caf.security.auth.PermissionPrincipal;
import br.com.cit.caf.security.auth.ProfilePrincipal;

import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.util.ArrayList;
import java.util.List;
import java.util.Set;

import javax.security.auth.Subject;

/**
 * Builds a user's Subject from the tables, without checking a password: one LoginPrincipal, a
 * DomainPrincipal per organization the user belongs to, a ProfilePrincipal per active role the
 * user holds in those organizations, and a PermissionPrincipal per permission of those roles.
 */
public final class SubjectBuilder {

	private static final SubjectBuilder INSTANCE = new SubjectBuilder();

	private SubjectBuilder() {
	}

	public static SubjectBuilder getInstance() {
		return INSTANCE;
	}

	/**
	 * Each argument after the login, when not null, narrows the Subject: pPerfil to the role of
	 * that name, pPermissao to the permission of that name, pDominio to the organization of that
	 * code (and the roles the user holds there).
	 */
	public Subject buildSubject(String pLogin, String pPerfil, String pPermissao, String pDominio) {
		Subject subject = new Subject();
		Set<java.security.Principal> principais = subject.getPrincipals();
		principais.add(new LoginPrincipal(pLogin));
		try {
			Connection c = SecurityStore.getInstance().abrirConexao();
			try {
				List<Object> parametros = new ArrayList<Object>();
				parametros.add(pLogin);
				StringBuilder sql = new StringBuilder("SELECT COD_DOMINIO FROM T_SEC_USUARIO_DOMINIO WHERE COD_LOGIN = ?");
				if (pDominio != null) {
					sql.append(" AND COD_DOMINIO = ?");
					parametros.add(Long.valueOf(pDominio));
				}
				for (String dominio : consultar(c, sql.toString(), parametros)) {
					principais.add(new DomainPrincipal(dominio));
				}

				StringBuilder filtro = new StringBuilder(" FROM T_SEC_USUARIO_PERFIL UP"
						+ " JOIN T_SEC_USUARIO_DOMINIO UD ON UD.COD_LOGIN = UP.COD_LOGIN AND UD.COD_DOMINIO = UP.COD_DOMINIO"
						+ " JOIN T_SEC_PERFIL P ON P.IDE_PERFIL = UP.IDE_PERFIL"
						+ " WHERE UP.COD_LOGIN = ? AND P.IND_ATIVO = 'S'");
				if (pDominio != null) {
					filtro.append(" AND UP.COD_DOMINIO = ?");
				}
				if (pPerfil != null) {
					filtro.append(" AND P.NOM_PERFIL = ?");
					parametros.add(pPerfil);
				}
				for (String perfil : consultar(c, "SELECT DISTINCT P.NOM_PERFIL" + filtro, parametros)) {
					principais.add(new ProfilePrincipal(perfil));
				}

				StringBuilder sqlPermissoes = new StringBuilder("SELECT DISTINCT PE.COD_PERMISSAO FROM T_SEC_PERFIL_PERMISSAO PP"
						+ " JOIN T_SEC_PERMISSAO PE ON PE.IDE_PERMISSAO = PP.IDE_PERMISSAO"
						+ " WHERE PE.COD_PERMISSAO IS NOT NULL AND PP.IDE_PERFIL IN (SELECT UP.IDE_PERFIL" + filtro + ")");
				if (pPermissao != null) {
					sqlPermissoes.append(" AND PE.COD_PERMISSAO = ?");
					parametros.add(pPermissao);
				}
				for (String permissao : consultar(c, sqlPermissoes.toString(), parametros)) {
					principais.add(new PermissionPrincipal(permissao));
				}
			} finally {
				c.close();
			}
		} catch (SQLException e) {
			throw new IllegalStateException("subject of " + pLogin + " could not be read", e);
		}
		return subject;
	}

	private List<String> consultar(Connection pConexao, String pSql, List<Object> pParametros) throws SQLException {
		PreparedStatement ps = pConexao.prepareStatement(pSql);
		for (int i = 0; i < pParametros.size(); i++) {
			ps.setObject(i + 1, pParametros.get(i));
		}
		ResultSet rs = ps.executeQuery();
		List<String> valores = new ArrayList<String>();
		while (rs.next()) {
			valores.add(rs.getString(1));
		}
		return valores;
	}
}
