package br.com.eldavo.framework.ha.presentation.adapters;

import br.com.eldavo.framework.commons.data.Validator;
import br.com.eldavo.framework.exception.SistemaException;
import br.com.eldavo.framework.gui.integration.adapter.ConsultaAdapter;
import br.com.eldavo.framework.gui.integration.exception.ConsultaException;
import br.com.eldavo.framework.gui.presentation.managedbean.page.AbstractPaginaPadrao;
import br.com.eldavo.framework.gui.presentation.managedbean.page.agrupador.AbstractGrupo;
import br.com.eldavo.framework.gui.presentation.managedbean.page.agrupador.GrupoPagina;
import br.com.eldavo.framework.gui.to.CondicaoWherePaginaTO;
import br.com.eldavo.framework.gui.to.OrdenacaoCampoTO;
import br.com.eldavo.framework.ha.to.DiferencaTO;
import br.com.eldavo.framework.logger.Logger;

import com.thoughtworks.xstream.XStream;

import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import javax.persistence.Transient;

import org.apache.commons.beanutils.PropertyUtils;

/**
 * ConsultaAdapter que expande os detalhes de manutenção dos históricos filhos em uma linha por diferença.
 */
public class ConsultaHistoricosFilhos extends ConsultaAdapter {
    private static Logger logger = Logger.getLogger(ConsultaHistoricosFilhos.class,
            "FRAMEWORK GUI-JSF");

    /**
     * Executa uma consulta com as condições passadas como parâmetro.<br/>
     *
     * @param pVisao
     *            Caso a consulta seja do tipo <i>GRUPO</i> esse parâmetro deve ser passado com um
     *            valor não nulo e que irá definir a visão do <i>JOIN</i> que será utilizado.
     * @param pCondicoes
     *            A lista de condições para a pesquisa.
     * @param pNumMaxRegistros
     *            O número máximo de registros para a consulta.
     * @param pOrdenacoes
     *            A lista com as ordenações.
     * @return Lista de mapas com o conteúdo dos campos.
     * @throws ConsultaException
     *             Exceção lançada pela camada de integração.
     * @see ConsultaException
     */
    @Override
    public List<Map<String, Object>> executaConsulta(String pVisao,
            List<CondicaoWherePaginaTO> pCondicoes, int pNumMaxRegistros,
            List<OrdenacaoCampoTO> pOrdenacoes) throws ConsultaException {
        if (logger.isDebugEnabled()) {
            StringBuilder logMsg = new StringBuilder();
            logMsg.append("Entrando no método ");
            logMsg.append("executaConsulta ").append(": ");
            logMsg.append("ConsultaHistoricosFilhos").append(" ");
            logMsg.append(" com os seguintes parâmetros: ");
            logMsg.append("pVisao").append(" = ");
            logMsg.append(pVisao).append(", ");

            logMsg.append("pCondicoes").append(" = ");
            logMsg.append(pCondicoes).append(", ");

            logMsg.append("pNumMaxRegistros").append(" = ");
            logMsg.append(pNumMaxRegistros);
            logger.debug(logMsg);
        }

        // Recuperamos a lista de históricos filhos.
        List<Map<String, Object>> retorno = super.executaConsulta(pVisao, pCondicoes, pNumMaxRegistros, pOrdenacoes);

        // Agora realizamos um tratamento nos campos que são Object de forma a aplicar um parse
        List<Map<String, Object>> retornoModificado = new ArrayList<Map<String, Object>>();
        int contadorRetornoModificado = 0;
        for (Map<String, Object> registro : retorno) {
            try {
                Object detalheManutencao = PropertyUtils.getProperty(registro, "detalheManutencao");
                String tipoManutencao = (String) PropertyUtils.getProperty(registro, "manutencao");
                if (!Validator.isBlankOrNull((String) detalheManutencao)) {
                    // Transformamos o conteúdo retornado do banco em uma lista de diferenças TO
                    List<DiferencaTO> objetoDiferencas = (List<DiferencaTO>) this.xmlParaObjeto((String) detalheManutencao);
                    
                    int contAtributos = 1;
                    for(DiferencaTO diferenca: objetoDiferencas) {
                        Map<String, Object> mapDiferenca = new HashMap<String, Object>();
                        mapDiferenca.putAll(registro);
                        mapDiferenca.put("pk", PropertyUtils.getProperty(registro, "pk")+ String.valueOf(contAtributos));
                        mapDiferenca.put("coluna", diferenca.getTituloCampo());
                        mapDiferenca.put("conteudoOriginal", diferenca.getValorAnterior());
                        retornoModificado.add(mapDiferenca);
                        contAtributos++;
                        contadorRetornoModificado++;
                    }
                    
                    
                } else {
                    retornoModificado.add(registro);
                    contadorRetornoModificado++;
                }
            } catch (Exception e) {
                StringBuilder errMsg = new StringBuilder();
                errMsg
                        .append("Erro durante o describe para localizar e tratar todos os detalhes de manutenção do histórico. Transformando tipo XML para Bean");
                logger.error(errMsg, e);
                throw new SistemaException(errMsg.toString(), e);
            }
        }
        
        /**
         * Atualiza o número de registros atualmente selecionados na grade
         * de históricos filhos antes que esta página de diferenças seja renderizada.
         */
        AbstractPaginaPadrao paginaCorrente = (AbstractPaginaPadrao) AbstractPaginaPadrao.getCurrentInstance();
        AbstractGrupo grupo = paginaCorrente.getAgrupadorSubTela().getGrupoSelecionado();
        if (grupo instanceof GrupoPagina) {
            AbstractPaginaPadrao paginaDetalhe = (AbstractPaginaPadrao) ((GrupoPagina)grupo).getSubPagina();
            paginaDetalhe.getPesquisa().setNumeroRegistros(contadorRetornoModificado);
        }
        

        if (logger.isDebugEnabled()) {
            StringBuilder logMsg = new StringBuilder();
            logMsg.append("Saindo do método ");
            logMsg.append("executaConsulta ").append(": ");
            logMsg.append("ConsultaHistoricosFilhos").append(" ");
            logger.debug(logMsg);
        }

        return retornoModificado;
    }

