package br.com.eldavo.framework.test;

import br.com.eldavo.framework.commons.file.FileUtil;
import br.com.eldavo.framework.db.util.HibernateDbUtil;
import br.com.eldavo.framework.exception.SistemaException;
import br.com.eldavo.framework.logger.Logger;

import com.sun.org.apache.xpath.internal.XPathAPI;

import java.io.InputStream;

import javax.xml.parsers.DocumentBuilder;
import javax.xml.parsers.DocumentBuilderFactory;

import org.dbunit.DBTestCase;
import org.dbunit.database.DatabaseConfig;
import org.dbunit.dataset.IDataSet;
import org.dbunit.dataset.xml.XmlDataSet;
import org.dbunit.ext.oracle.OracleDataTypeFactory;
import org.dbunit.operation.DatabaseOperation;
import org.w3c.dom.Document;
import org.w3c.dom.Node;

/**
 * Classe base para criar testes de base de dado utilizando dbunit para fazer
 * leitura do xml. Qualquer classe que deseja fazer teste com este recurso deve
 * extender esta classe e implementar o método: getDatasetXML()
 * 
 */
public abstract class AbstractDbUnitTest extends DBTestCase {

	/** Logger da classe AbstractDbUnitTest */
	private static Logger logger = Logger.getLogger(AbstractDbUnitTest.class,
			"SYNCHRO - COMMONS");

	/**
	 * Set once the connection properties have been copied to system properties, so later setUp
	 * calls on this instance skip rereading the config.
	 */
	private boolean baseDadosConf;

	/**
	 * Default constructor
	 * 
	 * @param pName
	 *            Nome do Caso de Teste
	 */
	public AbstractDbUnitTest(String pName) {
		super(pName);
	}

	/**
	 * Default constructor
	 */
	public AbstractDbUnitTest() {
		super();
	}

	/**
	 * Retorna DataSet a partir de um xml
	 * 
	 * @return IDataSet
	 * @exception Exception
	 *                Caso ocorra algum erro ao tentar criar o dataSet (ex: não
	 *                localizar o arquivo).
	 */
	protected IDataSet getDataSet() throws Exception {
		try {
			// getDatasetXML names a classpath resource; a null stream means it was not found
			// there.
			InputStream is = FileUtil.loadResourceStream(getDatasetXML() );
			
			if (is == null) {
				StringBuilder errMsg = new StringBuilder();
				errMsg.append("Não foi encontrado o arquivo ' " + getDatasetXML()
						+ " ' no classpath da aplicação, verifique a implementação do método: getDatasetXML");
				logger.error(errMsg);
				throw new SistemaException(errMsg.toString() );
			}
			return new XmlDataSet(is);
		}	catch (Exception e) {
			StringBuilder errMsg = new StringBuilder();
			errMsg.append("Erro ao tentar localizar o XML no classLoader no seguinte caminho: " + getDatasetXML());
			logger.error(errMsg,e);
			// Rethrown unchanged after logging, so the not-found SistemaException above also
			// reaches the caller.
			throw e;
		}
	}//FIM

	/**
	 * Localização do arquivo XML usado para realizar o TestCase
	 * 
	 * @return Nome do arquivo XML
	 */
	public abstract String getDatasetXML();

	// sobrescrevendo o método para colocar na base de dados
	protected DatabaseOperation getSetUpOperation() throws Exception {
		// Only the dataset rows are inserted before each test and deleted afterwards; other table
		// content is left as it is.
		return DatabaseOperation.INSERT;
	}

	// sobrescrevendo o método para limpar a base de dados
	protected DatabaseOperation getTearDownOperation() throws Exception {
		return DatabaseOperation.DELETE;
	}

