/*
 * Holds the settings of one field on a page as plain mutable properties, carried between layers as
 * an ITransferObject and Serializable. Fields sort by their ordem value through compareTo, so a
 * list of them can be put in display order with Collections.sort. Related objects are kept twice,
 * once as a reference (paginaTO, grupoPaginaTO, lovTO) and once as a separate id (idTela,
 * idGruTela, idLov). No setter keeps a reference and its id in step, so callers must set both. No
 * object version is kept for this type.
 */
package br.com.eldavo.framework.gui.to;

import br.com.eldavo.framework.service.ITransferObject;

import java.io.Serializable;

public class CampoPaginaTO implements ITransferObject, Serializable, Comparable<CampoPaginaTO>
{
    private static final long serialVersionUID = 2129650241419195626L;
    private PaginaTO paginaTO;
    /**
     * Starts at 2. The getter still reports 2 if this is later set to null, so readers never see
     * null for this setting.
     */
    private Integer ctrlVisivelConsultaEdicao = 2;
    private String codigo;
    private String rotulo;
    private String rotGrid;
    private TipoCampo tipo;
    private String indPesquisa;
    private Integer ctrlEditavel;
    private Integer ctrlVisivel;
    /**
     * The sort key for compareTo, and one of the values toString prints.
     */
    private Integer ordem;
    private Integer tamanho;
    private String indRequerido;
    private Integer maxLinhas;
    private String indGrid;
    private Long id;
    private GrupoPaginaTO grupoPaginaTO;
    private String listenerClass;
    private String valorDefault;
    private LovTO lovTO;
    /**
     * These Long ids and the String fields lovCampoGatilho and lovCampoRetorno are stored
     * independently, so setting one pair does not fill the other.
     */
    private Long lovIdCampoGatilho;
    private Long lovIdCampoRetorno;
    private String hint;
    private Integer qtdDecimais;
    private Long idTela;
    private Long idGruTela;
    private Long idLov;
    private Integer ordDfltGrid;
    private Integer largGrid;
    private String mascara;
    private String lovCampoRetorno;
    private String lovCampoGatilho;
    private String lovCondFiltro;
    private String indLovMultiSelect;
    private Integer ordemChaveFunc;
    
    // Controla as colunas do grid
    private String jspColuna;
    private String jspColunaHeader;
    /**
     * Protected rather than private, so subclasses can read and write it without the accessors.
     * Defaults to false.
     */
    protected boolean autocomplete;    

    /**
     * Both ordem values are unboxed inside Integer.compareTo, so a null ordem on either side
     * throws NullPointerException; give every field an ordem before sorting. Example: ordem 3
     * against ordem 7 gives a negative result, so the first field sorts first. Two fields with
     * equal ordem compare as 0 and keep their relative order under a stable sort such as
     * Collections.sort.
     */
    @Override
    public int compareTo(CampoPaginaTO pO)
    {
        Integer order1 = this.getOrdem();
        Integer order2 = pO.getOrdem();
        return order1.compareTo(order2);
    }

    public String getCodigo()
    {
        return codigo;
    }

    public Integer getCtrlEditavel()
    {
        return ctrlEditavel;
    }

    public Integer getCtrlVisivel()
    {
        return ctrlVisivel;
    }

    public Integer getCtrlVisivelConsultaEdicao()
    {
        // The null check runs before intValue, so a null stored through the setter yields the
        // default instead of throwing. For example, after setCtrlVisivelConsultaEdicao(null) this
        // returns 2.
        return (ctrlVisivelConsultaEdicao == null) ? 2 : ctrlVisivelConsultaEdicao
                .intValue();
    }

    public GrupoPaginaTO getGrupoPaginaTO()
    {
        return grupoPaginaTO;
    }

    public String getHint()
    {
        return hint;
    }

    public Long getId()
    {
        return id;
    }

    public Long getIdGruTela()
    {
        return idGruTela;
    }

    public Long getIdLov()
    {
        return idLov;
    }

    public Long getIdTela()
    {
        return idTela;
    }

    public String getIndGrid()
    {
        return indGrid;
    }

    public String getIndLovMultiSelect()
    {
        return indLovMultiSelect;
    }

