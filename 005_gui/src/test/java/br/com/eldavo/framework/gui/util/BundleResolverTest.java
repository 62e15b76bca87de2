package br.com.eldavo.framework.gui.util;

import static org.junit.Assert.assertEquals;

import br.com.eldavo.framework.exception.MensagemBundle;

import org.junit.Test;

/**
 * BundleResolver: um parâmetro marcado como chave é traduzido no mesmo bundle da mensagem; um parâmetro
 * desmarcado entra como veio.
 */
public class BundleResolverTest
{
    /**
     * Paginação com valor inválido (SynIntegerConverterFooterPage) passa o rótulo como chave no bundle padrão;
     * login sem organização (LoginMB) passa o usuário desmarcado pelo bundle do controle de usuários, mesmo
     * quando o login coincide com uma chave desse bundle.
     */
    @Test
    public void parametroMarcadoComoChaveTraduzidoNoBundleDaMensagem()
    {
        assertEquals("Valor inválido para o campo Registros por página.",
                BundleResolver.traduzBundle(new MensagemBundle("", "err_converter_grid", "lbl_numeroRegistrosPagina")));
        assertEquals("O usuário invalid_user não está associado a nenhuma organização.",
                BundleResolver.traduzBundle(new MensagemBundle("", "login_user_semOrg", "invalid_user", false),
                        "SynCtrl-UsuMessagesResources"));
    }
}
