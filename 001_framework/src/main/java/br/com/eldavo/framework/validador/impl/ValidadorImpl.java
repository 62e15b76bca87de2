/*
 * Validates a record map against the constraints loaded for its table and reports every violation
 * together. Insert and update both go through validarGravacao, which checks required fields first,
 * then sends each table constraint to the validation service through validarConstraint, collecting
 * failures instead of stopping at the first one. Delete checks only CHILD constraints that do not
 * cascade. Values are read from the map by transformarConstraintInfEmCampoConstraint, which turns
 * column names into map keys.
 */
package br.com.eldavo.framework.validador.impl;

import br.com.eldavo.framework.commons.data.DataUtil;
import br.com.eldavo.framework.dao.util.HibernateUtil;
import br.com.eldavo.framework.logger.Logger;
import br.com.eldavo.framework.validador.IValidador;
import br.com.eldavo.framework.validador.exception.ValidadorException;
import br.com.eldavo.framework.validador.loader.ConstraintsLoaderFactory;
import br.com.eldavo.framework.validador.loader.IConstraintsLoader;
import br.com.eldavo.framework.validador.service.IValidadorService;
import br.com.eldavo.framework.validador.service.ValidadorServiceFactory;
import br.com.eldavo.framework.validador.service.exception.CampoObrigatorioVioladoException;
import br.com.eldavo.framework.validador.service.exception.ConstraintException;
import br.com.eldavo.framework.validador.service.exception.FKVioladaException;
import br.com.eldavo.framework.validador.service.exception.PKVioladaException;
import br.com.eldavo.framework.validador.service.exception.UKVioladaException;
import br.com.eldavo.framework.validador.service.to.CampoConstraintTO;
import br.com.eldavo.framework.validador.to.ConstraintInfTO;
import br.com.eldavo.framework.validador.to.ConstraintTO;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import javax.persistence.Entity;

/**
 * Implementação de <code>IValidador</code> que valida os registros a partir das constraints carregadas para a tabela
 * (campos obrigatórios, PK, UK, FK e CHILD), reunindo as constraints violadas em uma <code>ValidadorException</code>.
 */
public class ValidadorImpl implements IValidador {

	private final static Logger LOGGER = Logger.getLogger(ValidadorImpl.class, "SYN-VALIDADOR");

	/**
	 * Map key under which validarGravacao stores the table name in the record being validated, so
	 * the service calls find it in the map; it is removed again before that method ends or throws
	 * ValidadorException.
	 */
	public static final String CHAVE_NOME_TABELA_CONSTRAINT = "CHAVE_NOME_TABELA_CONSTRAINT";

	/**
	 * Flattens the origin field names of every info of every given constraint into one list, in
	 * order; a field shared by two constraints appears twice.
	 */
	private List<String> getCamposObrigatorios(List<ConstraintTO> pConstraints){
		List<String> retorno = new ArrayList<String>();
		for(ConstraintTO constraint : pConstraints){
			for(ConstraintInfTO constraintInfo : constraint.getConstraintInfs()){
				retorno.add(constraintInfo.getNomeCampoOrigem());
			}
		}
		return retorno;
	}

	/**
	 * The loader and the service are both fetched from their factories on every call and are not
	 * cached here.
	 */
	private IConstraintsLoader getConstraintsLoader(){
	    return ConstraintsLoaderFactory.getInstance().getConstraintsLoaderImpl();
	}

	private IValidadorService getValidadorService(){
	    return ValidadorServiceFactory.getInstance().getValidadorServiceImpl();
    }

	/**
	 * Returns the first PK constraint, or null when the table has none; on update a null here
	 * makes validarConstraint skip UK checks.
	 */
	private ConstraintTO recuperaConstraintPK(List<ConstraintTO> pConstraints){
		ConstraintTO retorno = null;
		for(ConstraintTO constraint : pConstraints)
			if(ConstraintTO.TipoConstraint.PK.toString().equals(constraint.getTipo())){
				retorno = constraint;
				break;
			}
		return retorno;
	}


