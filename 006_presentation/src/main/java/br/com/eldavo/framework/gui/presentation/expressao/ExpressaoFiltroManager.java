package br.com.eldavo.framework.gui.presentation.expressao;

import br.com.eldavo.framework.commons.data.FormatedBigDecimal;
import br.com.eldavo.framework.commons.data.FormatedTimestamp;
import br.com.eldavo.framework.commons.data.Validator;
import br.com.eldavo.framework.exception.SistemaException;
import br.com.eldavo.framework.gui.presentation.managedbean.page.AbstractPagina;
import br.com.eldavo.framework.gui.presentation.managedbean.page.AbstractPaginaPadrao;
import br.com.eldavo.framework.gui.presentation.managedbean.page.dados.Campo;
import br.com.eldavo.framework.gui.presentation.util.SessionManager;
import br.com.eldavo.framework.gui.to.CondicaoWherePaginaTO;
import br.com.eldavo.framework.gui.to.ExpressaoFiltroTO;
import br.com.eldavo.framework.gui.to.Operador;
import br.com.eldavo.framework.gui.to.TipoCampo;
import br.com.eldavo.framework.gui.util.CampoUtil;
import br.com.eldavo.framework.logger.Logger;

import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

/**
 * Gerenciar as regras de manipulação das expressões utilizadas na página
 */
public class ExpressaoFiltroManager {

    /**
     * The only instance, since the constructor is private. Apart from the logger it holds no
     * fields, so calls share no state.
     */
    private static final ExpressaoFiltroManager expressaoFiltroManager = new ExpressaoFiltroManager();

    public static ExpressaoFiltroManager getInstance() {
	return expressaoFiltroManager;
    }

    /**
     * Logger da classe
     */
    private final Logger logger = Logger.getLogger(ExpressaoFiltroManager.class, "FRAMEWORK GUI-JSF");

    private ExpressaoFiltroManager() {
    }

    /**
     * Delimitador das condições da expressão
     */
    private static final String DELIMITADOR_CONDICAO = "&&";

