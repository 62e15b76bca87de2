package br.com.eldavo.framework.commons.reflection;

import br.com.eldavo.framework.commons.util.Constants;
import br.com.eldavo.framework.logger.Logger;

import java.lang.reflect.Constructor;
import java.lang.reflect.InvocationTargetException;

import net.vidageek.mirror.dsl.Mirror;
import net.vidageek.mirror.exception.MirrorException;

/**
 * Synchro Framework - Utilitários.
 * 
 */
public class ReflectionHelper {

    private static final Logger logger = Logger.getLogger(ReflectionHelper.class, 
            Constants.IDENTIFICADOR_LOGGER);
    
    /**
     * Carrega uma classe utilizando o ClassLoader da Thread.
     * 
     * @param pNomeClasse Nome completo da classe.
     * @return Classe encontrada.
     * @exception ClassNotFoundException Erro do tipo ClassNotFoundException.
     */
    public static Class<?> carregarClasse(String pNomeClasse) 
                 throws ClassNotFoundException   {
        if (logger.isDebugEnabled()) {
            StringBuilder logMsg = new StringBuilder();
            logger.debug(logMsg.append("Carrego a classe " + pNomeClasse));
        }
        
        Class<?> itfClass = null;
        
        // Tenta o ClassLoader da Thread; se falhar, recorre ao Mirror.
        try {
            itfClass =
                Thread.currentThread().getContextClassLoader().loadClass( 
                    pNomeClasse);            
        } catch (NoClassDefFoundError e) {
            itfClass = carregarClasseMirror(pNomeClasse, e);
        } catch (ClassNotFoundException e) {
            itfClass = carregarClasseMirror(pNomeClasse, e);
        }
        if (logger.isDebugEnabled()) {
            StringBuilder logMsg = new StringBuilder("Classe "); 
            logMsg.append(pNomeClasse);
            logMsg.append("Carregada com sucesso.");
            logger.debug(logMsg);
        }
        return itfClass;
    }
    
    /**
     * Carrega a classe pelo Mirror; a falha do Mirror chega ao chamador como ClassNotFoundException.
     * 
     * @param pNomeClasse Nome completo da classe.
     * @param pCausa Erro da primeira tentativa.
     * @return Classe encontrada.
     * @exception ClassNotFoundException Classe não localizada.
     */
    private static Class<?> carregarClasseMirror(String pNomeClasse, Throwable pCausa)
                 throws ClassNotFoundException {
        try {
            return new Mirror().reflectClass(pNomeClasse);
        } catch (MirrorException e) {
            throw new ClassNotFoundException(pNomeClasse, pCausa);
        }
    }
    
    /**
     * Instancia uma classe por meio de reflexão.
     * 
     * @param pObjects Parâmetros para contrutor.
     * @param pClassName Nome completo da classe.
     * @return Objeto de classe instanciada
     * @throws ClassNotFoundException Erro de classe não localizada
     * @throws SecurityException Erro de segurança de jvm
     * @throws NoSuchMethodException Erro de construtor inválido
     * @throws InstantiationException Erro de instanciação de classe abstrata
     * @throws IllegalAccessException Erro de acesso a construtor
     * @throws IllegalArgumentException Erro em argumentos passados
     * @throws InvocationTargetException Erro na invocação
     */
    @SuppressWarnings("unchecked")
    public static Object getClassInstance(
        Object[] pObjects, 
        String pClassName)
            throws ClassNotFoundException,
                   SecurityException,
                   NoSuchMethodException,
                   InstantiationException,
                   IllegalAccessException,
                   IllegalArgumentException,
                   InvocationTargetException {
        
        Class itfClass = carregarClasse(pClassName);        
        Object retorno = null; 
        Class[] types = new Class[pObjects.length];
        for (int i = 0; i < pObjects.length; i++) { 
            types[i] = pObjects[i].getClass(); 
        }
        
        Constructor constructor = itfClass.getConstructor(types); 
        retorno = constructor.newInstance(pObjects); 
        return retorno;
    }

    /**
     * Recupera uma instância de uma classe.
     * 
     * @param pClassName Nome completo da classe.
     * @return Instância da classe informada.
     * @throws ClassNotFoundException Algum erro de classe não localizada 
     *      durante o reflexão.
     * @throws InstantiationException Algum erro durante instanciação da classe.
     * @throws IllegalAccessException Algum erro de acesso ao construtor da 
     *      classe.
     */
    @SuppressWarnings("unchecked")
    public static Object getClassInstance(String pClassName) 
    throws ClassNotFoundException, InstantiationException, 
           IllegalAccessException {
        
        if (logger.isDebugEnabled()) {
            StringBuilder logMsg = new StringBuilder();
            logger.debug(logMsg.append("Carrego a classe " + pClassName));
        }
        
        Class itfClass = carregarClasse(pClassName);                
        
        if (logger.isDebugEnabled()) {
            StringBuilder logMsg = new StringBuilder();
            logger.debug(logMsg.append("Classe " + itfClass 
                            + " carregada com sucesso"));

            logger.debug(logMsg.append("Crio uma nova instância para classe"));
        }
        
        // Cria a instância da classe.
        Object classObject = itfClass.newInstance();
        
        if (logger.isDebugEnabled()) {
            StringBuilder logMsg = new StringBuilder();
            logger.debug(logMsg.append(
                "Nova instância pra classe criada com sucesso"));
        }
        
        return classObject;        
    }

    /**
     * Construtor privado para impedir instanciação de classe utilitária.
     */
    private ReflectionHelper() {
        super();
    }

}
