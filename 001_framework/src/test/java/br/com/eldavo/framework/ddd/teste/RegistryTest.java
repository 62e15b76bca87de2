/*
 * Takes one ArquivoListenerTO row through the generic DAO that Registry builds: insert, update,
 * query by example and delete, each step checking what the previous one wrote. It then checks that
 * Registry resolves IMailer to MailerImpl.
 */
package br.com.eldavo.framework.ddd.teste;

import br.com.eldavo.framework.db.DAOGenerico;
import br.com.eldavo.framework.ddd.Registry;
import br.com.eldavo.framework.listener.model.ArquivoListenerTO;
import br.com.eldavo.framework.listener.model.StatusArquivoEnum;
import br.com.eldavo.framework.listener.model.TipoArquivoEnum;
import br.com.eldavo.framework.mailer.IMailer;
import br.com.eldavo.framework.mailer.impl.MailerImpl;

import java.util.List;

import org.junit.Assert;
import org.junit.Test;

/**
 * Registry builds the generic DAO of a mapped entity and finds services by the naming convention.
 */
public class RegistryTest {

    @Test
    public void testDAOGenericoEServico() {
        DAOGenerico<ArquivoListenerTO, Long> dao = new Registry().getDAOGenerico(ArquivoListenerTO.class, Long.class);
        ArquivoListenerTO arquivo = new ArquivoListenerTO("teste-registry", "registry.xml", TipoArquivoEnum.XML, StatusArquivoEnum.A_RETORNAR);
        dao.incluir(arquivo);
        // incluir fills in the id, so the later lookups and the delete use the generated key.
        Assert.assertNotNull(arquivo.getId());

        arquivo.setStatus(StatusArquivoEnum.PROCESSAMENTO_PENDENTE);
        dao.alterar(arquivo);
        // The example carries only the listener identifier, so the single-match assertion assumes
        // no other row uses "teste-registry".
        ArquivoListenerTO exemplo = new ArquivoListenerTO();
        exemplo.setIdentificadorListener("teste-registry");
        List<ArquivoListenerTO> encontrados = dao.buscarPorExemplo(exemplo);
        Assert.assertEquals(1, encontrados.size());
        Assert.assertEquals(StatusArquivoEnum.PROCESSAMENTO_PENDENTE, encontrados.get(0).getStatus());

        dao.excluir(arquivo);
        Assert.assertNull(dao.buscarPorId(arquivo.getId()));

        Assert.assertTrue(new Registry().getService(IMailer.class) instanceof MailerImpl);
    }
}
