package br.com.eldavo.framework.gui.presentation.managedbean.page.persistencia;

import br.com.eldavo.framework.commons.data.FormatedTimestamp;
import br.com.eldavo.framework.commons.data.Validator;
import br.com.eldavo.framework.exception.AplicacaoException;
import br.com.eldavo.framework.exception.MensagemBundle;
import br.com.eldavo.framework.gui.integration.api.IPersistenciaRegistroListener;
import br.com.eldavo.framework.gui.integration.exception.GerenciadorPersistenciaException;
import br.com.eldavo.framework.gui.integration.proxy.GerenciadorPersistenciaProxy;
import br.com.eldavo.framework.gui.presentation.listener.Action;
import br.com.eldavo.framework.gui.presentation.listener.ActionCommand;
import br.com.eldavo.framework.gui.presentation.managedbean.page.AbstractPaginaPadrao;
import br.com.eldavo.framework.gui.presentation.managedbean.page.dados.ICampoRenderizado;
import br.com.eldavo.framework.gui.presentation.managedbean.page.grid.CampoGridEditavel;
import br.com.eldavo.framework.gui.presentation.managedbean.page.grid.GridEditavel;
import br.com.eldavo.framework.gui.presentation.managedbean.page.popup.PopupGenerico;
import br.com.eldavo.framework.gui.presentation.proxy.PersistenciaRegistroListenerProxy;
import br.com.eldavo.framework.gui.presentation.util.MensagensUtil;
import br.com.eldavo.framework.gui.to.CampoPaginaTO;
import br.com.eldavo.framework.gui.to.TipoPersistencia;
import br.com.eldavo.framework.gui.util.BundleResolver;
import br.com.eldavo.framework.logger.Logger;

import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

/**
 * Controller para as ações de persistencia para a página de Grid Editavel
 * 
 * 
 */
public class PersistenciaGridEditavel extends Action implements IPersistencia {
    private static Logger                     logger = Logger.getLogger(PersistenciaGridEditavel.class,
                                                             "FRAMEWORK GUI-JSF");

    private final AbstractPaginaPadrao        pagina;

    private final GerenciadorPersistenciaProxy persitenciaProxy;

    private final IPersistenciaRegistroListener       auditadorProxy;

    /** contadores para a mensagem final de retorno */
    private int                               contadorAlteracao;
    private int                               contadorInclusao;

    public PersistenciaGridEditavel(AbstractPaginaPadrao pPagina) {
        pagina = pPagina;
        // Instanciando a classe proxy (padrao proxy)
        persitenciaProxy = GerenciadorPersistenciaProxy.getInstance(pagina.getPaginaTO());
        // Instancia o listener que sera utilizado para classes de auditoria
        auditadorProxy = PersistenciaRegistroListenerProxy.getInstance();
    }

    /**
     * Metodo padrao dos delete popups.
     */
    public void abrirDelete() {
    }

    /**
     * Adiciona uma mensagem ao painel de mensagens para informar ao usuário qual foi a edição efetuada.
     */
    public void addMensagemAlteracao() {
        // Alteracao
        if (contadorAlteracao > 0) {
            MensagensUtil.addMessage(BundleResolver.traduzBundle(new MensagemBundle("{0} Registro(s) alterado(s) com sucesso",
                "editableGrid_lbl_sucessoAlteracaoLote", String.valueOf(contadorAlteracao), false)),
                MensagensUtil.MessageSeverity.Info);
        }
    }

    /**
     * Adiciona uma mensagem ao painel de mensagens para informar ao usuário qual foi exclusão efetuada.
     */
    public void addMensagemExclusao() {
        // Exclusao
        MensagensUtil.addMessage(BundleResolver.traduzBundle("msg_sucessoExclusao"), MensagensUtil.MessageSeverity.Info);
    }

    /**
     * Adiciona uma mensagem ao painel de mensagens para informar ao usuário qual foi a edição efetuada.
     */
    public void addMensagemInclusao() {
        // Inclusao
        if (contadorInclusao > 0) {
            MensagensUtil.addMessage(BundleResolver.traduzBundle(new MensagemBundle("{0} Registro(s) incluído(s) com sucesso",
                "editableGrid_lbl_sucessoInclusaoLote", String.valueOf(contadorInclusao), false)),
                MensagensUtil.MessageSeverity.Info);
        }
    }

