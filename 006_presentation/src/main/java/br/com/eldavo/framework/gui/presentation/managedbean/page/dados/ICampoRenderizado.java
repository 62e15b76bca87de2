package br.com.eldavo.framework.gui.presentation.managedbean.page.dados;

import com.icesoft.faces.component.selectinputtext.TextChangeEvent;

import java.util.List;
import java.util.Map;

import javax.faces.event.ValueChangeEvent;
import javax.faces.model.SelectItem;

/**
 * Interface que representa um dado individual na camada de apresentação.
 */
public interface ICampoRenderizado extends Comparable<ICampoRenderizado> {

    /**
     * Referêcia para estilo dos campos não requeridos de página.
     */
    String STYLE_NAO_REQUERIDO = "iceOutputText";

    /**
     * Referêcia para estilo dos campos requeridos de página
     */
    String STYLE_REQUERIDO = "iceOutputTextObrigatorio";

    /**
     * Refêrencia para estilo dos labels dos campos de retorno de LOV.
     */
    String STYLE_RETORNO_LOV = "iceOutputTextRetornoLovLabel";

    /**
     * Referência para estilo dos campos do tipo iceInputText para exibicao apenas
     */
    String STYLE_INPUT_TEXT_READ_ONLY = "iceInpTxt-readOnly";
    
    /**
     * Referência para estilo dos campos de LOV do tipo iceInputText para exibicao apenas
     */
    String STYLE_LOV_STRING_INPUT_TEXT_READ_ONLY = "iceInpTxtLovString-readOnly";
    
    /**
     * Referência para estilo dos campos do tipo iceInputText que contenham valores
     * decimais para exibicao
     */
    String STYLE_INPUT_TEXT_DECIMAL = "iceInpTxt-number";

    /**
     * Referência para estilo dos campos do tipo iceInputText que contenham valores
     * decimais somente para leitura
     */
    String STYLE_INPUT_TEXT_DECIMAL_READ_ONLY = "iceInpTxt-number-readOnly";

    /**
     * Referência para estilo dos campos do tipo iceInputTextArea para exibicao
     */
    String STYLE_TEXT_AREA = "iceTextarea";

    /**
     * Referência para estilo dos campos do tipo iceInputTextArea, somente par ao modo de
     * exibição
     */
    String STYLE_TEXT_AREA_READ_ONLY = "iceTextarea-readyOnly";

    /**
     * Método utilizado para definir qual ação execuntar segundo o atributo
     * listenerClass da classe.
     */
    void acionaListener(Object valorCampoAlterado, boolean valorCampoValido);

    /**
     * Retorna a descrição associada ao campo.
     * 
     * @return String contendo a descrição associada à este campo.
     */
    String getDescricao();

    /**
     * Retorna a condição de filtro da LOV corrente.
     * 
     * @return String contendo a condição de filtro da LOV.
     */
    String getFiltroLov();

    /**
     * Obtém o padrão de formatação numérica do campo.
     * 
     * @return String contendo uma representação gráfica de um número.
     */
    String getFormatoNumerico();

    /**
     * Retorna a lista de valores do campo de LOV quando do tipo COMBO.
     */
    public List<SelectItem> getListaValores();
    
    /**
     * Retorna o campo gatilho de um campo de LOV. 
     * 
     * @return String contendo o nome do campo gatilho de LOV corrente.
     */
    String getLovCampoGatilho();

    /**
     * Retorna o campo de retorno de um campo de LOV.
     * 
     * @return String contendo o nome do campo de retorno de LOV corrente.
     */
    String getLovCampoRetorno();

    /**
     * Obtém o código que identifica a máscara de formatação (se definida).
     * 
     * @return String contendo o código da máscara de formatação
     */
    String getMascara();

    /**
     * Obtém a máscara de formatação incluindo o rotulo e o separador (se definida).
     * 
     * @return String contendo o rotulo da máscara de formatação
     */
    String getMascaraRotulo();

