package br.com.eldavo.framework.gui.presentation.managedbean.page.dados;

import br.com.eldavo.framework.commons.data.FormatedBigDecimal;
import br.com.eldavo.framework.commons.data.FormatedTimestamp;
import br.com.eldavo.framework.commons.data.Validator;
import br.com.eldavo.framework.commons.reflection.ReflectionHelper;
import br.com.eldavo.framework.exception.InfraEstruturaException;
import br.com.eldavo.framework.exception.MensagemBundle;
import br.com.eldavo.framework.gui.presentation.managedbean.page.AbstractPaginaPadrao;
import br.com.eldavo.framework.gui.presentation.managedbean.page.PaginaLovPopup;
import br.com.eldavo.framework.gui.presentation.managedbean.page.detalhe.Mascara;
import br.com.eldavo.framework.gui.presentation.managedbean.page.lov.ILovListaValores;
import br.com.eldavo.framework.gui.to.CampoPaginaTO;
import br.com.eldavo.framework.gui.to.TipoCampo;
import br.com.eldavo.framework.gui.to.TipoLov;
import br.com.eldavo.framework.gui.to.ValorLovTO;
import br.com.eldavo.framework.gui.util.BundleResolver;
import br.com.eldavo.framework.logger.Logger;

import java.math.BigDecimal;
import java.sql.Timestamp;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Date;
import java.util.List;

import javax.faces.model.SelectItem;

/**
 * Classe que concentra os dados sobre um campo individual de uma pagina.
 */
public class Campo {

	private static Logger logger = Logger.getLogger(Campo.class, "FRAMEWORK GUI-JSF");

	/**
	 * The upper limit, in characters, for getTamanho. Multi-select fields bypass it with a fixed
	 * width of 97.
	 */
	public static final Integer TAMANHO_MAXIMO = 60;

	/**
	 * Added to getMaxLength before the cap in getTamanho is applied.
	 */
	public static final Integer FATOR_CORRECAO_TAMANHO = 7;
	
	public static final String FORMATO_DECIMAL = "#,##0.00";
	
	/**
	 * Used for fields with zero decimals: the "#" places print decimals only when the value has
	 * them.
	 */
	public static final String FORMATO_DECIMAL_ZERADO = "#,##0.##";
	
	/**
	 * Página a qual o campo em questão pertence.
	 */
	private final AbstractPaginaPadrao pagina;

	/**
	 * Objeto de configuração do campo da pagina.
	 */
	private final CampoPaginaTO campoPaginaTO;

	/**
	 * Valor corrente do campo. O tipo de do atributo varia segundo o tipo de campo.
	 */
	protected Object valor;


	/**
	 * Lista que possui as sugestões que serão apresentadas abaixo de um campo
	 * autocomplete.
	 */
	protected List<SelectItem> sugestoesLov;

	/**
	 * Instancia um novo objeto desta classe.
	 * 
	 * @param pCampoPaginaTO
	 *            Objeto que contém as metainformações do campo
	 * @param pPagina
	 *            Página a qual este campo está relacionado
	 */
	public Campo(CampoPaginaTO pCampoPaginaTO, AbstractPaginaPadrao pPagina) {
		if (logger.isDebugEnabled()) {
			final StringBuilder logMsg = new StringBuilder();
			logMsg.append("Construindo objeto Campo: " + pCampoPaginaTO);
			logger.debug(logMsg);
		}
		this.campoPaginaTO = pCampoPaginaTO;
		this.pagina = pPagina;
		
		// Combo options are sorted once, here, in ValorLovTO's natural order. A COMBO LovTO must
		// therefore carry a non-null value list at construction.
		if (isLovComboBox()) {this.ordenarValoresCombo();}
	}

	/**
	 * Obtém sobre o campo em questão.
	 * 
	 * @return CampoPaginaTO objeto de transferência contendo os dados relacionados a uma
	 *         página
	 */
	public CampoPaginaTO getCampoPaginaTO() {
		return this.campoPaginaTO;
	}

	/**
	 * Obtém a propriedade que identifica se o campo está em edicao ou nao.
	 * 
	 * @return Editavel 
	 *         <ul>
	 *         <li>NAO_EDITAVEL(0)<br>
	 *         <li>EDITAVEL_NO_INSERT(1)
	 *         <li>EDITAVEL_NO_UPDATE(2)
	 *         <li>EDITAVEL_NO_INSERT_E_UPDATE(3)<br>
	 *         </ul>
	 */
	public Editavel getEditavel() {
		// Yields null when the control value is null or falls outside 0 to 3.
		return Editavel.factory(this.campoPaginaTO.getCtrlEditavel());
	}

