package br.com.eldavo.framework.relatorio.services;

import br.com.eldavo.framework.relatorio.exception.DesignNaoEncontradoException;
import br.com.eldavo.framework.relatorio.exception.GeracaoDocumentoException;
import br.com.eldavo.framework.relatorio.exception.RenderizacaoRelatorioException;
import br.com.eldavo.framework.relatorio.to.FormatoRelatorioEnum;
import br.com.eldavo.framework.relatorio.to.URLRelatorioTO;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.InputStream;
import java.util.Map;

/**
 * Interface base de serviço de geração de relatório .
 * 
 */
public interface IGeradorRelatorioServices {

	/**
	 * Gera em formato binário (para visualização e manipulação dos objetos) tendo como origem a implementação da
	 * infraestrutura.
	 * @param pDesign Arquivo fonte do design com que o formulário foi gerado.
	 * @param pParametros Parâmetros passados para a construção do relatório.
	 * @return Documento do relatório gerado em formato binário.
	 * @throws GeracaoDocumentoException Em caso de erros de pré-processamento dos relatórios.
	 * @throws DesignNaoEncontradoException Em caso de não encontrar o design correspondente aos relatórios.
	 */
	ByteArrayOutputStream gerarDocumento(File pDesign, Map<String, Object> pParametros) throws GeracaoDocumentoException, DesignNaoEncontradoException;

	/**
	 * Gera em formato binário (para visualização e manipulação dos objetos) tendo como origem a implementação da
	 * infraestrutura.
	 * @param pInputStreamDesign Arquivo fonte do design com que o formulário foi gerado.
	 * @param pParametros Parâmetros passados para a construção do relatório.
	 * @return Documento do relatório gerado em formato binário.
	 * @throws GeracaoDocumentoException Em caso de erros de pré-processamento dos relatórios.
	 */
	ByteArrayOutputStream gerarDocumento(InputStream pInputStreamDesign, Map<String, Object> pParametros) throws GeracaoDocumentoException;

	/**
	 * Gera em formato binário (para visualização e manipulação dos objetos) tendo como origem a implementação da
	 * infraestrutura.
	 * @param pInputStreamDesign Arquivo fonte do design com que o formulário foi gerado.
	 * @param pParametros Parâmetros passados para a construção do relatório.
	 * @param pSubRelatorio Este parâmetro referencia o sub-relatório que fará referência para o relatório principal.
	 * @return Documento do relatório gerado em formato binário.
	 * @throws GeracaoDocumentoException Em caso de erros de pré-processamento dos relatórios.
	 */
	ByteArrayOutputStream gerarDocumento(InputStream pInputStreamDesign, Map<String, Object> pParametros, InputStream pSubRelatorio) throws GeracaoDocumentoException;

	/**
	 * Renderiza o relatório em um formato binário (para visualização e manipulação dos objetos) tendo como origem a implementação da
	 * infraestrutura.
	 * @param pInputStreamDesign Arquivo fonte do design com que o formulário foi gerado.
	 * @param pParametros Parâmetros passados para a construção do relatório.
	 * @param pFormato Formato de Geração do Documento.
	 * @return Relatório renderizado em formato binário.
	 * @throws RenderizacaoRelatorioException Em caso de não conseguir renderizar o relatório.
	 */
	ByteArrayOutputStream renderizarRelatorio(InputStream pInputStreamDesign, Map<String, Object> pParametros, FormatoRelatorioEnum pFormato) throws RenderizacaoRelatorioException;

