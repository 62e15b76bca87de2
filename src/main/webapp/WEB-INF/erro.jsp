<%@ page isErrorPage="true" contentType="text/html; charset=UTF-8" pageEncoding="UTF-8" %><%
    // Página de erro do web.xml: copia os atributos de erro da requisição (javax.servlet.error.*)
    // para as chaves _error_* da sessão, lidas pela tela de erro (ErrorMB) e pelo
    // SessionPerViewFilter, e leva o navegador à tela de erro. Numa requisição Ajax do ICEfaces o
    // bridge insere este conteúdo na página e executa o script.
    String[] atributos = {"exception", "exception_type", "message", "status_code", "request_uri", "servlet_name"};
    for (String atributo : atributos) {
        session.setAttribute("_error_" + atributo, request.getAttribute("javax.servlet.error." + atributo));
    }
    java.io.StringWriter stackTrace = new java.io.StringWriter();
    if (exception != null) {
        exception.printStackTrace(new java.io.PrintWriter(stackTrace));
    }
    session.setAttribute("_error_stack_trace", stackTrace.toString());
    String telaErro = request.getContextPath() + "/telaErro.iface";
%><html><body><script type="text/javascript">window.location.href = '<%= telaErro %>';</script>
<a href="<%= telaErro %>"><%= telaErro %></a></body></html>