	/**
	 * Obtém a condicao de filtro da Tabela de Opções.
	 * 
	 * @return String contendo a condição de filtro
	 */
	public String getFiltroLov() {
		return this.campoPaginaTO.getLovCondFiltro();
	}

	/**
	 * Obtém o padrão de formatação numérica segundo a quantidade de casas decimais do campo.
	 * 
	 * @return String contendo formato de número, por padrão: #,##0.00
	 */
	public String getFormatoNumerico() {
		String retorno = FORMATO_DECIMAL;
		
		// A null decimal count keeps the default of two places. Zero decimals switch to the
		// pattern with optional "#" places.
		if (this.campoPaginaTO.getQtdDecimais() != null) {
			if (this.campoPaginaTO.getQtdDecimais().equals(0)) {
				retorno = FORMATO_DECIMAL_ZERADO;
			} else {
				// Removing "00" leaves "#,##0.", and the loop then appends one zero per decimal
				// place, so 3 decimals gives "#,##0.000".
				retorno = retorno.replace("00", "");
				for (int i=0;i < this.campoPaginaTO.getQtdDecimais();i++) {
					retorno += "0";
				}
			}
		} 
		
		return retorno;
	}

	/**
	 * Método para obter o label correspondente ao valor do registro selecionado quando o campo
	 * for uma LOV tipo COMBO.
	 * 
	 * @return String contendo o label da combo correspondente ao último valor cadastrado.
	 */
	public String getLabelSelecionadaCombo() {
		
		String retorno = "";
		
		// Options are compared as text against getValorString(). The loop does not stop at the
		// first match, so the last matching label wins, and "" is returned when nothing matches. A
		// value missing from the list matches the extra option getListaValores appends, so its
		// label carries the invalid-value suffix.
		for (SelectItem item : this.getListaValores()) {
			if ((item.getValue() != null) && (item.getValue().toString().equals(this.getValorString()))) {
				retorno = item.getLabel();
			}
		}
		
		return retorno;
	}
	
	
	/**
	 * Método para popular a lista dos valores no caso de uma combo.
	 * 
	 * @return List objeto contendo a lista valores resultantes da pesquisa
	 */
	@SuppressWarnings("unchecked")
	public List<SelectItem> getListaValores() {
		
		List<SelectItem> itensCadastrados = null;
		
		List<SelectItem> retorno = new ArrayList<SelectItem>();
		
		// A configured LOV class takes precedence over the static list in the LovTO. It is
		// resolved by reflection on every call, and any failure is logged and rethrown as
		// InfraEstruturaException.
		if (isLovComboBox() && (getCampoPaginaTO().getLovTO().getLovClass() != null)) {
		    try {
		        final ILovListaValores lovListaValores = (ILovListaValores) ReflectionHelper.getClassInstance(this.getCampoPaginaTO().getLovTO().getLovClass());
		        if (lovListaValores != null) {
                    itensCadastrados = new ArrayList<SelectItem>();
                    
                    // Fields that are not required get a blank option ("" / "") ahead of the
                    // others; required fields never get it.
                    if (!isRequerido()) {
                        itensCadastrados.add(new SelectItem("",""));
                    }
                    
                    itensCadastrados.addAll(lovListaValores.getListaValores(getPagina()));
		        }
		    } catch (final Exception e) {
                logger.error("Erro ao tentar instanciar por reflection classe que implementa ILovListaValores: "+e.getMessage(), e);
                logger.error("Disparando uma InfraEstruturaException (com exception origem encapsulada)");
                throw new InfraEstruturaException(e);
            }
		} else if (isLovComboBox()) {
			final List<ValorLovTO> listaValores = this.getCampoPaginaTO().getLovTO().getListaValores();
			
			itensCadastrados = new ArrayList<SelectItem>();
			
			if (!isRequerido()) {
				itensCadastrados.add(new SelectItem("",""));
			}

			if ((listaValores != null) && (!listaValores.isEmpty())) {
				for (final ValorLovTO valorLovTO : listaValores) {
					
					itensCadastrados.add(new SelectItem(valorLovTO.getValor(), valorLovTO.getRotulo()));
	
				}		
			}
		}
		
		retorno.addAll(itensCadastrados);

		//SE NÃO O REGISTRO CORRENTE CONTIVER UM VALOR PARA ESTE CAMPO, VERIFICAR SE O VALOR É VÁLIDO,
		//SE NÃO FOR VÁLIDO, ADICIONA UM NOVO VALOR COM O CONTEUDO INVÁLIDO
		Campo campoAtual = (Campo)pagina.getDadosPagina().getRegistroSelecionado().get(this.getCampoPaginaTO().getCodigo());
		if (campoAtual != null) {
			Object valorCampoAtual = campoAtual.getValor();
			// Null and the "|#|" marker are never checked against the options.
			if ((valorCampoAtual != null) && (!"|#|".equals(valorCampoAtual))) {
				boolean contem = false;
				for (SelectItem selectItem : retorno) {
					// Each option value is compared with the current value's toString(), so an
					// option whose value is not a String never matches. Every option value must be
					// non-null; the blank option uses "" for this reason.
					if (selectItem.getValue().equals(valorCampoAtual.toString())) {
						contem = true;
						break;
					}
				}
				
				// A current value that is not among the options is appended as an extra option.
				// Its label is the value followed by the translated "- valor inválido" suffix, so
				// the value stays visible in the combo.
				if (!contem) {
					retorno.add(new SelectItem(valorCampoAtual, 
							valorCampoAtual.toString() + " " + BundleResolver.traduzBundle(new MensagemBundle("- valor inválido", "lvl_valor_invalido"))));
				}				
			}
		}

		return retorno;
	}
	
