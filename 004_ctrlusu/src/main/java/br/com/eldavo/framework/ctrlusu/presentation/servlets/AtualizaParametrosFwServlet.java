package br.com.eldavo.framework.ctrlusu.presentation.servlets;

import br.com.eldavo.framework.ctrlusu.util.InicializadorParametrosFWSecurity;

import javax.servlet.ServletContextEvent;
import javax.servlet.ServletContextListener;

/**
* Listener que carrega os parametros de configuração do Framework na inicialização da
* aplicação web.
*/
public class AtualizaParametrosFwServlet implements ServletContextListener
{
  /**
  * @see javax.servlet.ServletContextListener#contextDestroyed(javax.servlet.ServletContextEvent)
  */
  @Override
  public void contextDestroyed( ServletContextEvent pArg0 )
  {
  }

  /**
  * @see javax.servlet.ServletContextListener#contextInitialized(javax.servlet.ServletContextEvent)
  */
  @Override
  public void contextInitialized( ServletContextEvent pArg0 )
  {
    // Runs once at web application startup, before the container hands out requests, so the
    // Framework parameters are loaded before first use.
    InicializadorParametrosFWSecurity.inicializar();
  }
}
