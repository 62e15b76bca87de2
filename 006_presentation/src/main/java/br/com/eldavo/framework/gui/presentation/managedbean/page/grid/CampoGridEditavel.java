/*
 * A field inside one row of an editable grid. It keeps the value it was built with and the row's
 * persistence type (INCLUSAO or ALTERACAO), and from these and the field configuration it works
 * out whether it is editable or visible, its CSS classes and its display size. On a value change,
 * valorAlterado moves events raised in ANY_PHASE to UPDATE_MODEL_VALUES. It then runs LOV
 * validation for popup-LOV fields, followed by the listener class named in the configuration,
 * which is instantiated by reflection on every call. getRegistroCorrente and openLovSubPage find
 * the row in the page data by its "pk" entry and read the row's field map stored under the
 * INCLUSAO_ALTERACAO key.
 */
package br.com.eldavo.framework.gui.presentation.managedbean.page.grid;

import br.com.eldavo.framework.commons.data.Validator;
import br.com.eldavo.framework.commons.reflection.ReflectionHelper;
import br.com.eldavo.framework.exception.InfraEstruturaException;
import br.com.eldavo.framework.gui.presentation.managedbean.page.AbstractPaginaPadrao;
import br.com.eldavo.framework.gui.presentation.managedbean.page.dados.Campo;
import br.com.eldavo.framework.gui.presentation.managedbean.page.dados.Editavel;
import br.com.eldavo.framework.gui.presentation.managedbean.page.dados.ICampoRenderizado;
import br.com.eldavo.framework.gui.presentation.managedbean.page.dados.Visivel;
import br.com.eldavo.framework.gui.presentation.managedbean.page.detalhe.IValorAlteradoListener;
import br.com.eldavo.framework.gui.presentation.managedbean.page.detalhe.ValorAlteradoInfo;
import br.com.eldavo.framework.gui.presentation.managedbean.page.lov.ValidaLovListener;
import br.com.eldavo.framework.gui.presentation.managedbean.portal.NavigationService;
import br.com.eldavo.framework.gui.to.CampoPaginaTO;
import br.com.eldavo.framework.gui.to.TipoPersistencia;
import br.com.eldavo.framework.logger.Logger;

import com.icesoft.faces.component.selectinputtext.TextChangeEvent;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import javax.faces.context.FacesContext;
import javax.faces.event.PhaseId;
import javax.faces.event.ValueChangeEvent;

public class CampoGridEditavel extends Campo implements ICampoRenderizado
{

    private static final Logger LOGGER = Logger.getLogger(CampoGridEditavel.class, "FRAMEWORK GUI-JSF");

    /**
     * Upper bound on the size returned by getTamanho, however long the configured maximum length
     * is.
     */
    public static final Integer TAMANHO_MAXIMO_GRID_EDITAVEL = 50;

    /**
     * Set only through setValorCorrenteInvalido and read only by the style getters, which append
     * an invalid-value class while it is true.
     */
    private boolean possuiValorInvalido;

    /**
     * Compared in isEditavel and isVisivel against the insert/update variants of Editavel and
     * Visivel.
     */
    private final TipoPersistencia tipoPersitencia;

    private String pk;

    /**
     * Kept unchanged so isAlterado can compare the current value against the value the field
     * started with.
     */
    private final Object valorOriginal;

    public CampoGridEditavel(TipoPersistencia tipoPersistencia, CampoPaginaTO campoPaginaTO,
                             AbstractPaginaPadrao pagina, Object valorOriginal, String pk)
    {
        super(campoPaginaTO, pagina);
        this.pk = pk;
        this.tipoPersitencia = tipoPersistencia;
        this.valorOriginal = valorOriginal;
        // The current value starts equal to the original, so isAlterado is false until the value
        // is changed.
        setValor(this.valorOriginal);
    }

    /**
     * Fires the configured listener directly with a caller-supplied old value, outside the JSF
     * phase handling of valorAlterado; it does nothing when no listener class is configured.
     */
    public void acionaListener(Object oldValue, boolean consideraValueChangeEvent)
    {
        ValorAlteradoInfo campoInfo = new ValorAlteradoInfo(this, this, oldValue, consideraValueChangeEvent);
        IValorAlteradoListener valorAlteradoListener = getInstanceIValorAlterado();
        if (valorAlteradoListener != null)
        {
            valorAlteradoListener.processaValorAlterado(campoInfo, null);
        }
    }

    public int compareTo(ICampoRenderizado o)
    {
        // A null argument gives 1, so this field sorts after it; a null order counts as 0, e.g.
        // orders null and 3 give 0.compareTo(3) = -1.
        int retorno = 1;
        if (o != null)
        {
            Integer ordem1 = this.getOrdem() == null ? 0 : this.getOrdem();
            Integer ordem2 = o.getOrdem() == null ? 0 : o.getOrdem();
            retorno = ordem1.compareTo(ordem2);
        }
        return retorno;
    }

