<%@ include file="/WEB-INF/views/common/head.jspf" %>
<c:set var="navTypes" value="<%= com.valdanix.ifs.model.NavControl.NavControlTypeEnum.values() %>"/>
<title>${operateInfo.title}</title>
</head>
<body>
<h2>${operateInfo.title}</h2>
<table class="view">
	<tr><th>编码</th><td><c:out value="${navControl.code}"/></td></tr>
	<tr><th>名称</th><td><c:out value="${navControl.name}"/></td></tr>
	<tr><th>类型</th><td><c:forEach items="${navTypes}" var="t"><c:if test="${t.key == navControl.navControlType}"><c:out value="${t.value}"/></c:if></c:forEach></td></tr>
	<tr><th>导航控件组</th><td><c:out value="${navControl.navControlGroup.name}"/></td></tr>
	<tr><th>排序</th><td><c:out value="${navControl.orderIndex}"/></td></tr>
</table>
<p><a href="${ctx}/${operateInfo.operateCallbackInfo.url}">返回${operateInfo.operateCallbackInfo.title}</a></p>
</body>
</html>
