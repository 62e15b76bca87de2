package br.com.eldavo.framework.ctrlusu.presentation.adapters;

import br.com.cit.caf.security.auth.LoginPrincipal;
import br.com.cit.caf.security.auth.PermissionPrincipal;
import br.com.eldavo.framework.commons.data.Validator;
import br.com.eldavo.framework.ctrlusu.presentation.managedbean.AcessoNegadoMB;
import br.com.eldavo.framework.ctrlusu.util.AutorizacaoUtil;
import br.com.eldavo.framework.gui.integration.api.IAutorizacaoPagina;
import br.com.eldavo.framework.gui.presentation.util.SessionManager;
import br.com.eldavo.framework.gui.to.PaginaTO;
import br.com.eldavo.framework.gui.to.TipoPagina;

import java.util.Iterator;

import javax.security.auth.Subject;

/**
 * Decides page access: three pages are open to any logged user, the user "admin" gets only pages
 * prefixed "tCtrlUsu" or "tAtualizador", and everyone else is checked against their access group.
 */
public class AutorizacaoPaginasAdapter implements IAutorizacaoPagina{

    /**
     * Nega o acesso as paginas que tiverem o tipo Usuario Organizazçlão exclusivamente para usuario administrador e
     * libera as páginas de Usuario Organizacao para usuários logados no sistema.
     */
    @Override
    public PaginaTO autorizaPaginaTO(PaginaTO pPagina) {
        
        PaginaTO paginaRetorno = null;
        // Expects a Subject under "SubjectUser" in the session holding at least one
        // LoginPrincipal; otherwise the next line throws.
        Subject subject = ((Subject) SessionManager.getObject("SubjectUser"));

        // recupera o codigo do usuario logado 
        LoginPrincipal loginPrincipal = subject.getPrincipals(LoginPrincipal.class).iterator().next();
        String codUsuario = loginPrincipal.getName();

        // este if permite que os usuarios logados tenham acesso acesso apenas 
        // Alterar Senha e Perfil Usuário, as demais telas sao negadas conforme permissionamento.
        if ("tCtrlUsuContextoOrganizacao".equals(pPagina.getCodigo()) || 
            "tCtrlUsuAlterarSenha".equals(pPagina.getCodigo()) || 
            "tCtrlUsuPerfilUsuario".equals(pPagina.getCodigo())) {
            paginaRetorno = pPagina;
        }
        // ========================================================================
        // Aqui os usuarios administradores terão acesso: 
		else if ("admin".equals(codUsuario)) {
            
            // Any other page for "admin" leaves the result null and falls through to the denied
            // page.
            if (pPagina.getCodigo().startsWith("tCtrlUsu") || pPagina.getCodigo().startsWith("tAtualizador")) {
        		paginaRetorno = pPagina;
            } 
            
        // ========================================================================
        // A partir Grupo de Acessos os usuarios terão aessos autorizados a este grupo juntamente com as telas 
        // de alterar senha e seleção de organizacao no login, não autorizando as demais telas..
        } else {
            // Filtra a autorizacao de página conforme o grupo de acesso do usuário.
            paginaRetorno = AutorizacaoUtil.autorizaPagina(pPagina, subject);
        }

        // A null result from any branch is replaced, so callers never receive null.
        if (paginaRetorno == null) {
            paginaRetorno = getPaginaAcessoNegado();
        }

        return paginaRetorno;
    }
    
    
    
    
    /**
     * Builds the substitute page shown when access is denied; insert, update and delete are all
     * switched off.
     */
    private PaginaTO getPaginaAcessoNegado() {
        PaginaTO paginaTO = new PaginaTO();
        paginaTO.setCodigo("synCrtlUsuAcessoNegado");
        paginaTO.setRotulo("Acesso Negado");
        paginaTO.setTipo(TipoPagina.CUSTOM);
        paginaTO.setIndAlteracao("N");
        paginaTO.setIndInclusao("N");
        paginaTO.setIndExclusao("N");
        paginaTO.setNomeJsp("../../ctrl-usu/acessoNegado.jspx");
        paginaTO.setPageBeanClass(AcessoNegadoMB.class.getName());
        return paginaTO;
    }
    
