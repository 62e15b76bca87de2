package br.com.eldavo.framework.ha.util;

import br.com.eldavo.framework.ha.cache.CacheManager;
import br.com.eldavo.framework.ha.services.AbstractHistoricoServicesFactory;
import br.com.eldavo.framework.ha.services.IHistoricoServices;
import br.com.eldavo.framework.ha.to.HistoricoTO;
import br.com.eldavo.framework.ha.to.TabelaTO;
import br.com.eldavo.framework.ha.to.TelaTabelaTO;
import br.com.eldavo.framework.logger.Logger;

import java.text.Format;
import java.text.SimpleDateFormat;
import java.util.List;

import org.apache.commons.lang.StringEscapeUtils;

/**
 * Builds the change history of a record as XML text. Every helper writes into the shared buffer
 * and is meant to run only inside getXmlHA.
 */
public class XmlViewHA
{

    private static final Logger logger = Logger.getLogger(XmlViewHA.class, Constants.IDENTIFICADOR_LOGGER);

    /**
     * Shared by all calls. getXmlHA is synchronized on the class, so only one call at a time
     * writes here.
     */
    private static StringBuilder xmlHA = null;

    /**
     * Converte o valor em texto a ser incluído como conteúdo de um nó XML.
     * 
     * @param pValor valor a ser convertido
     * 
     * @return <code>String</code> texto com os caracteres especiais de XML convertidos em entidades
     */
    private static String textoXml(Object pValor)
    {
        // A null value becomes the text "null", then it is escaped like any other string.
        return StringEscapeUtils.escapeXml(String.valueOf(pValor));
    }

    /**
     * Retorna a descrição do tipo de manutenção: "I" inclusão, "A" alteração e qualquer outro valor exclusão.
     * 
     * @param pTipoManutencao código do tipo de manutenção
     * 
     * @return <code>String</code> descrição do tipo de manutenção
     */
    private static String getTipoManutencao(String pTipoManutencao)
    {
        // Anything other than "I" or "A", including null, is described as "Exclusão".
        String retorno = null;
        if ("I".equals(pTipoManutencao))
        {
            retorno = "Inclusão";
        }
        else if ("A".equals(pTipoManutencao))
        {
            retorno = "Alteração";
        }
        else
        {
            retorno = "Exclusão";
        }
        return retorno;
    }

    /**
     * Método utilizado para recuperar o titulo de uma tabela. Caso não encontre no dicionário, ele retornará o nome da tabela
     * como o seu nome acessível.
     * 
     * @param pNomeTabela nome da tabela, serve para buscar sua versão "amigável".
     * 
     * @return <code>String</code> nome amigável da tabela ou ela mesma, caso não encontre um nome para ser exibido.
     */
    private static String getTituloTabela(String pNomeTabela)
    {
        String tituloTabela =
            ((TabelaTO) CacheManager.getInstance().buscar(CacheManager.TipoCache.HA_DADOS_DICIONARIO, pNomeTabela)).getTitulo();
        // A table without a title in the dictionary falls back to its own name.
        if (tituloTabela == null)
        {
            tituloTabela = pNomeTabela;
        }
        return tituloTabela;
    }

    /**
     * Retorna as informações sobre o histórico do registro em formato de String xml.
     * 
     * @param orgId o <code>String</code> do orgId do registro para o qual se está realizando consulta.
     * @param componente o <code>String</code> do nome do componente para o qual se está consultando o histórico.
     * @param codigoTela o <code>String</code> do código da tela para o qual se deseja consultar o histórico.
     * @param idRegistro o <code>String</code> do identificador do registro para o qual se deseja saber o histórico ou de suas filhas.
     * @param nomeMapa o <code>String</code> do nome do mapa de detalhes do registro.
     * @param rotuloRegistroSelecionado o <code>String</code> do rótulo do registro selecionado.
     * @return <code>String</code> texto em formato xml, caso não haja registros retornados, retorna uma String vazia.
     */
    public static synchronized String getXmlHA(String orgId, String componente, String codigoTela, String idRegistro, String nomeMapa,
        String rotuloRegistroSelecionado)
    {
        // Reset on every call so output from an earlier call is not carried over.
        xmlHA = new StringBuilder("");
        String nomeTabela =
            ((TelaTabelaTO) CacheManager.getInstance().buscar(CacheManager.TipoCache.HA_TELA_TABELA, codigoTela)).getTabelaNome();
        IHistoricoServices histServices = AbstractHistoricoServicesFactory.getInstance().getService();
        List<HistoricoTO> historicos = histServices.buscarHistoricosPaisPorRegistro(idRegistro, nomeTabela, orgId);
        // With no history the result is "", with no root element at all.
        if (!historicos.isEmpty())
        {
            getXmlHACabecalhoInicio(rotuloRegistroSelecionado);
        }
        // Each history item gets one detalhe block; its own table and all descendants are written
        // as sibling tabela-afetada nodes inside it.
        for (HistoricoTO historico : historicos)
        {
            getXmlHACausa(historico);
            getXmlHADetalhesCabecalhoInicio();
            getXmlHADetalhes(historico);
            if (!historico.getFilhos().isEmpty())
            {
                // Same output as montarDetalhesFilhos(historico.getFilhos()).
                for (HistoricoTO filho : historico.getFilhos())
                {
                    getXmlHADetalhes(filho);
                    if (!filho.getFilhos().isEmpty())
                    {
                        montarDetalhesFilhos(filho.getFilhos());
                    }
                }
            }
            getXmlHADetalhesCabecalhoFim();
            getXmlHACausaFim();
        }
        if (!historicos.isEmpty())
        {
            getXmlHACabecalhoFim();
        }
        return xmlHA.toString();
    }

