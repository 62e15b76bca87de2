/*
 * Bridges GUI record maps to the application's persistence layer. incluir, alterar and excluir
 * each check that the TO and factory names are filled and build a TO from the map through
 * ReflectionAdpaterUtil. They pick a target from the factory name, a service when the TO is an
 * ITransferObject and a persistence class otherwise, and invoke the method marked by Incluir,
 * Alterar or Excluir. atualizarObjeto takes the reverse path: it rebuilds the TO from the map,
 * reloads the stored record through a DAO and turns it back into a property map.
 */
package br.com.eldavo.framework.gui.integration.adapter;

import br.com.eldavo.framework.commons.data.Validator;
import br.com.eldavo.framework.dao.DAOFactory;
import br.com.eldavo.framework.db.DAOGenerico;
import br.com.eldavo.framework.db.validator.exception.DbValidatorException;
import br.com.eldavo.framework.ddd.Registry;
import br.com.eldavo.framework.exception.AplicacaoException;
import br.com.eldavo.framework.exception.SistemaException;
import br.com.eldavo.framework.gui.dao.ICarregaRegistroDAO;
import br.com.eldavo.framework.gui.integration.api.IGerenciadorPersistencia;
import br.com.eldavo.framework.gui.integration.exception.GerenciadorPersistenciaException;
import br.com.eldavo.framework.logger.Logger;
import br.com.eldavo.framework.service.Alterar;
import br.com.eldavo.framework.service.Excluir;
import br.com.eldavo.framework.service.ITransferObject;
import br.com.eldavo.framework.service.Incluir;

import java.io.Serializable;
import java.util.List;
import java.util.Map;

import javax.persistence.PersistenceException;

import org.apache.commons.beanutils.PropertyUtils;

public class GerenciadorPersistenciaAdapter implements IGerenciadorPersistencia {
  
  /**
   * Logs under the "FRAMEWORK GUI-JSF" category; each failure path in this class logs here before
   * throwing.
   */
  private final Logger logger = Logger.getLogger(GerenciadorPersistenciaAdapter.class, "FRAMEWORK GUI-JSF");  
    
  public void alterar(Map<String, Object> pRegistro, String pNomeTO, String pNomeFabrica) throws GerenciadorPersistenciaException {

    // Runs before the reflective lookups, so missing names fail with a SistemaException instead of
    // a lookup error.
    validaParametros(pNomeTO, pNomeFabrica);

    Serializable to = ReflectionAdpaterUtil.recuperarTO(pNomeTO, pRegistro);
    Object serviceClass;
    
    // The TO type decides the target: an ITransferObject goes to a service from the factory, and
    // any other Serializable goes to a persistence class.
    if (to instanceof ITransferObject) {
      serviceClass = ReflectionAdpaterUtil.recuperaServico(pNomeFabrica);
    } else {      
      serviceClass = ReflectionAdpaterUtil.recuperaClassePersistencia(pNomeFabrica);
    }
    
      
    
    // Validation failures (AplicacaoException) become GerenciadorPersistenciaException for the
    // GUI. A PersistenceException is wrapped the same way only when caused by a
    // DbValidatorException; any other one is rethrown unchanged after logging.
    try {
      ReflectionAdpaterUtil.executarMetodo(to, serviceClass, Alterar.class);
    } catch (AplicacaoException e) {
      StringBuilder errMsg = new StringBuilder();
      errMsg.append("Erro de validação durante execução do método alterar.");
      this.logger.error(errMsg, e);
      throw (new GerenciadorPersistenciaException(e));
    } catch (PersistenceException e) {
      StringBuilder errMsg = new StringBuilder();
      errMsg.append("Erro de validação durante execução do método alterar.");
      this.logger.error(errMsg, e);
      
      if (e.getCause() instanceof DbValidatorException) {        
        throw (new GerenciadorPersistenciaException(e));
      } else {        
        throw (e); 
      }              
    }
  }

