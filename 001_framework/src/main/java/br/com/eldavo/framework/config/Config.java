package br.com.eldavo.framework.config;

import br.com.eldavo.framework.config.impl.ConfigProperties;
import br.com.eldavo.framework.dao.util.HibernateUtil;
import br.com.eldavo.framework.exception.ConfiguracaoException;
import br.com.eldavo.framework.logger.Logger;
import br.com.eldavo.framework.transaction.TransacaoUtil;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Properties;

import org.hibernate.SQLQuery;

/**
 * Classe responsável pela implementação de uma API para ajudar na obtenção e atualização 
 * de parâmetros de configuração do sistema.
 * 
 * 
 */
public class Config {

    private static Logger logger = Logger.getLogger(Config.class, "SYNCHRO-CONFIG");
    
    private static Properties cacheParametro = null;

    private static Config conf = new Config();

    /** Tabela que guarda os parâmetros mantidos na base de dados. */
    private static final String TABELA_PARAMETRO = "CONFIG_PARAMETRO";

    /** Marca a thread que já está consultando a base, para que a própria abertura da base não a consulte de novo. */
    private static final ThreadLocal<Boolean> consultandoBD = new ThreadLocal<Boolean>();

    /**
     * Método para recuperar a instância.
     * 
     * @return Config instancia da configuração.
     */
    public static Config getInstance() {
        return conf;
    }
    
    /**
     * Construtor privado de classe.
     */
    private Config() {}
    
    /**
     * Método utilitário para a busca de valor do parâmetro passado como parâmetro.
     * 
     * @param pNomeParametro Nome do parâmetro a ser recuperado.
     * 
     * @return String representando o valor encontrado da chave passada como parâmetro.
     */
    public String buscarParametro(String pNomeParametro) {
        
        if (logger.isDebugEnabled()) {
            StringBuilder logMsg = new StringBuilder();
            logger.debug(logMsg.append(
                "Buscando valor para o parâmetro: " + pNomeParametro));
        }     
        String retorno;
        String[] parametros = new String[] {pNomeParametro};
        retorno = this.buscarParametros(parametros).get(pNomeParametro); 
        if (logger.isDebugEnabled()) {
            StringBuilder logMsg = new StringBuilder();
            logger.debug(logMsg.append(
                "Valor localizado para o parametro:  " + retorno));
        }   
        return retorno;
    }

    /**
     * Método utilitário para a busca de um conjunto de parâmetros.
     * 
     * @param pParametros Nomes dos parâmetros.
     * 
     * @return Map representando os pares chaves/valores.
     */
    public Map<String, String> buscarParametros(String[] pParametros) {
        
        if (logger.isDebugEnabled()) {
            StringBuilder logMsg = new StringBuilder();
            logger.debug(logMsg.append(
                "Buscando os parâmetros: " + pParametros));
        }

        Map<String, String> resultado = new HashMap<String, String>();        
        ArrayList<String> paramBDList = new ArrayList<String>();        
        
        String param = null;        
        for (int i = 0; i < pParametros.length; i++) {
            param = pParametros[i];

            if (cacheParametro == null) 
                inicializaParametro();

            if (cacheParametro.containsKey(param)) 
                resultado.put(param, ((String) cacheParametro.get(param)).trim());
            else 
                paramBDList.add(param);
        }
        // Parâmetros ausentes do cache são buscados na base de dados.
        resultado.putAll(recuperarParamBD(paramBDList)); 
        
        if (logger.isDebugEnabled()) {
            StringBuilder logMsg = new StringBuilder();
            logger.debug(logMsg.append(
                "Resultado encontrado para os parâmetros: " + resultado));
        }
        
        return resultado;
    }
    
    /**
     * Método que busca os possíveis valores para um determinado parâmetro 
     * passado como parâmtro: os parâmetros da base de dados cujo nome começa por
     * pNomeParametro seguido de ponto, em ordem de nome.
     * 
     * @param pNomeParametro Nome do parâmetro que contém as subsessões a ser buscadas.
     * 
     * @return Listas de Maps representando os valores possíveis, cada um com as chaves
     *         "nome" (a subsessão) e "valor".
     * 
     */
    @SuppressWarnings("unchecked")
    public List<Map<String, String>> buscaValoresPossiveis(String pNomeParametro) {
        List<Map<String, String>> resultado = new ArrayList<Map<String, String>>();
        String prefixo = pNomeParametro + ".";
        List<Object[]> linhas = (List<Object[]>) executarSQL("SELECT NOME, VALOR FROM " + TABELA_PARAMETRO
            + " WHERE NOME LIKE ? ORDER BY NOME", new Object[] {prefixo + "%"}, true);
        for (Object[] linha : linhas) {
            String nome = (String) linha[0];
            // LIKE trata '_' e '%' como curingas: só entram os nomes que começam mesmo pelo prefixo.
            if (nome.startsWith(prefixo)) {
                Map<String, String> valor = new HashMap<String, String>();
                valor.put("nome", nome.substring(prefixo.length()));
                valor.put("valor", (String) linha[1]);
                resultado.add(valor);
            }
        }
        return resultado;
    }