	// método para abstrair a responsabilidade de definir as propriedade de
	// banco de dados
	private void setPropriedadesBaseDados() {
		try {
			DocumentBuilderFactory.newInstance().setNamespaceAware(true);
			// entidades externas desativadas na leitura do xml
			DocumentBuilderFactory dbf = DocumentBuilderFactory.newInstance();
			dbf.setFeature("http://xml.org/sax/features/external-general-entities", false);
			dbf.setFeature("http://xml.org/sax/features/external-parameter-entities", false);
			DocumentBuilder db = dbf.newDocumentBuilder();

			Document documento = db.parse(FileUtil 
					.loadResourceStream("hibernate.cfg.xml"));

			// Each property is found by its name attribute under session-factory; a missing one
			// yields null.
			Node nodeDriver = (Node) XPathAPI.selectSingleNode(documento,
					"//session-factory/property[@name='hibernate.connection.driver_class']");
			Node nodeUsername = (Node) XPathAPI.selectSingleNode(documento,
					"//session-factory/property[@name='hibernate.connection.username']");
			Node nodePassword = (Node) XPathAPI.selectSingleNode(documento,
					"//session-factory/property[@name='hibernate.connection.password']");
			Node nodeUrl = (Node) XPathAPI.selectSingleNode(documento,
					"//session-factory/property[@name='hibernate.connection.url']");
			Node nodeSchema = (Node) XPathAPI.selectSingleNode(
					documento,
					"//session-factory/property[@name='hibernate.default_schema']");

			// Driver, user, password and URL are required; the schema is optional and set only
			// when present.
			if (nodeDriver != null && nodeUsername != null
					&& nodePassword != null && nodeUrl != null) {
				String driver = nodeDriver.getTextContent();
				// These dbunit.* system properties are what DBTestCase's default property-based
				// tester reads to open its connection.
				System.setProperty("dbunit.driverClass", driver);
				String username = nodeUsername.getTextContent();
				System.setProperty("dbunit.username", username);
				String password = nodePassword.getTextContent();
				System.setProperty("dbunit.password", password);
				String url = nodeUrl.getTextContent();
				System.setProperty("dbunit.connectionUrl", url);
				if (nodeSchema != null) {
					String schema = nodeSchema.getTextContent();
					System.setProperty("dbunit.schema", schema);
				}
				baseDadosConf = true;
				
				// loggando os atributos necessários
				if (logger.isDebugEnabled()) {
					// The password is not written to this message.
					StringBuilder logMsg = new StringBuilder();

					logMsg.append("** Parâmetros utilizados pelo DBUnit **");
					logMsg.append("Driver class: ");
					logMsg.append(driver);
					logMsg.append("Connection URL: ");
					logMsg.append(url);
					logMsg.append("User database: ");
					logMsg.append(username);

					logger.debug(logMsg);
				}
				
			} else {
				StringBuilder errMsg = new StringBuilder();
				errMsg.append("Não pode localizar as propriedade de banco de dados no arquivo hibernate.cfg.xml, certifique-se de que executou o parser das propriedades utilizando o arquivo correto.");
				logger.error(errMsg);
				throw new SistemaException(errMsg.toString() );
			}
		} catch (Exception e) {
			
			// Any failure, including the SistemaException thrown above, is wrapped again with its
			// message appended.
			throw new SistemaException("Erro durante a configuração do banco no dbunit. Verifique se o hibernate-config.xml está configurado corretamente. " + e.getMessage(),e );
		}//fim-catch
	}//FIM
	

	
	// Sobrescrevendo para utilizar o File XML, ao invés da base de dados
	@Override
	protected void setUp() throws Exception {
		
		// The properties must exist before super.setUp, which opens the connection from them.
		if (baseDadosConf==false) {
			setPropriedadesBaseDados();
		}
		
		// Criando a Session Factory
		HibernateDbUtil dbUtil = new HibernateDbUtil();
		dbUtil.iniciarSessionFactory();
		
		try {
			super.setUp();
		} catch (Exception e) {
			// If DBUnit setup fails, tearDown runs before rethrowing, so the DELETE operation is
			// still attempted.
			tearDown();
			throw e;
		}

	}//FIM - setUp

	@Override
	// formatando campo TIMESTAMP pra gravar corretamente no oracle e
	// para indicar em quais esquemas(TABLE, VIEW) será feito as operações de
	// insert, delete, update...
	protected void setUpDatabaseConfig(DatabaseConfig pConfig) {
		pConfig.setProperty(
				"http://www.dbunit.org/properties/datatypeFactory",
				new OracleDataTypeFactory());
		pConfig.setProperty("http://www.dbunit.org/properties/tableType",
				new String[] { "TABLE", "VIEW" });
		super.setUpDatabaseConfig(pConfig);
	}//FIM

	// fechar o recurso do DBUnit com o banco de dados
	@Override
	protected void tearDown() throws Exception {
		super.tearDown();
	}

}//END-CLASS
