package br.com.eldavo.framework.gui.to;

import br.com.eldavo.framework.commons.data.Validator;
import br.com.eldavo.framework.service.ITransferObject;

import java.io.Serializable;
import java.util.List;

import javax.persistence.Transient;

/**
 * Metadados das paginas do padrão.
 * 
 * 
 */
public class PaginaTO implements ITransferObject, Serializable {

    /** Serial UID. */
    private static final long serialVersionUID = 2841110887125131902L;

    /**
     * Código da Pagina.
     */
    private String codigo;

    /**
     * Rótulo entrada de menu. Utilizado em páginas sem menu associado.
     */
    private String rotulo;

    /**
     * Nome da classe que implementa o adapter de exclusão da página e seus relacionamentos via planilha.
     */
    private String exclusaoPlanilhaAdapter;

    /**
     * Tipo de página.
     */
    private TipoPagina tipo;

    /**
     * Indicador de página que permite exclusão de registros via planilha: S (SIM) ou N (NÃO).
     */
    private String indExclusaoViaPlanilha;

    /**
     * Nome da classe que será instanciada para servir como PageBean da página.
     */
    private String pageBeanClass;

    /**
     * URL da página de ajuda on-line.
     */
    private String helpUrl;

    /**
     * Classe que implementará o criterio padrão da página.
     */
    private String condicaoPadraoClass;

    /**
     * Número padrão de colunas das listas de ocorrências que aparecerão na página.
     */
    private Integer numeroColunasPadrao;

    /**
     * Nome da classe que será instanciada para realizar a persistência daquela página.
     */
    private String persistenciaAdapter;

    /**
     * Nome da classe que realizara a Consulta daquela página.
     */
    private String consultaAdapter;

    /**
     * Nome da classe que será instanciada para realizar a associacao em massa daquela página.
     */
    private String associacaoAdapter;

    /**
     * Serviços gerais definidos para a pagina, que podem ser coletivos ou individuais.
     */
    private List<ServicoTO> servicosGerais;

    /**
     * Nome da classe que implementará o detalhe do GridTO.
     */
    private String detalheGridClass;

    /**
     * Nome do mapa associado àquela página - caso exista.
     */
    private String nomeMapa;

    /**
     * Permite ou não o recurso de inclusão de nova ocorrência naquela página.
     */
    private String indInclusao;

    /**
     * Permite ou não o recurso de Exportação - Importação de Planilhas de Excel.
     */
    private String indExpImpPlanilhas;

    /**
     * Permite ou não o recurso de alteração em ocorrência naquela página.
     */
    private String indAlteracao;

    /**
     * Permite ou não o recurso de exclusão de ocorrência naquela página.
     */
    private String indExclusao;

    /**
     * Define se a página permite recursos de associação e dissociação daquela página.
     */
    private boolean indAssociacao = true;

    /**
     * Nome do arquivo de página que será utilizado para formatar esta pagina em funcao de sua transacao.
     */
    private String nomeJsp;

    /**
     * Nome do arquivo de página que será utilizado para formatar esta página em funcao de sua consulta de detalhes.
     */
    private String detalheNomeJsp;

    /**
     * Classe do objeto de transferencia para esta página.
     */
    private String toClass;

    /**
     * Nome da classe que implementara os servicos de acordo com os parametros do servidor.
     */
    private String fabricaClass;

    /**
     * ID unico da página.
     */
    private Long id;

    /**
     * Serviços do Pagina.
     */
    private List<ServicoTO> servicos;

    /**
     * Navegacoes Possiveis entre Paginas, é Origem e onde é Destino.
     */
    private List<NavegacaoPaginaTO> navegacoes;

    /**
     * Campos de Pagina.
     */
    private List<CampoPaginaTO> campos;

    /**
     * Grupos de Campos de Pagina.
     */
    private List<GrupoPaginaTO> grupos;

    /**
     * Indicador se pagina deve abrir em modo leitura (L) ou alteracao (A) ou criacao(C)
     */
    private String modoAbertura = "L";

