/*
 * Hooks constraint validation into Hibernate's pre-insert, pre-update and pre-delete events for
 * entities that implement IEntity and carry @DbValidate. Each handler switches the current session
 * to manual flush and runs the checks through an IDbValidatorServices obtained for that call. It
 * then restores the previous flush mode in a finally block, even when a check throws. Insert and
 * update share validarInclusaoOuAlteracao and differ by a boolean flag, while delete checks only
 * the child references. Violations surface as a thrown DbValidatorException, and every handler
 * returns false.
 */
package br.com.eldavo.framework.db.validator.trigger;

import br.com.eldavo.framework.db.util.HibernateDbUtil;
import br.com.eldavo.framework.db.validator.IDbValidatorServices;
import br.com.eldavo.framework.db.validator.annotation.DbValidate;
import br.com.eldavo.framework.db.validator.exception.DbValidatorException;
import br.com.eldavo.framework.db.validator.impl.DbValidatorServicesImpl;
import br.com.eldavo.framework.ddd.IEntity;
import br.com.eldavo.framework.logger.Logger;
import br.com.eldavo.framework.validador.to.ConstraintTO;

import java.util.ArrayList;
import java.util.List;

import net.vidageek.mirror.dsl.Mirror;

import org.hibernate.FlushMode;
import org.hibernate.Session;
import org.hibernate.event.PreDeleteEvent;
import org.hibernate.event.PreDeleteEventListener;
import org.hibernate.event.PreInsertEvent;
import org.hibernate.event.PreInsertEventListener;
import org.hibernate.event.PreUpdateEvent;
import org.hibernate.event.PreUpdateEventListener;