    public String getIndPesquisa()
    {
        return indPesquisa;
    }

    public String getIndRequerido()
    {
        return indRequerido;
    }

    public String getJspColuna()
    {
        return jspColuna;
    }

    public String getJspColunaHeader()
    {
        return jspColunaHeader;
    }

    public Integer getLargGrid()
    {
        return largGrid;
    }

    public String getListenerClass()
    {
        return listenerClass;
    }

    public String getLovCampoGatilho()
    {
        return lovCampoGatilho;
    }

    public String getLovCampoRetorno()
    {
        return lovCampoRetorno;
    }

    public String getLovCondFiltro()
    {
        return lovCondFiltro;
    }

    public Long getLovIdCampoGatilho()
    {
        return lovIdCampoGatilho;
    }

    public Long getLovIdCampoRetorno()
    {
        return lovIdCampoRetorno;
    }

    public LovTO getLovTO()
    {
        return lovTO;
    }

    public String getMascara()
    {
        return mascara;
    }

    public Integer getMaxLinhas()
    {
        return maxLinhas;
    }

    @Override
    public Integer getObjVersion()
    {
        // Always returns null, and setObjVersion discards its argument, so any version check that
        // relies on this object gets nothing.
        return null;
    }

    public Integer getOrdDfltGrid()
    {
        return ordDfltGrid;
    }

    public Integer getOrdem()
    {
        return ordem;
    }

    public Integer getOrdemChaveFunc()
    {
        return ordemChaveFunc;
    }

    public PaginaTO getPaginaTO()
    {
        return paginaTO;
    }

    public Integer getQtdDecimais()
    {
        return qtdDecimais;
    }

    public String getRotGrid()
    {
        return rotGrid;
    }

    public String getRotulo()
    {
        return rotulo;
    }

    public Integer getTamanho()
    {
        return tamanho;
    }

    public TipoCampo getTipo()
    {
        return tipo;
    }

    public String getValorDefault()
    {
        return valorDefault;
    }

    public boolean isAutocomplete()
    {
        return autocomplete;
    }

    public void setAutocomplete(boolean pAutocomplete)
    {
        this.autocomplete = pAutocomplete;
    }

    /**
     * The parameter is named pNome but it writes codigo, and toString prints this value under the
     * label nome.
     */
    public void setCodigo(String pNome)
    {
        this.codigo = pNome;
    }

    public void setCtrlEditavel(Integer pCtrlEditavel)
    {
        this.ctrlEditavel = pCtrlEditavel;
    }

    public void setCtrlVisivel(Integer pCtrlVisivel)
    {
        this.ctrlVisivel = pCtrlVisivel;
    }

    public void setCtrlVisivelConsultaEdicao(Integer pCtrlVisivelConsultaEdicao)
    {
        this.ctrlVisivelConsultaEdicao = pCtrlVisivelConsultaEdicao;
    }

    public void setGrupoPaginaTO(GrupoPaginaTO pGrupoPaginaTO)
    {
        this.grupoPaginaTO = pGrupoPaginaTO;
    }

    public void setHint(String pDescricao)
    {
        this.hint = pDescricao;
    }

    public void setId(Long pId)
    {
        this.id = pId;
    }

    public void setIdGruTela(Long pGruId)
    {
        this.idGruTela = pGruId;
    }

    public void setIdLov(Long pLovCodigo)
    {
        this.idLov = pLovCodigo;
    }

    public void setIdTela(Long pTelaId)
    {
        this.idTela = pTelaId;
    }

    public void setIndGrid(String pIndGrid)
    {
        this.indGrid = pIndGrid;
    }

    public void setIndLovMultiSelect(String pIndLovMultiSelect)
    {
        this.indLovMultiSelect = pIndLovMultiSelect;
    }

    public void setIndPesquisa(String pIndPesquisa)
    {
        this.indPesquisa = pIndPesquisa;
    }

    public void setIndRequerido(String pIndRequerido)
    {
        this.indRequerido = pIndRequerido;
    }

    public void setJspColuna(String pJspColuna)
    {
        this.jspColuna = pJspColuna;
    }

