package br.com.eldavo.framework.validador;

import br.com.eldavo.framework.validador.exception.ValidadorException;

import java.util.Map;

/**
 * Interface que deve ser implementada para validar os registros a serem persistidos na base de dados utilizando como
 * informação para validação as constraints definidas no momento da construção da base de dados.
 */
public interface IValidador {

    /**
     * Valida o registro da tabela repassada como parâmetro no momento em que ele é inserido na base de dados.
     * @param pNomeTabela Nome da tabela na qual o registro será inserido.
     * @param pNovoRegistro Registro que será inserido na base de dados.
     * @throws ValidadorException caso encontre algum carater que viole algum tipo de constraint mapeada.
     */
    public void validarInsert(String pNomeTabela, Map<String, Object> pNovoRegistro) throws ValidadorException;

    /**
     * Valida o registro da tabela repassada como parâmetro no momento em que ele é atualizado na base de dados.
     * @param pNomeTabela Nome da tabela na qual o registro será atualizado.
     * @param pRegistroOriginal Registro antes de ser atualizado.
     * @param pRegistroAlterado Registro depois de ser atualizado.
     * @throws ValidadorException caso encontre algum carater que viole algum tipo de constraint mapeada.
     */
    public void validarUpdate(String pNomeTabela, Map<String, Object> pRegistroOriginal,
            Map<String, Object> pRegistroAlterado)
                    throws ValidadorException;

    /**
     * Valida o registro da tabela repassada como parâmetro no momento em que ele é removido na base de dados.
     * @param pNomeTabela Nome da tabela da qual o registro será removido.
     * @param pRegistro registro que será removido da base de dados.
     * @throws ValidadorException caso encontre algum carater que viole algum tipo de constraint mapeada.
     */
    public void validarDelete(String pNomeTabela, Map<String, Object> pRegistro) throws ValidadorException;
}
