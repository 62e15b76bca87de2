package br.com.eldavo.framework.gui.presentation.managedbean.page.timer;

import br.com.eldavo.framework.commons.data.Validator;
import br.com.eldavo.framework.gui.presentation.managedbean.page.AbstractPaginaPadrao;
import br.com.eldavo.framework.gui.presentation.util.SessionManager;
import br.com.eldavo.framework.logger.Logger;

import com.icesoft.faces.async.render.IntervalRenderer;
import com.icesoft.faces.async.render.RenderManager;
import com.icesoft.faces.async.render.Renderable;
import com.icesoft.faces.webapp.xmlhttp.PersistentFacesState;
import com.icesoft.faces.webapp.xmlhttp.RenderingException;

/**
 * Esta classe representa um Temporizador para ser usado com as Telas. Ela
 * determina um intervalo para que uma ação seja feita a cada intervalo de tempo
 * definido. Essa ação é dada por uma interface chamada
 * <code>TimerListener</code>, na qual, possui o método executar(), que tem que
 * ser realizado a cada intervalo definido. A classe Timer mostra uma imagem na
 * tela, sendo possível parar ou não o timer.
 */
public class Timer implements Renderable {

	private static Logger logger = Logger.getLogger(Timer.class, "FRAMEWORK GUI-JSF");

	/**
	 * Chave sob a qual o TimerBean é guardado na sessão.
	 */
	public static final String SESSION_IDENTIFIER = "timerBean";
	/**
	 * Interval in milliseconds passed to IntervalRenderer.setInterval. 30000 means one tick every
	 * 30 seconds.
	 */
	private static final int RENDER_INTERVAL = 30000;

	/**
	 * Get an instance of this TimerBean that are stored into the session.
	 * 
	 * @return TimerBean
	 */
	public static Timer getCurrentInstance() {

		Timer currentTimerBean = null;
		final SessionManager session = SessionManager.getCurrentInstance();

		if (session == null) {
			logger.debug("SessionManager NULL... retornando Null como currentTimerBean.");
		} else {
			currentTimerBean = (Timer) SessionManager.getObject("timerBean");
			if (currentTimerBean == null) {
				logger.debug("Não foi encontrado TimerBean na Session.");
			}
		}
		return currentTimerBean;
	}

	private boolean timerActivated = false;
	private PersistentFacesState state;
	private IntervalRenderer clock;
	private String codigoPaginaTimer;
	private boolean clockOn;

	/**
	 * Construtor default, inicializa o Timer, obtendo o PersistentFacesState
	 * corrente.
	 */
	public Timer() {
		init();
	}

	/**
	 * Metodo utilizado no timer, onde verifica se o Timer está em modo play ou
	 * não.
	 */
	public void alterTimerActivation() {

		this.timerActivated = !this.timerActivated;

		if (this.timerActivated) {
			if (this.clock != null) {
				this.clock.requestRender();
			}
		} else {
			if (this.clock != null) {
				this.clock.requestStop();
			}
			this.clockOn = false;
		}
	}

	/**
	 * Executar o método TimerListener.executar().
	 * 
	 * @return null
	 */
	public String getExecutarTimer() {

		if (isClockOn()) {
			setClockOn(false);

			// Obtém o listener da página atual; pode ser nulo se a página mudou.
			final TimerListener timer = getTimer();

			if (timer != null) {
				timer.executar();
			}
		}

		return null;
	}

	/**
	 * @return Caminho para a imagem de timerbean em funcionamento.
	 */
	public String getImagem() {

		String retorno = "/gui/images/relogio.gif";

		if (this.timerActivated) {
			retorno = "/gui/images/relogioAtivo.gif";
		}

		return retorno;
	}

	public RenderManager getRenderManager() {
		return null;
	}

	/**
	 * Retorna o estado do renderizador e marca o relógio como disparado.
	 * 
	 * @return PersistentFacesState para a configuração do renderizador.
	 */
	public PersistentFacesState getState() {
		this.clockOn = true;
		return this.state;
	}

	/**
	 * Retorna a ação predeterminada para o Timerbean definida na Página
	 * corrente.
	 */
	private TimerListener getTimer() {
		TimerListener retorno = null;

		final AbstractPaginaPadrao abstractPaginaPadrao = (AbstractPaginaPadrao) AbstractPaginaPadrao
				.getCurrentInstance();

		// existe pagina atual.
		if ((abstractPaginaPadrao != null) && (abstractPaginaPadrao.getTimerListener() != null)) {
			// Ainda não ha pagina ou é do mesmo tipo então roda.
			if (!Validator.isBlankOrNull(this.codigoPaginaTimer)
					&& !abstractPaginaPadrao.getCodigoPagina().equals(this.codigoPaginaTimer)) {
				// Mudou o tipo então para.
				stop();
			} else {
				retorno = abstractPaginaPadrao.getTimerListener();
			}
			this.codigoPaginaTimer = abstractPaginaPadrao.getCodigoPagina();
		} else if (isTimerActivated()) {
			stop();
		}
		return retorno;
	}

	private void init() {
		logger.debug("Executando método init()");

		this.state = PersistentFacesState.getInstance();
	}

	/**
	 * Verifica se o relógio disparou desde a última execução.
	 * 
	 * @return clockOn meio que o status no qual o ponteiro do timerbean
	 *         encontra-se.
	 */
	protected boolean isClockOn() {
		return this.clockOn;
	}

	/**
	 * Verifica se o timer está ativado.
	 * 
	 * @return timerActivated diz se o timer esta ativado ou não.
	 */
	public boolean isTimerActivated() {
		return this.timerActivated;
	}

	/**
	 * Detaches this timer from the renderer. After this, only a new setRenderManager call will
	 * render it again.
	 */
	public void renderingException(RenderingException renderingException) {

		logger.debug("Executando método renderingException()");

		this.clockOn = false;

		if (this.clock != null) {
			this.clock.remove(this);
			this.clock = null;
		}

	}

	/**
	 * Ativa ou não o timerbean.
	 * 
	 * @param pClockOn
	 *            .
	 */
	protected void setClockOn(boolean pClockOn) {
		this.clockOn = pClockOn;
	}

	public void setRenderManager(RenderManager renderManager) {

		logger.debug("Executando método setRenderManager()");

		// If the timer was activated before the manager was set, rendering starts here.
		this.clock = renderManager.getIntervalRenderer("clock");

		this.clock.setInterval(Timer.RENDER_INTERVAL);
		this.clock.add(this);

		if (isTimerActivated()) {
			this.clock.requestRender();
		}
	}

	/**
	 * Define se o timer está ativo ou não.
	 * 
	 * @param pTimerActivated
	 *            .
	 */
	public void setTimerActivated(boolean pTimerActivated) {
		// Only sets the flag. It neither starts nor stops the clock.
		this.timerActivated = pTimerActivated;
	}

	/**
	 * Para o timer e reseta algumas configurações.
	 */
	public void stop() {
		this.timerActivated = false;
		this.clockOn = false;
		if (this.clock != null) {
			this.clock.requestStop();
		}
	}
}
