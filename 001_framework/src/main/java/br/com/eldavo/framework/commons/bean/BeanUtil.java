package br.com.eldavo.framework.commons.bean;

import br.com.eldavo.framework.logger.Logger;
import br.com.eldavo.framework.service.ITransferObject;

import java.io.Serializable;
import java.lang.reflect.Field;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Modifier;
import java.util.ArrayList;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Set;

import net.vidageek.mirror.dsl.Mirror;

import org.apache.commons.beanutils.PropertyUtils;

/**
 * Classe Utilitária para manipulação de Bean Objects
 * 
 */
public class BeanUtil {

    /**
     * Logger
     */
    private static Logger LOGGER = Logger.getLogger(
            BeanUtil.class, "SYNCHRO - COMMONS");

    /**
     * Construtor da Classe
     */
    private BeanUtil() {
        super();
    }

    /**
     * Copia as propriedades do objeto origem para o objeto destino
     * 
     * @param pDestino Objeto destino
     * @param pOrigem Objeto origem
     * 
     * @throws IllegalAccessException IllegalAccessException
     * @throws InvocationTargetException InvocationTargetException
     * @throws NoSuchMethodException NoSuchMethodException
     */
    public static void copyProperties(ITransferObject pDestino, 
            ITransferObject pOrigem) throws IllegalAccessException,
            InvocationTargetException, NoSuchMethodException {

        //Verificando se o DEBUG está habilitado
        Logger logger = Logger.getLogger(
                BeanUtil.class, "SYNCHRO - COMMONS");
        // Guarded so the toString of both objects only runs when debug logging is on.
        if (logger.isDebugEnabled()) {
            StringBuilder logMsg = new StringBuilder();
            logMsg.append("Iniciando método de copia das propriedades do"
                    + " objeto: "
                            + pOrigem.toString()
                    + " para obejto: " + pDestino.toString());
            logger.debug(logMsg);
        }

        //efetivando a descrição do objeto TransferObject para um mapa
        Map<String, Object> mapDestino =
                describeObject(pDestino);

        // Property names come from the destination, so origin properties the destination lacks are
        // never read. Only the keys of the described map are used here, not its normalised values.
        Iterator<Map.Entry<String, Object>> iterator = mapDestino.entrySet()
                .iterator();
        while (iterator.hasNext()) {
            Map.Entry<String, Object> entryRegistro = iterator.next();

            try {
                // The origin getter's value is passed to the destination setter as is. A name with
                // no origin getter or no destination setter raises NoSuchMethodException. This
                // includes the "class" entry that describe always returns.
                PropertyUtils.setProperty(pDestino,
                        entryRegistro.getKey(),
                        PropertyUtils.getProperty(pOrigem,
                                entryRegistro.getKey()));

            } catch (IllegalArgumentException e) {
                // A type mismatch is logged and the loop moves on. IllegalAccessException and
                // InvocationTargetException are not caught: they stop the copy midway, leaving
                // earlier properties already set.
                StringBuilder errMsg = new StringBuilder();
                errMsg.append("Erro ao tentar copiar o valor do atributo :"
                        + entryRegistro.getKey()
                        + ", problema de imcompatibilidade de tipo. "
                        + "PROCESSO DE COPIA NÂO INTERROMPIDO.");
                logger.error(errMsg);
            } catch (NoSuchMethodException e) {
                StringBuilder errMsg = new StringBuilder();
                errMsg.append("Erro ao tentar localizar o método set ou get "
                        + "para o atributo :"
                        + entryRegistro.getKey()
                        + ". PROCESSO DE COPIA NÂO INTERROMPIDO.");
                logger.error(errMsg);
            }
        }

        if (logger.isDebugEnabled()) {
            StringBuilder logMsg = new StringBuilder();
            logMsg.append("Fim do método de copia das propriedades do objeto: "
                    + pOrigem.toString()
                    + " para obejto: " + pDestino.toString());
            logger.debug(logMsg);
        }
    }

    /**
     * Copia as propriedades que existam em ambos os objetos (nome e tipo
     * iguais),
     * exceto as que sejam final ou static. Utiliza a api Mirror para copiar as
     * informações.
     * 
     * @param pOrigem objeto origem das informações
     * @param pDestino objeto destino
     * @param pAtribuirQdoValorNull false = se valor do campo origem for null
     * não deve ser atribuído ao atributo do destino (vale o que já está lá).
     */
    public static void copyPropertiesByFields(Object pOrigem, Object pDestino,
            boolean pAtribuirQdoValorNull) {
        // Works on fields, not getters and setters. A field is copied only when the destination
        // has one with the same name and exactly the same type, so int does not match Integer and
        // a subclass does not match its parent. The destination field must also be neither static
        // nor final.
        Mirror mirror = new Mirror();
        List<Field> fieldsOrigem = mirror.on(
                pOrigem.getClass()).reflectAll().fields();

        if (fieldsOrigem != null && !fieldsOrigem.isEmpty()) {
            for (Field fieldOrigem : fieldsOrigem) {

                Field fieldDestino = new Mirror().on(
                        pDestino.getClass()).reflect().field(fieldOrigem
                        .getName());

                // atributos final ou static no destino não devem ser
                // copiados!
                if ((fieldDestino != null)
                        && (fieldOrigem.getType() == fieldDestino.getType())
                        && (fieldDestino.getModifiers() & Modifier.STATIC) == 0
                        && (fieldDestino.getModifiers() & Modifier.FINAL) == 0) {

                    // Recupera o valor do atributo original
                    Object value = mirror.on(pOrigem)
                            .get().field(fieldOrigem);

                    // With pAtribuirQdoValorNull false, a null origin value leaves the
                    // destination's current value in place. With true, the destination is
                    // overwritten with null.
                    if (value != null || pAtribuirQdoValorNull) {
                        // atribui valor no atributo do destino
                        // (sobrescrevendo o atual).
                        mirror.on(pDestino)
                                .set()
                                .field(fieldDestino)
                                .withValue(value);
                    }// if valor null possui flag (atribuir|não atribuir).

                } else {
                    //Verificando se o DEBUG está habilitado
                    if (LOGGER.isDebugEnabled()) {
                        StringBuilder logMsg = new StringBuilder();

                        logMsg.append("Não foi possível copiar atributo ")
                                .append("(ori >> dest) pois:")
                                .append(" 1- Atributo não "
                                        + "existe no destino")
                                .append(" 2- Tipos são diferentes")
                                .append(" 3- Atributo no destino é"
                                        + " final ou static")
                                .append(" Atributo:")
                                .append(fieldOrigem.getName())
                                .append(" ClasseOrigem:")
                                .append(pOrigem.getClass().getName())
                                .append(" ClasseDestino:")
                                .append(pDestino.getClass().getName());

                        LOGGER.debug(logMsg);
                    }
                }
            }
        }
    }

