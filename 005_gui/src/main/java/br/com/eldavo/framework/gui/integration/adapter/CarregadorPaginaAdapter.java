/*
 * Looks up a page definition by code in a fixed order: the shared definition cache, then a
 * classpath resource named after the code, then the definitions repository. It then turns the
 * stored XML into a PaginaTO. Both lower sources write what they find into the CODIGO_CACHE cache,
 * so later calls for the same code stop at the first step. Each per-part getter calls getPagina
 * again, so each one repeats the lookup and the XML parse. Subclasses can change a single source
 * by overriding its protected recupera method.
 */
package br.com.eldavo.framework.gui.integration.adapter;

import br.com.eldavo.framework.cache.CacheFactory;
import br.com.eldavo.framework.cache.ICache;
import br.com.eldavo.framework.commons.file.FileUtil;
import br.com.eldavo.framework.commons.serializacao.SerializacaoUtil;
import br.com.eldavo.framework.gui.integration.api.ICarregadorPagina;
import br.com.eldavo.framework.gui.integration.exception.CarregadorPaginaException;
import br.com.eldavo.framework.gui.to.CampoPaginaTO;
import br.com.eldavo.framework.gui.to.GrupoPaginaTO;
import br.com.eldavo.framework.gui.to.InfoNavegacaoPaginaTO;
import br.com.eldavo.framework.gui.to.LovTO;
import br.com.eldavo.framework.gui.to.NavegacaoPaginaTO;
import br.com.eldavo.framework.gui.to.PaginaTO;
import br.com.eldavo.framework.gui.to.ServicoTO;
import br.com.eldavo.framework.gui.to.ValorLovTO;
import br.com.eldavo.framework.logger.Logger;
import br.com.eldavo.screendefinition.runtime.domain.model.Definicao;
import br.com.eldavo.screendefinition.runtime.domain.model.TipoDefinicao;
import br.com.eldavo.screendefinition.shared.Registry;

import java.io.IOException;
import java.io.InputStream;
import java.util.List;

import org.apache.commons.io.IOUtils;

/**
 * Default page loader. getPaginaCompleta resolves a page from its definition XML; the per-part
 * getters return the matching part of that same definition.
 */
public class CarregadorPaginaAdapter implements ICarregadorPagina {

  private static Logger     logger = Logger.getLogger(CarregadorPaginaAdapter.class, "FRAMEWORK GUI-JSF");
  /**
   * Name of the cache shared by all three lookup steps. recuperaPaginaCache reads it, and both
   * other recupera methods write to it.
   */
  public static final String CODIGO_CACHE = "cacheDefinicaoPagina";
  
  /**
   * Returns null, not an empty list, when no source has the page, because getPagina turns the
   * not-found exception into null.
   */
  public List<CampoPaginaTO> getCamposPagina(PaginaTO pPaginaTO) {
    PaginaTO definicao = getPagina(pPaginaTO.getCodigo());
    return (definicao == null) ? null : definicao.getCampos();
  }

  @Override
  public List<GrupoPaginaTO> getGruposPagina(PaginaTO pPaginaTO) {
    PaginaTO definicao = getPagina(pPaginaTO.getCodigo());
    return (definicao == null) ? null : definicao.getGrupos();
  }

  /**
   * The details travel inside the navigation itself, as read from the page definition.
   */
  @Override
  public List<InfoNavegacaoPaginaTO> getInformacoesNavegacaoPagina(NavegacaoPaginaTO pNavegacaoPaginaTO) {
    return pNavegacaoPaginaTO.getNavInfos();
  }

  /**
   * The LOV of the definition's field with the same code, or else of a field that uses the same
   * LOV id; null when none has one.
   */
  @Override
  public LovTO getLov(CampoPaginaTO pCampoPaginaTO, PaginaTO pPaginaTO) {
    LovTO retorno = null;
    List<CampoPaginaTO> campos = getCamposPagina(pPaginaTO);
    if (campos != null) {
      for (CampoPaginaTO campo : campos) {
        boolean mesmoCampo = campo.getCodigo().equals(pCampoPaginaTO.getCodigo());
        // A null idLov on the requested field never matches by LOV, so in that case only the code
        // comparison can pick a field.
        boolean mesmaLov = pCampoPaginaTO.getIdLov() != null && pCampoPaginaTO.getIdLov().equals(campo.getIdLov());
        // The first field in definition order that has a LovTO and matches wins. Example: field A
        // has no LOV but the same code, and field B has a LOV and the same idLov, so B's LovTO is
        // returned.
        if (campo.getLovTO() != null && (mesmoCampo || mesmaLov)) {
          retorno = campo.getLovTO();
          break;
        }
      }
    }
    return retorno;
  }

