package br.com.eldavo.framework.commons.data;

import java.sql.Timestamp;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.GregorianCalendar;
import java.util.TimeZone;

/**
 *
 *	Extensão da classe {@link Timestamp} para permitir a manipulação
 * de hora, minutos e segundos e posteriormente a formatação da data.
 *
 */
public class FormatedTimestamp extends Timestamp {

	private static final long serialVersionUID = 6188303553630609917L;

	/**
	 * Constructors without a TimeZone use this zone, so the day, hour and formatted output depend
	 * on it and not on the JVM default.
	 */
	private final static String DEFAULT_TIMEZONE_ID = "America/Sao_Paulo";

	/**
	 * Holds this instance's field view. getFormatedDate, getTimeString, getQTDSemanasMes, set and
	 * toEndOfDay read or change it directly rather than recomputing from getTime().
	 */
	private final GregorianCalendar calendar;

	public static enum DateFieldEnum {

		/**
		 * Calendar.MONTH is zero-based. get and set convert it to 1–12, but add passes the amount
		 * unchanged because it is a count of months.
		 */
		DAY(Calendar.DAY_OF_MONTH),
		MONTH(Calendar.MONTH),
		YEAR(Calendar.YEAR),
		HOUR(Calendar.HOUR_OF_DAY),
		MINUTE(Calendar.MINUTE),
		SECOND(Calendar.SECOND),
		DAY_OF_WEEK(Calendar.DAY_OF_WEEK),
		DAY_OF_WEEK_IN_MONTH(Calendar.DAY_OF_WEEK_IN_MONTH);

		private int field;

		private DateFieldEnum(int pField) {
			this.field = pField;
		}

		/**
		 * @return o campo interno de data {@link Calendar}.
		 */
		public int getField() {
			return this.field;
		}

	}

	/**
	 * getFormatedDate compares these type numbers, so each constant needs a distinct type.
	 */
	public static enum DateFormatEnum {
		BrazilianDateFormat(0),
		AmericanDateFormat(1),
		InternationalDateFormat(2);

		private int type;

		private DateFormatEnum(int pType) {
			this.type = pType;
		}

		/**
		 * @return o tipo de formatação de data.
		 */
		public int getType() {
			return this.type;
		}
	}

	/**
	 * Recebe por parametro valores individuais de dia,mes, e ano e retorna uma data
	 * válida caso todos os valores sejam válidos. Se o valor de quaisquer um dos
	 * parametros for inválido o método lançará uma exceção do tipo {@link ParseException}.
	 *
	 * @param pDia - dia do mês contendo o intervalo "31,30,29,28".
	 * @param pMes - mês contendo o intervalo "1,2,3,4,5,6,7,8,9,10,11,12".
	 * @param pAno - ano contendo o intervalo "20XX,19XX,18XX,........(vai para trás.)".
	 * @return <code>Date</code> válida conforme paramentos recebidos.
	 * @throws <code>ParseException</code> caso algum dia dos parametros seja inválido.
	 */
	private static Date dateFromFields(Integer pDia, Integer pMes, Integer pAno) throws ParseException {
		// With leniency off, parse throws ParseException for values like 31/02 instead of rolling
		// them into March.
		SimpleDateFormat format = new SimpleDateFormat("dd/MM/yyyy");
		format.setLenient(false);

		String data = "";
		// The arguments are unboxed here, so a null day or month throws NullPointerException
		// before parsing.
		if(pDia < 10) {
			data +=  "0" + pDia + "/";
		} else {
			data += pDia + "/" ;
		}

		if(pMes < 10) {
			data +=  "0" + pMes + "/";
		} else {

			data += pMes + "/";
		}

		data += pAno;

		// SimpleDateFormat uses the JVM default time zone, so the result is midnight in that zone,
		// not in DEFAULT_TIMEZONE_ID.
		return format.parse(data);
	}

	/**
	 * @param dataInicial - data de inicio do cálculo.
	 * @param dataFinal - data final do cálculo.
	 *
	 * @return diferença em dias do intervalo de datas especificado.
	 */
	public static double diferencaEmDias(FormatedTimestamp dataInicial, FormatedTimestamp dataFinal) {

		double result = 0;

		long diferenca = dataFinal.getTime() - dataInicial.getTime();

		// Long division truncates toward zero before widening. For 36h30m (131,400,000 ms) this
		// gives 1 day plus 12/24, so 1.5; the 30 minutes are dropped.
		double diferencaEmDias = ((diferenca / 1000 / 60 / 60 / 24));

		// Only whole remaining hours count, and a negative span gives negative parts: -36h gives
		// -1 + -12/24 = -1.5.
		long horasRestantes = ((diferenca / 1000 / 60 / 60) % 24);

		result = diferencaEmDias + (horasRestantes / 24.0);

		return result;
	}

