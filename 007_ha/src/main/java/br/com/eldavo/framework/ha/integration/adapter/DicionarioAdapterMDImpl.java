/*
 * Converts data-model table definitions and a table-hierarchy view into HA table objects that
 * carry fields, the parent relationship, child tables and screen associations. buscarTabelas,
 * buscarTabelaPorNome and buscarTabelasPorComponente go through the data-model service and
 * copiarTabelaMD2TabelaHA, while buscarHierarquiaTabelas reads the view through a DAO and
 * copiarViewTabela2TabelaHA. Two static maps, shared by every instance, cache results: the full
 * list under one fixed key and single tables by name. buscarTabelas fills both,
 * buscarTabelaPorNome fills only the name map, and limparCache empties both. Both copy routines
 * recurse, carrying a map of table names already expanded so that a table is not expanded twice
 * within the same copy.
 */
package br.com.eldavo.framework.ha.integration.adapter;

import br.com.eldavo.framework.commons.data.DataUtil;
import br.com.eldavo.framework.commons.data.Validator;
import br.com.eldavo.framework.dao.DAOFactory;
import br.com.eldavo.framework.ha.integration.adapter.dao.ITelaTabelaDAO;
import br.com.eldavo.framework.ha.integration.adapter.dao.IVwTabelasHBTODAO;
import br.com.eldavo.framework.ha.integration.api.IDicionarioAdapter;
import br.com.eldavo.framework.ha.to.CampoTO;
import br.com.eldavo.framework.ha.to.RelacionamentoTO;
import br.com.eldavo.framework.ha.to.TabelaTO;
import br.com.eldavo.framework.ha.to.TelaTabelaTO;
import br.com.eldavo.framework.logger.Logger;
import br.com.eldavo.framework.md.services.AbstractModeloDadosServicesFactory;
import br.com.eldavo.framework.md.services.IModeloDadosServices;
import br.com.eldavo.framework.md.to.TabColunaTO;
import br.com.eldavo.framework.md.to.TabelaRelacionamentoVO;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.TreeSet;

/**
 * Implementação do Adapter para o Dicionário de dados do Modelo de dados.
 */

public class DicionarioAdapterMDImpl implements IDicionarioAdapter {
	private static Logger logger =
			Logger.getLogger(DicionarioAdapterMDImpl.class,
					"SYN-HA");
	/**
	 * Fixed key under which cacheTabelas holds the whole list built by buscarTabelas; no other key
	 * is written to that map.
	 */
	private static final String HA_TABELA_ADAPTER = "HA_TABELA_ADAPTER";

	/**
	 * Cache de Tabelas
	 */
	private static Map< String, List< TabelaTO > > cacheTabelas =
			new HashMap< String, List< TabelaTO > >();

	/**
	 * Cache de Tabelas por nome da tabela
	 */
	private static Map< String, TabelaTO > cacheTabelaNome =
			new HashMap< String, TabelaTO >();

	/**
	 * {@inheritDoc}
	 */
	@SuppressWarnings ( "unchecked" )
	@Override
	public List< TabelaTO > buscarHierarquiaTabelas() {
		if ( logger.isDebugEnabled() ) {
			StringBuilder logMsg = new StringBuilder();
			logMsg.append( "Entrando no método " );
			logMsg.append( "buscarHierarquiaTabelas " );
			logger.debug( logMsg );
		}

		IVwTabelasHBTODAO daoTabelas =
				DAOFactory.getDAO( IVwTabelasHBTODAO.class );
		List< VwTabelasHBTO > viewTabelas =
				daoTabelas.buscarHierarquiaTabelas();
		// When the DAO returns null the method returns null, not an empty list; a non-null but
		// empty result gives an empty list.
		List< TabelaTO > tabelas = null;
		if ( viewTabelas != null ) {
			tabelas = new ArrayList< TabelaTO >();
			for ( VwTabelasHBTO view : viewTabelas ) {
				// Only root rows are kept: a row with a blank or null parent, or one that names
				// itself as parent. Children arrive nested under each root row and are copied
				// recursively.
				if ( ( Validator.isBlankOrNull( view.getTabelaPai() ) )
						|| ( view.getNome().equals( view.getTabelaPai() ) ) ) {
					TabelaTO tabela = copiarViewTabela2TabelaHA( view );
					if ( tabela != null ) {
						tabelas.add( tabela );
					}
				}
			}
		}

		if ( logger.isDebugEnabled() ) {
			StringBuilder logMsg = new StringBuilder();
			logMsg.append( "Saindo do método " );
			logMsg.append( "buscarHierarquiaTabelas " );
			logMsg.append( "Retornando: " );
			logMsg.append( tabelas );
			logger.debug( logMsg );
		}

		return tabelas;
	}