  /**
   * Returns null when no stored record matches the TO built from the map; otherwise it returns the
   * record's readable properties as a map.
   */
  public Map<String, Object> atualizarObjeto(Map<String, Object> pRegistro, String pNomeMap) {
    Serializable to = ReflectionAdpaterUtil.recuperarTO(pNomeMap, pRegistro);
    
    Serializable toView = null;
    if (to instanceof ITransferObject) {      
      toView = carregarRegistro((ITransferObject)to, pNomeMap);
    } else {      
      toView = carregarRegistroEntity(to, pNomeMap);
    }
    

    Map<String, Object> retorno = null;
    
    try {
      if (toView != null) {
        // PropertyUtils.describe returns every readable bean property keyed by property name,
        // including "class" from getClass.
        retorno = PropertyUtils.describe(toView);
      }
    } catch (Exception e) {
      StringBuilder errMsg = new StringBuilder();
      errMsg.append("Erro ao tentar transformar TO em HashMap durante carga do registro da View: " + pNomeMap);
      this.logger.error(errMsg, e);
      // Introspection failures surface as an unchecked SistemaException that carries the map name.
      throw(new SistemaException(errMsg.toString(), e));
    }

    return retorno;
  }
  
  
  /**
   * Loads through the ICarregaRegistroDAO from DAOFactory, querying with the TO and map name. When
   * several rows come back only the first is kept, and an empty or null result gives null.
   */
  protected Serializable carregarRegistro(ITransferObject pTO, String pNomeMapa) {
    ITransferObject retorno = null;
    
    ICarregaRegistroDAO carregaRegistro = (ICarregaRegistroDAO) DAOFactory.getDAO(ICarregaRegistroDAO.class);
    List<ITransferObject> resultado = carregaRegistro.carregarRegistro(pTO, pNomeMapa);

    if (resultado != null && !resultado.isEmpty()) {
      retorno = resultado.get(0);      
    }
    
    return retorno;
  }
  
  
  protected Serializable carregarRegistroEntity(Serializable pTO, String pNomeMapa) {
    Serializable retorno = null;
            
    // The generic DAO is typed by the TO's runtime class, so pTO must not be null.
    // buscarPorExemplo searches with the TO as the example, and the first match is returned.
    DAOGenerico dao = new Registry().getDAOGenerico(pTO.getClass(), Serializable.class);
    List<Serializable> resultado = dao.buscarPorExemplo(pTO);
    
    if (resultado != null && !resultado.isEmpty()) {
      retorno = resultado.get(0);
    }
    return retorno;
  }  
  
  

  /**
   * Same flow and exception mapping as alterar, invoking the method marked by Excluir.
   */
  public void excluir(Map<String, Object> pRegistro, String pNomeTO, String pNomeFabrica) throws GerenciadorPersistenciaException {
    validaParametros(pNomeTO, pNomeFabrica);

    Serializable to = ReflectionAdpaterUtil.recuperarTO(pNomeTO, pRegistro);
    
    Object serviceClass;
    
    if (to instanceof ITransferObject) {
      serviceClass = ReflectionAdpaterUtil.recuperaServico(pNomeFabrica);
    } else {      
      serviceClass = ReflectionAdpaterUtil.recuperaClassePersistencia(pNomeFabrica);
    }
    
    
    try {
      ReflectionAdpaterUtil.executarMetodo(to, serviceClass, Excluir.class);
    } catch (AplicacaoException e) {
      StringBuilder errMsg = new StringBuilder();
      errMsg.append("Erro de validação durante execução do método excluir.");
      this.logger.error(errMsg, e);
      throw (new GerenciadorPersistenciaException(e));
    } catch (PersistenceException e) {
      StringBuilder errMsg = new StringBuilder();
      errMsg.append("Erro de validação durante execução do método excluir.");
      this.logger.error(errMsg, e);
      
      if (e.getCause() instanceof DbValidatorException) {        
        throw (new GerenciadorPersistenciaException(e));
      } else {        
        throw (e); 
      }              
    }

  }

  /**
   * Same flow and exception mapping as alterar, invoking the method marked by Incluir.
   */
  public void incluir(Map<String, Object> pRegistro, String pNomeTO, String pNomeFabrica) throws GerenciadorPersistenciaException {
    validaParametros(pNomeTO, pNomeFabrica);

    Serializable to = ReflectionAdpaterUtil.recuperarTO(pNomeTO, pRegistro);
    
    Object serviceClass;
    
    if (to instanceof ITransferObject) {
      serviceClass = ReflectionAdpaterUtil.recuperaServico(pNomeFabrica);
    } else {      
      serviceClass = ReflectionAdpaterUtil.recuperaClassePersistencia(pNomeFabrica);
    }       
    


    try {
      ReflectionAdpaterUtil.executarMetodo(to, serviceClass, Incluir.class);
    } catch (AplicacaoException e) {
      StringBuilder errMsg = new StringBuilder();
      errMsg.append("Erro de validação durante execução do método incluir.");
      this.logger.error(errMsg, e);
      throw (new GerenciadorPersistenciaException(e));
    } catch (PersistenceException e) {
      StringBuilder errMsg = new StringBuilder();
      errMsg.append("Erro de validação durante execução do método incluir.");
      this.logger.error(errMsg, e);

      if (e.getCause() instanceof DbValidatorException) {        
        throw (new GerenciadorPersistenciaException(e));
      } else {        
        throw (e); 
      }              
    }
  }

  /**
   * Valida a existencia dos parametros de construção (Nome TO e Nome Fabrica)
   * necessarios para a utilização da implementação padrão de persistencia.
   * @param pNomeTO
   * @param pNomeFabrica
   */
  protected void validaParametros(String pNomeTO, String pNomeFabrica) {
    // A null or blank value for either name stops the operation, since both are needed to build
    // the TO and find the target.
    if (Validator.isBlankOrNull(pNomeTO) || Validator.isBlankOrNull(pNomeFabrica)) {
      StringBuilder errMsg = new StringBuilder();
      errMsg.append("Para utilizar implementação padrão de persistência é necessária que os campos ");
      errMsg.append("'Nome TO' e 'Fabrica Class' estejam devidamente preenchidos.");
      this.logger.error(errMsg);
      throw new SistemaException(errMsg.toString());
    }
  }

}
