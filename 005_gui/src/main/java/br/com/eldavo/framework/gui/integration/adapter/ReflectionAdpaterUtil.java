/*
 * Static reflection helpers that connect the GUI layer to services, repositories and persistence
 * classes, and that fill transfer objects (TOs) from a map of column values. executarMetodo finds,
 * on a service instance, the public method whose CRUD annotation names the TO's class and invokes
 * it, translating the wrapped exception. The three recuperarTO overloads all end in the instance
 * overload: it first replaces String map values with enum constants for enum properties, then
 * copies each field from the map by setter or by direct field write. Fields whose type is
 * @Embeddable are built recursively from the same flat map.
 */
package br.com.eldavo.framework.gui.integration.adapter;

import br.com.eldavo.framework.commons.data.Validator;
import br.com.eldavo.framework.db.validator.exception.DbValidatorException;
import br.com.eldavo.framework.ddd.IRepository;
import br.com.eldavo.framework.ddd.Registry;
import br.com.eldavo.framework.exception.AplicacaoException;
import br.com.eldavo.framework.exception.InfraEstruturaException;
import br.com.eldavo.framework.exception.SistemaException;
import br.com.eldavo.framework.logger.Logger;
import br.com.eldavo.framework.service.Alterar;
import br.com.eldavo.framework.service.Associar;
import br.com.eldavo.framework.service.Desassociar;
import br.com.eldavo.framework.service.Excluir;
import br.com.eldavo.framework.service.Incluir;

import java.io.Serializable;
import java.lang.annotation.Annotation;
import java.lang.reflect.Field;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.lang.reflect.Modifier;
import java.util.Iterator;
import java.util.Map;
import java.util.Set;

import javax.persistence.Embeddable;

import net.vidageek.mirror.dsl.Mirror;

import org.apache.commons.beanutils.PropertyUtils;
import org.apache.commons.lang.StringUtils;
import org.hibernate.StaleObjectStateException;

/**
 * Classe que possui os métodos para acessar, via reflexão,
 * serviços, repositórios e classes de persistência e faz a cópia do registro
 * para o TO.
 */
public class ReflectionAdpaterUtil {

  /**
   * Single logger shared by every static method; each failure is logged here before the exception
   * is thrown.
   */
  private static final Logger LOGGER = Logger.getLogger(ReflectionAdpaterUtil.class, "FRAMEWORK GUI-JSF");