    public void setJspColunaHeader(String pJspColunaHeader)
    {
        this.jspColunaHeader = pJspColunaHeader;
    }

    public void setLargGrid(Integer pLargGrid)
    {
        this.largGrid = pLargGrid;
    }

    public void setListenerClass(String pListenerClass)
    {
        this.listenerClass = pListenerClass;
    }

    public void setLovCampoGatilho(String pLovCampoGatilho)
    {
        this.lovCampoGatilho = pLovCampoGatilho;
    }

    public void setLovCampoRetorno(String pLovCampoRetorno)
    {
        this.lovCampoRetorno = pLovCampoRetorno;
    }

    public void setLovCondFiltro(String pLovCondFiltro)
    {
        this.lovCondFiltro = pLovCondFiltro;
    }

    public void setLovIdCampoGatilho(Long pLovIdCampoGatilho)
    {
        this.lovIdCampoGatilho = pLovIdCampoGatilho;
    }

    public void setLovIdCampoRetorno(Long pLovIdCampoRetorno)
    {
        this.lovIdCampoRetorno = pLovIdCampoRetorno;
    }

    public void setLovTO(LovTO pLovTO)
    {
        this.lovTO = pLovTO;
    }

    public void setMascara(String pMascara)
    {
        this.mascara = pMascara;
    }

    public void setMaxLinhas(Integer pNumeroLinhas)
    {
        this.maxLinhas = pNumeroLinhas;
    }

    public void setObjVersion(Integer pObjVersion)
    {
    }

    public void setOrdDfltGrid(Integer pOrdDfltGrid)
    {
        this.ordDfltGrid = pOrdDfltGrid;
    }

    /**
     * Accepts any value, including null. A null here makes compareTo throw once this field is
     * sorted.
     */
    public void setOrdem(Integer pOrdem)
    {
        this.ordem = pOrdem;
    }

    public void setOrdemChaveFunc(Integer pOrdemChaveFunc)
    {
        this.ordemChaveFunc = pOrdemChaveFunc;
    }

    public void setPaginaTO(PaginaTO pPaginaTO)
    {
        this.paginaTO = pPaginaTO;
    }

    public void setQtdDecimais(Integer pPrecisaoNumerica)
    {
        this.qtdDecimais = pPrecisaoNumerica;
    }

    public void setRotGrid(String pRotGrid)
    {
        this.rotGrid = pRotGrid;
    }

    public void setRotulo(String pRotulo)
    {
        this.rotulo = pRotulo;
    }

    public void setTamanho(Integer pTamanho)
    {
        this.tamanho = pTamanho;
    }

    public void setTipo(TipoCampo pTipo)
    {
        this.tipo = pTipo;
    }

    public void setValorDefault(String pValorDefault)
    {
        this.valorDefault = pValorDefault;
    }

    @Override
    public String toString()
    {
        // Builds a one-line summary of only some properties, each preceded by a space and a label.
        // Some labels differ from the field names: codigo prints as nome, tipo as tipoCampo,
        // maxLinhas as numeroLinhas and hint as descricao. Null fields print as the text null.
        // Ids, grid, mask and lov settings are left out.
        StringBuilder strout = new StringBuilder();
        strout.append(" nome=");
        strout.append(codigo);
        strout.append(" rotulo=");
        strout.append(rotulo);
        strout.append(" tipoCampo=");
        strout.append(tipo);
        strout.append(" indPesquisa=");
        strout.append(indPesquisa);
        strout.append(" ctrlEditavel=");
        strout.append(ctrlEditavel);
        strout.append(" ctrlVisivel=");
        strout.append(ctrlVisivel);
        strout.append(" ordem=");
        strout.append(ordem);
        strout.append(" tamanho=");
        strout.append(tamanho);
        strout.append(" indRequerido=");
        strout.append(indRequerido);
        strout.append(" numeroLinhas=");
        strout.append(maxLinhas);
        strout.append(" indGrid=");
        strout.append(indGrid);
        strout.append(" listenerClass=");
        strout.append(listenerClass);
        strout.append(" valorDefault=");
        strout.append(valorDefault);
        strout.append(" descricao=");
        strout.append(hint);
        return strout.toString();
    }

}
