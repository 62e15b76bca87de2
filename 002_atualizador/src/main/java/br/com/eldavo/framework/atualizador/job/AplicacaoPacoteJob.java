/*
 * Applies an update package handed to the job as a parameter: each update in it names a processor
 * class, which is created by reflection and called either with records rebuilt from XML or with
 * the update itself. populaParametros pulls the package out of the parameter list into a field.
 * validarParametros and executar both run it first, so executar works on that field. While
 * running, the job appends human-readable lines to a shared text buffer and collects summary
 * entries. At the end the buffer becomes a text attachment, and the summary entries are exposed
 * through getInfAdicionaisResumoProcessamento.
 */
package br.com.eldavo.framework.atualizador.job;

import br.com.eldavo.framework.atualizador.integration.api.IProcessadorAtualizacaoRegistros;
import br.com.eldavo.framework.atualizador.integration.api.IProcessadorAtualizacaoXML;
import br.com.eldavo.framework.atualizador.to.AtualizacaoTO;
import br.com.eldavo.framework.atualizador.to.InformacaoProcessamentoTO;
import br.com.eldavo.framework.atualizador.to.ItemAtualizacaoTO;
import br.com.eldavo.framework.atualizador.to.PacoteAtualizacaoTO;
import br.com.eldavo.framework.commons.reflection.ReflectionHelper;
import br.com.eldavo.framework.exception.MensagemBundle;
import br.com.eldavo.framework.gerproc.job.exception.ExecucaoJobException;
import br.com.eldavo.framework.gerproc.job.exception.ValidacaoParametrosException;
import br.com.eldavo.framework.gerproc.job.integration.api.AbstractProcesso;
import br.com.eldavo.framework.gerproc.job.integration.api.IProcesso;
import br.com.eldavo.framework.gerproc.job.services.AbstractGerenciadorResultadoServicesFactory;
import br.com.eldavo.framework.gerproc.job.services.IGerenciadorResultadoServices;
import br.com.eldavo.framework.gerproc.job.to.AnexoGeradoTO;
import br.com.eldavo.framework.gerproc.job.to.ParametroJobTO;
import br.com.eldavo.framework.gerproc.job.to.ResumoProcessamentoInfTO;
import br.com.eldavo.framework.gerproc.job.to.SituacaoJob;
import br.com.eldavo.framework.gerproc.job.to.TipoResultado;
import br.com.eldavo.framework.gerproc.to.AbstractParametroTO;
import br.com.eldavo.framework.logger.Logger;

import com.thoughtworks.xstream.XStream;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

/**
 * Classe: Implementação do job de aplicação de pacotes gerado
 * 
 * 
 */
@SuppressWarnings("unchecked")
public class AplicacaoPacoteJob extends AbstractProcesso implements IProcesso {
    
    private static Logger logger = Logger.getLogger(AplicacaoPacoteJob.class,"GERPROC");
    /**
     * The report text is filled by populaParametros, validarParametros and executar, and is turned
     * into the attachment only once, at the end of executar.
     */
    private final StringBuffer resultadoAplicacaoPacote = new StringBuffer(255);
    /**
     * Gathers summary entries from every update processed in this run; the getter returns this
     * same list, not a copy.
     */
    private final List<ResumoProcessamentoInfTO> infAdicionais = new ArrayList<ResumoProcessamentoInfTO>();
    
    /**
     * Set only by populaParametros; stays null when no parameter is named pPacoteAtualizacao.
     */
    private PacoteAtualizacaoTO pacoteAtualizacao;
    
    /**
     * Permite incluir log na execução do Job.
     * 
     * @param pMsg
     */
    protected void adicionarLogJob(String pMsg) {
        this.getContexto().getProcessadorJob().gerarLog(pMsg);
    }
    