	/**
	 * Método que retorna o campo gatilho de uma LOV. 
	 * 
	 * @return String contendo o nome do campo gatilho
	 */
	public String getLovCampoGatilho() {
		return this.campoPaginaTO.getLovCampoGatilho();
	}

	/**
	 * Método que retorna o campo de retorno de uma LOV. 
	 * 
	 * @return String contendo o nome do campo de retorno
	 */
	public String getLovCampoRetorno() {
		return this.campoPaginaTO.getLovCampoRetorno();
	}
	
	/**
	 * Obtém o código que identifica a máscara de formatação (se definida).
	 * 
	 * @return String contendo o código da máscara de formatação
	 */
	public String getMascara() {
		return this.campoPaginaTO.getMascara();
	}

	/**
	 * Obtém a máscara de formatação incluindo o rotulo e o separador (se definida).
	 * 
	 * @return String contendo o rótulo da máscara de formatação
	 */
	public String getMascaraRotulo() {
		final Mascara mascara = Mascara.factory(this.getMascara());
		// Codes unknown to Mascara.factory fall back to the raw code.
		return ((mascara == null) ? this.getMascara() : mascara.getLabel());
	}

	/**
	 * Obtém o tamanho máximo do valor permitido pelo campo. Caso seja um campo do tipo
	 * BigDecimal, é incluída a quantidade de separadores de milhar.
	 * 
	 * @return Integer contendo o tamanho máximo
	 */
	public Integer getMaxLength() {

		Integer retorno = this.campoPaginaTO.getTamanho();

		if (TipoCampo.BigDecimal.equals(this.getTipoCampo())) {
			// For BigDecimal fields tamanho counts every digit, decimals included, so the integer
			// part is tamanho minus qtdDecimais. Both are unboxed here and must be non-null.
			final BigDecimal tamanhoReal = new BigDecimal(retorno - this.getQtdDecimais());

			// Quantidade de separadores decimal (pontos " . ") é baseada na quantidade de
			// digitos/3 e arredondada para baixo ( .9 trunca em 0)
			final BigDecimal qtdSeparadores = tamanhoReal.divide(new BigDecimal(3), 1);

			// The divide keeps the dividend's scale of 0 and uses rounding mode 1 (ROUND_DOWN), so
			// qtdSeparadores is the truncated quotient. Together the two branches add
			// ceil(tamanhoReal / 3). For tamanho 15 with 2 decimals there are 13 integer digits, 4
			// + 1 = 5 extra characters, and 20 in total. For tamanho 11 with 2 decimals there are
			// 9 digits, 3 extra, and 14 in total.
			if (tamanhoReal.intValue() % 3 == 0) {
				retorno = retorno + qtdSeparadores.intValue();
			} else {
				retorno = retorno + qtdSeparadores.intValue() + 1;
			}
		}

		return retorno;
	}

	/**
	 * Obtém a quantidade de linhas do campo: uma linha a cada 50 caracteres do tamanho,
	 * limitada pela quantidade máxima de linhas configurada.
	 * 
	 * @return Integer contendo a quantidade de linhas
	 */
	public Integer getMaxLinhas() {

	    Integer retorno = 0;
	    Integer resto = 0;

		// One line is counted per started block of 50 characters, but only above 50. Tamanho 120
		// gives 3, while tamanho 50 or less, or null, gives 0 rather than 1.
		if ((this.campoPaginaTO.getTamanho() != null) && (this.campoPaginaTO.getTamanho() > 50)) {

			retorno = this.campoPaginaTO.getTamanho() / 50;
			resto = this.campoPaginaTO.getTamanho() % 50;
			retorno = resto > 0 ? retorno + 1 : retorno;
		}

		// A configured maxLinhas can only lower the count, never raise it. With maxLinhas 2,
		// tamanho 120 gives 2.
		retorno = ((this.campoPaginaTO.getMaxLinhas() != null) && (this.campoPaginaTO
				.getMaxLinhas() < retorno)) ? this.campoPaginaTO.getMaxLinhas() : retorno;

		// Multi-select fields get at least 2 lines, even when that exceeds the configured
		// maxLinhas.
		if (this.isLovMultiSelect() && retorno < 2) {
			retorno = 2;
		}
		
		return retorno;
	}

