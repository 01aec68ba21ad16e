<%@ include file="/WEB-INF/views/common/head.jspf" %>
<title>查看菜单导航绑定</title>
</head>
<body>
<h2>查看菜单导航绑定</h2>
<table class="view">
	<tr><th>显示名称</th><td><c:out value="${menuBindNav.showNavName}"/></td></tr>
	<tr><th>菜单</th><td><c:out value="${menuBindNav.menu.name}"/></td></tr>
	<tr><th>导航控件</th><td><c:out value="${menuBindNav.navControl.name}"/></td></tr>
	<tr><th>排序</th><td><c:out value="${menuBindNav.orderIndex}"/></td></tr>
</table>
<p><a href="${ctx}/admin/menuBindNav/query?menuId=${fn:escapeXml(menuBindNav.menu.id)}">返回菜单导航绑定列表</a></p>
</body>
</html>
