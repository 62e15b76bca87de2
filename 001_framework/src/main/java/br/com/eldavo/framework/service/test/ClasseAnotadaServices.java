/*
 * Two printing service methods, each tagged with @Incluir naming the full class name of the
 * argument type it accepts.
 */
package br.com.eldavo.framework.service.test;

import br.com.eldavo.framework.service.Incluir;

public class ClasseAnotadaServices {

	@Incluir(entidade = "java.lang.Object")
	public void incluiOutroRegistro(Object pObject) {
	    System.out.println("Classe anotada imprimindo object: " + pObject);
	}

	
	@Incluir(entidade = "br.com.eldavo.framework.service.test.ProdutoTO")
	public void incluiRegistro(ProdutoTO pProdutoTO) throws ValidacaoProdutoException {
	    // An age of 99 or more throws before printing; an age of 98 prints.
	    if (pProdutoTO.getIdade() >= 99) {
		    throw new ValidacaoProdutoException("Produto velho de mais. ");
		}
	    System.out.println("Classe anotada imprimindo produto: " + pProdutoTO);
	}
}
