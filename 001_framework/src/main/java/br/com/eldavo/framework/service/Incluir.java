package br.com.eldavo.framework.service;

import java.lang.annotation.Documented;
import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

/**
 * Representa um método da camada de negócio que realiza a inclusão
 * de uma entidade correspondente, esta anotação deve estar associada a um
 * método com assinatura:
 * 
 * Versão Básica: [TIPO-DE-RETORNO] NOME-DO-METODO ({@link ITransferObject} SingletDto)
 * Versão Detalhada: [TIPO-DE-RETORNO] NOME-DO-METODO (String nomeDaEntidade,{@link ITransferObject} SingeltonDto)
 * 
 * onde: {@link ITransferObject} - pode ser trocado por qualquer classe que implementa esse 
 * padrão<p>
 * 
 * [TIPO-DE-RETORNO] - pode ser {@link void} ou um outro objeto qualquer <P>
 *
 */
@Target( { ElementType.METHOD })
@Documented
@Retention(RetentionPolicy.RUNTIME)
public @interface Incluir {
	
	/**
	 * Representa o nome da entidade (ex: br.com.eldavo.framework.ClasseQualquer)
	 * 
	 * @return nome da entidade.
	 */
	public String entidade();
}
