package br.com.eldavo.framework.validador.service;

import br.com.eldavo.framework.validador.service.exception.CampoObrigatorioVioladoException;
import br.com.eldavo.framework.validador.service.exception.FKVioladaException;
import br.com.eldavo.framework.validador.service.exception.PKVioladaException;
import br.com.eldavo.framework.validador.service.exception.UKVioladaException;
import br.com.eldavo.framework.validador.service.to.CampoConstraintTO;

import java.util.List;
import java.util.Map;

/**
 * Validation contract in which each method signals a broken rule through its own checked
 * exception.
 */
public interface IValidadorService {

  /**
    * Valida as colunas obrigatórias
    * 
    * @param pScreenData
    * @param pListColunasNaoVazias
    * @throws CampoObrigatorioVioladoException
    */
    public void validarCamposObrigatorios(Map<String, Object> pScreenData, List<String> pListColunasNaoVazias) throws CampoObrigatorioVioladoException ;


   /**
    * Executa uma query no Banco para Validacao de FK
    * 
    * @param pCamposConstraint
    * @param pNomeTabela
    * @throws FKVioladaException
    */
   public void validarFK(List<CampoConstraintTO> pCamposConstraint, String pNomeTabela)
      throws FKVioladaException;

   /**
    * Executa uma query no Banco para Validacao de ChildFK
    * 
    * @param pCamposConstraint
    * @param pNomeTabela
    * @throws FKVioladaException
    */
   public void validarChildFK(List<CampoConstraintTO> pCamposConstraint, String pNomeTabela)
      throws FKVioladaException;

   /**
    * Executes a database query to validate the PK of pNomeTabela from the given column/value
    * pairs, and throws PKVioladaException on violation.
    */
   public void validarPK(List<CampoConstraintTO> pCamposConstraint, 
                        String pNomeTabela, boolean pCamposNulo)
   throws PKVioladaException;
   
   /**
    * Executa uma query no Banco para Validacao de UK
    * 
    * @param pCamposConstraint
    * @param pNomeTabela
    * @param pCamposNulo
    * @throws UKVioladaException
    */
   public void validarUK(List<CampoConstraintTO> pCamposConstraint, String pNomeTabela,
   boolean pCamposNulo) throws UKVioladaException;
   
 
   /**
    * Update variant of validarUK. pCamposConstraintPK holds the key values of the record being
    * edited, so that record is left out of the duplicate count.
    */
   public void validarUK(List<CampoConstraintTO> pCamposConstraint, List<CampoConstraintTO> pCamposConstraintPK,
   String pNomeTabela, boolean pCamposNulo) throws UKVioladaException;
   
}
