package br.com.eldavo.framework.gui.util;

import br.com.eldavo.framework.commons.data.Validator;
import br.com.eldavo.framework.exception.AplicacaoException;
import br.com.eldavo.framework.exception.MensagemBundle;
import br.com.eldavo.framework.gui.to.CampoPaginaTO;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

/**
 * Reune os métodos de validação de campos de página.
 *
 */
public class ValidadorUtil {

	/**
	 * Recupera lista de campos obrigatórios, informando seus rótulos, que não possuem o valor informado na lista de valores.
	 * 
	 * @param pCampoPaginaTO campos de página que serão validados
	 * @param pValoresDosCampos valores dos campos que serão validados 
	 * @return lista de campos obrigatórios, informando seus rótulos, que não possuem o valor informado na lista de valores ou null caso não hajam campos inválidos
	 */
	public List<String> recuperarCamposObrigtatoriosInvalidos(List<CampoPaginaTO> pCampoPaginaTO, Map<String, Object> pValoresDosCampos) {
		
		List<String> retorno = new ArrayList<String>();
		
		for (CampoPaginaTO campo: pCampoPaginaTO) {
			// Values are looked up by field code; a missing key counts as null.
			if (!validaCampoObrigatorio(campo, pValoresDosCampos.get(campo.getCodigo()))) {
				retorno.add(campo.getRotulo());
			}
		}
		
		// Returns null, not an empty list, when every field is valid; validaCamposObrigatorios
		// relies on this.
		return retorno.isEmpty() ? null : retorno;
		
	}
	
    /**
     * Valida campo obrigatório com valor nulo/vazio.
     *
     * @param pCampoPaginaTO Campo da página para o qual a validação deve ser realizada.
     * @param pValor valor atual do campo
     * @return Verdadeiro se o campo não for obrigatório ou se ele for obrigatório mas possuir valores não nulos e não vazios. Falso
     *         caso contrário.
     */
	public boolean validaCampoObrigatorio(CampoPaginaTO pCampoPaginaTO, Object pValor) {

		boolean valido = true;

		// Required means indRequerido is exactly "S" (case-sensitive) and ctrlEditavel is non-null
		// and non-zero, so fields with ctrlEditavel 0, like the key column, always pass. A field
		// with a trigger field other than itself also always passes. Only null or a blank String
		// fails; other non-null objects pass.
		if ("S".equals(pCampoPaginaTO.getIndRequerido()) && (pCampoPaginaTO.getCtrlEditavel() != null) && (pCampoPaginaTO.getCtrlEditavel().intValue() != 0)
				&&
				((Validator.isBlankOrNull(pCampoPaginaTO.getLovCampoGatilho())) || (pCampoPaginaTO.getLovCampoGatilho().equals(pCampoPaginaTO.getCodigo())))
				&&
				(((pValor instanceof String) && Validator.isBlankOrNull((String) pValor)) || (pValor == null))) {
			valido = false;
		}

		return valido;
	}

	/** 
	 * Valida preenchimento dos campos obrigatórios.
	 * 
     * @param pCamposPaginaTO Campos da página que serão validados.
     * @param pValoresDosCampos Valores dos campos que serão validados.
     * @throws AplicacaoException Lançada caso existam campos obrigatórios não preenchidos.
	 */
	public void validaCamposObrigatorios(List<CampoPaginaTO> pCamposPaginaTO, Map<String, Object> pValoresDosCampos) throws AplicacaoException {
		
		List<String> camposObrigatorios = recuperarCamposObrigtatoriosInvalidos(pCamposPaginaTO, pValoresDosCampos);

		if (camposObrigatorios != null) {
			
			List<MensagemBundle> mensagensDeErro = new ArrayList<MensagemBundle>();
			for (String rotuloCampo : camposObrigatorios) {
				// One message per missing field, all thrown together; the label is passed as the
				// bundle parameter.
				mensagensDeErro.add(new MensagemBundle("Campo " + rotuloCampo + " obrigatório.", "msg_campo_obrigatorio", rotuloCampo));
			}
			throw new AplicacaoException(mensagensDeErro);
		}
		
	}
}
