package br.com.eldavo.framework.gui.integration.api;

import br.com.eldavo.framework.gui.integration.exception.CarregadorPaginaException;
import br.com.eldavo.framework.gui.to.CampoPaginaTO;
import br.com.eldavo.framework.gui.to.GrupoPaginaTO;
import br.com.eldavo.framework.gui.to.InfoNavegacaoPaginaTO;
import br.com.eldavo.framework.gui.to.LovTO;
import br.com.eldavo.framework.gui.to.NavegacaoPaginaTO;
import br.com.eldavo.framework.gui.to.PaginaTO;
import br.com.eldavo.framework.gui.to.ServicoTO;
import br.com.eldavo.framework.gui.to.ValorLovTO;

import java.util.List;

/**
 * Agrupa os serviços disponíveis para o carregamento de metadados sobre as páginas.
 */
public interface ICarregadorPagina {
	/**
	 * Consulta as informações de uma página dada a sua URI
	 * @param uri A URI da página desejada
	 * @return Um PaginaTO carregado com os dados da página
	 * @throws CarregadorPaginaException 
	 * @see PaginaTO
	 */
	public PaginaTO getPagina(String uri) throws CarregadorPaginaException;
	
	/**
	 * Consulta as informações de uma página dada a sua URI
	 * @param uri A URI da página desejada
	 * @return Um PaginaTO carregado com todos os dados da página
	 * @throws CarregadorPaginaException 
	 * @see PaginaTO
	 */
	public PaginaTO getPaginaCompleta(String uri) throws CarregadorPaginaException;
	/**
	 * Consulta os campos de uma página
	 * @param pagina Uma página
	 * @return Uma lista carregada com todos os campos da página.
	 * @throws CarregadorPaginaException 
	 * @see PaginaTO
	 * @see CampoPaginaTO
	 */
	public List<CampoPaginaTO> getCamposPagina(PaginaTO pagina) throws CarregadorPaginaException;
	/**
	 * Consulta os grupos de uma página
	 * @param pagina Uma página
	 * @return Uma lista carregada com todos os grupos da página.
	 * @throws CarregadorPaginaException 
	 * @see PaginaTO
	 * @see GrupoPaginaTO
	 */
	public List<GrupoPaginaTO> getGruposPagina(PaginaTO pagina)throws CarregadorPaginaException;
	/**
	 * Consulta as navegações para detalhes de uma página para uma lista de outras páginas
	 * @param pagina Uma página
	 * @return Uma lista carregada com todas as navegações da página
	 * @throws CarregadorPaginaException 
	 * @see PaginaTO
	 * @see NavegacaoPaginaTO
	 */
	public List<NavegacaoPaginaTO> getNavegacoesPagina(PaginaTO pagina)throws CarregadorPaginaException;
	/**
	 * Consulta os detalhes da navegação entre duas páginas 
	 * @param navegacaoTO Uma navegação entre páginas
	 * @return Uma lista com os detalhes da navegação
	 * @throws CarregadorPaginaException 
	 * @see NavegacaoPaginaTO
	 * @see InfoNavegacaoPaginaTO
	 */
	public List<InfoNavegacaoPaginaTO> getInformacoesNavegacaoPagina(NavegacaoPaginaTO navegacaoTO) throws CarregadorPaginaException;
	/**
	 * Consulta os serviços existentes para uma página
	 * @param pagina Uma página
	 * @return Uma lista com os serviços para a página
	 * @throws CarregadorPaginaException
	 */
	public List<ServicoTO> getServicosPagina(PaginaTO pagina) throws CarregadorPaginaException;
	/**
	 * Consulta a LOV para um campo em uma página
	 * @param campo Um campo
	 * @param pagina A página em que o campo encontra-se
	 * @return O TO referente a esta LOV 
	 * @throws CarregadorPaginaException 
	 * @see CampoPaginaTO
	 * @see PaginaTO
	 */
	public LovTO getLov(CampoPaginaTO campo, PaginaTO pagina) throws CarregadorPaginaException;
	/**
	 * Consulta os valores de uma lov, a ser mostrado em uma grid para seleção pelo usuário
	 * @param lov O TO referente á LOV para um campo em uma página
	 * @return A lista com todos os valores
	 * @throws CarregadorPaginaException 
	 * @see LovTO
	 */
	public List<ValorLovTO> getValoresLov(LovTO lov) throws CarregadorPaginaException;
}