    /**
     * Obtém o tamanho maximo do valor permitido pelo campo.
     * 
     * @return Integer contendo o tamanho máximo
     */
    Integer getMaxLength();

    /**
     * Obtém a quantidade de linhas do campo.
     * 
     * @return Integer contendo a quantidade de linhas do campo
     */
    Integer getMaxLinhas();

    /**
     * Retorna o nome do campo.
     * 
     * @return String contendo o nome deste campo
     */
    String getNome();

    /**
     * Obtém a ordem deste campo em comparação ao outros campos cadastrados na página.
     * 
     * @return Integer ordem deste campo em comparação ao outros campos cadastrados na
     *         página
     */
    Integer getOrdem();

    /**
     * Retorna a quantidade de casas decimais do campo.
     * 
     * @return Integer contendo a quantidade de casas decimais definidas para o campo.
     */
    Integer getQtdDecimais();

    /**
     * Retorna o registro corrente da GUI pela referência de um map.
     * 
     * @return Map contendo os ICampoRenderizado do registro corrente.
     */
    public Map<String, ICampoRenderizado> getRegistroCorrente();

    /**
     * Retorna o rótulo do campo.
     * 
     * @return String contendo o rótulo associado ao campo.
     */
    String getRotulo();

    /**
     * Obtém uma descrição que vai determinar uma formatação a ser aplicada ao campo
     * dependendo desta propriedade.
     * 
     * @return String representando a classe de formatação aplicada ao campo.
     */
    String getStyleClass();

    /**
     * Obtém uma descrição que vai determinar uma formatação a ser aplicada ao campo caso
     * seja um iceInputText dependendo desta propriedade.
     * 
     * @return String representando a classe de formatação aplicada ao campo.
     */
    String getStyleInputText();

    /**
     * Obtém uma descrição que vai determinar uma formatação a ser aplicada ao campo caso
     * seja um iceInputTextArea dependendo desta propriedade.
     * 
     * @return String representando a classe de formatação aplicada ao campo.
     */
    String getStyleInputTextArea();

    /**
     * Retorna a lista de sugestões do campo de LOV com autocompletar.
     */
    List<SelectItem> getSugestoesLov();

    /**
     * Obtém o tamanho do campo.
     * 
     * @return Integer contendo o tamanho do campo
     */
    Integer getTamanho();

    /**
     * Obtém o tamanho do campo, em pixels.
     * 
     * @return Integer contendo o tamanho do campo, em pixels.
     */
    Integer getTamanhoEmPixels();

    /**
     * Retorna o valor do campo.
     * 
     * @return Object contendo o valor do campo
     */
    Object getValor();

    /**
     * Retorna o valor corrente do campo no formato texto.
     * 
     * @return String contendo o valor corrente do campo.
     */
    String getValorString();

    /**
     * Obtém o tamanho do valor corrente em carateres.
     * 
     * @return Long tamanho do valor corrente em carateres.
     */
    Long getValueLength();

    /**
     * Verifica se o campo possui autocompletar.
     * 
     * @return True para o caso de possuir auto completar ou False para o caso contrário.
     */
    boolean isAutoComplete();

    /**
     * Verifica se um campo é do tipo BigDecimal (com casas decimais).
     * 
     * @return true caso o campo seja numerico ou false se não o for.
     */
    boolean isBigDecimal();

    /**
     * Verifica se um campo é do tipo Data.
     * 
     * @return true caso a fonte de dados seja uma data ou false se não o for.
     */
    boolean isDate();

    /**
     * Verifica se um campo é do tipo Data e hora.
     * 
     * @return true caso a fonte de dados seja uma data e hora ou false se não o for.
     */
    boolean isDateTime();

    /**
     * Informa se este campo está editável ou não
     * 
     * @return Verdadeiro caso o campo seja editável (para a execução atual) ou Falso caso
     *         o campo não seja editável
     */
    boolean isEditavel();

