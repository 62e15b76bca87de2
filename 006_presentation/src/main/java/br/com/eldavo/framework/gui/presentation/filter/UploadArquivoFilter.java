package br.com.eldavo.framework.gui.presentation.filter;

import java.io.IOException;

import javax.servlet.Filter;
import javax.servlet.FilterChain;
import javax.servlet.FilterConfig;
import javax.servlet.ServletException;
import javax.servlet.ServletRequest;
import javax.servlet.ServletResponse;

/**
 * Filter utilizado para configurar o "encoding" da requisição e da resposta.
 */
public class UploadArquivoFilter implements Filter {
    /**
     * This is static, so every instance shares one value, and the last init to run sets it.
     */
    private static String encoding;

    public void destroy() {
    }

    /**
     * Aplica o encoding configurado à requisição e à resposta.
     */
    public void doFilter(ServletRequest pRequest, ServletResponse pResponse, FilterChain pNext) throws IOException, ServletException {
        // This is set before the chain runs, so it applies before the request parameters or body
        // are read.
        pRequest.setCharacterEncoding(encoding);
        pResponse.setCharacterEncoding(encoding);
        pNext.doFilter(pRequest, pResponse);
    }

    /**
     * Inicializa as configurações.
     */
    public void init(FilterConfig pConfig) throws ServletException {
    	encoding = pConfig.getInitParameter("requestEncoding");
    	// Without the "requestEncoding" init parameter, UTF-8 is used.
    	if (encoding == null) {
    		encoding = "UTF-8";			
    	}
    }

}
