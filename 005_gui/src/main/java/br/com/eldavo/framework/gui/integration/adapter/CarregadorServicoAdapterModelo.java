/*
 * Returns a fixed list of three sample ServicoTO entries built in code, with no external lookup.
 * Each call creates new objects. Their order values 1, 2 and 3 match their position in the list.
 */
package br.com.eldavo.framework.gui.integration.adapter;

import br.com.eldavo.framework.gui.integration.api.ICarregadorServicos;
import br.com.eldavo.framework.gui.to.ServicoTO;

import java.util.ArrayList;
import java.util.List;

public class CarregadorServicoAdapterModelo implements ICarregadorServicos {

  @Override
  public List<ServicoTO> carregaServicosGerais() {
    List<ServicoTO> retorno = new ArrayList<ServicoTO>();
    // The first entry sets only a listener class as its action, with no link, screen code or popup
    // size.
    ServicoTO servicoGraf = new ServicoTO();
    servicoGraf.setCodigo("sGraficos");
    servicoGraf.setRotulo("Geração de gráficos");
    servicoGraf.setHint("Gera gráficos de acordo com os dados do datagrid.");
    servicoGraf.setNomeImagem("graph_multicolor.png");
    servicoGraf.setListenerClass("br.com.eldavo.framework.gui.presentation.managedbean.Servico1Listener");
    servicoGraf.setOrdem(1);
    retorno.add(servicoGraf);
    
    // The second entry uses the same listener class as the first and also sets a link and a popup
    // size of width 800 and height 700.
    ServicoTO servicoMonitor = new ServicoTO();
    servicoMonitor.setCodigo("sMonitor");
    servicoMonitor.setRotulo("Monitoramento da aplicação");
    servicoMonitor.setHint("Monitora a aplicação de acordo com  os dados de consumo da máquina");
    servicoMonitor.setNomeImagem("monitor.png");
    servicoMonitor.setListenerClass("br.com.eldavo.framework.gui.presentation.managedbean.Servico1Listener");
    servicoMonitor.setOrdem(2);
    servicoMonitor.setUrlLink("http://www.globo.com.br");
    servicoMonitor.setAlturaPopup(700);
    servicoMonitor.setLarguraPopup(800);
    retorno.add(servicoMonitor);

    // The third entry sets its listener class to null on purpose and sets a screen code,
    // testeExecucaoEmLote, instead. It also sets a link and a popup size of width 900 and height
    // 600.
    ServicoTO servicoIPhone = new ServicoTO();
    servicoIPhone.setCodigo("sIPhone");
    servicoIPhone.setRotulo("Portal Mobile");
    servicoIPhone.setHint("Abre móduo de comunicação via SMS.");
    servicoIPhone.setNomeImagem("iphone.png");
    servicoIPhone.setListenerClass(null);
    servicoIPhone.setOrdem(3);
    servicoIPhone.setCodigoTela("testeExecucaoEmLote");
    servicoIPhone.setUrlLink("http://www.globo.com.br");
    servicoIPhone.setAlturaPopup(600);
    servicoIPhone.setLarguraPopup(900);
    retorno.add(servicoIPhone);
    
    return retorno;
  
  }

}