    /**
     * Verifica se um campo é do tipo numérico (somente número inteiro).
     * 
     * @return true caso o campo seja numérico ou false se não o for
     */
    boolean isInteger();

    /**
     * Método que retorna se o campo é do tipo Long (inteiro longo).
     * 
     * @return Verdadeiro caso o campo seja Long ou Falso caso contrário
     */
    boolean isLong();

    /**
     * Método de verificação se um campo de texto é uma fonte de opções tipo combo.
     * 
     * @return true caso o campo seja uma opção tipo combo. false caso não seja.
     */
    boolean isLovComboBox();

    /**
     * Método de verificação se um campo de texto é uma fonte de opções tipo multiplas
     * seleções.
     * 
     * @return true caso o campo seja uma opção tipo multiplas seleções. false caso não
     *         seja.
     */
    boolean isLovMultiSelect();

    /**
     * Método de verificação se um campo de texto é uma fonte de opções tipo popup. O campo
     * deve ser um LOV e, nao pode ser um campo do tipo retorno de LOV, no caso de ser um
     * retorno de LOV, este campo ira apenas receber o retorno do popup.
     * 
     * @return true caso o campo seja uma opção tipo popup. false caso não seja.
     */
    boolean isLovPopup();

    /**
     * Método que retorna se o campo é um dos tipos numéricos
     * 
     * @return Verdadeiro caso o campo seja numérico ou Falso caso contrário
     */
    boolean isNumber();

    /**
     * Informa se o campo em questão será utilizado para apresentar um valor após a
     * pesquisa de um LOV.
     * 
     * @return True para o caso de ser um campo de exibição da pesquisa LOV ou False caso
     *         seja um campo gatilho LOV
     */
    boolean isRetornoLov();

    /**
     * Verifica se um campo é do tipo Textual.
     * 
     * @return true caso a fonte de dados seja textual ou false se não o for
     */
    boolean isString();

    /**
     * Verifica se o campo possui um método/classe associado através da propriedade
     * LISTENER.
     * 
     * @return true caso o método/classe LISTENER esteja definido para o campo.
     */
    boolean isSubmit();

    /**
     * Verifica se os campos dever ser apresentados de forma estendida. Usualmente quando
     * o tamanho do campo excede e há linhas maiores que uma. O que identifica o
     * textArea é o campo.getMaxLinhas() > 1.
     * 
     * @return true caso a fonte de dados sera apresentada de forma estendida ou false se
     *         no o for.
     */
    boolean isTextArea();

    /**
     * Retorna a propriedade que controla se o campo está visivel ou não.
     * 
     * @return Verdadeiro caso o campo esteja visível ou Falso caso contrário.
     */
    boolean isVisivel();

    /**
     * Evento executado durante a alteração do valor atual, informado sobre o componente
     * textField.
     * 
     * @param evento
     *            Objeto contendo o evento corrente do campo LOV.
     */
    void lovValueChangeListener(TextChangeEvent evento);

    /**
     * Evento disparado ao clicar no botão de abertura da SubPágina de LOV.
     */
    void openLovSubPage();

    /**
     * Setta o valor do campo.
     * 
     * @param pObject
     *            Valor recuperado do campo segundo o mapa de dados associado.
     */
    void setValor(Object pObject);

    /**
     * Seta o valor do campo corrente do usuário como válido ou inválido.
     * 
     * @param valorCorrenteInvalido
     *            Objeto indicando se o campo corrente esta válido ou não segundo as
     *            validações de configuração.
     */
    void setValorCorrenteInvalido(Boolean valorCorrenteInvalido);

    /**
     * Setta o valor do campo a partir de sua representação em texto.
     * 
     * @param pString
     *            valor do campo no formato texto.
     */
    void setValorString(String pString);

    /**
     * Evento executado após a alteração do valor atual, informado sobre o componente
     * textField.
     * 
     * @param evento
     *            para o campo alterado.
     */
    void valorAlterado(ValueChangeEvent evento);

}
