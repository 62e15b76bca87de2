package br.com.eldavo.framework.ha.presentation.adapters;

import br.com.eldavo.framework.gui.integration.adapter.GerenciadorPersistenciaAdapter;
import br.com.eldavo.framework.gui.integration.exception.GerenciadorPersistenciaException;
import br.com.eldavo.framework.ha.presentation.adapters.util.AdapterPersistenciaHistoricoUtil;

import java.util.Map;

/**
 * Classe adapter para gerenciamento de qualquer alteração no banco de dados.
 */
@Deprecated
public class GerenciadorPersistenciaHistoricoAdapter extends GerenciadorPersistenciaAdapter {

   /*
    * (non-Javadoc)
    * 
    * @see br.com.eldavo.framework.gui.integration.adapter.GerenciadorPersistenciaAdapter#alterar(java.util.Map,
    *      java.lang.String, java.lang.String)
    */
   @Override
   public void alterar(Map<String, Object> pRegistro, String pNomeTO, String pNomeFabrica)
         throws GerenciadorPersistenciaException {
      this.inserirInformacoesContexto(pRegistro, "Alteração");
      super.alterar(pRegistro, pNomeTO, pNomeFabrica);
   }
   
   /*
    * (non-Javadoc)
    * 
    * @see br.com.eldavo.framework.gui.integration.adapter.GerenciadorPersistenciaAdapter#atualizarObjeto(java.util.Map,
    *      java.lang.String)
    */
   @Override
   public Map<String, Object> atualizarObjeto(Map<String, Object> pRegistro, String pNomeTO) {
      pRegistro.put("auditavelProps", null);
      return super.atualizarObjeto(pRegistro, pNomeTO);
   }


   /*
    * (non-Javadoc)
    * 
    * @see br.com.eldavo.framework.gui.integration.adapter.GerenciadorPersistenciaAdapter#excluir(java.util.Map,
    *      java.lang.String, java.lang.String)
    */
   @Override
   public void excluir(Map<String, Object> pRegistro, String pNomeTO, String pNomeFabrica)
         throws GerenciadorPersistenciaException {
      this.inserirInformacoesContexto(pRegistro, "Exclusão");
      super.excluir(pRegistro, pNomeTO, pNomeFabrica);
   }

   /*
    * (non-Javadoc)
    * 
    * @see br.com.eldavo.framework.gui.integration.adapter.GerenciadorPersistenciaAdapter#incluir(java.util.Map,
    *      java.lang.String, java.lang.String)
    */
   @Override
   public void incluir(Map<String, Object> pRegistro, String pNomeTO, String pNomeFabrica)
         throws GerenciadorPersistenciaException {
      this.inserirInformacoesContexto(pRegistro, "Inclusão");
      super.incluir(pRegistro, pNomeTO, pNomeFabrica);
   }

   /**
    * Insere informações do tipo de transação e usuário no Mapa
    * que guarda os dados <i>On the Fly</i> da operação a ser
    * realizada.
    *
    * @param pRegistro O registro a ser colocado no mapa.
    */
   protected void inserirInformacoesContexto(Map<String, Object> pRegistro, String funcionalidade) {
       AdapterPersistenciaHistoricoUtil adapterPersistencia = new AdapterPersistenciaHistoricoUtil();
       adapterPersistencia.popularInformacoesDeContextoDoHistoricoDeDados(pRegistro, funcionalidade);
   }
}
