package br.com.eldavo.framework.config.impl;

import br.com.eldavo.framework.commons.file.FileUtil;
import br.com.eldavo.framework.config.util.Constants;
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

/*******************************************************************************
 * <b>Description:</b> Classe utilitaria que le e disponibiliza os arquivos de
 * configuracao synchroconfig.properties<br>
 * </p>
 *
 *******************************************************************************/
public class ConfigProperties {
    /** Logger */
    private static Logger logger = Logger.getLogger(ConfigProperties.class,
            Constants.IDENTIFICADOR_LOGGER);

    /** Propriedades */
    private static Map<String, String> mapParamProperties = null;

    /**
     * Metodo responsavel por ler os registros contidos dentro dos properties
     * 
     * @return Retorna um {@link Map} com os registros
     */
    public static Map<String, String> carregarValoresPropertie() {
        // The static map is replaced on every call, so a map returned by an earlier call is no
        // longer the one held here.
        mapParamProperties = new HashMap<String, String>();
        List<Properties> arqProperties = lerArquivosProperties();

        if (logger.isDebugEnabled()) {
            logger.debug("Inicio da leitura dos arquivos de configuracao");
        }
        Properties prop = null;
        Enumeration<Object> eParam = null;
        StringBuilder logMsg = new StringBuilder();
        for (int i = 0; i < arqProperties.size(); i++) {
            if (logger.isDebugEnabled()) {
                logMsg.setLength(0);
                logMsg.append("Lendo o arquivo ");
                logMsg.append(i);
                logMsg.append(":");
                logMsg.append(arqProperties.get(i));
                logger.debug(logMsg);
            }

            // Files are merged in list order. A key found in more than one file keeps the value
            // from the last file read.
            prop = arqProperties.get(i);
            eParam = prop.keys();
            while (eParam.hasMoreElements()) {
                // Keys and values are cast to String, so a non-String entry in a Properties object
                // fails here with ClassCastException.
                String key = (String) eParam.nextElement();
                mapParamProperties.put(key, (String) prop.get(key));
            }
        }
        if (logger.isDebugEnabled()) {
            logger.debug("Fim da leitura dos arquivos de configuracao");
        }

        return mapParamProperties;
    }

    /**
     * Le os arquivos relacionados no config.properties; um arquivo ausente do classpath e
     * ignorado.
     * 
     * @return Lista com o conteudo de cada arquivo
     */
    private static List<Properties> lerArquivosProperties() {
        List<Properties> retorno = new ArrayList<Properties>();
        Properties config = carregar("config.properties");
        if (config == null) {
            throw new ConfiguracaoException("Arquivo config.properties não disponível no ClassLoader.");
        }
        List<String> nomesArquivos = new ArrayList<String>();
        for (String chave : config.stringPropertyNames()) {
            nomesArquivos.add(config.getProperty(chave));
        }
        for (String nomeArquivo : nomesArquivos) {
            Properties prop = carregar(nomeArquivo);
            if (prop != null) {
                retorno.add(prop);
            } else if (logger.isDebugEnabled()) {
                logger.debug("Arquivo: " + nomeArquivo + " não encontrado no CLASSPATH.");
            }
        }
        return retorno;
    }

    /**
     * Carrega um arquivo properties do classpath.
     * 
     * @param pNomeArquivo Nome do arquivo
     * @return Conteudo do arquivo, ou null se ele nao estiver no classpath
     */
    private static Properties carregar(String pNomeArquivo) {
        InputStream is = FileUtil.loadResourceStream(pNomeArquivo);
        if (is == null) {
            return null;
        }
        Properties prop = new Properties();
        try {
            try {
                prop.load(is);
            } finally {
                is.close();
            }
        } catch (IOException e) {
            throw new ConfiguracaoException("Erro ao ler o arquivo de configuracao:" + pNomeArquivo, e);
        }
        return prop;
    }

    /**
     * Construtor criado para evitar que outras classes instancie esta classe
     */
    private ConfigProperties() {

    }

}
