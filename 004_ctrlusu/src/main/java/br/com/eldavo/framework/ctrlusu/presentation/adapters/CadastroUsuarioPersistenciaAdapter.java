package br.com.eldavo.framework.ctrlusu.presentation.adapters;

import br.com.eldavo.framework.gui.integration.exception.GerenciadorPersistenciaException;

import java.util.Map;

/**
 * Copies the typed password into "codSenha" before the record is persisted.
 */
public class CadastroUsuarioPersistenciaAdapter extends GerenciadorPersistenciaCtlrUsuAdapter {

	@Override
	public void alterar(Map<String, Object> pRegistro, String pNomeTO, String pNomeFabrica) throws GerenciadorPersistenciaException {
	    // Delegates unchanged; password and block handling for updates happens in atualizarObjeto.
	    super.alterar(pRegistro, pNomeTO, pNomeFabrica);
	}

    @Override
    public Map<String, Object> atualizarObjeto(Map<String, Object> pRegistro, String pNomeMap) {
        // Este objeto será persistido posteriormente conforme regras de negócio
        pRegistro.put("codSenha", pRegistro.get("senha"));
        // Clearing must come after the copy above; in the reverse order "codSenha" would receive
        // null.
        pRegistro.put("senha", null);

        // nao atualiza o campo strIndBloqueado através da tela de usuarios nem na criacao nem na alteracao
        pRegistro.put("strIndBloqueado", null);
        // Both block fields are nulled so this screen can never change a user's block status.
        pRegistro.put("indBloqueado", null);
        
        return super.atualizarObjeto(pRegistro, pNomeMap);
    }

    @Override
	public void excluir(Map<String, Object> pRegistro, String pNomeTO, String pNomeFabrica) throws GerenciadorPersistenciaException {
        // Este objeto será persistido posteriormente conforme regras de negócio
        pRegistro.put("codSenha", pRegistro.get("senha"));
        
	    // Unlike atualizarObjeto, "senha" is left in the record here and in incluir.
	    super.excluir(pRegistro, pNomeTO, pNomeFabrica);
	}

    @Override
	public void incluir(Map<String, Object> pRegistro, String pNomeTO, String pNomeFabrica) throws GerenciadorPersistenciaException {
        // Este objeto será persistido posteriormente conforme regras de negócio
        pRegistro.put("codSenha", pRegistro.get("senha"));

	    super.incluir(pRegistro, pNomeTO, pNomeFabrica);
	}
}