    public String getDescricao()
    {
        return getCampoPaginaTO().getHint();
    }

    /**
     * Builds a new listener instance on each call and returns null when no class name is
     * configured; any failure to instantiate or cast is logged and rethrown as
     * InfraEstruturaException.
     */
    protected IValorAlteradoListener getInstanceIValorAlterado()
    {
        String className = getCampoPaginaTO().getListenerClass();
        if (LOGGER.isDebugEnabled())
        {
            StringBuilder logMsg = new StringBuilder();
            logMsg.append("Iniciado processo para instaciar classe: " + className);
            LOGGER.debug(logMsg);
        }
        IValorAlteradoListener valorAlterado = null;
        try
        {
            if (!Validator.isBlankOrNull(className))
            {
                valorAlterado = (IValorAlteradoListener) ReflectionHelper.getClassInstance(className);
            }
            return valorAlterado;
        }
        catch (Exception e)
        {
            StringBuilder errMsg = new StringBuilder();
            errMsg.append("Classe (" + getCampoPaginaTO().getListenerClass() +
                    " )criada para ser executada no valueChange do campo (" + getCampoPaginaTO().getCodigo() +
                    ") não pode ser instanciada.");
            LOGGER.error(errMsg, e);
            throw new InfraEstruturaException(errMsg.toString(), e);
        }
    }

    public String getPk()
    {
        return pk;
    }

    @SuppressWarnings("unchecked")
    public Map<String, ICampoRenderizado> getRegistroCorrente()
    {
        // Stays null when this field has no pk or no row in the page data carries a matching "pk"
        // value.
        Map<String, ICampoRenderizado> retorno = null;
        List<Map<String, Object>> dados = getPagina().getDadosPagina().getDados();
        if (!Validator.isBlankOrNull(pk))
        {
            for (int i = 0; i < dados.size(); i++)
            {
                // Each row map holds its key under "pk" and its editable fields under the
                // INCLUSAO_ALTERACAO key, so this returns the sibling fields of this field's row.
                if (dados.get(i).get("pk") != null &&
                        pk.equals(dados.get(i).get("pk")))
                {
                    retorno =
 (Map<String, ICampoRenderizado>) dados.get(i).get(TipoPersistencia.INCLUSAO_ALTERACAO.toString());
                    break;
                }
            }
        }
        return retorno;
    }

    public String getStyleClass()
    {
        // A required field takes the required class even when it is also an LOV return field.
        return isRequerido() ? "iceOutputTextObrigatorio" :
               isRetornoLov() ? "iceOutputTextRetornoLovLabel" :
               "iceOutputText";
    }

    public String getStyleInputText()
    {
        StringBuilder style = new StringBuilder();
        // A field that is not editable gets the read-only class instead of the label class chosen
        // by getStyleClass.
        style.append(isEditavel() ? getStyleClass() : "iceInpTxt-readOnly");
        if (possuiValorInvalido)
        {
            // A string-typed popup LOV gets its own invalid-value class; every other field uses
            // the generic one.
            if (isString() && isLovPopup())
            {
                style.append(" valorInvalidoLovString");
            }
            else
            {
                style.append(" valorInvalidoLov");
            }
        }
        return style.toString();
    }

    public String getStyleInputTextArea()
    {
        return (isEditavel() ? "iceTextarea" : "iceTextarea-readyOnly")
                + (possuiValorInvalido ? " valorInvalidoLov" : "");
    }

    @Override
    public Integer getTamanho()
    {
        // The size is the maximum length plus the correction factor, capped at 50; e.g. a sum of
        // 60 yields 50, while a sum of 30 yields 30.
        return getMaxLength() + FATOR_CORRECAO_TAMANHO > TAMANHO_MAXIMO_GRID_EDITAVEL ?
               TAMANHO_MAXIMO_GRID_EDITAVEL : (getMaxLength() + FATOR_CORRECAO_TAMANHO);

    }

    public boolean isAlterado()
    {
        // Compares against a throwaway field built from the same configuration and page but
        // holding the original value, so only the values differ.
        return !isValorIgual(new CampoGridEditavel(null, getCampoPaginaTO(), getPagina(), valorOriginal,
                        pk));

    }

    @Override
    public boolean isAutoComplete()
    {
        return getCampoPaginaTO().isAutocomplete();
    }

    /**
     * A field is editable only when its Editavel setting matches the row's persistence type or
     * covers both insert and update; any other setting gives false.
     */
    public boolean isEditavel()
    {
        boolean retorno = false;
        if (tipoPersitencia.equals(TipoPersistencia.INCLUSAO) &&
                getEditavel().equals(Editavel.EDITAVEL_NO_INSERT))
        {
            retorno = true;
        }
        else if (tipoPersitencia.equals(TipoPersistencia.ALTERACAO) &&
                getEditavel().equals(Editavel.EDITAVEL_NO_UPDATE))
        {
            retorno = true;
        }
        else if (getEditavel().equals(Editavel.EDITAVEL_NO_INSERT_E_UPDATE))
        {
            retorno = true;
        }
        return retorno;
    }