  /**
   * Executa o método da classe conforme annotation anotada no método.
   * @param pTO
   * @param pInstanciaServico
   * @param pAnnotationClass
   * @throws AplicacaoException
   */
  public static void executarMetodo(Serializable pTO, Object pInstanciaServico, Class<? extends Annotation> pAnnotationClass)
      throws AplicacaoException {

    // getMethods returns only public methods, inherited ones included, so a non-public annotated
    // method is never found.
    Method[] methods = pInstanciaServico.getClass().getMethods();

    for (Method method : methods) {
      if (method.isAnnotationPresent(pAnnotationClass)) {
        try {
          // A method matches only when it carries the requested annotation and that annotation's
          // entidade equals the TO's fully qualified class name; an annotated method for another
          // entity is skipped and the search continues.
          if ((pAnnotationClass.equals(Incluir.class) && (method.getAnnotation(Incluir.class).entidade().equals(pTO.getClass().getName())))
              || (pAnnotationClass.equals(Alterar.class) && (method.getAnnotation(Alterar.class).entidade().equals(pTO.getClass().getName())))
              || (pAnnotationClass.equals(Excluir.class) && (method.getAnnotation(Excluir.class).entidade().equals(pTO.getClass().getName())))
              || (pAnnotationClass.equals(Associar.class) && (method.getAnnotation(Associar.class).entidade().equals(pTO.getClass().getName())))
              || (pAnnotationClass.equals(Desassociar.class) && (method.getAnnotation(Desassociar.class).entidade().equals(pTO.getClass().getName())))) {
            // The TO is passed as the single argument, so the matched method must take exactly one
            // parameter compatible with it; otherwise IllegalArgumentException is raised and
            // becomes InfraEstruturaException. The first match is invoked and the search stops.
            method.invoke(pInstanciaServico, pTO);
            return;
          }
        } catch (IllegalArgumentException e) {
          StringBuilder errMsg = new StringBuilder();
          errMsg.append("Erro ao tentar executar o método (" + method.getName() + ") anotado na classe de serviço (" + pInstanciaServico.getClass().getName()
              + ").");
          LOGGER.error(errMsg, e);
          throw new InfraEstruturaException(errMsg.toString(), e);
        } catch (IllegalAccessException e) {
          StringBuilder errMsg = new StringBuilder();
          errMsg.append("Erro ao tentar executar o método (" + method.getName() + ") anotado na classe de serviço (" + pInstanciaServico.getClass().getName()
              + ").");
          LOGGER.error(errMsg, e);
          throw new InfraEstruturaException(errMsg.toString(), e);
        } catch (InvocationTargetException e) {
          // The exception thrown by the service is unwrapped in a fixed order. An
          // AplicacaoException is rewrapped, and a DbValidatorException cause has its error
          // messages turned into an AplicacaoException. A StaleObjectStateException, whether
          // thrown directly or as the cause, is rethrown unchanged. Anything else becomes a
          // SistemaException.
          if (e.getTargetException() instanceof AplicacaoException) {
            throw new AplicacaoException(e.getTargetException());
          } else if (e.getTargetException().getCause() instanceof DbValidatorException) {
            DbValidatorException dbValidator = (DbValidatorException) e.getTargetException().getCause();
            throw new AplicacaoException(dbValidator.getMensagensErro());
          } else if (e.getTargetException() instanceof StaleObjectStateException) {
            throw (StaleObjectStateException) e.getTargetException();
          } else if (e.getTargetException().getCause() instanceof StaleObjectStateException) {
            throw (StaleObjectStateException) e.getTargetException().getCause();
          } else {
            StringBuilder errMsg = new StringBuilder();
            errMsg.append("O método: " + method.getName() + " lançou uma exception que não estende Aplicação Exception.");
            LOGGER.error(errMsg, e);
            // The detail uses the InvocationTargetException message when it is not blank,
            // otherwise the message of its cause, which is the exception the service threw.
            throw new SistemaException(errMsg.toString() + " Detalhe: "
                + ((!Validator.isBlankOrNull(e.getMessage()) ? e.getMessage() : e.getCause().getMessage())), e);
          }
        }
      }
    }

    // Reached when no method carries the annotation, or none of those carrying it names this TO's
    // class.
    StringBuilder errMsg = new StringBuilder();
    errMsg.append("Não foi encontrado nenhum método com a anotação: " + pAnnotationClass.getName() + " para a entidade " + pTO.getClass().getName()
        + " na classe: " + pInstanciaServico.getClass().getName());
    LOGGER.error(errMsg);
    throw new InfraEstruturaException(errMsg.toString());
  }

  /**
   * Instancia a classe de persistencia pelo nome completo.
   * @param pClasseFullyName
   * @return
   */
  public static Object recuperaClassePersistencia(String pClasseFullyName) {
    try {
      // Needs a no-argument constructor; an unknown name or a failing constructor becomes
      // SistemaException.
      return new Mirror().on(pClasseFullyName).invoke().constructor().withoutArgs();
    } catch (Exception e) {
      StringBuilder errMsg = new StringBuilder();
      errMsg.append("Não foi possível instanciar a implementação do classe: ' " + pClasseFullyName
          + "'. Verifique se o full qualified name da classe está correto.");
      LOGGER.error(errMsg, e);
      throw new SistemaException(errMsg.toString(), e);
    }
  }

  /**
   * Recupera repositorio da interface informada.
   * @param pNomeInterface
   * @return
   */
  @SuppressWarnings({"unchecked"})
  public static Object recuperaRespositorio(String pNomeInterface) {

    // A new Registry is created on every call, so lookup goes through that object each time.
    Registry registry = new Registry();
    try {
      // The cast is unchecked. A class that is not found, or a failure inside getRepository, is
      // reported as SistemaException.
      Class<IRepository> classRepository = (Class<IRepository>) Class.forName(pNomeInterface);
      return registry.getRepository(classRepository);
    } catch (Exception e) {
      StringBuilder errMsg = new StringBuilder();
      errMsg.append("Não foi possível instancia a implementação do repositório: ' " + pNomeInterface
          + "'. Verifique se implementa a interface IRepository e se está seguindo padrão de nomenclatura.");
      LOGGER.error(errMsg, e);
      throw new SistemaException(errMsg.toString(), e);
    }
  }