    /**
     * Compara os valores da esquerda e da direita de acordo com o operador
     * 
     * @param pValorEsquerda Valor da esquerda
     * @param pValorDireita Valor da direita
     * @param pOperador Operador da comparação
     * @param pTipoCampo Tipo do campo comparado
     * @return resultado da comparação
     */
    private boolean comparaValores(Object pValorEsquerda, Object pValorDireita, Operador pOperador, TipoCampo pTipoCampo) {

	if (logger.isDebugEnabled()) {
	    StringBuilder logMsg = new StringBuilder();
	    logMsg.append("Executando a comparação dos valores da expressão. '" + pValorEsquerda + " " + pOperador.getNome()
		    + " " + pValorDireita);
	    logger.debug(logMsg);
	}

	/*
	 * Default true, esse argumento é utilizado para regem o fluxo quando
	 * não é informado nenhum argumento, esse fluxo sempre é true
	 */
	boolean retorno = true;

	// If either side is null the result is false for every operator, including Diferente and
	// NotIn.
	if (pValorDireita != null && pValorEsquerda != null) {

	    if (Operador.Igual.equals(pOperador)) {
		// String.equals is true only when the right value is a String with the same text as
		// left.toString(). A non-String right value is never equal.
		retorno = pValorEsquerda.toString().equals(pValorDireita);
	    } else if (Operador.Like.equals(pOperador)) {
		// Both sides are cast to String. The match is a case-sensitive substring test, so "ABC"
		// like "B" is true.
		retorno = ((String) pValorEsquerda).indexOf((String) pValorDireita) > -1;
	    } else if (Operador.Maior.equals(pOperador) && pTipoCampo != null) {
		// With a null field type, Maior matches no branch and retorno stays true.
		retorno = compareTo(pValorEsquerda, pValorDireita, pTipoCampo) == 1;
	    } else if (Operador.MaiorIgual.equals(pOperador)) {
		retorno = compareTo(pValorEsquerda, pValorDireita, pTipoCampo) == 1
			|| compareTo(pValorEsquerda, pValorDireita, pTipoCampo) == 0;
	    } else if (Operador.Menor.equals(pOperador)) {
		retorno = compareTo(pValorEsquerda, pValorDireita, pTipoCampo) == -1;
	    } else if (Operador.MenorIgual.equals(pOperador)) {
		retorno = compareTo(pValorEsquerda, pValorDireita, pTipoCampo) == -1
			|| compareTo(pValorEsquerda, pValorDireita, pTipoCampo) == 0;
	    } else if (Operador.In.equals(pOperador) || Operador.NotIn.equals(pOperador)) {

		/*
		 * Se for utilizado o IN pode ter uma sequencia de valores
		 * separados por |, separar os valores caso seja verdadeiro
		 * setar como verdadeiro Para NOT IN inverter a lógica
		 */

		if (!(pValorDireita instanceof String)) {
		    // TODO consertar a forma como é exibida a mensagem

		    StringBuilder errMsg = new StringBuilder();
		    errMsg.append("Ocorreu um erro por uitlizar o operador IN ou NOT IN o valor da direita diferente de String: "
			    + pValorDireita);

		    logger.error(errMsg);

		    throw new SistemaException(errMsg.toString());
		}

		// The pipe is escaped because split takes a regex. Trailing empty pieces are dropped, so
		// "A|B|" gives ["A", "B"].
		String[] valores = ((String) pValorDireita).split("\\|");

		// NotIn starts true and becomes false only on a match. In starts false.
		retorno = Operador.NotIn.equals(pOperador);

		for (int i = 0; i < valores.length; i++) {
		    // Each piece is matched against the left value's string form. The first match inverts
		    // the starting value: In gives true, NotIn false.
		    if (valores[i].equals(pValorEsquerda.toString()))
			// Retorna se tem que o resultado é verdadeiro se o valor
			// da esquerda esta informado um dos valores informar o
			// not in de true e testa-se todos os valores, se essa
			// condicao nao ocorrer, então o not in é falso
			return !retorno;
		}
	    } else if (Operador.Diferente.equals(pOperador)) {
		// retorno is still true here, so the XOR negates the equality: equal text gives false,
		// different text gives true.
		retorno ^= pValorEsquerda.toString().equals(pValorDireita);
	    }
	} else {
	    //Condição com valor nulo é sempre falsa
	    retorno = false;
	}

	return retorno;
    }

    /**
     * Compara os valores informador de acordo com o tipo do campo
     * 
     * @param pValor1
     * @param pValor2
     * @param pTipoCampo
     * @return 0 se valor1 = valor2, 1 se valor1 > valor2, -1 se valor1 <
     *         valor2,
     */
    private int compareTo(Object pValor1, Object pValor2, TipoCampo pTipoCampo) {
	// o and o1 stay null for any type not listed below. Then the method returns 0, so MaiorIgual
	// and MenorIgual are true and Maior and Menor are false.
	Object o = null;
	Object o1 = null;

	int retorno = 0;
	if (TipoCampo.BigDecimal.equals(pTipoCampo)) {

	    if (pValor1 instanceof String) {
		o = new FormatedBigDecimal((String) pValor1);
	    } else if (pValor1 != null) {
		o = (BigDecimal) pValor1;
	    }

	    if (pValor2 instanceof String) {
		o1 = new FormatedBigDecimal((String) pValor2);
	    } else if (pValor2 != null) {
		o1 = (BigDecimal) pValor2;
	    }

	} else if (TipoCampo.Long.equals(pTipoCampo)) {
	    if (pValor1 instanceof String) {
		// Long.valueOf and Integer.valueOf throw NumberFormatException for text that is not
		// numeric.
		o = Long.valueOf((String) pValor1);
	    } else if (pValor1 != null) {
		o = (Long) pValor1;
	    }

	    if (pValor2 instanceof String) {
		o1 = Long.valueOf((String) pValor2);
	    } else if (pValor2 != null) {
		o1 = (Long) pValor2;
	    }
	} else if (TipoCampo.Integer.equals(pTipoCampo)) {
	    if (pValor1 instanceof String) {
		o = Integer.valueOf((String) pValor1);
	    } else if (pValor1 != null) {
		o = (Integer) pValor1;
	    }

	    if (pValor2 instanceof String) {
		o1 = Integer.valueOf((String) pValor2);
	    } else if (pValor2 != null) {
		o1 = (Integer) pValor2;
	    }
	} else if (TipoCampo.Date.equals(pTipoCampo) || TipoCampo.DateTime.equals(pTipoCampo)) {
	    if (pValor1 instanceof String) {
		o = new FormatedTimestamp((String) pValor1);
	    } else if (pValor1 != null) {
		o = (FormatedTimestamp) pValor1;
	    }

	    if (pValor2 instanceof String) {
		o1 = new FormatedTimestamp((String) pValor2);
	    } else if (pValor2 != null) {
		o1 = (FormatedTimestamp) pValor2;
	    }
	}

	//Se o valor for nulo o resultado da comparação é 0
	if (o != null) {
	    // o1 is not null-checked here. comparaValores only calls this with both values non-null.
	    retorno = ((Comparable) o).compareTo(o1);
	}

	return retorno;
    }