	/**
	 * Obtém o nome do campo.
	 * 
	 * @return String contendo o nome do campo.
	 */
	public String getNome() {
		return this.campoPaginaTO.getCodigo();
	}

	/**
	 * Obtém a ordem de exibição do campo na tela.
	 * 
	 * @return Integer contendo a ordem de exibição
	 */
	public Integer getOrdem() {
		return this.campoPaginaTO.getOrdem();
	}

	/**
	 * Obtém a página a qual este campo faz parte.
	 * 
	 * @return AbstractPaginaPadrao contendo a página à qual o campo pertence.
	 */
	public AbstractPaginaPadrao getPagina() {
		return this.pagina;
	}

	/**
	 * Obtém a quantidade de casas decimais (somente para o tipo BigDecimal).
	 * 
	 * @return Integer contendo a quantidade de casas decimais
	 */
	public Integer getQtdDecimais() {
		return this.campoPaginaTO.getQtdDecimais();
	}

	/**
	 * Obtém o rótulo associado ao campo, traduzido pelo BundleResolver.
	 * 
	 * @return String contendo o rótulo definido
	 */
	public String getRotulo() {
		return BundleResolver.traduzBundle(this.campoPaginaTO.getRotulo());
	}

	/**
	 * Retorna o sugestoesLov List.
	 * 
	 * @return sugestoesLov List.
	 */
	public List<SelectItem> getSugestoesLov() {
		return this.sugestoesLov;
	}

	/**
	 * Obtém o tamanho do campo segundo o tamanho máximo porém limitado a uma constante
	 * (60).
	 * 
	 * @return Integer tamanho do campo em carateres
	 */
	public Integer getTamanho() {

		// The width is maxLength plus 7, capped at 60: maxLength 20 gives 27 and maxLength 55
		// gives 60. The addition unboxes getMaxLength, so tamanho must be set.
		Integer retorno = this.getMaxLength() + FATOR_CORRECAO_TAMANHO > TAMANHO_MAXIMO ? TAMANHO_MAXIMO
				: this.getMaxLength() + FATOR_CORRECAO_TAMANHO;

		// Multi-select fields always use 97, ignoring the cap.
		if (this.isLovMultiSelect()) {
			retorno = 97;
		}

		return retorno;
	}

	/**
	 * Obtém o tamanho do campo, baseado em pixels.
	 * 
	 * @return Integer contendo o tamanho do campo considerando todos os caracteres
	 *         previastos, em pixels.
	 */
	public Integer getTamanhoEmPixels() {
	    
	    final Integer tamanho = this.getTamanho();
        final Integer pixelsPorCaractere = 5; //valor fixo por caractere
        
        // At 5 pixels per character, the capped width of 60 gives 300 pixels and the multi-select
        // width of 97 gives 485.
        final Integer tamanhoEmPixels = tamanho * pixelsPorCaractere;
        
	    return tamanhoEmPixels;
	}
	
	/**
	 * Obtém o tipo do campo.
	 * 
	 * @return TipoCampo tipo do campo
	 */
	public TipoCampo getTipoCampo() {
		return this.campoPaginaTO.getTipo();
	}

	/**
	 * Obtém o valor corrente do campo. O tipo de objeto irá depender do tipo de campo em
	 * questão.
	 * 
	 * @return Object objeto contendo o valor corrente do campo
	 */
	public Object getValor() {
		return this.valor;
	}

	/**
	 * Obtém o valor corrente do campo no formato texto.
	 * 
	 * @return String contendo o valor corrente do campo
	 */
	public String getValorString() {
		// No value gives no text (null), as an empty input shows and posts back.
		return this.valor == null ? null : String.valueOf(this.valor);
	}

	/**
	 * Verifica o tamanho da string contida em um campo de texto.
	 * 
	 * @return Long contendo o tamanho da string contida no campo de texto.
	 */
	public Long getValueLength() {
		return Long.valueOf(getValorString() == null ? 0 : getValorString().length());
	}