	/**
	 * @param dataInicial - data de inicio do cálculo.
	 * @param dataFinal - data final do cálculo.
	 *
	 * @return diferença em horas do intervalo de datas especificado.
	 */
	public static double diferencaEmHoras(FormatedTimestamp dataInicial, FormatedTimestamp dataFinal) {

		double result = 0;

		long diferenca = dataFinal.getTime() - dataInicial.getTime();

		// For 90m30s this gives 1 + 30/60 = 1.5. Leftover seconds are dropped and negative spans
		// truncate toward zero.
		long diferencaEmHoras = diferenca / 1000 / 60 / 60;

		long minutosRestantes = ((diferenca / 1000 / 60) % 60);

		double horasRestantes = (minutosRestantes / 60.0);

		result = diferencaEmHoras + horasRestantes;

		return result;
	}

	/**
	 * @param dataInicial - data de inicio do cálculo.
	 * @param dataFinal - data final do cálculo.
	 *
	 * @return diferença em minutos do intervalo de datas especificado.
	 */
	public static double diferencaEmMinutos(FormatedTimestamp dataInicial, FormatedTimestamp dataFinal) {

		double result = 0;

		long diferenca = dataFinal.getTime() - dataInicial.getTime();

		// Whole minutes are computed in long arithmetic first. For 2m30.9s the result is 2 + 30/60
		// = 2.5 and the 0.9 s is lost.
		double diferencaEmMinutos = diferenca / 1000 / 60;

		long segundosRestantes = (diferenca / 1000) % 60;

		result = diferencaEmMinutos + (segundosRestantes / 60.0);

		return result;
	}

	/**
	 * @param dataInicial - data de inicio do cálculo.
	 * @param dataFinal - data final do cálculo.
	 *
	 * @return diferença em segundos inteiros do intervalo de datas especificado.
	 */
	public static long diferencaEmSegundos(FormatedTimestamp dataInicial, FormatedTimestamp dataFinal) {

		long result = 0l;

		long diferenca = dataFinal.getTime() - dataInicial.getTime();

		// Truncates toward zero, so 1999 ms gives 1 and -1999 ms gives -1.
		result = (diferenca / 1000);

		return result;
	}

	/**
	 * @param pDataInicial - data de início.
	 * @param pDataFinal - data final.
	 *
	 * @return difença entre a hora inicial e final no formato hh:mm:ss.
	 *
	 * @throws <code>IllegalArgumentException</code> caso a data inicial
	 * for maior que a final.
	 */
	public static String diferencaHorario(Timestamp pDataInicial, Timestamp pDataFinal) {

		// Timestamp.compareTo also compares nanos. Equal instants are accepted and give
		// "00:00:00".
		if(pDataInicial.compareTo(pDataFinal) > 0) {
			StringBuilder msg = new StringBuilder("ERRO: A data inicial (");
			msg.append(new FormatedTimestamp(pDataInicial).getFormatedDate(DateFormatEnum.BrazilianDateFormat, true));
			msg.append(") é maior do que a data final (");
			msg.append(new FormatedTimestamp(pDataFinal).getFormatedDate(DateFormatEnum.BrazilianDateFormat, true));
			msg.append(").");
			throw new IllegalArgumentException(msg.toString());
		}

		FormatedTimestamp dtInicio = new FormatedTimestamp(pDataInicial);
		FormatedTimestamp dtFim = new FormatedTimestamp(pDataFinal);

		// Hours are the total span and are not wrapped at 24, so 26 hours prints as "26".
		double difHoras = diferencaEmHoras(dtInicio, dtFim);
		// The fractional parts are discarded at each level. For 3723 s, difHoras is 1.03 (1 h),
		// difMinutos is 62.05 - 60 = 2.05 (2 min), and difSegundos is 3723 - 120 - 3600 = 3,
		// giving "01:02:03".
		double difMinutos = diferencaEmMinutos(dtInicio, dtFim)	- new Double(difHoras).intValue() * 60;
		long difSegundos = diferencaEmSegundos(dtInicio, dtFim) - new Double(difMinutos).intValue() * 60 - new Double(difHoras).intValue() * 60 * 60 ;

		String strHora = DataUtil.lPad(
				String.valueOf(new Double(difHoras).intValue()),
				2,
				'0'
		);

		String strMinuto = DataUtil.lPad(
				String.valueOf(new Double(difMinutos).intValue()),
				2,
				'0'
		);

		String strSegundo = DataUtil.lPad(
				String.valueOf(difSegundos),
				2,
				'0'
		);

		StringBuilder retorno = new StringBuilder(strHora);
		retorno.append(":");
		retorno.append(strMinuto);
		retorno.append(":");
		retorno.append(strSegundo);

		return retorno.toString();
	}

