/*
 * Carries the constraints a record violated, with one user message for each violation. Each
 * constructor first turns the ConstraintTO list into MensagemBundle entries, choosing the text and
 * bundle key by constraint type. It then stores the list itself for callers that need the raw
 * constraints.
 */
package br.com.eldavo.framework.validador.exception;

import br.com.eldavo.framework.exception.AplicacaoException;
import br.com.eldavo.framework.exception.MensagemBundle;
import br.com.eldavo.framework.validador.to.ConstraintInfTO;
import br.com.eldavo.framework.validador.to.ConstraintTO;

import java.util.ArrayList;
import java.util.List;

/**
 * Classe que representa um exception de validação de constraints nos registros.
 */
public class ValidadorException extends AplicacaoException {

	private static final long serialVersionUID = 3719649340256015630L;

	/**
	 * Lista de constraints violadas pelos dados informados.
	 */
	private List<ConstraintTO> constraintsVioladas;

	/**
	 * Appends each origin field name of the constraint's infos followed by a comma, then cuts the
	 * last character; for fields A and B it builds "A,B," and returns "A,B".
	 */
	private static String getStrCampos(ConstraintTO pContraint){
		StringBuilder retorno = new StringBuilder("");
		for(ConstraintInfTO constraintInf : pContraint.getConstraintInfs()){
			retorno.append(constraintInf.getNomeCampoOrigem()+",");
		}

		return retorno.toString().substring(0, retorno.toString().length()-1);
	}

	public ValidadorException(List<ConstraintTO> pConstraintsVioladas) {
		super();
        setMensagensErro(getMensagensValidadorException(pConstraintsVioladas));
        constraintsVioladas = pConstraintsVioladas;
    }

	public ValidadorException(List<ConstraintTO> pConstraintsVioladas, final Throwable cause) {
        super(cause);
        setMensagensErro(getMensagensValidadorException(pConstraintsVioladas));
        constraintsVioladas = pConstraintsVioladas;
    }

	public List<ConstraintTO> getConstraintsVioladas() {
		return constraintsVioladas;
	}

	/**
	 * Builds one message for each constraint, in list order. PK and UK share the key
	 * validacao_msg_UK_PK, while FK, NOT_NULL and CHILD each have their own key. Only CHILD
	 * carries no field list. A type that matches none of the five leaves a null entry at that
	 * position.
	 */
	private List<MensagemBundle> getMensagensValidadorException(List<ConstraintTO> pConstraintsVioladas){
		List<MensagemBundle> retorno = new ArrayList<MensagemBundle>();
		for(ConstraintTO constraint : pConstraintsVioladas){
			MensagemBundle mensagemBundle = null;
			String tipoConstraint = constraint.getTipo();

			if(ConstraintTO.TipoConstraint.PK.toString().equals(tipoConstraint)){
				mensagemBundle = new MensagemBundle
						("Encontrado registro com o(s) mesmo(s) valor(es) para o(s) campo(s) "+getStrCampos(constraint)+".",
								"validacao_msg_UK_PK", getStrCampos(constraint), false);
			}

			if(ConstraintTO.TipoConstraint.UK.toString().equals(tipoConstraint)){
				mensagemBundle = new MensagemBundle
						("Encontrado registro com o(s) mesmo(s) valor(es) para o(s) campo(s) "+getStrCampos(constraint)+".",
								"validacao_msg_UK_PK", getStrCampos(constraint), false);
			}

			if(ConstraintTO.TipoConstraint.FK.toString().equals(tipoConstraint)){
				mensagemBundle = new MensagemBundle
						("Valor para o campo "+getStrCampos(constraint)+" inválido. Verifique tabela associada.",
								"validacao_msg_FK", getStrCampos(constraint), false);
			}

			if(ConstraintTO.TipoConstraint.NOT_NULL.toString().equals(tipoConstraint)){
				mensagemBundle = new MensagemBundle
						("Campo "+getStrCampos(constraint)+" obrigatório.",
								"validacao_msg_requerido", getStrCampos(constraint), false);
			}

			if(ConstraintTO.TipoConstraint.CHILD.toString().equals(tipoConstraint)){
				mensagemBundle = new MensagemBundle
						("Encontrado registros associados ao registro que está sendo excluído.",
								"validacao_msg_CHILD");
			}

			retorno.add(mensagemBundle);
		}

		return retorno;
	}

	/**
	 * Replaces only the stored list; the error messages set by the constructor are not rebuilt
	 * from it.
	 */
	public void setConstraintsVioladas(List<ConstraintTO> newVal) {
		constraintsVioladas = newVal;
	}
}