    /**
     * Cria o objeto de valor para controle da expressão
     * 
     * @param pCritrios
     * @return
     */
    private ExpressaoFiltroTO criaExpressaoTO(String[] pCritrios) {

	ExpressaoFiltroTO retorno = new ExpressaoFiltroTO();

	// An operand is tried as three forms in order. Text with a double quote is a literal with
	// every quote removed, e.g. "\"10\"" becomes "10". Text with a dot is tela.campo, e.g.
	// "TELA1.CODIGO". Otherwise it is a field of the page being evaluated. A quoted literal that
	// contains a dot stays a literal because the quote test runs first.
	String criterio1 = pCritrios[0];

	//Identifica se é valor fixo, campo de outra tela ou campo
	if (criterio1.indexOf("\"") > -1) {
	    retorno.setValorEsquerda(criterio1.replace("\"", ""));
	} else if (criterio1.indexOf('.') > -1) {

	    // Only the first two dot-separated pieces are used.
	    String[] telaCampo = criterio1.split("\\.");
	    retorno.setTelaEsquerda(telaCampo[0].trim());
	    retorno.setCampoEsquerda(telaCampo[1].trim());

	} else {
	    retorno.setCampoEsquerda(criterio1.trim());
	}

	String criterio2 = pCritrios[2];

	//Identifica se é valor fixo, campo de outra tela ou campo
	if (criterio2.indexOf("\"") > -1) {
	    retorno.setValorDireita(criterio2.replace("\"", ""));
	} else if (criterio2.indexOf('.') > -1) {

	    String[] telaCampo = criterio2.split("\\.");
	    retorno.setTelaDireita(telaCampo[0].trim());
	    retorno.setCampoDireita(telaCampo[1].trim());

	} else {
	    retorno.setCampoDireita(criterio2.trim());
	}

	try {
	    // The operator text is not trimmed, so " = " is not recognised. recuperaOperador returns
	    // null for unknown text instead of throwing, so such an operator is stored without error.
	    retorno.setOperador(recuperaOperador(pCritrios[1]));
	} catch (Exception e) {

	    StringBuilder errMsg = new StringBuilder();
	    errMsg.append("Ocorreu um erro ao tentar traduzir o operador " + pCritrios[1] + "  da expressão: " + pCritrios);
	    logger.error(errMsg, e);

	    throw new SistemaException(errMsg.toString() + " - " + e.getMessage(), e);
	}

	return retorno;
    }

