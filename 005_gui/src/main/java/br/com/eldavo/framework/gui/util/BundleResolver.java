package br.com.eldavo.framework.gui.util;

import br.com.eldavo.framework.commons.data.Validator;
import br.com.eldavo.framework.config.Config;
import br.com.eldavo.framework.exception.MensagemBundle;
import br.com.eldavo.framework.logger.Logger;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.MissingResourceException;
import java.util.ResourceBundle;
import java.util.StringTokenizer;
import java.util.concurrent.ConcurrentHashMap;

/**
 * Classe responsável por traduzir mensagens a partir dos ResourceBundle.
 *
 */
public class BundleResolver {
	/** Logger da classe */
	private static Logger logger = Logger.getLogger(BundleResolver.class, "FRAMEWORK GUI-JSF");
	
	/**
	 * Cache of secondary bundles, keyed by name. It is filled at startup from the configuration
	 * and also by any later lookup by name. Every bundle in it is searched when the default bundle
	 * lacks a key.
	 */
	public static final Map<String, ResourceBundle> RESOURCE_BUNDLE_LIST = new ConcurrentHashMap<String, ResourceBundle>();

	/** ResourceBundle padrão de mensagens do SynGuiJSF. */
	private static ResourceBundle rsb;

	static {
		// This block runs before the next one. If the default bundle is missing, the class fails
		// to initialise and every translation call fails.
		rsb = ResourceBundle.getBundle("SynGuiJsfMessagesResources");
	}

	
	static {
		try {
			// Value is a semicolon-separated list of bundle names, for example "a;b" adds a and b.
			// Any error is logged and startup goes on with no secondary bundles.
			String strBundle = Config.getInstance().buscarParametro("resource.bundle");
			
			if (!Validator.isBlankOrNull(strBundle)) {
				StringTokenizer token = new StringTokenizer(strBundle, ";");
				int i = 0;
				int cont = token.countTokens();
				
				while (i < cont) {
					String bundle = token.nextToken();
					
					if (logger.isDebugEnabled()) {
						StringBuilder logMsg = new StringBuilder();
						logMsg.append("Adicionando bundle '" + bundle + "', para traduçãod do SynGuiJSF.");
						logger.debug(logMsg);
					}
					
					BundleResolver.adicionaResourceBundle(bundle);
					
					i++;
				}
			}
		}
		catch (Exception e) {
			StringBuilder errMsg = new StringBuilder();
			errMsg.append("Erro ao tentar ler as configuração de bundle do mecanismo SynGuiJSF. NENHUM BUNDLE ADICIONADO PARA TRADUÇÂO.");
			logger.error(errMsg, e);
		}
	}
	
	
	/**
	 * Método responsável por adicionar um novo ResourceBundle na aplicação.
	 *  
	 * @param pNomeResourceBundle Nome do ResourceBundle;
	 */
	public static void adicionaResourceBundle(String pNomeResourceBundle) {
		try {
			ResourceBundle resourceBundle = ResourceBundle.getBundle(pNomeResourceBundle);
			if (resourceBundle != null) {
				RESOURCE_BUNDLE_LIST.put(pNomeResourceBundle, resourceBundle);
			}
		}
		catch (MissingResourceException e) {
			StringBuilder errMsg = new StringBuilder();
			errMsg.append("Não foi possíve encontrar ResourceBundle secundário através do nome: " + pNomeResourceBundle);
			logger.error(errMsg, e);
		}
	}	
	
	/**
	 * Método responsável por traduzir a lista de MensagemBundle para uma lista de mensagens (Strings).
	 * 
	 * @param pMensagensErro Lista de MensagemBundle.
	 * @return List<String> Com o texto da mensagem traduzida.
	 */
	public static List<String> bundleToString(List<MensagemBundle> pMensagensErro) {
		List<String> retorno = new ArrayList<String>();
		
		for (MensagemBundle bundle : pMensagensErro) {
			retorno.add(traduzBundle(bundle));
		}
		
		return retorno;
	}
	
	/**
	 * Método responsável por traduzir a lista de MensagemBundle para uma lista de mensagens (Strings).
	 * 
	 * @param pMensagensErro Lista de MensagemBundle.
	 * @param pNomeResourceBundle Nome do ResourceBundle para tradução da mensagem.
	 * @return List<String> Com o texto da mensagem traduzida.
	 */
	public static List<String> bundleToString(List<MensagemBundle> pMensagensErro, String pNomeResourceBundle) {
		List<String> retorno = new ArrayList<String>();
		
		for (MensagemBundle mensagem : pMensagensErro) {
			retorno.add(traduzBundle(mensagem, pNomeResourceBundle));
		}
		
		return retorno;
	}

