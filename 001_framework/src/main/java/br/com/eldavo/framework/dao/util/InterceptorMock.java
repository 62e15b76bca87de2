package br.com.eldavo.framework.dao.util;

import org.hibernate.EmptyInterceptor;

/*********************************************************************************
 * <b>Description:</b> <br/>
 * Este objeto é utilizado para sobrescrever a classe original desta funcionalidade do Hibernate.
 *********************************************************************************/
public class InterceptorMock extends EmptyInterceptor {

}