    /**
     * Avalia a expressão informada para a página
     * 
     * @param pExpressaoTO
     * @param pPagina
     * @return
     */
    public boolean isExecutaExpressao(ExpressaoFiltroTO pExpressaoTO, AbstractPaginaPadrao pPagina) {
	Object valorEsquerda = null;
	Campo campoEsquerda = null;
	Object valorDireita = null;
	Campo campoDireita = null;

	//Identifica o valor a esquerda
	if (pExpressaoTO.getValorEsquerda() != null) {
	    //Se a expressão esta setada ele é um valor
	    valorEsquerda = pExpressaoTO.getValorEsquerda();
	} else if (!Validator.isBlankOrNull(pExpressaoTO.getTelaEsquerda())
		&& !Validator.isBlankOrNull(pExpressaoTO.getCampoEsquerda())) {
	    // resolvePagina never returns null. It throws when the page code is not found.
	    AbstractPaginaPadrao paginaResolvida = (AbstractPaginaPadrao) resolvePagina(pExpressaoTO.getTelaEsquerda());
	    campoEsquerda = valorTelaCampo(paginaResolvida, pExpressaoTO.getCampoEsquerda());
	    valorEsquerda = campoEsquerda == null ? null : campoEsquerda.getValor();
	} else if (!Validator.isBlankOrNull(pExpressaoTO.getCampoEsquerda())) {
	    //Usa a página atual
	    campoEsquerda = valorTelaCampo(pPagina, pExpressaoTO.getCampoEsquerda());
	    valorEsquerda = campoEsquerda == null ? null : campoEsquerda.getValor();
	}

	if (pExpressaoTO.getValorDireita() != null) {
	    //Valor fixo na expressao
	    valorDireita = pExpressaoTO.getValorDireita();
	} else if (!Validator.isBlankOrNull(pExpressaoTO.getTelaDireita())
		&& !Validator.isBlankOrNull(pExpressaoTO.getCampoDireita())) {
	    AbstractPaginaPadrao paginaResolvida = (AbstractPaginaPadrao) resolvePagina(pExpressaoTO.getTelaDireita());
	    campoDireita = valorTelaCampo(paginaResolvida, pExpressaoTO.getCampoDireita());
	    valorDireita = campoDireita == null ? null : campoDireita.getValor();
	} else if (!Validator.isBlankOrNull(pExpressaoTO.getCampoDireita())) {
	    //Usa a página atual
	    campoDireita = valorTelaCampo(pPagina, pExpressaoTO.getCampoDireita());
	    valorDireita = campoDireita == null ? null : campoDireita.getValor();
	}

	//Os tipos de campo tem que ser do mesmo tipo
	if (campoDireita != null && campoEsquerda != null && !campoDireita.getTipoCampo().equals(campoEsquerda.getTipoCampo())) {
	    StringBuilder errMsg = new StringBuilder();
	    errMsg.append("Tipo do campo : " + campoDireita.getNome() + " diferente do tipo do campo: " + campoEsquerda.getNome());
	    logger.error(errMsg);

	    throw new SistemaException(errMsg.toString());
	}

	TipoCampo tipoCampo = null;
	// The right field's type wins and the left field's type is the fallback. Two literals give a
	// null type.
	if (campoDireita == null) {
	    if (campoEsquerda != null) {
		tipoCampo = campoEsquerda.getTipoCampo();
	    }
	} else {
	    tipoCampo = campoDireita.getTipoCampo();
	}

	return comparaValores(valorEsquerda, valorDireita, pExpressaoTO.getOperador(), tipoCampo);
    }

