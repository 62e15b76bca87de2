/*
 * Builds the transaction manager that configuration selects. It reads a class name from
 * SynDBProperties, loads that class through ReflectionHelper and creates it with its no-argument
 * constructor. Each call returns a new object. Because the BMT and Hibernate managers keep their
 * depth in static ThreadLocals, separate instances on one thread still share the same nesting. A
 * failure to load or create the class is logged and thrown as IllegalStateException carrying the
 * class name.
 */
package br.com.eldavo.framework.transaction;

import br.com.eldavo.framework.commons.reflection.ReflectionHelper;
import br.com.eldavo.framework.dao.SynDBProperties;
import br.com.eldavo.framework.logger.Logger;

/**
 * Criação de Gerenciadores de transacao.
 *
 */
public class GerenciadorTransacaoFactory {
	
	private static final Logger logTransactionFactory = Logger.getLogger(GerenciadorTransacaoFactory.class, "SYNDB-DAO");
	
	/**
	 * Created once, when the class loads, and handed out by getInstance.
	 */
	private static GerenciadorTransacaoFactory instance = new GerenciadorTransacaoFactory();

	/**
	 * Método raiz para criação de gerenciador de transacao.
	 * 
	 * @return instância do gerenciador de transação.
	 */
	public static IGerenciadorTransacao getGerenciadorTransacao() {

		// The key is the interface's fully qualified name. Its value must name a class that
		// implements IGerenciadorTransacao and has an accessible no-argument constructor, such as
		// the BMT, CMT or Hibernate manager.
		final String transactionClassName = SynDBProperties.getInstance().buscarParametro("br.com.eldavo.framework.transaction.IGerenciadorTransacao");
		
		Class<?> transactionClass = null;
		IGerenciadorTransacao transactionObject = null;

		try {
			StringBuilder logMsg;
			
			if (logTransactionFactory.isDebugEnabled()) {
				logMsg = new StringBuilder();
				
				logTransactionFactory.debug(logMsg.append("Carrego a classe transactionimpl"));
			}

			transactionClass = ReflectionHelper.carregarClasse(transactionClassName);
			if (logTransactionFactory.isDebugEnabled()) {
				logMsg = new StringBuilder();
				
				logTransactionFactory.debug(logMsg.append("Classe " + transactionClass + " carregada com sucesso."));
				logTransactionFactory.debug(logMsg.append("Crio uma nova instância para classe"));
			}

			// newInstance throws InstantiationException or IllegalAccessException when no usable
			// no-argument constructor exists. A class that does not implement the interface fails
			// here with ClassCastException, which is not caught and so reaches the caller as it
			// is.
			transactionObject = (IGerenciadorTransacao) transactionClass.newInstance();
			if (logTransactionFactory.isDebugEnabled()) {
				logMsg = new StringBuilder();
				
				logTransactionFactory.debug(logMsg.append("Nova instância pra classe criada com sucesso"));
			}
		} catch (InstantiationException e) {
			logTransactionFactory.error("Erro na instanciação da classe " + transactionClassName);
			throw new IllegalStateException("Erro na instanciação da classe " + transactionClassName, e);
		} catch (IllegalAccessException e) {
			logTransactionFactory.error("Acesso ilegal a classe " + transactionClassName);
			throw new IllegalStateException("Acesso ilegal a classe " + transactionClassName, e);
		} catch (ClassNotFoundException e) {
			logTransactionFactory.error("Classe não encontrada " + transactionClassName);
			throw new IllegalStateException("Classe não encontrada " + transactionClassName, e);
		}

		return transactionObject;
		
	}	
	
	/**
	 * Retorna a instancia da Fabrica
	 */
	public static GerenciadorTransacaoFactory getInstance() {
		return instance;
	}
	
	/**
	 * Bloqueio de instanciação.
	 */
	private GerenciadorTransacaoFactory() {
	}
}
