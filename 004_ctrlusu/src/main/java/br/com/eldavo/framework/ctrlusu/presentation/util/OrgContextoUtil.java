package br.com.eldavo.framework.ctrlusu.presentation.util;

import br.com.cit.caf.security.auth.login.SubjectBuilder;
import br.com.eldavo.framework.ctrlusu.presentation.permissoes.FiltrarPermissoesPorOrganizacao;
import br.com.eldavo.framework.gui.presentation.managedbean.portal.Portal;
import br.com.eldavo.framework.gui.presentation.util.SessionManager;

import javax.security.auth.Subject;

/**
* Classe que realiza operações relacionadas a troca de organização de contexto.
*/
public class OrgContextoUtil
{

  /**
  * Faz a troca da organização de contexto para uma nova.
  *  
  * @param pCodOrganizacao Código da organização de contexto que será usada.
  */
  public static void trocarOrganizacaoConexto(String pCodOrganizacao)
  {
    String user = SessionManager.getCurrentInstance().getUsuario().getCodigo();
    SubjectBuilder subjBuilder = SubjectBuilder.getInstance();
    Subject subject = subjBuilder.buildSubject(user, null, null, pCodOrganizacao);
    FiltrarPermissoesPorOrganizacao filtro = new FiltrarPermissoesPorOrganizacao();
    // A non-numeric code throws NumberFormatException here, before the session is touched, so the
    // previous subject and domain stay in place.
    subject =
      filtro.filtrarPermissoes(Long.parseLong(pCodOrganizacao),
        subject);

    // Only the filtered subject is stored, replacing the session's current one.
    SessionManager.getCurrentInstance().setObject("SubjectUser", subject);
    SessionManager.getCurrentInstance().getUsuario().setCodDominio(pCodOrganizacao);

    // Portal refresh comes last, after the session holds the new subject and domain.
    Portal portal = Portal.getCurrentInstance();
    
    portal.getMenuTree().atualizaMenu();
    portal.getFooter().atualizar();
    portal.atualizaHeaderPortal();
  }
}
