package br.com.eldavo.framework.gui.presentation.util;

import br.com.eldavo.framework.exception.InfraEstruturaException;
import br.com.eldavo.framework.logger.Logger;

import com.sun.org.apache.xml.internal.serialize.OutputFormat;
import com.sun.org.apache.xml.internal.serialize.XMLSerializer;
import com.sun.org.apache.xpath.internal.XPathAPI;

import java.io.IOException;
import java.io.StringWriter;

import javax.xml.transform.TransformerException;

import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.Node;
import org.w3c.dom.NodeList;

/**
 * Classe que contere todos os utilitários para manipulação de elementos XML nos
 * projetos.
 * 
 */
public class XMLUtil {

  /** Objeto Logger. */
  private static Logger logger = Logger.getLogger(XMLUtil.class, "FRAMEWORK GUI-JSF");

  /**
   * Verifica a exitencia de um NÓ partido de um nó do DOM Document especificado
   * através da expressão XQL utilizada.
   * 
   * @param pNode O nó a ser procurado e se existe ou não.
   * @param pXql A Expressão XQL que será utilizada na busca do elemento no
   *          documento especificado.
   * @return boolean <true> caso o nó informado exista <false> caso o nó
   *           informado seja inexistente.
   * @throws InfraEstruturaException
   */
  public static boolean existsXPath(Node pNode, String pXql)
      throws InfraEstruturaException {
    // Returns true only when the expression selects at least one node. A null node throws
    // NullPointerException in the debug line.
    boolean blnRetorno = true;
    NodeList retorno = null;
    try {
      logger.debug("Verificandod o Nó...");
      logger.debug("Node enviado \t----------> " + pNode.toString());
      logger.debug("Expressão XQL ----------> " + pXql);
      // An invalid expression surfaces as TransformerException and is rethrown wrapped in
      // InfraEstruturaException.
      retorno = XPathAPI.selectNodeList(pNode, pXql);
      if (retorno == null || retorno.getLength() == 0 || retorno.item(0) == null) {
        blnRetorno = false;
      }
    } catch (TransformerException e) {
      StringBuilder errMsg = new StringBuilder();
      errMsg.append("Erro ao tentar executar o método existsXPath");
      logger.error(errMsg, e);
      throw new InfraEstruturaException(e);
    }

    return blnRetorno;
  }

  /**
   * Laliza um nó do DOM Document o qual foi especificado através da Expressão
   * XQL utilizada.
   * 
   * @param pNode O nó a ser procurado e se existe ou não.
   * @param pXql A Expressão XQL que será utilizada na busca do elemento no
   *          documento especificado.
   * @return NodeList O(s) nó(s) encontrado(s).
   * @throws InfraEstruturaException
   */
  public static NodeList find(Node pNode, String pXql)
      throws InfraEstruturaException {
    NodeList retorno = null;
    // An empty expression is rejected the same way as a null one, with NullPointerException
    // instead of a checked exception.
    if (pXql == null || pXql.length() == 0 || pNode == null) {
      logger
          .error("Parametro node ou xql passados para o método find estão nulos.");
      throw new NullPointerException(
          "Parametro node ou xql passados para o método find estão nulos.");
    }
    try {
      logger.debug("Buscando o Nó...");
      logger.debug("Node enviado \t----------> " + pNode.toString());
      logger.debug("Expressão XQL ----------> " + pXql);
      // May return an empty list. The callers below rely on item(0) returning null in that case.
      retorno = XPathAPI.selectNodeList(pNode, pXql);
    } catch (TransformerException e) {
      StringBuilder errMsg = new StringBuilder();
      errMsg.append("TransformerException erro ao tentar executar o find.");
      logger.error(errMsg, e);
      throw new InfraEstruturaException(e);
    }

    return retorno;
  }