	/**
	 * {@inheritDoc}
	 */
	@Override
	public TabelaTO buscarTabelaPorNome( final String pNomeTabela ) {
		if ( logger.isDebugEnabled() ) {
			StringBuilder logMsg = new StringBuilder();
			logMsg.append( "Entrando no método " );
			logMsg.append( "buscarTabelaPorNome, utilizando o Adapter MD " );
			logMsg.append( " com os seguintes parâmetros: " );
			logMsg.append( "pNomeTabela = " );
			logMsg.append( pNomeTabela );
			logger.debug( logMsg );
		}

		// The lookup uses the name as received, while the store below uses the name the copied
		// table reports, so a hit needs the two spellings to match. Tables loaded by buscarTabelas
		// are found here as well.
		TabelaTO tabelaHA = cacheTabelaNome.get( pNomeTabela );
		if ( tabelaHA == null ) {
			IModeloDadosServices modeloDados =
					AbstractModeloDadosServicesFactory.getInstance()
					.getService();
			// converter ao padrão da base de dados, visto que os parâmetros
			// chegam no padrão do contexto cliente
			String nomeTabelaDB = DataUtil.toDataBaseFormat( pNomeTabela );
			br.com.eldavo.framework.md.to.TabelaTO tabelaMD =
					modeloDados.buscarTabelaPorNome( nomeTabelaDB );
			// When the data model has no such table, null is returned and nothing is cached, so
			// the next call for the same name queries the service again.
			if ( tabelaMD != null ) {
				tabelaHA = copiarTabelaMD2TabelaHA( tabelaMD );
				cacheTabelaNome.put( tabelaHA.getNome(), tabelaHA );
			}
		}

		if ( logger.isDebugEnabled() ) {
			StringBuilder logMsg = new StringBuilder();
			logMsg.append( "Saindo do método " );
			logMsg.append( "buscarTabelaPorNome, utilizando o Adapter MD " );
			logMsg.append( "Retornando: " );
			logMsg.append( tabelaHA );
			logger.debug( logMsg );
		}

		return tabelaHA;
	}

