/*
 * JPA entity holding the tracking record of one file seen by a listener: its name, type, status,
 * origin system, processing message, and the times it was added and last changed. The on-disk File
 * and the owning ConfiguracaoListener are marked transient, so they travel with the object in
 * memory but are never persisted. Linking a configuration through setConfiguracaoListener also
 * copies that configuration's identifier into identificadorListener, which keeps the persisted
 * column in step with the in-memory link.
 */
package br.com.eldavo.framework.listener.model;

import java.io.File;
import java.io.Serializable;
import java.sql.Timestamp;

import javax.persistence.Entity;
import javax.persistence.EnumType;
import javax.persistence.Enumerated;
import javax.persistence.GeneratedValue;
import javax.persistence.Id;
import javax.persistence.SequenceGenerator;
import javax.persistence.Transient;

@Entity(name = "LISTENER_ARQUIVO")
public class ArquivoListenerTO implements Serializable {

    private static final long serialVersionUID = 1L;


    /**
     * The primary key comes from the SEQ_LISTENER_ARQUIVO_DB sequence, so new records should leave
     * id null and let the provider assign it on persist.
     */
    @Id
    @GeneratedValue(generator = "SEQ_LISTENER_ARQUIVO_DB")
    @SequenceGenerator(name = "SEQ_LISTENER_ARQUIVO_DB", sequenceName = "SEQ_LISTENER_ARQUIVO_DB", initialValue = 0)
    private Long id;

    private String nome;

    private String identificadorListener;

    @Enumerated(EnumType.STRING)
    private TipoArquivoEnum tipo;

    private Timestamp dtUltAlteracao;

    private Timestamp dtInclusao;

    private String sistemaOrigem;

    @Enumerated(EnumType.STRING)
    private StatusArquivoEnum status;

    private String msgProcessamento;

    /**
     * Transient: the File is lost when the record is reloaded from the database, so any code that
     * needs it afterwards must set it again.
     */
    @Transient
    private File arquivo;

    /**
     * Transient as well; only its identifier survives persistence, through identificadorListener.
     */
    @Transient
    private ConfiguracaoListener configuracaoListener;

    public ArquivoListenerTO() {
    }

    /**
     * Both timestamps come from separate calls to the clock, so they may differ by a millisecond;
     * id, sistemaOrigem and msgProcessamento stay null until set.
     */
    public ArquivoListenerTO( final String pIdentificadorListener, final String pNome, final TipoArquivoEnum pTipo, final StatusArquivoEnum pStautsArquivo ) {
        this.identificadorListener = pIdentificadorListener;
        this.nome = pNome;
        this.tipo = pTipo;
        this.status = pStautsArquivo;
        this.dtInclusao = new Timestamp( System.currentTimeMillis() );
        this.dtUltAlteracao = new Timestamp( System.currentTimeMillis() );
    }

    public File getArquivo() {
        return this.arquivo;
    }

    public ConfiguracaoListener getConfiguracaoListener() {
        return this.configuracaoListener;
    }

    public Timestamp getDtInclusao() {
        return this.dtInclusao;
    }

    public Timestamp getDtUltAlteracao() {
        return this.dtUltAlteracao;
    }

    public Long getId() {
        return this.id;
    }

    public String getIdentificadorListener() {
        return this.identificadorListener;
    }

    public String getMsgProcessamento() {
        return this.msgProcessamento;
    }

    public String getNome() {
        return this.nome;
    }

    public String getSistemaOrigem() {
        return this.sistemaOrigem;
    }

    public StatusArquivoEnum getStatus() {
        return this.status;
    }

    public TipoArquivoEnum getTipo() {
        return this.tipo;
    }

    public void setArquivo( final File pArquivo ) {
        this.arquivo = pArquivo;
    }

    /**
     * A non-null configuration overwrites identificadorListener with its identifier, so a value
     * set earlier through setIdentificadorListener is replaced; passing null clears only the link
     * and keeps the identifier.
     */
    public void setConfiguracaoListener( final ConfiguracaoListener pConfiguracaoListener ) {
        if( pConfiguracaoListener != null ) {
            this.identificadorListener = pConfiguracaoListener.getIdentificadorConfiguracao();
        }
        this.configuracaoListener = pConfiguracaoListener;
    }

    public void setDtInclusao( final Timestamp pDtInclusao ) {
        this.dtInclusao = pDtInclusao;
    }

    public void setDtUltAlteracao( final Timestamp pDtUltAlteracao ) {
        this.dtUltAlteracao = pDtUltAlteracao;
    }

    public void setId( final Long pId ) {
        this.id = pId;
    }

    public void setIdentificadorListener( final String pIdentificadorListener ) {
        this.identificadorListener = pIdentificadorListener;
    }

    public void setMsgProcessamento( final String pMsgProcessamento ) {
        this.msgProcessamento = pMsgProcessamento;
    }

    public void setNome( final String pNome ) {
        this.nome = pNome;
    }

    public void setSistemaOrigem( final String pSistemaOrigem ) {
        this.sistemaOrigem = pSistemaOrigem;
    }

    public void setStatus( final StatusArquivoEnum pStatus ) {
        this.status = pStatus;
    }

    public void setTipo( final TipoArquivoEnum pTipo ) {
        this.tipo = pTipo;
    }

}