	/**
	 * Formata uma data em {@link String} no padrão inválido
	 *
	 * "dd/MM/yyyy" para um data em {@link String} no padrão válido
	 * "yyyy-MM-dd".
	 *
	 *
	 * @param data no formato "dd/mm/yyyy".
	 * @return uma data em {@link String} no qual o {@link Timestamp} entenda.
	 */
	private static String formatStrDate(String date) {
		// Fixed positions assume "dd/MM/yyyy", so "25/12/2020" becomes "2020-12-25". Input shorter
		// than 10 characters yields "".
		String retornoDate = "";
		if (date.length() >= 10) {
			String year = date.substring(6, 10);
			String month = date.substring(3, 5);
			String day = date.substring(0, 2);
			retornoDate = year + "-" + month + "-" + day;
		}
		return retornoDate;
	}

	/**
	 * Gera uma nova {@link FormatedTimestamp} atraves dos parâmetros
	 * dia, mês e ano. Caso algum deles seja inválido, será lançado um exceção
	 * <code>ParseException</code>
	 *
	 * @param pDia - dia do mês contendo o intervalo "31,30,29,28".
	 * @param pMes - mês contendo o intervalo "1,2,3,4,5,6,7,8,9,10,11,12".
	 * @param pAno - ano contendo o intervalo "20XX,19XX,18XX,........(vai para trás.)".
	 * @return nova data.
	 * @throws <code>ParseException</code> caso algum dia dos parametros seja inválido.
	 */
	public static FormatedTimestamp valueOf(int pDia, int pMes, int pAno) throws ParseException {
		return new FormatedTimestamp(dateFromFields(pDia, pMes, pAno));
	}

	/**
	 * Gera uma nova {@link FormatedTimestamp} com base em uma data em {@link String}
	 * no padrão "dd/MM/yyyy".
	 *
	 * @param pStrDate - data em {@link String} no padrão "dd/MM/yyyy".
	 * @return nova data no formato de data {@link FormatedTimestamp}.
	 */
	public static FormatedTimestamp valueOf(String pStrDate) {
		return valueOf(pStrDate, true);
	}

	/**
	 *
	 * Gera uma nova {@link FormatedTimestamp} com base em uma data em {@link String}
	 * no padrão "dd/MM/yyyy", com a leniencia conforme o parâmetro
	 * <code>pLenient</code>.
	 *
	 * @param pStrDate - data em {@link String} no padrão "dd/MM/yyyy".
	 * @param pLenient - leniencia para cálculos realizados no calendário.
	 * @return nova data no formato de data {@link FormatedTimestamp}.
	 */
	public static FormatedTimestamp valueOf(String pStrDate, boolean pLenient) {
		String dataTratada = pStrDate;

		// Exactly 10 characters gets a midnight suffix. Between 11 and 20 characters the text
		// after position 10 is replaced by midnight. Input of 21 or more characters, such as
		// "25/12/2020 13:45:30.5", keeps its own time.
		if (dataTratada.trim().length() == 10) {
			dataTratada = dataTratada + " 00:00:00.0";
		} else if (dataTratada.trim().length() > 10 && dataTratada.trim().length() < 21) {
			dataTratada = dataTratada.substring(0, 10) + " 00:00:00.0";
		}

		// A slash marks "dd/MM/yyyy". Only the first 10 characters are reordered and the time
		// suffix is kept from index 10.
		if (dataTratada.indexOf('/') > -1) {
			dataTratada = formatStrDate(dataTratada) + dataTratada.substring(10, dataTratada.length());
		}

		// Timestamp.valueOf throws IllegalArgumentException unless the text is "yyyy-[m]m-[d]d
		// hh:mm:ss[.f...]". It reads the text in the JVM default zone.
		return new FormatedTimestamp(Timestamp.valueOf(dataTratada), pLenient);

	}

	/**
	 * Cria uma nova {@link FormatedTimestamp} apartir da data atual
	 * e leniencia definida por padrão como verdadeira.
	 *
	 * Será afetado somente aos campos existentes na data
	 * {@link #FormatedTimestamp()}, não existirá reflexão
	 * sobre demais campos.
	 *
	 * @see FormatedTimestamp#FormatedTimestamp(long, boolean, TimeZone)
	 */
	public FormatedTimestamp() {
		this(true);
	}

	/**
	 * Cria uma nova {@link FormatedTimestamp} apartir da data atual
	 * e leniencia definida por padrão como verdadeira ou falsa
	 * conforme valor do parâmetro <code>pLenient</code>.
	 *
	 * Será afetado somente aos campos existentes na data
	 * {@link #FormatedTimestamp()}, não existirá reflexão
	 * sobre demais campos.
	 *
	 * @see FormatedTimestamp#FormatedTimestamp(long, boolean, TimeZone)
	 */
	public FormatedTimestamp(boolean pLenient) {
		this(new Date(), pLenient);
	}