  /**
   * Recupera o nó através da expressão XQL utilizando a um nó diferente da
   * origem.
   * 
   * @param pSourceNode O nó origem a ser considerado para fazer a consulta.
   * @param pXql A Expressão XQL que será utilizada na busca do elemento no
   *          documento especificado.
   * @return Node O objeto do tipo nó encontrado na busca XQL ou null, caso não
   *         seja encontrado tal nó.
   * @throws InfraEstruturaException
   */
  public static Node getNode(Node pSourceNode, String pXql)
      throws InfraEstruturaException {
    NodeList nodeList = XMLUtil.find(pSourceNode, pXql);
    // item(0) returns null for an empty list, so no match yields null instead of an exception.
    return nodeList.item(0);
  }

  /**
   * Recupera o valor ou o conteúdo do nó de dento da arvore especificada.
   * 
   * @param pNode Node a ser recuperado o valor.
   * @return String o valor conteúdo do tipo String do nó especificado.
   */
  public static String getNodeValue(Node pNode) {
    String retorno = null;

    // A text node returns its own value. Any other node returns only its direct text children
    // joined together, so <a>x<b>y</b>z</a> gives "xz". CDATA sections and nested elements are
    // skipped, and an element with no text yields an empty string.
    if (pNode.getNodeType() == Node.TEXT_NODE) {

      retorno = pNode.getNodeValue();

    } else {
      StringBuffer contents = new StringBuffer();
      NodeList childNodes = pNode.getChildNodes();

      for (int i = 0; i < childNodes.getLength(); ++i) {
        if (childNodes.item(i).getNodeType() == Node.TEXT_NODE) {
          contents.append(childNodes.item(i).getNodeValue());
        }
      }
      retorno = contents.toString();
    }
    return retorno;
  }

  /**
   * Retorna o valor ou o conteúdo do nó existente através da busca pela
   * Expressão XQL utilizada considerando como nó base um nó de origem
   * especificado como parâmetro.
   * 
   * @param pNodeOrigem O nó origem a ser considerado para fazer a consulta.
   * @param pXql A Expressão XQL que será utilizada na busca do elemento no
   *          documento especificado.
   * @return String o valor do tipo String do campo do nó retornado. Ou null, em
   *         caso de não ser encontrado o nó.
   * @throws InfraEstruturaException Exceção de infraestrutura.
   */
  public static String getNodeValue(Node pNodeOrigem, String pXql)
      throws InfraEstruturaException {
    String retorno = null;
    NodeList nodeList = XMLUtil.find(pNodeOrigem, pXql);
    // Null when nothing matches; otherwise only the first match is read.
    if (nodeList.item(0) != null) {
      retorno = getNodeValue(nodeList.item(0));
    }
    return retorno;
  }

  /**
   * Converte um nó no formato string.
   * 
   * @param pNode Nó a ser convertido em uma String.
   * @return String o conjunto de dados do Nó em forma de String.
   * @throws InfraEstruturaException
   */
  public static String nodeToString(Node pNode) throws InfraEstruturaException {

    StringWriter writer = new StringWriter();
    XMLSerializer serial = new XMLSerializer();
    serial.setOutputCharStream(writer);
    OutputFormat format = new OutputFormat();
    // Keeps whitespace in text as it is in the tree.
    format.setPreserveSpace(true);
    serial.setOutputFormat(format);

    try {

      // Only documents are serialized as such. Every other node is cast to Element, so a text or
      // attribute node throws ClassCastException.
      if (pNode.getNodeType() == Node.DOCUMENT_NODE) {
        serial.serialize((Document) pNode);
      } else {
        serial.serialize((Element) pNode);
      }

    } catch (IOException e) {

      StringBuilder errMsg = new StringBuilder();
      errMsg.append("Erro no XML util ao tentar transformar node em String.");
      logger.error(errMsg, e);
      throw new InfraEstruturaException(e);
    }
    return writer.toString();
  }

  /**
   * Construtor Privativo.
   */
  private XMLUtil() {
    super();
  }

}
