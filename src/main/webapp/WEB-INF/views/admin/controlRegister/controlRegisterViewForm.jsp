<%@ include file="/WEB-INF/views/common/head.jspf" %>
<title>${operateInfo.title}</title>
</head>
<body>
<h2>${operateInfo.title}</h2>
<table class="view">
	<tr><th>编码</th><td><c:out value="${controlRegister.code}"/></td></tr>
	<tr><th>名称</th><td><c:out value="${controlRegister.name}"/></td></tr>
	<tr><th>控件组</th><td><c:out value="${controlRegister.controlGroup.name}"/></td></tr>
	<tr><th>排序</th><td><c:out value="${controlRegister.orderIndex}"/></td></tr>
</table>
<p><a href="${ctx}/${operateInfo.operateCallbackInfo.url}">返回${operateInfo.operateCallbackInfo.title}</a></p>
</body>
</html>