	/**
	 * Cria uma nova instância da {@link FormatedTimestamp}
	 * através dos mill segundos da data para o timezone padrão
	 * e leniencia definida por padrão como verdadeira.
	 *
	 * Será afetado somente aos campos existentes na data
	 * {@link #FormatedTimestamp(long)}, não existirá reflexão
	 * sobre demais campos.
	 *
	 * @param pDate - data base para que os faltantes referentes
	 * a hora sejam retornados inclusive os seus respectivos valores.
	 *
	 * @see {@link Timestamp#getTime()}
	 */
	public FormatedTimestamp(Date pDate) {
		this(pDate, true, TimeZone.getTimeZone(DEFAULT_TIMEZONE_ID));
	}

	/**
	 * Cria uma nova instância da {@link FormatedTimestamp}
	 * através dos mill segundos da data para o timezone padrão
	 * e leniencia conforme valor do parâmetro <code>pLenient</code>.
	 *
	 * Será afetado somente aos campos existentes na data
	 * {@link #FormatedTimestamp(long, boolean)}, não existirá reflexão
	 * sobre demais campos.
	 *
	 * @param pDate - data base para que os faltantes referentes
	 * a hora sejam retornados inclusive os seus respectivos valores.
	 * @param pLenient - leniencia para cálculos realizados
	 * no calendário.
	 *
	 * @see FormatedTimestamp#FormatedTimestamp(Date, boolean, TimeZone)
	 */
	public FormatedTimestamp(Date pDate, boolean pLenient) {
		this(pDate.getTime(), pLenient, TimeZone.getTimeZone(DEFAULT_TIMEZONE_ID));
	}

	/**
	 * Cria uma nova instância da {@link FormatedTimestamp}
	 * através dos mill segundos da data para o timezone passado
	 * por parâmetro pode tambem ser configurado sua leniencia
	 * no qual é padrão true.
	 *
	 * Será afetado somente aos campos existentes na data
	 * {@link #FormatedTimestamp(long, boolean, TimeZone)}, não existirá reflexão
	 * sobre demais campos.
	 *
	 * @param pDate - data base para que os faltantes referentes
	 * a hora sejam retornados inclusive os seus respectivos valores.
	 * @param pLenient - leniencia para cálculos realizados
	 * no calendário.
	 * @param pTimeZone - o TimeZone para conversão
	 *
	 * @see FormatedTimestamp#FormatedTimestamp(long, boolean, TimeZone)
	 */
	public FormatedTimestamp(Date pDate, boolean pLenient, TimeZone pTimeZone) {
		this(pDate.getTime(), pLenient, pTimeZone);
	}

	/**
	 * Cria uma nova instância da {@link FormatedTimestamp}
	 * através dos mill segundos da data para o timezone passado
	 * por parâmetro e com a leniencia padrão true.
	 *
	 * Será afetado somente aos campos existentes na data
	 * {@link #FormatedTimestamp(long, TimeZone)}, não existirá reflexão
	 * sobre demais campos.
	 *
	 * @param pDate - data base para que os faltantes referentes
	 * a hora sejam retornados inclusive os seus respectivos valores.
	 * @param pTimeZone - o TimeZone para conversão.
	 *
	 * @see FormatedTimestamp#FormatedTimestamp(long, boolean, TimeZone)
	 */
	public FormatedTimestamp(Date pDate, TimeZone pTimeZone) {
		this(pDate, true, pTimeZone);
	}

	/**
	 * @see Timestamp#Timestamp(long)
	 */
	public FormatedTimestamp(long pTime) {
		this(pTime, true, TimeZone.getTimeZone(DEFAULT_TIMEZONE_ID));
	}

	/**
	 * @see Timestamp#Timestamp(long)
	 */
	public FormatedTimestamp(long pTime, boolean pLenient) {
		this(pTime, pLenient, TimeZone.getTimeZone(DEFAULT_TIMEZONE_ID));
	}

	/**
	 * Cria uma nova instância da {@link FormatedTimestamp}
	 * através dos mill segundos da data, com leniencia pré-definida
	 * e o timezone conforme valor do parâmetro <code>pTimeZone</code>.
	 *
	 *
	 * Será afetado somente aos campos existentes na data
	 * {@link #FormatedTimestamp(long)}, não existirá reflexão
	 * sobre demais campos.
	 *
	 * @param pTime - a entrada da data em mill segundos.
	 * @param pLenient - leniencia para cálculos realizados
	 * no calendário.
	 * @param pTimeZone - o TimeZone para conversão.
	 *
	 * @see Timestamp#Timestamp(long)
	 */
	public FormatedTimestamp(long pTime, boolean pLenient, TimeZone pTimeZone) {
		// All other constructors end here, so this is the only place the calendar is created and
		// bound to the instant.
		super(pTime);

		this.calendar = newGregorianCalendar(pLenient, pTimeZone);
		calendar.setLenient(pLenient);
		// The round trip through the calendar leaves the millisecond value unchanged.
		calendar.setTimeInMillis(getTime());
		setTime(calendar.getTimeInMillis());
	}