	/**
	 * Returns the cached bundle, or loads it and caches it. Loading adds it to the set searched by
	 * traduzBundleAplicacao. Returns null if it cannot be loaded.
	 */
	private static ResourceBundle recuperaResourceBundle(String pNomeResource) {
		ResourceBundle resourceBundle = null;

		if (RESOURCE_BUNDLE_LIST != null && !RESOURCE_BUNDLE_LIST.isEmpty()) {
			Iterator<String> iter = RESOURCE_BUNDLE_LIST.keySet().iterator();
			while (iter.hasNext()) {
				String resource = iter.next();

				if (resource.equals(pNomeResource)) {
					
					resourceBundle = RESOURCE_BUNDLE_LIST.get(pNomeResource);
					
					break;
				}
			}
		}
		
		if (resourceBundle == null) {
			try {
				resourceBundle = ResourceBundle.getBundle(pNomeResource);
				if (resourceBundle != null) {
					RESOURCE_BUNDLE_LIST.put(pNomeResource, resourceBundle);
				}
			}
			catch (MissingResourceException e) {
				logger.debug("Não foi possível carregar ResourceBundle com o nome: " + pNomeResource);
				resourceBundle = null;
			}
		}

		return resourceBundle;
	}	
	
	/**
	 * Método responsável por traduzir as mensagens da aplicação.
	 * 
	 * @param pMensagemBundle Mensagem a ser traduzida.
	 * @return String Com o texto traduzido e substituido os parâmetros.
	 */
	public static String traduzBundle(MensagemBundle pMensagemBundle) {
		return traduzBundle(pMensagemBundle, null);
	}
	
	/**
	 * Método responsável por traduzir as mensagens da aplicação.
	 * 
	 * @param pMensagemBundle Mensagem a ser traduzida.
	 * @param pNomeResourceBundle Nome do ResourceBundle para tradução da mensagem.
	 * @return String Com o texto traduzido e substituido os parâmetros.
	 */
	public static String traduzBundle(MensagemBundle pMensagemBundle, String pNomeResourceBundle) {
		String texto = null;
		String parametro1Valor = null;
		String parametro2Valor = null;
		String parametro3Valor = null;
		String parametro4Valor = null;
		
		if (pMensagemBundle != null) {
			switch (pMensagemBundle.getQtdParametros()) {
				case 1:
					texto = traduzBundle(pMensagemBundle.getChaveCodigo(), pNomeResourceBundle);
					
					parametro1Valor = (pMensagemBundle.isParametro1ChaveCodigo()) ? traduzBundle(pMensagemBundle.getParametro1(), pNomeResourceBundle) : pMensagemBundle.getParametro1();

					texto = texto.replace("{0}", parametro1Valor);
					break;
				case 2:
					texto = traduzBundle(pMensagemBundle.getChaveCodigo(), pNomeResourceBundle);
					
					parametro1Valor = (pMensagemBundle.isParametro1ChaveCodigo()) ? traduzBundle(pMensagemBundle.getParametro1(), pNomeResourceBundle) : pMensagemBundle.getParametro1();
					parametro2Valor = (pMensagemBundle.isParametro2ChaveCodigo()) ? traduzBundle(pMensagemBundle.getParametro2(), pNomeResourceBundle) : pMensagemBundle.getParametro2();

					texto = texto.replace("{0}", parametro1Valor);
					texto = texto.replace("{1}", parametro2Valor);
					break;
				case 3:
					texto = traduzBundle(pMensagemBundle.getChaveCodigo(), pNomeResourceBundle);
					
					parametro1Valor = (pMensagemBundle.isParametro1ChaveCodigo()) ? traduzBundle(pMensagemBundle.getParametro1(), pNomeResourceBundle) : pMensagemBundle.getParametro1();
					parametro2Valor = (pMensagemBundle.isParametro2ChaveCodigo()) ? traduzBundle(pMensagemBundle.getParametro2(), pNomeResourceBundle) : pMensagemBundle.getParametro2();
					parametro3Valor = (pMensagemBundle.isParametro3ChaveCodigo()) ? traduzBundle(pMensagemBundle.getParametro3(), pNomeResourceBundle) : pMensagemBundle.getParametro3();

					texto = texto.replace("{0}", parametro1Valor);
					texto = texto.replace("{1}", parametro2Valor);
					texto = texto.replace("{2}", parametro3Valor);
					break;
				case 4:
					texto = traduzBundle(pMensagemBundle.getChaveCodigo(), pNomeResourceBundle);
					
					parametro1Valor = (pMensagemBundle.isParametro1ChaveCodigo()) ? traduzBundle(pMensagemBundle.getParametro1(), pNomeResourceBundle) : pMensagemBundle.getParametro1();
					parametro2Valor = (pMensagemBundle.isParametro2ChaveCodigo()) ? traduzBundle(pMensagemBundle.getParametro2(), pNomeResourceBundle) : pMensagemBundle.getParametro2();
					parametro3Valor = (pMensagemBundle.isParametro3ChaveCodigo()) ? traduzBundle(pMensagemBundle.getParametro3(), pNomeResourceBundle) : pMensagemBundle.getParametro3();
					parametro4Valor = (pMensagemBundle.isParametro4ChaveCodigo()) ? traduzBundle(pMensagemBundle.getParametro4(), pNomeResourceBundle) : pMensagemBundle.getParametro4();

					texto = texto.replace("{0}", parametro1Valor);
					texto = texto.replace("{1}", parametro2Valor);
					texto = texto.replace("{2}", parametro3Valor);
					texto = texto.replace("{3}", parametro4Valor);
					break;
				default:
					texto = traduzBundle(pMensagemBundle.getChaveCodigo(), pNomeResourceBundle);
					break;
			}
		}
		
		return texto;
	}