	/**
	 * Retorna o objeto utilizado como base para a definição da visibilidade de um campo.
	 * 
	 * @return Visivel objeto utilizado como base para a definição da visibilidade de um
	 *         campo
	 */
	public Visivel getVisivel() {
		return Visivel.factory(this.campoPaginaTO.getCtrlVisivel());
	}

	/**
	 * Obtém o estado referente à exibição do campo segundo o estado atual da visão.
	 * 
	 * @return VisibilidadeCampoConsutaEdicaoEnum correspondente ao controle de visibilidade
	 *         do campo
	 */
	public VisibilidadeCampoConsutaEdicaoEnum getVisivelEdicaoConsulta() {
		return VisibilidadeCampoConsutaEdicaoEnum.factory(this.campoPaginaTO
				.getCtrlVisivelConsultaEdicao());
	}

	/**
	 * Verifica se o campo pode exibir as sugestões de acordo do valor parcial digitado.
	 * 
	 * @return true caso as sugestões possam ser exibidas ou false em caso contrário
	 */
	public boolean isAutoComplete() {
	    
		return this.getCampoPaginaTO().isAutocomplete();
	}

	/**
	 * Verifica se um campo é do tipo BigDecimal (com casas decimais).
	 * 
	 * @return true caso o campo seja numerico ou false se não o for
	 */
	public boolean isBigDecimal() {
		return this.campoPaginaTO.getTipo().equals(TipoCampo.BigDecimal);
	}

	/**
	 * Verifica se um campo é do tipo Data.
	 * 
	 * @return true caso a fonte de dados seja uma data ou false se não o for
	 */
	public boolean isDate() {
		return this.campoPaginaTO.getTipo().equals(TipoCampo.Date);
	}

	/**
	 * Verifica se um campo é do tipo Data e hora.
	 * 
	 * @return true caso a fonte de dados seja uma data e hora ou false se não o for
	 */
	public boolean isDateTime() {
		return this.campoPaginaTO.getTipo().equals(TipoCampo.DateTime);
	}

	/**
	 * Método que retorna se o valor do campo é vazio ou não.
	 * 
	 * @return boolean true não tem valor. false tem valor.
	 */
	public boolean isEmpty() {
		boolean campoVazio = false;

		// Only String fields treat "" as empty, and their value must actually be a String because
		// it is cast. Other types are empty only when null, so a numeric zero counts as filled.
		if (TipoCampo.String == this.getTipoCampo()) {
			if ((this.getValor() == null) || (((String) this.getValor()).length() == 0)) {
				campoVazio = true;
			}
		} else {
			campoVazio = (this.getValor() == null);
		}

		return campoVazio;
	}

	/**
	 * Verifica se um campo é do tipo numérico (somente número inteiro).
	 * 
	 * @return true caso o campo seja numérico ou false se não o for
	 */
	public boolean isInteger() {
		return this.campoPaginaTO.getTipo().equals(TipoCampo.Integer);
	}

	/**
	 * Método que retorna se o campo é do tipo Long
	 * 
	 * @return Verdadeiro caso o campo seja Long ou Falso caso contrário
	 */
	public boolean isLong() {
		// LOV return fields are excluded here and in isNumber and isString, but not in isInteger,
		// isBigDecimal, isDate or isDateTime.
		return this.campoPaginaTO.getTipo().equals(TipoCampo.Long) && !this.isRetornoLov();
	}

	/**
	 * Método de verificação se um campo de texto é uma fonte de opções tipo combo.
	 * 
	 * @return boolean true caso o campo seja uma opção tipo combo. false caso não seja.
	 */
	public boolean isLovComboBox() {
		return ((this.campoPaginaTO.getLovTO() == null) ? false : this.campoPaginaTO
				.getLovTO().getTipo().equals(TipoLov.COMBO));
	}

	/**
	 * Método de verificação se um campo de texto é uma fonte de opções tipo Multi Select.
	 * 
	 * @return true caso o campo seja uma opção tipo Multi Select. false caso não seja.
	 */
	public boolean isLovMultiSelect() {
		// Only an uppercase "S" enables multi-select, whereas isRequerido also accepts "s". The
		// setters of this class always write "S" or "N".
		return "S".equals(this.campoPaginaTO.getIndLovMultiSelect());
	}

	/**
	 * Método de verificação se um campo de texto é uma fonte de opções tipo popup.
	 * 
	 * @return boolean true caso o campo seja uma opção tipo popup. false caso não seja.
	 */
	public boolean isLovPopup() {
		// No popup is offered on fields that only receive a LOV result, nor on fields of a page
		// that is itself a PaginaLovPopup.
		return ((this.campoPaginaTO.getLovTO() == null) ? false : this.campoPaginaTO
				.getLovTO().getTipo().equals(TipoLov.TELA)
				&& !this.isRetornoLov()
				&& !(this.getPagina() instanceof PaginaLovPopup));
	}