  /**
   * Carrega o TO através da informação do registro.
   * @param pCassTO
   * @param pRegistro
   * @return
   */
  public static Serializable recuperarTO(Class<Serializable> pCassTO, Map<String, Object> pRegistro) {
    Serializable retorno = null;

    // Recupera classe.
    try {
      // Requires a no-argument constructor on the TO class; any failure here is reported as
      // InfraEstruturaException.
      retorno = (Serializable) new Mirror().on(pCassTO).invoke().constructor().withoutArgs();
    } catch (Exception e) {
      StringBuilder errMsg = new StringBuilder();
      errMsg.append("TO: '" + pCassTO + "' não encontrado no classloader da aplicação.");
      LOGGER.error(errMsg, e);
      throw new InfraEstruturaException("TO: '" + pCassTO + "' não encontrado no classloader da aplicação.", e);
    }

    return recuperarTO(retorno, pRegistro);
  }

  /**
   * Recupera o TO conforme a informação existente no registro.
   * @param pObject
   * @param pRegistro
   * @return
   */
  public static Serializable recuperarTO(Serializable pObject, Map<String, Object> pRegistro) {

    Serializable retorno = pObject;
    // Must run before the copy loop so enum fields receive enum constants rather than Strings. It
    // rewrites entries in the caller's map.
    tratarTipoEnum(retorno, pRegistro);

    // Recupera informações
    Mirror mirror = new Mirror();

    for (Field field : mirror.on(pObject.getClass()).reflectAll().fields()) {
      try {
        // Campos do tipo Logger não são copiados
        if (!field.getType().equals(Logger.class)) {
          // An @Embeddable field's value, taken from the map or built from it, takes precedence
          // over the plain key lookup.
          Object valorField = recuperaTOEmbeddable(field, pRegistro);
          if (valorField == null) {
            // Realiza a cópia do valor do registro para instancia do TO.
            if (pRegistro.containsKey(field.getName())) {
              Object valorCampo = pRegistro.get(field.getName());
              // Recupera método setter. Caso não exista insere direto no field.
              setarValorNoCampoDoObjeto(valorCampo, field, pObject);
            }
          } else {
            setarValorNoCampoDoObjeto(valorField, field, pObject);
          }
        }
      } catch (Exception e) {
        // A failure on one field is logged at info level and skipped, so the remaining fields are
        // still copied.
        StringBuilder errMsg = new StringBuilder();
        errMsg.append("Ocorreu um erro ao tentar copiar as propriedades " + field.getName() + " para o TO: " + pObject + ". Propriedade não encontrada no TO, copia contionua executando.");
        LOGGER.info(errMsg);
      }
    }

    // The same instance that was passed in is returned, now filled.
    return retorno;
  }
  

  /**
   * Carrega o TO através da informação do registro.
   * @param pNomeTO
   * @param pRegistro
   * @return
   */
  @SuppressWarnings({"unchecked"})
  public static Serializable recuperarTO(String pNomeTO, Map<String, Object> pRegistro) {
    Serializable retorno = null;

    // Recupera classe.
    try {
      // Same as the Class overload, but the TO class is resolved by its fully qualified name.
      retorno = (Serializable) new Mirror().on(pNomeTO).invoke().constructor().withoutArgs();
    } catch (Exception e) {
      StringBuilder errMsg = new StringBuilder();
      errMsg.append("TO: '" + pNomeTO + "' não encontrado no classloader da aplicação.");
      LOGGER.error(errMsg, e);
      throw new InfraEstruturaException("TO: '" + pNomeTO + "' não encontrado no classloader da aplicação.", e);
    }

    return recuperarTO(retorno, pRegistro);

  }
  
  /**
   * Recupera o serviço conforme o nome da fabrica.
   * @param pNomeFabrica
   * @return
   */
  public static Object recuperaServico(String pNomeFabrica) {
    Object retorno = null;
    Object fabrica = null;

    // Recupera classe.
    try {
      // Recupera o método getInstance da fábrica.
      Method method = Class.forName(pNomeFabrica).getMethod("getInstance");
      // Instancia Fabrica.
      fabrica = method.invoke(null);

      // Recupera Serviço
      if (fabrica != null) {
        // getService must be a public no-argument method on the factory's runtime class.
        Method methodService = fabrica.getClass().getMethod("getService");
        retorno = methodService.invoke(fabrica);
      }
    } catch (Exception e) {
      StringBuilder errMsg = new StringBuilder();
      errMsg.append("Fabrica de serviços: '" + pNomeFabrica
          + "' não encontrado no classloader da aplicação, ou erro a executar os métodos das Interfaces.");
      LOGGER.error(errMsg, e);
      throw new InfraEstruturaException("Fabrica de serviços: '" + pNomeFabrica
          + "' não encontrado no classloader da aplicação, ou erro a executar os métodos das Interfaces.", e);
    }

    return retorno;
  }

