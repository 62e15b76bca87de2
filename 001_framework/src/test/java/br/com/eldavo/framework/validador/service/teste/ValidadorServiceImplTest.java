/*
 * Runs the validation service from ValidadorServiceFactory against a live database, with one test
 * per check: required fields, child and parent foreign keys, primary keys and unique keys. Each
 * test builds a list of CampoConstraintTO column/value pairs and calls the check at least once
 * with values expected to violate it and once with values expected to pass. Between calls the test
 * changes the first entry's value rather than building a new list. Violations arrive as checked
 * exceptions, whose table name and first constraint the tests inspect. Each expected result
 * depends on rows the database must already hold.
 */
package br.com.eldavo.framework.validador.service.teste;

import br.com.eldavo.framework.dao.util.HibernateUtil;
import br.com.eldavo.framework.validador.service.IValidadorService;
import br.com.eldavo.framework.validador.service.ValidadorServiceFactory;
import br.com.eldavo.framework.validador.service.exception.CampoObrigatorioVioladoException;
import br.com.eldavo.framework.validador.service.exception.FKVioladaException;
import br.com.eldavo.framework.validador.service.exception.PKVioladaException;
import br.com.eldavo.framework.validador.service.exception.UKVioladaException;
import br.com.eldavo.framework.validador.service.to.CampoConstraintTO;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import org.junit.Assert;
import org.junit.Test;

public class ValidadorServiceImplTest {