    /**
     * Gera informações adicionais para serem mostradas no sumário.
     * 
     * @param pInformacoes InformacaoProcessamentoTO
     */
    protected void criarInformacoesAdicionais(List<InformacaoProcessamentoTO> pInformacoes){
        // Builds one summary entry per processing item, tied to the current job id and keeping the
        // item's label, order and value. Repeated calls keep appending, so entries from all
        // updates end up in one list.
        IGerenciadorResultadoServices gerRes = AbstractGerenciadorResultadoServicesFactory.getInstance().getService();
        
        for(InformacaoProcessamentoTO informacao : pInformacoes){
            ResumoProcessamentoInfTO resumoProcessamento = gerRes.newResumoProcessamentoInfTO();
            resumoProcessamento.setJobId(getContexto().getJobTO().getId());
            resumoProcessamento.setNome(informacao.getRotulo());
            resumoProcessamento.setOrdem(informacao.getOrdem());
            resumoProcessamento.setValor(informacao.getValor());
            
            this.infAdicionais.add(resumoProcessamento);
        }
    }

    /**
     * Implementação do processo de aplicação
     * 
     */
    public SituacaoJob executar(List<ParametroJobTO> pParametros) throws ExecucaoJobException {
        
        SituacaoJob situacaoJob = null;
        
        if ( logger.isDebugEnabled() ){
            StringBuilder logMsg = new StringBuilder("Iniciando a execução do processo com os seguintes parâmetros:\n");
            logMsg.append(pParametros);
            logger.debug(logMsg);
        }

        /* Se não houver o objeto para o conteúdo do pacote, aborta o processo */
        if ( pParametros.isEmpty() || !(pParametros.get(0).getValor() instanceof PacoteAtualizacaoTO)){
            if ( logger.isDebugEnabled() ){
                StringBuilder logMsg = new StringBuilder();
                logMsg.append("Nenhum parâmetro passado para o processo de aplicação do pacote de atualização ou parâmetro inválido.");
                logger.debug(logMsg);
            }
            
            situacaoJob = SituacaoJob.ABORTADO;
            String pMsg = "Nenhum parâmetro passado para o processo de aplicação do pacote de atualização ou parâmetro inválido.";
            this.adicionarLogJob("Nenhum parâmetro passado para o processo de aplicação do pacote de atualização ou parâmetro inválido.");
            this.resultadoAplicacaoPacote.append("Nenhum parâmetro passado para o processo de aplicação do pacote de atualização ou parâmetro inválido.\n");
            this.informarProgresso("Nenhum parâmetro passado para o processo de aplicação do pacote de atualização ou parâmetro inválido.");
        } else {
            
            situacaoJob = SituacaoJob.CONCLUIDO_SUCESSO;
            
            informarProgresso(" Aplicando atualizações do pacote ...");
            
            try {
                // Parameters are read again here, so any parameter that is not the package gets
                // its "not loaded" line appended to the report once more.
                this.populaParametros((List) pParametros);
            } catch (ValidacaoParametrosException e) {
                // A conversion failure is rethrown as an execution error, so no attachment is
                // produced on this path.
                throw new ExecucaoJobException(e.getMessage(), e);
            }

            String classeImplementacao = null;
            
            XStream xstream = new XStream();
            // Deserialization starts from XStream's default restrictions and allows only types
            // under br.com.eldavo and its subpackages.
            XStream.setupDefaultSecurity(xstream);
            xstream.allowTypesByWildcard(new String[] {"br.com.eldavo.**"});
            
            try {
                for(AtualizacaoTO atualizacao : this.pacoteAtualizacao.getAtualizacoes()) {
                    // Kept outside the try so the catch block can name the class that failed.
                    classeImplementacao = atualizacao.getClasseImportacao();
                    
                    Object clazz = ReflectionHelper.getClassInstance(atualizacao.getClasseImportacao());
                    
                    List<InformacaoProcessamentoTO> informacoes = new ArrayList<InformacaoProcessamentoTO>();
                    
                    if (clazz instanceof IProcessadorAtualizacaoRegistros) {
                        // Each records-based processor adds its own package to the allowed types.
                        // Because the XStream instance is shared across the loop, later updates
                        // can also deserialize types from packages allowed earlier.
                        xstream.allowTypesByWildcard(new String[] {clazz.getClass().getPackage().getName() + ".**"});
                        //Existe um ou mais registros serem inseridos
                        if (!atualizacao.getItens().isEmpty()) {
                            
                            //Monta o array de objetos a ser passado para a operação
                            List<Object> itens = new ArrayList<Object>();
                            for(ItemAtualizacaoTO item : atualizacao.getItens()) {
                                // Each item holds one serialized record, and it is rebuilt as an
                                // object of whatever type its XML declares.
                                Object objItem = xstream.fromXML(item.getXmlRegistro());
                                itens.add(objItem);
                            }
                            
                            // When the item list is empty the processor is not called at all and
                            // the empty list reaches the check below.
                            informacoes = ((IProcessadorAtualizacaoRegistros)clazz).processarAtualizacao(itens, atualizacao);
                        }
                    } else if(clazz instanceof IProcessadorAtualizacaoXML) {
                        //A única forma de processar é de forma customizada
                        informacoes = ((IProcessadorAtualizacaoXML)clazz).processarAtualizacao(atualizacao);
                    }

                    // The list is empty when the class matches neither processor interface, when a
                    // records update has no items, or when the processor returns nothing. A null
                    // return fails here with an exception, which the catch below handles.
                    if(informacoes.isEmpty()){
                        this.resultadoAplicacaoPacote.append("Para a classe " + classeImplementacao + " não ocorreram atualizações.\n");
                        continue;
                    } else {
                        this.criarInformacoesAdicionais(informacoes);
                        
                        // For a processor returning one item with label "Inseridos" and value 3,
                        // the report gets this header and then the line "Inseridos 3".
                        this.resultadoAplicacaoPacote.append("Resultado da importação dos objeto(s), referente(s) a classe " + classeImplementacao + ":\n");
                        for(InformacaoProcessamentoTO informacao : informacoes){
                            this.resultadoAplicacaoPacote.append(informacao.getRotulo() + " ");
                            this.resultadoAplicacaoPacote.append(informacao.getValor() + "\n");
                        }
                    }
                }
                
            } catch (Exception e) {
                // Any exception ends the whole loop, so updates after the failing one are not
                // applied, and the job state becomes CONCLUIDO_CRITICA instead of failing.
                StringBuilder errMsg = new StringBuilder();
                errMsg.append("Erro durante a aplicação do pacote de atualização para a classe : " + classeImplementacao);
                logger.error(errMsg,e);
                
                this.adicionarLogJob(errMsg.toString() + " - Detalhe : " + e.getMessage());
                situacaoJob = SituacaoJob.CONCLUIDO_CRITICA;
            } 
            
            informarProgresso(" Finalizado!");
        }

        // Runs on both the aborted and the processed paths, so an attachment exists whenever
        // executar returns normally.
        this.gerarRelatorioAplicacaoPacote();
        
        return situacaoJob;
    }