    /**
     * Adiciona um novo registro a grid.
     */
    private void adicionaNovoRegistro() {
        Map<String, CampoGridEditavel> registroEditavel = new HashMap<String, CampoGridEditavel>();

        for (CampoPaginaTO campoTO : pagina.getPaginaTO().getCampos()) {
            // The key suffix is the row count at the time of the call, and 115 builds the same key
            // as the row pk. Both are computed before the row is added.
            CampoGridEditavel campoGridEditavel = new CampoGridEditavel(TipoPersistencia.INCLUSAO, campoTO, pagina,
                null, "INCLUSAO_" + pagina.getDadosPagina().getDados().size());
            // Herda o valor do registro pai, quando houver
            if (pagina.getReferenciaPai() != null) {
                campoGridEditavel.setValor(pagina.getReferenciaPai().get(campoGridEditavel.getNome()));
            }
            registroEditavel.put(campoGridEditavel.getNome(), campoGridEditavel);
        }
        Map<String, Object> novoRegistro = new HashMap<String, Object>();
        // INCLUSAO and INCLUSAO_ALTERACAO point to the same field map, so an edit made through
        // either key is seen by both.
        novoRegistro.put(TipoPersistencia.INCLUSAO.toString(), registroEditavel);
        novoRegistro.put(TipoPersistencia.INCLUSAO_ALTERACAO.toString(), registroEditavel);
        novoRegistro.put("pk", "INCLUSAO_" + pagina.getDadosPagina().getDados().size());
        // Por ser um novo registro deve ser sempre colocado no topo da tabela
        pagina.getDadosPagina().adicionaRegistro(0, novoRegistro, false);
    }

    /**
     * Atualizar os dados da página após uma inserção / edição / remoção do registro.
     *
     * @param pTipoPersistencia - {@link TipoPersistencia}
     * @param pRegistro
     */
    private void atualizaDadosPagina(TipoPersistencia pTipoPersistencia, Map<String, Object> pRegistro) {

        if (TipoPersistencia.EXCLUSAO.equals(pTipoPersistencia)) {
            // Tratar a exclusao do registro
            pagina.getDadosPagina().excluiRegistro(pRegistro);
        } else {
            Map<String, Object> map = null;
            // O pk fica em cache fora do mapa durante a consulta do registro atualizado.
            String pkCache = (String) pRegistro.get("pk");
            // The pk is held outside the map while the record is reloaded and put back afterwards,
            // because alteraRegistro needs it to find the row.
            pRegistro.remove("pk");

            // Recupera o registro atualizado do banco.
            map = persitenciaProxy.atualizarObjeto(pRegistro, pagina.getPaginaTO().getNomeMapa());
            // Vai colocar o PK no registro novamente após a atualisação
            pRegistro.put("pk", pkCache);

            if (map == null) {
                if (logger.isDebugEnabled()) {
                    StringBuilder logMsg = new StringBuilder();
                    logMsg
                        .append("Não localizou o registro no banco de dados após a inclusão ou alteração do registro: "
                            + pRegistro.toString());
                    logger.debug(logMsg);
                }
            }

            // If the record is not found after saving, the row on screen is left as it is.
            if (map != null
                && (TipoPersistencia.ALTERACAO.equals(pTipoPersistencia) || TipoPersistencia.INCLUSAO
                    .equals(pTipoPersistencia))) {
                // Altera a linha correspondente sem ordenar novamente a tabela
                pagina.getDadosPagina().alteraRegistro((String) pRegistro.get("pk"), map, false);
            }
        }
    }

    /**
     * Cancel o delete do registro.
     */
    public void cancelarDelete() {
        // The popup is closed before the marks are cleared.
        PopupGenerico.getCurrentInstance().fecharPopup();
        // Remove a marcacao de exclusao do primeiro registro marcado.
        for (Map<String, Object> map : pagina.getDadosPagina().getDados()) {
            if (map.get(TipoPersistencia.EXCLUSAO.toString()) != null) {
                map.remove(TipoPersistencia.EXCLUSAO.toString());
                break;
            }
        }
    }