	/**
	 * {@inheritDoc}
	 */
	@Override
	public List< TabelaTO > buscarTabelas() {
		if ( logger.isDebugEnabled() ) {
			StringBuilder logMsg = new StringBuilder();
			logMsg.append( "Entrando no método " );
			logMsg.append( "buscarTabelas, utilizando o Adapter MD  " );
			logger.debug( logMsg );
		}

		// On a hit the cached list itself is returned, so every caller shares one instance.
		List< TabelaTO > tabelasHA = cacheTabelas.get( HA_TABELA_ADAPTER );
		if ( tabelasHA == null ) {
			tabelasHA = new ArrayList< TabelaTO >();
			IModeloDadosServices modeloDados =
					AbstractModeloDadosServicesFactory.getInstance()
					.getService();
			List< br.com.eldavo.framework.md.to.TabelaTO > tabelasMD =
					modeloDados.buscarTabelas();
			// A null result is only logged and an empty list is returned. Like an empty result, it
			// is not cached, so later calls query the service again.
			if ( tabelasMD == null ) {
				StringBuilder logMsg = new StringBuilder();
				logMsg.append( " Não foi encontrada nenhuma tabela cadastrada"
						+ " para o MD, assim, não será gerado nenhum histórico de"
						+ " dados " );
				logger.debug( logMsg );
			}
			else
				if ( !tabelasMD.isEmpty() ) {
					for ( br.com.eldavo.framework.md.to.TabelaTO tabelaMD :
							tabelasMD ) {
						// Each copied table is also stored by name, so later buscarTabelaPorNome
						// calls for these tables skip the service.
						TabelaTO tabelaHA = copiarTabelaMD2TabelaHA( tabelaMD );
						tabelasHA.add( tabelaHA );
						cacheTabelaNome.put( tabelaHA.getNome(), tabelaHA );
					}
					cacheTabelas.put( HA_TABELA_ADAPTER, tabelasHA );
				}
		}

		if ( logger.isDebugEnabled() ) {
			StringBuilder logMsg = new StringBuilder();
			logMsg.append( "Saindo do método " );
			logMsg.append( "buscarTabelas, utilizando o Adapter MD  " );
			logger.debug( logMsg );
		}

		return tabelasHA;
	}

	/**
	 * {@inheritDoc}
	 */
	@Override
	public List< TabelaTO > buscarTabelasPorComponente(
			final String pComponente ) {
		if ( logger.isDebugEnabled() ) {
			StringBuilder logMsg = new StringBuilder();
			logMsg.append( "Entrando no método " );
			logMsg.append( "buscarTabelasPorComponente,, " );
			logMsg.append( "utilizando o Adapter MD  " );
			logMsg.append( " com os seguintes parâmetros: " );
			logMsg.append( "pComponente = " );
			logMsg.append( pComponente );
			logger.debug( logMsg );
		}

		// There is no caching here: each call queries the service and copies every table afresh,
		// including its fields, parent chain and screens.
		IModeloDadosServices modeloDados =
				AbstractModeloDadosServicesFactory.getInstance().getService();
		List< br.com.eldavo.framework.md.to.TabelaTO > tabelasMD =
				modeloDados.buscarTabelasDoComponente( pComponente );
		List< TabelaTO > retorno = null;

		// An empty result yields null rather than an empty list.
		if ( !tabelasMD.isEmpty() ) {
			retorno = new ArrayList< TabelaTO >();
			for ( br.com.eldavo.framework.md.to.TabelaTO tabela : tabelasMD ) {
				retorno.add( this.copiarTabelaMD2TabelaHA( tabela ) );
			}
		}

		if ( logger.isDebugEnabled() ) {
			StringBuilder logMsg = new StringBuilder();
			logMsg.append( "Saindo do método " );
			logMsg.append( "buscarTabelasPorComponente, " );
			logMsg.append( "utilizando o Adapter MD  " );
			logMsg.append( "Retornando: " );
			logMsg.append( retorno );
			logger.debug( logMsg );
		}

		return retorno;
	}

	/**
	 * Método responsável por buscar as telas associadas a uma tabela
	 *
	 * @param pNomeTabela
	 *            Nome da tabela que está sendo pesquisada.
	 * @return List< TelaTabelaTO > - Lista de telas associadas a uma tabela
	 */
	@SuppressWarnings ( "unchecked" )
	private List< TelaTabelaTO > buscarTelasPorTabela(
			final String pNomeTabela ) {
		if ( logger.isDebugEnabled() ) {
			StringBuilder logMsg = new StringBuilder();
			logMsg.append( "Entrando no método " );
			logMsg.append( "buscarTelaPorTabela " );
			logger.debug( logMsg );
		}

		ITelaTabelaDAO daoTela = DAOFactory.getDAO( ITelaTabelaDAO.class );
		// Query by example with only the table name set, so the DAO returns the screen
		// associations of that one table.
		TelaTabelaTO telaTabela = new TelaTabelaTO();
		telaTabela.setTabelaNome( pNomeTabela );
		List< TelaTabelaTO > telasTabelas = daoTela.findByExample(
				telaTabela );

		if ( logger.isDebugEnabled() ) {
			StringBuilder logMsg = new StringBuilder();
			logMsg.append( "Saindo do método " );
			logMsg.append( "buscarTelaPorTabela " );
			logMsg.append( "Retornando: " );
			logMsg.append( telasTabelas );
			logger.debug( logMsg );
		}

		return telasTabelas;
	}