    /**
     * Wrapper do artefato resultado da aplicação do pacote para o Job, 
     * transformando em um anexo.
     * 
     */
    protected void gerarRelatorioAplicacaoPacote() {
        IGerenciadorResultadoServices sResultado = AbstractGerenciadorResultadoServicesFactory.getInstance().getService();
        AnexoGeradoTO anexo = (AnexoGeradoTO)sResultado.newResultadoProcessamentoTO(TipoResultado.ANEXO);
        
        // The text is converted with the platform default charset, and the size is taken from
        // those same bytes.
        anexo.setConteudo(resultadoAplicacaoPacote.toString().getBytes());
        anexo.setJobId(this.getContexto().getJobTO().getId());
        anexo.setTamanho(new Long(resultadoAplicacaoPacote.toString().getBytes().length));
        anexo.setTitulo("AplicacaoPacoteAtualizacao.txt");

        // The attachment is only added to the job's list of generated artifacts.
        this.getArtefatosGerados().add(anexo);
    }

    /*
     * (non-Javadoc)
     * 
     * @see br.com.eldavo.framework.gerproc.job.integration.api.IProcesso#getInfAdicionaisResumoProcessamento()
     */
    public List<ResumoProcessamentoInfTO> getInfAdicionaisResumoProcessamento() {
        // The internal list is returned directly, so callers see entries added later and can
        // modify it.
        return this.infAdicionais;
    }

