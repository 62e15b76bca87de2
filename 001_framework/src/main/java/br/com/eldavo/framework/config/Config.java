package br.com.eldavo.framework.config;

import br.com.eldavo.framework.commons.file.FileUtil;
import br.com.eldavo.framework.exception.ConfiguracaoException;
import br.com.eldavo.framework.logger.Logger;

import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.Enumeration;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Properties;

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
     * passado como parâmtro.
     * Ainda não implementado: sempre retorna null.
     * 
     * @param pNomeParametro Nome do parâmetro que contém as subsessões a ser buscadas.
     * 
     * @return Listas de Maps representando os valores possíveis.
     * 
     */
    public List<Map<String, String>> buscaValoresPossiveis(String pNomeParametro) {
        List<Map<String, String>> resultado = null;
        
        return resultado;
    }

    /**
     * Inicializa cache de parametros de configuração.
     */
    private void inicializaParametro() {
        InputStream is = FileUtil.loadResourceStream("config.properties");
        Properties prop = new Properties();

        if (is == null) {
            logger.error("Arquivo config.properties não disponível no ClassLoader...");
            throw new ConfiguracaoException("Arquivo config.properties não disponível no ClassLoader.");
        } 
        try {
            prop.load(is);
        } catch (IOException e) {
            throw new ConfiguracaoException("Erro ao carregar arquivo config.properties", e);
        }

        Enumeration<Object> enumArqProp = prop.elements();

        String nomeArq = null;

        try {            
            cacheParametro = new Properties();
            while (enumArqProp.hasMoreElements()) {
                nomeArq = (String)enumArqProp.nextElement();
                is = FileUtil.loadResourceStream(nomeArq);

                if (is == null) {
                    if (logger.isDebugEnabled()) {
                        logger.debug("Arquivo: " + nomeArq + " não encontrado no CLASSPATH.");
                    }
                    continue;
                }

                cacheParametro.load(is);
            }                
        } catch (IOException e) {
            throw new ConfiguracaoException("Erro ao ler o arquivo de configuracao:" + nomeArq, 
                                              e);
        }
        
    }

    /**
     * busca um conjunto de valores.
     * @param pParametros lista de parâmetros.
     * @return Map com o resultado encontrado.
     */
    private Map<String, String> recuperarParamBD(List<String> pParametros) {
        // TODO: Implementar
        return new HashMap<String, String>();
    }    
    
    /**
     * Método utilitário para a remoção de parâmetro na base de dados.
     * TODO: implementar! 
     * @param pNomeParametro Nome do parâmetro a ser removido.
     */
    public void removeParametro(String pNomeParametro) {
        
    }
    
    /**
     * Método utilitário para salvar parâmetros na base de dados.
     * TODO: implementar!
     * @param pNomeParametro Nome do parâmetro.
     * @param pValorParametro Valor do parâmetro.
     */
    public void salvarParametro(String pNomeParametro,
                                String pValorParametro) {
        
    }
}