    /**
     * Monta uma List de CondicaoTO a partir do LOV informado
     * 
     * @param pExpressao
     * @param pPaginaCondicao
     * @return
     */
    public List<CondicaoWherePaginaTO> montaListaCondicoes(String pExpressao, AbstractPaginaPadrao pPaginaCondicao) {
	List<CondicaoWherePaginaTO> retorno = new ArrayList<CondicaoWherePaginaTO>();

	List<ExpressaoFiltroTO> expressoesLov = new ArrayList<ExpressaoFiltroTO>();
	expressoesLov.addAll(traduzExpressao(pExpressao));

	for (ExpressaoFiltroTO expressaoTO : expressoesLov) {

	    // The left side must be a bare field name. It is looked up on the LOV page, not on the
	    // current page.
	    if (Validator.isBlankOrNull(expressaoTO.getCampoEsquerda())) {
		StringBuilder errMsg = new StringBuilder();
		errMsg.append("Expressão inválida não informado nome do campo da tela de lov a esquerda do operador: "
			+ expressaoTO.toString() + " Expressão: " + pExpressao);
		logger.error(errMsg);

		throw new SistemaException(errMsg.toString());
	    }

	    CondicaoWherePaginaTO condicaoWherePaginaTO = new CondicaoWherePaginaTO();
	    condicaoWherePaginaTO.setCampoPaginaTO(pPaginaCondicao.getCampoTO(expressaoTO.getCampoEsquerda()));
	    // A required condition is not editable by the user.
	    condicaoWherePaginaTO.setEditavel(!expressaoTO.isCondicaoObrigatorio());
	    condicaoWherePaginaTO.setRequerido(expressaoTO.isCondicaoObrigatorio());
	    condicaoWherePaginaTO.setVisivel(expressaoTO.isCondicaoVisivel());
	    condicaoWherePaginaTO.setOperadorCondicao(expressaoTO.getOperador());
	    condicaoWherePaginaTO.setExpressaoCondicao(expressaoTO);

	    if (expressaoTO.getValorDireita() == null) {

		// A non-literal right side must be tela.campo. A bare field name is not accepted here.
		if (Validator.isBlankOrNull(expressaoTO.getCampoDireita())
			|| Validator.isBlankOrNull(expressaoTO.getTelaDireita())) {
		    StringBuilder errMsg = new StringBuilder();
		    errMsg.append("Expressão inválida não informado nome do campo ou código da tela a direita do operador: "
			    + expressaoTO.toString() + " Expressão: " + pExpressao);
		    logger.error(errMsg);

		    throw new SistemaException(errMsg.toString());
		}

		AbstractPaginaPadrao paginaDireita = (AbstractPaginaPadrao) resolvePagina(expressaoTO.getTelaDireita());

		// true reads the field from the detail's current record when a detail is active.
		Campo campoValor = valorTelaCampo(paginaDireita, expressaoTO.getCampoDireita(), true);
		// A field absent from the record (no record selected) has no value.
		Object valorCampo = campoValor == null ? null : campoValor.getValor();

		// A required condition with no value is left without a value. An optional one is set even
		// when the value is null.
		if (!expressaoTO.isCondicaoObrigatorio() || !(valorCampo == null)) {
		    condicaoWherePaginaTO.setValor(valorCampo);
		} else if (logger.isDebugEnabled()) {
		    StringBuilder logMsg = new StringBuilder();
		    logMsg.append("Condição obrigatória não preenchida: " + condicaoWherePaginaTO.toString());
		    logger.debug(logMsg);
		}

		// When the source page is the current page, the condition is flagged to use the current
		// record.
		if (AbstractPaginaPadrao.getCurrentInstance().getCodigoPagina().equals(paginaDireita.getCodigoPagina())) {
		    condicaoWherePaginaTO.setUtilizaRegistroCorrente(Boolean.TRUE);
		}

	    } else {

		// In and NotIn keep the raw pipe-separated text. Other literals are converted to the LOV
		// field's type.
		if (Operador.In.equals(expressaoTO.getOperador()) || Operador.NotIn.equals(expressaoTO.getOperador())) {
		    condicaoWherePaginaTO.setValor(expressaoTO.getValorDireita());
		} else {
		    condicaoWherePaginaTO.setValor(CampoUtil.getInstance().converteCampo(expressaoTO.getValorDireita(),
			    condicaoWherePaginaTO.getCampoPaginaTO().getTipo()));
		}
	    }

	    retorno.add(condicaoWherePaginaTO);
	}

	return retorno;
    }

    /**
     * Recupera o operador da String
     * 
     * @param pOperador
     * @return
     */
    private Operador recuperaOperador(String pOperador) {
	// Matching is case-insensitive but exact otherwise. "NOT IN" needs exactly one space, and
	// "notin" also works. Any other text yields null.
	Operador retorno = null;
	if (pOperador.equalsIgnoreCase("like")) {
	    retorno = Operador.Like;
	} else if (pOperador.equalsIgnoreCase("=")) {
	    retorno = Operador.Igual;
	} else if (pOperador.equalsIgnoreCase(">")) {
	    retorno = Operador.Maior;
	} else if (pOperador.equalsIgnoreCase(">=")) {
	    retorno = Operador.MaiorIgual;
	} else if (pOperador.equalsIgnoreCase("<")) {
	    retorno = Operador.Menor;
	} else if (pOperador.equalsIgnoreCase("<=")) {
	    retorno = Operador.MenorIgual;
	} else if (pOperador.equalsIgnoreCase("in")) {
	    retorno = Operador.In;
	} else if (pOperador.equalsIgnoreCase("notin") || pOperador.equalsIgnoreCase("NOT IN")) {
	    retorno = Operador.NotIn;
	} else if (pOperador.equalsIgnoreCase("!=") || pOperador.equalsIgnoreCase("<>")) {
	    retorno = Operador.Diferente;
	}
	return retorno;
    }

