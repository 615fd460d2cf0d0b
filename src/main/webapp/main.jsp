<%@ page contentType="text/html; charset=UTF-8" %>
<%@ taglib prefix="c" uri="http://java.sun.com/jsp/jstl/core" %>
<%@ taglib prefix="ocss" uri="/WEB-INF/power.tld" %>
<c:forEach var="optUrl" items="${paramValues.optUrl}">
<ocss:powerDisp optUrl="${optUrl}"><a href="${optUrl}">${optUrl}</a></ocss:powerDisp>
</c:forEach>
