package br.com.eldavo.framework.commons.data.test;

import br.com.eldavo.framework.commons.data.FormatedTimestamp;

import java.text.ParseException;
import java.util.Calendar;
import java.util.Date;
import java.util.TimeZone;

import org.hamcrest.core.IsEqual;
import org.junit.Assert;
import org.junit.Test;

/**
 * TestCase da classe FormatedTimestamp.
 * 
 */

public class FormatedTimestampTest {

    /**
     * Test método getOnlyDate deve manter o mesmo dia.
     */
    @Test
    public void test_getOnlyDate_deve_zerar_a_hora_e_manter_o_mesmo_dia() {
        FormatedTimestamp dataOrigem = new FormatedTimestamp();
        // getOnlyDate returns a value of its own, so no copy is needed. The assertions compare
        // only day, month and year.
        FormatedTimestamp dataSemHora = dataOrigem.getOnlyDate();

        Assert.assertThat(dataOrigem.get(FormatedTimestamp.DateFieldEnum.DAY),
                IsEqual.equalTo(dataSemHora.get(FormatedTimestamp.DateFieldEnum.DAY)));
        Assert.assertThat(dataOrigem.get(FormatedTimestamp.DateFieldEnum.MONTH),
                IsEqual.equalTo(dataSemHora.get(FormatedTimestamp.DateFieldEnum.MONTH)));
        Assert.assertThat(dataOrigem.get(FormatedTimestamp.DateFieldEnum.YEAR),
                IsEqual.equalTo(dataSemHora.get(FormatedTimestamp.DateFieldEnum.YEAR)));
    }

    /**
     * Test método getTimeString deve retornar a hora no formato
     * "HH:mm:ss" corretamente, considerando o TimeZone passado como parâmetro
     * (GMT+8).
     */
    @Test
    public void test_getTimeString_deve_retornar_hora_com_GMT_mais_8() {
        // In the tz database the sign of "Etc/GMT+8" is inverted, so this zone is eight hours
        // behind UTC.
        FormatedTimestamp dataOrigem = new FormatedTimestamp(
                new Date().getTime(), TimeZone.getTimeZone("Etc/GMT+8"));

        // Calculando o horário referente ao timezone passado como parâmetro
        Calendar dataCorrente = Calendar
                .getInstance(TimeZone.getTimeZone("Etc/GMT+8"));
        String hora = null;
        // Values up to 9 get a leading "0" so that each field always has two digits, matching
        // "HH:mm:ss". Hour 7 becomes "07" and 14 stays "14".
        if (dataCorrente.get(Calendar.HOUR_OF_DAY) <= 9) {
            hora = "0" + dataCorrente.get(Calendar.HOUR_OF_DAY);
        } else {
            hora = String.valueOf(dataCorrente.get(Calendar.HOUR_OF_DAY));
        }
        String minuto = null;
        if (dataCorrente.get(Calendar.MINUTE) <= 9) {
            minuto = "0" + dataCorrente.get(Calendar.MINUTE);
        } else {
            minuto = String.valueOf(dataCorrente.get(Calendar.MINUTE));
        }
        String segundo = null;
        if (dataCorrente.get(Calendar.SECOND) <= 9) {
            segundo = "0" + dataCorrente.get(Calendar.SECOND);
        } else {
            segundo = String.valueOf(dataCorrente.get(Calendar.SECOND));
        }
        // Hora correspondente no formato HH:mm:ss
        String horaFormatada = hora + ":" + minuto + ":" + segundo;

        // The expected text comes from a second clock reading taken after dataOrigem was built,
        // formatted in the same zone.
        Assert.assertEquals(horaFormatada, dataOrigem.getTimeString());
    }