	/**
	 * Método que retorna se o campo é um dos tipos numéricos
	 * 
	 * @return Verdadeiro caso o campo seja numérico ou Falso caso contrário
	 */
	public boolean isNumber() {
	    return (this.campoPaginaTO.getTipo().equals(TipoCampo.BigDecimal) 
	    		|| this.campoPaginaTO.getTipo().equals(TipoCampo.Long) 
	    		|| this.campoPaginaTO.getTipo().equals(TipoCampo.Integer)) 
	    		&& !this.isRetornoLov();
	}

	/**
	 * Retorna se o campo está elegível para ser pesquisável.
	 * 
	 * @return Verdadeiro caso o campo seja pesquisável
	 */
	public boolean isPesquisa() {
		return "S".equals(this.campoPaginaTO.getIndPesquisa());
	}

	/**
	 * Retorna se é um campo requerido ou não.
	 * 
	 * @return Verdadeiro caso o campo seja requerido
	 */
	public boolean isRequerido() {
		return "S".equalsIgnoreCase(this.campoPaginaTO.getIndRequerido());
	}

	/**
	 * <b>Descrição:</b><br>
	 * Informa se o campo em questão será utilizado para apresentar um valor após a pesquisa de um LOV.<br>
	 * <br>
	 * <b>Solução/Comentário:</b><br>
	 * Para resolução desta questão será utilizado o campoGatilhoLov, ou seja, para o campo em questão se<br>
	 * o campoGatilhoLov não for vazio e diferente do código do campo corrente.<br>
	 * Neste caso quando for retornado um campo LovTO o campo em questão será utilizado apenas para exibir<br>
	 * o conteúdo relacionado a pesquisa da Lov.<br>
	 *
	 * @return True para o caso de ser um campo retorno LOV ou False caso seja um campo gatilho LOV.
	 */
	public boolean isRetornoLov() {
		boolean retorno = false;
		if (!Validator.isBlankOrNull(this.campoPaginaTO.getLovCampoGatilho()) && 
				!(this.campoPaginaTO.getLovCampoGatilho().equals(this.campoPaginaTO.getCodigo()))) {
			retorno = true;
		}
		return retorno;
	}

	/**
	 * Verifica se um campo é do tipo Textual.
	 * 
	 * @return true caso a fonte de dados seja textual ou false se não o for
	 */
	public boolean isString() {
		return ((this.campoPaginaTO.getTipo().equals(TipoCampo.String) && !this.isTextArea())) && !this.isRetornoLov() ;
	}

	/**
	 * Verifica se o campo possui um método/classe associado através da propriedade LISTENER.
	 * 
	 * @return true caso o método/classe LISTENER esteja definido para o campo.
	 */
	public boolean isSubmit(){
	    return getCampoPaginaTO().getListenerClass() != null;
	}
	
	/**
	 * Verifica se est un campo nescessita ser apresentado de forma estendida. Usualmente
	 * quando o tamanho excede e h linhas maiores que uma. O que identifica isso o
	 * campo.getMaxLinhas() > 1.
	 * 
	 * @return true caso a fonte de dados seja de forma estendida ou false se no o for
	 */
	public boolean isTextArea() {
		// For String fields getMaxLength is simply tamanho, so this means tamanho over 50 with
		// more than one line after the maxLinhas cap. A cap of 1 keeps the field single-line.
		// isString excludes the fields that match here.
		return ((this.campoPaginaTO.getTipo().equals(TipoCampo.String) && (this.getMaxLength() != null) &&
				(this.getMaxLength() > 50) && this.getMaxLinhas() > 1));
	}
	
	
	/**
	 * Verifica se um campo está com o mesmo valor de um outro campo.
	 * 
	 * @param pCampoComparar Campo a ser comparado com o campo atual
	 * @return true se o valor for igual ou false caso contrário
	 */
	public boolean isValorIgual(final Campo pCampoComparar) {
		
		// Two empty fields count as equal. Both values are cast according to this field's type, so
		// the other field must hold the same kind of value. Types not handled below count as equal
		// whenever both fields are filled.
		boolean valorIgual = true;
		
		if (this.isEmpty() && !pCampoComparar.isEmpty()) {
			valorIgual = false;
		} else if (pCampoComparar.isEmpty() && !this.isEmpty()) {
			valorIgual = false;
		} else if (!this.isEmpty() && !pCampoComparar.isEmpty()) {
		
			// compareTo ignores scale, so 1.0 and 1.00 are equal.
			if (TipoCampo.BigDecimal == this.getTipoCampo()) {
				if (((BigDecimal)this.getValor()).compareTo((BigDecimal)pCampoComparar.getValor()) != 0) {
					valorIgual = false;
				}			
			} else if ((TipoCampo.Date == this.getTipoCampo())
					|| (TipoCampo.DateTime == this.getTipoCampo())) {
				if (((Date)this.getValor()).compareTo((Date)pCampoComparar.getValor()) != 0) {
					valorIgual = false;
				}
			} else if ((TipoCampo.Integer == this.getTipoCampo()) 
					|| (TipoCampo.Long == this.getTipoCampo())) {
				// Comparing longValue() lets an Integer and a Long holding the same number match.
				if (((Number)this.getValor()).longValue() != ((Number)pCampoComparar.getValor()).longValue()) {
					valorIgual = false;
				}
			} else if (TipoCampo.String == this.getTipoCampo()) {
				if (!this.getValor().equals(pCampoComparar.getValor())) {
					valorIgual = false;
				}
			}
		}
		return valorIgual;
	}