	/**
	 * Método responsável por buscar todas as associações de tabelas com telas
	 *
	 * @return List< TelaTabelaTO > - lista de todas as associações de tablas
	 *         com telas
	 */
	@SuppressWarnings ( "unchecked" )
	public List< TelaTabelaTO > buscarTelasTabelas() {
		if ( logger.isDebugEnabled() ) {
			StringBuilder logMsg = new StringBuilder();
			logMsg.append( "Entrando no método " );
			logMsg.append( "buscarTelasTabelas " );
			logger.debug( logMsg );
		}

		ITelaTabelaDAO daoTela = DAOFactory.getDAO( ITelaTabelaDAO.class );
		// The example has no properties set, so the query is not restricted to any table.
		TelaTabelaTO telaTabela = new TelaTabelaTO();
		List< TelaTabelaTO > retorno = daoTela.findByExample( telaTabela );
		if ( logger.isDebugEnabled() ) {
			StringBuilder logMsg = new StringBuilder();
			logMsg.append( "Saindo do método " );
			logMsg.append( "buscarTelasTabelas " );
			logMsg.append( "Retornando: " );
			logMsg.append( retorno );
			logger.debug( logMsg );
		}
		return retorno;
	}

	/**
	 * Método responsável pela cópia de uma tabela do MD para uma tabela do HA.
	 *
	 * @param pTabelaTOMD
	 *            Tabela do MD que sera copiada.
	 * @return TabelaTO - Tabela copiada do MD.
	 */
	private TabelaTO copiarTabelaMD2TabelaHA(
			final br.com.eldavo.framework.md.to.TabelaTO pTabelaTOMD ) {
		// Each top-level copy starts with an empty map of expanded names, so the visit guard
		// covers only that copy and its parent chain.
		return this.copiarTabelaMD2TabelaHA( pTabelaTOMD,
				new HashMap< String, String >() );
	}