	/**
	 * @see FormatedTimestamp#FormatedTimestamp(long, boolean, TimeZone)
	 */
	public FormatedTimestamp(long pTime, TimeZone pTimeZone) {
		this(pTime, true, pTimeZone);
	}

	/**
	 * @see FormatedTimestamp#FormatedTimestamp(String, boolean)
	 */
	public FormatedTimestamp(String pStrDate) {
		this(pStrDate, true);
	}

	/**
	 *
	 * Cria nova instância a partir da String de data
	 * passada por parâmetro.
	 *
	 * Esse construtor possibilita a inclusão da leniencia caso o valor
	 * do parâmetro <code>pLenient</code> seja "true" ou em "false".
	 *
	 * @see Timestamp#Timestamp(long)
	 *
	 */
	public FormatedTimestamp(String pStrDate, boolean pLenient) {
		// Parsing always goes through valueOf with leniency true. pLenient only affects the
		// calendar of the new instance.
		this(valueOf(pStrDate).getTime(), pLenient);
	}

	/**
	 * Adiciona conforme parâmetro fornecido <code>pFieldEnum</code>
	 * a quantidade informada por <code>pQtd</code>.
	 *
	 * Será afetado somente o campo existente na data
	 * {@link #add(int, DateFieldEnum)}, não existirá reflexão
	 * sobre demais campos.
	 *
	 * Entretanto para configurar os demais é possível através
	 * do método {@link #set(DateFieldEnum, int)}.
	 *
	 * @param pQtd - Quantidade a ser adicionada.
	 * @param pFieldEnum - {@link DateFieldEnum} campo a ser definido.
	 * @return nova data com a quantidade adicionada.
	 */
	public FormatedTimestamp add(int pQtd, DateFieldEnum pFieldEnum) {

		// A fresh calendar leaves this instance unchanged. The result is built with the default
		// zone and leniency true, whatever this instance uses.
		GregorianCalendar localCalendar = newGregorianCalendar(calendar.isLenient(),
				calendar.getTimeZone());

		localCalendar.setTimeInMillis(getTime());
		// Calendar.add carries overflow into larger fields and clamps the day. One MONTH added to
		// January 31 gives the last day of February.
		localCalendar.add(pFieldEnum.getField(), pQtd);

		return new FormatedTimestamp(localCalendar.getTime());
	}

	/**
	 * Obtém qualquer campo conforme parâmetro fornecido <code>pFieldEnum</code>.
	 *
	 * @param pFieldEnum - {@link DateFieldEnum} campo a ser recuperado
	 *
	 * @return valor requerido.
	 */
	public int get(DateFieldEnum pFieldEnum) {

		// This reads getTime() rather than the shared calendar, so it follows every setTime call.
		GregorianCalendar localCalendar = newGregorianCalendar(calendar.isLenient(),
				calendar.getTimeZone());

		localCalendar.setTimeInMillis(getTime());

		int dataRetorno;
		if (DateFieldEnum.MONTH.equals(pFieldEnum))
			dataRetorno = localCalendar.get(pFieldEnum.getField()) + 1;
		else
			dataRetorno = localCalendar.get(pFieldEnum.getField());

		return dataRetorno;
	}

	/**
	 *
	 * @return A primeira data do mês.
	 */
	public FormatedTimestamp getFirstDateOfMonth() {

		GregorianCalendar localCalendar = newGregorianCalendar(calendar.isLenient(),
				calendar.getTimeZone());

		localCalendar.setTimeInMillis(getTime());
		// Only the day changes. The time of day is kept, and the result uses the default zone and
		// leniency.
		localCalendar.set(Calendar.DAY_OF_MONTH, localCalendar.getActualMinimum(Calendar.DAY_OF_MONTH));

		return new FormatedTimestamp(localCalendar.getTime());
	}

	/**
	 *
	 * @return A primeira data da semana, relativo á data inicial.
	 */
	public FormatedTimestamp getFirstDateOfWeek() {
		GregorianCalendar localCalendar = newGregorianCalendar(calendar.isLenient(),
				calendar.getTimeZone());

	    localCalendar.setTimeInMillis(getTime());
	    localCalendar.set(Calendar.DAY_OF_WEEK, localCalendar.getActualMinimum(Calendar.DAY_OF_WEEK));

	    return new FormatedTimestamp(localCalendar.getTime());

	}