	/**
	 * Builds one CampoConstraintTO for each info, keeping their order. The map key is the column
	 * name converted by DataUtil.toJavaFormat when the table name is null, otherwise the attribute
	 * HibernateUtil maps to that column. The field is named by the referenced column when pFK is
	 * true, otherwise by the origin column.
	 */
	private List<CampoConstraintTO> transformarConstraintInfEmCampoConstraint(String pNomeTabela, List<ConstraintInfTO> pInfs, Map<String, Object> pRegistro, boolean pFK){
		List<CampoConstraintTO> fields = new ArrayList<CampoConstraintTO>();
		for(ConstraintInfTO constraintInf : pInfs){
		    String propriedadeObjeto = pNomeTabela == null ? DataUtil.toJavaFormat(constraintInf.getNomeCampoOrigem()) :
                HibernateUtil.getNomeAtributoDaColuna(pNomeTabela, constraintInf.getNomeCampoOrigem());
            CampoConstraintTO constrField = null;
            // quando o atributo é uma entidade, o valor é buscado pelo nome da coluna em formato java
            if (pRegistro.get(propriedadeObjeto) != null && pRegistro.get(propriedadeObjeto).getClass().isAnnotationPresent(Entity.class)) {
                constrField = new CampoConstraintTO(pFK ? constraintInf.getNomeCampoReferenciado() :
                    constraintInf.getNomeCampoOrigem(), pRegistro.get(DataUtil.toJavaFormat(constraintInf.getNomeCampoOrigem())));
            } else {
                constrField = new CampoConstraintTO(pFK ? constraintInf.getNomeCampoReferenciado() :
                    constraintInf.getNomeCampoOrigem(), pRegistro.get(propriedadeObjeto));
            }
			fields.add(constrField);
		}
		return fields;
	}

	/**
	 * Only FK, PK and UK constraints are dispatched, and any other type is ignored here. PK is
	 * checked on insert only. On update, the UK check also receives the record's PK values, and a
	 * table without PK gets no UK check, as the record itself would match.
	 */
	private void validarConstraint(Map<String, Object> pRegistro, ConstraintTO pConstraint,
			ConstraintTO pConstraintPK, boolean pIndAlteracao) throws FKVioladaException, PKVioladaException, UKVioladaException{

		// FK constraints get the referenced column names, which go with the nomeTabelaReferenciada
		// passed to validarFK below.
		List<CampoConstraintTO> campoConstraints = transformarConstraintInfEmCampoConstraint(pConstraint.getNomeTabela(),
				pConstraint.getConstraintInfs(), pRegistro, ConstraintTO.TipoConstraint.FK.toString().equals(pConstraint.getTipo()));

		IValidadorService validador = getValidadorService();

		if(ConstraintTO.TipoConstraint.FK.toString().equals(pConstraint.getTipo())){
			validador.validarFK(campoConstraints, pConstraint.getNomeTabelaReferenciada());
		}else if(!pIndAlteracao && ConstraintTO.TipoConstraint.PK.toString().equals(pConstraint.getTipo()))
			validador.validarPK(campoConstraints, pConstraint.getNomeTabela(), false);
		else if(ConstraintTO.TipoConstraint.UK.toString().equals(pConstraint.getTipo())){
			if(pIndAlteracao && pConstraintPK != null){
				// The PK values come from the same changed record and keep their origin column
				// names, so the service receives the record's own key alongside the UK values.
				List<CampoConstraintTO> campoConstraintsPK = transformarConstraintInfEmCampoConstraint(pConstraintPK.getNomeTabela(),
						pConstraintPK.getConstraintInfs(), pRegistro, false);
				validador.validarUK(campoConstraints, campoConstraintsPK, pConstraint.getNomeTabela(), false);
			}else if(!pIndAlteracao)
				validador.validarUK(campoConstraints, pConstraint.getNomeTabela(), false);
		}
	}

	private void validarConstraintChild(Map<String, Object> pRegistro, ConstraintTO pConstraint)
			throws FKVioladaException{
		// pFK is true, so the fields carry the constraint's referenced column names, and
		// validarChildFK checks them against nomeTabelaReferenciada.
		List<CampoConstraintTO> campoConstraints = transformarConstraintInfEmCampoConstraint(pConstraint.getNomeTabela(),
				pConstraint.getConstraintInfs(), pRegistro, true);

		IValidadorService validador = getValidadorService();
		validador.validarChildFK(campoConstraints, pConstraint.getNomeTabelaReferenciada());
	}