	/**
	 * Método para ordenar os valores possíveis de uma LOV tipo COMBO.
	 */
	private void ordenarValoresCombo() {

		Collections.sort(this.getCampoPaginaTO().getLovTO().getListaValores());
	}

	/**
	 * Setta o autocomplete para o campo.
	 * 
	 * @param Boolean autocomplete ligado ou desligado.
	 */
	public void setAutocomplete(Boolean pAutocomplete) {
		this.getCampoPaginaTO().setAutocomplete(pAutocomplete);
	}
	
	
	/**
	 * Muda o status de edição de um campo
	 * 
	 * @param Editavel
	 *            contendo o a propriedae que identifica se o campo está em edicao ou nao.
	 *            <ul>
	 *            <li>NAO_EDITAVEL(0)<br>
	 *            <li>EDITAVEL_NO_INSERT(1)
	 *            <li>EDITAVEL_NO_UPDATE(2)
	 *            <li>EDITAVEL_NO_INSERT_E_UPDATE(3)<br>
	 *            </ul>
	 */
	public void setEditavel(final Editavel pEditavel) {
		this.campoPaginaTO.setCtrlEditavel(pEditavel.getValor());
	}

	/**
	 * Desta forma o componente de tela fica orientado ao valor informado: Setta a
	 * quantidade maxima de caracteres do campo.
	 * 
	 * @param Integer
	 *            contendo a máxima quantidade de caracteres kque o campo aceita.
	 */
	public void setMaxLength(final Integer pMaxLength) {
		this.campoPaginaTO.setTamanho(pMaxLength);
	}

	/**
	 * Setta o número de linhas (campo de altura) do campo.
	 * 
	 * @param Integer
	 *            contendo a máxima quantidade de linhas disponiveis no campo atual.
	 */
	public void setNumeroLinhas(Integer pNumeroLinhas) {
		this.campoPaginaTO.setMaxLinhas(pNumeroLinhas);
	}

	/**
	 * Setta a ordem de exibição do campo.
	 * 
	 * @param Integer
	 *            contendo a ordem de exibição do campo.
	 */
	public void setOrdem(final Integer pOrdem) {
		this.campoPaginaTO.setOrdem(pOrdem);
	}

	/**
	 * Indica se o campo deve estar habilitado para pesquisar ou não.
	 * 
	 * @param boolean contendo o inidcador da pesquisa.
	 */
	public void setPesquisa(final boolean pPesquisa) {
		this.campoPaginaTO.setIndPesquisa((pPesquisa ? "S" : "N"));
	}

	/**
	 * Indica se o campo deve estar requerido ou não.
	 * 
	 * @param requerido
	 *            contendo o inidcador da requisição.
	 */
	public void setRequerido(final boolean pRequerido) {
		this.campoPaginaTO.setIndRequerido((pRequerido ? "S" : "N"));
	}

