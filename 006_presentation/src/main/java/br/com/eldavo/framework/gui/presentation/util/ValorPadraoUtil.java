package br.com.eldavo.framework.gui.presentation.util;

import br.com.eldavo.framework.commons.data.FormatedTimestamp;
import br.com.eldavo.framework.gui.to.TipoCampo;
import br.com.eldavo.framework.logger.Logger;

import java.util.Date;

/** Classe responsável por tratar o valor padrão de um campo. */
public class ValorPadraoUtil {

  /**
   * Logger para controle de eventos pertinentes a util de valor padrão.
   */
  private static Logger logger = Logger.getLogger(ValorPadraoUtil.class,
      "FRAMEWORK GUI-JSF");

  /** Constante para identificar o dia corrente. */
  public static final String DIA = "\\[DIA\\]";

  /** Constante para identificar o mês corrente. */
  public static final String MES = "\\[MES\\]";

  /** Constante para identificar o ano corrente. */
  public static final String ANO = "\\[ANO\\]";

  /** Constante para identificar a data corrente. */
  public static final String DATA = "\\[DATA\\]";

  /** Constante para identificar a data e hora corrente. */
  public static final String DATAHORA = "\\[DATA/HORA\\]";

  /** Constante para identificar o usuário corrente. */
  public static final String USUARIO = "\\[USUARIO\\]";

  /**
   * Método para recuperar o valor padrão de um campo.
   * 
   * @param pValorDefault valor padrão a ser tratado.
   * @param pCampo campo.
   * @return String retorna o valor padrão tratado.
   */
  public static String getValorPadrao(String pValorDefault, TipoCampo pCampo) {
    // Replaces the placeholders [DIA], [MES], [ANO], [DATA], [DATA/HORA] and [USUARIO] in the
    // default value. A null default value throws NullPointerException.
    if (logger.isDebugEnabled()) {
      StringBuilder logMsg = new StringBuilder();
      logMsg.append("Inicio do processo de captura do valor padrão.");
      logger.debug(logMsg);
    }
    String retorno = pValorDefault;

    // The date is read once so that every placeholder reflects the same instant.
    FormatedTimestamp data = new FormatedTimestamp(new Date());

    String dia = String.valueOf(data.get(FormatedTimestamp.DateFieldEnum.DAY));
    String mes = String.valueOf(data.get(FormatedTimestamp.DateFieldEnum.MONTH));

    // The constants are regular expressions with escaped brackets because replaceAll treats its
    // first argument as a pattern. A single-digit day or month is zero-padded, so 7 becomes "07".
    retorno = retorno.replaceAll(DIA, (dia.length() == 1) ? "0" + dia : dia);
    retorno = retorno.replaceAll(MES, (mes.length() == 1) ? "0" + mes : mes);
    retorno = retorno.replaceAll(ANO, String.valueOf(data
        .get(FormatedTimestamp.DateFieldEnum.YEAR)));

    // [DATA] cannot match inside [DATA/HORA] because its closing bracket is required, so these two
    // replacements do not interfere.
    retorno = retorno.replaceAll(DATA, data.getFormatedDate(
        FormatedTimestamp.DateFormatEnum.BrazilianDateFormat, false));

    // Fields of type String use a different formatting overload for date and time.
    if (TipoCampo.String.equals(pCampo)) {
      retorno = retorno.replaceAll(DATAHORA, data.getFormatedDate(
          FormatedTimestamp.DateFormatEnum.BrazilianDateFormat, true, false));
    } else {
      retorno = retorno.replaceAll(DATAHORA, data.getFormatedDate(
          FormatedTimestamp.DateFormatEnum.BrazilianDateFormat, true));
    }

    // Requires an active FacesContext, since getCurrentInstance returns null without one.
    retorno = retorno.replaceAll(USUARIO, SessionManager.getCurrentInstance()
        .getUsuario().getNome());
    if (logger.isDebugEnabled()) {
      StringBuilder logMsg = new StringBuilder();
      logMsg.append("Processo de captura do valor padrão executado com sucesso.");
      logger.debug(logMsg);
    }
    return retorno;
  }

  /**
   * Construtor padrão da classe ValorPadraoUtil.
   */
  private ValorPadraoUtil() {
    super();
  }

}