    /**
     * Cancelar edição do registro.
     * 
     */
    public void cancelarEdicao() {
        // O registro cancelado deve retornar para seu valor inicial e nao alterado
        ((GridEditavel) getPaginaPadrao().getGrid()).cancelarEdicaoTodosRegistros();
    }

    /**
     * Método criado para conter a lógica de exclusão para a grid editável
     */
    @SuppressWarnings("unchecked")
    public void excluiRegistro() {
        // The popup is closed first, so it is already gone even if a delete fails.
        PopupGenerico.getCurrentInstance().fecharPopup();

        List<Map<String, Object>> registrosEditados = getRegistrosEditados(TipoPersistencia.EXCLUSAO);
        for (Map<String, Object> registro : registrosEditados) {
            try {
                // A pk starting with "INCLUSAO_" marks a row created on screen and never stored,
                // so the database delete and its message are skipped and the row is only removed from the page.
                if (registro.get("pk") != null && !((String) registro.get("pk")).startsWith("INCLUSAO_")) {
                    auditadorProxy.preparaRegistro(registro, pagina, TipoPersistencia.EXCLUSAO);
                    // TipoPersistencia.EXCLUSAO
                    persitenciaProxy.excluir(registro, pagina.getPaginaTO().getToClass(), pagina.getPaginaTO()
                        .getFabricaClass());
                    addMensagemExclusao();
                }
                atualizaDadosPagina(TipoPersistencia.EXCLUSAO, registro);
                // Clearing the marks does not change the list built above, so the remaining
                // records in this loop are still deleted.
                limpaRegistrosExclusao();
            } catch (GerenciadorPersistenciaException e) {
                StringBuilder errMsg = new StringBuilder();
                errMsg.append("Exceção durante exclusão do registro: " + registro + " / " + e.getMessage());
                logger.error(errMsg, e);
                // Marks are cleared on failure too, so a failed row is not picked up again by the
                // next delete.
                limpaRegistrosExclusao();
                MensagensUtil.addMessagesAplicacaoException(e);
            }
        }
    }

    /**
     * @return contadorAlteracao - int.
     */
    public int getContadorAlteracao() {
        return contadorAlteracao;
    }

    /**
     * @return contadorInclusao - int.
     */
    public int getContadorInclusao() {
        return contadorInclusao;
    }

    /**
     * @return imagemAlteracao - String.
     */
    public String getImagemAlteracao() {
        return isAlteracao() ? "/gui/images/salvar.png" : "/gui/images/salvar-des.png";
    }

    /**
     * @return the imagemAlteracaoExp
     */
    public String getImagemAlteracaoExp() {
        return isAlteracao() ? "/gui/images/salvar-exp.png" : "/gui/images/salvar-exp-des.png";
    }

    /**
     * @return imagemExclusao - String.
     */
    public String getImagemExclusao() {
        return isExclusao() ? "/gui/images/delete.png" : "/gui/images/delete-des.png";
    }

    /**
     * @return the imagemExclusaoExp
     */
    public String getImagemExclusaoExp() {
        return isExclusao() ? "/gui/images/delete-exp.png" : "/gui/images/delete-exp-des.png";
    }

    /**
     * @return imagemInclusao - String.
     */
    public String getImagemInclusao() {
        return isInclusao() ? "/gui/images/new.png" : "/gui/images/new-des.png";
    }

    /**
     * @return the imagemInclusaoExp
     */
    public String getImagemInclusaoExp() {
        return isInclusao() ? "/gui/images/new-exp.png" : "/gui/images/new-exp-des.png";
    }