    /**
     * Hint da página.
     */
    private String hint;

    /**
     * Indicador de pesquisa.
     */
    private String indPesquisa;

    /**
     * Read through isExecutaPesquisa, where a null or blank value counts as enabled.
     */
    private String indExecucaoPesquisa;

    /**
     * Nome da classe de demonstracao hierarquica do grid.
     */
    private String hierarquiaGridClass;

    /** Campos relacionados a quebra de versao */

    /**
     * Campo de compatibilizacao de versoes.
     */
    private String codigoComp;

    /**
     * Indica o inicio da versao
     */
    private Integer verCompIni;

    /**
     * Indica o fim da versao
     */
    private Integer verCompFim;

    /**
     * Nome da classe de importacao da planilha.
     */
    private String importacaoAdapter;

    /**
     * Nome da classe de exportacao da planilha.
     */
    private String exportacaoAdapter;

    /**
     * Codigo da entidade de dominio.
     */
    private String codigoEntidadeDominio;

    private String grupoDefaultCodigo;

    private String indGrupoPrincipal;

    private String indValidaObrigatorio;

    private String dragAndDrop;

    private String indHierarquico;

    private String imgFolha;

    private String imgIconeExpandido;

    private String imgIconeFechado;

    public String getAssociacaoAdapter() {
        return associacaoAdapter;
    }

    public List<CampoPaginaTO> getCampos() {
        return campos;
    }

    public String getCodigo() {
        return this.codigo;
    }

    public String getCodigoComp() {
        return codigoComp;
    }

    public String getCodigoEntidadeDominio() {
        return codigoEntidadeDominio;
    }

    public String getCondicaoPadraoClass() {

        return this.condicaoPadraoClass;
    }

    public String getConsultaAdapter() {
        return consultaAdapter;
    }

    public String getDetalheGridClass() {
        return detalheGridClass;
    }

    public String getDetalheNomeJsp() {
        return detalheNomeJsp;
    }

    public String getDragAndDrop() {
        return dragAndDrop;
    }

    public String getExclusaoPlanilhaAdapter() {
        return exclusaoPlanilhaAdapter;
    }

    public String getExportacaoAdapter() {
        return exportacaoAdapter;
    }

    public String getFabricaClass() {
        return fabricaClass;
    }

    public String getGrupoDefaultCodigo() {
        return grupoDefaultCodigo;
    }

    public List<GrupoPaginaTO> getGrupos() {
        return grupos;
    }

    public String getHelpUrl() {
        return helpUrl;
    }

    public String getHierarquiaGridClass() {
        return hierarquiaGridClass;
    }

    public String getHint() {
        return hint;
    }

    /**
     * {@inheritDoc}
     */
    public Long getId() {
        return this.id;
    }

    public String getImgFolha() {
        return imgFolha;
    }

    public String getImgIconeExpandido() {
        return imgIconeExpandido;
    }

    public String getImgIconeFechado() {
        return imgIconeFechado;
    }

    public String getImportacaoAdapter() {
        return importacaoAdapter;
    }

    public String getIndAlteracao() {
        return indAlteracao;
    }

    public String getIndExclusao() {
        return indExclusao;
    }

    public String getIndExclusaoViaPlanilha() {
        return indExclusaoViaPlanilha;
    }

    public String getIndExecucaoPesquisa() {
        return indExecucaoPesquisa;
    }

    public String getIndExpImpPlanilhas() {
        return indExpImpPlanilhas;
    }

    public String getIndGrupoPrincipal() {
        return indGrupoPrincipal;
    }

    public String getIndHierarquico() {
        return indHierarquico;
    }

    public String getIndInclusao() {
        return indInclusao;
    }

    public String getIndPesquisa() {
        return indPesquisa;
    }

    public String getIndValidaObrigatorio() {
        return indValidaObrigatorio;
    }

    public String getModoAbertura() {
        return modoAbertura;
    }

    public List<NavegacaoPaginaTO> getNavegacoes() {
        return navegacoes;
    }