	/**
	 * Renderiza o relatório em um formato binário (para visualização e manipulação dos objetos) tendo como origem a implementação da
	 * infraestrutura.
	 * @param pInputStreamDesign Arquivo fonte do design com que o formulário foi gerado.
	 * @param pParametros Parâmetros passados para a construção do relatório.
	 * @param pSubRelatorio Este parâmetro referencia o sub-relatório que fará referência para o relatório principal.
	 * @param pFormato Formato de Geração do Documento.
	 * @return Relatório renderizado em formato binário.
	 * @throws RenderizacaoRelatorioException Em caso de não conseguir renderizar o relatório.
	 */
	ByteArrayOutputStream renderizarRelatorio(InputStream pInputStreamDesign, Map<String, Object> pParametros, InputStream pSubRelatorio, FormatoRelatorioEnum pFormato) throws RenderizacaoRelatorioException;
    
    /**
     * Renderiza o relatório em um formato binário (para visualização e manipulação dos objetos) tendo como origem a implementação da
     * infraestrutura.
     * @param pDesign Arquivo fonte do design com que o formulário foi gerado.
     * @param pFormato Formato de Geração do Documento.
     * @return Relatório renderizado em formato binário.
     * @throws RenderizacaoRelatorioException Em caso de não conseguir renderizar o relatório.
     */
    ByteArrayOutputStream renderizarRelatorio(File pDesign, FormatoRelatorioEnum pFormato) throws RenderizacaoRelatorioException;
    
	/**
	 * Renderiza o relatório em um formato binário (para visualização e manipulação dos objetos) tendo como origem a implementação da
	 * infraestrutura.
	 * @param pDesign Arquivo fonte do design com que o formulário foi gerado.
	 * @param pParametros Parâmetros passados para a construção do relatório.
	 * @param pFormato Formato de Geração do Documento.
	 * @return Relatório renderizado em formato binário.
	 * @throws RenderizacaoRelatorioException Em caso de não conseguir renderizar o relatório.
	 * @throws DesignNaoEncontradoException Em caso de não encontrar o design correspondente aos relatórios.
	 */
	ByteArrayOutputStream renderizarRelatorio(File pDesign, Map<String, Object> pParametros, FormatoRelatorioEnum pFormato) throws DesignNaoEncontradoException, RenderizacaoRelatorioException;

	/**
	 * Renderiza o relatório em um formato binário (para visualização e manipulação dos objetos) tendo como origem a implementação da
	 * infraestrutura.
	 * @param pDocumentoRelatorio Documento do relatório gerado anteriormente (via {@link #gerarDocumento(File, Map)}).
	 * @param pFormato Formato de Geração do Documento.
	 * @return Relatório renderizado em formato binário.
	 * @throws RenderizacaoRelatorioException Em caso de não conseguir renderizar o relatório.
	 */
	ByteArrayOutputStream renderizarRelatorio(ByteArrayOutputStream pDocumentoRelatorio, FormatoRelatorioEnum pFormato) throws RenderizacaoRelatorioException;

	/**
	 * Renderiza o relatório para ser exibido na visualização IVIEWER.
	 * @param pDocumentoRelatorio Documento dos dados que serão exibidos em formato binário (para visualização e manipulação dos objetos).  
	 * @return URL do relatório fornecido para ser visualizado. 
	 * @throws RenderizacaoRelatorioException Em caso de não conseguir renderizar o relatório.
	 */
	URLRelatorioTO renderizarRelatorioIViewer(byte[] pDocumentoRelatorio) throws RenderizacaoRelatorioException;

	/**
	 * Renderiza o relatório para ser exibido na visualização do RelatorioViewer
	 * @param pDocumentoRelatorio Documento dos dados que serão exibidos em formato binário (para visualização e manipulação dos objetos).
	 * @return URL do relatório fornecido para ser visualizado. 
	 * @throws RenderizacaoRelatorioException Em caso de não conseguir renderizar o relatório.
	 */
	URLRelatorioTO renderizarRelatorioViewer(byte[] pDocumentoRelatorio) throws RenderizacaoRelatorioException;

    /**
     * Operação que verifica se o RelatorioViewer está presente.
     * @return True caso o RelatorioViewer possa ser usado.
     */
    boolean verificarRelatorioViewerPresente();
	
}