    /**
     * @param pRegistro - {@link Map}.
     * @return campos - {@link List}.
     */
    @SuppressWarnings("unchecked")
    private List<ICampoRenderizado> getInstanciaCampoRegistro(Map<String, Object> pRegistro) {
        List<ICampoRenderizado> campos = new ArrayList<ICampoRenderizado>();

        for (Iterator<?> iterator = pRegistro.entrySet().iterator(); iterator.hasNext();) {
            Map.Entry<String, Object> campo = (Map.Entry<String, Object>) iterator.next();
            // Keys that have no "instanciaCampo|" partner, such as "pk" or the instance keys
            // themselves, look up null and are skipped. Only editable fields are returned.
            CampoGridEditavel campoGridEditavel = (CampoGridEditavel) pRegistro.get("instanciaCampo|"
                + campo.getKey());
            if (campoGridEditavel != null && campoGridEditavel.isEditavel()) {
                campos.add(campoGridEditavel);
            }
        }

        return campos;
    }

    /**
     * Retornar o numero da linha referente no indice atual coluna pk da Grid Editavel.
     * 
     * @param pk - {@link String}.
     * @return linha - String.
     */
    private String getLinhaRegistro(String pk) {
        int retorno = -1;

        List<Map<String, Object>> dados = pagina.getDadosPagina().getDados();

        if (!Validator.isBlankOrNull(pk)) {
            for (int i = 0; i < dados.size(); i++)
                if (dados.get(i).get("pk") != null && dados.get(i).get("pk").equals(pk)) {
                    retorno = i;
                    break;
                }
        }

        // This turns the 0-based index into a 1-based row number. For example, a pk at index 2
        // gives "3". A blank or unknown pk gives "0".
        return String.valueOf(++retorno);
    }

    /**
     * @return mensagemExclusao - String.
     */
    public String getMensagemExclusao() {
        return BundleResolver.traduzBundle("lbl_confirmDelete");
    }

    /**
     * @return pagina - {@link AbstractPaginaPadrao}.
     */
    public AbstractPaginaPadrao getPaginaPadrao() {
        return pagina;
    }

    /**
     * Retorna uma instancia de {@link PersistenciaUtil}
     * 
     * @return
     */
    private PersistenciaUtil getPersistenciaUtil() {
        return new PersistenciaUtil();
    }

    /**
     * 
     * Retornar uma lista com os registros editaveis a partir do MAP contendo todos os registros da página.
     *
     * @param pTipoPersistencia - {@link TipoPersistencia}.
     * @return registros - {@link List}.
     */
    @SuppressWarnings("unchecked")
    private List<Map<String, Object>> getRegistrosEditados(TipoPersistencia pTipoPersistencia) {
        List<Map<String, Object>> retorno = new ArrayList<Map<String, Object>>();
        List<Map<String, Object>> listRegistrosInclusaoVazia = new ArrayList<Map<String, Object>>();

        for (Map<String, Object> map : pagina.getDadosPagina().getDados()) {
            Map<String, CampoGridEditavel> registroEditavel = (Map<String, CampoGridEditavel>) map
                .get(pTipoPersistencia.toString());

            if (registroEditavel != null) {
                Map<String, Object> valores = new HashMap<String, Object>();
                boolean registroVazio = true;

                for (Iterator<Map.Entry<String, CampoGridEditavel>> iterator = registroEditavel.entrySet()
                    .iterator(); iterator.hasNext();) {
                    Map.Entry<String, CampoGridEditavel> entryRegistro = iterator.next();
                    CampoGridEditavel campoEditavel = entryRegistro.getValue();
                    Object valor = campoEditavel.getValor();

                    // Verifica se o valor é uma data ou datetime.
                    if (valor instanceof Date) {
                        if (campoEditavel.isDate() || campoEditavel.isDateTime()) {
                            // Only Date values of date or datetime fields are wrapped in
                            // FormatedTimestamp. Any other Date is passed on unchanged.
                            valor = new FormatedTimestamp((Date) campoEditavel.getValor());
                        }
                    }

                    // A row counts as filled only if an editable field has non-blank text. Values
                    // in read-only fields, such as those inherited from the parent, do not count.
                    if (valor != null && !Validator.isBlankOrNull(valor.toString()) && campoEditavel.isEditavel()) {
                        registroVazio = false;
                    }

                    valores.put(entryRegistro.getKey(), valor);
                    // The field instance is stored beside its value under "instanciaCampo|" plus
                    // the field name. The validators read it back from that key.
                    valores.put("instanciaCampo|" + entryRegistro.getKey(), campoEditavel);
                }
                // The pk is copied into the returned map so that saving, deleting and error
                // messages can find the row on the page again.
                valores.put("pk", map.get("pk"));

                // This holds only for an empty row when the type is INCLUSAO. Empty new rows are
                // dropped, while empty ALTERACAO or EXCLUSAO rows are still returned.
                if (registroVazio && (!registroVazio || TipoPersistencia.INCLUSAO.equals(pTipoPersistencia))) {
                    listRegistrosInclusaoVazia.add(map);
                } else {
                    retorno.add(valores);
                }
            }
        }
        // Empty new rows are removed only after the scan over the page rows has finished.
        for (Map<String, Object> registrosInclusaoVazia : listRegistrosInclusaoVazia) {
            // Exclui os registros de inclusao vazios.
            pagina.getDadosPagina().excluiRegistro(registrosInclusaoVazia);
        }

        return retorno;
    }

