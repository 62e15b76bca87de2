/*
 * Lists the environment items that AmbienteSituacao pairs with a label, a value and a
 * VariaveisAmbienteSituacaoEnum state.
 */
package br.com.eldavo.framework.gui.ambiente;

public enum VariaveisAmbienteEnum {
  
  JAVA_VM_VERSION,
  SCHEMA_BANCO,
  JAVA_VM_VENDOR,
  JAVA_VM_NAME,
  OS_SUN_PATCH_LEVEL,
  OS_ARCH,
  OS_NAME,
  OS_VERSION,
  JAVA_VERSION,
  JAVA_RUNTIME_VERSION,
  JAVA_RUNTIME_NAME,
  SERVIDOR_APLICACAO,
  VM_MEMORY_HEAP,
  VM_MEMORY_PERM_SIZE,
  DIRETORIOS,
  EMAIL,
  RELATORIO,
  DATASOURCE,
  RPT_DESIGN_CHECKSUM,
  BANCO_DADOS
  
}