    /**
     * Imprime no padrão XML o nó final do histórico. Tag que irá fechar o xml.
     */
    private static void getXmlHACabecalhoFim()
    {
        xmlHA.append("</historico>\n");
    }

    /**
     * Imprime no padrão XML o nó inicial do histórico.
     * 
     * @param pRotulo rótulo do registro selecionado
     */
    private static void getXmlHACabecalhoInicio(String pRotulo)
    {
        xmlHA.append("<historico>\n");
        xmlHA.append("<entidade>" + textoXml(pRotulo) + "</entidade>\n");
    }

    /**
     * Imprime no padrão XML a causa do registro que está sendo alterado.
     * 
     * @param pHistoricoTO histórico cuja causa será impressa
     */
    private static void getXmlHACausa(HistoricoTO pHistoricoTO)
    {
        Format formatter = new SimpleDateFormat("dd/MM/yyyy HH:mm:ss.SSS");

        xmlHA.append("\t<historicoItem>\n");
        xmlHA.append("\t\t<data>" + formatter.format(pHistoricoTO.getDhManutencao()) + "</data>\n");
        xmlHA.append("\t\t<solicitante>" + textoXml(pHistoricoTO.getSolicitante()) + "</solicitante>\n");
        xmlHA.append("\t\t<funcionalidade>" + textoXml(pHistoricoTO.getFuncionalidade()) + "</funcionalidade>\n");
    }

    /**
     * Imprime no padrão XML o fechamento do item de histórico.
     */
    private static void getXmlHACausaFim()
    {
        xmlHA.append("\t</historicoItem>\n");
    }

    /**
     * Imprime no padrão XML os detalhes da tabela afetada pelo histórico.
     * 
     * @param pHistoricoTO histórico cujos detalhes serão impressos
     */
    private static void getXmlHADetalhes(HistoricoTO pHistoricoTO)
    {
        // qtd is "0" without a maintenance detail and "1" with one.
        if (pHistoricoTO.getDetalheManutencao() == null)
        {
            xmlHA.append("\t\t\t\t<tabela-afetada qtd=\"0\">\n");
            xmlHA.append("\t\t\t\t\t<nome>" + textoXml(getTituloTabela(pHistoricoTO.getTabelaNome())) + "</nome>\n");
            xmlHA.append("\t\t\t\t\t<operacao>" + getTipoManutencao(pHistoricoTO.getTipoManutencao()) + "</operacao>\n");
            xmlHA.append("\t\t\t\t\t<identificador>" + textoXml(pHistoricoTO.getIdRegistro()) + "</identificador>\n");
        }
        else
        {
            xmlHA.append("\t\t\t\t<tabela-afetada qtd=\"1\">\n");
            xmlHA.append("\t\t\t\t\t<nome>" + textoXml(getTituloTabela(pHistoricoTO.getTabelaNome())) + "</nome>\n");
            xmlHA.append("\t\t\t\t\t<operacao>" + getTipoManutencao(pHistoricoTO.getTipoManutencao()) + "</operacao>\n");
            xmlHA.append("\t\t\t\t\t<identificador>" + textoXml(pHistoricoTO.getIdRegistro()) + "</identificador>\n");
            // The detail is appended without escaping, so it must already be well-formed XML.
            xmlHA.append("\t\t\t\t\t\t" + pHistoricoTO.getDetalheManutencao() + "\n");
        }
        xmlHA.append("\t\t\t\t</tabela-afetada>\n");
    }

    /**
     * Imprime no padrão XML o fechamento do nó de detalhes.
     */
    private static void getXmlHADetalhesCabecalhoFim()
    {
        xmlHA.append("\t\t\t</detalhe>\n");
    }
    
    /**
     * Imprime no padrão XML a abertura do nó de detalhes.
     */
    private static void getXmlHADetalhesCabecalhoInicio()
    {
        xmlHA.append("\t\t\t<detalhe>\n");
    }

    /**
     * Imprime no padrão XML, recursivamente, os detalhes dos históricos filhos.
     * 
     * @param pFilhos históricos filhos
     */
    private static void montarDetalhesFilhos(List<HistoricoTO> pFilhos)
    {
        // Depth-first: each child is written before its own descendants.
        for (HistoricoTO filho : pFilhos)
        {
            getXmlHADetalhes(filho);
            if (!filho.getFilhos().isEmpty())
            {
                montarDetalhesFilhos(filho.getFilhos());
            }
        }
    }
}
