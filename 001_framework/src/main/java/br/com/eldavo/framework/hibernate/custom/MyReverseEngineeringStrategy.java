/*
 * Customizes Hibernate reverse engineering so each generated class name is whatever the wrapped
 * strategy produces plus the suffix "HBTO".
 */
package br.com.eldavo.framework.hibernate.custom;

import org.hibernate.cfg.reveng.DelegatingReverseEngineeringStrategy;
import org.hibernate.cfg.reveng.ReverseEngineeringStrategy;
import org.hibernate.cfg.reveng.TableIdentifier;

public class MyReverseEngineeringStrategy extends DelegatingReverseEngineeringStrategy{

	public MyReverseEngineeringStrategy(ReverseEngineeringStrategy pDelegate) {
		super(pDelegate);
	}
	
	@Override
	public String tableToClassName(TableIdentifier pTableIdentifier) {
		// For example, a delegate result of Cliente becomes ClienteHBTO.
		return super.tableToClassName(pTableIdentifier) + "HBTO";
	}
	
}
