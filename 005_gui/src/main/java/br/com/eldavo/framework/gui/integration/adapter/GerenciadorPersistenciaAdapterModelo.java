/*
 * Stands in for persistence with no storage. Each operation writes a marker into the record map so
 * a caller can see it ran, and fails when "campo1" equals "erro", ignoring case. excluir and
 * atualizarObjeto cooperate through "campo2": once a record is marked "EX", atualizarObjeto
 * returns null for it.
 */
package br.com.eldavo.framework.gui.integration.adapter;

import br.com.eldavo.framework.gui.integration.api.IGerenciadorPersistencia;
import br.com.eldavo.framework.gui.integration.exception.GerenciadorPersistenciaException;

import java.util.Map;

public class GerenciadorPersistenciaAdapterModelo implements IGerenciadorPersistencia {

  public GerenciadorPersistenciaAdapterModelo() {
  }

  public void alterar(Map<String, Object> pRegistro, String pNomeTO, String pNomeFabrica) throws GerenciadorPersistenciaException {
    //Só para verificar se os dados do Map estão corretos.
    pRegistro.put("campo4", "alterado OK");
    // The marker is written before this check, so a failing call still leaves it in the map. A
    // non-String "campo1" makes the cast fail.
    if ("erro".equalsIgnoreCase((String) pRegistro.get("campo1"))) {
      throw new GerenciadorPersistenciaException("Alteração inválida porque ficou errada.");
    }
  }

  public Map<String, Object> atualizarObjeto(Map<String, Object> pRegistro, String pNomeMap) {
    Map<String, Object> retorno = null;
    //Ao testar indicar que o campo "campoPk" será o PK da Página
    if (pRegistro.get("campoPk") == null && pRegistro.get("pk") == null) {
      pRegistro.put("pk", "novoRegistro" + Math.random());
    } else if (pRegistro.get("campoPk") != null) {
      pRegistro.put("pk", pRegistro.get("campoPk"));
    }
    retorno = pRegistro;

    if ("EX".equals(pRegistro.get("campo2"))) {
      retorno = null;
    }
    return retorno;
  }

  public void excluir(Map<String, Object> pRegistro, String pNomeTO, String pNomeFabrica) throws GerenciadorPersistenciaException {
    pRegistro.put("campo2", "EX");
    if ("erro".equalsIgnoreCase((String) pRegistro.get("campo1"))) {
      throw new GerenciadorPersistenciaException("Exclusão inválida porque ficou errada.");
    }
  }

  public void incluir(Map<String, Object> pRegistro, String pNomeTO, String pNomeFabrica) throws GerenciadorPersistenciaException {
    pRegistro.put("campo3", "incluido OK");
    if ("erro".equalsIgnoreCase((String) pRegistro.get("campo1"))) {
      throw new GerenciadorPersistenciaException("Inclusão inválida porque ficou errada.");
    }
  }
}