    /**
     * Recupera a página pelo código informado
     * 
     * @param pTela Código da página
     * @return
     */
    private AbstractPagina resolvePagina(String pTela) {

	// Procura primeiro a página no contexto
	AbstractPagina retorno = SessionManager.getCurrentInstance().recuperaPaginaContexto(pTela);

	if (retorno == null) {
	    //Valida se não é uma popup e a navegação sera executada a partir de uma subpagina
	    retorno = AbstractPagina.getCurrentInstancePopup();

	    if (retorno == null || !retorno.getCodigoPagina().equals(pTela)) {
		//página não encontrada no contexto
		StringBuilder errMsg = new StringBuilder();
		errMsg.append("Página: " + pTela
			+ " não encotrada no contexto, verifique a expressão para condição da navegação. Verifique se essa tela é uma subtela");

		logger.error(errMsg);

		throw new SistemaException(errMsg.toString());

	    }
	}

	return retorno;
    }

    /**
     * Traduz a expressão informada em uma lista de expressões de filtro
     * 
     * @param pExpressao
     * @return
     */
    public List<ExpressaoFiltroTO> traduzExpressao(String pExpressao) {
	List<ExpressaoFiltroTO> retorno = new ArrayList<ExpressaoFiltroTO>();

	if (logger.isDebugEnabled()) {
	    StringBuilder logMsg = new StringBuilder();
	    logMsg.append("Inicio do processo de tradução da expressão: " + pExpressao);
	    logger.debug(logMsg);
	}

	// "&&" has no regex metacharacters, so it splits literally. An empty expression gives one
	// empty condition and fails the three-part check below.
	String[] condicoes = pExpressao.split(ExpressaoFiltroManager.DELIMITADOR_CONDICAO);

	for (int i = 0; i < condicoes.length; i++) {

	    String condicao = condicoes[i].trim();

	    // The (+) and (-) markers are removed before splitting so they do not end up inside an
	    // operand. Example: "CODIGO#=#TELA1.CODIGO(+)" gives ["CODIGO", "=", "TELA1.CODIGO"].
	    String[] criterios = condicao.replace("(+)", "").replace("(-)", "").split("#");

	    // split drops trailing empty strings, so "A#=#" yields two parts and is rejected.
	    if (criterios.length != 3) {
		throw new SistemaException("Expressao: " + pExpressao + " inválida. verifique a definição.");
	    }

	    ExpressaoFiltroTO expressaoFiltroTO = criaExpressaoTO(criterios);

	    // (+) means optional and visible, and (-) means required and hidden. If both markers
	    // appear, (+) wins. With neither, the flags keep the TO's own defaults.
	    if (condicao.indexOf("(+)") > -1) {
		expressaoFiltroTO.setCondicaoObrigatorio(false);
		expressaoFiltroTO.setCondicaoVisivel(true);
	    } else if (condicao.indexOf("(-)") > -1) {
		expressaoFiltroTO.setCondicaoObrigatorio(true);
		expressaoFiltroTO.setCondicaoVisivel(false);
	    }

	    retorno.add(expressaoFiltroTO);
	}

	if (logger.isDebugEnabled()) {
	    StringBuilder logMsg = new StringBuilder();
	    logMsg.append("Expressão: " + pExpressao + " traduzida corretamente.");
	    logger.debug(logMsg);
	}

	return retorno;
    }