    /**
     * Se a alteração está habilitada ou desabilitada. Utilizado para colocar em cinza os botões de alteração.
     * <p>
     * Pode ser alterada para conter a lógica de trava de campos para o grid editável da página.
     * 
     * @return status
     */
    public boolean isAlteracao() {
        return "S".equalsIgnoreCase(pagina.getPaginaTO().getIndInclusao());
    }

    /**
     * Se a exclusão está habilitada ou desabilitada. Utilizado para colocar em cinza os botões de exclusão.
     * 
     * @return status
     */
    public boolean isExclusao() {
        return false;
    }

    /**
     * Se a inclusão está habilitada ou desabilitada. Utilizado para colocar em cinza os botões de inclusão.
     * 
     * @return status
     */
    public boolean isInclusao() {
        return "S".equalsIgnoreCase(pagina.getPaginaTO().getIndInclusao());
    }

    /**
     * Limpa as edições do registros referentes a alteração, inclusão e remoção, muito utilizada após salvar ou fazer a
     * inclusão.
     * 
     * @param pMap
     */
    private void limpaEdicaoRegistros(Map<String, Object> pMap) {
        // The keys are kept with null values. getRegistrosEditados treats null the same as no
        // edit.
        pMap.put(TipoPersistencia.ALTERACAO.toString(), null);
        pMap.put(TipoPersistencia.INCLUSAO.toString(), null);
        pMap.put(TipoPersistencia.EXCLUSAO.toString(), null);
    }

    /**
     * Limpar o registro de exclusao, para evitar ser excluido sempre.
     * 
     */
    private void limpaRegistrosExclusao() {
        // Every EXCLUSAO mark on the page is removed, not only those of the records just
        // processed.
        for (Map<String, Object> map : pagina.getDadosPagina().getDados()) {
            @SuppressWarnings("unchecked")
            Map<String, CampoGridEditavel> registroEditavel = (Map<String, CampoGridEditavel>) map
                .get(TipoPersistencia.EXCLUSAO.toString());
            if (registroEditavel != null) {
                map.remove(TipoPersistencia.EXCLUSAO.toString());
            }
        }
    }

    /**
     * Retorna o Map com todos os dados referente ao objeto selecionado na página.
     * 
     * @param pRegistro
     * @return {@link Map} - registro completo do banco
     */
    public Map<String, Object> localizaRegistro(Map<String, Object> pRegistro) {
        return persitenciaProxy.atualizarObjeto(pRegistro, pagina.getPaginaTO().getNomeMapa());
    }

    /**
     * Cria 5 novas linhas na pagina atual
     */
    public void preparaParaInclusao() {
        // Rows among these five that are still empty when saved are discarded by
        // getRegistrosEditados rather than inserted.
        for (int i = 0; i < 5; i++)
            adicionaNovoRegistro();
        // Notifica os Listeners da Operacao
        notifyListeners(ActionCommand.Persistencia_preparaParaInclusao);
    }