    public String getNomeJsp() {
        return nomeJsp;
    }

    public String getNomeMapa() {
        return this.nomeMapa;
    }

    public Integer getNumeroColunasPadrao() {
        return numeroColunasPadrao;
    }

    /**
     * {@inheritDoc} No caso da página, não há objVersion por trabalhar com
     * definições de matadados e não dados transacionais o retorno será sempre
     * null.
     */
    @Transient
    public Integer getObjVersion() {
        return null;
    }

    public String getPageBeanClass() {
        return pageBeanClass;
    }

    public String getPersistenciaAdapter() {
        return persistenciaAdapter;
    }

    public String getRotulo() {
        return rotulo;
    }

    public List<ServicoTO> getServicos() {
        return servicos;
    }

    public List<ServicoTO> getServicosGerais() {
        return servicosGerais;
    }

    public TipoPagina getTipo() {
        return tipo;
    }

    public String getToClass() {

        return this.toClass;
    }

    public Integer getVerCompFim() {
        return verCompFim;
    }

    public Integer getVerCompIni() {
        return verCompIni;
    }

    /**
     * Verdadeiro quando o indicador for "S" ou não estiver informado.
     */
    public boolean isExecutaPesquisa() {

        // The check ignores case, and null or blank also counts as true. For example, null, "" and
        // "s" give true, while "N" or "X" give false.
        return "S".equalsIgnoreCase(getIndExecucaoPesquisa()) || Validator.isBlankOrNull(getIndExecucaoPesquisa());
    }

    public boolean isIndAssociacao() {
        return indAssociacao;
    }

    /**
     * Verdadeiro quando o indicador for "S" ou não estiver informado.
     */
    public boolean isPesquisa() {

        // This follows the same rule as isExecutaPesquisa. Only a non-blank value other than
        // "S"/"s" turns search off.
        return "S".equalsIgnoreCase(getIndPesquisa()) || Validator.isBlankOrNull(getIndPesquisa());
    }

    /**
     * Verdadeiro quando o indicador for "S" ou não estiver informado.
     */
    public boolean isValidaObrigatorio() {

        // This follows the same rule: validation of required fields is on unless the indicator
        // holds some other non-blank value.
        return "S".equalsIgnoreCase(getIndValidaObrigatorio()) || Validator.isBlankOrNull(getIndValidaObrigatorio());
    }

    public void setAssociacaoAdapter(String pAssociacaoAdapter) {
        associacaoAdapter = pAssociacaoAdapter;
    }

    public void setCampos(List<CampoPaginaTO> pCampos) {

        // The list reference is stored as given. Elements added to it later do not get the
        // back-reference set below.
        this.campos = pCampos;

        // A null or empty list is accepted and skips the loop. A null element inside the list
        // throws NullPointerException.
        if (this.campos != null && !this.campos.isEmpty()) {
            for (CampoPaginaTO campoPaginaTO : this.campos) {
                // Each field points back to this page, so a field reached through the list can
                // find its owning page.
                campoPaginaTO.setPaginaTO(this);
            }
        }
    }

    public void setCodigo(String pCodigo) {
        this.codigo = pCodigo;
    }

    public void setCodigoComp(String pCodigoComp) {
        this.codigoComp = pCodigoComp;
    }

    public void setCodigoEntidadeDominio(String pCodigoEntidadeDominio) {
        this.codigoEntidadeDominio = pCodigoEntidadeDominio;
    }

    public void setCondicaoPadraoClass(String pCondicaoPadraoClass) {
        this.condicaoPadraoClass = pCondicaoPadraoClass;
    }

    public void setConsultaAdapter(String pConsultaAdapter) {
        this.consultaAdapter = pConsultaAdapter;
    }

    public void setDetalheGridClass(String pDetalheGridClass) {
        this.detalheGridClass = pDetalheGridClass;
    }

    public void setDetalheNomeJsp(String pDetalheNomeJsp) {
        this.detalheNomeJsp = pDetalheNomeJsp;
    }