	@Override
	public void validarDelete(String pNomeTabela, Map<String, Object> pRegistro) throws ValidadorException {
		IConstraintsLoader constraintsLoader = getConstraintsLoader();
		List<ConstraintTO> tableConstraints = constraintsLoader.getConstraints(pNomeTabela);
		List<ConstraintTO> constraintsVioladas = new ArrayList<ConstraintTO>();

		boolean constraintViolada = false;
		for(ConstraintTO constraint : tableConstraints){
			try{
				// CHILD constraints marked cascade, and constraints of every other type, are
				// skipped. Each failing CHILD constraint is logged and recorded, and the loop goes
				// on so that all of them are reported in one ValidadorException.
				if(ConstraintTO.TipoConstraint.CHILD.toString().equals(constraint.getTipo()) && !constraint.isCascade()){
					validarConstraintChild(pRegistro, constraint);
				}
			}catch(FKVioladaException e){
				StringBuilder errMsg = new StringBuilder();
				errMsg.append("Ocorreu um erro de validação ao tentar excluir o registro da tabela: "+pNomeTabela);
				LOGGER.error(errMsg, e);
				constraintsVioladas.add(constraint);
				constraintViolada = true;
			}
		}
		if(constraintViolada)
			throw new ValidadorException(constraintsVioladas);
	}

	private void validarGravacao(String pNomeTabela, Map<String, Object> pRegistroOriginal, Map<String, Object> pRegistroAlterado, boolean pIndAlteracao)
			throws ValidadorException{
		IConstraintsLoader constraintsLoader = getConstraintsLoader();
		// Required fields arrive from the loader as ConstraintTO entries, separate from the table
		// constraints loaded below.
		List<ConstraintTO> fields = constraintsLoader.getCamposObrigatorios(pNomeTabela);
		List<ConstraintTO> constraintsViolada = new ArrayList<ConstraintTO>();

		// o nome da tabela fica disponível no registro durante a validação
		pRegistroAlterado.put(CHAVE_NOME_TABELA_CONSTRAINT, pNomeTabela);

		try{
			getValidadorService().validarCamposObrigatorios(pRegistroAlterado, getCamposObrigatorios(fields));
		}catch (CampoObrigatorioVioladoException e) {
			// Maps each violated field name back to every required-field constraint whose first
			// info has that origin name. The exception is only logged, so the constraint checks
			// below still run and their violations join the same list.
			for (String camposViolado : e.getCamposViolados()) {
				for(ConstraintTO constraintViolada : fields){
					if(camposViolado.equals(constraintViolada.getConstraintInfs().get(0).getNomeCampoOrigem()))
						constraintsViolada.add(constraintViolada);
				}
			}
			StringBuilder errMsg = new StringBuilder();
			errMsg.append("Exception de campo obrigatório ocorrida ao validar o registro para tabela: "+pNomeTabela);
			LOGGER.error(errMsg, e);
		}

		List<ConstraintTO> tableConstraints = constraintsLoader.getConstraints(pNomeTabela);
		// Looked up once before the loop; only update passes it on, while insert passes null.
		ConstraintTO constraintPK = recuperaConstraintPK(tableConstraints);

		for(ConstraintTO constraint : tableConstraints){
			try{
				if(!pIndAlteracao)
					validarConstraint(pRegistroAlterado, constraint, null, pIndAlteracao);
				else
					validarConstraint(pRegistroAlterado, constraint, constraintPK, pIndAlteracao);
			}catch(ConstraintException e){
				StringBuilder errMsg = new StringBuilder();
				errMsg.append("Exception ocorrida ao validar o registro para tabela: "+pNomeTabela);
				LOGGER.error(errMsg, e);
				// The failing constraint is recorded and the loop continues with the next one.
				constraintsViolada.add(constraint);
			}
		}

		pRegistroAlterado.remove(CHAVE_NOME_TABELA_CONSTRAINT);

		if(!constraintsViolada.isEmpty()){
			throw new ValidadorException(constraintsViolada);
		}
	}

	@Override
	public void validarInsert(String pNomeTabela, Map<String, Object> pNovoRegistro)
			throws ValidadorException{
		// Insert passes no original record and false, so PK is checked and UK runs without the PK
		// values.
		validarGravacao(pNomeTabela, null, pNovoRegistro, false);
	}

	@Override
	public void validarUpdate(String pNomeTabela, Map<String, Object> pRegistroOriginal, Map<String, Object> pRegistroAlterado)
			throws ValidadorException{
		// Update passes true, so PK is not checked and UK is checked together with the record's PK
		// values.
		validarGravacao(pNomeTabela, pRegistroOriginal, pRegistroAlterado, true);
	}

}