  @Override
  public List<NavegacaoPaginaTO> getNavegacoesPagina(PaginaTO pPaginaTO) {
    PaginaTO definicao = getPagina(pPaginaTO.getCodigo());
    return (definicao == null) ? null : definicao.getNavegacoes();
  }

  /**
   * Same lookup as getPaginaCompleta, but a page that no source has gives null (logged) instead
   * of the exception.
   */
  @Override
  public PaginaTO getPagina(String pCodigo) {
    PaginaTO retorno = null;
    try {
      retorno = getPaginaCompleta(pCodigo);
    } catch (CarregadorPaginaException e) {
      // Logged only at debug level, since getPaginaCompleta has already logged the same text as an
      // error.
      logger.debug(e.getMessage());
    }
    return retorno;
  }

  /**
   * Throws CarregadorPaginaException only when no source has the code. Other failures, such as XML
   * that does not parse into a PaginaTO, are not caught here.
   */
  public PaginaTO getPaginaCompleta(String pCodigo) throws CarregadorPaginaException {
    StringBuilder logMsg;
    if (logger.isDebugEnabled()) {
      logMsg = new StringBuilder();
      logMsg.append("Inicio no método responsável em localizar as páginas para página: " + pCodigo);
      logger.debug(logMsg);
    }
    PaginaTO paginaTO = null;

    // A cache hit skips both other sources, so a cached definition is not read again from the
    // classpath or the repository while the cache holds it.
    Definicao definicaoTO = recuperaPaginaCache(pCodigo);

    if (definicaoTO == null) {
      // The classpath is tried before the repository, so a resource file with the same code
      // shadows the stored definition.
      definicaoTO = recuperaPaginaClassLoader(pCodigo);
    }

    if (definicaoTO == null) {
      definicaoTO = recuperaPaginaClasseServico(pCodigo);
    }

    if (definicaoTO == null) {
      StringBuilder errMsg = new StringBuilder();
      errMsg.append("Definição da Página '" + pCodigo
          + "' não encontrada em arquivo XML e no banco de dados.");
      logger.error(errMsg);
      throw new CarregadorPaginaException(errMsg.toString());
    }

    SerializacaoUtil serializacaoUtil = SerializacaoUtil.getInstance();
    // The XML is parsed again on every call, even on a cache hit, because the cache holds the
    // Definicao and not the PaginaTO.
    paginaTO = (PaginaTO) serializacaoUtil.xmlParaObjeto(definicaoTO.getDefinicaoXml());
    // Verifica se o id deste objeto foi informado, se não setamos este
    // objecto como sendo o id do objeto na base de dados, para salva-lo posterioramente.
    if (paginaTO.getId() != null && definicaoTO.getId() == null) {
      // Example: an XML id of 7 with a Definicao that has no id copies 7 onto the Definicao. A
      // Definicao id of 3 is always given to the PaginaTO instead, and when both are null the
      // PaginaTO id stays null.
      definicaoTO.setId(paginaTO.getId());
    } else {
      paginaTO.setId(definicaoTO.getId());
    }
    if (logger.isDebugEnabled()) {
      logMsg = new StringBuilder();
      logMsg.append("FIM no método responsável em localizar as páginas para página: " + pCodigo);
      logger.debug(logMsg);
    }
    return paginaTO;
  }

  @Override
  public List<ServicoTO> getServicosPagina(PaginaTO pPaginaTO) {
    PaginaTO definicao = getPagina(pPaginaTO.getCodigo());
    return (definicao == null) ? null : definicao.getServicos();
  }

  /**
   * The values travel inside the LOV itself, as read from the page definition.
   */
  @Override
  public List<ValorLovTO> getValoresLov(LovTO pLovTO) {
    return pLovTO.getListaValores();
  }

