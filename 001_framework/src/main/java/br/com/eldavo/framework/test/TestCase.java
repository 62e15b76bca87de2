package br.com.eldavo.framework.test;

import br.com.eldavo.framework.dao.util.HibernateUtil;
import br.com.eldavo.framework.transaction.TransacaoUtil;

import org.junit.After;
import org.junit.AfterClass;
import org.junit.Before;
import org.junit.BeforeClass;

/**
 * Classe de utilidade genérica para teste, standalone que realiza a abertura e
 * encerramento de uma transação.
 * 
 * Caso o connection pool seja configurado no hibernate será utilizado o mesmo
 * evitando a criação de uma nova factory para o teste (performance),
 * utilizando o comportamento padrão do hibernate. Caso não seja configurado
 * será criada uma nova factory.
 * 
 */
public class TestCase {

	/**
	 * True by default: each test's changes are rolled back unless the test sets this to false to
	 * commit.
	 */
	private boolean bTransacaoRollback;
	
	/**
	 * Inicializador vindo de outra classe. Certifique-se de que não ocorreu um encerrar anteriormente
	 */
	@BeforeClass
	public static void inicializar() {
		try {
			// Failures are only printed; the test class still runs.
			HibernateUtil.iniciarSessionFactory();
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
	
	/**
	 * Encerrar a classe de teste; a session factory não é fechada
	 */
	@AfterClass
	public static void encerrar() {
		// Não fazer nada - Se fechar a factory uma nova factory é recriada
	}
	
	/**
	 * Construtor padrão
	 */
	public TestCase() {
		bTransacaoRollback = true;
	}

	/**
	 * Abrir transação
	 */
	@Before
	public void abrirTransacao() {
		TransacaoUtil.begin();
	}

	/**
	 * Fechar transação
	 */
	@After
	public void fecharTransacao() {
		// Read only after the test ends, so a test can switch to commit at any point while it
		// runs.
		if (bTransacaoRollback) {
			TransacaoUtil.rollback();
		} else {
			TransacaoUtil.commit();
		}
	}

	/**
	 * Indica se será executado um rollback antes de fechar a transição
	 * Default é true
	 * 
	 * @return Indicativo para realizar roolback
	 */
	public boolean isBTransacaoRollback() {
		return bTransacaoRollback;
	}

	/**
	 * Define um valor para a variável bTransacaoRollback
	 * Se indicado true na execução do fechamento da transição será utilizado um  rollback
	 */
	public void setBTransacaoRollback(boolean pTransacaoRollback) {
		this.bTransacaoRollback = pTransacaoRollback;
	}

}
