package br.com.eldavo.framework.mailer;

import br.com.eldavo.framework.mailer.bean.Mail;
import br.com.eldavo.framework.mailer.exception.MailerException;

import java.util.List;

/**
 * Interface do serviço de envio de mail.<br>
 * Classes que implementará esta interface deverá fornecer a implementação do
 * serviço de envio de Mail a ser utilizado pelo sistema. Pontos de
 * customização podem ser, por exemplo, modificado o mecanismo de logging,
 * encoding do arquivo, template do mail a ser enviado, etc...<br>
 * <p>
 * A classe que implementará deverá possuir construtor default para que possa
 * ser corretamente instanciada pela fábrica
 * {@link br.com.eldavo.framework.mailer.MailerFactory}<br>
 * <p>
 * Caso a classe não possua construtor default a utilização da mesma irá desta
 * forma falhar.<br>
 */
public interface IMailer {

    /**
     * Método que deverá ser utilizado para envio de mensagem. Se o parâmetro
     * for null, uma Exception deverá ser disparada.<br>
     * <p>
     * Deverão ser verificado, durante a implementação do serviço, os seguintes
     * parâmetros:<br>
     * <p>
     * 1. Armazenar através de mecanismo de LOG caso o parâmetro seja inválido
     * <br>
     * 2. Armazenar através de mecanismo de LOG caso ocorra algum erro
     * 
     * @param pMail mensagem a ser enviada
     * @exception MailerException
     *                caso algum erro ocorra durante o envio da mensagem por
     *                mail (handler padrão)
     */
    public void enviar(Mail pMail) throws MailerException;

    /**
     * Método que deverá ser utilizado para envio de mensagens. Se o parâmetro
     * for null, uma Exception deverá ser disparada.<br>
     * <p>
     * Deverão ser verificado, durante a implementação do serviço, os seguintes
     * parâmetros:<br>
     * <p>
     * 1. Armazenar através de mecanismo de LOG caso o parâmetro seja inválido
     * <br>
     * 2. Armazenar através de mecanismo de LOG caso ocorra algum erro
     * 
     * @param pMails mensagens a serem enviadas
     * @exception MailerException
     *                caso algum erro ocorra durante o envio das mensagens por
     *                mail (handler padrão)
     */
    public void enviar(List<Mail> pMails) throws MailerException;

}
