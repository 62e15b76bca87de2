package br.com.eldavo.framework.gui.ambiente;

/**
 * Enum que determina a situacao de um ambiente em relacao a uma configuracao de ambiente homologada
 * 
 * @see HOMOLOGADO 
 * @see DESCONHECIDO
 * @see PROBLEMA
 *
 */
public enum VariaveisAmbienteSituacaoEnum {
  
  HOMOLOGADO,
  
  DESCONHECIDO,
  
  PROBLEMA,
  
  INFO
  
}
