<%@ include file="/WEB-INF/views/common/head.jspf" %>
<title>查看功能布局</title>
</head>
<body>
<h2>查看功能布局</h2>
<table class="view">
	<tr><th>编码</th><td><c:out value="${funcLayout.code}"/></td></tr>
	<tr><th>名称</th><td><c:out value="${funcLayout.name}"/></td></tr>
	<tr><th>类型</th><td><c:out value="${funcLayout.funcType}"/></td></tr>
	<tr><th>功能定义</th><td><c:out value="${funcLayout.funcDef.name}"/></td></tr>
	<tr><th>控件注册</th><td><c:out value="${funcLayout.controlRegister.name}"/></td></tr>
</table>
<p><a href="${ctx}/admin/funcLayout/query?funcDefId=${fn:escapeXml(funcLayout.funcDef.id)}">返回功能布局列表</a></p>
</body>
</html>