    /**
     * Verifica se o parâmetro passado é uma propriedade transiente<br/>
     *
     * @param pObjeto
     *            Objeto cujo getter será inspecionado.
     * @param pAtributo
     *            Nome do atributo.
     * @return true se o getter do atributo estiver anotado com {@link Transient}.
     */
    private boolean isAtributoTransiente(Object pObjeto, String pAtributo) {
        if (logger.isDebugEnabled()) {
            StringBuilder logMsg = new StringBuilder();
            logMsg.append("Entrando no método ");
            logMsg.append("isAtributoTransiente ");
            logMsg.append(" com os seguintes parâmetros: ");
            logMsg.append("pObjeto").append(" = ");
            logMsg.append(pObjeto).append(", ");

            logMsg.append("pAtributo").append(" = ");
            logMsg.append(pAtributo);
            logger.debug(logMsg);
        }

        boolean retorno = false;
        String nomeMetodo = null;

        // Ignorando se for DiferencaTO
        if (!(pObjeto instanceof DiferencaTO)) {
            Class clazz = pObjeto.getClass();

            try {
                nomeMetodo = "get" + pAtributo.substring(0, 1).toUpperCase()
                        + pAtributo.substring(1, pAtributo.length());
                Method m = clazz.getMethod(nomeMetodo);
                Transient t = (Transient) m.getAnnotation(Transient.class);
                if (t != null) {
                    retorno = true;
                }
            } catch (SecurityException e) {
                StringBuilder errMsg = new StringBuilder();
                errMsg.append("Erro durante a localização do método " + nomeMetodo + " para o objeto "
                        + pObjeto.getClass().getName());
                logger.error(errMsg, e);
            } catch (NoSuchMethodException e) {
                StringBuilder errMsg = new StringBuilder();
                errMsg.append("Erro durante a localização do método " + nomeMetodo + " para o objeto "
                        + pObjeto.getClass().getName());
                logger.error(errMsg, e);
            }

        }

        if (logger.isDebugEnabled()) {
            StringBuilder logMsg = new StringBuilder();
            logMsg.append("Saindo do método ");
            logMsg.append("isAtributoTransiente ");
            logMsg.append("Retornando");
            logMsg.append(": ");
            logMsg.append(retorno);
            logger.debug(logMsg);
        }

        return retorno;
    }

    /**
     * Transforma uma string XML em um objeto.
     *
     * @param pXML
     *            String contendo o XML a ser transformado em objeto.
     * @return o objeto (bean) transformado
     */
    private Object xmlParaObjeto(String pXML) {
        if (logger.isDebugEnabled()) {
            StringBuilder logMsg = new StringBuilder();
            logMsg.append("Entrando no método ");
            logMsg.append("xmlParaObjeto ");
            logMsg.append(" com os seguintes parâmetros: ");
            logMsg.append("pXML").append(" = ");
            logMsg.append(pXML);
            logger.debug(logMsg);
        }

        Object retorno = null;

        try {
            if (!Validator.isBlankOrNull(pXML)) {
                XStream xstream = new XStream();
                retorno = xstream.fromXML(pXML);
            }
        } catch (Exception e) {
            StringBuilder errMsg = new StringBuilder();
            errMsg.append("Erro durante o parse do XML para Bean : XML -> " + pXML);
            logger.error(errMsg, e);
        }

        if (logger.isDebugEnabled()) {
            StringBuilder logMsg = new StringBuilder();
            logMsg.append("Saindo do método ");
            logMsg.append("xmlParaObjeto ");
            logMsg.append("Retornando");
            logMsg.append(": ");
            logMsg.append(retorno);
            logger.debug(logMsg);
        }

        return retorno;
    }
}
