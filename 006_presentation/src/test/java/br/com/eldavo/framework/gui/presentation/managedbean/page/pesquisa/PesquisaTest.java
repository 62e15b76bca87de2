/*
 * Unit tests for Pesquisa.nomeDoWhereEhValido, the check on a saved filter's name. Separate tests
 * cover accented letters, plain ASCII letters, digits and spaces, which must be accepted. Another
 * test gives a long run of punctuation and symbols, which must be rejected. Each test mocks
 * AbstractPaginaPadrao through the shared mockery, builds a Pesquisa on it and asserts only on the
 * boolean that the check returns.
 */
package br.com.eldavo.framework.gui.presentation.managedbean.page.pesquisa;

import br.com.eldavo.framework.gui.presentation.managedbean.page.AbstractPaginaPadrao;
import br.com.eldavo.framework.gui.to.WherePaginaTO;

import org.hamcrest.core.Is;
import org.jmock.Mockery;
import org.jmock.integration.junit4.JMock;
import org.jmock.integration.junit4.JUnit4Mockery;
import org.jmock.lib.legacy.ClassImposteriser;
import org.junit.Assert;
import org.junit.Test;
import org.junit.runner.RunWith;

/**
 * The JMock runner checks this mockery's expectations at the end of each test. It reads the
 * field before any @Before method runs, so the mockery is built with the test instance.
 */
@RunWith(JMock.class)
public class PesquisaTest {
	/**
	 * As a final instance field, this is rebuilt for each test method because JUnit makes a new
	 * test instance per method, so mocks and expectations never carry from one test into the next.
	 */
	private final Mockery mockeryDeClasseConcreta = new JUnit4Mockery() {
		{
			// Suporte para mockear classes concretas
			setImposteriser(ClassImposteriser.INSTANCE);
		}
	};

	/**
	 * The caller's name is passed to jMock because jMock needs distinct names when one test
	 * creates more than one mock of the same type.
	 */
	public WherePaginaTO obterWherePaginaMock(String pMockName) {
		return mockeryDeClasseConcreta.mock(WherePaginaTO.class, pMockName);
	}

	@Test
	public void oNomeDoWhereDeveAceitarCaracteresAcentuados() {
		final AbstractPaginaPadrao pagina = mockeryDeClasseConcreta.mock(AbstractPaginaPadrao.class);
		Pesquisa pesquisa = new Pesquisa(pagina);

		// Groups of accented letters split by spaces, with a trailing space at the end, must all
		// pass, so neither accents nor trailing whitespace make a name invalid.
		Assert.assertThat(pesquisa.nomeDoWhereEhValido("\u00e1\u00e3\u00e2\u00e0\u00e4 \u00c1\u00c0\u00c3\u00c2\u00c4 \u00e9\u00e8\u00ea\u00eb \u00c8\u00c9\u00ca\u00cb \u00ed\u00ec\u00ee\u00ef \u00cd\u00cc\u00ce\u00cf \u00f3\u00f2\u00f5\u00f4\u00f6 \u00d3\u00d2\u00d4\u00d5\u00d6 \u00fa\u00f9\u00fc\u00fb \u00da\u00d9\u00db\u00dc "), Is.is(true));

		// Accented letters placed inside an ordinary sentence must also pass, not only when they
		// appear on their own.
		Assert.assertThat(pesquisa.nomeDoWhereEhValido("Teste de Acentua\u00e7\u00e3o para nome de Where \u00c9 v\u00e1lido"), Is.is(true));
	}

	@Test
	public void oNomeDoWhereDeveAceitarCaracteresAlfaNumericos() {
		final AbstractPaginaPadrao pagina = mockeryDeClasseConcreta.mock(AbstractPaginaPadrao.class);
		Pesquisa pesquisa = new Pesquisa(pagina);

		Assert.assertThat(pesquisa.nomeDoWhereEhValido("ABCDEFGHIJKLMNOPQRSTUVWXYZabcdefghijklmnopqrstuvwxyz"), Is.is(true));

	}

	@Test
	public void oNomeDoWhereDeveAceitarCaracteresNumericos() {
		final AbstractPaginaPadrao pagina = mockeryDeClasseConcreta.mock(AbstractPaginaPadrao.class);
		Pesquisa pesquisa = new Pesquisa(pagina);

		Assert.assertThat(pesquisa.nomeDoWhereEhValido("0123456789"), Is.is(true));

	}

	@Test
	public void oNomeDoWhereDeveAceitarEspaco() {
		final AbstractPaginaPadrao pagina = mockeryDeClasseConcreta.mock(AbstractPaginaPadrao.class);
		Pesquisa pesquisa = new Pesquisa(pagina);

		// Spaces between groups and after the last one are accepted even when digits and letters
		// are mixed in the same name.
		Assert.assertThat(pesquisa.nomeDoWhereEhValido("012 325 poi lkj "), Is.is(true));

	}