    /**
     * Test método getTimeString deve retornar a hora no formato
     * "HH:mm:ss" corretamente, considerando o TimeZone passado como parâmetro
     * (GMT-3).
     */
    @Test
    public void test_getTimeString_deve_retornar_hora_com_GMT_menos_3() {
        // "Etc/GMT-3" is likewise three hours ahead of UTC, the opposite of what its name
        // suggests.
        FormatedTimestamp dataOrigem = new FormatedTimestamp(
                new Date().getTime(), TimeZone.getTimeZone("Etc/GMT-3"));

        // Calculando o horário referente ao timezone passado como parâmetro
        Calendar dataCorrente = Calendar
                .getInstance(TimeZone.getTimeZone("Etc/GMT-3"));
        String hora = null;
        if (dataCorrente.get(Calendar.HOUR_OF_DAY) <= 9) {
            hora = "0" + dataCorrente.get(Calendar.HOUR_OF_DAY);
        } else {
            hora = String.valueOf(dataCorrente.get(Calendar.HOUR_OF_DAY));
        }
        String minuto = null;
        if (dataCorrente.get(Calendar.MINUTE) <= 9) {
            minuto = "0" + dataCorrente.get(Calendar.MINUTE);
        } else {
            minuto = String.valueOf(dataCorrente.get(Calendar.MINUTE));
        }
        String segundo = null;
        if (dataCorrente.get(Calendar.SECOND) <= 9) {
            segundo = "0" + dataCorrente.get(Calendar.SECOND);
        } else {
            segundo = String.valueOf(dataCorrente.get(Calendar.SECOND));
        }
        // Hora correspondente no formato HH:mm:ss
        String horaFormatada = hora + ":" + minuto + ":" + segundo;

        Assert.assertEquals(horaFormatada, dataOrigem.getTimeString());
    }

    /**
     * Test método getTimeString deve retornar a hora no formato
     * "HH:mm:ss" corretamente, considerando o TimeZone padrão.
     */
    @Test
    public void test_getTimeString_deve_retornar_hora_com_time_zone_default() {
        // The expected time is computed in America/Sao_Paulo, so this passes only if the
        // no-argument constructor formats in that zone.
        FormatedTimestamp dataOrigem = new FormatedTimestamp();

        // Calculando o horário referente ao timezone padrão
        Calendar dataCorrente = Calendar.getInstance(TimeZone
                .getTimeZone("America/Sao_Paulo"));
        String hora = null;
        if (dataCorrente.get(Calendar.HOUR_OF_DAY) <= 9) {
            hora = "0" + dataCorrente.get(Calendar.HOUR_OF_DAY);
        } else {
            hora = String.valueOf(dataCorrente.get(Calendar.HOUR_OF_DAY));
        }
        String minuto = null;
        if (dataCorrente.get(Calendar.MINUTE) <= 9) {
            minuto = "0" + dataCorrente.get(Calendar.MINUTE);
        } else {
            minuto = String.valueOf(dataCorrente.get(Calendar.MINUTE));
        }
        String segundo = null;
        if (dataCorrente.get(Calendar.SECOND) <= 9) {
            segundo = "0" + dataCorrente.get(Calendar.SECOND);
        } else {
            segundo = String.valueOf(dataCorrente.get(Calendar.SECOND));
        }
        // Hora correspondente no formato HH:mm:ss
        String horaFormatada = hora + ":" + minuto + ":" + segundo;

        Assert.assertEquals(horaFormatada, dataOrigem.getTimeString());
    }

    /**
     * Test método toBeginingOfDay deve manter o mesmo dia.
     */
    @Test
    public void test_toBeginingOfDay_deve_zerar_a_hora_e_manter_o_mesmo_dia() {
        FormatedTimestamp dataOrigem = new FormatedTimestamp();
        // toBeginningOfDay changes the instance it is called on. It works on a copy here so that
        // dataOrigem keeps its time for comparison.
        FormatedTimestamp dataSemHora = new FormatedTimestamp(dataOrigem);
        dataSemHora.toBeginningOfDay();

        Assert.assertThat(dataOrigem.get(FormatedTimestamp.DateFieldEnum.DAY),
                IsEqual.equalTo(dataSemHora.get(FormatedTimestamp.DateFieldEnum.DAY)));
        Assert.assertThat(dataOrigem.get(FormatedTimestamp.DateFieldEnum.MONTH),
                IsEqual.equalTo(dataSemHora.get(FormatedTimestamp.DateFieldEnum.MONTH)));
        Assert.assertThat(dataOrigem.get(FormatedTimestamp.DateFieldEnum.YEAR),
                IsEqual.equalTo(dataSemHora.get(FormatedTimestamp.DateFieldEnum.YEAR)));
    }

