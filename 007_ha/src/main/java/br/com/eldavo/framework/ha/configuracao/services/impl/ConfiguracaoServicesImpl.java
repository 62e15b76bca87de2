/*
 * Manages audit configurations per organization. It finds the configuration in force for an org at
 * a given date, answers whether a table or any of its columns is audited under it, and saves a new
 * configuration that closes the previous one. When an org has no stored configuration, a copy of
 * the default configuration held in the CacheManager is tagged with the org and cached as that
 * org's active configuration. The default's mandatory tables and columns come from the dictionary
 * adapter, marked "OBRIGATORIO". They are stripped from a configuration before it is saved, then
 * merged back after commit and into each result of buscarConfiguracoesAtivas. Writes run between
 * TransacaoUtil.begin and commit or rollback, and commit happens only after every step succeeds.
 */
package br.com.eldavo.framework.ha.configuracao.services.impl;

import br.com.eldavo.framework.commons.data.DataUtil;
import br.com.eldavo.framework.commons.data.FormatedTimestamp;
import br.com.eldavo.framework.dao.DAOFactory;
import br.com.eldavo.framework.dao.exception.ConcorrenciaException;
import br.com.eldavo.framework.dao.util.HibernateUtil;
import br.com.eldavo.framework.exception.SistemaException;
import br.com.eldavo.framework.ha.cache.CacheManager;
import br.com.eldavo.framework.ha.configuracao.dao.IConfiguracaoDAO;
import br.com.eldavo.framework.ha.configuracao.exception.ValidacaoConfiguracaoException;
import br.com.eldavo.framework.ha.configuracao.to.CampoAuditadoTO;
import br.com.eldavo.framework.ha.configuracao.to.ConfiguracaoTO;
import br.com.eldavo.framework.ha.configuracao.to.TabelaAuditadaTO;
import br.com.eldavo.framework.ha.integration.api.DicionarioAdapterFactory;
import br.com.eldavo.framework.ha.integration.api.IDicionarioAdapter;
import br.com.eldavo.framework.ha.to.CampoTO;
import br.com.eldavo.framework.ha.to.TabelaTO;
import br.com.eldavo.framework.ha.util.Constants;
import br.com.eldavo.framework.logger.Logger;
import br.com.eldavo.framework.transaction.TransacaoUtil;
import br.com.eldavo.framework.validador.IValidador;
import br.com.eldavo.framework.validador.ValidadorFactory;
import br.com.eldavo.framework.validador.exception.ValidadorException;

import java.lang.reflect.InvocationTargetException;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.SortedSet;
import java.util.TreeSet;

import org.apache.commons.beanutils.PropertyUtils;
import org.hibernate.Session;

/**
 * Overrides customizarMapaRegistro and incluirConfiguracao and exposes protected factory and
 * lookup hooks, so a subclass can swap the DAO, cache, dictionary or TO instances without changing
 * the flow.
 */