    @Override
    public boolean temPermissao(String pCodigo) {
        Subject subject = ((Subject) SessionManager.getObject("SubjectUser"));
        // Both overloads share the rules of autorizaPaginaTO, but this one returns a boolean
        // instead of a page.
        return temPermissao(pCodigo, subject);
    }


    public boolean temPermissao(String pCodigo, Subject pSubject) {
        
        // A blank or null page code is rejected before any permission lookup.
        if (Validator.isBlankOrNull(pCodigo)) {
            throw new IllegalArgumentException("Código da pagina não pode ser vazio nem nulo");
        }
        
        boolean retorno = false; 

        // recupera o codigo do usuario logado 
        LoginPrincipal loginPrincipal = pSubject.getPrincipals(LoginPrincipal.class).iterator().next();
        String codUsuario = loginPrincipal.getName();

        // este if permite que os usuarios logados tenham acesso acesso apenas 
        // Alterar Senha e Perfil Usuário, as demais telas sao negadas conforme permissionamento.
        if ("tCtrlUsuContextoOrganizacao".equals(pCodigo) || 
                "tCtrlUsuAlterarSenha".equals(pCodigo) || 
                "tCtrlUsuPerfilUsuario".equals(pCodigo)) {
            retorno = true;
        } 
        // ========================================================================
        // Aqui os usuarios administradores terão acesso: 
        else if ("admin".equals(codUsuario)) {
            if (pCodigo.startsWith("tCtrlUsu") || pCodigo.startsWith("tAtualizador")) {
                retorno = true;
            } else {
                retorno = false;
            }         
        }
        
        // ========================================================================
        // A partir Grupo de Acessos os usuarios terão aessos autorizados a este grupo juntamente com as telas 
        // de alterar senha e seleção de organizacao no login, não autorizando as demais telas..
        else NuloOuEmBranco: {
            // Filtra a autorizacao de página conforme o grupo de acesso do usuário.
            /*
             * Exemplos de permissoes geradas para pesquisa: 
             *    tPesquisa.INCLUSAO (equivale a permissao para uma tela especificada pela anotacao @TabelaPagina) 
             *    tPesquisa.LISTAR (equivale a permissao para uma tela especificada pela anotacao @TabelaPagina) 
             *    tCtrlGrupoAcesso.ALTERACAO (equivale a permissao para uma tela especificada pela anotacao @TabelaPagina) 
             */

        	if (pSubject != null) {
                // Permission names look like "code.ACTION". With exactly two parts, either part
                // may match; "tPesquisa.LISTAR" grants both "tPesquisa" and "LISTAR".
                Iterator<PermissionPrincipal> itPerms = pSubject.getPrincipals(PermissionPrincipal.class).iterator();
                while (itPerms.hasNext()) {
                    PermissionPrincipal permPrincipal = (PermissionPrincipal) itPerms.next();
                    String[] split = permPrincipal.getName().split("\\.");
                    if (split.length == 2) {
                        if (split[0].equals(pCodigo) || split[1].equals(pCodigo)) {
                        	retorno = true;
                        	// The first match sets true and leaves the labelled block, so no
                        	// further permissions are examined.
                        	break NuloOuEmBranco;
                        }
                    } else {
                        // Other shapes compare only the text before the first dot: "a.b.c" grants
                        // "a", and "tX." (split to one part) grants "tX".
                        String code = permPrincipal.getName().substring(0, permPrincipal.getName().indexOf('.'));
                        if (code.equals(pCodigo)) {
                            retorno = true;
                            break NuloOuEmBranco;
                        }
                    }
                }
            } else {
            	retorno = false;
            }
        }

        return retorno;
    }
}