	@Test
	public void oNomeDoWhereNaoDeveAceitarCaracteresDiferentesDeNumericosAlfanumericosOuEspaco() {
		final AbstractPaginaPadrao pagina = mockeryDeClasseConcreta.mock(AbstractPaginaPadrao.class);
		Pesquisa pesquisa = new Pesquisa(pagina);

		// Each forbidden symbol is tried alone, so any one of them is enough to fail the check,
		// and this includes underscore and hyphen.
		Assert.assertThat(pesquisa.nomeDoWhereEhValido("#"), Is.is(false));
		Assert.assertThat(pesquisa.nomeDoWhereEhValido("!"), Is.is(false));
		Assert.assertThat(pesquisa.nomeDoWhereEhValido("\""), Is.is(false));
		Assert.assertThat(pesquisa.nomeDoWhereEhValido("@"), Is.is(false));
		Assert.assertThat(pesquisa.nomeDoWhereEhValido("$"), Is.is(false));
		Assert.assertThat(pesquisa.nomeDoWhereEhValido("%"), Is.is(false));
		// This escaped non-ASCII character must be rejected, so accepting accented letters does
		// not mean accepting every character outside ASCII.
		Assert.assertThat(pesquisa.nomeDoWhereEhValido("\u00a8"), Is.is(false));
		Assert.assertThat(pesquisa.nomeDoWhereEhValido("&"), Is.is(false));
		Assert.assertThat(pesquisa.nomeDoWhereEhValido("*"), Is.is(false));
		Assert.assertThat(pesquisa.nomeDoWhereEhValido("("), Is.is(false));
		Assert.assertThat(pesquisa.nomeDoWhereEhValido(")"), Is.is(false));
		Assert.assertThat(pesquisa.nomeDoWhereEhValido("_"), Is.is(false));
		Assert.assertThat(pesquisa.nomeDoWhereEhValido("-"), Is.is(false));
		Assert.assertThat(pesquisa.nomeDoWhereEhValido("+"), Is.is(false));
		Assert.assertThat(pesquisa.nomeDoWhereEhValido("="), Is.is(false));
		Assert.assertThat(pesquisa.nomeDoWhereEhValido("\u00aa"), Is.is(false));
		Assert.assertThat(pesquisa.nomeDoWhereEhValido("\u00ba"), Is.is(false));
		Assert.assertThat(pesquisa.nomeDoWhereEhValido("\u00b4"), Is.is(false));
		Assert.assertThat(pesquisa.nomeDoWhereEhValido("`"), Is.is(false));
		Assert.assertThat(pesquisa.nomeDoWhereEhValido("^"), Is.is(false));
		Assert.assertThat(pesquisa.nomeDoWhereEhValido("~"), Is.is(false));
		Assert.assertThat(pesquisa.nomeDoWhereEhValido("{"), Is.is(false));
		Assert.assertThat(pesquisa.nomeDoWhereEhValido("["), Is.is(false));
		Assert.assertThat(pesquisa.nomeDoWhereEhValido("}"), Is.is(false));
		Assert.assertThat(pesquisa.nomeDoWhereEhValido("]"), Is.is(false));
		Assert.assertThat(pesquisa.nomeDoWhereEhValido("/"), Is.is(false));
		Assert.assertThat(pesquisa.nomeDoWhereEhValido("?"), Is.is(false));
		Assert.assertThat(pesquisa.nomeDoWhereEhValido(":"), Is.is(false));
		Assert.assertThat(pesquisa.nomeDoWhereEhValido(";"), Is.is(false));
		Assert.assertThat(pesquisa.nomeDoWhereEhValido("."), Is.is(false));
		Assert.assertThat(pesquisa.nomeDoWhereEhValido(">"), Is.is(false));
		Assert.assertThat(pesquisa.nomeDoWhereEhValido(","), Is.is(false));
		Assert.assertThat(pesquisa.nomeDoWhereEhValido("<"), Is.is(false));
		// In Java source this literal is a single backslash character.
		Assert.assertThat(pesquisa.nomeDoWhereEhValido("\\"), Is.is(false));
		Assert.assertThat(pesquisa.nomeDoWhereEhValido("|"), Is.is(false));
		// An allowed letter beside an angle bracket still fails, so valid characters do not make
		// up for one forbidden character.
		Assert.assertThat(pesquisa.nomeDoWhereEhValido("<N"), Is.is(false));
		Assert.assertThat(pesquisa.nomeDoWhereEhValido("N>"), Is.is(false));
		// A long sentence that is mostly valid text but holds one hash and trailing symbols fails,
		// so the whole string is checked and not just its first characters.
		Assert.assertThat(pesquisa.nomeDoWhereEhValido("N\u00e3o pode aceitar # Especiais...>"), Is.is(false));

	}
}
