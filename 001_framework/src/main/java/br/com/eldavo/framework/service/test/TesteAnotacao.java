package br.com.eldavo.framework.service.test;

import br.com.eldavo.framework.service.Incluir;

import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;

public class TesteAnotacao {
	public static void main(String[] args) {

		Object to = new ProdutoTO("fulano de tal", 98);

		Object servico = new ClasseAnotadaServices();

		Method[] methods = servico.getClass().getMethods();

		for (Method method : methods) {
			// Obtendo o método anotado com @Incluir para a entidade do TO
			if (method.isAnnotationPresent(Incluir.class) && method.getAnnotation(Incluir.class).entidade().equals(to.getClass().getName())) {
				try {

					// Executando o método que faz a associação entre o objeto anotado e instancia que chama o método 
					
					method.invoke(servico, to);
					
					// Only the first successful match runs; after a caught exception the loop
					// keeps looking at the remaining methods.
					return; // saio do bloco assim que o método é
					// executado
				} catch (IllegalArgumentException e) {
					e.printStackTrace();
				} catch (IllegalAccessException e) {
					e.printStackTrace();
				} catch (InvocationTargetException e) {
					if ( e.getTargetException() instanceof ValidacaoProdutoException ) {
						System.out.println("Ocorreu erro na inclusão do Produto: " + ((Throwable)e.getTargetException()).getMessage() );
					}
					e.printStackTrace();
				}
			}
		}

	}
}