    /**
     * Uses the same matching as isEditavel, but applied to the Visivel setting.
     */
    public boolean isVisivel()
    {
        boolean retorno = false;
        if (tipoPersitencia.equals(TipoPersistencia.INCLUSAO) && getVisivel().equals(Visivel.VISIVEL_NO_INSERT))
        {
            retorno = true;
        }
        else if (tipoPersitencia.equals(TipoPersistencia.ALTERACAO) &&
                getVisivel().equals(Visivel.VISIVEL_NO_UPDATE))
        {
            retorno = true;
        }
        else if (getVisivel().equals(Visivel.VISIVEL_NO_INSERT_E_UPDATE))
        {
            retorno = true;
        }
        return retorno;
    }

    public void lovValueChangeListener(TextChangeEvent evt)
    {
        // Intencionalmente vazio.
    }

    @SuppressWarnings({"rawtypes", "unchecked"})
    public void openLovSubPage()
    {
        if (LOGGER.isDebugEnabled())
        {
            StringBuilder logMsg = new StringBuilder();
            logMsg.append("Lov do campo (" + getRotulo() + ") acionado para abrir tela " +
                    getCampoPaginaTO().getLovTO().getTelaCodigo());
            LOGGER.debug(logMsg);
        }

        // The row is identified by the "rowPK" request parameter, not by this field's pk; if the
        // parameter is absent, no row matches and no LOV is opened.
        Map parametros = FacesContext.getCurrentInstance().getExternalContext().getRequestParameterMap();
        String rowPk = (String) parametros.get("rowPK");
        if (LOGGER.isDebugEnabled())
        {
            StringBuilder logMsg = new StringBuilder();
            logMsg.append("PK da linha edição: " + rowPk);
            LOGGER.debug(logMsg);
        }
        List<Map<String, Object>> list = getPagina().getDadosPagina().getDados();
        for (Map<String, Object> map : list)
        {
            if (map.get("pk") != null && map.get("pk").equals(rowPk))
            {
                List<ICampoRenderizado> camposRegistroCorrente = new ArrayList<ICampoRenderizado>();
                // Raw cast, because row maps store their values as Object.
                Iterator<Map.Entry<String, CampoGridEditavel>> iterator =
((Map) map.get(TipoPersistencia.INCLUSAO_ALTERACAO.toString())).entrySet().iterator();
                // The list passed to the LOV starts with this field, followed by every field of
                // the same row that is flagged as an LOV return target.
                camposRegistroCorrente.add(this);
                while (iterator.hasNext())
                {
                    Map.Entry<String, CampoGridEditavel> entryRegistro = iterator.next();
                    if (entryRegistro.getValue().isRetornoLov())
                    {
                        camposRegistroCorrente.add(entryRegistro.getValue());
                    }
                }
                // Called once for each row whose "pk" equals the request parameter.
                NavigationService.getInstance().openAsLov(this, false, getCampoPaginaTO().getLovTO(),
                                                          camposRegistroCorrente, getPagina());
            }
        }
    }

    public void setValorCorrenteInvalido(Boolean possuiValorInvalido)
    {
        this.possuiValorInvalido = possuiValorInvalido;
    }

    public void valorAlterado(ValueChangeEvent evt)
    {
        // A null event is treated as UPDATE_MODEL_VALUES, so a direct call runs the listeners
        // immediately.
        PhaseId phaseId = evt == null ? PhaseId.UPDATE_MODEL_VALUES : evt.getPhaseId();
        if (phaseId.equals(PhaseId.ANY_PHASE))
        {
            if (evt != null)
            {
                // The event is re-queued for the update-model phase, so the listeners run after
                // the model holds the new value; the ANY_PHASE delivery does nothing else.
                evt.setPhaseId(PhaseId.UPDATE_MODEL_VALUES);
                evt.queue();
            }

        }
        else if (phaseId.equals(PhaseId.UPDATE_MODEL_VALUES))
        {

            // The old value is null when no event is given.
            ValorAlteradoInfo campoInfo = new ValorAlteradoInfo(this, this, evt == null ? null : evt.getOldValue(), true);
            IValorAlteradoListener valorAlteradoListener = getInstanceIValorAlterado();
            // LOV validation runs before the configured listener, so the listener sees any effects
            // that validation has on the field.
            if (isLovPopup())
            {
                ValidaLovListener validaLovListener = new ValidaLovListener();
                validaLovListener.processaValorAlterado(campoInfo, null);
            }
            if (valorAlteradoListener != null)
            {
                valorAlteradoListener.processaValorAlterado(campoInfo, null);
            }
        }
    }
}