	/**
	 *
	 * @return O primeiro dia do mês.
	 */
	public int getFirstDayOfMonth() {

		GregorianCalendar localCalendar = newGregorianCalendar(calendar.isLenient(),
				calendar.getTimeZone());

		localCalendar.setTimeInMillis(getTime());

		// For a GregorianCalendar the minimum day of month is 1 for every date.
		return localCalendar.getActualMinimum(Calendar.DAY_OF_MONTH);
	}

	/**
	 *
	 * @return O primeiro dia da semana, relativo á data inicial.
	 */
	public int getFirstDayOfWeek() {
		GregorianCalendar localCalendar = newGregorianCalendar(calendar.isLenient(),
				calendar.getTimeZone());

		localCalendar.setTimeInMillis(getTime());

		// The minimum DAY_OF_WEEK is Calendar.SUNDAY (1) for every date, regardless of locale.
		return localCalendar.getActualMinimum(Calendar.DAY_OF_WEEK);
	}

	/**
	 * Obtém a data formatada conforme parâmetro fornecido
	 * <code>pFormat</code>.
	 *
	 * @param pFormat - formato da data (brasileiro, americano ou internacional).
	 * @return data formatada e sem a hora.
	 */
	public String getFormatedDate(DateFormatEnum pFormat) {
		return getFormatedDate(pFormat, false);
	}

	/**
	 * Obtém a data formatada conforme parâmetro fornecido
	 * <code>pFormat</code>, e permite especificar se existe
	 * ou não a incuão de mostas dados sobre a hora, minuto(opcional)
	 * e segundo(opcional).
	 *
	 * @param pFormat - formato da data (brasileiro, americano ou internacional).
	 * @param pWithHour - se verdadeiro será formatado a data até a hora.
	 *
	 * @return data formatada e caso pWithHour seja true, incluso a hora.
	 */
	public String getFormatedDate(DateFormatEnum pFormat, boolean pWithHour) {
		return getFormatedDate(pFormat, pWithHour, true);
	}

	/**
	 * Obtém a data formatada conforme parâmetro fornecido
	 * <code>pFormat</code>, e permite especificar se existe
	 * ou não a incuão de mostas dados sobre a hora, minuto(opcional)
	 * e segundo(opcional).
	 *
	 * @param pFormat - formato da data (brasileiro, americano ou internacional).
	 * @param pWithHour - se verdadeiro será formatado a data até a hora.
	 * @param pMilliSecond - se verdadeiro inclui os milissegundos.
	 *
	 * @return data formatada e caso pWithHour seja true, incluso a hora.
	 */
	public String getFormatedDate(DateFormatEnum pFormat, boolean pWithHour, boolean pMilliSecond) {

		String retorno = null;

		// All three formats are covered, so retorno is never null on return.
		if (pFormat.getType() == DateFormatEnum.BrazilianDateFormat.getType()) {
			retorno = String.valueOf
					(DataUtil.lPad(String.valueOf(calendar.get(Calendar.DAY_OF_MONTH)) ,2,'0') +
					"/" + DataUtil.lPad(String.valueOf(calendar.get(Calendar.MONTH) + 1) ,2,'0') + "/" +
					calendar.get(Calendar.YEAR));
		} else if (pFormat.getType() == DateFormatEnum.AmericanDateFormat.getType()) {

			retorno = String.valueOf(
					DataUtil.lPad(String.valueOf(calendar.get(Calendar.MONTH) + 1) ,2,'0') +
					"/" + DataUtil.lPad(String.valueOf(calendar.get(Calendar.DAY_OF_MONTH)) ,2,'0') + "/" +
					calendar.get(Calendar.YEAR));

		} else if (pFormat.getType() == DateFormatEnum.InternationalDateFormat.getType()) {
			retorno =  String.valueOf(
					calendar.get(Calendar.YEAR) + "-" +
					DataUtil.lPad(String.valueOf(calendar.get(Calendar.MONTH) + 1) ,2,'0') +
					"-" + DataUtil.lPad(String.valueOf(calendar.get(Calendar.DAY_OF_MONTH)) ,2,'0'));
		}

		if(pWithHour) {

			// The time part is added only when hour, minute or second is non-zero. Exactly
			// midnight prints only the date even when pWithHour is true.
			if(calendar.get(Calendar.HOUR_OF_DAY) > 0 || calendar.get(Calendar.MINUTE) > 0
					|| calendar.get(Calendar.SECOND) > 0) {
				if(pMilliSecond) {
					// Milliseconds are not padded, so 5 ms prints as ".5".
					retorno += " " + DataUtil.lPad(String.valueOf(calendar.get(Calendar.HOUR_OF_DAY)) ,2,'0') +
								":" + DataUtil.lPad(String.valueOf(calendar.get(Calendar.MINUTE)) ,2,'0') +
								":" + DataUtil.lPad(String.valueOf(calendar.get(Calendar.SECOND)) ,2,'0') +
								"." + calendar.get(Calendar.MILLISECOND);
				} else {
					retorno += " " + DataUtil.lPad(String.valueOf(calendar.get(Calendar.HOUR_OF_DAY)) ,2,'0') +
							":" + DataUtil.lPad(String.valueOf(calendar.get(Calendar.MINUTE)) ,2,'0') +
							":" + DataUtil.lPad(String.valueOf(calendar.get(Calendar.SECOND)) ,2,'0');
				}
			}
		}

		return retorno;
	}

