/*
 * Reads the session's logged-in user and three application settings once, in the constructor, into
 * fields that the getters then return unchanged. In this document Footer and ErrorMB each create a
 * new instance when they need footer data, so every use sees the current session and
 * configuration.
 */
package br.com.eldavo.framework.gui.presentation.managedbean.portal;

import br.com.eldavo.framework.commons.data.DataUtil;
import br.com.eldavo.framework.config.Config;
import br.com.eldavo.framework.gui.presentation.util.SessionManager;
import br.com.eldavo.framework.gui.to.UsuarioTO;

import java.util.Map;

/**
 * Informações exibidas no rodapé das páginas da aplicação.
 */
public class FooterInfos {

    /**
     * All three keys are fetched in one buscarParametros call, and each key also serves to look up
     * its value in the returned map.
     */
    private static final String NOME_PROPRIEDADE_APLICACAO = "aplicacao.nome";
    private static final String NOME_PROPRIEDADE_AMBIENTE = "aplicacao.ambiente";
    private static final String NOME_PROPRIEDADE_VERSAO_APLICACAO = "aplicacao.versao";

    private String nomeUsuario;
    private String organizacao;
    private String nomeAplicacao;
    private String versaoAplicacao;
    private String ambienteAplicacao;

    /**
     * Construtor.
     */
    public FooterInfos() {
        // A user must be in the current session; their name and domain code are read only here, so
        // later session changes don't reach this instance.
        UsuarioTO usuarioLogado = SessionManager.getCurrentInstance().getUsuario();
        this.nomeUsuario = usuarioLogado.getNome();
        this.organizacao = usuarioLogado.getCodDominio();

        // Busca na configuração o nome, o ambiente e a versão da aplicação.
        String[] propriedades = {NOME_PROPRIEDADE_APLICACAO, NOME_PROPRIEDADE_AMBIENTE, NOME_PROPRIEDADE_VERSAO_APLICACAO};
        Map<String, String> valores = Config.getInstance().buscarParametros(propriedades);

        // Each setting passes through DataUtil.nvl with "Não Informado" as the fallback, and the
        // result is cast back to String.
        this.nomeAplicacao = (String) DataUtil.nvl(valores.get(NOME_PROPRIEDADE_APLICACAO), "Não Informado");
        this.versaoAplicacao = (String) DataUtil.nvl(valores.get(NOME_PROPRIEDADE_VERSAO_APLICACAO), "Não Informado");
        this.ambienteAplicacao = (String) DataUtil.nvl(valores.get(NOME_PROPRIEDADE_AMBIENTE), "Não Informado");
    }

    /**
     * @return the ambienteAplicacao
     */
    public String getAmbienteAplicacao() {
        return ambienteAplicacao;
    }

    /**
     * @return the nomeAplicacao
     */
    public String getNomeAplicacao() {
        return nomeAplicacao;
    }

    /**
     * @return the nomeUsuario
     */
    public String getNomeUsuario() {
        return nomeUsuario;
    }

    /**
     * @return the organizacao
     */
    public String getOrganizacao() {
        return organizacao;
    }

    /**
     * @return the versaoAplicacao
     */
    public String getVersaoAplicacao() {
        return versaoAplicacao;
    }

}
