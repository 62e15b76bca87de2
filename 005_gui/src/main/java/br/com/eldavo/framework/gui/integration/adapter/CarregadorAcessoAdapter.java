package br.com.eldavo.framework.gui.integration.adapter;

import br.com.eldavo.framework.commons.file.FileUtil;
import br.com.eldavo.framework.gui.integration.api.ICarregadorAcesso;
import br.com.eldavo.framework.logger.Logger;

import java.io.IOException;
import java.io.InputStream;

import org.apache.commons.io.IOUtils;

public class CarregadorAcessoAdapter implements ICarregadorAcesso {
  
  private static Logger logger = 
      Logger.getLogger(CarregadorAcessoAdapter.class, "FRAMEWORK GUI-JSF");
  
  public String getMenu() {
    StringBuilder logMsg;
    if(logger.isDebugEnabled()) {
      logMsg = new StringBuilder();
      logMsg.append("Recuperando definição (XML) do menu");
      logger.debug(logMsg);
    }
    // Reads menuData.xml one byte at a time and turns each byte into one char (the file is
    // ISO-8859-1). The loop stops once read() returns -1, and the stream is then closed.
    InputStream inputStream = FileUtil.loadResourceStream("menuData.xml");
    int i = -1;
    StringBuilder stringBuilder = new StringBuilder();
    do {
      try {
        i = inputStream.read();
      } catch (IOException e) {
        e.printStackTrace();
      }
      if(i>-1) { stringBuilder.append((char)i); }
    } while(i>-1);
    IOUtils.closeQuietly(inputStream);
    return stringBuilder.toString();
  }
}
