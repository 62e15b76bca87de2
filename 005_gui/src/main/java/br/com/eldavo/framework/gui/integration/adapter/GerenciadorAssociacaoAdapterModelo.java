/*
 * Moves a record map between the associated and disassociated lists returned by
 * ConsultaAdapterModelo, so associating and disassociating are mirror operations on that shared
 * state. Both methods first refuse records whose "campoCodigo" is 3 to 5. They then find the
 * record by map equality, remove it from its current list, clear its "selected" flag and append it
 * to the other list.
 */
package br.com.eldavo.framework.gui.integration.adapter;

import br.com.eldavo.framework.gui.integration.api.IGerenciadorAssociacao;
import br.com.eldavo.framework.gui.integration.exception.GerenciadorAssociacaoException;

import java.util.List;
import java.util.Map;

public class GerenciadorAssociacaoAdapterModelo implements IGerenciadorAssociacao {
  private static final String CODIGO_CAMPO = "campoCodigo";

  public GerenciadorAssociacaoAdapterModelo() {
  }

  public void associar(Map<String, Object> pRegistro, Map<String, Object> pRegistroPai,
                       String pNomeTO, String pNomeFabrica) throws GerenciadorAssociacaoException {
    // Codes 3, 4 and 5 inclusive are refused: 4L throws, while 6L or a missing code passes. A
    // present value must be a Long, or the cast fails.
    if (pRegistro.get(CODIGO_CAMPO) != null && ((Long) pRegistro.get(CODIGO_CAMPO)) >= (new Long(3)) && ((Long) pRegistro.get(CODIGO_CAMPO)) <= (new Long(5))) {
      throw new GerenciadorAssociacaoException("Associação com erro registro não associado");
    }
    List<Map<String, Object>> desassociados = ConsultaAdapterModelo.getRegistrosDesassociados();
    // The record must already be in the list by Map equality; otherwise indexOf gives -1 and
    // remove(-1) throws IndexOutOfBoundsException.
    int indexExclusao = desassociados.indexOf(pRegistro);
    desassociados.remove(indexExclusao);
    // Set only after the lookup and removal, since changing the map first would alter its equality
    // with the stored entry.
    pRegistro.put("selected", Boolean.FALSE);
    ConsultaAdapterModelo.getRegistrosAssociados().add(pRegistro);
  }

  public void desassociar(Map<String, Object> pRegistro, Map<String, Object> pRegistroPai,
                          String pNomeTO, String pNomeFabrica) throws GerenciadorAssociacaoException {
    if (pRegistro.get(CODIGO_CAMPO) != null && ((Long) pRegistro.get(CODIGO_CAMPO)) >= (new Long(3)) && ((Long) pRegistro.get(CODIGO_CAMPO)) <= (new Long(5))) {
      throw new GerenciadorAssociacaoException("Associação com erro registro não associado");
    }

    List<Map<String, Object>> associados = ConsultaAdapterModelo.getRegistrosAssociados();
    int indexExclusao = associados.indexOf(pRegistro);
    associados.remove(indexExclusao);
    pRegistro.put("selected", Boolean.FALSE);
    ConsultaAdapterModelo.getRegistrosDesassociados().add(pRegistro);
  }
}
