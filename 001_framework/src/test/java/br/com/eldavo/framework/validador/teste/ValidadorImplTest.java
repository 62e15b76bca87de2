/*
 * Drives the table-level validator from ValidadorFactory through delete, insert and update checks
 * on SYN_TELA and SYN_TELA_CAMPO. Each record is passed as a map keyed by camelCase property
 * names. A failed check arrives as one ValidadorException listing every violated constraint, so
 * the tests count or match constraint names instead of stopping at the first. Expected results
 * depend on rows already in the database, such as SYN_TELA row 3318 and SYN_TELA_CAMPO row 10988.
 */
package br.com.eldavo.framework.validador.teste;

import br.com.eldavo.framework.validador.ValidadorFactory;
import br.com.eldavo.framework.validador.exception.ValidadorException;
import br.com.eldavo.framework.validador.to.ConstraintTO;

import java.util.HashMap;
import java.util.Map;

import org.junit.Assert;
import org.junit.Test;

public class ValidadorImplTest {

	/**
	 * Returns a new map on each call, so a test can change its copy freely; id 100000 is expected
	 * to be unused.
	 */
	private Map<String, Object> getRegistroValido(){
		Map<String, Object>  registro = new HashMap<String, Object>();
		registro.put("id",100000);
		registro.put("telaId",3318);
		registro.put("nome","Campo Teste");
		registro.put("rotulo","Campo Teste");
		registro.put("tipo","String");
		registro.put("indPesquisa","S");
		registro.put("ctrlEditavel",3);
		registro.put("ctrlVisivel",3);
		registro.put("ordem",1);
		registro.put("tamanho",100);
		registro.put("indRequerido","S");
		registro.put("indRetornoLov","S");
		registro.put("numeroLinhas",0);
		registro.put("indGrid","S");
		return registro;
	}
	
	
	@Test
	public void testValidarDelete() {

		
		Map<String, Object>  registro = new HashMap<String, Object>();
		registro.put("codigo","manutencaoTela");
		registro.put("id",3318);
		try{
			ValidadorFactory.getInstance().getValidadorImpl().validarDelete("SYN_TELA", registro);
			Assert.fail("Validou para exclusão registro que possui filhos.");
		}catch(ValidadorException e){
			// SYN_TELA row 3318 is expected to have exactly seven constraints blocking deletion;
			// only the count is checked, not the names.
			if(e.getConstraintsVioladas().size() != 7){
				Assert.fail("Validação de exclusão não retornou todas as constraints.");
			}
		}
		
		registro.put("codigo","testeValidador");
		// id 0 with code testeValidador is expected to have no dependent rows, so deletion must
		// pass.
		registro.put("id",0);
		try{
			ValidadorFactory.getInstance().getValidadorImpl().validarDelete("SYN_TELA", registro);
		}catch(ValidadorException e){
			Assert.fail("Validou para exclusão registro que possui filhos.");
		}
	}
	
	@Test
	public void testValidarInsert() {
		try{
			ValidadorFactory.getInstance().getValidadorImpl().validarInsert("SYN_TELA_CAMPO", getRegistroValido());
		}catch(ValidadorException e){
			Assert.fail("Invalidou inclusão indevidamente.");
		}
		try{
			Map<String, Object>  registroInvalido = getRegistroValido();
			// Each change targets one constraint. id 10988 hits CAMPO_PK, the two nulls hit
			// IND_GRID_NOT_NULL and NUMERO_LINHAS_NOT_NULL, the unknown gruId hits
			// CAMPO_TELAGRU_FK, and nome codigo hits CAMPO_UK.
			registroInvalido.put("id", 10988);
			registroInvalido.put("indGrid", null);
			registroInvalido.put("numeroLinhas", null);
			registroInvalido.put("gruId", 12345678);
			registroInvalido.put("nome", "codigo");
			ValidadorFactory.getInstance().getValidadorImpl().validarInsert("SYN_TELA_CAMPO", registroInvalido);
			Assert.fail("Não invalidou registro durante a inclusão.");
		}catch(ValidadorException e){
			// Counts matches against the five expected names and ignores any other names; if
			// CAMPO_UK were not reported, the count would be 4 and the test fails.
			int contConstraint = 0;
			for(ConstraintTO constraint : e.getConstraintsVioladas()){
				if("IND_GRID_NOT_NULL".equals(constraint.getNome())){
					contConstraint++;
				}
				if("CAMPO_PK".equals(constraint.getNome())){
					contConstraint++;
				}
				if("CAMPO_TELAGRU_FK".equals(constraint.getNome())){
					contConstraint++;
				}
				if("CAMPO_UK".equals(constraint.getNome())){
					contConstraint++;
				}
				if("NUMERO_LINHAS_NOT_NULL".equals(constraint.getNome())){
					contConstraint++;
				}
			}
			if(contConstraint != 5){
				Assert.fail("Invalidou incorretamente o registro de inclusão somente "+contConstraint+" constraints encontradas");
			}
		}
		
		
	}
	
	@Test
	public void testValidarUpdate() {
		Map<String, Object> registroOriginal = getRegistroValido();
		// Both maps hold id 10988 and identical values, so the record's own key and unique values
		// must not be reported as conflicts with itself.
		registroOriginal.put("id", 10988);
		Map<String, Object> registroAlterado = getRegistroValido();
		registroAlterado.put("id", 10988);
		
		try{
			ValidadorFactory.getInstance().getValidadorImpl().validarUpdate("SYN_TELA_CAMPO", registroOriginal, registroAlterado);
		}catch(ValidadorException e){
			Assert.fail("Invalidou alteracao indevidamente.");
		}
		// These changes reuse the insert test's unique-key value and an unknown gruId, and
		// ctrlEditavel is set to null.
		registroAlterado.put("nome", "codigo");
		registroAlterado.put("gruId", 1234567);
		registroAlterado.put("ctrlEditavel", null);
		try{
			ValidadorFactory.getInstance().getValidadorImpl().validarUpdate("SYN_TELA_CAMPO", registroOriginal, registroAlterado);
			Assert.fail("Validou alteração indevidamente.");
		}catch(ValidadorException e){
			// Only prints the reported names; unlike the insert test, nothing here checks which
			// constraints were found.
			for(ConstraintTO constraint : e.getConstraintsVioladas()){
				System.out.println(constraint.getNome());
			}
		}
		
	}

}