	/**
	 *
	 * @return A última data do mês.
	 */
	public FormatedTimestamp getLastDateOfMonth() {

		GregorianCalendar localCalendar = newGregorianCalendar(calendar.isLenient(),
				calendar.getTimeZone());

		localCalendar.setTimeInMillis(getTime());
		localCalendar.set(Calendar.DAY_OF_MONTH, localCalendar.getActualMaximum(Calendar.DAY_OF_MONTH));

		return new FormatedTimestamp(localCalendar.getTime());
	}

	/**
	 *
	 * @return A última data da semana.
	 */
	public FormatedTimestamp getLastDateOfWeek() {
		GregorianCalendar localCalendar = newGregorianCalendar(calendar.isLenient(),
				calendar.getTimeZone());

		localCalendar.setTimeInMillis(getTime());
	    // Which week is meant depends on the default locale's first day of
	    // week, and the time of day is kept.
	    localCalendar.set(Calendar.DAY_OF_WEEK, Calendar.SATURDAY);

	    return new FormatedTimestamp(localCalendar.getTime());
	}

	/**
	 *
	 * @return O último dia do mês.
	 */
	public int getLastDayOfMonth() {

		GregorianCalendar localCalendar = newGregorianCalendar(calendar.isLenient(),
				calendar.getTimeZone());

		localCalendar.setTimeInMillis(getTime());

		return localCalendar.getActualMaximum(Calendar.DAY_OF_MONTH);
	}

	/**
	 *
	 * @return O último dia da semana, de acordo com a data base.
	 */
	public int getLastDayOfWeek() {
		GregorianCalendar localCalendar = newGregorianCalendar(calendar.isLenient(),
				calendar.getTimeZone());

		localCalendar.setTimeInMillis(getTime());

		// The maximum DAY_OF_WEEK is Calendar.SATURDAY (7) for every date.
		return localCalendar.getActualMaximum(Calendar.DAY_OF_WEEK);
	}

	/**
	 * Retorna uma nova data desconsiderando os campos da hora, minuto
	 * e segundos setando-os como zero.
	 *
	 * @return nova data cópia da original, garantindo integridade.
	 */
	public FormatedTimestamp getOnlyDate() {

		GregorianCalendar newCalendar = newGregorianCalendar(calendar.isLenient(),
				calendar.getTimeZone());

		newCalendar.setTimeInMillis(getTime());

		newCalendar.set(Calendar.HOUR, 0);
		newCalendar.set(Calendar.MINUTE, 0);
		newCalendar.set(Calendar.SECOND, 0);
		// HOUR_OF_DAY is set after HOUR so that the 24-hour field decides the result.
		newCalendar.set(Calendar.HOUR_OF_DAY, 0);
		newCalendar.set(Calendar. MILLISECOND, 0);

		// The result is built with the default zone and leniency, not this instance's.
		return new FormatedTimestamp(newCalendar.getTimeInMillis());
	}

	/**
	 *
	 * @return quantidade de semanas no mês.
	 */
	public int getQTDSemanasMes() {
		// The count depends on the default locale's first day of week and minimal days in the
		// first week.
		return calendar.getActualMaximum(java.util.Calendar.WEEK_OF_MONTH);
	}

	/**
	 * @return a hora atual no formato hh:mm:ss.
	 */
	public String getTimeString() {
		String hora;
		String minuto;
		String segundo;

		// Uses the 24-hour field of the shared calendar.
		if (calendar.get(Calendar.HOUR_OF_DAY) < 10) {
			hora = "0" + calendar.get(Calendar.HOUR_OF_DAY);
		} else {
			hora = String.valueOf(calendar.get(Calendar.HOUR_OF_DAY));
		}

		if (calendar.get(Calendar.MINUTE) < 10) {
			minuto = "0" + calendar.get(Calendar.MINUTE);
		} else {
			minuto = String.valueOf(calendar.get(Calendar.MINUTE));
		}

		if(calendar.get(Calendar.SECOND) < 10) {
			segundo = "0" + calendar.get(Calendar.SECOND);
		} else {
			segundo = String.valueOf(calendar.get(Calendar.SECOND));
		}

		return hora + ":" + minuto + ":" + segundo;
	}

