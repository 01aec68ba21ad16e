<%@ include file="/WEB-INF/views/common/head.jspf" %>
<title>查看列表导航</title>
</head>
<body>
<h2>查看列表导航</h2>
<table class="view">
	<tr><th>编码</th><td><c:out value="${listNavigation.code}"/></td></tr>
	<tr><th>名称</th><td><c:out value="${listNavigation.name}"/></td></tr>
	<tr><th>导航控件</th><td><c:out value="${listNavigation.navControl.name}"/></td></tr>
	<tr><th>功能</th><td><c:out value="${listNavigation.funcDef.name}"/></td></tr>
	<tr><th>功能绑定标识</th><td><c:out value="${listNavigation.funcBindTag}"/></td></tr>
	<tr><th>链接</th><td><c:out value="${listNavigation.url}"/></td></tr>
	<tr><th>打开方式</th><td><c:out value="${listNavigation.target}"/></td></tr>
	<tr><th>图标</th><td><c:out value="${listNavigation.icon}"/></td></tr>
	<tr><th>浮动图标</th><td><c:out value="${listNavigation.iconHover}"/></td></tr>
	<tr><th>隐藏</th><td><c:out value="${listNavigation.hide == 1 ? '是' : '否'}"/></td></tr>
	<tr><th>排序</th><td><c:out value="${listNavigation.orderIndex}"/></td></tr>
	<tr><th>描述</th><td><c:out value="${listNavigation.description}"/></td></tr>
</table>
<p><a href="${ctx}/admin/listNavigation/query?navControlId=${fn:escapeXml(listNavigation.navControl.id)}">返回列表导航列表</a></p>
</body>
</html>