	/**
	 * Método responsável pela cópia de uma tabela do MD para uma
	 * tabela do HA, incluindo campos, relacionamento com a tabela pai e telas.
	 *
	 * @param pTabelaTOMD
	 *            Tabela do MD que sera copiada.
	 * @param pTabelasFilhas
	 *            Mapa de tabelas já processadas
	 * @return TabelaTO - Tabela copiada do MD.
	 */
	private TabelaTO copiarTabelaMD2TabelaHA(
			final br.com.eldavo.framework.md.to.TabelaTO pTabelaTOMD,
			final HashMap< String, String > pTabelasFilhas ) {
		// Scalar attributes are copied first, then fields, then the parent chain, then screens.
		// Each table and each parent costs a column lookup, a relationship lookup, a parent lookup
		// and a screen query.
		final TabelaTO tabelaHA = newTabelaTO();
		tabelaHA.setNome( pTabelaTOMD.getNome() );
		tabelaHA.setTitulo( pTabelaTOMD.getTitulo() );
		tabelaHA.setChaveBundle( pTabelaTOMD.getChaveBundle() );
		tabelaHA.setCtrlHistorico( pTabelaTOMD.getCtrlHistorico() );
		tabelaHA.setIdentificadorFuncional( pTabelaTOMD
				.getIdentificadorFuncional() );
		tabelaHA.setCompNome( pTabelaTOMD.getCodigoComponente() );

		// carrega campos
		IModeloDadosServices modeloDados =
				AbstractModeloDadosServicesFactory.getInstance().getService();
		final List< TabColunaTO > colunasMD = modeloDados
				.buscarColunasDaTabela( pTabelaTOMD.getNome() );
		// When the service returns no column list, campos stays null and the table gets null
		// fields rather than an empty set.
		TreeSet< CampoTO > campos = null;

		if ( colunasMD != null ) {
			// The TreeSet orders fields by CampoTO's natural ordering and keeps only one of any
			// fields that this ordering considers equal.
			campos = new TreeSet< CampoTO >();

			for ( final TabColunaTO colunaMD : colunasMD ) {
				final CampoTO campo = newCampoTO();
				campo.setChaveBundle( colunaMD.getChaveBundle() );
				campo.setCtrlHistorico( colunaMD.getCtrlHistorico() );
				campo.setId( colunaMD.getId() );
				campo.setId( colunaMD.getId() );
				campo.setNome( colunaMD.getNome() );
				campo.setTabelaNome( colunaMD.getTabelaTO().getNome() );
				campo.setTitulo( colunaMD.getTitulo() );
				campos.add( campo );
			}
		}

		// seta campos
		tabelaHA.setCampos( campos );

		// caso a tabela ainda não tenha sido processada, buscar a tabela pai
		if ( ( pTabelasFilhas != null )
				&& ( pTabelasFilhas.get( tabelaHA.getNome() ) == null ) ) {

			Set< RelacionamentoTO > relacionamentos = null;
			final TabelaRelacionamentoVO relacionamentoMD = modeloDados
					.buscarRelacionamentoTabelaPai( pTabelaTOMD.getNome() );

			// At most one relationship is recorded. Its origin table and columns go into the
			// RelacionamentoTO, and its destination table is loaded as the parent.
			if ( relacionamentoMD != null ) {
				relacionamentos = new HashSet< RelacionamentoTO >();
				final RelacionamentoTO relacionamento = newRelacionamentoTO();
				relacionamento.setCampoNomeDestino( relacionamentoMD
						.getNomeColunaDestino() );
				relacionamento.setCampoNomeOrigem( relacionamentoMD
						.getNomeColunaOrigem() );
				relacionamento.setTabelaNome( relacionamentoMD
						.getNomeTabelaOrigem() );
				relacionamentos.add( relacionamento );

				final br.com.eldavo.framework.md.to.TabelaTO tabelaPaiMD =
						modeloDados.buscarTabelaPorNome(
						relacionamentoMD.getNomeTabelaDestino() );

				// Marking before the recursive call is what ends parent cycles. For example, if
				// A's parent is B and B's parent is A, copying A marks A and copies B; B is marked
				// and copies A again, which finds A marked and stops without a further parent.
				pTabelasFilhas.put( tabelaHA.getNome(), tabelaHA.getNome() );

				tabelaHA.setPai( this.copiarTabelaMD2TabelaHA( tabelaPaiMD,
								pTabelasFilhas ) );
				tabelaHA.setTabelaNomePai( relacionamentoMD
						.getNomeTabelaDestino() );
			}
			// Null when the table has no parent relationship.
			tabelaHA.setRelacionamentos( relacionamentos );
		}

		// setar telas atribuidas
		final List< TelaTabelaTO > telas =
				this.buscarTelasPorTabela( pTabelaTOMD.getNome() );
		Set< TelaTabelaTO > telasTabelas = null;

		// Screens are set only when the DAO returns a list; otherwise telasTabelas keeps whatever
		// newTabelaTO gave it.
		if ( telas != null ) {
			telasTabelas = new HashSet< TelaTabelaTO >();
			for ( final TelaTabelaTO tela : telas ) {
				telasTabelas.add( tela );
			}
			tabelaHA.setTelasTabelas( telasTabelas );
		}

		return tabelaHA;
	}

