package br.com.eldavo.framework.test;

import br.com.eldavo.framework.ddd.IModel;

import java.lang.reflect.Modifier;
import java.math.BigDecimal;
import java.sql.Timestamp;
import java.text.SimpleDateFormat;
import java.util.Collection;
import java.util.Date;
import java.util.List;
import java.util.Random;

import javax.persistence.Id;

import net.vidageek.mirror.dsl.ClassController;
import net.vidageek.mirror.dsl.Mirror;

import org.junit.Assert;

public class TestUtil {

	/**
	 * Método que realiza uma comparação de 2 objetos usando a reflexão para
	 * realizar um percurso nos getters de um objeto, comparando recursivamente
	 * os getters do tipo IModel e de coleções.
	 * 
	 * @param objetoExpected
	 *            - expectativa de valor enviado para o servido
	 * @param objetoActual
	 *            - retorno esperado pelo serviço
	 * @param ultimaClasse (Opcional) utilizado para checar o último objeto invocado
	 * 
	 */
	public static void compararDoisObjetosUsandoGetters(Object objetoExpected,Object objetoActual, Class<?>...ultimaClasse) {
		// Two nulls count as equal.
		if (objetoExpected == null && objetoActual == null) {
			return;
		}

		// será lançado um erro caso um for nulo e o outro não for
		if ((objetoExpected == null) ^ (objetoActual == null)) {
			Assert.fail("Um dos objetos comparados é nulo e o outro não.");
		}

		Mirror mirror = new Mirror();
		// Getters come from the expected object's class and are invoked on both objects, so the
		// actual object must offer the same getters.
		List<java.lang.reflect.Method> getters = mirror.on(objetoExpected.getClass()).reflectAll().getters();

		for (java.lang.reflect.Method method : getters) {
			Object valorExpected = mirror.on(objetoExpected).invoke().method(method).withoutArgs();
			Object valorActual = mirror.on(objetoActual).invoke().method(method).withoutArgs();

			System.out.println(method.getName() + " # " + valorExpected + " # " + valorActual);

			if ( IModel.class.isAssignableFrom(method.getReturnType())  ) {
				// Each recursive call passes the current class, so a nested getter pointing back
				// to that parent type is skipped, which stops parent-child cycles.
				if ( ultimaClasse.length == 0 || ! method.getReturnType().equals(ultimaClasse[0])) {
					compararDoisObjetosUsandoGetters(valorExpected, valorActual, objetoExpected.getClass());
					
				}
			} else if (Collection.class.isAssignableFrom(method.getReturnType())) {
				
				Collection<?> listaActual = (Collection<?>) valorActual;
				Collection<?> listaExpected = (Collection<?>) valorExpected;
				
				if (listaActual == null && listaExpected == null) {
					continue;
				}
				if ((listaActual == null) ^ (listaExpected == null)) {
					Assert.fail("Uma das coleções comparadas é nula e a outra não.");
				}
				// apenas inserir em um array
				Object[] arrayExpected = listaExpected.toArray();
				Object[] arrayActual = listaActual.toArray();
				
				// realiza uma iteração sobre as listas para verificar ... Só vai funciona se a lista estiver ordenar
				Assert.assertEquals(arrayExpected.length, arrayActual.length);
				for(int i =0; i < listaActual.size(); i++) {
					compararDoisObjetosUsandoGetters(arrayExpected[i], arrayActual[i], objetoExpected.getClass());
				}
					
			}

			// Dates are compared by day only as yyyyMMdd, so two values on the same day with
			// different times are equal.
			if (Date.class.isAssignableFrom(method.getReturnType()) && valorExpected != null && valorActual != null) {
				SimpleDateFormat simpleDateFormat = new SimpleDateFormat("yyyyMMdd");
				valorExpected = simpleDateFormat.format(valorExpected);
				valorActual = simpleDateFormat.format(valorActual);
			}
			// Nested models and collections also reach this equals check after their recursive
			// comparison.
			Assert.assertEquals(valorExpected, valorActual);
			
		}
	}

	/**
	 * Cria uma instancia de um objeto e seta atributos primitivos de forma
	 * random.
	 * 
	 * <b>Quem chamar esse método terá que reescrever os atributos @Id nos
	 * devidos TO, pois o mesmo não será setado. A funcionalidade não irá
	 * reescrever seus tos TO.</b>
	 * 
	 * <i>EXEMPLO:</i>
	 * 
	 * ProdutoTO pToEnviado = (ProdutoTO)
	 * TestUtil.createAndPopulate(ProdutoTO.class);
	 * 
	 * 
	 * @param typeToCreateAndPopulate
	 *            - classe de instancia para ser iniciada
	 * @return classe instanciada e populada randomicamente
	 */
	public static <T> T createAndPopulate( Class<T> typeToCreateAndPopulate) {

		T newInstance = null;
		
		try {
			// Needs an accessible no-argument constructor; any failure is rethrown unchecked.
			newInstance = typeToCreateAndPopulate.newInstance();
		} catch (Exception e) {
			throw new RuntimeException(e);
		}

		ClassController<T> mirror = new Mirror().on(typeToCreateAndPopulate);
		List<java.lang.reflect.Field> fields = mirror.reflectAll().fields();

		for (java.lang.reflect.Field field : fields) {
			
			
			if (!Modifier.isFinal(field.getModifiers()) && field.isAnnotationPresent(Id.class) == false ) {
				Object value = generateValue(field);
				if (value != null || !field.getType().isPrimitive()) {
					new Mirror().on(newInstance).set().field(field).withValue(value);
				}
			}
		}
		
		return newInstance;
	}
	

	
	/**
	 * Gera um valor randomico baseado no tipo de campo(Field) utilizado na
	 * classe pela reflexão.
	 * 
	 * @param pField
	 * 
	 * @return random
	 */
	public static Object generateValue(java.lang.reflect.Field pField) {
	
		Class<?> pFieldClass = pField.getType();
		
		Random random = new Random();
		// One random int per call feeds whichever type branch matches below.
		Integer randomValue = random.nextInt();
		
		if ( randomValue < 0 ) {
			randomValue = randomValue * (-1);
		}
		
		if ( String.class.isAssignableFrom(pFieldClass) ) {
			// The field name plus the number, e.g. field nome with 42 gives "nome - 42".
			return new String(pField.getName() + " - " + randomValue);			
		} else if ( Long.class.isAssignableFrom(pFieldClass) ) {
			return new Long(randomValue);
		} else if ( Integer.class.isAssignableFrom(pFieldClass) ){
			return randomValue;
		} else if ( Timestamp.class.isAssignableFrom(pFieldClass) ){
			// Now plus at most Integer.MAX_VALUE milliseconds, about 24.8 days ahead.
			return new Timestamp((new Date(new Date().getTime() + randomValue) ).getTime() );
		} else if ( Date.class.isAssignableFrom(pFieldClass) ) {
			return new Date(new Date().getTime() + randomValue) ;
		} else if ( BigDecimal.class.isAssignableFrom(pFieldClass) ) {
			return new BigDecimal(randomValue );
		} else if (pFieldClass.isEnum()) {
            // abstraindo para pegar o segundo valor de enum, ou o único quando houver apenas um
			return pFieldClass.getEnumConstants()[Math.min(1, pFieldClass.getEnumConstants().length - 1)];
		} else if ( pFieldClass.isPrimitive() && pFieldClass.toString().equals("boolean") ) { 
            // dos tipos primitivos, apenas boolean recebe um valor
			return Boolean.FALSE;
		}
		
		// Any other type, including collections and nested objects, gets null.
		return null;
	}
	
	
}
