/*
 * Holds two string constants naming the styles for enabled and disabled grid buttons.
 */
package br.com.eldavo.framework.gui.presentation.util;

/**
 * Classe que encapsula estilos
 * 
 */
public class StyleBean {

  public static final String STYLE_BOTAO_HABILITADO = "btnGridActivate";
  
  public static final String STYLE_BOTAO_DESABILITADO = "btnGridDeActivate";
}