	/**
	 * Método responsável por recuperar a mensagem a partir da sua chave do ResourceBundle
	 * de mensagens da aplicação.
	 * 
	 * @param pChaveBundle Chave do Bundle.
	 * @return String Com o texto traduzido.
	 */
	public static String traduzBundle(String pChaveBundle) {
		return traduzBundle(pChaveBundle, null);
	}
	
	/**
	 * Método responsável por recuperar a mensagem a partir da sua chave do ResourceBundle
	 * de mensagens da aplicação.
	 * 
	 * @param pChaveBundle Chave do Bundle.
	 * @param pNomeBundle Nome do ResourceBundle para utilizar na tradução.
	 * @return String Com o texto traduzido.
	 */
	public static String traduzBundle(String pChaveBundle, String pNomeBundle) {
		ResourceBundle resourceBundle = null;
		if (!Validator.isBlankOrNull(pNomeBundle)) {
			resourceBundle = recuperaResourceBundle(pNomeBundle);
		}
		
		String bundleKeySemPonto = "";
		if (pChaveBundle.contains(".")) {
			bundleKeySemPonto = pChaveBundle.replaceAll("\\.","_");
		}
		
		String retorno = null;
		
		try {
			if (resourceBundle == null) {
				try {
					retorno = rsb.getString(pChaveBundle);
				}
				catch (MissingResourceException e) {
					try {
						// TESTA PARA VER SE A CHAVE SEM PONTO EXISTE
						retorno = rsb.getString(bundleKeySemPonto);
					}
					catch (MissingResourceException e1) {
						/*
						 * Não achou nos ResourceBundle específicos, vai tentar recuperar a propriedade nos
						 * ResourceBundle da aplicação.
						 */
						retorno = traduzBundleAplicacao(pChaveBundle, bundleKeySemPonto);
					}
				}
			}
			else {
				// No underscore retry here. A miss goes to the outer catch and returns the key.
				retorno = resourceBundle.getString(pChaveBundle);
			}
		}
		catch (MissingResourceException e) {
			StringBuilder errMsg = new StringBuilder();
			errMsg.append("Chave de Bundle não encontrada, retornando a própria chave com valor: " + pChaveBundle);
			logger.error(errMsg, e);
			retorno = pChaveBundle;
		}
		
		return retorno;
	}
	
	/**
	 * Stops at the first bundle that gives a non-blank value. HashMap order is unspecified, so
	 * with duplicate keys the winner is not fixed. If a bundle lacks both forms of the key, the
	 * search goes on with the next bundle. With no secondary bundles, the key is
	 * returned as is.
	 */
	private static String traduzBundleAplicacao(String pChaveBundle,
			String pChaveBundleSemPonto) {
		String retorno = null;
		
		if (RESOURCE_BUNDLE_LIST != null && !RESOURCE_BUNDLE_LIST.isEmpty()) {
			Iterator<String> iter = RESOURCE_BUNDLE_LIST.keySet().iterator();
			while (iter.hasNext() && Validator.isBlankOrNull(retorno)) {
				String next = iter.next();
				
				ResourceBundle resource = RESOURCE_BUNDLE_LIST.get(next);
				
				try {
					retorno = resource.getString(pChaveBundle);
				}
				catch (MissingResourceException e) {
					try {
						// TESTA PARA VER SE A CHAVE SEM PONTO EXISTE
						if (!Validator.isBlankOrNull(pChaveBundleSemPonto)) {
							retorno = resource.getString(pChaveBundleSemPonto);
						}
					}
					catch (MissingResourceException e1) {
						StringBuilder errMsg = new StringBuilder();
						errMsg.append("Chave '" + pChaveBundleSemPonto + "' não encontrada no ResourceBundle: " + resource.toString());
						logger.error(errMsg, e1);
						continue;
					}
				}
			}
		}
		else {
			retorno = pChaveBundle;
		}
		
		return (Validator.isBlankOrNull(retorno)) ? pChaveBundle : retorno;
	}
	
	protected BundleResolver() {
	}
	
	/**
	 * METODO DE TESTE.
	 * @param pChaveBundle .
	 * @return .
	 */
	public String traduzBundleTeste(String pChaveBundle) {
		return traduzBundle(pChaveBundle, null);
	}
}
