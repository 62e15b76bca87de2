package br.com.eldavo.framework.ha.integration.api;

/**
 * Interface responsável por indicar que o objeto é passível de sofrer
 * auditoria.
 * 
 */
public interface IAuditavel {

	/**
	 * Busca as propriedades do auditáveis.
	 * 
	 * @return as propriedade do auditável
	 */
	AuditavelProps getAuditavelProps();

}