  /**
   * Recupera classe TO Embeddabled de um determinado TO.
   * @param pField
   * @param pMapRegistro
   * @return
   */
  private static Object recuperaTOEmbeddable(Field pField, Map<String, Object> pMapRegistro) {
    Object retorno = null;

    // Only fields whose declared type is annotated @Embeddable and that are not final are handled
    // here; for any other field this method returns null.
    boolean ehUmCampoComAnnotationEmbeddable = pField.getType().isAnnotationPresent(Embeddable.class);
    boolean naoEhUmCampoFinal = !Modifier.isFinal(pField.getModifiers());

    if (ehUmCampoComAnnotationEmbeddable && naoEhUmCampoFinal) {

      // Recupera valor do regisro
      Object valorFieldEmbeddable = pMapRegistro.get(pField.getName());

      // A value already in the map under the field's name is used as is. Otherwise a new instance
      // of the embeddable type is filled from the same flat map. For example, registro {"rua":"X"}
      // with a field of an @Embeddable type declaring rua yields a new instance whose rua is "X".
      // Nested embeddables recurse the same way.
      if (valorFieldEmbeddable != null) {
        retorno = valorFieldEmbeddable;
      } else {
        // Recupera nome completo da classe através de seu field, para poder
        // recuperar o to.
        Class<?> typeField = pField.getType();
        retorno = recuperarTO(typeField.getName(), pMapRegistro);
      }
    }

    return retorno;
  }

  /**
   * Seta o valor recuperado do Registro no TO.
   * @param valorCampo
   * @param field
   * @param pObject
   * @throws Exception
   */
  private static void setarValorNoCampoDoObjeto(Object valorCampo, Field field, Serializable pObject) throws Exception {
    Mirror mirror = new Mirror();
    // The setter is looked up as "set" plus the capitalized field name, with the field's exact
    // type as the parameter. For example, field nome of type String gives setNome(String).
    Method metodoSetter = mirror.on(pObject.getClass()).reflect().method("set" + StringUtils.capitalize(field.getName())).withArgs(field.getType());
    // When no setter is returned, the value is written straight into the field.
    if (metodoSetter != null) {
      metodoSetter.invoke(pObject, valorCampo);
    } else {
      mirror.on(pObject).set().field(field).withValue(valorCampo);
    }
  }

  /**
   * Converte para Enum os valores String do registro cujas propriedades do TO são Enum.
   * @param pTO
   * @param pRegistro
   */
  protected static void tratarTipoEnum(Serializable pTO, Map<String, Object> pRegistro) {
    // These variables hold the last property and value examined so the error message can name
    // them.
    String nomeCampo = "";
    String valor = "";
    try {
      // describe lists the readable bean properties of the TO, so only properties that have
      // getters are considered.
      Set<?> nomePropriedades = PropertyUtils.describe(pTO).keySet();

      Iterator<?> i = nomePropriedades.iterator();
      while (i.hasNext()) {
        String propertyName = (String) i.next();
        nomeCampo = propertyName;
        Class<?> classProperty = PropertyUtils.getPropertyType(pTO, propertyName);
        // Only enum-typed properties whose map value is a String are converted. For example,
        // "ATIVO" for a property of an enum type with constant ATIVO becomes that constant in the
        // map. Non-String values are left unchanged.
        if ((propertyName != null) && (classProperty.getEnumConstants() != null) && (pRegistro.get(propertyName) instanceof String)) {
          Method method = classProperty.getMethod("valueOf", String.class);

          valor = pRegistro.get(propertyName).toString();
          // An unknown constant name makes valueOf fail. The failure arrives wrapped in
          // InvocationTargetException and ends as SistemaException below.
          Object obj = method.invoke(null, pRegistro.get(propertyName));
          pRegistro.put(propertyName, obj);
        }

      }

    } catch (Exception e) {
      StringBuilder errMsg = new StringBuilder();
      errMsg.append("Erro durante tratamento de ENUM, NÃO É POSSÍVEL ATRIBUIR AO CAMPO: " + nomeCampo + " O VALOR: " + valor);
      // The detail falls back to the cause's message when the exception's own message is blank.
      errMsg.append(" : " + (Validator.isBlankOrNull(e.getMessage()) ? e.getCause().getMessage() : e.getMessage()));
      LOGGER.error(errMsg, e);
      throw new SistemaException(errMsg.toString(), e);
    }
  }

  /**
   * Construtor privado pois a classe trabalha com métodos estaticos.
   */
  private ReflectionAdpaterUtil() {

  }
}
