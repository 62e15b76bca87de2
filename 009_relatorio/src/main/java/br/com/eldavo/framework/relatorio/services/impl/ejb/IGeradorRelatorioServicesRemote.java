package br.com.eldavo.framework.relatorio.services.impl.ejb;

import br.com.eldavo.framework.relatorio.exception.DesignNaoEncontradoException;
import br.com.eldavo.framework.relatorio.exception.GeracaoDocumentoException;
import br.com.eldavo.framework.relatorio.exception.RenderizacaoRelatorioException;
import br.com.eldavo.framework.relatorio.to.FormatoRelatorioEnum;
import br.com.eldavo.framework.relatorio.to.URLRelatorioTO;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.InputStream;
import java.rmi.RemoteException;
import java.util.Map;

import javax.ejb.EJBObject;

/**
 * Contrato de um EJB que permite renderizar um relatório a partir 
 * de um arquivo contendo o design do relatório (modelo).
 * 
 */
public interface IGeradorRelatorioServicesRemote extends EJBObject{

    /**
     * Gera um documento a partir de um design do relatório.     
     * @param pDesignFile   (Arquivo representando o design do relatório)
     * @param pParametros   (Parâmetros do relatório)
     * @return ByteArrayOutputStream      (Stream do documento gerado)
     */
    ByteArrayOutputStream gerarDocumento(File pDesignFile, Map<String, Object> pParametros) throws RemoteException, GeracaoDocumentoException, DesignNaoEncontradoException;

    /**
     * Gera um documento a partir de um design do relatório.     
     * @param pDesignStream   (Stream representando o design do relatório)
     * @param pParametros   (Parâmetros do relatório)
     * @return ByteArrayOutputStream   (Stream do documento gerado)
     */
    ByteArrayOutputStream gerarDocumento(InputStream pDesignStream, Map<String, Object> pParametros) throws RemoteException, GeracaoDocumentoException;
    
    /**
     * Gera um documento a partir de um design do relatório e dados obtidos de
     * uma stream de leitura de um XML.
     * @param pDesignStream   (Stream representando o design do relatório)
     * @param pParametros   (Parâmetros do relatório)
     * @param pXML   (Stream do XML com os dados)
     * @return ByteArrayOutputStream   (Stream do documento gerado)
     */
    ByteArrayOutputStream gerarDocumento(InputStream pDesignStream, Map<String, Object> pParametros, InputStream pXML) throws RemoteException, GeracaoDocumentoException;
    
    /**
     * Renderiza um relatórios. É utilizado para converter um documento 
     * para outro formato de relatório (PDF, etc.). 
     * @param pDocumentoStream
     * @param pFormato
     * @return ByteArrayOutputStream
     */
    ByteArrayOutputStream renderizarRelatorio(ByteArrayOutputStream pDocumentoStream, FormatoRelatorioEnum pFormato) throws RemoteException, RenderizacaoRelatorioException;
    
    /**
     * Renderiza um relatórios. É utilizado para converter um documento 
     * para outro formato de relatório (PDF, etc.). 
     * @param pDocumentoFile 
     * @param pFormato
     * @return ByteArrayOutputStream
     */
    ByteArrayOutputStream renderizarRelatorio(File pDocumentoFile, FormatoRelatorioEnum pFormato) throws RemoteException, RenderizacaoRelatorioException;
    
    /**
     * Renderiza um relatórios. 
     * @param pDesignFile
     * @param pParametros   (Parâmetros do relatório)
     * @param pFormato
     * @return ByteArrayOutputStream
     */
    ByteArrayOutputStream renderizarRelatorio(File pDesignFile, Map<String, Object> pParametros, FormatoRelatorioEnum pFormato) throws RemoteException, DesignNaoEncontradoException, RenderizacaoRelatorioException;

    /**
     * Renderiza um relatórios. 
     * @param pDesignStream
     * @param pParametros   (Parâmetros do relatório)
     * @param pFormato
     * @return ByteArrayOutputStream
     */
    ByteArrayOutputStream renderizarRelatorio(InputStream pDesignStream, Map<String, Object> pParametros, FormatoRelatorioEnum pFormato) throws RemoteException, RenderizacaoRelatorioException;
    
    /**
     * Renderiza um relatórios. 
     * @param pDesignStream
     * @param pParametros
     * @param pXML
     * @param pFormato
     * @return ByteArrayOutputStream
     */
    ByteArrayOutputStream renderizarRelatorio(InputStream pDesignStream, Map<String, Object> pParametros, InputStream pXML, FormatoRelatorioEnum pFormato) throws RemoteException, RenderizacaoRelatorioException;

    /**
     * Verifica se o relatório viewer está presente
     * @return boolean
     */
    boolean verificarRelatorioViewerPresente() throws RemoteException;

    /**
     * Gera URLRelatorioTO para o Viewer 
     * @return URLRelatorioTO
     */
    URLRelatorioTO renderizarRelatorioViewer(byte[] pDocumento) throws RemoteException, RenderizacaoRelatorioException;

    /**
     * Gera URLRelatorioTO para o IViewer 
     * @return URLRelatorioTO
     */
    URLRelatorioTO renderizarRelatorioIViewer(byte[] pDocumento) throws RemoteException, RenderizacaoRelatorioException;
    
}
