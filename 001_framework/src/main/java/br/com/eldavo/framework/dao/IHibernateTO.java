package br.com.eldavo.framework.dao;

/*******************************************************************************
 * <b>Description:</b> O objeto que contem as propriedades especificas do Hibernate deve estender
 *             esta interface.<br>
 * </p>
 *
 *******************************************************************************/
public interface IHibernateTO {

    /**
     * This holds the object version. A version difference is the condition ConcorrenciaException
     * reports.
     */
    Integer getObjVersion();

    void setObjVersion(Integer pObjVersion);

    /** Metodo get da identificacao. */
    Object getId();

    /** Metodo set da identificacao. */
    void setId(Object pId);
}