public class ConfiguracaoServicesImpl
    extends AbstractConfiguracaoServicesImpl
{

   /**
    * Every method builds its debug messages only inside isDebugEnabled, so the StringBuilder work
    * costs nothing when debug logging is off.
    */
   private static Logger logger = Logger.getLogger(ConfiguracaoServicesImpl.class, "SYN-HA");

   public ConfiguracaoServicesImpl()
   {
      super();
   }

   /**
    * Scans pConfiguracao's tables for the first one whose name equals pNomeTabela ignoring case
    * and that has at least one audited column. Returns that table's column names in the set's
    * iteration order. Example: table "CLIENTE" with columns NOME and CPF, looked up as "cliente",
    * yields a two-element array. Neither pConfiguracao nor its table set may be null.
    */
   public String[] buscarCamposAuditados(String pNomeTabela, ConfiguracaoTO pConfiguracao)
   {

      if (logger.isDebugEnabled())
      {
         StringBuilder logMsg = new StringBuilder();
         logMsg.append("Entrando no método buscarCamposAuditados ");
         logMsg.append("com os seguintes parâmetros: ");
         logMsg.append("pNomeTabela = ");
         logMsg.append(pNomeTabela);
         logMsg.append(", ");
         logMsg.append("pConfiguracao = ");
         logMsg.append(pConfiguracao);
         logger.debug(logMsg);
      }

      // Stays null, not an empty array, when no table matches. Both isTabelaAuditada overloads
      // that compare columns test for null before iterating.
      String[] camposAuditados = null;

      // Only one table ever fills the array because of the break below, so a single index started
      // at zero is enough.
      int contador = 0;

      for (TabelaAuditadaTO tabela : pConfiguracao.getTabelasAuditadas())
      {
         // A same-named table with an empty column set fails this test and the scan goes on, so a
         // later entry with the same name can still supply columns.
         if ((tabela.getTabelaNome().equalsIgnoreCase(pNomeTabela)) && (!tabela.getCamposAuditados().isEmpty()))
         {
            camposAuditados = new String[tabela.getCamposAuditados().size()];

            for (CampoAuditadoTO campo : tabela.getCamposAuditados())
            {
               camposAuditados[contador] = campo.getColunaNome();
               contador++;
            }
            break;
         }
      }

      if (logger.isDebugEnabled())
      {
         StringBuilder logMsg = new StringBuilder();
         logMsg.append("Saindo do método isCamposAuditados ");
         logMsg.append("Retornando: ");
         logMsg.append(camposAuditados);
         logger.debug(logMsg);
      }

      return camposAuditados;
   }

   /**
    * Resolves the org's configuration with a newly created timestamp as the reference date, then
    * delegates to the ConfiguracaoTO overload. Each call therefore opens and closes its own
    * session and transaction through buscarConfiguracaoPorData.
    */
   public String[] buscarCamposAuditados(String pNomeTabela, String pOrgId)
   {

      if (logger.isDebugEnabled())
      {
         StringBuilder logMsg = new StringBuilder();
         logMsg.append("Entrando no método buscarCamposAuditados ");
         logMsg.append("com os seguintes parâmetros: ");
         logMsg.append("pNomeTabela = ");
         logMsg.append(pNomeTabela);
         logMsg.append(", ");
         logMsg.append("pOrgId = ");
         logMsg.append(pOrgId);
         logger.debug(logMsg);
      }

      ConfiguracaoTO configuracao = buscarConfiguracaoPorData(pOrgId, new FormatedTimestamp());

      if (logger.isDebugEnabled())
      {
         StringBuilder logMsg = new StringBuilder();
         logMsg.append("Saindo do método buscarCamposAuditados ");
         logger.debug(logMsg);
      }

      return buscarCamposAuditados(pNomeTabela, configuracao);
   }

   /**
    * Loads the default configuration by Constants.ID_CONFIGURACAO_PADRAO and appends the
    * dictionary's mandatory tables to its table set. Returns null without calling the dictionary
    * when the DAO finds no default. Every call repeats both the DAO and the dictionary lookups.
    */
   public ConfiguracaoTO buscarConfiguracaoPadrao()
   {
      ConfiguracaoTO configuracaoPadrao = getConfiguracaoDAO().buscarConfiguracaoPadrao(Constants.ID_CONFIGURACAO_PADRAO);
      if (configuracaoPadrao != null)
      {
         IDicionarioAdapter dicionario = getDicionarioAdapter();
         List<TabelaTO> tabelas = dicionario.buscarTabelas();

         if (tabelas != null && !tabelas.isEmpty())
         {
            // Only tables and columns whose ctrlHistorico is "OBRIGATORIO" survive this
            // conversion, so the default ends up holding its stored tables plus the mandatory
            // ones.
            List<TabelaAuditadaTO> tabelasAuditadas = transformarTabelaTOEmTabelaAuditada(tabelas);
            if (tabelasAuditadas != null && !tabelasAuditadas.isEmpty())
            {
               configuracaoPadrao.getTabelasAuditadas().addAll(tabelasAuditadas);
            }
         }
      }

      return configuracaoPadrao;
   }

   /**
    * Returns the first configuration the DAO lists for pOrgId at pDtReferencia. Failing that, it
    * returns a copy of the cached default tagged with pOrgId. A SistemaException is thrown when
    * neither exists, and the finally block then rolls back.
    */
   public ConfiguracaoTO buscarConfiguracaoPorData(String pOrgId, FormatedTimestamp pDtReferencia)
   {

      if (logger.isDebugEnabled())
      {
         StringBuilder logMsg = new StringBuilder();
         logMsg.append("Entrando no método buscarConfiguracaoPorData ");
         logMsg.append(" com os seguintes parâmetros: ");
         logMsg.append("pOrgId = ");
         logMsg.append(pOrgId);
         logMsg.append(", ");
         logMsg.append("pDtReferencia = ");
         logMsg.append(pDtReferencia);
         logger.debug(logMsg);
      }

      // Uses a separate session opened on the connection of the current thread's session, which
      // gives its connection only inside a transaction (joined when the caller has one). The
      // session is always closed in the finally block, including when the default configuration
      // is missing.
      boolean commitTransaction = false;
      TransacaoUtil.begin();
      IConfiguracaoDAO daoConfig = null;
      ConfiguracaoTO configuracaoAtiva = null;
      try
      {
         daoConfig = this.getConfiguracaoDAONovaSession();
         List<ConfiguracaoTO> configuracoes = daoConfig.buscarConfiguracaoPorDataComEvict(pOrgId, pDtReferencia);
         if (configuracoes != null && !configuracoes.isEmpty())
         {
            // Any further entries in the list are ignored, so which configuration wins depends on
            // the order of the DAO query.
            configuracaoAtiva = configuracoes.get(0);
         }
         else
         {
            // The fallback reads only the HA_CONFIGURACAO_PADRAO cache and never the database. A
            // null here means the cache holds no default entry.
            configuracaoAtiva = recuperaConfiguracaoPadraoCache();
            if (configuracaoAtiva == null)
            {
               StringBuilder errMsg = new StringBuilder();
               errMsg.append("Configuração Padrão" + "(id =" + Constants.ID_CONFIGURACAO_PADRAO + ")"
                     + " não encontrada no banco de dados. Favor verificar se script de criação da mesma foi corretamente executado.");

               throw new SistemaException(errMsg.toString());
            }
            // A copy of the default instance is tagged with the org and stored in the
            // active-configuration cache under pOrgId.
            configuracaoAtiva = copiarConfiguracao(configuracaoAtiva);
            configuracaoAtiva.setOrgId(pOrgId);
            inserirConfiguracaoNoCache(configuracaoAtiva);
         }
         if (logger.isDebugEnabled())
         {
            StringBuilder logMsg = new StringBuilder();
            logMsg.append("Saindo do método buscarConfiguracaoPorData ");
            logMsg.append("Retornando: ");
            logMsg.append(configuracaoAtiva);
            logger.debug(logMsg);
         }
         // Set last, after the result and the log message are ready, so any exception above leaves
         // it false and leads to rollback.
         commitTransaction = true;
      }
      finally
      {
         // The separate session is closed before the transaction is committed or rolled back. It
         // is closed on both paths, including when daoConfig was obtained but the query threw.
         if (daoConfig != null)
         {
            daoConfig.fecharSessao();
         }
         if (commitTransaction)
         {
            TransacaoUtil.commit();
         }
         else
         {
            TransacaoUtil.rollback();
         }
      }
      return configuracaoAtiva;
   }

   /**
    * Gets the DAO straight from DAOFactory rather than through getConfiguracaoDAO, so a subclass
    * override of that hook does not apply here. No transaction is opened and the results are not
    * merged with the default.
    */
   public List<ConfiguracaoTO> buscarConfiguracaoPorOrg(String pOrgId)
   {

      if (logger.isDebugEnabled())
      {
         StringBuilder logMsg = new StringBuilder();
         logMsg.append("Entrando no método ");
         logMsg.append("buscarConfiguracaoPorOrg");
         logMsg.append(" com os seguintes parâmetros: ");
         logMsg.append("pOrgId = ");
         logMsg.append(pOrgId);
         logger.debug(logMsg);
      }

      IConfiguracaoDAO daoConfig = (IConfiguracaoDAO) DAOFactory.getDAO(IConfiguracaoDAO.class);

      List<ConfiguracaoTO> retorno = daoConfig.buscarConfiguracaoPorOrg(pOrgId);

      if (logger.isDebugEnabled())
      {
         StringBuilder logMsg = new StringBuilder();
         logMsg.append("Saindo do método ");
         logMsg.append("buscarConfiguracaoPorOrg ");
         logMsg.append("Retornando: ");
         logMsg.append(retorno);
         logger.debug(logMsg);
      }

      return retorno;
   }

   /**
    * Passes "%" as the org id to the DAO date query, then merges every returned configuration with
    * the default in place. buscarConfiguracaoPadrao runs once per configuration. An empty list is
    * returned as it came.
    */
   public List<ConfiguracaoTO> buscarConfiguracoesAtivas(FormatedTimestamp pDtReferencia)
   {

      if (logger.isDebugEnabled())
      {
         StringBuilder logMsg = new StringBuilder();
         logMsg.append("Entrando no método ");
         logMsg.append("buscarConfiguracoesAtivas");
         logMsg.append(" com os seguintes parâmetros: ");
         logMsg.append("pDtReferencia = ");
         logMsg.append(pDtReferencia);
         logger.debug(logMsg);
      }

      IConfiguracaoDAO dao = this.getConfiguracaoDAO();
      List<ConfiguracaoTO> configuracoes = dao.buscarConfiguracaoPorData("%", pDtReferencia);
      for (ConfiguracaoTO configuracaoAtiva : configuracoes)
      {
         unirConfiguracaoAtivaComConfiguracaoPadrao(configuracaoAtiva);
      }
      if (logger.isDebugEnabled())
      {
         StringBuilder logMsg = new StringBuilder();
         logMsg.append("Saindo do método ");
         logMsg.append("buscarConfiguracoesAtivas ");
         logMsg.append("Retornando: ");
         logMsg.append(configuracoes);
         logger.debug(logMsg);
      }

      return configuracoes;
   }

   /**
    * Returns the DAO's list for the org exactly as loaded, without merging the mandatory tables
    * from the default.
    */
   public List<ConfiguracaoTO> buscarConfiguracoesPorOrg(String pOrgId)
   {

      if (logger.isDebugEnabled())
      {
         StringBuilder logMsg = new StringBuilder();
         logMsg.append("Entrando no método ");
         logMsg.append("buscarConfiguracoesPorOrg ");
         logMsg.append(" com os seguintes parâmetros: ");
         logMsg.append("pOrgId = ");
         logMsg.append(pOrgId);
         logger.debug(logMsg);
      }

      IConfiguracaoDAO daoConfig = this.getConfiguracaoDAO();

      List<ConfiguracaoTO> retorno = daoConfig.buscarConfiguracoesPorOrg(pOrgId);

      if (logger.isDebugEnabled())
      {
         StringBuilder logMsg = new StringBuilder();
         logMsg.append("Saindo do método ");
         logMsg.append("buscarConfiguracoesPorOrg ");
         logMsg.append("Retornando: ");
         logMsg.append(retorno);
         logger.debug(logMsg);
      }

      return retorno;
   }

   /**
    * Hook applied to the property map of a configuration before validation in validarInclusao.
    * This implementation returns the same map unchanged.
    */
   @Override
   protected Map<String, Object> customizarMapaRegistro(Map<String, Object> pRegistro)
   {
      return pRegistro;
   }

   /**
    *
    * Encerra a vigência da configuração anterior.
    *
    *
    * @param pOrgId id da organização
    *
    *
    */
   protected void encerrarConfiguracaoAnterior(String pOrgId)
         throws ConcorrenciaException
   {

      if (logger.isDebugEnabled())
      {
         StringBuilder logMsg = new StringBuilder();
         logMsg.append("Entrando no método ");
         logMsg.append("encerrarConfiguracaoAnterior");
         logMsg.append(" com os seguintes parâmetros: ");
         logMsg.append("pOrgId = ");
         logMsg.append(pOrgId);
         logger.debug(logMsg);
      }

      // Looks up the org's configuration in force at a fresh timestamp, which runs its own begin
      // and commit inside the caller's transaction.
      FormatedTimestamp dt = new FormatedTimestamp();
      ConfiguracaoTO configuracaoAtiva = buscarConfiguracaoPorData(pOrgId, dt);
      // Only a stored, non-default configuration is closed. The fallback copy keeps the default's
      // properties, which ehConfiguracaoPadrao inspects, and the null check guards an empty
      // result.
      if (configuracaoAtiva != null && !configuracaoAtiva.ehConfiguracaoPadrao())
      {
         // dtFinal comes from a second new timestamp, not from dt, so it is created at or after
         // the moment used for the lookup.
         configuracaoAtiva.setDtFinal(new FormatedTimestamp());
         IConfiguracaoDAO daoConfig = this.getConfiguracaoDAO();
         // update can raise the declared ConcorrenciaException, which incluirConfiguracao turns
         // into a ValidacaoConfiguracaoException.
         daoConfig.update(configuracaoAtiva);
      }
      if (logger.isDebugEnabled())
      {
         StringBuilder logMsg = new StringBuilder();
         logMsg.append("Saindo do método ");
         logMsg.append("encerrarConfiguracaoAnterior ");
         logger.debug(logMsg);
      }
   }

   /**
    *
    * Devolve a instância de gerenciador de cache da aplicação.
    *
    *
    * @return instância de gerenciador de cache.
    *
    *
    */
   protected CacheManager getCacheManager()
   {
      return CacheManager.getInstance();
   }

   /**
    *
    * Devolve uma instância de IConfiguracaoDAO.
    *
    *
    * @return instância de IConfiguracaoDAO.
    *
    *
    */
   protected IConfiguracaoDAO getConfiguracaoDAO()
   {
      return (IConfiguracaoDAO) DAOFactory.getDAO(IConfiguracaoDAO.class);
   }

   /**
    *
    * Devolve uma instância de IConfiguracaoDAO ligada a uma nova sessão.
    *
    *
    * @return instância de IConfiguracaoDAO.
    *
    *
    */
   @Deprecated
   protected IConfiguracaoDAO getConfiguracaoDAONovaSession()
   {
      // Opens a new Hibernate session on the JDBC connection of the thread's current session.
      // Every DAO returned here must be released with fecharSessao, as buscarConfiguracaoPorData
      // does in its finally block.
      return (IConfiguracaoDAO) DAOFactory.getDAO(IConfiguracaoDAO.class,
            HibernateUtil.getSessionFactory().openSession(HibernateUtil.getSession().connection()));
   }

   /**
    *
    * Devolve uma instância de um adapter de um Conxeto Funcional.
    *
    *
    * @return dicionário adapter
    *
    *
    */
   protected IDicionarioAdapter getDicionarioAdapter()
   {
      return DicionarioAdapterFactory.getInstance().getAdapter();
   }

   /**
    *
    * Devolve a instância da classe <code>Session</code>.
    *
    *
    * @return instância da classe <code>Session</code>.
    *
    *
    */
   protected Session getSession()
   {
      return HibernateUtil.getSession();
   }

   /**
    * Saves pConfiguracao as a brand-new configuration for its org and mutates the argument
    * throughout. In order, it closes the previous configuration, strips the mandatory items,
    * stamps the dates, clears the ids, validates and creates. After commit it merges the mandatory
    * items back and caches the result under the org.
    */
   @Override
   public void incluirConfiguracao(ConfiguracaoTO pConfiguracao)
         throws ValidacaoConfiguracaoException
   {

      if (logger.isDebugEnabled())
      {
         StringBuilder logMsg = new StringBuilder();
         logMsg.append("Entrando no método ");
         logMsg.append("incluirConfiguracao");
         logMsg.append(" com os seguintes parâmetros: ");
         logMsg.append("pConfiguracao = ");
         logMsg.append(pConfiguracao);
         logger.debug(logMsg);
      }

      /* Não commita a transação atual, a menos que tudo tenha dado certo */
      boolean commitTransaction = false;

      try
      {
         TransacaoUtil.begin();
         // Closing the previous configuration shares the transaction with the create below, so a
         // failure anywhere rolls back the dtFinal update as well.
         encerrarConfiguracaoAnterior(pConfiguracao.getOrgId());

         //Removendo as tabelas e campos mantidos na configuração padrão...
         //para não serem impressos nas tabelas de configuração
         removerTabelasECamposObrigatorios(pConfiguracao);

         FormatedTimestamp dtInicial = new FormatedTimestamp();
         // dtInicial is the moment of inclusion, and a null dtFinal leaves the new configuration
         // open-ended until the next inclusion closes it.
         pConfiguracao.setDtInicial(dtInicial);
         pConfiguracao.setDtFinal(null);
         //Setando o identificador ID da configuração como null para que seja 
         //gerado um novo ID e possa ser gravado uma nova configuração e não atualizar a
         //configuração atual.
         pConfiguracao.setId(null);
         for (TabelaAuditadaTO tabela : pConfiguracao.getTabelasAuditadas())
         {
            tabela.setId(null);// Setando como null o ID para que a tabela inclua um novo objeto.
            // vigId and entAudId are cleared together with the ids, so no link to the previous
            // rows survives into the insert.
            tabela.setVigId(null);
            for (CampoAuditadoTO campo : tabela.getCamposAuditados())
            {
               campo.setId(null); // Setando como null o ID para que o campo inclua um novo objeto.
               campo.setEntAudId(null);
            }
         }

         // Validation runs after the ids are cleared, so the validator sees the record exactly as
         // it will be inserted.
         this.validarInclusao(pConfiguracao);

         IConfiguracaoDAO daoConfig = this.getConfiguracaoDAO();
         daoConfig.create(pConfiguracao);

         commitTransaction = true;
      }
      catch (ValidadorException e)
      {
         StringBuilder errMsg = new StringBuilder();
         errMsg.append(
               "Violação de Constraint identificada pelo mecanismo de validação.");
         logger.error(errMsg, e);
         throw new ValidacaoConfiguracaoException(e);
      }
      catch (ConcorrenciaException e)
      {
         StringBuilder errMsg = new StringBuilder();
         errMsg.append(
               "Ocorreu um erro de concorrência na alteração da configuração ativa.");
         logger.error(errMsg, e);
         throw new ValidacaoConfiguracaoException(e);
      }
      catch (Exception e)
      {
         StringBuilder errMsg = new StringBuilder();
         errMsg.append("Erro durante inclusão da configuração.");
         logger.error(errMsg, e);
         throw new SistemaException(errMsg.toString(), e);
      }
      finally
      {
         if (commitTransaction)
         {
            // The merge and the cache update run only after a successful commit. The stored rows
            // therefore lack the mandatory items, while the cached instance returned to the org's
            // lookups holds them.
            TransacaoUtil.commit();
            unirConfiguracaoAtivaComConfiguracaoPadrao(pConfiguracao);
            // Keyed by orgId, so this replaces whatever active configuration the cache held for
            // the org, including a default copy cached by buscarConfiguracaoPorData.
            this.getCacheManager().adicionar(CacheManager.TipoCache.HA_CONFIGURACAO_ATIVA,
                                             pConfiguracao.getOrgId(), pConfiguracao);
         }
         else
         {
            TransacaoUtil.rollback();
         }
      }

      if (logger.isDebugEnabled())
      {
         StringBuilder logMsg = new StringBuilder();
         logMsg.append("Saindo do método ");
         logMsg.append("incluirConfiguracao ");
         logger.debug(logMsg);
      }
   }

   /**
    *
    * Insere uma configuração no cache de configurações ativas.
    *
    *
    * @param pConfiguracao instância da nova configuração
    *
    *
    */
   protected void inserirConfiguracaoNoCache(ConfiguracaoTO pConfiguracao)
   {
      // Keyed by getOrgId, so the org id must be set before the call, as buscarConfiguracaoPorData
      // does right before it.
      this.getCacheManager().adicionar(CacheManager.TipoCache.HA_CONFIGURACAO_ATIVA,
                                       pConfiguracao.getOrgId(), pConfiguracao);
   }

   /**
    * Returns true as soon as one table name in pConfiguracao matches pNomeTabela. Both names pass
    * through the same DataUtil.toDataBaseFormat conversion before equals, unlike the
    * equalsIgnoreCase match used by buscarCamposAuditados. An empty table set gives false.
    */
   public boolean isTabelaAuditada(String pNomeTabela, ConfiguracaoTO pConfiguracao)
   {

      if (logger.isDebugEnabled())
      {
         StringBuilder logMsg = new StringBuilder();
         logMsg.append("Entrando no método ");
         logMsg.append("isTabelaAuditada");
         logMsg.append(" com os seguintes parâmetros: ");
         logMsg.append("pNomeTabela = ");
         logMsg.append(pNomeTabela);
         logMsg.append(", ");
         logMsg.append("pConfiguracao = ");
         logMsg.append(pConfiguracao);
         logger.debug(logMsg);
      }

      boolean retorno = false;

      if (!pConfiguracao.getTabelasAuditadas().isEmpty())
      {
         for (TabelaAuditadaTO tabelaAuditada : pConfiguracao.getTabelasAuditadas())
         {
            String nomeTabela = DataUtil.toDataBaseFormat(tabelaAuditada.getTabelaNome());
            String nomerTbPar = DataUtil.toDataBaseFormat(pNomeTabela);
            if (nomeTabela.equals(nomerTbPar))
            {
               retorno = true;
               break;
            }

         }
      }

      if (logger.isDebugEnabled())
      {
         StringBuilder logMsg = new StringBuilder();
         logMsg.append("Saindo do método ");
         logMsg.append("isTabelaAuditada ");
         logMsg.append("Retornando: ");
         logMsg.append(retorno);
         logger.debug(logMsg);
      }

      return retorno;
   }

   /**
    * Resolves the org's configuration at a newly created timestamp and delegates to the
    * ConfiguracaoTO overload.
    */
   public boolean isTabelaAuditada(String pNomeTabela, String pOrgId)
   {

      if (logger.isDebugEnabled())
      {
         StringBuilder logMsg = new StringBuilder();
         logMsg.append("Entrando no método ");
         logMsg.append("isTabelaAuditada");
         logMsg.append(" com os seguintes parâmetros: ");
         logMsg.append("pNomeTabela = ");
         logMsg.append(pNomeTabela);
         logMsg.append(", ");
         logMsg.append("pOrgId = ");
         logMsg.append(pOrgId);
         logger.debug(logMsg);
      }

      ConfiguracaoTO configuracaoAtiva = buscarConfiguracaoPorData(pOrgId,
                                                                   new FormatedTimestamp());
      boolean retorno = isTabelaAuditada(pNomeTabela, configuracaoAtiva);

      if (logger.isDebugEnabled())
      {
         StringBuilder logMsg = new StringBuilder();
         logMsg.append("Saindo do método ");
         logMsg.append("isTabelaAuditada ");
         logMsg.append("Retornando: ");
         logMsg.append(retorno);
         logger.debug(logMsg);
      }

      return retorno;
   }

   /**
    * True when the table is audited and any non-null entry of pCampos equals one of its audited
    * columns ignoring case. Example: pCampos {"nome", null} against audited {"NOME", "CPF"} gives
    * true at the first entry. pCampos must not be null once audited columns are found.
    */
   public boolean isTabelaAuditada(String pNomeTabela, String[] pCampos,
                                   ConfiguracaoTO pConfiguracao)
   {

      if (logger.isDebugEnabled())
      {
         StringBuilder logMsg = new StringBuilder();
         logMsg.append("Entrando no método ");
         logMsg.append("isTabelaAuditada");
         logMsg.append(" com os seguintes parâmetros: ");
         logMsg.append("pNomeTabela = ");
         logMsg.append(pNomeTabela);
         logMsg.append(", ");
         logMsg.append("pCampos = ");
         logMsg.append(pCampos);
         logMsg.append(", ");
         logMsg.append("pConfiguracao = ");
         logMsg.append(pConfiguracao);
         logger.debug(logMsg);
      }

      boolean retorno = false;

      if (this.isTabelaAuditada(pNomeTabela, pConfiguracao))
      {
         String[] camposAuditados = buscarCamposAuditados(pNomeTabela,
                                                          pConfiguracao);

         // tabela auditada sem campos auditados: nada a comparar
         if (camposAuditados != null)
         {
            for (int i = 0; i < pCampos.length; i++)
            {
               for (int j = 0; j < camposAuditados.length; j++)
               {
                  if ((pCampos[i] != null) && (pCampos[i].equalsIgnoreCase(camposAuditados[j])))
                  {
                     retorno = true;
                     // Leaves only the inner loop. The outer loop keeps going, but retorno can no
                     // longer go back to false.
                     break;
                  }
               }
            }
         }
      }

      if (logger.isDebugEnabled())
      {
         StringBuilder logMsg = new StringBuilder();
         logMsg.append("Saindo do método ");
         logMsg.append("isTabelaAuditada ");
         logMsg.append("Retornando: ");
         logMsg.append(retorno);
         logger.debug(logMsg);
      }

      return retorno;
   }

   /**
    * Same test resolved by org, comparing columns after DataUtil.toDataBaseFormat on both sides.
    * isTabelaAuditada and buscarCamposAuditados each look up the configuration again, so each call
    * runs two separate transactions.
    */
   public boolean isTabelaAuditada(String pNomeTabela, String[] pCampos,
                                   String pOrgId)
   {

      if (logger.isDebugEnabled())
      {
         StringBuilder logMsg = new StringBuilder();
         logMsg.append("Entrando no método ");
         logMsg.append("isTabelaAuditada");
         logMsg.append(" com os seguintes parâmetros: ");
         logMsg.append("pNomeTabela = ");
         logMsg.append(pNomeTabela);
         logMsg.append(", ");
         logMsg.append("pCampos = ");
         logMsg.append(pCampos);
         logMsg.append(", ");
         logMsg.append("pOrgId = ");
         logMsg.append(pOrgId);
         logger.debug(logMsg);
      }

      boolean retorno = false;

      if (this.isTabelaAuditada(pNomeTabela, pOrgId))
      {
         String[] camposAuditados = buscarCamposAuditados(pNomeTabela, pOrgId);

         // tabela auditada sem campos auditados: nada a comparar
         if (camposAuditados != null)
         {
            for (int i = 0; i < pCampos.length; i++)
            {
               for (int j = 0; j < camposAuditados.length; j++)
               {
                  String nomeCampo = DataUtil.toDataBaseFormat(pCampos[i]);
                  String nomeCampoAudi = DataUtil.toDataBaseFormat(camposAuditados[j]);
                  if (nomeCampo.equals(nomeCampoAudi))
                  {
                     retorno = true;
                     break;
                  }
               }
            }
         }
      }
      if (logger.isDebugEnabled())
      {
         StringBuilder logMsg = new StringBuilder();
         logMsg.append("Saindo do método ");
         logMsg.append("isTabelaAuditada ");
         logMsg.append("Retornando: ");
         logMsg.append(retorno);
         logger.debug(logMsg);
      }

      return retorno;
   }

   /**
    * Returns the DAO's map of auditable tables as it comes.
    */
   public Map<String, String> listaTabelasTOsAuditaveis()
   {
      return this.getConfiguracaoDAO().listaTabelasTOsAuditaveis();
   }

   /**
    *
    * Devolve uma nova instância da classe ConfiguracaoTO.
    *
    *
    * @return nova instância da classe ConfiguracaoTO.
    *
    *
    */
   protected ConfiguracaoTO newConfiguracaoTO()
   {
      return new ConfiguracaoTO();
   }

   /**
    * TreeSet with natural ordering, so CampoAuditadoTO elements are sorted and de-duplicated by
    * their compareTo. Elements that are not Comparable fail on add.
    */
   protected TreeSet<CampoAuditadoTO> newTreeSetDeCampoAuditadoTO()
   {
      return new TreeSet<CampoAuditadoTO>();
   }

   /**
    * Natural-ordering TreeSet for tables, used by removerTabelasECamposObrigatorios. Tables that
    * compare equal collapse into one.
    */
   protected TreeSet<TabelaAuditadaTO> newTreeSetDeTabelaAuditadaTO()
   {
      return new TreeSet<TabelaAuditadaTO>();
   }

   /**
    *
    * Devolve a configuração padrão do sistema.
    *
    *
    * @return Uma instância de ConfiguracaoTO ou null caso a mesma não esteja no
    *         cache.
    *
    *
    */
   protected ConfiguracaoTO recuperaConfiguracaoPadraoCache()
   {
      ConfiguracaoTO configuracaoAtiva;

      // The enum constant serves as both the cache type and, through name(), the key. Returns null
      // when nothing was stored, with no fallback to the database.
      configuracaoAtiva = (ConfiguracaoTO) this.getCacheManager().buscar(CacheManager.TipoCache.HA_CONFIGURACAO_PADRAO,
                                                                         CacheManager.TipoCache.HA_CONFIGURACAO_PADRAO.name());

      return configuracaoAtiva;
   }

   /**
    * Builds a new TO through newConfiguracaoTO and copies every readable property into it. Any
    * reflection failure becomes a SistemaException.
    */
   private ConfiguracaoTO copiarConfiguracao(ConfiguracaoTO pOrigem)
   {
      ConfiguracaoTO copia = newConfiguracaoTO();
      try
      {
         PropertyUtils.copyProperties(copia, pOrigem);
      }
      catch (Exception e)
      {
         throw new SistemaException("Erro ao copiar a configuração padrão.", e);
      }
      return copia;
   }

   /**
    * Rebuilds the configuration's tables keeping only non-mandatory columns. A table left with no
    * such columns is dropped. Example: A{X mandatory, Y optional} becomes A{Y}, and B{Z mandatory}
    * disappears. Kept tables get their column set replaced, and the configuration gets a new
    * sorted table set.
    */
   protected ConfiguracaoTO removerTabelasECamposObrigatorios(ConfiguracaoTO pConfiguracao)
   {
      SortedSet<TabelaAuditadaTO> listaTabelasAuditadas = newTreeSetDeTabelaAuditadaTO();

      for (TabelaAuditadaTO tabela : pConfiguracao.getTabelasAuditadas())
      {
         SortedSet<CampoAuditadoTO> listaCamposAuditados = newTreeSetDeCampoAuditadoTO();
         boolean isCamposNaoObrigatorios = false;
         for (CampoAuditadoTO campo : tabela.getCamposAuditados())
         {
            if (campo.isObrigatorio() == false)
            {
               isCamposNaoObrigatorios = true;
               listaCamposAuditados.add(campo);
            }
         }
         if (isCamposNaoObrigatorios)
         {
            tabela.setCamposAuditados(listaCamposAuditados);
            listaTabelasAuditadas.add(tabela);
         }
      }
      pConfiguracao.setTabelasAuditadas(listaTabelasAuditadas);
      return pConfiguracao;
   }

   /**
    * Converts dictionary tables marked "OBRIGATORIO" into TabelaAuditadaTO entries, each holding
    * only its "OBRIGATORIO" columns. A mandatory table with no mandatory columns is still
    * returned, with an empty set. The result is an empty list, never null, for null or empty
    * input.
    */
   public List<TabelaAuditadaTO> transformarTabelaTOEmTabelaAuditada(List<TabelaTO> pTabelas)
   {

      List<TabelaAuditadaTO> tabelasObrigatorias = new ArrayList<TabelaAuditadaTO>();

      if (pTabelas == null || pTabelas.isEmpty())
      {
         return tabelasObrigatorias;
      }

      for (TabelaTO tabelaTO : pTabelas)
      {
         if (tabelaTO.getCtrlHistorico().equalsIgnoreCase("OBRIGATORIO"))
         {
            TabelaAuditadaTO tabelaAuditadaTO = new TabelaAuditadaTO();
            tabelaAuditadaTO.setTabelaNome(tabelaTO.getNome());
            SortedSet<CampoAuditadoTO> camposAuditados = new TreeSet<CampoAuditadoTO>();
            for (CampoTO campoTO : tabelaTO.getCampos())
            {
               if (campoTO.getCtrlHistorico().equalsIgnoreCase("OBRIGATORIO"))
               {
                  CampoAuditadoTO campoAuditadoTO = new CampoAuditadoTO();
                  campoAuditadoTO.setColunaNome(campoTO.getNome());
                  // Each column links back to its new table object. The objects carry no ids and
                  // nothing is persisted here.
                  campoAuditadoTO.setTabela(tabelaAuditadaTO);
                  camposAuditados.add(campoAuditadoTO);
               }
            }
            tabelaAuditadaTO.setCamposAuditados(camposAuditados);
            tabelasObrigatorias.add(tabelaAuditadaTO);
         }
      }

      return tabelasObrigatorias;
   }

   /**
    *
    * Acrescenta as tabelas e campos obrigatórios a uma configuração ativa.
    * 
    * ATENÇÃO: Efeito colateral sobre a propriedade tabelasAuditadas de pConfiguracaoAtiva
    *
    *
    * @param pConfiguracaoAtiva uma instância da configuração a ser completada
    *
    *
    */
   protected ConfiguracaoTO unirConfiguracaoAtivaComConfiguracaoPadrao(ConfiguracaoTO pConfiguracaoAtiva)
   {
      // Loads the default with its mandatory tables on every call. For each default table, a
      // same-named active table, ignoring case, receives the default's columns through the set's
      // add, so duplicates by compareTo are dropped. Otherwise the default table object itself is
      // added. Throws SistemaException when no default exists.
      ConfiguracaoTO configuracaoPadrao = buscarConfiguracaoPadrao();

      if (configuracaoPadrao != null)
      {

         for (TabelaAuditadaTO tabelaObrigatoria : configuracaoPadrao.getTabelasAuditadas())
         {
            boolean encontrouTabela = false;
            for (TabelaAuditadaTO tabelaAuditada : pConfiguracaoAtiva.getTabelasAuditadas())
            {
               if (tabelaAuditada.getTabelaNome().equalsIgnoreCase(tabelaObrigatoria.getTabelaNome()))
               {
                  encontrouTabela = true;
                  // The column objects are shared with the default instance and keep the table
                  // reference set in transformarTabelaTOEmTabelaAuditada.
                  tabelaAuditada.getCamposAuditados().addAll(tabelaObrigatoria.getCamposAuditados());
                  break;
               }
            }
            if (!encontrouTabela)
            {
               if (pConfiguracaoAtiva.getId() != Constants.ID_CONFIGURACAO_PADRAO)
               {
                  pConfiguracaoAtiva.getTabelasAuditadas().add(tabelaObrigatoria);
               }
               // nesse caso não precisa emoldurar as tabelas padrão elas vêm da própria configuração padrão
            }
         }

         return pConfiguracaoAtiva;
      }
      else
      {
         StringBuilder errMsg = new StringBuilder();
         errMsg.append("Configuração Padrão" + "(id =" + Constants.ID_CONFIGURACAO_PADRAO + ")"
               + " não encontrada no banco de dados. Favor verificar se script de criação da mesma foi corretamente executado.");

         throw new SistemaException(errMsg.toString());
      }
   }

   /**
    *
    * Valida os dados da configuração a ser incluída no banco de dados.
    *
    *
    * @param pConfiguracao a configuração a ser incluída
    *
    * @throws IllegalAccessException
    * @throws InvocationTargetException
    * @throws NoSuchMethodException
    *
    *
    */
   @SuppressWarnings("unchecked")
   protected void validarInclusao(ConfiguracaoTO pConfiguracao)
         throws ValidadorException, IllegalAccessException,
                InvocationTargetException, NoSuchMethodException
   {

      if (logger.isDebugEnabled())
      {
         StringBuilder logMsg = new StringBuilder();
         logMsg.append("Entrando no método ");
         logMsg.append("validarInclusao");
         logMsg.append(" com os seguintes parâmetros: ");
         logMsg.append("pConfiguracao = ");
         logMsg.append(pConfiguracao);
         logger.debug(logMsg);
      }

      IConfiguracaoDAO dao = (IConfiguracaoDAO) DAOFactory.getDAO(IConfiguracaoDAO.class);
      IValidador validador = ValidadorFactory.getInstance().getValidadorImpl();

      // PropertyUtils.describe turns the configuration into a map of property names to values. The
      // map passes through customizarMapaRegistro and is checked as an insert against the DAO's
      // table name, with any ValidadorException propagating to incluirConfiguracao.
      validador.validarInsert(dao.getNomeTabela(),
                              this.customizarMapaRegistro(PropertyUtils.describe(pConfiguracao)));

      if (logger.isDebugEnabled())
      {
         StringBuilder logMsg = new StringBuilder();
         logMsg.append("Saindo do método ");
         logMsg.append("validarInclusao ");
         logger.debug(logMsg);
      }
   }
}
