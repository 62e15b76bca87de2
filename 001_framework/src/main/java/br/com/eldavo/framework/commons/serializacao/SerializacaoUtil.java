package br.com.eldavo.framework.commons.serializacao;

import br.com.eldavo.framework.commons.data.Validator;
import br.com.eldavo.framework.commons.util.Constants;
import br.com.eldavo.framework.logger.Logger;

import com.thoughtworks.xstream.XStream;
import com.thoughtworks.xstream.mapper.MapperWrapper;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.OutputStreamWriter;
import java.io.UnsupportedEncodingException;

/**
 * Classe que permite converter objetos para XML de forma 
 * mais fácil e segura. 
 * 
 * Usar essa classe sempre que necessário realizar tais operações em vez de codificar na mão.
 * Facilitará a manutenção do código.
 * 
 * A principio, essa classe permite apenas a conversão usando objetos do tipo XStream.
 * 
 */
public class SerializacaoUtil {

    /**
     * Instancia com o mínimo de acesso possível.
     */
    private static SerializacaoUtil instance = new SerializacaoUtil();
    
    /**
     * Retorna uma instance dessa classe. 
     * 
     * @return instancia corrente para acesso aos métodos de conversão da classe.
     */
    public static SerializacaoUtil getInstance() {
        return instance;
    }
    
    /** Construtor privado para evitar instâncias diretas.
     */
    private SerializacaoUtil(){}

    /**
     * Converte um objeto para uma string em formato XML, usando ISO-8859-1
     * como charset padrão.
     * 
     * @param pObjeto o objeto para ser convertido.
     * 
     * @return String representando o objeto em formato XML.
     */
    public String objetoParaXML(Object pObjeto) {
        return objetoParaXML(pObjeto, "ISO-8859-1");
    }
    
    /**
     * Converte um objeto para uma string em formato XML, 
     * usando o charset passado por parâmetro.
     * 
     * @param pObjeto o objeto para ser convertido.
     * @param pCharsetName o charset que será utilizado.
     * 
     * @return String representando o objeto em formato XML.
     */
    public String objetoParaXML(Object pObjeto, String pCharsetName)
    throws IllegalArgumentException {
        
        if (pObjeto == null) {
            throw new NullPointerException("pObjeto está nulo.");
        }
        if (pCharsetName == null) {
            throw new NullPointerException("pCharsetName está nulo.");
        }

        Logger logger = Logger.getLogger(
            SerializacaoUtil.class, Constants.IDENTIFICADOR_LOGGER);
        
        String retorno = null;
        XStream xstream = new XStream();
                
        ByteArrayOutputStream xmlStream = new ByteArrayOutputStream();
        
        try {
            OutputStreamWriter writer = new OutputStreamWriter(xmlStream,
                                                               pCharsetName);
            xstream.toXML(pObjeto, writer);
            retorno = xmlStream.toString(pCharsetName);
        } catch (UnsupportedEncodingException e) {
            StringBuilder errMsg = new StringBuilder(
                "ERRO ao serializar objeto em XML. " 
                + "O encoding " + pCharsetName + "não é suportado pela API.");
            logger.error(errMsg, e);
            throw new IllegalArgumentException("CharsetName informado não suportado.", e);
        }
                
        return retorno;
    }
    
    /**
     * Converte um XML para um objeto utilizando ISO-8859-1
     * como charset padrão.
     * 
     * @param pArquivo o arquivo a ser desserializado.     
     * 
     * @return Objeto criado a partir do XML.
     */
    public Object xmlParaObjeto(InputStream pArquivo) throws IOException {
        return xmlParaObjeto(pArquivo, "ISO-8859-1");
    }

    
    /**
     * Converte um XML para um objeto, usando o charset passado por parâmetro.
     * 
     * @param pArquivo o arquivo a ser desserializado.     
     * @param pEnconding o charset que será utilizado.
     * 
     * @return Objeto criado a partir do XML.
     */
    public Object xmlParaObjeto(InputStream pArquivo, String pEnconding) throws IOException {
        Object retorno = null;
        XStream xstream = new XStream();
        XStream.setupDefaultSecurity(xstream);
        xstream.allowTypesByWildcard(new String[] {"br.com.eldavo.**"});
                
        try {
            InputStreamReader isReader = new InputStreamReader(pArquivo,
                                                               pEnconding);
            retorno = xstream.fromXML(isReader);
        } catch (IOException e) {                      
            throw e; 
        }
        return retorno;
    }

    /**
     * Converte um XML formatado como String para um objeto.
     * 
     * @param pXML O XML de determinado para ser desserializado.
     * 
     * @return Objeto criado a partir do XML, ou null se a String que representa o XML for nula ou vazia.
     */
    public Object xmlParaObjeto(String pXML) {
        Object retorno = null;
        if (!Validator.isBlankOrNull(pXML)) {
            XStream xstream = xStreamCustomizado();
            retorno = xstream.fromXML(pXML);
        }
        return retorno;
    }
    
    /**
     * Cria um XStream que ignora membros declarados em Object.
     * 
     * @return XStream customizado.
     */
    public XStream xStreamCustomizado() {
        XStream xstream = new XStream() {
            protected MapperWrapper wrapMapper(MapperWrapper pNext) {
                return new MapperWrapper(pNext) {

                    @Override
                    public boolean shouldSerializeMember(Class pDefinedIn,
                                                         String pFieldName) {
                        boolean retorno; 
                        if (pDefinedIn == Object.class) {
                            retorno = false;
                        } else {
                            retorno = super.shouldSerializeMember(pDefinedIn,
                                                                  pFieldName);
                        }
                        return retorno;
                    }
                };
            }
        };
        return xstream;
    }            
}