	@Test
	public void testValidarCamposObrigatorios() {
		IValidadorService validadorService = ValidadorServiceFactory.getInstance().getValidadorServiceImpl();
		HashMap<String, Object>  registro = new HashMap<String, Object>();
		registro.put("codigo","testeValidador");
		registro.put("titulo","testeValidador");
		registro.put("nome","testeValidador");
		registro.put("numeroColunasPadrao",new Integer(3));
		registro.put("indInclusao","S");
		registro.put("indAlteracao","S");
		registro.put("indExclusao","S");
		// The list names columns in upper snake case while the map uses camelCase keys, so the
		// service is expected to match CODIGO to codigo, NUMERO_COLUNAS_PADRAO to
		// numeroColunasPadrao, and so on.
		List<String> campos = new ArrayList<String>();
		campos.add("CODIGO");
		campos.add("TITULO");
		campos.add("NOME");
		campos.add("NUMERO_COLUNAS_PADRAO");
		campos.add("IND_INCLUSAO");
		campos.add("IND_ALTERACAO");
		campos.add("IND_EXCLUSAO");
		
		try{
			validadorService.validarCamposObrigatorios(registro, campos);
		}catch(CampoObrigatorioVioladoException e){
			Assert.fail("Inválidou campos obrigatórios incorretamente");
		}

		// Removing codigo from the same map leaves one listed column without a value, so CODIGO is
		// the only violation expected.
		registro.remove("codigo");

		try{
			validadorService.validarCamposObrigatorios(registro, campos);
			// Runs only if no exception was thrown; the AssertionError from fail is not a
			// CampoObrigatorioVioladoException, so the catch below lets it through to JUnit.
			Assert.fail("Não inválidou registro sem campo obrigatório preenchido");
		}catch(CampoObrigatorioVioladoException e){
			List<String> camposViolados = e.getCamposViolados();
			// Only the first reported column is compared, so further entries after CODIGO would
			// still pass.
			if(camposViolados == null || !"CODIGO".equals(camposViolados.get(0))){
				Assert.fail("Inválidou campos corretamente mas não retornou a exception preenchida corretamente.");
			}
		}
		
	}
	@Test
	public void testValidarChildFK(){
		// Builds the Hibernate session factory before querying; the other tests in this class call
		// the service without this step.
		HibernateUtil.iniciarSessionFactory();
		IValidadorService validadorService = ValidadorServiceFactory.getInstance().getValidadorServiceImpl();
		List<CampoConstraintTO> campos = new ArrayList<CampoConstraintTO>();
		CampoConstraintTO campo = new CampoConstraintTO();
		campo.setNome("TELA_ID");
		// 3318 is expected to be a TELA_ID that already has rows in SYN_TELA_CAMPO, so the call
		// must throw.
		campo.setValor(3318);
		campos.add(campo);
		try{
			validadorService.validarChildFK(campos, "SYN_TELA_CAMPO");
			Assert.fail("Não encontrou nenhum registro filho para FK que deveria ter encontrado.");
		}catch(FKVioladaException e){
			if(!"SYN_TELA_CAMPO".equals(e.getNomeTabela())){
				Assert.fail("Encontrou registro no banco de dados e montou Exception errada");
			}
			// Each constraint entry is cast to CampoConstraintTO, and only the first entry's
			// column name is checked.
			if(e.getConstraints() == null || !"TELA_ID".equals(((CampoConstraintTO) e.getConstraints().get(0)).getNome())){
				Assert.fail("Encontrou registro no banco de dados e montou Exception errada");
			}
		}
		// With the value set to 0 the same list now names a TELA_ID expected to have no child
		// rows.
		campos.get(0).setValor(0);
		try{
			validadorService.validarChildFK(campos, "SYN_TELA_CAMPO");
		}catch(FKVioladaException e){
			Assert.fail("Invalidou registros filhos indevidamente.");
		}
		// A value of another type, such as Short, is bound too and finds the same child rows.
		campos.get(0).setValor(Short.valueOf((short) 3318));
		// Unlike the first call, any exception from this call is accepted without checking its
		// table name or constraints.
		try{
			validadorService.validarChildFK(campos, "SYN_TELA_CAMPO");
			Assert.fail("Não encontrou registro filho para valor Short.");
		}catch(FKVioladaException e){
		}
	}
	@Test
	public void testValidarFK(){
		IValidadorService validadorService = ValidadorServiceFactory.getInstance().getValidadorServiceImpl();
		List<CampoConstraintTO> campos = new ArrayList<CampoConstraintTO>();
		CampoConstraintTO campo = new CampoConstraintTO();
		campo.setNome("CODIGO");
		// validarFK is expected to throw when the value has no matching row in the referenced
		// table, so telaValidador should be absent from SYN_TELA.CODIGO.
		campo.setValor("telaValidador");
		campos.add(campo);
		try{
			validadorService.validarFK(campos, "SYN_TELA");
			Assert.fail("Encontrou registro filho para FK que não deveria ter encontrado.");
		}catch(FKVioladaException e){
			if(!"SYN_TELA".equals(e.getNomeTabela())){
				Assert.fail("Não encontrou registro no banco de dados e montou Exception errada");
			}
			if(e.getConstraints() == null || !"CODIGO".equals(((CampoConstraintTO) e.getConstraints().get(0)).getNome())){
				Assert.fail("Não encontrou registro no banco de dados e montou Exception errada");
			}			
		}
		// manutencaoTela is expected to exist in SYN_TELA, so this call must return normally.
		campos.get(0).setValor("manutencaoTela");
		try{
			validadorService.validarFK(campos, "SYN_TELA");
		}catch(FKVioladaException e){
			Assert.fail("Invalidou registros filhos indevidamente.");
		}	
	}
	