    public void setDragAndDrop(String pDragAndDrop) {
        this.dragAndDrop = pDragAndDrop;
    }

    public void setExclusaoPlanilhaAdapter(String pExclusaoPlanilhaAdapter) {
        this.exclusaoPlanilhaAdapter = pExclusaoPlanilhaAdapter;
    }

    public void setExportacaoAdapter(String pExportacaoAdapter) {
        this.exportacaoAdapter = pExportacaoAdapter;
    }

    public void setFabricaClass(String pFabricaClass) {
        this.fabricaClass = pFabricaClass;
    }

    public void setGrupoDefaultCodigo(String pGrupoDefaultCodigo) {
        grupoDefaultCodigo = pGrupoDefaultCodigo;
    }

    public void setGrupos(List<GrupoPaginaTO> pGrupos) {

        // Groups follow the same rule as setCampos: the list is kept by reference, and only the
        // elements present now get the back-reference.
        this.grupos = pGrupos;

        if (this.grupos != null && !this.grupos.isEmpty()) {
            for (GrupoPaginaTO grupoPaginaTO : this.grupos) {
                grupoPaginaTO.setPaginaTO(this);
            }
        }
    }

    public void setHelpUrl(String pHelpUrl) {
        this.helpUrl = pHelpUrl;
    }

    public void setHierarquiaGridClass(String pHierarquiaGridClass) {
        this.hierarquiaGridClass = pHierarquiaGridClass;
    }

    public void setHint(String pHint) {
        this.hint = pHint;
    }

    /**
     * {@inheritDoc}
     */
    public void setId(Long pId) {
        this.id = pId;
    }

    public void setImgFolha(String pImgFolha) {
        imgFolha = pImgFolha;
    }

    public void setImgIconeExpandido(String pImgIconeExpandido) {
        imgIconeExpandido = pImgIconeExpandido;
    }

    public void setImgIconeFechado(String pImgIconeFechado) {
        imgIconeFechado = pImgIconeFechado;
    }

    public void setImportacaoAdapter(String pImportacaoAdapter) {
        importacaoAdapter = pImportacaoAdapter;
    }

    public void setIndAlteracao(String pIndAlteracao) {
        this.indAlteracao = pIndAlteracao;
    }

    public void setIndAssociacao(boolean pIndAssociacao) {
        this.indAssociacao = pIndAssociacao;
    }

    public void setIndExclusao(String pIndExclusao) {
        this.indExclusao = pIndExclusao;
    }

    public void setIndExclusaoViaPlanilha(String pIndExclusaoViaPlanilha) {
        this.indExclusaoViaPlanilha = pIndExclusaoViaPlanilha;
    }

    public void setIndExecucaoPesquisa(String pIndExecutaPesquisa) {
        this.indExecucaoPesquisa = pIndExecutaPesquisa;
    }

    public void setIndExpImpPlanilhas(String pIndExpImpPlanilhas) {
        this.indExpImpPlanilhas = pIndExpImpPlanilhas;
    }

    public void setIndGrupoPrincipal(String pIndGrupoPrincipal) {
        indGrupoPrincipal = pIndGrupoPrincipal;
    }

    public void setIndHierarquico(String pIndHierarquico) {
        indHierarquico = pIndHierarquico;
    }

    public void setIndInclusao(String pIndInclusao) {
        this.indInclusao = pIndInclusao;
    }

    public void setIndPesquisa(String pIndPesquisa) {
        this.indPesquisa = pIndPesquisa;
    }

    public void setIndValidaObrigatorio(String pIndValidaObrigatorio) {
        indValidaObrigatorio = pIndValidaObrigatorio;
    }

    /**
     * The value is not validated. Passing null replaces the default "L" with null.
     */
    public void setModoAbertura(String pModoAbertura) {
        this.modoAbertura = pModoAbertura;
    }