	/**
	 * Método responsável pela cópia de uma view detalhada para uma tabela do
	 * HA. Esta view irá conter as tabelas filhas.
	 *
	 * @param pViewTabela
	 *            View que sera copiada.
	 * @return TabelaTO - Tabela copiada da view.
	 */
	private TabelaTO copiarViewTabela2TabelaHA(
			final VwTabelasHBTO pViewTabela ) {
		// Each root view row gets a fresh visited map, as in the data-model copy.
		return this.copiarViewTabela2TabelaHA( pViewTabela,
				new HashMap< String, String >() );
	}

	/**
	 * Copies one view row and, recursively, its nested child rows. Only name, title and history
	 * flag are copied, and each field's table name comes from the row, not from the column.
	 */
	private TabelaTO copiarViewTabela2TabelaHA(
			final VwTabelasHBTO pViewTabela,
			final HashMap< String, String > pTabelasFilhas ) {
		final TabelaTO tabelaHA = newTabelaTO();
		tabelaHA.setNome( pViewTabela.getNome() );
		tabelaHA.setTitulo( pViewTabela.getTitulo() );
		tabelaHA.setCtrlHistorico( pViewTabela.getCtrlHistorico() );

		if ( pViewTabela.getCampos() != null ) {
			final TreeSet< CampoTO > campos = new TreeSet< CampoTO >();
			for ( final TabColunaTO coluna : pViewTabela.getCampos() ) {
				final CampoTO campo = newCampoTO();
				campo.setNome( coluna.getNome() );
				campo.setTitulo( coluna.getTitulo() );
				campo.setCtrlHistorico( coluna.getCtrlHistorico() );
				campo.setTabelaNome( pViewTabela.getNome() );

				campos.add( campo );
			}
			tabelaHA.setCampos( campos );
		}

		// caso a tabela ainda não tenha sido processada, pegar as filhas
		if ( ( pTabelasFilhas != null )
				&& ( pTabelasFilhas.get( pViewTabela.getNome() ) == null ) ) {
			// The name is marked only when the row has children, and before they are copied. A
			// child list that leads back to a marked table therefore copies that table without its
			// children.
			if ( pViewTabela.getFilhas() != null ) {
				pTabelasFilhas.put( pViewTabela.getNome(), pViewTabela
						.getNome() );

				final TreeSet< TabelaTO > filhas = new TreeSet< TabelaTO >();
				for ( final VwTabelasHBTO view : pViewTabela.getFilhas() ) {
					final TabelaTO filha = this.copiarViewTabela2TabelaHA(
							view, pTabelasFilhas );
					// A child with the same name as its parent, such as a root listing itself, is
					// left out. Children go into a TreeSet ordered by TabelaTO's natural ordering.
					if ( !tabelaHA.getNome().equals( filha.getNome() ) ) {
						filhas.add( filha );
					}
				}
				tabelaHA.setFilhas( filhas );
			}
		}
		return tabelaHA;
	}

	/**
	 * Assigns new empty maps to both static caches, so the next buscarTabelas or
	 * buscarTabelaPorNome call queries the data model again. Lists already handed out are not
	 * altered.
	 */
	@Override
	public void limparCache() {
		cacheTabelas = new HashMap< String, List< TabelaTO > >();
		cacheTabelaNome = new HashMap< String, TabelaTO >();
	}

	/**
	 * Método responsável por instanciar uma nova tabela.
	 *
	 * @return TabelaTO - Nova tabela.
	 */
	protected TabelaTO newTabelaTO() {
		// These factory hooks are used by every copy routine, so a subclass can override them to
		// supply its own TabelaTO, CampoTO or RelacionamentoTO instances.
		return new TabelaTO();
	}

	/**
	 * Método responsável por instanciar um novo campo.
	 *
	 * @return CampoTO - Novo campo.
	 */
	protected CampoTO newCampoTO() {
		return new CampoTO();
	}

	/**
	 * Método responsável por instanciar um novo relacionamento.
	 *
	 * @return Novo relacionamento.
	 */
	protected RelacionamentoTO newRelacionamentoTO() {
		return new RelacionamentoTO();
	}
}
