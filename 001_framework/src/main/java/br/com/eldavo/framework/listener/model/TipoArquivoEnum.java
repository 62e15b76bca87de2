/*
 * File formats a listener record can declare, stored by name.
 */
package br.com.eldavo.framework.listener.model;

public enum TipoArquivoEnum {

    XML,

    TXT,

    XLS,

    ZIP,

    TAR_GZ;

}