    /**
     * Método padrão de salvar registros para transações genéricas entre os managedbeans.
     */
    public void salvar() {
        // Salva primeiro os dados alterados e depois os dados de inclusão.
        contadorAlteracao = this.salvar(TipoPersistencia.ALTERACAO);
        // The counters are overwritten on every save, so the final messages report only this save.
        contadorInclusao = salvar(TipoPersistencia.INCLUSAO);

        // Adiciona mensagem para a operacao de alteração e depois inclusão
        addMensagemAlteracao();
        addMensagemInclusao();
    }

    /**
     * Método para salvar do tipo de persitencia ger no grid editavel.
     * 
     * @param pTipoPersistencia - {@link TipoPersistencia}.
     * @return contador - int.
     */
    private int salvar(TipoPersistencia pTipoPersistencia) {
        List<Map<String, Object>> registrosEditados = getRegistrosEditados(pTipoPersistencia);
        int contador = 0;
        for (Map<String, Object> registro : registrosEditados) {
            try {
                // Valida os campos obrigatórios e os campos LOV do registro.
                validarCampoObrigatorios(registro);
                validarCamposLov(registro);

                if (pTipoPersistencia.equals(TipoPersistencia.ALTERACAO)) {
                    auditadorProxy.preparaRegistro(registro, pagina, TipoPersistencia.ALTERACAO);
                    persitenciaProxy.alterar(registro, pagina.getPaginaTO().getToClass(), pagina.getPaginaTO()
                        .getFabricaClass());
                } else {
                    auditadorProxy.preparaRegistro(registro, pagina, TipoPersistencia.INCLUSAO);
                    persitenciaProxy.incluir(registro, pagina.getPaginaTO().getToClass(), pagina.getPaginaTO()
                        .getFabricaClass());
                }
                // The edit markers are set to null on the record map before it is used to reload
                // the row.
                limpaEdicaoRegistros(registro);
                atualizaDadosPagina(pTipoPersistencia, registro);
                contador++;
            } catch (AplicacaoException e) {
                StringBuilder errMsg = new StringBuilder();
                errMsg.append("Exceção durante " + pTipoPersistencia + " do registro: " + registro + " / "
                    + e.getMessage());
                logger.error(errMsg, e);

                // Each error message gets its own line, prefixed with the 1-based row number from
                // getLinhaRegistro.
                List<MensagemBundle> mensagens = e.getMensagensErro();
                if (mensagens != null && !mensagens.isEmpty()) {
                    for (MensagemBundle mensagem : mensagens) {
                        MensagensUtil.addMessage(BundleResolver.traduzBundle(new MensagemBundle(
                            "Linha {0}: {1}",
                            "editableGrid_lbl_erroInclusao",
                            getLinhaRegistro((String) registro.get("pk")),
                            false,
                            BundleResolver.traduzBundle(mensagem),false)), MensagensUtil.MessageSeverity.Error);
                    }
                } else {
                    MensagensUtil.addMessage(BundleResolver.traduzBundle(new MensagemBundle("Linha {0}: {1}",
                        "editableGrid_lbl_erroInclusao", getLinhaRegistro((String) registro.get("pk")), false, e
                            .getMessage(),false)), MensagensUtil.MessageSeverity.Error);
                }
            }
        }

        return contador;
    }

    /**
     * Validar se os campos obrigatórios estão todos preenchidos.
     * 
     * @param pRegistro
     * @throws AplicacaoException
     */
    private void validarCampoObrigatorios(Map<String, Object> pRegistro) throws AplicacaoException {
        List<ICampoRenderizado> campos = getInstanciaCampoRegistro(pRegistro);
        getPersistenciaUtil().validaCampoDetalheObrigatorio(campos);
    }

    /**
     * Validar se os campos são LOVS.
     * 
     * @param pRegistro
     */
    private void validarCamposLov(Map<String, Object> pRegistro) {
        List<ICampoRenderizado> campos = getInstanciaCampoRegistro(pRegistro);
        getPaginaPadrao().validarCamposLov(campos);
    }

    /**
     * Validar os campos obrigatórios da página.
     * 
     * @return boolean.
     */
    public boolean validarCamposObrigatorios() {
        return false;
    }

}