    public void setNavegacoes(List<NavegacaoPaginaTO> pNavegacoes) {

        // Navigations get this page as their back-reference, following the same null, empty and
        // later-addition rules as setCampos.
        this.navegacoes = pNavegacoes;

        if (this.navegacoes != null && !this.navegacoes.isEmpty()) {
            for (NavegacaoPaginaTO navegacaoPaginaTO : navegacoes) {
                navegacaoPaginaTO.setPaginaTO(this);
            }
        }
    }

    public void setNomeJsp(String pNomeJsp) {
        this.nomeJsp = pNomeJsp;
    }

    public void setNomeMapa(String pNomeMapa) {
        this.nomeMapa = pNomeMapa;
    }

    public void setNumeroColunasPadrao(Integer pNumeroColunasPadrao) {
        this.numeroColunasPadrao = pNumeroColunasPadrao;
    }

    /**
     * {@inheritDoc} No caso da página, não há objVersion por trabalhar com
     * definições de matadados e não dados transacionais, portanto o valor
     * é ignorado.
     */
    @SuppressWarnings("unused")
    public void setObjVersion(Integer paramObjVersion) {
    }

    public void setPageBeanClass(String pPageBeanClass) {
        this.pageBeanClass = pPageBeanClass;
    }

    public void setPersistenciaAdapter(String pPersistenciaAdapter) {
        this.persistenciaAdapter = pPersistenciaAdapter;
    }

    /**
     * The parameter is named pTitulo, and toString prints this field under the label "titulo".
     */
    public void setRotulo(String pTitulo) {
        rotulo = pTitulo;
    }

    public void setServicos(List<ServicoTO> pServicos) {

        // Only setServicos links each service back to this page. setServicosGerais stores its list
        // without setting a back-reference.
        this.servicos = pServicos;

        if (this.servicos != null && !this.servicos.isEmpty()) {
            for (ServicoTO servicoPaginaTO : this.servicos) {
                servicoPaginaTO.setPaginaTO(this);
            }
        }
    }

    /**
     * Unlike setServicos, this does not call setPaginaTO on the elements.
     */
    public void setServicosGerais(List<ServicoTO> pServicosGerais) {
        servicosGerais = pServicosGerais;
    }

    public void setTipo(TipoPagina pTipo) {
        this.tipo = pTipo;
    }

    public void setToClass(String pToClass) {
        this.toClass = pToClass;
    }

    public void setVerCompFim(Integer pVerCompFim) {
        verCompFim = pVerCompFim;
    }

    public void setVerCompIni(Integer pVerCompIni) {
        verCompIni = pVerCompIni;
    }

    @Override
    public String toString() {

        // This prints only a subset of scalar fields; no list is included. Null fields appear as
        // the text "null".
        final StringBuilder strout = new StringBuilder();

        strout.append(" codigo=");
        strout.append(this.codigo);

        strout.append(" titulo=");
        strout.append(this.rotulo);

        strout.append(" tipoPagina=");
        strout.append(this.tipo);

        strout.append(" pageBeanClass=");
        strout.append(this.pageBeanClass);

        strout.append(" helpUrl=");
        strout.append(this.helpUrl);

        strout.append(" condicaoPadraoClass=");
        strout.append(this.condicaoPadraoClass);

        strout.append(" numeroColunasPadrao=");
        strout.append(this.numeroColunasPadrao);

        strout.append(" persistenciaAdapter=");
        strout.append(this.persistenciaAdapter);

        strout.append(" consultaAdapter=");
        strout.append(this.consultaAdapter);

        strout.append(" nomeMapa=");
        strout.append(this.nomeMapa);

        strout.append(" indInclusao=");
        strout.append(this.indInclusao);

        strout.append(" indAlteracao=");
        strout.append(this.indAlteracao);

        strout.append(" indExclusao=");
        strout.append(this.indExclusao);

        strout.append(" nomeJsp=");
        strout.append(this.nomeJsp);

        strout.append(" detalheNomeJsp=");
        strout.append(this.detalheNomeJsp);

        strout.append(" toClass=");
        strout.append(this.toClass);

        strout.append(" fabricaClass=");
        strout.append(this.fabricaClass);

        return strout.toString();
    }
}