	/**
	 * Setta o valor do campo. Caso o campo seja uma data.
	 * 
	 * @param Object
	 *            contendo o valor do campo alterado pelo usuário.
	 */
	public void setValor(final Object pValor) {
		
		Object mValor = pValor;
		
		// Para os campos do tipo data ocorre um tratamento de sua informação para
		// colocá-la no formato yyyy-mm-dd hh24:mi:ss
		if ((this.campoPaginaTO != null) && ((pValor != null))){
		    // Only Date and DateTime fields are converted. Null, and values for every other type,
		    // are stored exactly as given.
		    if ((this.campoPaginaTO.getTipo().equals(TipoCampo.Date) || this.campoPaginaTO.getTipo().equals(TipoCampo.DateTime))){
		    	

		    	// Date text of 10 or more characters goes straight to FormatedTimestamp.valueOf.
		    	// Text of exactly 8 characters is read as a date with a two-digit year after the
		    	// last '/'. Text of exactly 9 characters gets a leading zero on a one-digit day or
		    	// month. Text of any other length is not converted in this block.
		    	if ((pValor instanceof String)) {
		    		// Método Valueof assume sempre pelo menos 19 caracteres ex.:
					// 2013-10-10 10:10:10 (yyyy-mm-dd hh24:mi:ss).
					if (((String)pValor).length() >= 10) {
			    		mValor = FormatedTimestamp.valueOf((String)pValor);
		    		} else if (((String)pValor).length() == 8) {
		    			String dataValor = (String)pValor;
		    			String valorAno = (((String)pValor).substring(((String)pValor).lastIndexOf('/') + 1,((String)pValor).length()));
			    		try {
							String anoConcate = "19";
							// A two-digit year of 60 or less becomes 20xx and anything above
							// becomes 19xx. "10/10/13" turns into "10/10/2013" and "10/10/75" into
							// "10/10/1975". If the year part is not a number, the error is only
							// logged and the original string goes to valueOf unchanged.
							if (Integer.valueOf(valorAno) <= 60) {
								anoConcate = "20";
							}
			    			// Obtem todo o valor da data e apenas edita o ano.
			    			dataValor = (((String)pValor).substring(0,((String)pValor).lastIndexOf('/') + 1)) 
			    					+ anoConcate + valorAno;
			    		} catch (Exception ex) {
			    			final StringBuilder errMsg = new StringBuilder();
			    			errMsg.append("Erro no tratamento de data.");
			    			logger.error(errMsg, ex);
			    		}
		    			// Set c/ data ajustada.
			    		mValor = FormatedTimestamp.valueOf(dataValor);
		    		} else if (((String)pValor).length() == 9) {
		    			String dataValor = (String)pValor;
		    			// Completa com zero a esquerda o dia ou o mes de um digito.
		    			if (dataValor.indexOf('/') == 1) {
		    				dataValor = "0" + dataValor;
		    			} else if (dataValor.lastIndexOf('/') == 4) {
		    				dataValor = dataValor.substring(0, 3) + "0" + dataValor.substring(3);
		    			}
		    			mValor = FormatedTimestamp.valueOf(dataValor);
		    		}
		    	}
		    	
				// A Timestamp is also a Date, so it enters this branch too. The Timestamp branch
				// below runs afterwards and replaces the result, rebuilding it from getTime().
				if (pValor instanceof Date) {
		    		mValor = new FormatedTimestamp((Date)pValor);
		    	}
				
		    	if (pValor instanceof Timestamp) {
		    		mValor = new FormatedTimestamp(((Timestamp)pValor).getTime());
		    	}
		    	
		    	// Date-only fields keep just the date part. This cast expects one of the
		    	// conversions above to have produced a FormatedTimestamp.
		    	if (this.campoPaginaTO.getTipo().equals(TipoCampo.Date)) {
		    		mValor = ((FormatedTimestamp)mValor).getOnlyDate();
		    	}
		    }
		}

		this.valor = mValor;
		
	}

	/**
	 * Ao informar o valor convertemos ele para a classe concreta relacionada ao tipo de
	 * dado do campo.
	 * 
	 * @param String
	 *            contendo o valor do campo alterado pelo usuário.
	 */
	public void setValorString(final String pValor) {
		
		// An empty input posts back no value, as getValorString shows no value.
		Object mvalor = "".equals(pValor) ? null : pValor;
		
		// Blank or null text is passed on unparsed. Integer and Long text must parse as a decimal
		// integer, or valueOf throws NumberFormatException, which is not caught here. Other types,
		// dates included, reach setValor as text.
		if ((this.campoPaginaTO != null) && (!Validator.isBlankOrNull(pValor))){
			
		    if (this.campoPaginaTO.getTipo().equals(TipoCampo.Integer)) {
		    	mvalor = Integer.valueOf(pValor);
		    } else if (this.campoPaginaTO.getTipo().equals(TipoCampo.Long)) {
		    	mvalor = Long.valueOf(pValor);
		    } else if (this.campoPaginaTO.getTipo().equals(TipoCampo.BigDecimal)) {
		    	mvalor = new FormatedBigDecimal(pValor);
		    }
		}
		
		this.setValor(mvalor);
	}

	/**
	 * Muda o status de exibição do campos.
	 * 
	 * @param Visivel
	 *            contendo o a propriedade que identifica se o campo está em exibição ou
	 *            não ou nao.
	 */
	public void setVisivel(final Visivel pVisivel) {
		this.campoPaginaTO.setCtrlVisivel(pVisivel.getValor());
	}

}