    /**
     * Metodo de Descricao de Objeto
     * 
     * @param pMap Dados normalizados
     * 
     * @throws IllegalAccessException IllegalAccessException
     * @throws InvocationTargetException InvocationTargetException
     * @throws NoSuchMethodException NoSuchMethodException
     */
    public static void describeObject(Map<String, Object> pMap)
            throws IllegalAccessException,
            InvocationTargetException, NoSuchMethodException {

        // Rewrites pMap in place, converting each value recursively. List values become lists of
        // property maps, Set values become HashSets of property maps, and ITransferObject values
        // become property maps. Only values of existing keys are replaced, which keeps the put
        // inside this entrySet iteration from throwing ConcurrentModificationException. The object
        // graph must be acyclic, or the recursion never ends.
        Iterator<Map.Entry<String, Object>> iterator = pMap
                .entrySet().iterator();
        while (iterator.hasNext()) {
            Map.Entry<String, Object> entryRegistro = iterator.next();
            //se o registro é uma lista
            if (entryRegistro.getValue() instanceof List<?>) {
                List<?> listaAtual = (List<?>) entryRegistro
                        .getValue();
                List<Map<String, Object>> novaLista =
                        new ArrayList<Map<String, Object>>();
                Object objRegistro;
                // Each element is described as a bean, whatever its type.
                for (int i = 0; i < listaAtual.size(); i++) {
                    //extração do objeto da lista
                    objRegistro = listaAtual.get(i);
                    //efetivando a descrição do objeto
                    Map<String, Object> novoRegistro =
                            PropertyUtils.describe(objRegistro);
                    //adicionando o novo objeto a lista de resposta
                    novaLista.add(novoRegistro);
                    //descrevendo o objeto interno
                    describeObject(novoRegistro);
                }

                // An empty list is stored as null, so callers see null rather than an empty
                // collection.
                if (!novaLista.isEmpty()) {
                    pMap.put(entryRegistro.getKey(), novaLista);
                } else {
                    pMap.put(entryRegistro.getKey(), null);
                }

            }

            //se o registro é um conjunto
            if (entryRegistro.getValue() instanceof Set<?>) {
                Set<?> listaAtual = (Set<?>) entryRegistro.getValue();
                Set<Map<String, Object>> novaLista =
                        new HashSet<Map<String, Object>>();
                Object objRegistro;
                Iterator<?> it = listaAtual.iterator();
                // Elements whose property maps are equal when added collapse into a single entry
                // of the HashSet.
                while (it.hasNext()) {
                    //extração do objeto do conjunto
                    objRegistro = it.next();
                    //efetivando a descrição do objeto
                    Map<String, Object> novoRegistro =
                            PropertyUtils.describe(objRegistro);
                    //adicionando o novo objeto ao conjunto de resposta
                    novaLista.add(novoRegistro);
                    //descrevendo o objeto interno
                    describeObject(novoRegistro);
                }

                // As with lists, an empty set is stored as null.
                if (!novaLista.isEmpty()) {
                    pMap.put(entryRegistro.getKey(), novaLista);
                } else {
                    pMap.put(entryRegistro.getKey(), null);
                }

            }

            // The cast selects the Serializable overload, which describes the object and
            // normalises its own nested values.
            if (entryRegistro.getValue() instanceof ITransferObject) {
                Map<String, Object> mapITransferObject =
                        describeObject((ITransferObject) entryRegistro.getValue());
                pMap.put(entryRegistro.getKey(), mapITransferObject);
            }

        }
    }

    /**
     * Método de conversão de objeto  para maps
     * 
     * @param pTransferObject objeto que será convertido para map
     * @return Map normalizado
     * @throws IllegalAccessException IllegalAccessException
     * @throws InvocationTargetException InvocationTargetException
     * @throws NoSuchMethodException NoSuchMethodException
     */
    @SuppressWarnings("unchecked")
    public static Map<String, Object> describeObject(
            Serializable pTransferObject)
            throws IllegalAccessException,
            InvocationTargetException, NoSuchMethodException {
        // describe returns every readable property, including "class", before the nested values
        // are normalised.
        Map<String, Object> retorno;
        //efetivando a descrição do objeto TransferObject para um mapa
        retorno = PropertyUtils.describe(pTransferObject);
        //chamando rotina recursiva para normalizar informações
        describeObject(retorno);

        return retorno;
    }
}