	/**
	 * Retorna uma nova instância do objeto {@link GregorianCalendar},
	 * com as informações respectivas dos parâmetros fornecidos.
	 *
	 * @param pLenient - leniencia para cálculos realizados
	 * pelo novo {@link GregorianCalendar}.
	 * @param pTimeZone - o TimeZone para realização dos cálculos.
	 * @return retorno do novo {@link GregorianCalendar}.
	 */
	protected final GregorianCalendar newGregorianCalendar(boolean pLenient,
			TimeZone pTimeZone) {

		// This method is final because the constructor calls it, so a subclass cannot replace it
		// during construction.
		final GregorianCalendar localCalendar = new GregorianCalendar(pTimeZone);
		localCalendar.setLenient(pLenient);

		return localCalendar;
	}

	/**
	 * Define qualquer campo conforme parâmetro fornecido <code>pFieldEnum</code>.
	 *
	 * @param pFieldEnum - {@link DateFieldEnum} campo a ser definido.
	 * @param pValue - valor para respectivo campo.
	 */
	public void set(DateFieldEnum pFieldEnum, int pValue) {

		// MONTH takes 1–12 here. With leniency on, out-of-range values roll over, so DAY 32 in
		// January becomes February 1. With leniency off, getTimeInMillis throws
		// IllegalArgumentException.
		if (DateFieldEnum.MONTH.equals(pFieldEnum))
			calendar.set(pFieldEnum.getField(), pValue-1);
		else
			calendar.set(pFieldEnum.getField(), pValue);

		// Copies the calendar's new instant into the Timestamp millis, which also resets nanos to
		// the millisecond part.
		setTime(calendar.getTimeInMillis()); // para fim de precisão
	}

	/**
	 * Altera a hora para o início do dia
	 * 00:00:00 desconsiderando assim os mill segundos.
	 */
	public void toBeginningOfDay() {
		// The stored instant changes and the shared calendar is moved to it.
		setTime(getOnlyDate().getTime());
		calendar.setTimeInMillis(getTime());
	}

	/**
	 * Altera a hora para o final do dia
	 * 23:59:59 desconsiderando assim os mill segundos.
	 */
	public void toEndOfDay() {

		calendar.set(Calendar.HOUR_OF_DAY, 23);
		calendar.set(Calendar.MINUTE, 59);
		calendar.set(Calendar.SECOND, 59);
		// Milliseconds are zeroed, so the result is 23:59:59.000.
		calendar.set(Calendar.MILLISECOND, 0);

		setTime(calendar.getTimeInMillis()); // para fim de precisão
	}

	@Override
	public String toString() {

		int year = get(DateFieldEnum.YEAR);
		int month = get(DateFieldEnum.MONTH);
		int day = get(DateFieldEnum.DAY);
		int hour = get(DateFieldEnum.HOUR);
		int minute = get(DateFieldEnum.MINUTE);
		int second = get(DateFieldEnum.SECOND);
		// nanos holds the MILLISECOND field, not nanoseconds, and is printed unpadded, so 5 ms
		// prints ".5".
		int nanos = calendar.get(Calendar.MILLISECOND);
		String yearString = null;
		String monthString;
		String dayString;
		String hourString;
		String minuteString;
		String secondString;
		String nanosString;
		String zeros = "0000";
		StringBuffer timestampBuf;

		// Years below 1000 are padded to four digits, so 987 prints as "0987".
		if (year < 1000) {
			// Add leading zeros
			yearString = String.valueOf(year);
			yearString = zeros.substring(0, (4 - yearString.length())) +
			yearString;
		} else {
			yearString = String.valueOf(year);
		}

		if (month < 10) {
			monthString = "0" + month;
		} else {
			monthString = Integer.toString(month);
		}

		if (day < 10) {
			dayString = "0"+day;
		} else {
			dayString = Integer.toString(day);
		}

		if (hour < 10) {
			hourString = "0"+hour;
		} else {
			hourString = Integer.toString(hour);
		}

		if (minute < 10) {
			minuteString = "0"+minute;
		} else {
			minuteString = Integer.toString(minute);
		}

		if (second < 10) {
			secondString = "0"+second;
		} else {
			secondString = Integer.toString(second);
		}

		if (nanos == 0) {
			nanosString = "0";
		} else {
			nanosString = Integer.toString(nanos);
		}

		timestampBuf =  new StringBuffer();
		timestampBuf.append(yearString).append('-').append(monthString).
		append('-').append(dayString).append(' ').append(hourString).
		append(':').append(minuteString).append(':').
		append(secondString).append('.').append(nanosString);

		return (timestampBuf.toString());
	}
}
