<%@ page contentType="text/html; charset=UTF-8" %>
<p>You have no right for this operation.</p>