public class DbValidatorListener implements PreInsertEventListener,
        PreDeleteEventListener, PreUpdateEventListener
{

    /**
     * Counter that starts at -1. incrementa and decrementa change it by one and log the value it
     * held before the change.
     */
    protected class Mutex
    {
        private int contador = -1;

        public void decrementa()
        {
            if (logger.isDebugEnabled())
            {
                logger.debug("##################### Decrementando o contador de controle da session. Valor atual == "
                        + contador);
            }
            this.contador--;
        }

        public int getContador()
        {
            return this.contador;
        }

        public void incrementa()
        {
            if (logger.isDebugEnabled())
            {
                logger.debug("##################### Incrementando o contador de controle da session. Valor atual == "
                        + contador);
            }
            this.contador++;
        }
    }

    /**
     * Created lazily by getMutex through the overridable newMutex, so one listener instance keeps
     * the same object after the first call.
     */
    private Mutex mutex;
    private static final long serialVersionUID = -1146435123725908711L;

    private static Logger logger = Logger.getLogger(DbValidatorListener.class,
            "DB-VALIDATOR");

    /**
     * In MANUAL mode Hibernate flushes only on an explicit flush call. Queries run in this session
     * while validating therefore cannot trigger a flush of pending changes in the middle of the
     * event. The previous mode is returned so that restauraFlushModeOriginal can put it back.
     */
    protected FlushMode desativaFlush()
    {
        Session hbSession = this.newHibernateDbUtil().getSession();
        FlushMode flushOriginal = hbSession.getFlushMode();
        hbSession.setFlushMode(FlushMode.MANUAL);

        return flushOriginal;
    }

    protected DbValidate getAnotacaoDbValidate(
            Class<? extends IEntity> pClassEntidade)
    {
        DbValidate anotacao = new Mirror().on(pClassEntidade).reflect()
                .annotation(DbValidate.class).atClass();
        return anotacao;
    }

    /**
     * Overridable factory for the exception thrown on insert and update. On delete, the exception
     * from validarChild leaves the handler unchanged.
     */
    protected DbValidatorException getDbValidatorException(
            List<ConstraintTO> pConstraintsVioladas)
    {
        return new DbValidatorException(pConstraintsVioladas);
    }

    /**
     * Returns a new implementation on each call; override it to plug in another service.
     */
    protected IDbValidatorServices getDbValidatorServices()
    {
        return new DbValidatorServicesImpl();
    }

    protected Mutex getMutex()
    {
        if (this.mutex == null)
        {
            this.mutex = this.newMutex();
        }

        return this.mutex;
    }

    protected HibernateDbUtil newHibernateDbUtil()
    {
        return new HibernateDbUtil();
    }

    protected Mutex newMutex()
    {
        return new Mutex();
    }

    /**
     * Delete runs only the child check.
     */
    public boolean onPreDelete(PreDeleteEvent pEvent)
    {
        // Entities that do not implement IEntity are only logged, and their flush mode is never
        // touched.
        if (pEvent.getEntity() instanceof IEntity)
        {
            // The mode is captured before the try, so the finally block always has a value to
            // restore.
            FlushMode flushModeOriginal = this.desativaFlush();
            try
            {
                IEntity<?> entidade = (IEntity<?>) pEvent.getEntity();
                DbValidate anotacao = this.getAnotacaoDbValidate(entidade
                        .getClass());
                if (anotacao != null)
                {
                    if (anotacao.child())
                    {
                        IDbValidatorServices servicoValidacao = this
                                .getDbValidatorServices();
                        // A DbValidatorException from the service passes straight out of the event
                        // once the finally block has restored the flush mode.
                        servicoValidacao.validarChild(entidade);
                    }
                    else if (logger.isDebugEnabled())
                    {
                    	StringBuilder msg = new StringBuilder()
                        .append("FKs filhas não validadas porque a entidade possui o atributo child=false na anotação DbValidate. Class da entidade: ")
                        .append(pEvent.getEntity().getClass());

                        logger.debug(msg.toString());
                    }
                }
                else if (logger.isDebugEnabled())
                {
                	StringBuilder msg = new StringBuilder()
                    .append("Entidade não validada por não possuir anotação DBValidate. Class da entidade: ")
                    .append(pEvent.getEntity().getClass());

                    logger.debug(msg.toString());
                }
            }
            finally
            {
                this.restauraFlushModeOriginal(flushModeOriginal);
            }
        }
        else if (logger.isDebugEnabled())
        {
        	StringBuilder msg = new StringBuilder()
            .append("Entidade não validada por não implementar IEntity. Class da entidade: ")
            .append(pEvent.getEntity().getClass());

            logger.debug(msg.toString());
        }

        // In Hibernate's pre-event listeners, true would veto the operation without an error.
        // Returning false lets it proceed, so violations are signalled only by the exception.
        return false;
    }

    public boolean onPreInsert(PreInsertEvent pEvent)
    {
        if (pEvent.getEntity() instanceof IEntity)
        {
            FlushMode flushModeOriginal = this.desativaFlush();
            try
            {
                // true selects the insert path: PK, then UK with INCLUSAO, then FK.
                this.validarInclusaoOuAlteracao(
                        (IEntity<?>) pEvent.getEntity(), true);
            }
            finally
            {
                this.restauraFlushModeOriginal(flushModeOriginal);
            }
        }
        else if (logger.isDebugEnabled())
        {
        	StringBuilder msg = new StringBuilder()
            .append("Entidade não validada por não implementar IEntity. Class da entidade: ")
            .append(pEvent.getEntity().getClass());

            logger.debug(msg.toString());
        }

        return false;
    }

    public boolean onPreUpdate(PreUpdateEvent pEvent)
    {
        if (pEvent.getEntity() instanceof IEntity)
        {
            FlushMode flushModeOriginal = this.desativaFlush();
            try
            {
                // false maps to ALTERACAO, so the entity's PK fields are sent with the UK check
                // and the PK check is skipped: the row being updated already holds that key.
                this.validarInclusaoOuAlteracao(
                        (IEntity<?>) pEvent.getEntity(), false);
            }
            finally
            {
                this.restauraFlushModeOriginal(flushModeOriginal);
            }
        }
        else if (logger.isDebugEnabled())
        {
        	StringBuilder msg = new StringBuilder()
            .append("Entidade não validada por não implementar IEntity. Class da entidade: ")
            .append(pEvent.getEntity().getClass());

            logger.debug(msg.toString());
        }

        return false;
    }

    /**
     * Called from finally blocks. It puts back the mode that desativaFlush returned on the session
     * HibernateDbUtil supplies.
     */
    protected void restauraFlushModeOriginal(FlushMode pFlushMode)
    {
        this.newHibernateDbUtil().getSession().setFlushMode(pFlushMode);
    }

    /**
     * Runs the PK (insert only), UK and FK checks in that order, each only when enabled. Violations from all of
     * them are collected, so one exception reports every violated constraint. Without the
     * annotation, nothing is checked.
     */
    protected void validarInclusaoOuAlteracao(IEntity<?> pEntidadeValidada,
            boolean pEhInclusao)
    {
        // A missing annotation skips every check and only logs, so no exception can come from this
        // method then.
        DbValidate anotacaoValidate = this
                .getAnotacaoDbValidate(pEntidadeValidada.getClass());

        if (anotacaoValidate != null)
        {
            // Gathers the constraints of every failed check so they can be thrown together once at
            // the end.
            List<ConstraintTO> constraintsVioladas = new ArrayList<ConstraintTO>();
            IDbValidatorServices validatorServices = this
                    .getDbValidatorServices();

            // The PK check runs only when inserting with pk() set. In every other case the else
            // branch only writes a debug message.
            if (pEhInclusao && anotacaoValidate.pk())
            {
                try
                {
                    validatorServices.validarPK(pEntidadeValidada,
                            anotacaoValidate.caseSensitive());
                }
                catch (DbValidatorException e)
                {
                    // Only the exception's constraint list is kept; its error messages are not
                    // copied into the final exception.
                    constraintsVioladas.addAll(e.getConstraintsVioladas());
                }
            }
            else if (logger.isDebugEnabled())
            {
            	StringBuilder msg = new StringBuilder()
                .append("PK não validada porque a entidade possui o atributo pk=false na anotação DbValidate. Class da entidade: ")
                .append(pEntidadeValidada.getClass());

                logger.debug(msg.toString());
            }

            if (anotacaoValidate.uk())
            {
                try
                {
                    // The same caseSensitive flag drives both the PK and the UK comparisons. The
                    // FK check takes no such flag.
                    validatorServices
                            .validarUK(
                                    pEntidadeValidada,
                                    pEhInclusao ? IDbValidatorServices.TipoTransacao.INCLUSAO
                                            : IDbValidatorServices.TipoTransacao.ALTERACAO,
                                    anotacaoValidate.caseSensitive());
                }
                catch (DbValidatorException e)
                {
                    constraintsVioladas.addAll(e.getConstraintsVioladas());
                }
            }
            else if (logger.isDebugEnabled())
            {
            	StringBuilder msg = new StringBuilder()
                .append("UKs não validadas porque a entidade possui o atributo uk=false na anotação DbValidate. Class da entidade: ")
                .append(pEntidadeValidada.getClass());

                logger.debug(msg.toString());
            }

            // The FK check runs on both insert and update whenever fk() is set.
            if (anotacaoValidate.fk())
            {
                try
                {
                    validatorServices.validarFK(pEntidadeValidada);
                }
                catch (DbValidatorException e)
                {
                    constraintsVioladas.addAll(e.getConstraintsVioladas());
                }
            }
            else if (logger.isDebugEnabled())
            {
            	StringBuilder msg = new StringBuilder()
                .append("FKs não validadas porque a entidade possui o atributo fk=false na anotação DbValidate. Class da entidade: ")
                .append(pEntidadeValidada.getClass());

                logger.debug(msg.toString());
            }

            // For example, an insert with a duplicate PK and an FK pointing to a missing row
            // collects [PK constraint, FK constraint] and throws once.
            if (constraintsVioladas.isEmpty() == false)
            {
                // Goes through getDbValidatorException so a subclass can supply its own
                // DbValidatorException subtype.
                throw this.getDbValidatorException(constraintsVioladas);
            }
        }
        else if (logger.isDebugEnabled())
        {
        	StringBuilder msg = new StringBuilder()
            .append("Entidade não validada por não possuir anotação DBValidate. Class da entidade: ")
            .append(pEntidadeValidada.getClass());

            logger.debug(msg.toString());
        }
    }

}
