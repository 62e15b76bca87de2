<%-- Logout (outcome "logout", link "Sair" of the portal): ends the session and goes back to the login page.
     A plain JSP, run by the container's JSP servlet (web.xml maps this one path to it). --%>
<% session.invalidate(); response.sendRedirect(request.getContextPath() + "/indexLogin.jsp"); %>
