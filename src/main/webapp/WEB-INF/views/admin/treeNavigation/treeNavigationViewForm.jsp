<%@ include file="/WEB-INF/views/common/head.jspf" %>
<title>查看树型导航</title>
</head>
<body>
<h2>查看树型导航</h2>
<table class="view">
	<tr><th>编码</th><td><c:out value="${treeNavigation.code}"/></td></tr>
	<tr><th>名称</th><td><c:out value="${treeNavigation.name}"/></td></tr>
	<tr><th>导航控件</th><td><c:out value="${treeNavigation.navControl.name}"/></td></tr>
	<tr><th>上级</th><td><c:out value="${treeNavigation.parentId}"/></td></tr>
	<tr><th>功能</th><td><c:out value="${treeNavigation.funcDef.name}"/></td></tr>
	<tr><th>功能绑定标识</th><td><c:out value="${treeNavigation.funcBindTag}"/></td></tr>
	<tr><th>链接</th><td><c:out value="${treeNavigation.url}"/></td></tr>
	<tr><th>打开方式</th><td><c:out value="${treeNavigation.target}"/></td></tr>
	<tr><th>图标</th><td><c:out value="${treeNavigation.icon}"/></td></tr>
	<tr><th>浮动图标</th><td><c:out value="${treeNavigation.iconHover}"/></td></tr>
	<tr><th>隐藏</th><td><c:out value="${treeNavigation.hide == 1 ? '是' : '否'}"/></td></tr>
	<tr><th>排序</th><td><c:out value="${treeNavigation.orderIndex}"/></td></tr>
	<tr><th>描述</th><td><c:out value="${treeNavigation.description}"/></td></tr>
</table>
<p><a href="${ctx}/admin/treeNavigation/query?navControlId=${fn:escapeXml(treeNavigation.navControl.id)}">返回树型导航列表</a></p>
</body>
</html>
