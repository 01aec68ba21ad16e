<%@ include file="/WEB-INF/views/common/head.jspf" %>
<title>查看控制功能</title>
</head>
<body>
<h2>查看控制功能</h2>
<table class="view">
	<tr><th>编码</th><td><c:out value="${controlFunc.code}"/></td></tr>
	<tr><th>名称</th><td><c:out value="${controlFunc.name}"/></td></tr>
	<tr><th>动作</th><td><c:out value="${controlFunc.action.name}"/></td></tr>
	<tr><th>控件注册</th><td><c:out value="${controlFunc.controlRegister.name}"/></td></tr>
	<tr><th>跳转URL</th><td><c:out value="${controlFunc.bgUrl}"/></td></tr>
	<tr><th>后台类名称</th><td><c:out value="${controlFunc.bgClassName}"/></td></tr>
	<tr><th>后台方法名称</th><td><c:out value="${controlFunc.bgMethodName}"/></td></tr>
	<tr><th>参数</th><td><c:out value="${controlFunc.actionParameter}"/></td></tr>
</table>
<p><a href="${ctx}/admin/controlFunc/query?controlRegisterId=${fn:escapeXml(controlFunc.controlRegister.id)}">返回控制功能列表</a></p>
</body>
</html>
