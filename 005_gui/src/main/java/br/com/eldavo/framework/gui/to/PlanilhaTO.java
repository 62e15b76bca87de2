package br.com.eldavo.framework.gui.to;

import java.util.List;
import java.util.Map;

/**
 * Usado para <b>gerar</b> o conteúdo de uma planilha a ser exportado ou importado.
 * 
 * 
 */
public class PlanilhaTO {

    /**
     * Nome da planilha exportada. NÃO ACEITA DOIS PONTOS E BARRA, portanto, estes caracteres são convertidos pelo sub under score (_).
     */
    private String nome;

    /**
     * Lista das colunas do lay out da exportação.
     */
    private List<CampoPaginaTO> colunas;

    /**
     * Lista dos dados exportados.
     */
    private List<Map<String, Object>> dados;

    /**
     * Inicializador.
     */
    public PlanilhaTO() {
        // A null name passes through tratarNomePlanilha unchanged, so getNome returns null.
        this(null, null, null);
    }

    /**
     * Inicializador.
     * 
     * @param pNome nome da planilha.
     * @param pColunas colunas da planilha a ser exportada.
     * @param pDados dados a serem exportados.
     */
    public PlanilhaTO(String pNome, List<CampoPaginaTO> pColunas, List<Map<String, Object>> pDados) {
        super();
        // The name is cleaned on every write path, so the stored field never holds ':' or '/'.
        nome = tratarNomePlanilha(pNome);
        // The lists are kept by reference and never copied or cleaned.
        colunas = pColunas;
        dados = pDados;
    }

    /**
     * Getter das colunas.
     * 
     * @return colunas.
     */
    public List<CampoPaginaTO> getColunas() {
        return colunas;
    }

    /**
     * Getter dos dados.
     * 
     * @return dados.
     */
    public List<Map<String, Object>> getDados() {
        return dados;
    }

    /**
     * Getter do nome da planilha.
     * 
     * @return nome da planilha.
     */
    public String getNome() {
        // This repeats the cleaning already done on write. The result is the same, because a
        // cleaned name has no ':' or '/' left.
        return tratarNomePlanilha(nome);
    }

    /**
     * Setter das colunas.
     * 
     * @param pColunas nova lista de colunas no lay out da planilha.
     */
    public void setColunas(List<CampoPaginaTO> pColunas) {
        colunas = pColunas;
    }

    /**
     * Setter dos dados.
     * 
     * @param pDados nova lista de dados.
     */
    public void setDados(List<Map<String, Object>> pDados) {
        dados = pDados;
    }

    /**
     * Setter do nome da planilha.
     * 
     * @param pNome o nome da nova planilha.
     */
    public void setNome(String pNome) {
        nome = tratarNomePlanilha(pNome);
    }

    /**
     * Trata o nome da planilha removendo caracteres indesejáveis no nome de planilhas.
     * 
     * @param pValue nome da planilha.
     * @return nome da planilha com os caracteres especiais já tratados.
     */
    private String tratarNomePlanilha(String pValue) {
        String retorno = pValue;
        if (pValue != null) {
            // replaceAll takes a regex, but ':' and '/' are not special in it, so each one is
            // replaced literally. For example, "Vendas 01/02:A" becomes "Vendas 01_02_A"; every
            // other character is kept.
            retorno = pValue.replaceAll(":", "_").replaceAll("/", "_");
        }
        return retorno;
    }

}