    /**
     * Test método getFirstDateOfWeek deve retornar o domingo da semana da própria data.
     *
     * @throws ParseException
     *             the parse exception
     */
    @Test
    public void test_getFirstDateOfWeek_deve_retornar_o_domingo_da_mesma_semana()
            throws ParseException {
        // 15/01/2025 falls in the week from Sunday 12/01 to Saturday 18/01.
        FormatedTimestamp domingo = FormatedTimestamp.valueOf(15, 1, 2025).getFirstDateOfWeek();

        Assert.assertThat(domingo.get(FormatedTimestamp.DateFieldEnum.DAY), IsEqual.equalTo(12));
    }

    /**
     * Test método valueOf deve falhar se ano for igual a zero.
     * 
     * @throws ParseException
     *             the parse exception
     */
    @Test(expected = ParseException.class)
    public void test_ValueOf_deve_falhar_se_ano_for_igual_a_zero()
            throws ParseException {
        // Arguments are in day, month, year order, and a year of zero or below is rejected with
        // ParseException.
        FormatedTimestamp.valueOf(1, 1, 0);
    }

    /**
     * Test método valueOf deve falhar se ano for menor que zero.
     * 
     * @throws ParseException
     *             the parse exception
     */
    @Test(expected = ParseException.class)
    public void test_ValueOf_deve_falhar_se_ano_for_menor_que_zero()
            throws ParseException {
        FormatedTimestamp.valueOf(1, 1, -1);
    }

    /**
     * Test método valueOf deve falhar se dia for igual a zero.
     * 
     * @throws ParseException
     *             the parse exception
     */
    @Test(expected = ParseException.class)
    public void test_ValueOf_deve_falhar_se_dia_for_igual_a_zero()
            throws ParseException {
        // The day must lie within the month, so 0, -1 and 32 in December all fail.
        FormatedTimestamp.valueOf(0, 12, 2000);
    }

    /**
     * Test método valueOf deve falhar se dia for inválido para o
     * mês.
     * 
     * @throws ParseException
     *             the parse exception
     */
    @Test(expected = ParseException.class)
    public void test_ValueOf_deve_falhar_se_dia_for_inválido_para_o_mes()
            throws ParseException {
        FormatedTimestamp.valueOf(32, 12, 2000);
    }

    /**
     * Test método valueOf deve falhar se dia for menor que zero.
     * 
     * @throws ParseException
     *             the parse exception
     */
    @Test(expected = ParseException.class)
    public void test_ValueOf_deve_falhar_se_dia_for_menor_que_zero()
            throws ParseException {
        FormatedTimestamp.valueOf(-1, 12, 2000);
    }

    /**
     * Test método valueOf deve falhar se mês for igual a zero.
     * 
     * @throws ParseException
     *             the parse exception
     */
    @Test(expected = ParseException.class)
    public void test_ValueOf_deve_falhar_se_mes_for_igual_a_zero()
            throws ParseException {
        // Months count from 1, so 0, -1 and 13 are all rejected.
        FormatedTimestamp.valueOf(1, 0, 2000);
    }

    /**
     * Test método valueOf deve falhar se mês for maior que doze.
     * 
     * @throws ParseException
     *             the parse exception
     */
    @Test(expected = ParseException.class)
    public void test_ValueOf_deve_falhar_se_mes_for_maior_que_doze()
            throws ParseException {
        FormatedTimestamp.valueOf(1, 13, 2000);
    }

    /**
     * Test método valueOf deve falhar se mês for menor que zero.
     * 
     * @throws ParseException
     *             the parse exception
     */
    @Test(expected = ParseException.class)
    public void test_ValueOf_deve_falhar_se_mes_for_menor_que_zero()
            throws ParseException {
        FormatedTimestamp.valueOf(1, -1, 2000);
    }

    /**
     * Test método valueOf deve funcionar com uma data válida.
     * 
     * @throws ParseException
     *             the parse exception
     */
    @Test
    public void test_ValueOf_deve_funcionar_com_uma_data_valida()
            throws ParseException {
        // There is no assertion: the test passes as long as valueOf does not throw for 1 January
        // 2000.
        FormatedTimestamp.valueOf(1, 1, 2000);
    }

}
