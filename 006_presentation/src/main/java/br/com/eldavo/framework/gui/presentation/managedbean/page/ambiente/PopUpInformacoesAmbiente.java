package br.com.eldavo.framework.gui.presentation.managedbean.page.ambiente;

import br.com.eldavo.framework.gui.ambiente.Ambiente;
import br.com.eldavo.framework.gui.ambiente.AmbienteSituacao;
import br.com.eldavo.framework.gui.ambiente.VariaveisAmbienteEnum;
import br.com.eldavo.framework.gui.presentation.managedbean.page.popup.PopupGenerico;
import br.com.eldavo.framework.gui.util.BundleResolver;

import java.util.ArrayList;
import java.util.List;

/**
 * Pop-up com as informacoes sobre o ambiente.
 */
public class PopUpInformacoesAmbiente {

	/**
  * Abre o pop-up com as informacoes de executao do servidor.
  */
	public void abrirPopUp() {
		// Size, position, modality and dragging are set on the shared instance before abrirPopup.
		PopupGenerico popup = PopupGenerico.getCurrentInstance();
		popup.setHeight(400);
		popup.setWidth(600);
		popup.setTop(35);
		popup.setLeft(35);
		popup.setModal(true);
		popup.setDraggable(false);
		popup.abrirPopup(
				"../ambiente/popUpInformacoesAmbiente.jspx",
				BundleResolver.traduzBundle("ambiente_titulo_popup"), null);
	}

	/**
  * Lista de informacoes do ambiente tolerantes a baixo desmepenho.
  */
	public List<AmbienteSituacao> getAmbienteSituacao() {
		// Every warning entry comes first, in the order returned. Only critical entries coded
		// OS_ARCH, VM_MEMORY_HEAP or VM_MEMORY_PERM_SIZE are appended after them.
		List<AmbienteSituacao> retorno = new ArrayList<AmbienteSituacao>();
		//trata situacao de warning com todas variaveis de ambiente
		List<AmbienteSituacao> situacaoAmbienteWarning = Ambiente.getInstance().getSituacaoAmbienteWarning();
		//trata situcao de critico, adicionando apenas as variaveis que sao criticas e que tiveram problemas
		List<AmbienteSituacao> situacaoAmbienteCritico = Ambiente.getInstance().getSituacaoAmbienteCritico();
		//adiciona an lisa de warning
		retorno.addAll(situacaoAmbienteWarning);
		// Critical entries with any other code are left out of this list.
		for (AmbienteSituacao ambienteSituacao : situacaoAmbienteCritico) {
			//adiciona apenas variaveis criticas que tiveram problemas
			if(ambienteSituacao.getCodigo().equals(VariaveisAmbienteEnum.OS_ARCH) ||
					ambienteSituacao.getCodigo().equals(VariaveisAmbienteEnum.VM_MEMORY_HEAP)||
					ambienteSituacao.getCodigo().equals(VariaveisAmbienteEnum.VM_MEMORY_PERM_SIZE)){
				retorno.add(ambienteSituacao);		
			}
		}
		return retorno;
	}

	/**
  * Lista de informacoes do ambiente criticas.
  */
	public List<AmbienteSituacao> getAmbienteSituacaoCritico() {
		// Returns the full critical list, without the code filter applied in getAmbienteSituacao.
		return Ambiente.getInstance().getSituacaoAmbienteCritico();
	}
	
	/**
  * Verifica se o ambiente possui dados com warning.
  */
	public boolean isApresentaWarning(){
		return Ambiente.getInstance().isApresentaWarnings();
	}
	
}
