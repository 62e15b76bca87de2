/*
 * Contract for a page's record persistence: insert, update and delete actions, delete open and
 * cancel steps, messages, button images and required-field validation, tied to the owning page
 * through getPaginaPadrao.
 */
package br.com.eldavo.framework.gui.presentation.managedbean.page.persistencia;

import br.com.eldavo.framework.gui.presentation.managedbean.page.AbstractPaginaPadrao;

import java.util.Map;

public interface IPersistencia {

    /**
     * Each action has four image paths: the plain icon, an -exp variant, and des- prefixed
     * counterparts of both.
     */
    String IMAGEM_DELETE = "/gui/images/delete.png";

    String IMAGEM_DELETE_EXP = "/gui/images/delete-exp.png";

    String DES_IMAGEM_DELETE = "/gui/images/delete-des.png";

    String DES_IMAGEM_DELETE_EXP = "/gui/images/delete-exp-des.png";

    String IMAGEM_INSERT = "/gui/images/new.png";

    String IMAGEM_INSERT_EXP = "/gui/images/new-exp.png";

    String DES_IMAGEM_INSERT = "/gui/images/new-des.png";

    String DES_IMAGEM_INSERT_EXP = "/gui/images/new-exp-des.png";

    String IMAGEM_UPDATE = "/gui/images/salvar.png";

    String IMAGEM_UPDATE_EXP = "/gui/images/salvar-exp.png";

    String DES_IMAGEM_UPDATE = "/gui/images/salvar-des.png";

    String DES_IMAGEM_UPDATE_EXP = "/gui/images/salvar-exp-des.png";

    void abrirDelete();

    void addMensagemAlteracao();

    void addMensagemExclusao();

    void addMensagemInclusao();

    void cancelarDelete();

    void cancelarEdicao();

    void excluiRegistro();

    /**
     * The image getters come in plain and -exp pairs for each action, matching the constant pairs
     * above.
     */
    String getImagemAlteracao();

    String getImagemAlteracaoExp();

    String getImagemExclusao();

    String getImagemExclusaoExp();

    String getImagemInclusao();

    String getImagemInclusaoExp();

    String getMensagemExclusao();

    AbstractPaginaPadrao getPaginaPadrao();

    boolean isAlteracao();

    boolean isExclusao();

    boolean isInclusao();

    Map<String, Object> localizaRegistro(final Map<String, Object> parametros);

    void preparaParaInclusao();

    void salvar();

    boolean validarCamposObrigatorios();

}