	@Test
	public void testValidarPK(){
		
		IValidadorService validadorService = ValidadorServiceFactory.getInstance().getValidadorServiceImpl();
		// A key made only of a column named ID is left to its sequence and never queried, so the
		// check is shown on the two-column key of SYN_TELA_CAMPO (ID, TELA_ID).
		List<CampoConstraintTO> campos = new ArrayList<CampoConstraintTO>();
		CampoConstraintTO campo = new CampoConstraintTO();
		campo.setNome("ID");
		// ID is passed as the String "10988" here and as the Integer 0 below. Both must work: the
		// first must hit an existing row, the second must hit none.
		campo.setValor("10988");
		campos.add(campo);
		CampoConstraintTO campoTela = new CampoConstraintTO();
		campoTela.setNome("TELA_ID");
		campoTela.setValor(3318);
		campos.add(campoTela);
		try{
			validadorService.validarPK(campos, "SYN_TELA_CAMPO", false);
			Assert.fail("PK existe no banco de dados validação não encontrou.");
		}catch(PKVioladaException e){
			if(!"SYN_TELA_CAMPO".equals(e.getNomeTabela())){
				Assert.fail("Encontrou a PK no banco de dados e montou exeção errada.");
			}
			// The test expects constraints in the order the pairs were added, with ID first.
			if(e.getConstraints() == null || !"ID".equals(((CampoConstraintTO) e.getConstraints().get(0)).getNome())){
				Assert.fail("Encontrou a PK no banco de dados e montou exeção errada.");
			}			
		}
		// Only ID changes; no row is expected for ID 0 with TELA_ID 3318, so no PKVioladaException
		// may be thrown.
		campos.get(0).setValor(0);
		try{
			validadorService.validarPK(campos, "SYN_TELA_CAMPO", false);
		}catch(PKVioladaException e){
			Assert.fail("Encontrou a PK na tabela indevidamente.");
		}
		
	}
	@Test
	public void testValidarUK(){
		
		IValidadorService validadorService = ValidadorServiceFactory.getInstance().getValidadorServiceImpl();
		List<CampoConstraintTO> campos = new ArrayList<CampoConstraintTO>();
		CampoConstraintTO campo = new CampoConstraintTO();
		campo.setNome("CODIGO");
		// manutencaoTela is expected to be held already by a SYN_TELA row, so the unique check
		// must report it.
		campo.setValor("manutencaoTela");
		campos.add(campo);
		try{
			validadorService.validarUK(campos, "SYN_TELA", false);
			Assert.fail("UK existe no banco de dados validação não encontrou.");
		}catch(UKVioladaException e){
			if(!"SYN_TELA".equals(e.getNomeTabela())){
				Assert.fail("Encontrou a UK no banco de dados e montou exeção errada.");
			}
			if(e.getConstraints() == null || !"CODIGO".equals(((CampoConstraintTO) e.getConstraints().get(0)).getNome())){
				Assert.fail("Encontrou a UK no banco de dados e montou exeção errada.");
			}			
		}
		// telaValidador is expected to be unused, the same assumption testValidarFK makes.
		campos.get(0).setValor("telaValidador");
		try{
			validadorService.validarUK(campos, "SYN_TELA", false);
		}catch(UKVioladaException e){
			Assert.fail("Encontrou a UK na tabela indevidamente.");
		}
		
		// This key list is passed to the overload of validarUK that takes the record's primary key
		// as well.
		List<CampoConstraintTO> camposPK = new ArrayList<CampoConstraintTO>();
		CampoConstraintTO campoPK = new CampoConstraintTO();
		campoPK.setNome("ID");
		campoPK.setValor(3318);
		camposPK.add(campoPK);
		
		// With key ID 3318 supplied, manutencaoTela must pass. The delete test pairs that code
		// with id 3318, so the row the key identifies must not count as its own duplicate.
		campos.get(0).setValor("manutencaoTela");
		try{
			validadorService.validarUK(campos, camposPK, "SYN_TELA", false);
		}catch(UKVioladaException e){
			Assert.fail("Encontrou a UK na tabela indevidamente.");
		}
		// An unused code must also pass when a key is supplied.
		campos.get(0).setValor("telaValidador");
		try{
			validadorService.validarUK(campos, camposPK, "SYN_TELA", false);
		}catch(UKVioladaException e){
			Assert.fail("Encontrou a UK na tabela indevidamente.");
		}
		
	}

}