    /*
	 * (non-Javadoc)
	 * 
	 * @see br.com.eldavo.framework.gerproc.job.integration.api.IProcesso#interromper()
	 */
    public boolean interromper() {
        // Returns false on every call, and executar never checks for an interruption request.
        return false;
    }


    /**
     * Monta os parâmetros em uma estrutura mais amigável para utilização.
     * 
     * @param pParametros
     * @throws ValidacaoParametrosException parâmetro que não pôde ser convertido.
     */
    private void populaParametros(List<? extends AbstractParametroTO> pParametros) throws ValidacaoParametrosException {

        // Holds the name of the parameter being read, so the cast-failure message can name the one
        // that failed.
        String nomeParametro = "";

        try {
            Iterator<? extends AbstractParametroTO> itParametros = pParametros.iterator();
            AbstractParametroTO parametro;

            while (itParametros.hasNext()) {
                parametro = itParametros.next();
                nomeParametro = parametro.getParametroProcesso().getNome();

                // The name is compared case-insensitively. If several parameters match, the last
                // one wins.
                if ("pPacoteAtualizacao".equalsIgnoreCase(nomeParametro)) {
                    // A value that is not a PacoteAtualizacaoTO throws ClassCastException, which
                    // is reported under this parameter's name.
                    this.pacoteAtualizacao = (PacoteAtualizacaoTO) parametro.getValor();
                } else {
                    StringBuilder logMsg = new StringBuilder("Parâmetro " + nomeParametro + " não carregado. ");
                    this.resultadoAplicacaoPacote.append(logMsg + "\n");
    
                    if ( logger.isDebugEnabled() ){
                        // The message is written at info level, but only when debug logging is on.
                        logger.info(logMsg);
                    }
                }

            }

        } catch (ClassCastException e) {
            StringBuilder logMsg = new StringBuilder("Não foi possível converter o parâmetro: ");
            logMsg.append(nomeParametro);
            logMsg.append(". Mensagem: ");
            logMsg.append(e.getMessage());

            logger.error(logMsg);
            this.resultadoAplicacaoPacote.append(logMsg + "\n");

            MensagemBundle mb = new MensagemBundle(logMsg.toString(), logMsg.toString());
            throw new ValidacaoParametrosException(mb);
        } catch (Exception e) {
            StringBuilder logMsg = new StringBuilder("Falha ao converter  parâmetros. Mensagem: ");
            logMsg.append(e.getMessage());

            logger.error(logMsg);
            this.resultadoAplicacaoPacote.append(logMsg + "\n");

            MensagemBundle mb = new MensagemBundle(logMsg.toString(), logMsg.toString());
            throw new ValidacaoParametrosException(mb);
        }
    }

    /**
     * Efetua a validação dos parâmetros
     * 
     */
    public void validarParametros(List<? extends AbstractParametroTO> pParametros) throws ValidacaoParametrosException {

        // Fills pacoteAtualizacao before the checks below, which need it.
        this.populaParametros(pParametros);
        
        if (this.pacoteAtualizacao == null) {
            this.resultadoAplicacaoPacote.append("Nenhum pacote de atualização foi encontrado para iniciar o processo de atualização.\n");
            MensagemBundle mb = new MensagemBundle("Nenhum pacote de atualização foi encontrado para iniciar o processo de atualização.","import_msg_pacoteAtualizacaoNull");
            throw new ValidacaoParametrosException(mb);
        }

        // An empty package is refused here. In executar, an empty package would just produce a
        // report with no update lines.
        if (this.pacoteAtualizacao.getAtualizacoes().isEmpty()) {
            this.resultadoAplicacaoPacote.append("Nenhuma atualização encontrada no pacote de atualização processado.\n");
            MensagemBundle mb = new MensagemBundle("Nenhuma atualização encontrada no pacote de atualização processado.","import_msg_pacoteAtualizacaoVazio");
            throw new ValidacaoParametrosException(mb);
        }
    }
 }
