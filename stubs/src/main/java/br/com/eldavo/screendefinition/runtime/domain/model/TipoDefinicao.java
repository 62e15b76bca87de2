/*
 * Stand-in for the outside screen-definition repository product, which is not available here.
 * Only the members the framework calls are written.
 */
package br.com.eldavo.screendefinition.runtime.domain.model;

/**
 * Tipos de definição guardados no repositório: telas (XML de um PaginaTO) e serviços gerais
 * (XML de um ServicoTO). O nome da constante é o valor gravado na coluna TIPO.
 */
public enum TipoDefinicao {
    TELA,
    SERVICO_GERAL
}