    /**
     * Valida as condições obrigatórias
     * 
     * @param pExpressao
     * @param pPagina
     * @return True se a expressão foi validação e false caso contrário
     */
    public boolean validaCondicoesObrigatorias(String pExpressao, AbstractPaginaPadrao pPagina) {
	boolean retorno = true;

	List<ExpressaoFiltroTO> expressoesLov = new ArrayList<ExpressaoFiltroTO>();
	expressoesLov.addAll(traduzExpressao(pExpressao));

	// All conditions are checked and malformed ones throw, even after an unmet required one has
	// been found.
	for (ExpressaoFiltroTO expressaoTO : expressoesLov) {

	    if (Validator.isBlankOrNull(expressaoTO.getCampoEsquerda())) {
		StringBuilder errMsg = new StringBuilder();
		errMsg.append("Expressão inválida não informado nome do campo da tela de lov a esquerda do operador: "
			+ expressaoTO.toString() + " Expressão: " + pExpressao);
		logger.error(errMsg);

		throw new SistemaException(errMsg.toString());
	    }

	    Object valorCondicao = null;

	    if (expressaoTO.getValorDireita() == null) {

		if (Validator.isBlankOrNull(expressaoTO.getCampoDireita())
			|| Validator.isBlankOrNull(expressaoTO.getTelaDireita())) {
		    StringBuilder errMsg = new StringBuilder();
		    errMsg.append("Expressão inválida não informado nome do campo ou código da tela de lov a direita do operador: "
			    + expressaoTO.toString() + " Expressão: " + pExpressao);
		    logger.error(errMsg);

		    throw new SistemaException(errMsg.toString());
		}

		AbstractPaginaPadrao paginaDireita = (AbstractPaginaPadrao) resolvePagina(expressaoTO.getTelaDireita());

		Campo campoValor = valorTelaCampo(paginaDireita, expressaoTO.getCampoDireita(), true);

		if (campoValor == null) {
		    StringBuilder errMsg = new StringBuilder();
		    errMsg.append("Expressão inválida não encontrado campo na tela de origem: " + expressaoTO.toString()
			    + " Expressão: " + pExpressao);
		    logger.error(errMsg);

		    throw new SistemaException(errMsg.toString());
		}

		valorCondicao = campoValor.getValor();

	    } else {
		valorCondicao = expressaoTO.getValorDireita();

	    }

	    // Only required conditions can make the result false. An optional condition with a null
	    // value still passes.
	    if (expressaoTO.isCondicaoObrigatorio() && valorCondicao == null) {
		retorno = false;
	    }

	}

	return retorno;
    }

    /**
     * Recupera o valor atual do campo informado na página informada
     * 
     * @param pPagina
     * @param pCampoCodigo
     * @return
     */
    public Campo valorTelaCampo(AbstractPaginaPadrao pPagina, String pCampoCodigo) {
	return valorTelaCampo(pPagina, pCampoCodigo, false);
    }

    /**
     * Recupera o valor atual do campo informado na página informada Recuperar
     * do detalhe caso definido no LOV
     * 
     * @param pPagina
     * @param pCampoCodigo
     * @return campo da página corrente, na ausencia de valor retorna null
     */
    public Campo valorTelaCampo(AbstractPaginaPadrao pPagina, String pCampoCodigo, boolean pCampoDetalhe) {
	Campo retorno = null;

	Map<String, ? extends Campo> registro = null;

	// The detail flag applies only when a detail is active. Otherwise the selected record of the
	// page data is used.
	if (pCampoDetalhe && pPagina.isDetalheAtivo()) {
	    registro = pPagina.getDetalhe().getRegistroCorrente();
	} else {
	    registro = pPagina.getDadosPagina().getRegistroSelecionado();
	}

	// Returns null for a missing record, a blank field code, or a code absent from the record.
	if (registro != null && !Validator.isBlankOrNull(pCampoCodigo)) {
	    if (registro.get(pCampoCodigo) == null) {
		if (logger.isDebugEnabled()) {
		    StringBuilder logMsg = new StringBuilder();
		    logMsg.append("Campo: " + pCampoCodigo + " informado para página: " + pPagina.getCodigoPagina()
			    + " não encotrado, verifique a expressão para condição da navegação.");
		    logger.debug(logMsg);
		}
	    } else {
		retorno = registro.get(pCampoCodigo);
	    }
	}
	return retorno;
    }

}