  /**
   * Reads the whole stream as UTF-8 without closing it. On an I/O error it prints the stack trace
   * and returns null, which recuperaPaginaClassLoader treats as not found.
   */
  public String inputStreamToString(InputStream pIinputStreamXML) {
    String retorno = null;
    try {
      retorno = IOUtils.toString(pIinputStreamXML, "UTF-8");
    } catch (IOException e) {
      e.printStackTrace();
    }
    return retorno;
  }

  protected Definicao recuperaPaginaCache(String pPaginaCodigo) {
    ICache cachePagina = CacheFactory.getInstance().recuperaCache(CODIGO_CACHE);
    // Returns null on a miss. The cast relies on this cache name holding only Definicao values,
    // which is what the other two recupera methods store.
    Definicao definicaoPagina = (Definicao) cachePagina.recuperar(pPaginaCodigo);
    StringBuilder logMsg;
    if (definicaoPagina == null) {
      if (logger.isDebugEnabled()) {
        logMsg = new StringBuilder();
        logMsg.append("Página '" + pPaginaCodigo + "' não encontrada no cache.");
        logger.debug(logMsg);
      }
    } else {
      if (logger.isDebugEnabled()) {
        logMsg = new StringBuilder();
        logMsg.append("Página '" + pPaginaCodigo + "' recuperada do cache.");
        logger.debug(logMsg);
      }
    }
    return definicaoPagina;
  }

  protected Definicao recuperaPaginaClasseServico(String pPaginaCodigo) {
    StringBuilder logMsg;
    // Asks the repository for a definition of type TELA with this code; null means the repository
    // has none.
    Definicao definicaoPagina = 
      Registry.repositorioDeDefinicoes.buscarDefinicaoPorCodigoTipo(pPaginaCodigo, TipoDefinicao.TELA);
    if (definicaoPagina == null) {
      if (logger.isDebugEnabled()) {
        logMsg = new StringBuilder();
        logMsg.append("Página '" + pPaginaCodigo + "' não encontrada pela classe de serviço.");
        logger.debug(logMsg);
      }
    } else {
      if (logger.isDebugEnabled()) {
        logMsg = new StringBuilder();
        logMsg.append("Página '" + pPaginaCodigo + "' encontrada pela classe de serviço.");
        logger.debug(logMsg);
      }
      ICache cachePagina = CacheFactory.getInstance().recuperaCache(CODIGO_CACHE);
      // Caching the result means the repository is queried only on the first request for this
      // code.
      cachePagina.adicionar(pPaginaCodigo, definicaoPagina);
    }
    return definicaoPagina;
  }
  
  protected Definicao recuperaPaginaClassLoader(String pPaginaCodigo) {
    StringBuilder logMsg;
    // The Definicao starts with only the code set. It receives its XML below, or is replaced by
    // null when the resource or its text is missing.
    Definicao retorno = new Definicao();
    retorno.setCodigo(pPaginaCodigo);
    // Looks for a resource named after the code plus .xml. For example, code cadCliente looks for
    // cadCliente.xml.
    InputStream isXml = FileUtil.loadResourceStream(pPaginaCodigo + ".xml");
    if (isXml == null) {
      if (logger.isDebugEnabled()) {
        logMsg = new StringBuilder();
        logMsg.append("Página '" + pPaginaCodigo + "' NÂO encontrada no CLASS-LOADER como: "
            + pPaginaCodigo + ".xml");
        logger.debug(logMsg);
      }
      retorno = null;
    } else {
      if (logger.isDebugEnabled()) {
        logMsg = new StringBuilder();
        logMsg.append("Página '" + pPaginaCodigo + "' encontrada no CLASS-LOADER como: "
            + pPaginaCodigo + ".xml");
        logger.debug(logMsg);
      }
      String xml;
      try {
        xml = inputStreamToString(isXml);
      } finally {
        // Closes the stream even if reading throws, because inputStreamToString leaves it open.
        IOUtils.closeQuietly(isXml);
      }
      // A read error leaves xml null. The page then counts as not found here, and
      // getPaginaCompleta tries the repository next.
      if (xml == null) {
        retorno = null;
      } else {
        retorno.setDefinicaoXml(xml);
        // Only XML that was read successfully is cached, so a failed read is tried again on the
        // next call.
        ICache cachePagina = CacheFactory.getInstance().recuperaCache(CODIGO_CACHE);
        cachePagina.adicionar(pPaginaCodigo, retorno);
      }
    }
    return retorno;
  }
}