    /**
     * Inicializa cache de parametros de configuração.
     */
    private void inicializaParametro() {
        Properties parametros = new Properties();
        parametros.putAll(ConfigProperties.carregarValoresPropertie());
        cacheParametro = parametros;
    }

    /**
     * busca um conjunto de valores.
     * @param pParametros lista de parâmetros.
     * @return Map com o resultado encontrado.
     */
    @SuppressWarnings("unchecked")
    private Map<String, String> recuperarParamBD(List<String> pParametros) {
        Map<String, String> resultado = new HashMap<String, String>();
        // Uma consulta feita enquanto a própria base é aberta (ex.: um listener do Hibernate lendo
        // a configuração) não acha nada na base.
        if (pParametros.isEmpty() || Boolean.TRUE.equals(consultandoBD.get())) {
            return resultado;
        }
        for (String param : pParametros) {
            List<Object> valores = (List<Object>) executarSQL("SELECT VALOR FROM " + TABELA_PARAMETRO
                + " WHERE NOME = ?", new Object[] {param}, true);
            if (!valores.isEmpty() && valores.get(0) != null) {
                resultado.put(param, ((String) valores.get(0)).trim());
            }
        }
        return resultado;
    }    
    
    /**
     * Método utilitário para a remoção de parâmetro na base de dados.
     * @param pNomeParametro Nome do parâmetro a ser removido.
     */
    public void removeParametro(String pNomeParametro) {
        executarSQL("DELETE FROM " + TABELA_PARAMETRO + " WHERE NOME = ?", new Object[] {pNomeParametro}, false);
    }
    
    /**
     * Método utilitário para salvar parâmetros na base de dados: altera o valor do parâmetro
     * ou, se ainda não existir, o inclui.
     * @param pNomeParametro Nome do parâmetro.
     * @param pValorParametro Valor do parâmetro.
     */
    public void salvarParametro(String pNomeParametro,
                                String pValorParametro) {
        Integer alterados = (Integer) executarSQL("UPDATE " + TABELA_PARAMETRO + " SET VALOR = ? WHERE NOME = ?",
            new Object[] {pValorParametro, pNomeParametro}, false);
        if (alterados.intValue() == 0) {
            executarSQL("INSERT INTO " + TABELA_PARAMETRO + " (NOME, VALOR) VALUES (?, ?)",
                new Object[] {pNomeParametro, pValorParametro}, false);
        }
    }

    /**
     * Executa um comando SQL na tabela de parâmetros, dentro de uma transação.
     * 
     * @param pSQL Comando com parâmetros posicionais.
     * @param pValores Valores dos parâmetros.
     * @param pConsulta true para consulta (retorna a lista), false para alteração (retorna o número de linhas).
     * @return Lista de linhas ou número de linhas alteradas.
     */
    private Object executarSQL(String pSQL, Object[] pValores, boolean pConsulta) {
        Object retorno = null;
        boolean commitTransaction = false;
        consultandoBD.set(Boolean.TRUE);
        try {
            TransacaoUtil.begin();
            try {
                SQLQuery query = HibernateUtil.getSession().createSQLQuery(pSQL);
                for (int i = 0; i < pValores.length; i++) {
                    query.setParameter(i, pValores[i]);
                }
                retorno = pConsulta ? query.list() : Integer.valueOf(query.executeUpdate());
                commitTransaction = true;
            } finally {
                if (commitTransaction) {
                    TransacaoUtil.commit();
                } else {
                    TransacaoUtil.rollback();
                }
            }
        } catch (RuntimeException e) {
            logger.error("Erro ao acessar os parâmetros da base de dados: " + pSQL, e);
            throw new ConfiguracaoException("Erro ao acessar os parâmetros da base de dados.", e);
        } catch (ExceptionInInitializerError e) {
            logger.error("Erro ao acessar os parâmetros da base de dados: " + pSQL, e);
            throw new ConfiguracaoException("Erro ao acessar os parâmetros da base de dados.", e);
        } finally {
            consultandoBD.remove();
        }
        return retorno;
    }
}
